// Stand-in for the AppLovin MAX SDK: the SDK entry point, which only logs and reports initialization.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk sInstance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        if (sInstance == null)
            sInstance = new AppLovinSdk();
        return sInstance;
    }

    public void setMediationProvider(String provider) {
        Log.i("AppLovinSdk", "setMediationProvider " + provider);
    }

    /**
     * Unlike the real SDK, nothing is contacted: the listener is always told of success with an
     * empty configuration on the next main-looper turn.
     */
    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.i("AppLovinSdk", "initializeSdk");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
