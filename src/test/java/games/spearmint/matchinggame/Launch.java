package games.spearmint.matchinggame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: `mvn -q test -Dtest=Launch` brings PlatformActivity up under Robolectric and
 * prints Logcat, where the stand-ins record what reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @BeforeClass
    public static void printLogcat() {
        // Each log line is printed to stdout as it is written. This is set once for the class.
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        Robolectric.buildActivity(PlatformActivity.class).create().start().resume();
        // Runs five seconds of main looper time, so delayed start-up work also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
