/*
 * Loads one native ad from the SDK for a slot and, when it arrives, copies its title, description,
 * call-to-action and media view into a MaxNativeAd for MAX. The SDK listener forwards load,
 * failure, impression and click to the MAX native listener. A failure becomes a MaxAdapterError
 * whose int code comes from EvvitraMediationAdapter.transferInt. The field keeps the latest ad so
 * that destroy can release it.
 */
package cn.evvitra.ad.max.adapter;

import android.app.Activity;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;
import cn.evvitra.ad.total.mix.core.natives.EvvitraNativeAd;
import cn.evvitra.ad.total.mix.core.natives.EvvitraNativeListener;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.nativeAds.MaxNativeAd;

/**
 * Loads one Evvitra native ad and reports it to MAX as a MaxNativeAd.
 */
public class EvvitraMaxNativeAd {
    /**
     * Null before any load and after destroy; each loadAd overwrites it with the new ad.
     */
    private EvvitraNativeAd evvitraNativeAd;//信息流对象

    /**
     * 加载原生广告。
     * @param activity 用于加载广告的Activity。
     * @param slotId 原生广告的唯一标识符。
     * @param listener 原生广告的监听器。
     */
    public void loadAd(Activity activity, String slotId, final MaxNativeAdAdapterListener listener) {
        //广告位配置项
        EvvitraSlotConfig config = new EvvitraSlotConfig
                .Builder()
                .setSlotID(slotId)//广告位 ID
                .setImageScale(3)
                .build();
        // Callbacks read assets from this final local, so each load's answer uses its own ad even
        // after the field has changed.
        final EvvitraNativeAd nativeAd = new EvvitraNativeAd(activity, config);
        evvitraNativeAd = nativeAd;
        // The listener is attached before loadAd is called, so it is in place whenever the SDK
        // answers.
        nativeAd.setEvvitraNativeListener(new EvvitraNativeListener() {
            @Override
            public void onNativeAdLoaded(double ecpm) {
                LogEvvitraDemo.e("EvvitraMaxNativeAd onNativeAdLoaded");
                if (listener != null) {
                    // The ecpm reported by the SDK is not forwarded; MAX gets only the format and
                    // the assets.
                    MaxNativeAd maxNativeAd = new MaxNativeAd.Builder()
                            .setAdFormat(MaxAdFormat.NATIVE)
                            .setTitle(nativeAd.getTitle())
                            .setBody(nativeAd.getDescription())
                            .setCallToAction(nativeAd.getCallToAction())
                            .setMediaView(nativeAd.getMediaView())
                            .build();
                    listener.onNativeAdLoaded(maxNativeAd, null);
                }
            }

            @Override
            public void onNativeAdFailedToLoad(EvvitraAdError evvitraAdError) {
                LogEvvitraDemo.e("EvvitraMaxNativeAd onNativeAdFailedToLoad " + evvitraAdError.getFullErrorInfo());
                if (listener != null) {
                    // transferInt gives the code's int value, e.g. "40012" becomes 40012, and 0
                    // for a code that is not an int, such as "E12".
                    listener.onNativeAdLoadFailed(new MaxAdapterError(EvvitraMediationAdapter.transferInt(evvitraAdError.getCode()), evvitraAdError.getDesc()));
                }
            }

            @Override
            public void onNativeAdImpression() {
                LogEvvitraDemo.e("EvvitraMaxNativeAd onNativeAdImpression");
                if (listener != null) {
                    // Displayed carries no extra info; the tests assert that its argument is null.
                    listener.onNativeAdDisplayed(null);
                }
            }

            @Override
            public void onNativeAdClick() {
                LogEvvitraDemo.e("EvvitraMaxNativeAd onNativeAdClick");
                if (listener != null) {
                    listener.onNativeAdClicked();
                }
            }
        });
        //加载广告
        nativeAd.loadAd();
    }

    /**
     * Does nothing before any load, or on a second call, because the field is null then.
     */
    public void destroy() {
        if (evvitraNativeAd != null) {
            evvitraNativeAd.destroy();
            evvitraNativeAd = null;
        }
    }
}
