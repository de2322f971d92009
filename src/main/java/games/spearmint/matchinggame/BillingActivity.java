/*
 * Adds Play Billing in-app purchases to the activity chain. onCreate connects the client; once it
 * is connected, it fetches details for every inherited product SKU and caches them along with a
 * "sku:price&..." string. A non-null mSKUDetails is the readiness check for purchase, restore and
 * onResume. After a purchase, onPurchasesUpdated consumes consumable products and acknowledges the
 * rest. Each confirmed SKU then reaches handlePurchaseSuccess, which tells the native game on the
 * GL thread and turns off ads for "Remove Ads" or "VIP" product types.
 */
package games.spearmint.matchinggame;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingActivity extends FirebaseActivity implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;
    /**
     * Null until the details query succeeds, and reset to null when the service disconnects.
     */
    private List<SkuDetails> mSKUDetails = null;
    /**
     * Stays empty until the details query succeeds.
     */
    private String mLocalizedPrice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryItems();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, purchase and restore show an error alert until details are
                // fetched again.
                mSKUDetails = null;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSKUDetails != null) {
            mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        }
    }

    private void queryItems() {
        List<String> skuList = new ArrayList<>();
        // Only SKUs listed in the inherited product list are queried, so a SKU missing from it can
        // never be bought here.
        for (IProduct product : mIProducts) {
            skuList.add(product.sku);
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                mSKUDetails = list;
                mLocalizedPrice = "";
                for (SkuDetails detail : mSKUDetails) {
                    // Two details give, for example, "coins:$0.99&gems:$1.99&".
                    mLocalizedPrice += detail.getSku() + ":" + detail.getPrice() + "&";
                }
                // Removes the trailing '&' only when the text is longer than 10 characters. The
                // example above becomes "coins:$0.99&gems:$1.99".
                if (mLocalizedPrice.length() > 10) {
                    mLocalizedPrice = mLocalizedPrice.substring(0, mLocalizedPrice.length() - 1);
                }
            }
        });
    }

    @Override
    public String getLocalizedPrice() {
        return mLocalizedPrice;
    }

    @Override
    public void startPurchase(String sku) {
        run(() -> {
            if (mSKUDetails == null) {
                alert("Unable to complete your purchase! Err1");
                return;
            }

            SkuDetails detail = null;
            for (SkuDetails skuDetails : mSKUDetails) {
                // Matches the SKU ignoring case, and takes the first match.
                if (skuDetails.getSku().equalsIgnoreCase(sku)) {
                    detail = skuDetails;
                    break;
                }
            }

            if (detail == null) {
                alert("Unable to complete your purchase! Err2");
                return;
            }

            BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(detail).build();
            mBillingClient.launchBillingFlow(this, billingParams);
        });
    }

    @Override
    public void restorePurchase() {
        run(() -> {
            if (mSKUDetails == null) {
                alert("Unable to restore your purchase!");
                return;
            }
            // Only non-consumable products are restored from history, each with the record's own
            // payload and no Purchase. The toast appears only for an OK result with a non-null
            // list.
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (result, list) -> {
                run(() -> {
                    if (list != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        boolean purchased = false;
                        for (PurchaseHistoryRecord record : list) {
                            for (String sku : record.getSkus()) {
                                IProduct product = getIProduct(sku);
                                if (!product.consumable) {
                                    handlePurchaseSuccess(sku, record.getOriginalJson(), record.getDeveloperPayload(), null);
                                    purchased = true;
                                }
                            }
                        }
                        if (purchased) {
                            Toast.makeText(BillingActivity.this, "Your purchase/s has been restored", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(BillingActivity.this, "There are no purchases for restore.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            });
            // Meanwhile, the currently owned purchases are read synchronously. Any owned
            // consumable is consumed again, and each successful consume is reported to the game.
            Purchase.PurchasesResult purchaseResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> list = purchaseResult.getPurchasesList();
            if (list != null) {
                for (Purchase purchase : list) {
                    for (String sku : purchase.getSkus()) {
                        IProduct product = getIProduct(sku);
                        if (product.consumable) {
                            consumePurchase(purchase);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> list) {
        // A cancelled purchase ends quietly with no alert.
        if(result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED){
            return;
        }

        if(result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            alert("Already purchased! Please try restore purchase!");
            return;
        }

        if (list == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            alert("Unable to complete your purchase! BillingResponseCode:" + result.getResponseCode());
            return;
        }

        // Each PURCHASED entry is handled after a growing delay: 500 ms, then 1000 ms, then 1500
        // ms for three purchases. Pending entries are skipped until a later update.
        int count = 0;
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            run(() -> {
                for (String sku : purchase.getSkus()) {
                    IProduct product = getIProduct(sku);
                    // Consumables are consumed so they can be bought again. Everything else is
                    // acknowledged, which Play Billing requires to keep the purchase.
                    if (product.consumable) {
                        consumePurchase(purchase);
                    } else {
                        acknowledgePurchase(purchase);
                    }
                }
            }, 500 * (++count));
        }
    }

    private void consumePurchase(Purchase purchase) {
        run(() -> {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            // The game is told of each SKU only after the consume succeeds; a failed consume
            // reports nothing.
            mBillingClient.consumeAsync(consumeParams, (result, purchaseToken) -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (String sku : purchase.getSkus()) {
                    handlePurchaseSuccess(sku, purchase.getOriginalJson(), getString(R.string.iap_dev_payload), purchase);
                }
            });
        });
    }

    private void acknowledgePurchase(Purchase purchase) {
        run(() -> {
            // An already acknowledged purchase is reported again without calling the billing API,
            // and it is passed without its Purchase object.
            if (purchase.isAcknowledged()) {
                for (String sku : purchase.getSkus()) {
                    handlePurchaseSuccess(sku, purchase.getOriginalJson(), getString(R.string.iap_dev_payload), null);
                }
                return;
            }

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                for (String sku : purchase.getSkus()) {
                    handlePurchaseSuccess(sku, purchase.getOriginalJson(), getString(R.string.iap_dev_payload), purchase);
                }
            });
        });
    }

    private void handlePurchaseSuccess(String sku, String jsonData, String dvPayload, Purchase purchase) {
        IProduct iProduct = getIProduct(sku);

        // Native purchase handling is posted to the GL thread, where the game code runs.
        runOnGLThread(() -> {
            JNIHelper.handlePurchaseComplete(jsonData, dvPayload);
        });

        // The product type is compared ignoring case.
        if (iProduct.type.equalsIgnoreCase("Remove Ads") || iProduct.type.equalsIgnoreCase("VIP")) {
            AdManager.setNoAds();
        }

        // Only the consume and fresh-acknowledge paths pass a Purchase. For those, the cached
        // details are searched with an exact, case-sensitive SKU match, and the method stops if
        // none is found.
        if (purchase != null) {
            SkuDetails detail = null;
            for (SkuDetails skuDetails : mSKUDetails) {
                if (skuDetails.getSku().equals(sku)) {
                    detail = skuDetails;
                    break;
                }
            }

            if (detail == null) {
                return;
            }

            detail.getPriceCurrencyCode();
        }
    }
}
