/*
 * Base for the app's Robolectric tests. Subclasses call start or started, drive the app through
 * JNIHelper, and move the main looper forward with idle. They read the results through log, engine
 * and prefs. Static state kept across tests is reset through reflection before each test, so no
 * earlier test's ads, store contents or remote values carry over.
 */
package games.spearmint.matchinggame;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts PlatformActivity as Android does, with the engine's side given by ShadowJNIHelper. The
 * process-wide state of the app and of the stand-ins is cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJNIHelper.class)
public abstract class AppTest {
    /**
     * One hour in milliseconds, 3,600,000, for comparing alarm trigger times.
     */
    static final long HOUR = 60 * 60 * 1000L;
    protected PlatformActivity mActivity;

    @Before
    public void clearProcess() {
        ShadowJNIHelper.sCalls.clear();
        // With the ad manager singleton cleared, the next activity builds a new one instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AdManager.class, "sAdManager", null);
        ReflectionHelpers.setStaticField(FirebaseRemoteConfig.class, "sInstance", null);
        // Remote config starts each test reachable and with no server values, so a test that wants
        // one, such as MaxTest's mediation choice, must set it before starting.
        FirebaseRemoteConfig.setServerReachable(true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FirebaseRemoteConfig.class, "sServerValues")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(MaxRewardedAd.class, "sInstances")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BillingClient.class, "sPrices")).clear();
        // The purchase stores are cleared as well as the price list, so no earlier purchase stays
        // owned or in the history.
        for (String store : new String[] {"sPaid", "sOwned", "sHistory"}) {
            ((Collection<?>) ReflectionHelpers.getStaticField(BillingClient.class, store)).clear();
        }
    }

    protected PlatformActivity start() {
        // Runs create, start and resume, but tasks these post to the main looper wait until idle
        // is called.
        mActivity = Robolectric.buildActivity(PlatformActivity.class).create().start().resume().get();
        return mActivity;
    }

    /** Starts the app and lets it settle: the store answers and the ad platform comes up. */
    protected PlatformActivity started() {
        start();
        idle();
        return mActivity;
    }

    protected static void idle() {
        // Runs every task that is already due without moving the clock, so delayed tasks stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long millis) {
        // Moves the clock forward by millis and runs each delayed task that comes due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static List<String> log(String tag) {
        // Only the message text is kept, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    protected static List<String> engine() {
        // Returns the shadow's own list rather than a copy, cleared before each test.
        return ShadowJNIHelper.sCalls;
    }

    protected SharedPreferences prefs() {
        // The app-wide default preferences, which are not the same store as the activity's own
        // getPreferences.
        return PreferenceManager.getDefaultSharedPreferences(mActivity);
    }
}
