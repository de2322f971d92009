/*
 * Tests the app's outside actions: the store pages, the support and data-request email choosers,
 * and haptic feedback on the GL view.
 */
package games.spearmint.matchinggame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.HapticFeedbackConstants;

import org.junit.Test;

public class MiscTest extends AppTest {
    /**
     * Checks the chooser, unwraps the email intent inside it, and checks that intent's action,
     * type and recipient.
     */
    private Intent email(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {"support@studio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return email;
    }

    /**
     * Requests the feedback through JNIHelper and returns the constant the GL surface view last
     * performed.
     */
    private int haptic(int feedback) {
        JNIHelper.performHapticFeedback(feedback);
        return shadowOf(mActivity.getGLSurfaceView()).lastHapticFeedbackPerformed();
    }

    @Test
    public void rateAppAndMoreAppsOpenTheStorePages() {
        start();
        JNIHelper.rateApp();
        Intent rate = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=games.spearmint.matchinggame", rate.getDataString());
        JNIHelper.moreApps();
        Intent more = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());
    }

    @Test
    public void supportAndMyDataOpenEmailChoosersWithTheirSubjects() throws InterruptedException {
        start();
        JNIHelper.support();
        Intent support = email(shadowOf(mActivity).getNextStartedActivity());
        // The support subject carries the app's version.
        assertEquals("Poly Craft Android(V1.0.51)", support.getStringExtra(Intent.EXTRA_SUBJECT));

        JNIHelper.requestMyData();
        Intent chooser = null;
        // The data request's chooser shows up only after work that a single idle does not finish.
        // The loop therefore sleeps and idles up to 200 × 10 ms = 2 s until the chooser is
        // started.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(10);
            idle();
            chooser = shadowOf(mActivity).getNextStartedActivity();
        }
        Intent data = email(chooser);
        assertEquals("Poly Craft - Android - Data Request", data.getStringExtra(Intent.EXTRA_SUBJECT));
        // The advertising id is taken from the AdvertisingIdClient log, and the email body ends
        // with that id.
        String id = log("AdvertisingIdClient").get(0).substring("getAdvertisingIdInfo ".length());
        assertEquals("\n\n\n\n\n-----------\n\nAD_ID: " + id, data.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void hapticFeedback1IsVirtualKeyAndAnyOtherKeyboardTap() {
        start();
        // A value of 1 maps to VIRTUAL_KEY; any other value, such as 0, maps to KEYBOARD_TAP.
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, haptic(1));
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, haptic(0));
    }
}
