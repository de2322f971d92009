// Stand-in for the AdMob AdColony adapter: holds the one set of AdColony app options.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {
    private static final AdColonyAppOptions sAppOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return sAppOptions;
    }
}
