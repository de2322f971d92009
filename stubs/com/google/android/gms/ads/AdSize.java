// Stand-in for the AdMob SDK: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int widthDp, int heightDp) {
        mWidth = widthDp;
        mHeight = heightDp;
    }

    /**
     * The height here is always 50 dp, where AdMob works it out from the device's screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int widthDp, int maxHeightDp) {
        return new AdSize(widthDp, maxHeightDp);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeight * context.getResources().getDisplayMetrics().density);
    }
}
