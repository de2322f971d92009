// Stand-in for the AdColony SDK: app privacy options that are only logged.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyAppOptions {
    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        Log.i("AdColonyAppOptions", "setPrivacyFrameworkRequired " + framework + " " + required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        Log.i("AdColonyAppOptions", "setPrivacyConsentString " + framework + " " + consent);
        return this;
    }
}
