// Stand-in for the Play Billing library: a purchase made in the in-memory store, with a fresh token and JSON naming its product.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Purchase {
    private final ArrayList<String> mSkus = new ArrayList<>();
    private final String mPurchaseToken = UUID.randomUUID().toString();
    private final String mOriginalJson;
    boolean mAcknowledged;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final List<Purchase> mPurchases;

        PurchasesResult(List<Purchase> purchases) {
            mPurchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchases;
        }
    }

    Purchase(String sku) {
        mSkus.add(sku);
        try {
            mOriginalJson = new JSONObject().put("productId", sku).put("purchaseToken", mPurchaseToken).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public ArrayList<String> getSkus() {
        return mSkus;
    }

    /**
     * Always PURCHASED in this stub, whereas Play Billing can report a pending state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }
}
