/*
 * Runs AdMob ads for the game: an adaptive banner, a medium rectangle, an interstitial and a
 * rewarded ad, along with revenue reporting and consent for the mediated networks. The constructor
 * sets the activity and the id-source flag, then initializes MobileAds, whose callback starts
 * loading the MREC, the interstitial and the rewarded ad. Each full-screen ad is held in one
 * field: the load methods return early while it is set, the show methods null it after showing,
 * and dismissal or a failure to show triggers a reload. With fir true, unit ids come from the
 * default SharedPreferences written by FirebaseActivity, and otherwise from the constants here.
 */
package games.spearmint.matchinggame;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class GADManager extends AdManager {

    /**
     * Shared by every ad view and full-screen ad, so each paid impression is reported to Adjust
     * and Firebase Analytics in the same way.
     */
    private OnPaidEventListener mOnPaidEventListener;

    private AdView mGADBanner = null;
    private AdView mGADMREC = null;
    private InterstitialAd mGADInterstitial = null;
    private RewardedAd mGADRewarded = null;

    /**
     * True only while mGADMREC is attached to the frame layout; it stops the view from being added
     * twice and tells hideAgentMREC whether to detach it.
     */
    boolean mGADMRECShown = false;

    /**
     * Selects where unit ids come from: true reads the keys written by FirebaseActivity, with the
     * constants below as defaults.
     */
    boolean mFirebase = false;

    public GADManager(GameActivity activity, boolean fir){
        // Both fields are set before initSDK because the listener and every load path read
        // mActivity and mFirebase.
        mActivity = activity;
        mFirebase = fir;
        initBase();
        initSDK();
    }

    //========================================================
    // AD ID region
    //========================================================
    static final String GAD_BANNER = "YOUR_GAD_BANNER_UNIT_ID";
    /**
     * These built-in unit ids are also registered as Remote Config defaults by FirebaseActivity.
     */
    static final String GAD_MREC = "YOUR_GAD_MREC_UNIT_ID";
    static final String GAD_INTERSTITIAL_BIDDING = "YOUR_GAD_INTERSTITIAL_UNIT_ID";
    static final String GAD_REWARDED_FALLBACK = "YOUR_GAD_REWARDED_FALLBACK_UNIT_ID";
    static final String GAD_REWARDED_BIDDING = "YOUR_GAD_REWARDED_UNIT_ID";



    //---------------------------------------------------
    // init
    //---------------------------------------------------
    public void initSDK(){
        // Micros are divided by one million before reporting, so 2500 micros become 0.0025 in the
        // reported currency. The format and unit name are fixed strings and are not taken from the
        // ad.
        mOnPaidEventListener = adValue -> {
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
            adjustAdRevenue.setRevenue(adValue.getValueMicros()/1e6, adValue.getCurrencyCode());
            Adjust.trackAdRevenue(adjustAdRevenue);
            Bundle eventParam = new Bundle();
            eventParam.putString("ad_platform", "admob_bidding");
            eventParam.putString("ad_source", "bidding"); //bidding, fill-through, etc
            eventParam.putString("ad_format", "admob_format");
            eventParam.putString("ad_unit_name", "admob_unit");
            eventParam.putDouble("value", adValue.getValueMicros()/1e6);
            eventParam.putString("currency", adValue.getCurrencyCode());
            FirebaseAnalytics.getInstance(mActivity).logEvent("ad_impression", eventParam);
        };

        // Loads start only after initialization completes; the banner is not preloaded here and is
        // created on the first showAgentBanner call.
        MobileAds.initialize(mActivity, (InitializationStatus initializationStatus) -> {
            loadMREC();
            loadInterstitial();
            loadRewardedAd();
        });
    }

    @Override
    public void handleOnResume(){
        // IronSource is the only SDK that gets lifecycle forwarding from this class.
        IronSource.onResume(mActivity);
    }

    @Override
    public void handleOnPause() {
        IronSource.onPause(mActivity);
    }



    //---------------------------------------------------
    // banner
    //---------------------------------------------------
    @Override
    public void showAgentBanner() {
        mHandler.post( () -> {
            // Returns early when ads are disabled or there is no layout to attach to, and no view
            // is created in that case.
            if(!isAdEnabled() || mActivity == null || mActivity.getFrameLayout() == null)
                return;

            // On the reuse path the existing banner is made visible again and sent a fresh
            // request, so the wrapper and view are built only once per manager.
            if (mGADBanner != null) {
                mGADBanner.setVisibility(View.VISIBLE);
                mGADBanner.loadAd(new AdRequest.Builder().build());
                return;
            }

            final String adUnitId = mFirebase
                    ? PreferenceManager.getDefaultSharedPreferences(mActivity).getString(
                            FirebaseActivity.PARAM_GAD_BANNER_UNIT, GADManager.GAD_BANNER)
                    : GADManager.GAD_BANNER;
            mGADBanner = new AdView(mActivity);
            mGADBanner.setAdSize(getAdSize());
            mGADBanner.setAdUnitId(adUnitId);
            mGADBanner.setOnPaidEventListener(mOnPaidEventListener);
            // The wrapper spans the full width at the adaptive banner height and sits at the
            // bottom, and the banner is centered inside it.
            FrameLayout bannerWrap = new FrameLayout(mActivity);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    getAdSize().getHeightInPixels(mActivity));
            param.gravity = Gravity.BOTTOM|Gravity.CENTER;
            bannerWrap.setLayoutParams(param);
            mActivity.getFrameLayout().addView(bannerWrap);
            FrameLayout.LayoutParams bannerParam = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            bannerParam.gravity = Gravity.BOTTOM|Gravity.CENTER;
            bannerWrap.addView(mGADBanner, bannerParam);
            mGADBanner.loadAd(new AdRequest.Builder().build());
        });
    }

    /**
     * The adaptive width in dp is pixels divided by density: for example, 1080 px at density 2.625
     * gives 411.4, which the int cast truncates to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }

    @Override
    public int getAgentBannerAdHeight(){
        // The size is recomputed on each call, so the height follows the current orientation and
        // screen width.
        return getAdSize().getHeightInPixels(mActivity);
    }

    @Override
    public void hideAgentBanner() {
        mHandler.post( () -> {
            // Hiding keeps the banner view and its wrapper in the layout, whereas the MREC is
            // detached and destroyed.
            if (mGADBanner != null)
                mGADBanner.setVisibility(View.INVISIBLE);
        });
    }



    //---------------------------------------------------
    // MREC
    //---------------------------------------------------
    private void loadMREC(){
        // Each call creates and loads a fresh view without attaching it, and showAgentMREC
        // attaches it later. This method is not posted through mHandler, so it runs on whatever
        // thread calls it.
        final String adUnitId = mFirebase
                ? PreferenceManager.getDefaultSharedPreferences(mActivity).getString(
                        FirebaseActivity.PARAM_GAD_MREC_UNIT, GADManager.GAD_MREC)
                : GADManager.GAD_MREC;
        mGADMREC = new AdView(mActivity);
        mGADMREC.setAdSize(getMRECAdSize());
        mGADMREC.setAdUnitId(adUnitId);
        mGADMREC.setOnPaidEventListener(mOnPaidEventListener);
        mGADMREC.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showAgentMREC() {
        mHandler.post(() -> {
            // The ad is shown only once loading has finished and while it is not shown. If addView
            // throws, the catch drops this MREC and reloads it after 3 s.
            if (mGADMREC != null && !mGADMRECShown && !mGADMREC.isLoading() &&
                    mActivity != null && mActivity.getFrameLayout() != null) {
                try {
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    param.gravity = Gravity.BOTTOM|Gravity.CENTER;
                    mActivity.getFrameLayout().addView(mGADMREC, param);
                    mGADMRECShown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    mGADMREC = null;
                    mGADMRECShown = false;
                    mHandler.postDelayed(() -> loadMREC(), 3000);
                }
            }
        });
    }
    @Override
    public void hideAgentMREC() {
        mHandler.post( () -> {
            if (mGADMRECShown) {
                // Showing is one-shot: a shown MREC is detached and destroyed, and a new one is
                // loaded after 3 s for the next show.
                mActivity.getFrameLayout().removeView(mGADMREC);
                mGADMREC.destroy();
                mGADMREC = null;
                mHandler.postDelayed(this::loadMREC, 3000L);
            }
            // The flag is cleared even when nothing was shown, so it always ends false after a
            // hide.
            mGADMRECShown = false;
        });
    }

    private AdSize getMRECAdSize(){
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float heightPixels = outMetrics.heightPixels;
        float density = outMetrics.density;
        int width = (int) (widthPixels / density);

        // Tall portrait screens get a square inline adaptive size as wide as the screen in dp. For
        // example, 2400/1080 is about 2.22, so a 411 dp wide device gets up to 411 by 411.
        // 1920/1080 is about 1.78, which falls back to the fixed 300 by 250 rectangle, as does
        // landscape, where the ratio is below 1.
        if (heightPixels/widthPixels > 1.8)
            return AdSize.getInlineAdaptiveBannerAdSize(width, width);
        else
            return AdSize.MEDIUM_RECTANGLE;
    }



    //---------------------------------------------------
    // interstitial
    //---------------------------------------------------
    private void loadInterstitial() {
        mHandler.post( () -> {
            // Returns early when ads are disabled or an interstitial is already held, so a loaded
            // ad is not replaced. The unit id is read on each load, so a newer stored id takes
            // effect on the next load.
            if (!isAdEnabled() || mGADInterstitial != null)
                return;

            AdRequest adRequest = new AdRequest.Builder().build();
            final String adUnitId = mFirebase
                    ? PreferenceManager.getDefaultSharedPreferences(mActivity).getString(
                            FirebaseActivity.PARAM_GAD_INTER_UNIT, GADManager.GAD_INTERSTITIAL_BIDDING)
                    : GADManager.GAD_INTERSTITIAL_BIDDING;
            InterstitialAd.load(mActivity, adUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mGADInterstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Failed loads retry every 3 s with no limit, and each retry passes
                            // through the same guards.
                            mHandler.postDelayed(() -> loadInterstitial(), 3000);
                        }
                    });
        });
    }

    @Override
    public void showAgentInterstitial() {
        mHandler.post(() -> {
            if (mGADInterstitial == null || mActivity == null || mActivity.getGLSurfaceView() == null)
                return;

            // Notifies the game side through JNIHelper on the GL thread before the ad covers the
            // screen.
            mActivity.runOnGLThread(JNIHelper::handleAdShowing);
            mGADInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadInterstitial();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            loadInterstitial();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            mGADInterstitial.setOnPaidEventListener(mOnPaidEventListener);
            mGADInterstitial.show(mActivity);
            // The field is cleared right after show, so the same ad is never shown twice and its
            // guard does not block the next loadInterstitial.
            mGADInterstitial = null;
            handleInterstitialOpened();
        });
    }


    //---------------------------------------------------
    // rewarded
    //---------------------------------------------------
    void loadRewardedAd() {
        mHandler.post (()-> {
            // Loads regardless of isAdEnabled, unlike loadInterstitial.
            if (mGADRewarded != null)
                return;

            final String adUnitId = mFirebase
                    ? PreferenceManager.getDefaultSharedPreferences(mActivity).getString(
                            FirebaseActivity.PARAM_GAD_REWARDED_UNIT, GADManager.GAD_REWARDED_BIDDING)
                    : GADManager.GAD_REWARDED_BIDDING;
            RewardedAd.load(mActivity, adUnitId,
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mGADRewarded = rewardedAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mHandler.postDelayed(() -> loadRewardedAd(), 3000);
                        }
                    });
        });
    }

    @Override
    public void showAgentRewardedAd() {
        mHandler.post(() -> {
            if (mGADRewarded == null || mActivity == null || mActivity.getGLSurfaceView() == null)
                return;

            mActivity.runOnGLThread(JNIHelper::handleAdShowing);
            FullScreenContentCallback callback = new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    loadRewardedAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    loadRewardedAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {}
            };
            mGADRewarded.setFullScreenContentCallback(callback);
            mGADRewarded.setOnPaidEventListener(mOnPaidEventListener);

            // The reward callback records completion, then waits 300 ms before telling the game
            // through JNIHelper on the GL thread.
            mGADRewarded.show(mActivity, rewardItem -> {
                mActivity.trackEvent("rewarded_ad_completed", null);
                mHandler.postDelayed(() -> mActivity.runOnGLThread(JNIHelper::handleWatchVideoCompleted),
                        300);
            });
            // Follows the same one-shot rule as interstitials: the field is nulled so the dismiss
            // or fail callback can load a replacement.
            mGADRewarded = null;
            handleRewardedAdStarted();
        });
    }



    @Override
    public boolean isAgentAdLoaded(int adNum) {
        //reload any ad that is missing
        if (mGADInterstitial == null) {
            mActivity.trackEvent("interstitial_reload", "");
            mHandler.post(this::loadInterstitial);
        }
        if (mGADRewarded == null){
            mActivity.trackEvent("rewarded_reload", "");
            mHandler.post(this::loadRewardedAd);
        }

        //1 = interstitial, 2 = rewarded
        if (adNum == 1)
            return mGADInterstitial != null;
        else if (adNum == 2)
            return mGADRewarded != null;
        // Any adNum other than 1 or 2 returns false, and a missing ad returns false now even
        // though its reload was just queued.
        return false;
    }

    @Override
    public void reloadAgentAdsAll() {
        // Both held ads are discarded first so the load guards let the new loads through.
        mGADInterstitial = null;
        mGADRewarded = null;
        mHandler.post(this::loadInterstitial);
        mHandler.post(this::loadRewardedAd);
    }


    //---------------------------------------------------
    // update consent
    //---------------------------------------------------
    @Override
    public void setConsent(boolean bConsent) {
        // Pushes the same yes/no consent to each mediated network SDK. AdColony takes it as the
        // strings "1" and "0".
        mHandler.post(() -> {
            // This runs through mHandler, so consent reaches the network SDKs after setConsent
            // returns, not during the call.
            final AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
            appOptions.setPrivacyFrameworkRequired("GDPR", true);
            appOptions.setPrivacyConsentString("GDPR", bConsent ? "1" : "0");

            //applovin
            AppLovinPrivacySettings.setHasUserConsent(bConsent, mActivity);

            //ironsource
            IronSource.setConsent(bConsent);

            //unity
            MetaData metaData = new MetaData(mActivity);
            metaData.set("gdpr.consent", bConsent);
            metaData.commit();

            //vungle
            VungleConsent.updateConsentStatus(bConsent ?
                    Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT, "1.0.0");

            //inmobi
            final JSONObject consent = new JSONObject();
            try {
                consent.put("gdpr_consent_available", bConsent);
                // If put throws, the partly filled object is still passed to InMobi.
                consent.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiConsent.updateGDPRConsent(consent);

            //inneractive
            InneractiveAdManager.setGdprConsent(bConsent);
            InneractiveAdManager.setGdprConsentString("myGdprConsentString");
        });
    }
}
