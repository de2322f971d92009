/*
 * Tests event tracking, consent detection and consent forwarding. trackEvent is checked against
 * Adjust, AppMetrica and a delayed Firebase event. Whether the user falls under consent is worked
 * out from the telephony country codes and the locale. Consent changes must be stored in the
 * activity's preferences and sent to each ad network as a log record.
 */
package games.spearmint.matchinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class EventsTest extends AppTest {
    /**
     * Sets the SIM and network countries and the phone type, then starts the app. The activity
     * preferences are cleared before asking, so that a stored value cannot decide the answer.
     */
    private boolean consentUser(String sim, String network, int phoneType) {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso(sim);
        shadowOf(telephony).setNetworkCountryIso(network);
        shadowOf(telephony).setPhoneType(phoneType);
        start();
        mActivity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        return JNIHelper.isConsentUser();
    }

    private static List<String> records() {
        return ShadowLog.getLogs().stream().map(l -> l.tag + " " + l.msg).collect(Collectors.toList());
    }

    /**
     * Lists the consent log lines each network gets, with c as true or false; AdColony takes "1"
     * or "0", and Vungle takes OPTED_IN or OPTED_OUT.
     */
    private static List<String> pushed(boolean c) {
        String n = c ? "1" : "0";
        return List.of("AdColonyAppOptions setPrivacyConsentString GDPR " + n, "AppLovinPrivacySettings setHasUserConsent " + c,
                "IronSource setConsent " + c, "MetaData set gdpr.consent " + c,
                "VungleConsent updateConsentStatus " + (c ? "OPTED_IN" : "OPTED_OUT") + " 1.0.0",
                "InMobiConsent updateGDPRConsent {\"gdpr_consent_available\":" + c + ",\"gdpr\":\"1\"}",
                "InneractiveAdManager setGdprConsent " + c);
    }

    @Test
    public void trackEventReachesAdjustAppMetricaAndFirebaseASecondLaterAndLevel5AsksForAReview() {
        started();
        JNIHelper.trackEvent("level_5_completed", "{\"s\":\"a\",\"i\":5,\"d\":2.5,\"b\":true}");
        // Adjust gets the mapped token and AppMetrica the raw JSON, both right away.
        assertTrue(log("Adjust").contains("trackEvent 7dzzlq"));
        assertTrue(log("YandexMetrica").contains("reportEvent level_5_completed {\"s\":\"a\",\"i\":5,\"d\":2.5,\"b\":true}"));
        // At 999 ms the level 5 review flow has already run and been reported, but the Firebase
        // copy of the event has not; it comes at 1000 ms.
        idle(999);
        assertEquals(List.of("requestReviewFlow", "launchReviewFlow"), log("ReviewManager"));
        assertTrue(log("FirebaseAnalytics").contains("logEvent gplay_rate_successful null"));
        // The Firebase parameters print sorted by key (b, d, i, s), with the string value quoted.
        String firebase = "logEvent level_5_completed {b=true, d=2.5, i=5, s=\"a\"}";
        assertFalse(log("FirebaseAnalytics").contains(firebase));
        idle(1);
        assertTrue(log("FirebaseAnalytics").contains(firebase));
    }

    @Test
    public void adjustTokensGoToMappedNamesInAnyCaseOnly() {
        started();
        // Level_2_COMPLETED still maps to its token despite the case, while level_3_completed has
        // no mapping and reaches only AppMetrica, with empty parameters after the space.
        JNIHelper.trackEvent("Level_2_COMPLETED", "");
        JNIHelper.trackEvent("level_3_completed", "");
        assertEquals(List.of("trackEvent a3qcs7"), log("Adjust").stream().filter(m -> m.startsWith("trackEvent")).collect(Collectors.toList()));
        assertTrue(log("YandexMetrica").contains("reportEvent level_3_completed "));
    }

    @Test
    public void consentUsersComeFromTheSimThenTheNetworkUnlessCdmaThenTheLocale() {
        int gsm = TelephonyManager.PHONE_TYPE_GSM;
        // A non-empty SIM country decides on its own: "us" gives false even with a "de" network.
        assertFalse(consentUser("us", "de", gsm));
        // With no SIM country, the network country "de" gives true.
        assertTrue(consentUser("", "de", gsm));
        // On CDMA the network country is skipped, and the default locale gives false.
        assertFalse(consentUser("", "de", TelephonyManager.PHONE_TYPE_CDMA));
        // Only the locale remains to decide, and de-DE gives true.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertTrue(consentUser("", "", gsm));
    }

    @Test
    public void consentChangesAreStoredAndPushedToEveryAdMobNetwork() {
        started();
        // -1 revokes consent: the value is stored as false and false is sent to each network.
        JNIHelper.handleConsentChanged(-1);
        idle();
        assertFalse(mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean("gdpr_consent_value", true));
        assertTrue(records().containsAll(pushed(false)));
        // The log is cleared so the next check sees only the pushes from granting.
        ShadowLog.clear();
        JNIHelper.handleConsentChanged(1);
        idle();
        assertTrue(mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean("gdpr_consent_value", false));
        assertTrue(records().containsAll(pushed(true)));
    }

    @Test
    public void storedRevokedConsentIsPushedAgainOnALaterStart() {
        // A French SIM makes this user fall under consent.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        started();
        JNIHelper.handleConsentChanged(-1);
        idle();
        ShadowLog.clear();
        // The second activity is only created, and creating it is enough to send the stored
        // revoked consent to the networks again.
        Robolectric.buildActivity(PlatformActivity.class).create();
        idle();
        assertTrue(records().containsAll(pushed(false)));
    }
}
