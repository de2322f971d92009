// Stand-in for the AdMob InMobi adapter: a GDPR consent update that is only logged.
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
        Log.i("InMobiConsent", "updateGDPRConsent " + consent.toString());
    }
}
