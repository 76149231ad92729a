/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.interstitial;

import android.app.Activity;
import android.app.Dialog;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** A full-screen ad: once loaded, showAd opens it as a dialog, one showing per load. */
public class EvvitraInterstitialAd {
    private final EvvitraSlotConfig config;
    private EvvitraInterstitialListener listener;
    private boolean loaded;
    private Dialog dialog;

    public EvvitraInterstitialAd(Activity activity, EvvitraSlotConfig config) {
        this.config = config;
    }

    public void setEvvitraInterstitialListener(EvvitraInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        EvvitraAdContent.deliver(() -> {
            loaded = true;
            if (listener != null) listener.onInterstitialAdLoaded(0);
        }, error -> { if (listener != null) listener.onInterstitialAdFailedToLoad(error); });
    }

    public void showAd(Activity activity) {
        if (!loaded) {
            if (listener != null) {
                listener.onInterstitialAdShowFailure(new EvvitraAdError(EvvitraAdContent.CODE_NOT_LOADED,
                        "The Evvitra interstitial ad is not loaded."));
            }
            return;
        }
        loaded = false;
        dialog = EvvitraAdContent.dialog(activity, "Evvitra interstitial, slot " + config.getSlotID(),
                () -> { if (listener != null) listener.onInterstitialAdImpression(); },
                () -> { if (listener != null) listener.onInterstitialAdClick(); },
                () -> { if (listener != null) listener.onInterstitialAdClose(); });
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
