// Stand-in for the AppLovin MAX SDK: an interstitial whose loads fill with an ad that shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Unlike the MAX SDK, every load here succeeds on the next main-looper turn and never reports a
 * load failure, and each show fires displayed, revenue and hidden at once without showing
 * anything.
 */
public class MaxInterstitialAd {
    private final String mAdUnitId;
    private MaxAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mReady;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        Log.i("MaxInterstitialAd", "loadAd " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            if (mListener != null)
                mListener.onAdLoaded(new MaxAd(mAdUnitId, MaxAdFormat.INTERSTITIAL));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        Log.i("MaxInterstitialAd", "showAd " + mAdUnitId);
        mReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = new MaxAd(mAdUnitId, MaxAdFormat.INTERSTITIAL);
            if (mListener != null)
                mListener.onAdDisplayed(ad);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(ad);
            if (mListener != null)
                mListener.onAdHidden(ad);
        });
    }
}
