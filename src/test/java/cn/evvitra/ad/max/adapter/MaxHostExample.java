/*
 * Runs the adapter the way MAX would, inside one Robolectric test. It creates
 * EvvitraMediationAdapter reflectively, initialises it, loads banner and MREC views, loads and
 * shows an interstitial and a rewarded ad, loads native and app-open ads, then destroys it. After
 * each request, step drains the main looper so the SDK's posted answers arrive, then prints every
 * newly recorded callback under that request. It asserts nothing; the printed sequence is its
 * result.
 */
package cn.evvitra.ad.max.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxAppOpenAdapter;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does MAX's part, and no more, for the adapter: creates it by its class name and calls each job,
 * printing every callback that MAX receives. Run: mvn -q test -Dtest=MaxHostExample [-Dapp_id=..] [-Dslot_id=..]
 */
@RunWith(RobolectricTestRunner.class)
public class MaxHostExample {
    private final MaxCalls max = new MaxCalls();
    /**
     * Index of the first recorded call not yet printed; only step advances it.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        // Cast to MaxAdapter only; each format below casts to its own adapter interface, so a
        // missing interface shows up as a ClassCastException.
        MaxAdapter adapter = (MaxAdapter) Class.forName("cn.evvitra.ad.max.adapter.EvvitraMediationAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(sdk);
        // System properties override the defaults; an empty -Dapp_id= makes init fail, and every
        // load then reports the SDK's not-initialised error.
        Bundle appId = MaxCalls.custom("app_id", System.getProperty("app_id", "evvitra-demo-app"));
        // One parameters object serves every request, so all formats load the same slot.
        MaxAdapterResponseParameters params = max.of(MaxAdapterResponseParameters.class,
                MaxCalls.custom("slot_id", System.getProperty("slot_id", "evvitra-demo-slot")));

        step("getAdapterVersion() = " + adapter.getAdapterVersion() + ", getSdkVersion() = " + adapter.getSdkVersion());
        adapter.initialize(max.of(MaxAdapterInitializationParameters.class, appId), activity, max.of(MaxAdapter.OnCompletionListener.class, null));
        step("initialize");
        for (MaxAdFormat format : new MaxAdFormat[]{MaxAdFormat.BANNER, MaxAdFormat.MREC}) {
            ((MaxAdViewAdapter) adapter).loadAdViewAd(params, format, activity, max.of(MaxAdViewAdapterListener.class, null));
            // Draining before reading onAdViewAdLoaded lets the load answer arrive; otherwise arg
            // would give the previous format's view or null.
            shadowOf(Looper.getMainLooper()).idle();
            Object view = max.arg("onAdViewAdLoaded");
            // A view that already has a parent is not added again, because Android's addView
            // throws for such a child; attaching it is how MaxAdView would show it.
            if (view != null && ((View) view).getParent() == null) {
                activity.addContentView((View) view, new FrameLayout.LayoutParams(-1, -2));
            }
            step("loadAdViewAd " + format.getLabel());
        }
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(params, activity, max.of(MaxInterstitialAdapterListener.class, null));
        step("loadInterstitialAd");
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(params, activity, max.of(MaxInterstitialAdapterListener.class, null));
        closeDialog("showInterstitialAd, then the user closes it");
        ((MaxRewardedAdapter) adapter).loadRewardedAd(params, activity, max.of(MaxRewardedAdapterListener.class, null));
        step("loadRewardedAd");
        ((MaxRewardedAdapter) adapter).showRewardedAd(params, activity, max.of(MaxRewardedAdapterListener.class, null));
        closeDialog("showRewardedAd, then the user closes it");
        ((MaxNativeAdAdapter) adapter).loadNativeAd(params, activity, max.of(MaxNativeAdAdapterListener.class, null));
        step("loadNativeAd");
        ((MaxAppOpenAdapter) adapter).loadAppOpenAd(params, activity, max.of(MaxAppOpenAdapterListener.class, null));
        step("loadAppOpenAd");
        adapter.onDestroy();
        step("onDestroy");
    }

    private void closeDialog(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dismissing takes the same path as the dialog's close control, which also calls dismiss;
        // isShowing skips a dialog that is already closed, such as an earlier one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        step(what);
    }

    private void step(String what) {
        // Drains first so that answers posted for this step are recorded before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("MAX -> " + what);
        // Prints from printed up to the current size, so no callback is printed twice or skipped.
        for (; printed < max.names.size(); printed++) {
            System.out.println("    MAX <- " + max.line(printed));
        }
    }
}
