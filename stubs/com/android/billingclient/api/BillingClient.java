// Stand-in for the Play Billing library: an in-memory store that lists no product and holds no purchase until a test lists or pays for one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
    private static final Map<String, String> sPrices = new LinkedHashMap<>();
    private static final Set<String> sPaid = new HashSet<>();
    private static final List<Purchase> sOwned = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> sHistory = new ArrayList<>();

    private final PurchasesUpdatedListener mListener;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds with a null listener or without enablePendingPurchases; Play Billing throws in
         * both cases.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void listSku(String sku, String price) {
        sPrices.put(sku, price);
    }

    public static void markPaid(String sku) {
        sPaid.add(sku);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Always reports setup OK on the next main-loop turn, with no store service involved.
     */
    public void startConnection(BillingClientStateListener listener) {
        Log.i("BillingClient", "startConnection");
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Returns only the products a test listed with listSku, in the query's order. The type passed
     * to setType is ignored.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        Log.i("BillingClient", "querySkuDetailsAsync " + params.mSkus);
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.mSkus) {
            if (sPrices.containsKey(sku)) {
                details.add(new SkuDetails(sku, sPrices.get(sku)));
            }
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Shows no purchase screen. An owned product gives ITEM_ALREADY_OWNED, a product marked paid
     * becomes an owned purchase with history, and any other product gives USER_CANCELED. The
     * listener gets the result posted, and the call itself returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.mSkuDetails.getSku();
        Log.i("BillingClient", "launchBillingFlow " + sku);
        for (Purchase owned : sOwned) {
            if (owned.getSkus().contains(sku)) {
                post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null));
                return new BillingResult(BillingResponseCode.OK);
            }
        }
        if (sPaid.contains(sku)) {
            Purchase purchase = new Purchase(sku);
            sOwned.add(purchase);
            sHistory.add(new PurchaseHistoryRecord(purchase.getSkus(), purchase.getOriginalJson()));
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
        } else {
            post(() -> mListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String type) {
        Log.i("BillingClient", "queryPurchases " + type);
        return new Purchase.PurchasesResult(new ArrayList<>(sOwned));
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) {
        Log.i("BillingClient", "queryPurchaseHistoryAsync " + type);
        List<PurchaseHistoryRecord> records = new ArrayList<>(sHistory);
        post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Log.i("BillingClient", "consumeAsync " + params.mPurchaseToken);
        sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.mPurchaseToken));
        post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.mPurchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.i("BillingClient", "acknowledgePurchase " + params.mPurchaseToken);
        for (Purchase purchase : sOwned) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                purchase.mAcknowledged = true;
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
