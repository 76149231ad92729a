/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.interstitial;

import android.app.Activity;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraFullScreenAd;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

public class EvvitraInterstitialAd extends EvvitraFullScreenAd {
    private final EvvitraSlotConfig config;
    private EvvitraInterstitialListener listener;

    public EvvitraInterstitialAd(Activity activity, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraInterstitialListener(EvvitraInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(() -> { if (listener != null) listener.onInterstitialAdLoaded(0); },
                error -> { if (listener != null) listener.onInterstitialAdFailedToLoad(error); });
    }

    public void showAd(Activity activity) {
        boolean opened = open(activity, "Evvitra interstitial, slot " + config.getSlotID(),
                () -> { if (listener != null) listener.onInterstitialAdImpression(); },
                () -> { if (listener != null) listener.onInterstitialAdClick(); },
                () -> { if (listener != null) listener.onInterstitialAdClose(); });
        if (!opened && listener != null) {
            listener.onInterstitialAdShowFailure(new EvvitraAdError(EvvitraAdContent.CODE_NOT_LOADED,
                    "The Evvitra interstitial ad is not loaded."));
        }
    }

    public void destroy() {
        listener = null;
        release();
    }
}
