/*
 * AppLovin MAX backend for AdManager. It starts the SDK, then creates the banner, interstitial,
 * rewarded and MREC ads with staggered delays, and implements AdManager's show, hide and query
 * hooks. Nearly all ad work is posted to mHandler, so ad objects and views are touched in order on
 * that handler's thread. One shared revenue listener reports each paid impression to Adjust and
 * Firebase, but MREC revenue is held back until that MREC is actually shown. Interstitial and
 * rewarded ads reload after they are hidden or fail to load, and the reward is handed to native
 * code only once per showing.
 */
package games.spearmint.matchinggame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;

import java.util.concurrent.TimeUnit;

public class MAXManager extends AdManager {
    static final String MAX_BANNER = "YOUR_MAX_BANNER_AD_UNIT_ID";
    static final String MAX_INTERSTITIAL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    static final String MAX_REWARDED = "YOUR_MAX_REWARDED_AD_UNIT_ID";

    /**
     * Also used to recognise MREC impressions by their ad unit id inside the revenue listener.
     */
    static final String MAX_MREC = "YOUR_MAX_MREC_AD_UNIT_ID";

    private MaxAdView mMaxBanner = null;

    private MaxAdView mMaxMREC = null;
    /**
     * True only from a finished MREC load until the next hideAgentMREC; showAgentMREC refuses to
     * show while it is false.
     */
    boolean mMRECLoaded = false;

    private MaxInterstitialAd mMaxInterstitial = null;
    /**
     * Counts consecutive interstitial load failures to drive the backoff delay; a successful load
     * or reloadAgentAdsAll resets it.
     */
    int mInterstitialRetryAttempt = 0;

    private MaxRewardedAd mMaxRewarded = null;
    int mRewardedRetryAttempt = 0;
    /**
     * Elapsed-realtime timestamp taken when a rewarded ad is shown, used by the 20-second
     * completion check.
     */
    long mRewardedStartTime = 0;
    /**
     * Cleared on each show attempt and set by the first reward delivery, so the two reward
     * callbacks together deliver only once.
     */
    boolean mRewardConsumed = false;

    /**
     * Pending MREC revenue that showAgentMREC sends and then clears; a newer MREC impression
     * overwrites any report not yet sent.
     */
    AdjustAdRevenue mAdjustMRECRevenue = null;
    Bundle mFirebaseMRECRevenue = null;

    MaxAdRevenueListener mMaxAdRevenueListener = null;

    /**
     * Set only in the SDK init callback; createBannerAd returns early until it is set.
     */
    private  boolean mInitialized = false;

    public MAXManager(GameActivity activity) {
        // mActivity is assigned before initSDK runs, because initSDK passes it to the SDK.
        mActivity = activity;

        initBase();

        initSDK();
    }

    public void initSDK() {
        // Passes an empty list to the Facebook ads data-processing settings before MAX starts.
        AdSettings.setDataProcessingOptions(new String[] { });

        AppLovinSdk.getInstance(mActivity).setMediationProvider("max");
        // Ads are created only after the SDK reports it is ready. Banner and interstitial are
        // posted at once, the rewarded ad after 2 s and the MREC after 4 s.
        AppLovinSdk.initializeSdk(mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                mInitialized = true;

                mHandler.post(() -> createBannerAd());

                mHandler.post(() -> createInterstitialAd());

                mHandler.postDelayed(() -> createRewardedAd(), 2000);

                mHandler.postDelayed(() -> createMRECAd(), 4000);
            }
        });

        mMaxAdRevenueListener = ad -> {
            double revenue = ad.getRevenue();
            // A negative revenue value produces no report at all.
            if (revenue < 0) return;

            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(AdjustConfig.AD_REV_SOURCE_APPLOVIN_MAX);
            adjustAdRevenue.setRevenue(revenue, "USD");
            adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
            adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());

            Bundle firebaseRevenueBundle = new Bundle();
            firebaseRevenueBundle.putString("ad_platform", "appLovin");
            firebaseRevenueBundle.putString("ad_source", ad.getNetworkName());
            firebaseRevenueBundle.putString("ad_format", ad.getFormat().getDisplayName());
            firebaseRevenueBundle.putString("ad_unit_name", ad.getAdUnitId());
            firebaseRevenueBundle.putDouble("value", revenue);
            firebaseRevenueBundle.putString("currency", "USD");

            // MRECs are loaded while hidden, so their revenue is stored here and reported by
            // showAgentMREC when the MREC becomes visible. The match against the ad unit id
            // ignores case.
            if (ad.getAdUnitId().equalsIgnoreCase(MAX_MREC)) {
                mAdjustMRECRevenue = adjustAdRevenue;
                mFirebaseMRECRevenue = firebaseRevenueBundle;
            } else {
                Adjust.trackAdRevenue(adjustAdRevenue);
                FirebaseAnalytics.getInstance(mActivity).logEvent("ad_impression", firebaseRevenueBundle);
            }
        };
    }

    @Override
    public void handleOnResume() {
        // Passes the activity's resume and pause on to the IronSource SDK.
        IronSource.onResume(mActivity);
    }

    @Override
    public void handleOnPause() {
        IronSource.onPause(mActivity);
    }

    void createBannerAd() {
        // Returns with no retry if ads are off, the SDK is not yet ready or there is no frame
        // layout, so mMaxBanner stays null and the show and hide calls do nothing.
        if (isAdEnabled() == false) return;

        if (mInitialized == false || mActivity == null || mActivity.getFrameLayout() == null) return;

        mMaxBanner = new MaxAdView(MAX_BANNER, mActivity);

        // The adaptive height comes in dp and is converted to pixels; getAgentBannerAdHeight
        // repeats this calculation, so the reported height matches the view.
        int height = MaxAdFormat.BANNER.getAdaptiveSize( mActivity ).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx( mActivity, height );

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mMaxBanner.setLayoutParams(layoutParams);

        // Set extra parameter to inform SDK to use our custom adaptive width
        mMaxBanner.setExtraParameter( "adaptive_banner", "true" );
        // Black background behind the banner
        mMaxBanner.setBackgroundColor( Color.BLACK );

        mActivity.getFrameLayout().addView(mMaxBanner);
        mMaxBanner.setRevenueListener(mMaxAdRevenueListener);
        mMaxBanner.loadAd();

        // The banner loads while hidden and becomes visible only in showAgentBanner.
        mMaxBanner.setVisibility(View.GONE);
    }

    @Override
    public void showAgentBanner() {
        mHandler.post(() -> {
            if (mMaxBanner == null) return;

            mMaxBanner.setVisibility(View.VISIBLE);
            // Auto-refresh runs only while the banner is visible; hideAgentBanner stops it again.
            mMaxBanner.startAutoRefresh();
        });
    }

    @Override
    public int getAgentBannerAdHeight() {
        int height = MaxAdFormat.BANNER.getAdaptiveSize( mActivity ).getHeight();
        return AppLovinSdkUtils.dpToPx( mActivity, height );
    }

    @Override
    public void hideAgentBanner() {
        mHandler.post(() -> {
            if (mMaxBanner != null) {
                mMaxBanner.setVisibility(View.GONE);
                mMaxBanner.stopAutoRefresh();
            }
        });
    }

    private void createMRECAd() {
        if (isAdEnabled() == false) return;

        // Unlike the banner, this does not check mInitialized; it relies on being posted from the
        // SDK init callback.
        if (mActivity == null || mActivity.getFrameLayout() == null) return;

        // Any exception while building the MREC leaves it null and not loaded, so showAgentMREC
        // quietly does nothing.
        try {
            mMaxMREC = new MaxAdView(MAX_MREC, MaxAdFormat.MREC, mActivity);

            // Fixed 300×250 dp MREC size, converted to pixels and placed at the bottom centre of
            // the same frame layout as the banner.
            int width = AppLovinSdkUtils.dpToPx(mActivity, 300);
            int height = AppLovinSdkUtils.dpToPx(mActivity, 250);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
            mMaxMREC.setLayoutParams(layoutParams);

            mActivity.getFrameLayout().addView(mMaxMREC);

            mMaxMREC.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    // Each load keeps the MREC hidden and stops its refresh so it waits, ready,
                    // for showAgentMREC; new loads happen only through hideAgentMREC.
                    mMaxMREC.setVisibility(View.GONE);
                    mMRECLoaded = true;

                    mMaxMREC.stopAutoRefresh();
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                }

                @Override
                public void onAdHidden(final MaxAd ad) {

                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                }

                @Override
                public void onAdExpanded(final MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(final MaxAd ad) {
                }
            });
            mMaxMREC.setRevenueListener(mMaxAdRevenueListener);

            mMaxMREC.loadAd();

            mMaxMREC.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
            mMaxMREC = null;
            mMRECLoaded = false;
        }
    }

    @Override
    public void showAgentMREC() {
        mHandler.post(() -> {
            // Shows only a loaded MREC; the held revenue is reported at most once for that
            // impression and then cleared.
            if (mMaxMREC == null || mMRECLoaded == false) return;

            mMaxMREC.setVisibility(View.VISIBLE);

            if (mAdjustMRECRevenue != null) {
                Adjust.trackAdRevenue(mAdjustMRECRevenue);
                mAdjustMRECRevenue = null;

                FirebaseAnalytics.getInstance(mActivity).logEvent("ad_impression", mFirebaseMRECRevenue);
                mFirebaseMRECRevenue = null;
            }
        });
    }

    @Override
    public void hideAgentMREC() {
        mHandler.post(() -> {
            if (mMaxMREC == null) return;

            mMaxMREC.setVisibility(View.GONE);
            // Hiding uses up the MREC: it is marked not loaded and a fresh load starts at once,
            // and onAdLoaded sets the flag again.
            mMRECLoaded = false;
            mMaxMREC.loadAd();
        });
    }

    private void createInterstitialAd() {
        if (isAdEnabled() == false) return;

        // Construction and the first load run as a further task posted to the handler.
        mHandler.post(() -> {
            mMaxInterstitial = new MaxInterstitialAd(MAX_INTERSTITIAL, mActivity);

            mMaxInterstitial.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad)
                {
                    // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                    // Reset retry attempt
                    mInterstitialRetryAttempt = 0;
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) { }

                @Override
                public void onAdClicked(final MaxAd ad) { }

                @Override
                public void onAdHidden(final MaxAd ad)
                {
                    // Interstitial ad is hidden. Pre-load the next ad
                    mHandler.post(() -> mMaxInterstitial.loadAd());
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error)
                {
                    // Interstitial ad failed to load
                    // AppLovin recommends that you retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                    mInterstitialRetryAttempt++;
                    // The delay is 2^min(6, attempts) seconds: 2 s after the first failure, 4 s
                    // after the second, and 64 s from the sixth failure on.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, mInterstitialRetryAttempt ) ) );

                    mHandler.postDelayed(() -> mMaxInterstitial.loadAd(), delayMillis);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
                {
                    // Interstitial ad failed to display. AppLovin recommends that you load the next ad.
                    mHandler.post(() -> mMaxInterstitial.loadAd());
                }
            });

            mMaxInterstitial.setRevenueListener(mMaxAdRevenueListener);

            // Load the first ad
            mMaxInterstitial.loadAd();
        });
    }

    @Override
    public void showAgentInterstitial() {
        mHandler.post(() -> {
            // Does nothing unless an ad is ready and the GL view exists. Native code is told on
            // the GL thread that an ad is showing, then the base class hook runs, then the ad is
            // shown.
            if (mMaxInterstitial != null && mMaxInterstitial.isReady()) {
                if (mActivity != null && mActivity.getGLSurfaceView() != null) {
                    mActivity.runOnGLThread(JNIHelper::handleAdShowing);

                    handleInterstitialOpened();

                    mMaxInterstitial.showAd();
                }
            }
        });
    }

    /**
     * Unlike the interstitial, this does not check isAdEnabled, so the rewarded ad is created even
     * when other ads are turned off.
     */
    void createRewardedAd() {
        mHandler.post(() -> {
            mMaxRewarded = MaxRewardedAd.getInstance(MAX_REWARDED, mActivity);

            mMaxRewarded.setListener(new MaxRewardedAdListener() {
                                         @Override
                                         public void onAdLoaded(final MaxAd ad) {
                                             // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'

                                             mRewardedRetryAttempt = 0;
                                         }

                                         @Override
                                         public void onAdDisplayed(final MaxAd ad) { }

                                         @Override
                                         public void onAdClicked(final MaxAd ad) { }

                                         @Override
                                         public void onAdHidden(final MaxAd ad) {
                                             // Rewarded ad is hidden. Pre-load the next ad
                                             mHandler.post(() -> mMaxRewarded.loadAd());
                                         }

                                         @Override
                                         public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                                             // Rewarded ad failed to load
                                             // AppLovin recommends that you retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                                             mRewardedRetryAttempt++;
                                             long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, mRewardedRetryAttempt ) ) );

                                             mHandler.postDelayed(() -> mMaxRewarded.loadAd(), delayMillis);
                                         }

                                         @Override
                                         public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                                             // Rewarded ad failed to display. AppLovin recommends that you load the next ad.
                                             mHandler.post(() -> mMaxRewarded.loadAd());
                                         }

                                         @Override
                                         public void onRewardedVideoStarted(final MaxAd ad) { }

                                         @Override
                                         public void onRewardedVideoCompleted(final MaxAd ad) {
                                                // Completion counts only if at least 20 s have
                                                // passed since showAgentRewardedAd recorded the
                                                // start; for example, at 15 s this callback grants
                                                // nothing, though onUserRewarded still can.
                                                long time = SystemClock.elapsedRealtime() - mRewardedStartTime;
                                                if (time >= 20 * 1000) {
                                                    handleRewardedAdCompleted();
                                                }
                                         }

                                         @Override
                                         public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                                             // Both this callback and video completion call the
                                             // same method, and mRewardConsumed keeps it to a
                                             // single delivery.
                                             handleRewardedAdCompleted();
                                         }
                                     }
            );

            mMaxRewarded.setRevenueListener(mMaxAdRevenueListener);

            // Load the first ad
            mMaxRewarded.loadAd();
        });
    }

    @Override
    public void showAgentRewardedAd() {
        mHandler.post(() -> {
            // Cleared on every attempt, even when no ad ends up being shown.
            mRewardConsumed = false;

            if (mMaxRewarded != null && mMaxRewarded.isReady()) {
                if (mActivity.getGLSurfaceView() != null) {
                    // The start time is recorded before showAd so the 20-second check measures
                    // from this moment.
                    mRewardedStartTime = SystemClock.elapsedRealtime();

                    handleRewardedAdStarted();

                    mActivity.runOnGLThread(JNIHelper::handleAdShowing);

                    mMaxRewarded.showAd();
                }
            }
        });
    }

    public void handleRewardedAdCompleted() {
        mHandler.post(() -> {
            // The check-and-set runs on the handler, so two reward callbacks still yield one
            // delivery; native code is told on the GL thread 300 ms later.
            if (mRewardConsumed == false) {
                mRewardConsumed = true;

                mHandler.postDelayed(() -> {
                    mActivity.runOnGLThread(JNIHelper::handleWatchVideoCompleted);
                }, 300);
            }
        });
    }

    @Override
    public boolean isAgentAdLoaded(int type) {
        // 1 means interstitial and 2 means rewarded; any other type, banner and MREC included,
        // reports false.
        if (type == 1) {
            return mMaxInterstitial != null && mMaxInterstitial.isReady();
        } else if (type == 2) {
            return mMaxRewarded != null && mMaxRewarded.isReady();
        }
        return false;
    }

    @Override
    public void reloadAgentAdsAll() {
        mHandler.post(() -> {
            // Clears both backoff counters and reloads both ads, which expects both ad objects to
            // have been created already by the init callback.
            mInterstitialRetryAttempt = 0;
            mRewardedRetryAttempt = 0;

            mMaxInterstitial.loadAd();
            mMaxRewarded.loadAd();
        });
    }

    @Override
    public void setConsent(boolean userConsent) {
        // The consent flag is passed to AppLovin's privacy settings on the handler thread.
        mHandler.post(() -> AppLovinPrivacySettings.setHasUserConsent(userConsent, mActivity) );
    }
}
