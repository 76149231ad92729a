/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.feed;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** A feed ad hands over the view that shows it when it has loaded. */
public class EvvitraFeedAd {
    private final Activity activity;
    private final EvvitraSlotConfig config;
    private EvvitraFeedListener listener;
    private FrameLayout view;

    public EvvitraFeedAd(Activity activity, EvvitraSlotConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setEvvitraFeedListener(EvvitraFeedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        EvvitraAdContent.deliver(() -> {
            if (listener == null) {
                return;
            }
            view = new FrameLayout(activity);
            EvvitraAdContent.fill(view, "Evvitra feed ad, slot " + config.getSlotID(),
                    () -> { if (listener != null) listener.onAdFeedImpression(); },
                    () -> { if (listener != null) listener.onFeedAdClick(); },
                    () -> { if (listener != null) listener.onFeedAdClose(); });
            listener.onFeedAdLoaded(view, 0);
        }, error -> { if (listener != null) listener.onFeedAdFailedToLoad(error); });
    }

    public void destroy() {
        listener = null;
        if (view != null) {
            view.setOnClickListener(null);
            view.removeAllViews();
            view = null;
        }
    }
}
