/*
 * Checks how the app chooses its ad mediation from the remote-config value ad_mediation, in three
 * cases. With "admob", Mobile Ads initializes once and every ad unit loads the id served by remote
 * config. With any other value, AppLovin MAX initializes exactly once, even after four seconds
 * pass. With the server unreachable, nothing starts before 4000 ms. At 4000 ms AdMob starts with
 * the GADManager constant ids, and a cached unit id is ignored.
 */
package games.spearmint.matchinggame;

import static com.google.firebase.remoteconfig.FirebaseRemoteConfig.setServerReachable;
import static com.google.firebase.remoteconfig.FirebaseRemoteConfig.setServerValue;
import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlatformTest extends AppTest {
    /**
     * Remote-config keys of the four ad units. The first test serves each one as "server_" plus
     * the key, so gad_banner_unit becomes server_gad_banner_unit, and the loads must name those
     * served values.
     */
    private static final String[] UNITS = {"gad_banner_unit", "gad_mrec_unit", "gad_inter_unit", "gad_rewarded_unit"};

    @Test
    public void admobFromRemoteConfigReadsUnitIdsFromThePreferences() {
        setServerValue("ad_mediation", "admob");
        for (String unit : UNITS) {
            setServerValue(unit, "server_" + unit);
        }
        started();
        JNIHelper.showBannerAd();
        idle();
        assertEquals(List.of("initialize"), log("MobileAds"));
        // The list comparison also checks order: the MREC view loads before the banner.
        assertEquals(List.of("loadAd server_gad_mrec_unit", "loadAd server_gad_banner_unit"), log("AdView"));
        assertEquals(List.of("load server_gad_inter_unit"), log("InterstitialAd"));
        assertEquals(List.of("load server_gad_rewarded_unit"), log("RewardedAd"));
        assertTrue(log("YandexMetrica").containsAll(List.of("reportEvent admob_init ", "reportEvent ad_mediation {\"agent\":\"admob\"}")));
        assertTrue(log("FirebaseAnalytics").contains("setUserProperty ad_mediation admob"));
    }

    @Test
    public void anyOtherMediationStartsMaxOnlyOnceDespiteTheFallback() {
        setServerValue("ad_mediation", "applovin");
        started();
        // Runs the clock to the four-second mark, when the third test shows the fallback fires. A
        // second start from the fallback would then show up as a second initializeSdk.
        idle(4000);
        assertTrue(log("YandexMetrica").contains("reportEvent max_init "));
        assertEquals(1, frequency(log("AppLovinSdk"), "initializeSdk"));
        assertEquals(List.of(), log("MobileAds"));
    }

    @Test
    public void withoutAFetchTheFallbackStartsAdmobWithItsConstantIdsAtFourSeconds() {
        setServerReachable(false);
        // A cached banner id is stored before start. The assertion below expects the constant
        // GAD_BANNER instead, so the fallback does not read this preference.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("gad_banner_unit", "cached").commit();
        started();
        // 3999 ms and then 1 more pin the boundary: nothing has started one millisecond before
        // 4000, and AdMob has started at 4000.
        idle(3999);
        assertEquals(List.of(), log("MobileAds"));
        assertEquals(List.of(), log("AppLovinSdk"));
        idle(1);
        JNIHelper.showBannerAd();
        idle();
        assertEquals(List.of("initialize"), log("MobileAds"));
        assertEquals(List.of("loadAd " + GADManager.GAD_MREC, "loadAd " + GADManager.GAD_BANNER), log("AdView"));
        assertEquals(List.of("load " + GADManager.GAD_INTERSTITIAL_BIDDING), log("InterstitialAd"));
        assertEquals(List.of("load " + GADManager.GAD_REWARDED_BIDDING), log("RewardedAd"));
        // On the fallback path no admob_init event is reported, unlike the remote-config path in
        // the first test.
        assertFalse(log("YandexMetrica").contains("reportEvent admob_init "));
    }
}
