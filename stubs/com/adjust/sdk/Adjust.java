// Stand-in for the Adjust SDK: each tracking call is written to Logcat instead of sent.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    public static void setPushToken(String token, Context context) {
        Log.i("Adjust", "setPushToken " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event.mEventToken);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i("Adjust", "trackAdRevenue " + adRevenue.mSource + " " + adRevenue.mRevenue + " " + adRevenue.mCurrency
                + " " + adRevenue.mAdRevenueNetwork + " " + adRevenue.mAdRevenueUnit + " " + adRevenue.mAdRevenuePlacement);
    }
}
