/*
 * Adds Firebase Remote Config and ad mediation startup to the game activity. On create it sets
 * in-code defaults for the mediation choice and four ad unit ids, starts a fetch, and posts a 4
 * second fallback. Whichever finishes first starts the ad SDK through initMediationPlatform,
 * guarded by mAdInitialized. A successful fetch copies the five values into default
 * SharedPreferences, where GADManager reads unit ids when it is started with fir=true. Resume and
 * pause are forwarded to AdManager.
 */
package games.spearmint.matchinggame;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseActivity extends GameActivity {

    /**
     * These keys are shared by Remote Config and default SharedPreferences, and GADManager reads
     * the four unit keys back from preferences.
     */
    public static final String PARAM_MEDIATION = "ad_mediation";
    public static final String PARAM_GAD_BANNER_UNIT = "gad_banner_unit";
    public static final String PARAM_GAD_MREC_UNIT = "gad_mrec_unit";
    public static final String PARAM_GAD_INTER_UNIT = "gad_inter_unit";
    public static final String PARAM_GAD_REWARDED_UNIT = "gad_rewarded_unit";

    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set by the first initMediationPlatform call and not reset by any code shown here, so ads
     * start at most once per activity instance.
     */
    boolean mAdInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Network fetches are throttled to one per hour, and within that window
            // fetchAndActivate serves cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            Map<String, Object> params = new HashMap<>();
            params.put(PARAM_MEDIATION, "admob");
            params.put(PARAM_GAD_BANNER_UNIT, GADManager.GAD_BANNER);
            params.put(PARAM_GAD_MREC_UNIT, GADManager.GAD_MREC);
            params.put(PARAM_GAD_INTER_UNIT, GADManager.GAD_INTERSTITIAL_BIDDING);
            params.put(PARAM_GAD_REWARDED_UNIT, GADManager.GAD_REWARDED_BIDDING);
            mFirebaseRemoteConfig.setDefaultsAsync(params);
            fetchRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //fallback in case remote config does not arrive in time
        mHandler.postDelayed(
                () -> initMediationPlatform(false), 4*1000);

        // VPN use is only reported, with the value of getCountry placed in a hand-built JSON
        // string, and it does not change how ads start.
        if (isVPN())
            trackEvent("vpn_on",
                    "{\"country\":\"" + getCountry() + "\"}");
    }

    /**
     * mAdInitialized lets only the first caller win, either the 4 s fallback or a successful fetch;
     * the later call returns at once. With bRemote false, AdMob starts with fir=false, so cached
     * remote unit ids are not read.
     */
    private void initMediationPlatform(boolean bRemote) {
        if (mAdInitialized)
            return;
        
        mAdInitialized = true;
        if (!bRemote) {
            AdManager.startGAD(this, false);
            return;
        }
        
        // Reads the value stored by fetchRemoteConfig, and if nothing is stored the default
        // "admob" selects AdMob.
        String agent = PreferenceManager.getDefaultSharedPreferences(this).
                getString(PARAM_MEDIATION, "admob");
        // The match ignores case, so "AdMob" also selects AdMob, and any other value starts MAX
        // instead.
        if (agent.equalsIgnoreCase("admob")) {
            AdManager.startGAD(this, true);
            trackEvent("admob_init", "");
            trackEvent("ad_mediation", "{\"agent\":\"admob\"}");
            trackEvent("ad_mediation_admob", "");
            FirebaseAnalytics.getInstance(this).setUserProperty("ad_mediation", "admob");
        }
        else {
            AdManager.startMAX(this);
            trackEvent("max_init", "");
            trackEvent("ad_mediation", "{\"agent\":\"max\"}");
            trackEvent("ad_mediation_max", "");
            FirebaseAnalytics.getInstance(this).setUserProperty("ad_mediation", "max");
        }
    }

    private void fetchRemoteConfig() {
        // fetchAndActivate fetches and activates in one step, so the getString calls below see the
        // new values. The listener is bound to this activity and is dropped if the activity stops
        // first.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    try {
                        // A failed fetch writes nothing and leaves it to the 4 second fallback to
                        // start ads with the built-in unit ids.
                        if (task.isSuccessful()) {

                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(PARAM_MEDIATION, mFirebaseRemoteConfig.getString(PARAM_MEDIATION));
                            editor.putString(PARAM_GAD_BANNER_UNIT, mFirebaseRemoteConfig.getString(PARAM_GAD_BANNER_UNIT));
                            editor.putString(PARAM_GAD_MREC_UNIT, mFirebaseRemoteConfig.getString(PARAM_GAD_MREC_UNIT));
                            editor.putString(PARAM_GAD_INTER_UNIT, mFirebaseRemoteConfig.getString(PARAM_GAD_INTER_UNIT));
                            editor.putString(PARAM_GAD_REWARDED_UNIT, mFirebaseRemoteConfig.getString(PARAM_GAD_REWARDED_UNIT));
                            // apply writes to disk asynchronously, but the in-memory preferences
                            // already hold the new values, so the initMediationPlatform call right
                            // after it reads them.
                            editor.apply();

                            initMediationPlatform(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause();
    }

}
