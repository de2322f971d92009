/*
 * Robolectric tests of the AdMob path. Each test calls the JNIHelper entry points the engine uses,
 * then runs the main looper. It then checks three things: the views added to the activity's frame,
 * the engine callbacks recorded by ShadowJNIHelper, and the lines the ad and analytics libraries
 * log. The delays are measured on Robolectric's clock, so idle(n) tests exactly when a delayed
 * step runs.
 */
package games.spearmint.matchinggame;

import static games.spearmint.matchinggame.GADManager.GAD_INTERSTITIAL_BIDDING;
import static games.spearmint.matchinggame.GADManager.GAD_MREC;
import static games.spearmint.matchinggame.GADManager.GAD_REWARDED_BIDDING;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class AdMobTest extends AppTest {
    /**
     * The frame's newest child; with no children getChildAt(-1) returns null and the callers'
     * casts or checks fail.
     */
    private View lastAdded() {
        FrameLayout frame = mActivity.getFrameLayout();
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerShowsAtTheBottomHidesInvisibleAndGivesItsHeight() {
        started();
        JNIHelper.showBannerAd();
        idle();
        FrameLayout wrap = (FrameLayout) lastAdded();
        View banner = wrap.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wrap.getLayoutParams();
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        // xxhdpi has a density of 3, so 150 px is a 50 dp banner, and its wrapper is given that
        // height.
        assertEquals(150, params.height);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The bottom non-safe area reported to the engine equals the banner wrapper's pixel
        // height.
        assertEquals(150, JNIHelper.getBottomNonSafeArea());

        JNIHelper.hideBannerAd();
        idle();
        // Hiding makes the banner invisible but leaves it in place, so its layout slot stays.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void mrecShownTwiceIsRemovedDestroyedAndReloadedThreeSecondsAfterHiding() {
        started();
        JNIHelper.showNativeAd();
        idle();
        View mrec = lastAdded();
        assertTrue(mrec instanceof AdView);
        // A second show while the MREC is up loads nothing new; the log below still holds a single
        // loadAd.
        JNIHelper.showNativeAd();
        idle();

        JNIHelper.hideNativeAd();
        idle();
        assertNull(mrec.getParent());
        assertEquals(List.of("loadAd " + GAD_MREC, "destroy " + GAD_MREC), log("AdView"));
        // Hiding removes and destroys the view at once, but the reload waits 3000 ms: at 2999 ms
        // only the two entries exist, and 1 ms more adds the third.
        idle(2999);
        assertEquals(2, log("AdView").size());
        idle(1);
        assertEquals(List.of("loadAd " + GAD_MREC, "destroy " + GAD_MREC, "loadAd " + GAD_MREC), log("AdView"));
    }

    @Test
    public void interstitialTellsTheEngineTracksTheViewAndLoadsAnother() {
        started();
        assertTrue(JNIHelper.isAdAvailable(1));
        JNIHelper.showInterstitialAd();
        idle();
        assertEquals(List.of("handleAdShowing"), engine());
        assertTrue(log("Adjust").contains("trackEvent q1iacv"));
        assertTrue(log("AppEventsLogger").contains("logEvent fb_mobile_content_view"));
        String firebase = "logEvent interstitial_ad_view {country=\"unknown\"}";
        assertFalse(log("FirebaseAnalytics").contains(firebase));
        // The Firebase view event is logged one second after the show, while the Adjust and
        // Facebook events above are logged at once.
        idle(1000);
        assertTrue(log("FirebaseAnalytics").contains(firebase));
        String load = "load " + GAD_INTERSTITIAL_BIDDING;
        // A fresh interstitial is loaded right after the show, so another one is available at
        // once.
        assertEquals(List.of(load, "show " + GAD_INTERSTITIAL_BIDDING, load), log("InterstitialAd"));
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void rewardedCompletesTheVideo300MsAfterTheReward() {
        started();
        assertTrue(JNIHelper.isAdAvailable(2));
        JNIHelper.showRewardedVideo();
        idle();
        assertEquals(List.of("handleAdShowing"), engine());
        assertTrue(log("Adjust").contains("trackEvent jvmvf7"));
        idle(299);
        assertEquals(List.of("handleAdShowing"), engine());
        idle(1);
        assertEquals(List.of("handleAdShowing", "handleWatchVideoCompleted"), engine());
    }

    @Test
    public void withAdsOffNoInterstitialLoadsAndPollingItOnlyTracksReloads() {
        // Ads are switched off in the default preferences before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("ad_enabled", false).commit();
        started();
        assertFalse(JNIHelper.isAdAvailable(1));
        // Each availability query with ads off reports interstitial_reload and returns false
        // without loading, which is why two queries give a count of 2.
        assertFalse(JNIHelper.isAdAvailable(1));
        idle();
        assertEquals(List.of(), log("InterstitialAd"));
        // The rewarded ad still loads with ads off, and the rewarded reload event is never
        // reported.
        assertEquals(List.of("load " + GAD_REWARDED_BIDDING), log("RewardedAd"));
        assertEquals(2, frequency(log("YandexMetrica"), "reportEvent interstitial_reload "));
        assertFalse(log("YandexMetrica").contains("reportEvent rewarded_reload "));
    }
}
