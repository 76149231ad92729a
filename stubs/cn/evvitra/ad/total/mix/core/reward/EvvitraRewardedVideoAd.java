/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.reward;

import android.app.Activity;
import android.app.Dialog;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** A rewarded ad: once loaded, showAd opens it as a dialog; closing it ends the play and rewards. */
public class EvvitraRewardedVideoAd {
    private final EvvitraSlotConfig config;
    private EvvitraRewardVideoListener listener;
    private boolean loaded;
    private Dialog dialog;

    public EvvitraRewardedVideoAd(Activity activity, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraRewardVideoListener(EvvitraRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        EvvitraAdContent.deliver(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded(0);
        }, error -> { if (listener != null) listener.onRewardedVideoAdFailedToLoad(error); });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            if (listener != null) {
                listener.onRewardedVideoAdError(new EvvitraAdError(EvvitraAdContent.CODE_NOT_LOADED,
                        "The Evvitra rewarded video ad is not loaded."));
            }
            return;
        }
        loaded = false;
        dialog = EvvitraAdContent.dialog(activity, "Evvitra rewarded video, slot " + config.getSlotID(),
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
    }

    public void destroy() {
        listener = null;
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
