/*
 * A base game activity that tracks the single live instance, creates notification channels, loads
 * the in-app product catalog from a raw JSON resource, and reschedules a notification on every
 * resume. It exposes the frame layout for ad views and forwards consent to AdManager, leaving
 * purchases, rating, more apps and price lookup to subclasses.
 */
package games.spearmint.matchinggame;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameActivity extends BaseGameActivity  {

    private static GameActivity sGameActivity = null;
    
    protected ArrayList<IProduct> mIProducts = new ArrayList<>();
    
    //---------------------------------------------------
    // lifecycle
    //---------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is set before super.onCreate so code running during base creation can
        // already reach it through getActivity. It is cleared in onDestroy, so callers get null
        // after destruction.
        sGameActivity = this;
        super.onCreate(savedInstanceState);
        GeneralNotifManager.createNotifChannel(this);
        RewardNotifManager.createNotifChannel(this);

        loadBillingProducts();
    }

    private void loadBillingProducts() {
        try {
            // Expects a JSON array of objects with sku, title, consumable, type, price and amount,
            // and gives products ids starting from 1 in file order. A missing field or bad JSON
            // stops the loop, keeping the products parsed before it.
            InputStream is = getResources().openRawResource(R.raw.products);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String s = new String(buffer, StandardCharsets.UTF_8);
            JSONArray products = new JSONArray(s);
            for (int i = 0, len = products.length(); i < len; ++i) {
                JSONObject obj = products.getJSONObject(i);
                mIProducts.add(new IProduct(i+1,
                        obj.getString("sku"),
                        obj.getString("title"),
                        obj.getBoolean("consumable"),
                        obj.getString("type"),
                        obj.getDouble("price"),
                        obj.getInt("amount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches sku ignoring case and returns the first match, or null when none matches.
     */
    protected IProduct getIProduct(final String sku) {
        for (IProduct i : mIProducts) {
            if (i.sku.equalsIgnoreCase(sku)) {
                return i;
            }
        }
        return null;
    }

    public abstract void startPurchase(String sku);

    public static GameActivity getActivity() { return sGameActivity;
    }


    @Override
    protected void onResume() {
        super.onResume();
        
        scheduleNotif();

        // Gives focus back to the Cocos GL view after resume so that it receives input.
        if (getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance())
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sGameActivity = null;
    }


    //====================================================
    // Misc
    //====================================================
    private void scheduleNotif() {
        //cancel then restart with 24h
        GeneralNotifManager.cancelNotif(this);
        GeneralNotifManager.scheduleNotif(this,1, 24);
    }

    /**
     * Divides the longer side by the shorter, so the result is the same in either orientation: for
     * example, 1080 by 2400 gives about 2.22. From KitKat on, the real size includes the system
     * bars.
     */
    float getScreenHeightRatio(){
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            display.getRealSize(realSize);
        else
            display.getSize(realSize);

        float height = realSize.y > realSize.x ? realSize.y : realSize.x;
        float width = realSize.y > realSize.x ? realSize.x : realSize.y;
        return height/width;
    }


    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    //====================================================
    // Consent
    //====================================================
    @Override
    public void setConsentGranted(boolean bConsent){
        // Consent is only forwarded here, and AdManager handles it.
        AdManager.setGDPRConsent(bConsent);
    }


    public abstract void rateApp();

    public abstract void moreApps();

    public abstract void restorePurchase();

    public abstract String getLocalizedPrice();
}
