// Stand-in for the AppLovin MAX SDK: privacy settings that are only logged.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i("AppLovinPrivacySettings", "setHasUserConsent " + hasUserConsent);
    }
}
