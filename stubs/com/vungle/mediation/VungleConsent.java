// Stand-in for the Vungle adapter: a consent update that is only logged.
package com.vungle.mediation;

import android.util.Log;

import com.vungle.warren.Vungle;

public class VungleConsent {
    public static void updateConsentStatus(Vungle.Consent consent, String version) {
        Log.i("VungleConsent", "updateConsentStatus " + consent + " " + version);
    }
}
