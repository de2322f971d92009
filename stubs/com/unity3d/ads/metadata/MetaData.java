// Stand-in for the Unity Ads SDK: metadata whose values and commits are only logged.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

public class MetaData {
    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        Log.i("MetaData", "set " + key + " " + value);
    }

    public void commit() {
        Log.i("MetaData", "commit");
    }
}
