// Stand-in for the Play Billing library: a record of a purchase once made in the in-memory store.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final ArrayList<String> mSkus;
    private final String mOriginalJson;

    PurchaseHistoryRecord(ArrayList<String> skus, String originalJson) {
        mSkus = skus;
        mOriginalJson = originalJson;
    }

    public ArrayList<String> getSkus() {
        return mSkus;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
