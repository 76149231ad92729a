/*
 * Bridges AppLovin MAX mediation to the Evvitra ad SDK for banner, MREC, interstitial, rewarded
 * and native ads. The ad-view, interstitial, native and rewarded load calls each check the MAX
 * response parameters and read the slot_id entry from their custom parameters. If a step is
 * missing they report error 30000, 30001 or 30002 before any SDK object is created. Otherwise they
 * build an EvvitraSlotConfig, create an SDK ad object held in a field (releasing the one it
 * replaces) and attach a listener that turns SDK callbacks into MAX listener calls, with SDK error
 * codes converted by transferInt. Interstitial and rewarded show calls use the object stored by
 * the last load, and onDestroy releases every stored object. Initialization is handed to
 * EvvitraMaxInitManager and native loading to EvvitraMaxNativeAd.
 */
package cn.evvitra.ad.max.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.evvitra.ad.total.mix.core.banner.EvvitraBannerAd;
import cn.evvitra.ad.total.mix.core.banner.EvvitraBannerListener;
import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;
import cn.evvitra.ad.total.mix.core.feed.EvvitraFeedAd;
import cn.evvitra.ad.total.mix.core.feed.EvvitraFeedListener;
import cn.evvitra.ad.total.mix.core.init.EvvitraSDk;
import cn.evvitra.ad.total.mix.core.interstitial.EvvitraInterstitialAd;
import cn.evvitra.ad.total.mix.core.interstitial.EvvitraInterstitialListener;
import cn.evvitra.ad.total.mix.core.natives.EvvitraNativeAd;
import cn.evvitra.ad.total.mix.core.reward.EvvitraRewardVideoListener;
import cn.evvitra.ad.total.mix.core.reward.EvvitraRewardedVideoAd;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;

/**
 * Mediation nets provide the adapter classes that enable the mediation of their ad networks .
 */
public class EvvitraMediationAdapter extends MediationAdapterBase implements MaxSignalProvider, MaxInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter {
    /**
     * Rewarded object created by the latest loadRewardedAd that passed validation. showRewardedAd
     * plays it. onDestroy detaches its listener, destroys it and sets it to null, and after that a
     * show call reports AD_NOT_READY.
     */
    private EvvitraRewardedVideoAd mEvvitraRewardedVideoAd;//激励视频
    /**
     * Banner object from the latest non-MREC ad-view load. Every loadAdViewAd call destroys it
     * first. The field is reassigned only when loadBanner runs and cleared only by onDestroy. In
     * onBannerAdLoaded this object itself is handed to MAX as the view to display.
     */
    private EvvitraBannerAd mEvvitraBannerAdView; //banner
    /**
     * Interstitial from the latest load. It is set to null at the very start of
     * loadInterstitialAd, before validation. If that validation then fails, showInterstitialAd
     * finds null and reports AD_NOT_READY instead of showing an older ad.
     */
    private EvvitraInterstitialAd mEvvitraInterstitialAd;//插屏广告
    private EvvitraNativeAd evvitraNativeAd;//信息流对象
    /**
     * Feed object that serves MREC requests. loadFeed destroys the previous one before creating
     * the next, and onDestroy destroys it and sets it back to null.
     */
    private EvvitraFeedAd evvitraFeedAd = null;
    /**
     * Helper that performs native loads. startLoadNative destroys and replaces it on each call, so
     * only the most recent native request is held, and onDestroy clears it.
     */
    private EvvitraMaxNativeAd evvitraMaxNativeAd;//信息流对象

    public EvvitraMediationAdapter(final AppLovinSdk sdk) {
        // The AppLovinSdk instance goes to MediationAdapterBase. No Evvitra object is created until
        // initialize or a load call.
        super(sdk);
        LogEvvitraDemo.e("EvvitraMediationAdapter new 1111111");
    }


    /**
     * 加载Banner广告。
     * @param activity 用于加载广告的Activity。
     * @param slotId Banner广告的唯一标识符。
     * @param maxAdViewAdapterListener Banner广告的监听器。
     */
    private void loadBanner(
            Activity activity,
            String slotId,
            final MaxAdViewAdapterListener maxAdViewAdapterListener) {

        // Builds a banner for the slot and requests it. SDK callbacks are forwarded to the MAX ad
        // view listener: clicked, hidden on close, displayed on impression, loaded and load
        // failed. Any Throwable is reported as load failure 30003.
        try {
            //创建监听器
            EvvitraBannerListener evvitraAdBannerListener = new EvvitraBannerListener() {

                /**
                 * banner 广告  点击事件
                 */
                @Override
                public void onBannerAdClicked() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onBannerAdClicked");
                    // Each callback checks the captured MAX listener for null, because loadBanner
                    // accepts a null listener without failing. With a null listener the SDK event
                    // is only logged and then dropped.
                    if (maxAdViewAdapterListener != null) {
                        maxAdViewAdapterListener.onAdViewAdClicked();
                    }
                }

                /**
                 * banner 广告 关闭
                 */
                @Override
                public void onBannerAdClosed() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onBannerAdClosed");
                    if (maxAdViewAdapterListener != null) {
                        // Closing the banner is reported to MAX as hidden. The banner object
                        // itself stays in its field until the next ad-view load destroys it or
                        // onDestroy clears it.
                        maxAdViewAdapterListener.onAdViewAdHidden();
                    }
                }

                /**
                 * banner 广告 加载失败
                 * @param evvitraAdError
                 */
                @Override
                public void onBannerAdFailedToLoad(EvvitraAdError evvitraAdError) {
                    // 广告请求失败
                    if (evvitraAdError != null) {
                        // The conversion and forwarding run in their own try block, so an
                        // exception thrown while building the MAX error or inside the MAX listener
                        // is printed here and not thrown back into the SDK callback. A null error
                        // object makes this callback send nothing to MAX.
                        try {
                            LogEvvitraDemo.e("EvvitraMediationAdapter onBannerAdLoadError=" + evvitraAdError.getCode() + evvitraAdError.getDesc());
                            if (maxAdViewAdapterListener != null) {
                                // SDK error codes arrive as strings and pass through transferInt.
                                // For example "5" becomes MAX code 5. Any non-numeric or null code
                                // becomes 0, so different SDK errors can reach MAX with the same
                                // code.
                                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(transferInt(evvitraAdError.getCode()), evvitraAdError.getDesc()));
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }

                /**
                 * banner 广告 展示成功
                 */
                @Override
                public void onBannerAdImpression() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onBannerImpression");
                    if (maxAdViewAdapterListener != null) {
                        // MAX is told the banner is displayed only when the SDK reports an
                        // impression, not when loading finishes.
                        maxAdViewAdapterListener.onAdViewAdDisplayed();
                    }
                }

                /**
                 * banner 广告 请求成功
                 */
                @Override
                public void onBannerAdLoaded(double ecpm) {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onBannerAdLoaded");
                    if (maxAdViewAdapterListener != null) {
                        // The ecpm value is only received and not passed on. MAX gets the banner
                        // ad object as its view, unlike the MREC path, which passes the view the
                        // SDK supplies in its callback.
                        maxAdViewAdapterListener.onAdViewAdLoaded(mEvvitraBannerAdView);
                    }
                }
            };

            //广告位配置项
            EvvitraSlotConfig config = new EvvitraSlotConfig
                    .Builder()
                    .setSlotID(slotId) //广告位 ID
                    .setImageScale(3)
                    .build();
            //创建广告对象
            mEvvitraBannerAdView = new EvvitraBannerAd(activity, config);
            //设置监听
            mEvvitraBannerAdView.setEvvitraBannerListener(evvitraAdBannerListener);
            // The listener is attached before loadAd is called, so any result the SDK delivers for
            // this request finds a listener in place.
            LogEvvitraDemo.e("loadBanner");
            //加载广告
            mEvvitraBannerAdView.loadAd();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (maxAdViewAdapterListener != null) {
                // Any Throwable thrown while building the config, constructing the banner or
                // starting the request is reported as load failure 30003. The message can be null
                // when the throwable carries none.
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30003, throwable.getMessage()));
            }
        }
    }

    private void loadFeed(
            Activity activity,
            String slotId,
            final MaxAdViewAdapterListener maxAdViewAdapterListener) {

        // The feed path serves MREC requests with the same slot configuration as the banner. Its
        // callbacks map to the same MAX ad view events, and any Throwable is reported as load
        // failure 30003.
        try {
            // The same slot configuration is used for every format: the slot id taken from the
            // custom parameters and an image scale of 3.
            EvvitraSlotConfig config = new EvvitraSlotConfig
                    .Builder()
                    .setSlotID(slotId) //广告位 ID
                    .setImageScale(3)
                    .build();

            // The previous feed is destroyed before the field is replaced, so this adapter holds
            // at most one feed object at a time. A request arriving while an MREC is still on
            // screen therefore destroys that MREC first.
            if (evvitraFeedAd != null) {
                evvitraFeedAd.destroy();
            }
            evvitraFeedAd = new EvvitraFeedAd(activity, config);
            //设置信息流监听器
            evvitraFeedAd.setEvvitraFeedListener(new EvvitraFeedListener() {
                @Override
                public void onFeedAdLoaded(View view, double ecpm) {
                    // Forwarding runs inside try so that an exception from the MAX listener is
                    // printed rather than thrown back into the SDK callback.
                    try {
                        LogEvvitraDemo.e(" EvvitraMediationAdapter onFeedAdLoaded: price=" + ecpm);
                        if (maxAdViewAdapterListener != null) {
                            // The SDK's rendered view for this feed is what MAX places in its ad
                            // view. The price is only logged.
                            maxAdViewAdapterListener.onAdViewAdLoaded(view);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                /**
                 * 广告加载失败
                 */
                @Override
                public void onFeedAdFailedToLoad(EvvitraAdError evvitraAdError) {
                    // A null error object makes this callback forward nothing, so MAX hears
                    // neither success nor failure from it.
                    if (evvitraAdError != null) {
                        try {
                            // The full error text goes only to the log. MAX receives the code
                            // converted by transferInt together with the short description.
                            LogEvvitraDemo.e(" EvvitraMediationAdapter  onFeedAdFailedToLoad:" + evvitraAdError.getFullErrorInfo());
                            if (maxAdViewAdapterListener != null) {
                                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(transferInt(evvitraAdError.getCode()), evvitraAdError.getDesc()));
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }

                }

                /**
                 * 信息流广告曝光
                 */
                @Override
                public void onAdFeedImpression() {

                    LogEvvitraDemo.e(" EvvitraMediationAdapter  onAdFeedImpression:");
                    if (maxAdViewAdapterListener != null) {
                        // A feed impression is reported to MAX as displayed, in the same way as a
                        // banner impression.
                        maxAdViewAdapterListener.onAdViewAdDisplayed();
                    }
                }

                /**
                 * 信息流广告关闭
                 */
                @Override
                public void onFeedAdClose() {
                    LogEvvitraDemo.e(" EvvitraMediationAdapter  onFeedAdClose:");
                    if (maxAdViewAdapterListener != null) {
                        // Closing the feed is reported to MAX as hidden. The feed object stays
                        // held until the next MREC load or onDestroy.
                        maxAdViewAdapterListener.onAdViewAdHidden();
                    }
                }

                /**
                 * 信息流广告点击
                 */
                @Override
                public void onFeedAdClick() {
                    LogEvvitraDemo.e(" EvvitraMediationAdapter  onFeedAdClick:");
                    if (maxAdViewAdapterListener != null) {
                        // A feed click is forwarded as an ad-view click, so MAX counts MREC clicks
                        // through the same event as banner clicks.
                        maxAdViewAdapterListener.onAdViewAdClicked();
                    }
                }
            });
            //加载广告
            evvitraFeedAd.loadAd();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Any Throwable while destroying the old feed, creating the new one, setting the
            // listener or calling loadAd is reported as load failure 30003.
            if (maxAdViewAdapterListener != null) {
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30003, throwable.getMessage()));
            }
        }
    }


    /**
     * 开始加载原生广告。
     * @param activity 用于加载广告的Activity。
     * @param slotId 原生广告的唯一标识符。
     * @param listener 原生广告的监听器。
     */
    private void startLoadNative(Activity activity,String slotId, final MaxNativeAdAdapterListener listener){
        try{
            // Each native load destroys the previous EvvitraMaxNativeAd and replaces the field.
            // Errors are reported as load failure 30003.
            if (evvitraMaxNativeAd != null) {
                evvitraMaxNativeAd.destroy();
            }
            // A fresh helper is created for every native request. The activity and slot id are
            // passed on unchanged, and no EvvitraSlotConfig is built here, unlike the other
            // formats.
            evvitraMaxNativeAd = new EvvitraMaxNativeAd();
            evvitraMaxNativeAd.loadAd(activity,slotId,listener);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            // A failure while destroying the old helper, constructing the new one or starting its
            // load is reported to MAX as native load failure 30003.
            if (listener != null) {
                listener.onNativeAdLoadFailed(new MaxAdapterError(30003, throwable.getMessage()));
            }
        }
    }

    /**
     * 将字符串类型的错误码转换为int类型。
     * @param code 错误码的字符串表示。
     * @return 转换后的int类型错误码。
     */
    static int transferInt(String code) {
        // The value starts at 0, so every failed parse returns 0 rather than throwing.
        int value = 0;
        try {
            // Integer.parseInt accepts only an optional sign followed by decimal digits. For
            // example "1002" gives 1002 and "-1" gives -1, while " 12", "12a", null and values
            // outside the int range such as "3000000000" all throw NumberFormatException and end
            // as 0.
            value = Integer.parseInt(code);
        } catch (Exception e) {
            // The failure is only logged, so callers cannot tell a real code 0 from a code that
            // failed to parse.
            LogEvvitraDemo.e("EvvitraMediationAdapter transferInt" + e.getMessage());
        }
        return value;
    }

    /**
     * 收集信号
     * @param maxAdapterSignalCollectionParameters 数据收集
     * @param activity     当前上下文
     * @param listener
     */
    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters maxAdapterSignalCollectionParameters, Activity activity, MaxSignalCollectionListener listener) {
        //暂无信号数据上报流程
    }

    /**
     * This method is called by the SDK to get the adapter version.
     *
     * @return String representation of the adapter version.
     */
    @Override
    public String getAdapterVersion() {
        LogEvvitraDemo.e("EvvitraMediationAdapter BuildConfig.VERSION_NAME=6.20.15");
        // The adapter version is a fixed string. The log line above prints the same literal, so
        // the two must be changed together to stay consistent.
        return "6.20.15";
    }

    @Override
    public String getSdkVersion() {
        LogEvvitraDemo.e("EvvitraMediationAdapter EvvitraSDK.getSdkVersion()=" + EvvitraSDk.getSdkVersionName());

        // The SDK version reported to MAX is read from the Evvitra SDK on every call.
        return EvvitraSDk.getSdkVersionName();
    }

    /**
     * 初始化 SDK。
     * @param maxAdapterInitializationParameters 用于广告源 SDK 初始化的参数
     * @param activity 当前上下文
     * @param onCompletionListener 初始化成功或者失败之后的回调
     */
    @Override
    public void initialize(final MaxAdapterInitializationParameters maxAdapterInitializationParameters, final Activity activity, final MaxAdapter.OnCompletionListener onCompletionListener) {
        // Initialization is delegated to the shared EvvitraMaxInitManager, which receives both the
        // activity and the application context. If the call throws, the error is only logged and
        // onCompletionListener is not called from here.
        try {
            LogEvvitraDemo.e("EvvitraMediationAdapter initialize...............................");
            // getApplicationContext comes from MediationAdapterBase. onCompletionListener is
            // passed straight through, so reporting success or failure of initialization is left
            // to the manager.
            EvvitraMaxInitManager.getInstance().initialize(maxAdapterInitializationParameters, activity, getApplicationContext(), onCompletionListener);
        } catch (Throwable th) {
            LogEvvitraDemo.e("EvvitraMediationAdapter initialize Exception=" + th.getMessage());
        }
    }


    /**
     * 加载adapterResponseParameters 对象以及activity参数中描述的广告数据
     *
     * @param maxAdapterResponseParameters Ad configuration metadata  MaxAdapterResponseParameters 包含加载广告所需的所有参数
     * @param maxAdFormat                  广告格式
     * @param activity                     当前上下文
     * @param maxAdViewAdapterListener     a listener to notify the mediation SDK. A listener to use to notify the mediation SDK of ad
     */
    @Override
    public void loadAdViewAd(MaxAdapterResponseParameters maxAdapterResponseParameters, MaxAdFormat maxAdFormat,
                             Activity activity, MaxAdViewAdapterListener maxAdViewAdapterListener) {

        try {
            // The format's size is only logged. Neither the banner nor the feed configuration
            // carries a width or height.
            if(maxAdFormat!=null&&maxAdFormat.getSize()!=null){
                LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd maxAdFormat "+maxAdFormat.getLabel()+" ,width "+ maxAdFormat.getSize().getWidth() +" ,height "+maxAdFormat.getSize().getHeight());
            }

            // This runs on every ad-view request, even one that turns out to be an MREC or fails
            // validation below.
            if (mEvvitraBannerAdView != null) {
                mEvvitraBannerAdView.destroy();
            }

            // Validation runs in a fixed order: null parameters give 30000, a null custom bundle
            // gives 30001 and an empty slot id gives 30002. Each case returns before any SDK
            // object is created.
            if (maxAdapterResponseParameters == null) {
                if (maxAdViewAdapterListener != null) {
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30000, "The MaxAdapterResponseParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd Evvitra unitid is empty.");
                return;
            }
            if (maxAdapterResponseParameters.getCustomParameters() == null) {
                if (maxAdViewAdapterListener != null) {
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30001, "TheCustomParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd Evvitra unitid is empty.");
                return;
            }

            //获取广告全部参数
            Bundle evvitraAdParams = maxAdapterResponseParameters.getCustomParameters();
            //获取广告位id
            String slotId = evvitraAdParams.getString("slot_id", "");
            // getString with the default "" turns a missing key into "", and TextUtils.isEmpty
            // treats both null and "" as empty. So custom parameters without slot_id, or with
            // slot_id set to "", both end in error 30002.
            if (TextUtils.isEmpty(slotId)) {
                if (maxAdViewAdapterListener != null) {
                    maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30002, "The slot_ID of Evvitra can not be null."));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd Evvitra unitid is empty.");
                return;
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd SlotId =" + slotId);
            // Formats are told apart by label. Only MREC takes the feed path; every other format,
            // and a null format, falls through to loadBanner.
            if (maxAdFormat != null && MaxAdFormat.MREC.getLabel().equals(maxAdFormat.getLabel())) {
                LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd maxAdFormat.getLabel() =" + maxAdFormat.getLabel());
                // loadFeed and loadBanner catch their own Throwables and report a failure while
                // building or requesting the ad as load failure 30003, as the handler below does.
                loadFeed(activity, slotId, maxAdViewAdapterListener);
            } else {
                loadBanner(activity, slotId, maxAdViewAdapterListener);
            }
        } catch (Exception e) {
            // Only Exception is caught here, while the two helpers catch every Throwable
            // themselves. A failure outside the helpers is reported as 30003.
            if (maxAdViewAdapterListener != null) {
                maxAdViewAdapterListener.onAdViewAdLoadFailed(new MaxAdapterError(30003, e.getMessage()));
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadAdViewAd Exception=" + e.getMessage());
        }

    }

    /**
     * Invoked by the SDK to request an Ad from the mediated SDK.
     * Child classes should override this method if its mediated SDK provides App Open Ad ads.
     *
     * @param maxAdapterResponseParameters contains all the parameters required to load the ad
     *                                     (e.g. placement, event-specific parameters, and server parameters).
     * @param activity                     activity from which ad loading originates. Some networks do not require an activity
     *                                     to request ads and in those cases, an application context is provided instead
     * @param listener                     the listener to notify about ad load state
     */
    @Override
    public void loadAppOpenAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxAppOpenAdapterListener listener) {
        // App-open requests are handled entirely by MediationAdapterBase. No Evvitra object is
        // created, and this class only logs after the base call.
        super.loadAppOpenAd(maxAdapterResponseParameters, activity, listener);
        LogEvvitraDemo.e("EvvitraMediationAdapter loadAppOpenAd");
    }

    /**
     * Loads adapterResponseParameters and notifies the listener of success or failure.
     *
     * @param maxAdapterResponseParameters Ad configuration metadata
     *                                     MaxAdapterResponseParameters包含加载广告所需的所有参数（例如placement、事件特定参数和服务器参数）
     * @param activity 当前上下文
     * @param maxInterstitialAdapterListener A listener to use to notify the mediation SDK of ad load state.
     */
    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        LogEvvitraDemo.e("EvvitraMediationAdapter  loadInterstitialAd");
        try {
            // The listener is cleared before destroy, so callbacks the old object still produces
            // no longer reach the MAX listener of the earlier request. The field is then nulled,
            // so a validation failure below leaves nothing to show.
            if (mEvvitraInterstitialAd != null) {
                mEvvitraInterstitialAd.setEvvitraInterstitialListener(null);
                mEvvitraInterstitialAd.destroy();
                mEvvitraInterstitialAd = null;
            }

            // The same validation chain and error codes as the ad-view path: 30000 for null
            // parameters, 30001 for a null custom bundle, 30002 for an empty slot id.
            if (maxAdapterResponseParameters == null) {
                if (maxInterstitialAdapterListener != null) {
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(30000, "The MaxAdapterResponseParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadInterstitialAd Evvitra unitid is empty.");
                return;
            }
            if (maxAdapterResponseParameters.getCustomParameters() == null) {
                if (maxInterstitialAdapterListener != null) {
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(30001, "TheCustomParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadInterstitialAd Evvitra unitid is empty.");
                return;
            }
            //获取广告全部参数
            Bundle evvitraAdParams = maxAdapterResponseParameters.getCustomParameters();
            //获取广告位id
            String slotId = evvitraAdParams.getString("slot_id", "");
            // A missing slot_id key and an empty value both arrive here as "" and are reported as
            // 30002.
            if (TextUtils.isEmpty(slotId)) {
                if (maxInterstitialAdapterListener != null) {
                    maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(30002, "The slot_ID of Evvitra can not be null."));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadInterstitialAd Evvitra unitid is empty.");
                return;
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadInterstitialAd SlotId =" + slotId);

            //初始化插屏广告对象监听并且请求
            EvvitraInterstitialListener interstitialListener = new EvvitraInterstitialListener() {

                /**
                 * 插屏广告  请求成功
                 */
                @Override
                public void onInterstitialAdLoaded(double ecpm) {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialAdLoaded");
                    // The SDK price is not passed on. MAX only learns that the interstitial is
                    // ready to show.
                    if (maxInterstitialAdapterListener != null) {
                        maxInterstitialAdapterListener.onInterstitialAdLoaded();
                    }
                }

                /**
                 * 插屏广告 请求失败
                 * @param evvitraAdError
                 */
                @Override
                public void onInterstitialAdFailedToLoad(EvvitraAdError evvitraAdError) {
                    // 广告请求失败
                    LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialAdLoadError " + evvitraAdError.getCode() + evvitraAdError.getDesc());
                    if (maxInterstitialAdapterListener != null) {
                        // The string code is converted with transferInt, so a code such as "abc"
                        // reaches MAX as 0 with the SDK's description attached.
                        maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(transferInt(evvitraAdError.getCode()), evvitraAdError.getDesc()));
                    }
                }

                /**
                 * 插屏广告 展示失败
                 * @param error
                 */
                @Override
                public void onInterstitialAdShowFailure(EvvitraAdError error) {
                    //插屏广告展示失败时 Callback
                    if (error != null) {
                        // A show failure is reported through onInterstitialAdDisplayFailed, not as
                        // a load failure, after the same string-to-int code conversion. A null
                        // error object forwards nothing.
                        try {
                            LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialAdLoadError " + error.getCode() + error.getDesc());
                            if (maxInterstitialAdapterListener != null) {
                                maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(transferInt(error.getCode()), error.getDesc()));
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }

                /**
                 * 插屏广告 曝光
                 */
                @Override
                public void onInterstitialAdImpression() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialImpression");
                    // The SDK impression is what MAX receives as the interstitial being displayed.
                    if (maxInterstitialAdapterListener != null) {
                        maxInterstitialAdapterListener.onInterstitialAdDisplayed();
                    }
                }

                /**
                 * Callback - 插屏广告 关闭
                 */
                @Override
                public void onInterstitialAdClose() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialDismissed");
                    // Closing is reported as hidden. The interstitial object remains in its field
                    // until the next load or onDestroy.
                    if (maxInterstitialAdapterListener != null) {
                        maxInterstitialAdapterListener.onInterstitialAdHidden();
                    }
                }

                /**
                 * Callback - 插屏广告 点击
                 */
                @Override
                public void onInterstitialAdClick() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onInterstitialAdClicked");
                    // Clicks are forwarded one to one as MAX interstitial clicks.
                    if (maxInterstitialAdapterListener != null) {
                        maxInterstitialAdapterListener.onInterstitialAdClicked();
                    }
                }
            };

            //广告位配置项
            EvvitraSlotConfig config = new EvvitraSlotConfig
                    .Builder()
                    .setSlotID(slotId)//广告位 ID
                    .setImageScale(3)
                    .build();
            //创建插屏广告对象
            mEvvitraInterstitialAd = new EvvitraInterstitialAd(activity, config);
            //设置监听
            mEvvitraInterstitialAd.setEvvitraInterstitialListener(interstitialListener);
            //加载广告
            mEvvitraInterstitialAd.loadAd();
            // This method never reports success itself. MAX hears of a completed load only through
            // interstitialListener.
            LogEvvitraDemo.e("EvvitraMediationAdapter loadAdInterstitial");

        } catch (Exception e) {
            if (maxInterstitialAdapterListener != null) {
                // Any Exception while creating the config or the ad, or while starting the load,
                // is reported as load failure 30003.
                maxInterstitialAdapterListener.onInterstitialAdLoadFailed(new MaxAdapterError(30003, e.getMessage()));
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadAdInterstitial Exception=" + e.getMessage());
        }
    }

    /**
     * Asks the adapter to load and render a native ad with the native ad adapterResponseParameters.
     *
     * @param maxAdapterResponseParameters specifies all the data needed to load an ad.
     * @param activity                     a reference to an Activity from which the load is initiated. Some networks require an Activity
     *                                     context above and beyond the Application context.
     * @param maxNativeAdAdapterListener   a listener to notify the mediation SDK when the load completes
     */
    @Override
    public void loadNativeAd(MaxAdapterResponseParameters maxAdapterResponseParameters, final Activity activity, final MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        LogEvvitraDemo.e("EvvitraMediationAdapter  loadNativeAd");
        // The same validation order as the other formats applies before any native helper is
        // created, so a rejected request leaves the previous helper untouched.
        try {
            // As for the other formats, the previous native object is released when
            // startLoadNative replaces the field.
            if (maxAdapterResponseParameters == null) {
                if (maxNativeAdAdapterListener != null) {
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(30000, "The MaxAdapterResponseParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadNativeAd Evvitra unitid is empty.");
                return;
            }
            if (maxAdapterResponseParameters.getCustomParameters() == null) {
                if (maxNativeAdAdapterListener != null) {
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(30001, "TheCustomParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadNativeAd Evvitra unitid is empty.");
                return;
            }
            //获取广告全部参数
            Bundle evvitraAdParams = maxAdapterResponseParameters.getCustomParameters();
            //获取广告位id
            String slotId = evvitraAdParams.getString("slot_id", "");
            // A missing or empty slot_id stops the native request with 30002 before
            // startLoadNative runs.
            if (TextUtils.isEmpty(slotId)) {
                if (maxNativeAdAdapterListener != null) {
                    maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(30002, "The slot_ID of Evvitra can not be null."));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadNativeAd Evvitra unitid is empty.");
                return;
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadNativeAd SlotId =" + slotId);
            // Native loading is handed to EvvitraMaxNativeAd, which receives the MAX listener
            // directly and reports load results through it.
            startLoadNative(activity,slotId,maxNativeAdAdapterListener);

        } catch (Exception e) {
            if (maxNativeAdAdapterListener != null) {
                // Exceptions raised outside startLoadNative are reported as native load failure
                // 30003. Failures inside it are caught and reported there.
                maxNativeAdAdapterListener.onNativeAdLoadFailed(new MaxAdapterError(30003, e.getMessage()));
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadNativeAd Exception=" + e.getMessage());
        }
    }

    /**
     * Rewarded loading follows the interstitial pattern. It releases the previous object,
     * validates the parameters, builds a listener that maps SDK events to MAX rewarded events,
     * then creates and loads the new ad.
     */
    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters adapterResponseParameters, final Activity activity,
                               final MaxRewardedAdapterListener maxRewardedAdapterListener) {
        LogEvvitraDemo.e("EvvitraMediationAdapter  loadRewardedAd");
        try {
            // The previous rewarded object is destroyed before validation, but the field is
            // reassigned only after validation passes and a new object is created.
            if (mEvvitraRewardedVideoAd != null) {
                mEvvitraRewardedVideoAd.destroy();
            }
            if (adapterResponseParameters == null) {
                if (maxRewardedAdapterListener != null) {
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(30000, "The MaxAdapterResponseParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo Evvitra unitid is empty.");
                return;
            }
            if (adapterResponseParameters.getCustomParameters() == null) {
                if (maxRewardedAdapterListener != null) {
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(30001, "TheCustomParameters can not be null"));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo Evvitra unitid is empty.");
                return;
            }

            //获取广告全部参数
            Bundle evvitraAdParams = adapterResponseParameters.getCustomParameters();
            //获取广告位id
            String slotId = evvitraAdParams.getString("slot_id", "");
            // Both a missing slot_id and an empty value end here with error 30002.
            if (TextUtils.isEmpty(slotId)) {
                if (maxRewardedAdapterListener != null) {
                    maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(30002, "The slot_ID of Evvitra can not be null."));
                }
                LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo Evvitra unitid is empty.");
                return;
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo SlotId =" + slotId);

            //请求激励视频广告的监听器
            EvvitraRewardVideoListener evvitraRewardVideoListener = new EvvitraRewardVideoListener() {

                /**
                 * 广告请求成功
                 * 激励视频广告加载完成时 Callback
                 */
                @Override
                public void onRewardedVideoAdLoaded(double ecpm) {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoAdLoaded");
                    // Only readiness is reported to MAX. The price passed by the SDK is dropped.
                    if (maxRewardedAdapterListener != null) {
                        maxRewardedAdapterListener.onRewardedAdLoaded();
                    }
                }

                /**
                 * Callback - 广告请求失败
                 */
                @Override
                public void onRewardedVideoAdFailedToLoad(EvvitraAdError evvitraAdError) {
                    // 广告请求失败
                    LogEvvitraDemo.e("EvvitraMediationAdapter  onRewardedVideoAdLoadError" + evvitraAdError.getCode() + evvitraAdError.getDesc());
                    if (maxRewardedAdapterListener != null) {
                        // The description is concatenated to "", so a null description reaches MAX
                        // as the text "null" instead of a null message.
                        maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(transferInt(evvitraAdError.getCode()), "" + evvitraAdError.getDesc()));
                    }
                }

                /**
                 * 激励广告 播放开始
                 */
                @Override
                public void onRewardedVideoAdPlayStart() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoAdStart");
                    if (maxRewardedAdapterListener != null) {
                        // Both the play-start callback and the impression callback map to
                        // onRewardedAdDisplayed, so MAX receives displayed twice when the SDK
                        // fires both for one playback.
                        maxRewardedAdapterListener.onRewardedAdDisplayed();
                    }
                }

                /**
                 * 激励视频广告成功曝光时 Callback
                 */
                @Override
                public void onRewardedVideoAdImpression() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoImpression");
                    if (maxRewardedAdapterListener != null) {
                        // Impressions report displayed to MAX, just as play start does.
                        maxRewardedAdapterListener.onRewardedAdDisplayed();
                    }
                }

                /**
                 * 激励视频广告点击时 Callback
                 */
                @Override
                public void onRewardedVideoAdClick() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoAdClicked");
                    if (maxRewardedAdapterListener != null) {
                        // Clicks are forwarded directly as MAX rewarded clicks.
                        maxRewardedAdapterListener.onRewardedAdClicked();
                    }
                }

                /**
                 * 激励视频广告关闭时 Callback
                 */
                @Override
                public void onRewardedVideoAdClose() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoClosed");
                    if (maxRewardedAdapterListener != null) {
                        // Closing is reported as hidden. The rewarded object stays in its field
                        // until the next load or onDestroy.
                        maxRewardedAdapterListener.onRewardedAdHidden();
                    }
                }

                /**
                 * 激励视频广告播放完成时 Callback
                 */
                @Override
                public void onRewardedVideoAdEnd() {
                    // Completion of playback is only logged. The reward reaches MAX solely through
                    // onRewardedVideoAdReward.
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoCompleted");
                }

                /**
                 * 开发者可根据需要发送激励
                 */
                @Override
                public void onRewardedVideoAdReward() {
                    LogEvvitraDemo.e("EvvitraMediationAdapter onRewardedVideoAdReward");
                    if (maxRewardedAdapterListener != null) {
                        // Each reward callback from the SDK sends MAX a reward with an empty label
                        // and an amount of 0. No label or amount is taken from the SDK.
                        maxRewardedAdapterListener.onUserRewarded(new MaxReward() {
                            @Override
                            public String getLabel() {
                                return "";
                            }

                            @Override
                            public int getAmount() {
                                return 0;
                            }
                        });
                    }
                }

                /**
                 * 激励视频广告发生错误时 Callback
                 */
                @Override
                public void onRewardedVideoAdError(EvvitraAdError error) {
                    // A playback error is reported as a display failure, and only when both the
                    // error and the listener are non-null.
                    if (error != null && maxRewardedAdapterListener != null) {
                        maxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(transferInt(error.getCode()), error.getDesc()));
                    }
                }
            };

            //广告位配置项
            EvvitraSlotConfig config = new EvvitraSlotConfig
                    .Builder()
                    .setSlotID(slotId)//广告位 ID
                    .setImageScale(3)
                    .build();
            //创建激励视频广告对象
            mEvvitraRewardedVideoAd = new EvvitraRewardedVideoAd(activity, config);
            //设置监听
            mEvvitraRewardedVideoAd.setEvvitraRewardVideoListener(evvitraRewardVideoListener);
            //加载广告
            mEvvitraRewardedVideoAd.loadAd();
            LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo");
        } catch (Exception e) {
            if (maxRewardedAdapterListener != null) {
                // Any Exception during creation or the load call is reported to MAX as load
                // failure 30003.
                maxRewardedAdapterListener.onRewardedAdLoadFailed(new MaxAdapterError(30003, e.getMessage()));
            }
            LogEvvitraDemo.e("EvvitraMediationAdapter loadRewardedVideo Exception=" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Each stored object is released in its own try block, so a failure while destroying one
        // does not stop the later ones. Fields are set to null, so show calls made afterwards
        // report AD_NOT_READY.
        LogEvvitraDemo.e("EvvitraMediationAdapter onDestroy");
        //-----------------------banner广告-------------------
        try {
            if (mEvvitraBannerAdView != null) {
                // The banner is destroyed and nulled. Its block catches every Throwable, whereas
                // the interstitial, rewarded and native blocks catch only Exception.
                mEvvitraBannerAdView.destroy();
                mEvvitraBannerAdView = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        try {
            // The MREC feed object is released in its own block, independent of the banner.
            if (evvitraFeedAd != null) {
                evvitraFeedAd.destroy();
                evvitraFeedAd = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        //----------------------插屏 广告-------------------
        try {
            if (mEvvitraInterstitialAd != null) {
                // The listener is cleared before destroy, so events raised during teardown do not
                // reach a MAX listener.
                mEvvitraInterstitialAd.setEvvitraInterstitialListener(null);
                mEvvitraInterstitialAd.destroy();
                mEvvitraInterstitialAd = null;
            }
        } catch (Exception e) {
            LogEvvitraDemo.e("EvvitraMediationAdapter mEvvitraInterstitialAd destory Exception=" + e.getMessage());
        }

        //----------------激励视频 广告-------------------
        try {
            if (mEvvitraRewardedVideoAd != null) {
                // As with the interstitial, the rewarded listener is detached before destroy so
                // teardown events are not forwarded to MAX.
                mEvvitraRewardedVideoAd.setEvvitraRewardVideoListener(null);
                mEvvitraRewardedVideoAd.destroy();
                mEvvitraRewardedVideoAd = null;
            }
        } catch (Exception e) {
            LogEvvitraDemo.e("EvvitraMediationAdapter  mEvvitraRewardedVideoAd destory Exception=" + e.getMessage());
        }

        try {
            if(evvitraNativeAd!=null){
                evvitraNativeAd.destroy();
                evvitraNativeAd = null;
            }
            // evvitraMaxNativeAd is destroyed in the same try block as evvitraNativeAd. An exception
            // from the first therefore skips the second.
            if(evvitraMaxNativeAd!=null){
                // Clearing the helper means the next native request starts from a fresh
                // EvvitraMaxNativeAd.
                evvitraMaxNativeAd.destroy();
                evvitraMaxNativeAd = null;
            }
        } catch (Exception e) {
            LogEvvitraDemo.e("EvvitraMediationAdapter  evvitraNativeAd destory Exception=" + e.getMessage());
        }
    }

    @Override
    public void showAppOpenAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxAppOpenAdapterListener listener) {
        // App-open display is left entirely to MediationAdapterBase. This class adds only a log
        // line.
        super.showAppOpenAd(maxAdapterResponseParameters, activity, listener);
        LogEvvitraDemo.e("EvvitraMediationAdapter showAppOpenAd");
    }

    @Override
    public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, final MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
        LogEvvitraDemo.e("EvvitraMediationAdapter showInterstitialAd (mEvvitraInterstitialAd != null)=" + (mEvvitraInterstitialAd != null));

        try {
            // A non-null field means a load passed validation and created the object, not that the
            // SDK has reported it loaded. The activity given to this show call, not the one from
            // the load, is passed to showAd.
            if (mEvvitraInterstitialAd != null) {
                //广告的展示
                mEvvitraInterstitialAd.showAd(activity);
            } else {
                if (maxInterstitialAdapterListener != null) {
                    // This is reached when no interstitial has been created since the adapter was
                    // built, since onDestroy, or since the current load began and then failed
                    // validation or threw before creating the object.
                    maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
                }
            }
        } catch (Throwable throwable) {
            // An exception while showing is reported to MAX as display failure 30003.
            throwable.printStackTrace();
            if (maxInterstitialAdapterListener != null) {
                maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(new MaxAdapterError(30003, throwable.getMessage()));
            }
        }

    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, final MaxRewardedAdapterListener maxRewardedAdapterListener) {
        try {
            LogEvvitraDemo.e("EvvitraMediationAdapter showRewardedAd (mEvvitraRewardedVideoAd != null)=" + (mEvvitraRewardedVideoAd != null));
            // The activity passed to this show call, not the one used at load time, is handed to
            // the rewarded showAd.
            if (mEvvitraRewardedVideoAd != null) {
                //广告的展示
                mEvvitraRewardedVideoAd.showAd(activity);
            } else {
                if (maxRewardedAdapterListener != null) {
                    // AD_NOT_READY is reported when no rewarded object has been created yet or
                    // onDestroy has already cleared it.
                    maxRewardedAdapterListener.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
                }
            }
        } catch (Throwable throwable) {
            // An exception while showing is reported to MAX as display failure 30003.
            throwable.printStackTrace();
            if (maxRewardedAdapterListener != null) {
                // Any Throwable from showAd is reported as display failure 30003, with the
                // throwable's message, which may be null.
                maxRewardedAdapterListener.onRewardedAdDisplayFailed(new MaxAdapterError(30003, throwable.getMessage()));
            }
        }
    }
}
