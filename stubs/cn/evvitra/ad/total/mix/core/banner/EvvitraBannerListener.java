/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.banner;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public interface EvvitraBannerListener {
    void onBannerAdClicked();

    void onBannerAdClosed();

    void onBannerAdFailedToLoad(EvvitraAdError evvitraAdError);

    void onBannerAdImpression();

    void onBannerAdLoaded(double ecpm);
}
