// Stand-in for the AppMetrica (Yandex) SDK: each reported event is written to Logcat instead of sent.
package com.yandex.metrica;

import android.util.Log;

public class YandexMetrica {
    public static void reportEvent(String eventName, String jsonValue) {
        Log.i("YandexMetrica", "reportEvent " + eventName + " " + jsonValue);
    }
}
