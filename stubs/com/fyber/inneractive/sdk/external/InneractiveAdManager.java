// Stand-in for the Fyber Marketplace SDK: GDPR consent calls that are only logged.
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    public static void setGdprConsent(boolean consent) {
        Log.i("InneractiveAdManager", "setGdprConsent " + consent);
    }

    public static void setGdprConsentString(String consentString) {
        Log.i("InneractiveAdManager", "setGdprConsentString " + consentString);
    }
}
