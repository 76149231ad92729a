/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.reward;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public interface EvvitraRewardVideoListener {
    void onRewardedVideoAdLoaded(double ecpm);

    void onRewardedVideoAdFailedToLoad(EvvitraAdError evvitraAdError);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdImpression();

    void onRewardedVideoAdClick();

    void onRewardedVideoAdClose();

    void onRewardedVideoAdEnd();

    void onRewardedVideoAdReward();

    void onRewardedVideoAdError(EvvitraAdError error);
}
