/*
 * Tests the Play Billing flow. Products are set up in BillingClient before the app starts, and
 * purchases and restores go through JNIHelper. The tests read the consume or acknowledge tokens
 * from the BillingClient log and compare the engine's handlePurchaseComplete calls against them.
 * Failures show up as alert dialogs and toasts.
 */
package games.spearmint.matchinggame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends AppTest {
    /**
     * Lists each SKU at a price and marks it as paid, so a purchase of it completes.
     */
    private static void sell(String... skus) {
        for (String sku : skus) {
            BillingClient.listSku(sku, "$1");
            BillingClient.markPaid(sku);
        }
    }

    /**
     * Checks that the newest BillingClient log line begins with the given call, then returns the
     * rest of the line as the purchase token.
     */
    private static String token(String call) {
        List<String> calls = log("BillingClient");
        String last = calls.get(calls.size() - 1);
        assertTrue(last, last.startsWith(call));
        return last.substring(call.length());
    }

    private static String complete(String sku, String token, String payload) {
        // The engine call the app makes for a finished purchase: the purchase JSON, a space, then
        // the payload.
        return "handlePurchaseComplete {\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"} " + payload;
    }

    private static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void paidPurchasesAreConsumedOrAcknowledgedThenReachTheEngine() {
        sell("coins_pack", "remove_ads");
        BillingClient.listSku("vip", "$4.99");
        started();
        // "vip" is listed but never paid, so it never reaches the engine; only the paid SKUs
        // appear in the engine list below.
        JNIHelper.startPurchase("vip");
        JNIHelper.startPurchase("coins_pack");
        idle(500);
        String coins = token("consumeAsync ");
        // Consuming coins_pack leaves ads on.
        assertTrue(prefs().getBoolean("ad_enabled", true));

        JNIHelper.startPurchase("remove_ads");
        idle(500);
        String ads = token("acknowledgePurchase ");
        // Both paid products reach the engine with the payload "matchinggame_iap", each once its
        // token has been consumed or acknowledged.
        assertEquals(List.of(complete("coins_pack", coins, "matchinggame_iap"), complete("remove_ads", ads, "matchinggame_iap")), engine());
        // Acknowledging remove_ads turns ads off in the default preferences.
        assertFalse(prefs().getBoolean("ad_enabled", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void purchaseErrorsAreShownAsAlerts() {
        sell("remove_ads");
        start();
        JNIHelper.startPurchase("remove_ads");
        // Without idle the store connection has not come up yet, so the first purchase fails with
        // Err1.
        assertEquals("Unable to complete your purchase! Err1", alert());
        idle();
        JNIHelper.startPurchase("vip");
        // After idle the store is up, but "vip" is not listed in this test, which gives Err2.
        assertEquals("Unable to complete your purchase! Err2", alert());
        JNIHelper.startPurchase("remove_ads");
        idle(500);
        JNIHelper.startPurchase("remove_ads");
        idle();
        // Buying remove_ads a second time, after it has been acknowledged, gives the
        // already-purchased alert.
        assertEquals("Already purchased! Please try restore purchase!", alert());
    }

    @Test
    public void restoreGivesBackNonConsumablesAndConsumesOwnedConsumables() {
        sell("coins_pack", "remove_ads");
        start();
        JNIHelper.restorePurchase();
        // A restore before the store connects fails with an alert; once connected with nothing
        // owned, it gives a toast instead.
        assertEquals("Unable to restore your purchase!", alert());
        idle();
        JNIHelper.restorePurchase();
        idle();
        assertEquals("There are no purchases for restore.", ShadowToast.getTextOfLatestToast());

        JNIHelper.startPurchase("remove_ads");
        idle(500);
        String ads = token("acknowledgePurchase ");
        JNIHelper.startPurchase("coins_pack");
        // The coins_pack purchase is followed only by idle(), not idle(500), and the engine gets
        // it after the restored remove_ads, through the restore's consume.
        idle();
        JNIHelper.restorePurchase();
        idle();
        String coins = token("consumeAsync ");
        // The restored remove_ads is sent again with the same token and an empty payload.
        assertEquals(List.of(complete("remove_ads", ads, "matchinggame_iap"), complete("remove_ads", ads, ""),
                complete("coins_pack", coins, "matchinggame_iap")), engine());
        assertEquals("Your purchase/s has been restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localPriceListsTheStoresPrices() {
        BillingClient.listSku("coins_pack", "$0.99");
        BillingClient.listSku("vip", "$4.99");
        started();
        // The prices are joined as sku:price pairs separated by "&".
        assertEquals("coins_pack:$0.99&vip:$4.99", JNIHelper.getLocalPrice());
    }
}
