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

    public EvvitraFeedAd(Activity activity, EvvitraSlotConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setEvvitraFeedListener(EvvitraFeedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final EvvitraFeedListener feedListener = listener;
        if (feedListener == null) {
            return;
        }
        EvvitraAdContent.deliver(() -> {
            FrameLayout view = new FrameLayout(activity);
            EvvitraAdContent.fill(view, "Evvitra feed ad, slot " + config.getSlotID(),
                    feedListener::onAdFeedImpression, feedListener::onFeedAdClick, feedListener::onFeedAdClose);
            feedListener.onFeedAdLoaded(view, 0);
        }, feedListener::onFeedAdFailedToLoad);
    }
}
