// Stand-in for the Adjust SDK: the start and each tracking call are written to Logcat instead of
// sent; events and ad revenue tracked before the start are dropped.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    private static String sAppToken;

    public static void onCreate(AdjustConfig config) {
        sAppToken = config.mAppToken;
        Log.i("Adjust", "onCreate " + sAppToken + " " + config.mEnvironment);
    }

    public static void setPushToken(String token, Context context) {
        Log.i("Adjust", "setPushToken " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        if (sAppToken == null) {
            return;
        }
        Log.i("Adjust", "trackEvent " + event.mEventToken);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (sAppToken == null) {
            return;
        }
        Log.i("Adjust", "trackAdRevenue " + adRevenue.mSource + " " + adRevenue.mRevenue + " " + adRevenue.mCurrency
                + " " + adRevenue.mAdRevenueNetwork + " " + adRevenue.mAdRevenueUnit + " " + adRevenue.mAdRevenuePlacement);
    }
}
