/*
 * Turns MAX's adapter initialisation into one EvvitraSDk.init call. It reads the app id from MAX's
 * custom parameters and translates the SDK's success or failure callback into MAX's completion
 * status and message. One eagerly created instance is shared through getInstance and keeps no
 * state between calls, so every initialize reaches the SDK again.
 */
package cn.evvitra.ad.max.adapter;

import android.app.Activity;
import android.content.Context;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;
import cn.evvitra.ad.total.mix.core.init.EvvitraSDk;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

/**
 * The one place that initialises the Evvitra SDK, shared by every adapter instance that MAX creates.
 */
public class EvvitraMaxInitManager {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns this same
     * object.
     */
    private static final EvvitraMaxInitManager INSTANCE = new EvvitraMaxInitManager();

    public static EvvitraMaxInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化 SDK，应用 ID 取自自定义参数 "app_id"。
     * @param maxAdapterInitializationParameters MAX 传入的初始化参数
     * @param activity 当前上下文
     * @param context 应用上下文
     * @param onCompletionListener 初始化成功或者失败之后的回调
     */
    public void initialize(MaxAdapterInitializationParameters maxAdapterInitializationParameters, Activity activity,
                           Context context, final MaxAdapter.OnCompletionListener onCompletionListener) {
        // Bundle.getString with a default gives "" when app_id is absent, so the SDK never
        // receives null; the tests expect that empty id to end in INITIALIZED_FAILURE.
        String appId = maxAdapterInitializationParameters.getCustomParameters().getString("app_id", "");
        LogEvvitraDemo.e("EvvitraMaxInitManager initialize AppId =" + appId);
        EvvitraSDk.init(context, appId, new EvvitraSDk.InitCallback() {
            @Override
            public void onInitSuccess() {
                LogEvvitraDemo.e("EvvitraMaxInitManager onInitSuccess");
                if (onCompletionListener != null) {
                    // Success carries no message, so MAX receives null as the error string.
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null);
                }
            }

            @Override
            public void onInitFailure(EvvitraAdError error) {
                LogEvvitraDemo.e("EvvitraMaxInitManager onInitFailure " + error.getFullErrorInfo());
                if (onCompletionListener != null) {
                    // MAX gets the SDK's short description, not the full error info logged above.
                    onCompletionListener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, error.getDesc());
                }
            }
        });
    }
}
