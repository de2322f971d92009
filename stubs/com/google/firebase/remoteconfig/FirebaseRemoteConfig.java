// Stand-in for Firebase Remote Config: stands for the server too, whose values and reachability only tests set.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseRemoteConfig {
    private static final Map<String, String> sServerValues = new TreeMap<>();
    private static boolean sServerReachable = true;
    private static FirebaseRemoteConfig sInstance;
    private final Map<String, Object> mDefaults = new HashMap<>();
    private final Map<String, String> mActiveValues = new TreeMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public static void setServerValue(String key, String value) {
        sServerValues.put(key, value);
    }

    public static void setServerReachable(boolean reachable) {
        sServerReachable = reachable;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true, null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        mDefaults.putAll(defaults);
        return new Task<>(true, null);
    }

    /**
     * Unlike Firebase, which answers false when fetched values are already active, this returns
     * true on every successful fetch; the minimum fetch interval is ignored, and setServerValue
     * and setServerReachable exist only here for tests.
     */
    public Task<Boolean> fetchAndActivate() {
        if (!sServerReachable) {
            Log.i("FirebaseRemoteConfig", "fetchAndActivate failed");
            return new Task<>(false, null);
        }
        mActiveValues.clear();
        mActiveValues.putAll(sServerValues);
        Log.i("FirebaseRemoteConfig", "fetchAndActivate " + mActiveValues);
        return new Task<>(true, true);
    }

    public String getString(String key) {
        if (mActiveValues.containsKey(key)) {
            return mActiveValues.get(key);
        }
        if (mDefaults.containsKey(key)) {
            return String.valueOf(mDefaults.get(key));
        }
        return "";
    }
}
