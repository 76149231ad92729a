/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.feed;

import android.view.View;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public interface EvvitraFeedListener {
    void onFeedAdLoaded(View view, double ecpm);

    void onFeedAdFailedToLoad(EvvitraAdError evvitraAdError);

    void onAdFeedImpression();

    void onFeedAdClose();

    void onFeedAdClick();
}
