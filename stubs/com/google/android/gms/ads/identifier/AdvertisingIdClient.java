// Stand-in for the Google advertising id client: the device's id is a random UUID made once per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String sId = UUID.randomUUID().toString();

    /**
     * This works on the main thread, unlike the Google class, which throws there.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        Log.i("AdvertisingIdClient", "getAdvertisingIdInfo " + sId);
        return new Info(sId);
    }

    public static class Info {
        private final String mId;

        Info(String id) {
            mId = id;
        }

        public String getId() {
            return mId;
        }
    }
}
