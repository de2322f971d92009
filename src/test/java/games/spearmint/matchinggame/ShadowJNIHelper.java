/*
 * A Robolectric shadow that stands in for four JNIHelper methods so tests can run them on the JVM.
 * Each call appends its name and its arguments, joined by spaces, to one static list. For example,
 * handleBannerLoaded(120) records "handleBannerLoaded 120", and tests read the list to see what
 * reached the engine.
 */
package games.spearmint.matchinggame;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of JNIHelper's native methods: records each call. */
@Implements(JNIHelper.class)
public class ShadowJNIHelper {
    /**
     * The list keeps calls in order, one string per call. Because it is static, every test in the
     * same JVM sees the same list, and this class never empties it.
     */
    static final List<String> sCalls = new ArrayList<>();

    @Implementation
    protected static void handleBannerLoaded(int nonSafeAreaHeight) {
        sCalls.add("handleBannerLoaded " + nonSafeAreaHeight);
    }

    @Implementation
    protected static void handleAdShowing() {
        sCalls.add("handleAdShowing");
    }

    @Implementation
    protected static void handleWatchVideoCompleted() {
        sCalls.add("handleWatchVideoCompleted");
    }

    @Implementation
    protected static void handlePurchaseComplete(String productId, String receipt) {
        sCalls.add("handlePurchaseComplete " + productId + " " + receipt);
    }
}
