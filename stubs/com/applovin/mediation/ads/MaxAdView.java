// Stand-in for the AppLovin MAX SDK: a banner or MREC view whose loads fill with an ad that shows nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final String mAdUnitId;
    private final MaxAdFormat mFormat;
    private MaxAdViewAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        mAdUnitId = adUnitId;
        mFormat = format;
    }

    public void setExtraParameter(String key, String value) {
        Log.i("MaxAdView", "setExtraParameter " + key + " " + value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /**
     * Every load succeeds on the next main-loop turn with an ad that has zero revenue, and revenue
     * is reported right away. The SDK instead loads over the network and can fail.
     */
    public void loadAd() {
        Log.i("MaxAdView", "loadAd " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = new MaxAd(mAdUnitId, mFormat);
            if (mListener != null)
                mListener.onAdLoaded(ad);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(ad);
        });
    }

    /**
     * Only logs here; no refresh ever happens.
     */
    public void startAutoRefresh() {
        Log.i("MaxAdView", "startAutoRefresh " + mAdUnitId);
    }

    public void stopAutoRefresh() {
        Log.i("MaxAdView", "stopAutoRefresh " + mAdUnitId);
    }
}
