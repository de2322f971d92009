// Stand-in for the Play Billing library: a product a test listed in the in-memory store, with its price text.
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    /**
     * Empty here; the real one gives the currency code.
     */
    public String getPriceCurrencyCode() {
        return "";
    }
}
