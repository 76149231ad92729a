/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.init;

import android.content.Context;
import android.text.TextUtils;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdError;

public final class EvvitraSDk {
    public static final String CODE_EMPTY_APP_ID = "40000";

    public interface InitCallback {
        void onInitSuccess();

        void onInitFailure(EvvitraAdError error);
    }

    private static volatile boolean initialized;

    private EvvitraSDk() {
    }

    public static String getSdkVersionName() {
        return "1.0.0-standin";
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Initialises the SDK for an app; an empty app id is refused and leaves it uninitialised. */
    public static void init(Context context, String appId, InitCallback callback) {
        initialized = !TextUtils.isEmpty(appId);
        if (initialized) {
            callback.onInitSuccess();
        } else {
            callback.onInitFailure(new EvvitraAdError(CODE_EMPTY_APP_ID, "The app id of Evvitra can not be empty."));
        }
    }
}
