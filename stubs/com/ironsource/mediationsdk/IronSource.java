// Stand-in for the ironSource SDK: consent and lifecycle calls that are only logged.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void setConsent(boolean consent) {
        Log.i("IronSource", "setConsent " + consent);
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }
}
