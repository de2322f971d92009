/*
 * Base activity for the game that sets up data consent, analytics and support actions. On create,
 * a task-root instance decides once whether the user's country needs consent and remembers that
 * result. If it does, it applies the saved consent choice through the abstract setConsentGranted.
 * It then forwards the push token to Adjust and logs install and offline events. trackEvent sends
 * each event to Adjust, YandexMetrica and Firebase Analytics. Most work goes through run, which
 * posts to the UI thread either at once or after a delay on mHandler. The support and data-request
 * actions open an email chooser, and the data request first fetches the advertising ID off the
 * main thread.
 */
package games.spearmint.matchinggame;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.metrica.YandexMetrica;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public abstract class BaseGameActivity extends Cocos2dxActivity {
    private static final String DATA_USER_CONSENT = "data_user_consent";
    /**
     * Country codes are matched exactly, so they must be uppercase two-letter codes, as
     * getUserCountryCode returns.
     */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(
            Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE"));
    /**
     * Set to null in onDestroy, after which delayed run calls are silently dropped.
     */
    protected Handler mHandler = new Handler();
    protected boolean mDataConsentUser = false;
    private static final int CONSENT_STATUS_GRANTED = 1;
    private static final int CONSENT_STATUS_REVOKED = -1;

    public abstract void newGPLAYRateApp();

    public abstract void setConsentGranted(boolean isGranted);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the root activity of the task runs consent setup and tracking; other instances stop
        // here after super.onCreate.
        if(!isTaskRoot()) {
            return;
        }

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
        // The flag only ever changes from false to true. Once a GDPR country has been seen,
        // consent handling stays on even if the country later changes.
        mDataConsentUser = preferences.getBoolean(DATA_USER_CONSENT, false);
        if (!mDataConsentUser) {
            if (isConsentRequired()) {
                mDataConsentUser = true;
                preferences.edit().putBoolean(DATA_USER_CONSENT, true).apply();
            }
        }

        if (mDataConsentUser) {
            // If the user has never chosen, consent counts as granted.
            boolean isConsentGranted = preferences.getBoolean("gdpr_consent_value", true);
            setConsentGranted(isConsentGranted);
        }

        //Push Id
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // A failed token fetch is ignored, and Adjust simply gets no push token.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String pushId = task.getResult();
                    Adjust.setPushToken(pushId, BaseGameActivity.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        trackNewInstall();
        trackOfflineUser();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that the two-argument run becomes a no-op for any
        // later caller.
        mHandler = null;
        super.onDestroy();
    }

    public void run(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // runOnUiThread runs the task at once when the caller is already on the UI thread;
        // otherwise it posts it.
        runOnUiThread(runnable);
    }

    public void run(Runnable runnable, long delay) {
        if (mHandler == null || runnable == null) {
            return;
        }
        // Posts to the Handler created with the activity, that is, on the main looper.
        mHandler.postDelayed(runnable, delay);
    }

    public void alert(String text) {
        run(() -> {
            try {
                new AlertDialog.Builder(BaseGameActivity.this)
                        .setTitle(Constants.APP_NAME)
                        .setMessage(text)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public String getCountry() {
        // Returns "unknown" when the network country is empty or the telephony service is missing.
        // Otherwise it returns the network ISO code as given, usually lowercase, unlike
        // getUserCountryCode.
        String result = "unknown";
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String country = manager.getNetworkCountryIso();
            if (TextUtils.isEmpty(country)) {
                return result;
            }
            result = country;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void trackEvent(String eventName, String params) {
        // Adjust gets the event first, and only for the names mapped in trackAdjustEvent.
        // YandexMetrica gets the raw params string on the UI thread.
        trackAdjustEvent(eventName);
        run(() -> {  //YandexMetrica
            try {
                YandexMetrica.reportEvent(eventName, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Completing level 5 also triggers the rate-app prompt from the subclass.
        if (eventName.equalsIgnoreCase("level_5_completed")) {
            newGPLAYRateApp();
        }

        // Firebase logging runs 1000 ms later on mHandler, and is skipped entirely if the activity
        // has been destroyed by then.
        run(() -> {
            try {
                if (TextUtils.isEmpty(params)) {
                    FirebaseAnalytics.getInstance(BaseGameActivity.this).logEvent(eventName, null);
                } else {
                    // Converts the flat JSON params into a Bundle. For example,
                    // {"country":"us","level":3} gives putString("country") and putInt("level").
                    // Values of any other type, such as Long, nested objects or null, are left
                    // out. Malformed JSON throws, is caught, and no Firebase event is logged.
                    JSONObject json = new JSONObject(params);
                    Iterator<String> iterator = json.keys();
                    Bundle bundle = new Bundle();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Class<?> type = json.get(key).getClass();
                        if (type == String.class) {
                            bundle.putString(key, json.getString(key));
                        } else if (type == Integer.class) {
                            bundle.putInt(key, json.getInt(key));
                        } else if (type == Double.class) {
                            bundle.putDouble(key, json.getDouble(key));
                        } else if (type == Boolean.class) {
                            bundle.putBoolean(key, json.getBoolean(key));
                        }
                    }
                    FirebaseAnalytics.getInstance(this).logEvent(eventName, bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    public void trackAdjustEvent(String eventName) {
        run(() -> {
            try {
                // Maps known event names to fixed Adjust tokens, ignoring case. Any other name
                // keeps the empty token and sends nothing.
                String token = "";
                if (eventName.equalsIgnoreCase("level_completed")) {
                    token = "j9uiaj";
                } else if (eventName.equalsIgnoreCase("level_2_completed")) {
                    token = "a3qcs7";
                } else if (eventName.equalsIgnoreCase("level_5_completed")) {
                    token = "7dzzlq";
                } else if (eventName.equalsIgnoreCase("level_10_completed")) {
                    token = "8bruot";
                } else if (eventName.equalsIgnoreCase("level_20_completed")) {
                    token = "pekqfw";
                } else if (eventName.equalsIgnoreCase("level_35_completed")) {
                    token = "f7bdro";
                } else if (eventName.equalsIgnoreCase("level_50_completed")) {
                    token = "kid8wq";
                } else if (eventName.equalsIgnoreCase("level_100_completed")) {
                    token = "qh7469";
                } else if (eventName.equalsIgnoreCase("interstitial_ad_view")) {
                    token = "q1iacv";
                } else if (eventName.equalsIgnoreCase("rewarded_ad_view")) {
                    token = "jvmvf7";
                }
                if (!token.isEmpty()) {
                    Adjust.trackEvent(new AdjustEvent(token));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void trackContentViewOnFB() {
        run(() -> {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void trackCompletedTutorialOnFB() {
        run(() -> {
            try {
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void trackNewInstall() {
        // Uses the default preferences, a different store from the getPreferences store used for
        // consent. The new_install_tracked flag makes this run once per install.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("new_install_tracked", false)) {
            return;
        }
        String country = getCountry();
        // Produces, for example, {"country":"us","consent_user":"NO"}.
        String params = "{\"country\":\"" + country + "\",\"consent_user\":\"" + (mDataConsentUser ? "YES" : "NO") + "\"}";
        trackEvent("new_install", params);
        preferences.edit().putBoolean("new_install_tracked", true).apply();
        FirebaseAnalytics.getInstance(this).setUserProperty("country",getCountry());

        //IR,RU
        if(country.equalsIgnoreCase("ir")){
            isVPN();
            trackEvent("ir_install", params);
        }
        if(country.equalsIgnoreCase("ru")){
            isVPN();
            trackEvent("ru_install", params);
        }
    }

    private void trackOfflineUser() {
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active network, which counts as offline.
            boolean isConnected = (info != null && info.isConnectedOrConnecting());
            if (!isConnected) {
                trackEvent("offline_user", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void support() {
        // Runs on the UI thread because it starts an activity. If the version lookup fails, the
        // subject shows "V" with an empty version.
        run(() -> {
            String version = "";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] to = {"support@studio.example"};
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Android(V" + version + ")");
            startActivity(Intent.createChooser(emailIntent, ""));
        });
    }

    public void handleConsentChanged(int consentStatus) {
        run(() -> {
            SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
            // Saves true only for CONSENT_STATUS_GRANTED. Any other status saves false, but only
            // -1 also calls setConsentGranted(false).
            preferences.edit().putBoolean("gdpr_consent_value", consentStatus == CONSENT_STATUS_GRANTED).apply();

            if (consentStatus == CONSENT_STATUS_GRANTED) {
                setConsentGranted(true);
            } else if (consentStatus == CONSENT_STATUS_REVOKED) {
                setConsentGranted(false);
            }
        });
    }

    public boolean isConsentUser() {
        return mDataConsentUser;
    }

    //region My Data
    public void requestMyData() {
        run(() -> {
            MyDataTask task = new MyDataTask();
            task.execute();
        });
    }

    /**
     * Fetches the advertising ID in the background, because that lookup must not run on the main
     * thread. It then opens an email draft holding the ID on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private static class MyDataTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Uses the static GameActivity instance rather than a stored context, so that
                // instance must exist while the task runs. On failure it returns an empty ID.
                return AdvertisingIdClient.getAdvertisingIdInfo(GameActivity.getActivity().getApplicationContext()).getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String adid) {
            GameActivity activity = GameActivity.getActivity();
            activity.run(() -> {
                // Blank lines come before the ID so the user can write above it.
                String message = String.format("\n\n\n\n\n-----------\n\nAD_ID: %s", adid);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String[] to = {"support@studio.example"};
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - Android" + " - Data Request");
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                activity.startActivity(Intent.createChooser(emailIntent, ""));
            });
        }
    }
    //endregion

    //region Consent
    public String getUserCountryCode() {
        // Tries the SIM country first, then the network country (skipped on CDMA phones), and
        // finally the first locale's country. Only exact two-character codes from telephony are
        // accepted and uppercased, for example "de" becomes "DE". Any exception gives "UNKNOWN".
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            final String simCountryIso = manager.getSimCountryIso();
            if (simCountryIso != null && simCountryIso.length() == 2) {
                return simCountryIso.toUpperCase(Locale.US);
            } else if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                final String networkCountryIso = manager.getNetworkCountryIso();
                if (networkCountryIso != null && networkCountryIso.length() == 2) {
                    return networkCountryIso.toUpperCase(Locale.US);
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getContext().getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                return getContext().getResources().getConfiguration().locale.getCountry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKNOWN";
    }

    public boolean isConsentRequired() {
        String country = getUserCountryCode();
        // Consent is required only when the resolved code is one of the listed EU countries.
        return GDPR_COUNTRIES.contains(country);
    }

    //endregion

    public boolean isVPN() {
        // getActiveNetwork needs API 23, so older devices always report no VPN.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing network or null capabilities throws inside the try, and the method then
            // returns false.
            Network activeNetwork = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
