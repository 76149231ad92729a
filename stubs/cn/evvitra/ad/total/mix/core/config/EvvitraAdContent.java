/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 * What every format of the stand-in shares: when a load is answered, and the plain ad content.
 */
package cn.evvitra.ad.total.mix.core.config;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.evvitra.ad.total.mix.core.init.EvvitraSDk;

public final class EvvitraAdContent {
    public static final String CODE_NOT_INITIALIZED = "40001";
    public static final String CODE_NOT_LOADED = "40002";

    public interface ErrorCallback {
        void onError(EvvitraAdError error);
    }

    private EvvitraAdContent() {
    }

    /** Answers a load later on the main looper: loaded once the SDK is initialised, else failed. */
    public static void deliver(final Runnable loaded, final ErrorCallback failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (EvvitraSDk.isInitialized()) {
                loaded.run();
            } else {
                failed.onError(new EvvitraAdError(CODE_NOT_INITIALIZED, "The Evvitra SDK is not initialized."));
            }
        });
    }

    /**
     * Puts plain ad content into the frame: impression when it is attached to a window, click when
     * it is clicked, and, when close is given, a close control that hides the frame.
     */
    public static void fill(final FrameLayout frame, String text, final Runnable impression,
                            final Runnable click, final Runnable close) {
        frame.removeAllViews();
        frame.setVisibility(View.VISIBLE);
        frame.setBackgroundColor(Color.rgb(21, 62, 117));
        TextView content = new TextView(frame.getContext());
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setPadding(24, 24, 24, 24);
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(v -> click.run());
        if (close != null) {
            TextView closeControl = new TextView(frame.getContext());
            closeControl.setText("Close");
            closeControl.setTextColor(Color.WHITE);
            closeControl.setBackgroundColor(Color.rgb(176, 0, 32));
            closeControl.setPadding(16, 8, 16, 8);
            closeControl.setOnClickListener(v -> {
                frame.setVisibility(View.GONE);
                close.run();
            });
            frame.addView(closeControl, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        if (impression == null) {
            return;
        }
        if (frame.isAttachedToWindow()) {
            impression.run();
            return;
        }
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                impression.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Opens a full-screen dialog of plain ad content; its close control dismisses it. */
    public static Dialog dialog(Activity activity, String text, final Runnable shown, Runnable click,
                                final Runnable dismissed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        fill(frame, text, null, click, dialog::dismiss);
        dialog.setContentView(frame);
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> dismissed.run());
        dialog.show();
        return dialog;
    }
}
