/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.reward;

import android.app.Activity;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraFullScreenAd;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** Closing the rewarded ad ends the play and rewards. */
public class EvvitraRewardedVideoAd extends EvvitraFullScreenAd {
    private final EvvitraSlotConfig config;
    private EvvitraRewardVideoListener listener;

    public EvvitraRewardedVideoAd(Activity activity, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraRewardVideoListener(EvvitraRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> { if (listener != null) listener.onRewardedVideoAdLoaded(0); },
                error -> { if (listener != null) listener.onRewardedVideoAdFailedToLoad(error); });
    }

    public void showAd(Activity activity) {
        boolean opened = open(activity, "Evvitra rewarded video, slot " + config.getSlotID(),
                () -> {
                    if (listener == null) return;
                    listener.onRewardedVideoAdPlayStart();
                    listener.onRewardedVideoAdImpression();
                },
                () -> { if (listener != null) listener.onRewardedVideoAdClick(); },
                () -> {
                    if (listener == null) return;
                    listener.onRewardedVideoAdEnd();
                    listener.onRewardedVideoAdReward();
                    listener.onRewardedVideoAdClose();
                });
        if (!opened && listener != null) {
            listener.onRewardedVideoAdError(new EvvitraAdError(EvvitraAdContent.CODE_NOT_LOADED,
                    "The Evvitra rewarded video ad is not loaded."));
        }
    }

    public void destroy() {
        listener = null;
        release();
    }
}
