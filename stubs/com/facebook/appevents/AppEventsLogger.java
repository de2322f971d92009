// Stand-in for the Facebook SDK: an app events logger that writes each event to Logcat instead of sending it.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", "logEvent " + eventName);
    }
}
