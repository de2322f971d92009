// Stand-in for the AdMob SDK: a rewarded ad whose loads fill with an ad that shows nothing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String mAdUnitId;
    private FullScreenContentCallback mFullScreenContentCallback;
    private OnPaidEventListener mOnPaidEventListener;

    private RewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback callback) {
        Log.i("RewardedAd", "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    /**
     * Unlike AdMob, the reward is always granted and dismissal follows at once in the same posted
     * step, with no ad to watch.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Log.i("RewardedAd", "show " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mFullScreenContentCallback != null)
                mFullScreenContentCallback.onAdShowedFullScreenContent();
            if (mOnPaidEventListener != null)
                mOnPaidEventListener.onPaidEvent(new AdValue());
            rewardListener.onUserEarnedReward(new RewardItem());
            if (mFullScreenContentCallback != null)
                mFullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
