/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.natives;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** A native ad: its assets are read once it has loaded; the media view raises impression and click. */
public class EvvitraNativeAd {
    private final Activity activity;
    private final EvvitraSlotConfig config;
    private EvvitraNativeListener listener;
    private FrameLayout mediaView;

    public EvvitraNativeAd(Activity activity, EvvitraSlotConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setEvvitraNativeListener(EvvitraNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        EvvitraAdContent.deliver(() -> {
            if (listener == null) {
                return;
            }
            mediaView = new FrameLayout(activity);
            EvvitraAdContent.fill(mediaView, getTitle(),
                    () -> { if (listener != null) listener.onNativeAdImpression(); },
                    () -> { if (listener != null) listener.onNativeAdClick(); }, null);
            listener.onNativeAdLoaded(0);
        }, error -> { if (listener != null) listener.onNativeAdFailedToLoad(error); });
    }

    public String getTitle() {
        return "Evvitra native ad, slot " + config.getSlotID();
    }

    public String getDescription() {
        return "A native ad of the Evvitra stand-in for slot " + config.getSlotID() + ".";
    }

    public String getCallToAction() {
        return "Open";
    }

    public View getMediaView() {
        return mediaView;
    }

    public void destroy() {
        listener = null;
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView = null;
        }
    }
}
