// Stand-in for the AppLovin MAX SDK: a rewarded ad, one per unit id, whose loads fill with an ad that shows nothing.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the MAX SDK, every load here succeeds on the next main-looper turn, and each show grants
 * the reward and fires hidden in the same posted step, with no ad shown and no chance to close
 * early.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final String mAdUnitId;
    private MaxRewardedAdListener mListener;
    private MaxAdRevenueListener mRevenueListener;
    private boolean mReady;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return sInstances.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void loadAd() {
        Log.i("MaxRewardedAd", "loadAd " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            mReady = true;
            if (mListener != null)
                mListener.onAdLoaded(new MaxAd(mAdUnitId, MaxAdFormat.REWARDED));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        Log.i("MaxRewardedAd", "showAd " + mAdUnitId);
        mReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAd ad = new MaxAd(mAdUnitId, MaxAdFormat.REWARDED);
            if (mListener != null)
                mListener.onAdDisplayed(ad);
            if (mRevenueListener != null)
                mRevenueListener.onAdRevenuePaid(ad);
            if (mListener != null) {
                mListener.onRewardedVideoStarted(ad);
                mListener.onRewardedVideoCompleted(ad);
                mListener.onUserRewarded(ad, new MaxReward());
                mListener.onAdHidden(ad);
            }
        });
    }
}
