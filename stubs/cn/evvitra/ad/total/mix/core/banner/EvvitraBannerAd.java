/*
 * Stand-in of the Evvitra ad SDK (an ad service that cannot be had here): not the real SDK.
 */
package cn.evvitra.ad.total.mix.core.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.evvitra.ad.total.mix.core.config.EvvitraAdContent;
import cn.evvitra.ad.total.mix.core.config.EvvitraSlotConfig;

/** A banner is itself the view that shows it. */
public class EvvitraBannerAd extends FrameLayout {
    private final EvvitraSlotConfig config;
    private EvvitraBannerListener listener;

    public EvvitraBannerAd(Activity activity, EvvitraSlotConfig config) {
        super(activity);
        this.config = config;
    }

    public void setEvvitraBannerListener(EvvitraBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        EvvitraAdContent.deliver(() -> {
            if (listener == null) {
                return;
            }
            EvvitraAdContent.fill(this, "Evvitra banner, slot " + config.getSlotID(),
                    () -> { if (listener != null) listener.onBannerAdImpression(); },
                    () -> { if (listener != null) listener.onBannerAdClicked(); },
                    () -> { if (listener != null) listener.onBannerAdClosed(); });
            listener.onBannerAdLoaded(0);
        }, error -> { if (listener != null) listener.onBannerAdFailedToLoad(error); });
    }

    public void destroy() {
        listener = null;
        setOnClickListener(null);
        removeAllViews();
    }
}
