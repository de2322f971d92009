// Stand-in for Firebase Cloud Messaging: hands out one push token per process, made locally.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String sToken = UUID.randomUUID().toString();
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public Task<String> getToken() {
        Log.i("FirebaseMessaging", "getToken " + sToken);
        return new Task<>(true, sToken);
    }
}
