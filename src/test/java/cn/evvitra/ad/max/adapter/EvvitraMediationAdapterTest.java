/*
 * Checks EvvitraMediationAdapter from MAX's side under Robolectric. Each test builds the adapter
 * by class name as MAX does, initialises it with a custom app_id, and drives load, show and
 * destroy calls through MaxCalls proxies. It then asserts the recorded callback names and
 * arguments. The SDK's answers arrive on the main looper, so helpers drain it with idle before
 * reading results. User actions are imitated by attaching an ad's view, clicking it, then clicking
 * its close control. Cases cover init success and failure, each format's callback order, parameter
 * codes 30000 to 30002, SDK error codes as ints, and release on onDestroy.
 */
package cn.evvitra.ad.max.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.evvitra.ad.total.mix.core.banner.EvvitraBannerAd;
import cn.evvitra.ad.total.mix.core.init.EvvitraSDk;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvvitraMediationAdapterTest {
    /**
     * One recorder is shared by every proxy in a test, so max.names is the order in which MAX
     * would have seen callbacks across all listeners.
     */
    private final MaxCalls max = new MaxCalls();
    private Activity activity;
    private EvvitraMediationAdapter adapter;

    @Before
    public void createAsMaxDoes() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the public AppLovinSdk constructor, so a test fails if MAX could not create the
        // adapter this way.
        adapter = (EvvitraMediationAdapter) Class.forName("cn.evvitra.ad.max.adapter.EvvitraMediationAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(activity));
    }

    /**
     * A null appId leaves app_id out of the custom parameters instead of storing null.
     */
    private void init(String appId) {
        adapter.initialize(max.of(MaxAdapterInitializationParameters.class, MaxCalls.custom("app_id", appId)),
                activity, max.of(MaxAdapter.OnCompletionListener.class, null));
    }

    /**
     * An empty slotId is stored as "", which lets the empty-slot check run instead of the
     * missing-parameters one.
     */
    private MaxAdapterResponseParameters slot(String slotId) {
        return max.of(MaxAdapterResponseParameters.class, MaxCalls.custom("slot_id", slotId));
    }

    /**
     * Runs the tasks queued on the main looper, where load answers arrive; without it, loaded
     * callbacks would not yet be recorded.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always uses slot s1; returns the view from the latest onAdViewAdLoaded, or null if no load
     * ever succeeded.
     */
    private View loadAdView(MaxAdFormat format) {
        adapter.loadAdViewAd(slot("s1"), format, activity, max.of(MaxAdViewAdapterListener.class, null));
        idle();
        return (View) max.arg("onAdViewAdLoaded");
    }

    /** Shows the view as MaxAdView does, clicks it, then its close control: what MAX was told. */
    private List<String> showClickClose(View view) {
        // Marks the record's size so that only the callbacks caused by showing, clicking and
        // closing are returned.
        int before = max.names.size();
        // A view that is already inside a dialog is not added again; a bare ad view is attached to
        // the activity, which is what fires its impression.
        if (view.getParent() == null) {
            activity.addContentView(view, new FrameLayout.LayoutParams(-1, -2));
        }
        idle();
        // Child 1 is the close control that EvvitraAdContent.fill adds after the content text, so
        // this needs a view filled with a close control.
        view.performClick();
        ((ViewGroup) view).getChildAt(1).performClick();
        idle();
        return since(before);
    }

    /** The full-screen ad that is up: clicked, then closed by its close control. */
    private void clickCloseDialog() {
        idle();
        // The dialog's ad frame is the first child of android.R.id.content; clicking its close
        // control dismisses the dialog.
        View frame = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        showClickClose(frame);
    }

    private List<String> since(int from) {
        // Copied because subList is a view that would change as later calls are recorded.
        return new ArrayList<>(max.names.subList(from, max.names.size()));
    }

    @Test
    public void versions() {
        assertEquals("6.20.15", adapter.getAdapterVersion());
        assertEquals(EvvitraSDk.getSdkVersionName(), adapter.getSdkVersion());
    }

    @Test
    public void initializeSucceedsWithAnAppIdAndFailsWithTheSdkMessageWithout() {
        init("app-1");
        // The first recorded call is this onCompletion, so args.get(0) holds its status and its
        // null message.
        assertEquals(Arrays.asList(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null), Arrays.asList(max.args.get(0)));
        // init(null) sends no app_id, so the adapter's default "" reaches the SDK and fails.
        init(null);
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE, max.arg("onCompletion"));
        // Index 1 is the second onCompletion; element 1 of its arguments is the failure message.
        assertEquals("The app id of Evvitra can not be empty.", max.args.get(1)[1]);
    }

    @Test
    public void bannerIsTheEvvitraBannerAdAndReportsDisplayClickAndClose() {
        init("app-1");
        View view = loadAdView(MaxAdFormat.BANNER);
        assertTrue(view instanceof EvvitraBannerAd);
        assertEquals(Arrays.asList("onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdHidden"), showClickClose(view));
    }

    @Test
    public void mrecTakesTheFeedPathAndReportsDisplayClickAndClose() {
        init("app-1");
        // Loaded twice so that the test can check the second load empties the first feed view.
        View first = loadAdView(MaxAdFormat.MREC);
        View view = loadAdView(MaxAdFormat.MREC);
        assertFalse(view instanceof EvvitraBannerAd);
        assertEquals("a reload releases the previous feed ad", 0, ((ViewGroup) first).getChildCount());
        assertEquals(Arrays.asList("onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdHidden"), showClickClose(view));
    }

    @Test
    public void aNullFormatTakesTheBannerPath() {
        init("app-1");
        assertTrue(loadAdView(null) instanceof EvvitraBannerAd);
    }

    @Test
    public void interstitialLoadsThenShowsClicksAndHides() {
        init("app-1");
        // Skips the onCompletion already recorded by init.
        int start = max.names.size();
        MaxInterstitialAdapterListener listener = max.of(MaxInterstitialAdapterListener.class, null);
        adapter.loadInterstitialAd(slot("s1"), activity, listener);
        idle();
        // Shown only after idle, once onInterstitialAdLoaded has been recorded.
        adapter.showInterstitialAd(slot("s1"), activity, listener);
        clickCloseDialog();
        assertEquals(Arrays.asList("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdClicked",
                "onInterstitialAdHidden"), since(start));
    }

    @Test
    public void fullScreenAdsShownBeforeTheyLoadedReportTheSdkShowFailure() {
        init("app-1");
        MaxInterstitialAdapterListener listener = max.of(MaxInterstitialAdapterListener.class, null);
        adapter.loadInterstitialAd(slot("s1"), activity, listener);
        // No idle between load and show, so the load is still unanswered and the show fails with
        // the SDK's not-loaded code 40002.
        adapter.showInterstitialAd(slot("s1"), activity, listener);
        assertEquals(40002, max.code("onInterstitialAdDisplayFailed"));
        MaxRewardedAdapterListener rewarded = max.of(MaxRewardedAdapterListener.class, null);
        adapter.loadRewardedAd(slot("s1"), activity, rewarded);
        adapter.showRewardedAd(slot("s1"), activity, rewarded);
        assertEquals(40002, max.code("onRewardedAdDisplayFailed"));
    }

    @Test
    public void rewardedLoadsThenShowsClicksAndRewardsBeforeHidden() {
        init("app-1");
        MaxRewardedAdapterListener listener = max.of(MaxRewardedAdapterListener.class, null);
        adapter.loadRewardedAd(slot("s1"), activity, listener);
        idle();
        assertTrue(max.names.contains("onRewardedAdLoaded"));
        adapter.showRewardedAd(slot("s1"), activity, listener);
        clickCloseDialog();
        // The live record, not a copy, so it also holds the init and load calls.
        List<String> calls = max.names;
        assertTrue(calls.contains("onRewardedAdDisplayed") && calls.contains("onRewardedAdClicked"));
        // indexOf finds the first occurrence of each name, so the reward must come before hidden.
        assertTrue(calls.indexOf("onUserRewarded") >= 0 && calls.indexOf("onUserRewarded") < calls.indexOf("onRewardedAdHidden"));
        assertEquals("hidden once, on close", 1, Collections.frequency(calls, "onRewardedAdHidden"));
        MaxReward reward = (MaxReward) max.arg("onUserRewarded");
        assertEquals("", reward.getLabel());
        assertEquals(0, reward.getAmount());
    }

    @Test
    public void nativeAdCarriesTheEvvitraAssetsAndReportsDisplayAndClick() {
        init("app-1");
        adapter.loadNativeAd(slot("s1"), activity, max.of(MaxNativeAdAdapterListener.class, null));
        idle();
        MaxNativeAd nativeAd = (MaxNativeAd) max.arg("onNativeAdLoaded");
        assertEquals(MaxAdFormat.NATIVE, nativeAd.getFormat());
        assertEquals("Evvitra native ad, slot s1", nativeAd.getTitle());
        assertEquals("A native ad of the Evvitra stand-in for slot s1.", nativeAd.getBody());
        assertEquals("Open", nativeAd.getCallToAction());
        // Attaching the media view fires the SDK impression, which MAX receives as
        // onNativeAdDisplayed.
        activity.addContentView(nativeAd.getMediaView(), new FrameLayout.LayoutParams(-1, -2));
        idle();
        nativeAd.getMediaView().performClick();
        assertNull(max.arg("onNativeAdDisplayed"));
        // The last three records must be load, display and click, in that order.
        assertEquals(Arrays.asList("onNativeAdLoaded", "onNativeAdDisplayed", "onNativeAdClicked"), since(max.names.size() - 3));
    }

    @Test
    public void appOpenIsLeftToTheBaseAsInvalidConfiguration() {
        adapter.loadAppOpenAd(slot("s1"), activity, max.of(MaxAppOpenAdapterListener.class, null));
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION.getCode(), max.code("onAppOpenAdLoadFailed"));
    }

    @Test
    public void showWithNoAdAfterOnDestroyIsNotReadyAndEveryAdIsReleased() {
        init("app-1");
        View feed = loadAdView(MaxAdFormat.MREC);
        View banner = loadAdView(MaxAdFormat.BANNER);
        adapter.loadInterstitialAd(slot("s1"), activity, max.of(MaxInterstitialAdapterListener.class, null));
        adapter.loadRewardedAd(slot("s1"), activity, max.of(MaxRewardedAdapterListener.class, null));
        adapter.loadNativeAd(slot("s1"), activity, max.of(MaxNativeAdAdapterListener.class, null));
        idle();
        View media = ((MaxNativeAd) max.arg("onNativeAdLoaded")).getMediaView();
        adapter.onDestroy();
        // Each released view has lost its children, the effect of the SDK ad being destroyed.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        assertEquals(0, ((ViewGroup) feed).getChildCount());
        assertEquals(0, ((ViewGroup) media).getChildCount());
        int before = max.names.size();
        // Clicks on released views must record nothing.
        banner.performClick();
        feed.performClick();
        adapter.showInterstitialAd(slot("s1"), activity, max.of(MaxInterstitialAdapterListener.class, null));
        adapter.showRewardedAd(slot("s1"), activity, max.of(MaxRewardedAdapterListener.class, null));
        assertEquals(Arrays.asList("onInterstitialAdDisplayFailed", "onRewardedAdDisplayFailed"), since(before));
        // AD_NOT_READY rather than the SDK's 40002, since after onDestroy the adapter holds no ad
        // to show.
        assertEquals(MaxAdapterError.AD_NOT_READY, max.args.get(before)[0]);
        assertEquals(MaxAdapterError.AD_NOT_READY, max.args.get(before + 1)[0]);
    }

    /** Loads every format with the parameters and gives the error code that each reported. */
    private List<Integer> loadEveryFormat(MaxAdapterResponseParameters params) {
        // Cleared so that the codes cover only this round of loads.
        max.names.clear();
        max.args.clear();
        // MREC first: a load of any ad view destroys the banner that is still loading.
        adapter.loadAdViewAd(params, MaxAdFormat.MREC, activity, max.of(MaxAdViewAdapterListener.class, null));
        adapter.loadAdViewAd(params, MaxAdFormat.BANNER, activity, max.of(MaxAdViewAdapterListener.class, null));
        adapter.loadInterstitialAd(params, activity, max.of(MaxInterstitialAdapterListener.class, null));
        adapter.loadRewardedAd(params, activity, max.of(MaxRewardedAdapterListener.class, null));
        adapter.loadNativeAd(params, activity, max.of(MaxNativeAdAdapterListener.class, null));
        idle();
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < max.names.size(); i++) {
            // Only failures count, and codes follow callback arrival order, not request order.
            if (max.names.get(i).endsWith("LoadFailed")) {
                codes.add(((MaxAdapterError) max.args.get(i)[0]).getCode());
            }
        }
        return codes;
    }

    @Test
    public void everyLoadChecksItsParametersInOrder() {
        init("app-1");
        // null parameters give 30000, parameters without custom values 30001, and an empty slot id
        // 30002; the first check that fails decides the code.
        assertEquals(Arrays.asList(30000, 30000, 30000, 30000, 30000), loadEveryFormat(null));
        assertEquals(Arrays.asList(30001, 30001, 30001, 30001, 30001),
                loadEveryFormat(max.of(MaxAdapterResponseParameters.class, null)));
        assertEquals(Arrays.asList(30002, 30002, 30002, 30002, 30002), loadEveryFormat(slot("")));
    }

    @Test
    public void everySdkLoadErrorReachesMaxWithItsCodeAsAnInt() {
        // init("") fails, so every load gets the SDK's not-initialised code "40001", which reaches
        // MAX as the int 40001.
        init("");
        assertEquals(Arrays.asList(40001, 40001, 40001, 40001, 40001), loadEveryFormat(slot("s1")));
        assertEquals("The Evvitra SDK is not initialized.", ((MaxAdapterError) max.arg("onNativeAdLoadFailed")).getMessage());
    }

    @Test
    public void transferIntGivesZeroForCodesThatAreNotAnInt() {
        assertEquals(40012, EvvitraMediationAdapter.transferInt("40012"));
        assertEquals(0, EvvitraMediationAdapter.transferInt("E12"));
    }
}
