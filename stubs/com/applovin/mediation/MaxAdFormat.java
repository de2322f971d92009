// Stand-in for the AppLovin MAX SDK: an ad format.
package com.applovin.mediation;

import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String mDisplayName;

    private MaxAdFormat(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * Fixes the height at 50 dp, while the SDK computes an adaptive height.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size((int) (metrics.widthPixels / metrics.density), 50);
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
