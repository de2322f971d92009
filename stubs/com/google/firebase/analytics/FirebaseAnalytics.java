// Stand-in for Firebase Analytics: events and user properties are written to Logcat instead of sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Unlike Firebase, nothing is sent; each event is written to Logcat with its parameters sorted by
 * key.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + format(params));
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "setUserProperty " + name + " " + value);
    }

    private static String format(Bundle params) {
        if (params == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("{");
        for (String key : new TreeSet<>(params.keySet())) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            Object value = params.get(key);
            builder.append(key).append('=').append(value instanceof String ? "\"" + value + "\"" : String.valueOf(value));
        }
        return builder.append('}').toString();
    }
}
