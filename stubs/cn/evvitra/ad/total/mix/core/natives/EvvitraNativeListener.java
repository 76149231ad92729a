/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.natives;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public interface EvvitraNativeListener {
    void onNativeAdLoaded(double ecpm);

    void onNativeAdFailedToLoad(EvvitraAdError evvitraAdError);

    void onNativeAdImpression();

    void onNativeAdClick();
}
