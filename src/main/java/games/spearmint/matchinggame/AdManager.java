/*
 * Holds one process-wide ad agent behind static calls the game makes. The first call to startGAD
 * or startMAX creates the agent, and later start calls are ignored. Every other static method
 * forwards to the matching abstract agent method; if no agent has been started it does nothing, or
 * returns 0 or false. Subclasses supply the banner, MREC, interstitial and rewarded behaviour. The
 * base class keeps the saved ad-enabled flag and posts ad-view analytics to the activity through
 * its Handler.
 */
package games.spearmint.matchinggame;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

public abstract class AdManager {
    /**
     * Stays false until initBase reads the saved value, so a subclass that skips initBase reports
     * ads as disabled.
     */
    private boolean mAdEnabled = false;
    protected GameActivity mActivity = null;
    /**
     * Created on the thread that constructs the manager, so posted work runs on that thread's
     * looper.
     */
    public Handler mHandler = new Handler();
    private SharedPreferences mPreferences = null;

    //region Static Methods
    private static AdManager sAdManager = null;

    public static void startGAD(GameActivity activity, boolean enableTestMode) {
        if (sAdManager == null) {
            sAdManager = new GADManager(activity, enableTestMode);
        }
    }

    public static void startMAX(GameActivity activity) {
        if (sAdManager == null) {
            sAdManager = new MAXManager(activity);
        }
    }

    public static void showBanner() {
        if (sAdManager != null) {
            sAdManager.showAgentBanner();
        }
    }

    public static void hideBanner() {
        if (sAdManager != null) {
            sAdManager.hideAgentBanner();
        }
    }

    /**
     * Returns 0 when no agent exists, so callers can lay out the screen as if there were no
     * banner.
     */
    public static int getBannerAdHeight() {
        if (sAdManager != null) {
            return sAdManager.getAgentBannerAdHeight();
        }
        return 0;
    }

    public static void showMREC() {
        if (sAdManager != null) {
            sAdManager.showAgentMREC();
        }
    }

    public static void hideMREC() {
        if (sAdManager != null) {
            sAdManager.hideAgentMREC();
        }
    }

    public static void showInterstitial() {
        if (sAdManager != null) {
            sAdManager.showAgentInterstitial();
        }
    }

    public static void showRewardedVideo() {
        if (sAdManager != null) {
            sAdManager.showAgentRewardedAd();
        }
    }

    /**
     * The meaning of index is defined by each subclass's isAgentAdLoaded.
     */
    public static boolean isAdLoaded(int index) {
        if (sAdManager != null) {
            return sAdManager.isAgentAdLoaded(index);
        }
        return false;
    }

    public static void reloadAdsAll() {
        if (sAdManager != null) {
            sAdManager.reloadAgentAdsAll();
        }
    }

    public static void setGDPRConsent(boolean isConsentGranted) {
        if (sAdManager != null) {
            sAdManager.setConsent(isConsentGranted);
        }
    }

    /**
     * Does nothing before an agent is started, so ad removal is neither applied nor saved through
     * this path until then.
     */
    public static void setNoAds() {
        if (sAdManager != null) {
            sAdManager.removeAds();
        }
    }

    public static void onResume() {
        if (sAdManager != null) {
            sAdManager.handleOnResume();
        }
    }

    public static void onPause() {
        if (sAdManager != null) {
            sAdManager.handleOnPause();
        }
    }
    //endregion

    protected void initBase() {
        // mActivity must be set before this call. The flag defaults to true, so a fresh install
        // shows ads until removeAds writes false.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mAdEnabled = mPreferences.getBoolean("ad_enabled", true);
    }

    public boolean isAdEnabled() {
        return mAdEnabled;
    }

    public void handleInterstitialOpened() {
        mHandler.post(() -> {
            // Builds the JSON by hand, for example {"country":"us"}. The country text is inserted
            // without escaping.
            String params = "{\"country\":\"" + mActivity.getCountry() + "\"}";
            mActivity.trackEvent("interstitial_ad_view", params);
            mActivity.trackContentViewOnFB();
        });
    }

    public void handleRewardedAdStarted() {
        mHandler.post(() -> {
            String params = "{\"country\":\"" + mActivity.getCountry() + "\"}";
            mActivity.trackEvent("rewarded_ad_view", params);
            mActivity.trackContentViewOnFB();
        });
    }

    public void removeAds() {
        mHandler.post(()->{
            // The in-memory flag and the saved preference change together on the handler thread,
            // so the next initBase also reads false.
            mAdEnabled = false;
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("ad_enabled", false);
            editor.apply();
        });
    }

    public abstract void handleOnResume();

    public abstract void handleOnPause();

    public abstract int getAgentBannerAdHeight();

    public abstract void showAgentBanner();

    public abstract void hideAgentBanner();

    public abstract void showAgentMREC();

    public abstract void hideAgentMREC();

    public abstract void showAgentInterstitial();

    public abstract void showAgentRewardedAd();

    public abstract boolean isAgentAdLoaded(int index);

    public abstract void reloadAgentAdsAll();

    public abstract void setConsent(boolean isConsentGranted);
}
