/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.config;

import android.app.Activity;
import android.app.Dialog;

/** What the full-screen formats share: once loaded, the ad opens as a dialog, one showing per load. */
public abstract class EvvitraFullScreenAd {
    private boolean loaded;
    private Dialog dialog;

    protected void load(final Runnable onLoaded, EvvitraAdContent.ErrorCallback onFailed) {
        loaded = false;
        EvvitraAdContent.deliver(() -> {
            loaded = true;
            onLoaded.run();
        }, onFailed);
    }

    /** Opens the loaded ad; false when none is loaded. */
    protected boolean open(Activity activity, String text, Runnable shown, Runnable click, Runnable dismissed) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        dialog = EvvitraAdContent.dialog(activity, text, shown, click, dismissed);
        return true;
    }

    protected void release() {
        loaded = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
