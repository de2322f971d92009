// Stand-in for the AppLovin MAX SDK: a filled ad that shows nothing and earns nothing.
package com.applovin.mediation;

public class MaxAd {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    /**
     * Always zero here, unlike real impressions.
     */
    public double getRevenue() {
        return 0;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getPlacement() {
        return null;
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }
}
