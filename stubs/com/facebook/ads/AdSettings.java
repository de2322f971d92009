// Stand-in for the Facebook Audience Network SDK: data processing options are written to Logcat instead of applied.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
        Log.i("AdSettings", "setDataProcessingOptions " + Arrays.toString(options));
    }
}
