// Stand-in for the Adjust SDK: an ad revenue record holding what the caller sets.
package com.adjust.sdk;

public class AdjustAdRevenue {
    final String mSource;
    Double mRevenue;
    String mCurrency;
    String mAdRevenueNetwork;
    String mAdRevenueUnit;
    String mAdRevenuePlacement;

    public AdjustAdRevenue(String source) {
        mSource = source;
    }

    public void setRevenue(Double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        mAdRevenueNetwork = adRevenueNetwork;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        mAdRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        mAdRevenuePlacement = adRevenuePlacement;
    }
}
