/*
 * Tests the AppLovin MAX path, chosen through the remote config value "ad_mediation". It covers
 * how the banner is shown and hidden, when MREC revenue is tracked, how the interstitial reloads,
 * and when a rewarded video counts as completed. The ad views sit in the activity's frame at fixed
 * child indexes, and engine() and the library logs show what each step produced.
 */
package games.spearmint.matchinggame;

import static games.spearmint.matchinggame.MAXManager.*;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class MaxTest extends AppTest {
    private void max() {
        // The remote value must be set before start, since the mediation is picked when the app
        // comes up.
        FirebaseRemoteConfig.setServerValue("ad_mediation", "max");
        started();
    }

    /**
     * In these tests index 1 holds the banner and index 2 the MREC.
     */
    private View ad(int index) {
        return mActivity.getFrameLayout().getChildAt(index);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerIsMadeHiddenAndShownWithAutoRefresh() {
        max();
        MaxAdView banner = (MaxAdView) ad(1);
        // The banner is added to the frame hidden with GONE; showing it starts auto refresh and
        // hiding it stops it.
        assertEquals(View.GONE, banner.getVisibility());
        JNIHelper.showBannerAd();
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(log("MaxAdView").contains("startAutoRefresh " + MAX_BANNER));
        JNIHelper.hideBannerAd();
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(log("MaxAdView").contains("stopAutoRefresh " + MAX_BANNER));
        // xhdpi has a density of 2, so 100 px is a 50 dp banner.
        assertEquals(100, JNIHelper.getBottomNonSafeArea());
    }

    @Test
    public void mrecRevenueIsHeldBackUntilShownAndHidingLoadsANewOne() {
        max();
        // Four seconds lets the MREC load. It loads with auto refresh stopped, and its revenue is
        // not yet tracked.
        idle(4000);
        View mrec = ad(2);
        String revenue = "trackAdRevenue applovin_max_sdk 0.0 USD AppLovin " + MAX_MREC + " null";
        String impression = "logEvent ad_impression {ad_format=\"MREC\", ad_platform=\"appLovin\", ad_source=\"AppLovin\", "
                + "ad_unit_name=\"" + MAX_MREC + "\", currency=\"USD\", value=0.0}";
        assertTrue(log("MaxAdView").contains("stopAutoRefresh " + MAX_MREC));
        assertFalse(log("Adjust").contains(revenue));
        assertFalse(log("FirebaseAnalytics").contains(impression));

        JNIHelper.showNativeAd();
        idle();
        assertEquals(View.VISIBLE, mrec.getVisibility());
        // Revenue and the ad_impression event are sent only once the MREC is shown.
        assertTrue(log("Adjust").contains(revenue));
        assertTrue(log("FirebaseAnalytics").contains(impression));

        JNIHelper.hideNativeAd();
        idle();
        assertEquals(View.GONE, mrec.getVisibility());
        // Hiding loads a new MREC, making two loads, but the revenue is still counted once.
        assertEquals(2, frequency(log("MaxAdView"), "loadAd " + MAX_MREC));
        assertEquals(1, frequency(log("Adjust"), revenue));
    }

    @Test
    public void interstitialTellsTheEngineFirstIsTrackedAndReloadsAfterHidden() {
        max();
        assertTrue(JNIHelper.isAdAvailable(1));
        JNIHelper.showInterstitialAd();
        // Two single steps run only the show's first queued tasks, which tell the engine and show
        // the ad before the delayed work runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("handleAdShowing"), engine());
        String load = "loadAd " + MAX_INTERSTITIAL, show = "showAd " + MAX_INTERSTITIAL;
        assertEquals(List.of(load, show), log("MaxInterstitialAd"));

        // After a second the interstitial has been reloaded and the view events tracked, with no
        // further engine call.
        idle(1000);
        assertEquals(List.of("handleAdShowing"), engine());
        assertEquals(List.of(load, show, load), log("MaxInterstitialAd"));
        assertTrue(JNIHelper.isAdAvailable(1));
        assertTrue(log("Adjust").contains("trackEvent q1iacv"));
        assertTrue(log("FirebaseAnalytics").contains("logEvent interstitial_ad_view {country=\"unknown\"}"));
        assertTrue(log("AppEventsLogger").contains("logEvent fb_mobile_content_view"));
    }

    @Test
    public void rewardedVideoTellsTheEngineOnce300MsAfterTheReward() {
        max();
        // Two seconds lets the rewarded ad load.
        idle(2000);
        assertTrue(JNIHelper.isAdAvailable(2));
        JNIHelper.showRewardedVideo();
        // The completion is sent 300 ms after the reward: nothing at 299 ms, then it arrives at
        // 300 ms.
        idle(299);
        assertEquals(List.of("handleAdShowing"), engine());
        assertTrue(log("Adjust").contains("trackEvent jvmvf7"));
        idle(1);
        assertEquals(List.of("handleAdShowing", "handleWatchVideoCompleted"), engine());
    }

    @Test
    public void completedVideoWithoutRewardCountsOnlyAfter20Seconds() {
        max();
        idle(2000);
        // getInstance returns the app's own instance for this ad unit, since the instance map was
        // cleared before the test.
        MaxRewardedAd sdk = MaxRewardedAd.getInstance(MAX_REWARDED, mActivity);
        // The stand-in always reports a reward with the completed video: its listener is taken
        // so that the test reports only the completed video, as the SDK may.
        MaxRewardedAdListener listener = ReflectionHelpers.getField(sdk, "mListener");
        ReflectionHelpers.setField(sdk, "mListener", null);
        MaxAd ad = new MaxAd(MAX_REWARDED, MaxAdFormat.REWARDED);
        JNIHelper.showRewardedVideo();
        // The first completion comes 19,700 ms after the show. That is under 20,000 ms, so 300 ms
        // later the engine has still not been told.
        idle(19_700);
        listener.onRewardedVideoCompleted(ad);
        idle(300);
        assertEquals(List.of("handleAdShowing"), engine());

        // This completion comes at 20,000 ms and counts, so 300 ms later handleWatchVideoCompleted
        // has been sent.
        listener.onRewardedVideoCompleted(ad);
        idle(300);
        List<String> once = List.of("handleAdShowing", "handleWatchVideoCompleted");
        assertEquals(once, engine());
        // A reward after the video has already counted sends nothing more, so the engine is told
        // only once.
        listener.onUserRewarded(ad, new MaxReward());
        idle(300);
        assertEquals(once, engine());
    }
}
