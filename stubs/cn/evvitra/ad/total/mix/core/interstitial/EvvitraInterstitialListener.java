/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.interstitial;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public interface EvvitraInterstitialListener {
    void onInterstitialAdLoaded(double ecpm);

    void onInterstitialAdFailedToLoad(EvvitraAdError evvitraAdError);

    void onInterstitialAdShowFailure(EvvitraAdError error);

    void onInterstitialAdImpression();

    void onInterstitialAdClose();

    void onInterstitialAdClick();
}
