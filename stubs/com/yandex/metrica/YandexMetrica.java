// Stand-in for the AppMetrica (Yandex) SDK: the activation and each reported event are written to
// Logcat instead of sent; events reported before the activation are dropped.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

public class YandexMetrica {
    private static String sApiKey;

    public static void activate(Context context, YandexMetricaConfig config) {
        sApiKey = config.mApiKey;
        Log.i("YandexMetrica", "activate " + sApiKey);
    }

    public static void reportEvent(String eventName, String jsonValue) {
        if (sApiKey == null) {
            return;
        }
        Log.i("YandexMetrica", "reportEvent " + eventName + " " + jsonValue);
    }
}
