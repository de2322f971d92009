/*
 * Static bridge between native game code and the Android side. The ordinary static methods forward
 * each request to the current GameActivity or to AdManager, and a few have empty bodies. The
 * native declarations are entry points into native code that the ad manager calls on the GL thread
 * to report ad and reward events.
 */
package games.spearmint.matchinggame;

import android.view.HapticFeedbackConstants;

public class JNIHelper {
    public static int getBottomNonSafeArea() {
        // The bottom area hidden from the game is taken to be the banner's height, as AdManager
        // reports it.
        return AdManager.getBannerAdHeight();
    }

    public static void handleGameExit() { }

    public static boolean isConsentUser() {
        return GameActivity.getActivity().isConsentUser();
    }

    public static void requestMyData() {
        GameActivity.getActivity().requestMyData();
    }

    /**
     * Entry point into native code that passes the banner's height once the banner has loaded.
     */
    public static native void handleBannerLoaded(int nonSafeAreaHeight);

    public static void performHapticFeedback(int feedback) {
        // Code 1 maps to VIRTUAL_KEY; any other value, including 0, maps to KEYBOARD_TAP. The
        // feedback is performed on the GL surface view.
        int androidFeedback = feedback == 1 ? HapticFeedbackConstants.VIRTUAL_KEY : HapticFeedbackConstants.KEYBOARD_TAP;
        GameActivity.getActivity().getGLSurfaceView().performHapticFeedback(androidFeedback);
    }

    public static void scheduleDailyRewardNotif() {
        // The scheduling runs inside the activity's run(...), and the activity itself is passed as
        // the Context.
        GameActivity.getActivity().run(() -> RewardNotifManager.scheduleDailyRewardNotif(GameActivity.getActivity()));
    }

    public static void handleConsentChanged(int consent) {
        GameActivity.getActivity().handleConsentChanged(consent);
    }

    public static void showNativeAd() {
        AdManager.showMREC();
    }

    public static void hideNativeAd() {
        AdManager.hideMREC();
    }

    /**
     * In MAXManager.isAgentAdLoaded, type 1 means interstitial and type 2 means rewarded; every
     * other value returns false.
     */
    public static boolean isAdAvailable(int type) {
        return AdManager.isAdLoaded(type);
    }

    public static void showBannerAd() {
        AdManager.showBanner();
    }

    public static void hideBannerAd() {
        AdManager.hideBanner();
    }

    public static void loadInterstitialAd() { }

    public static void showInterstitialAd() {
        AdManager.showInterstitial();
    }

    public static void showRewardedVideo() {
        AdManager.showRewardedVideo();
    }

    /**
     * Called through runOnGLThread just before an interstitial or rewarded ad is shown.
     */
    public static native void handleAdShowing();

    /**
     * Called at most once per rewarded showing, 300 ms after the reward is confirmed.
     */
    public static native void handleWatchVideoCompleted();

    public static void rateApp() {
        GameActivity.getActivity().rateApp();
    }

    public static void moreApps() {
        GameActivity.getActivity().moreApps();
    }

    public static String getLocalPrice() {
        return GameActivity.getActivity().getLocalizedPrice();
    }

    public static void startPurchase(String productId) {
        GameActivity.getActivity().startPurchase(productId);
    }

    public static native void handlePurchaseComplete(String productId, String receipt);

    public static void restorePurchase() {
        GameActivity.getActivity().restorePurchase();
    }

    public static void updateUserProperty(String key, String value) { }

    public static void trackEvent(String category, String action) {
        GameActivity.getActivity().trackEvent(category, action);
    }

    public static void support() { GameActivity.getActivity().support(); }

}
