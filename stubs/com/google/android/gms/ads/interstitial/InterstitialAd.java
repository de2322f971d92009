// Stand-in for the AdMob SDK: an interstitial whose loads fill with an ad that shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

public class InterstitialAd {
    private final String mAdUnitId;
    private FullScreenContentCallback mFullScreenContentCallback;
    private OnPaidEventListener mOnPaidEventListener;

    private InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Unlike AdMob, every load here succeeds on the next main-looper turn, so onAdFailedToLoad is
     * never called.
     */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        Log.i("InterstitialAd", "load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mFullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    /**
     * Showed, a zero-value paid event and dismissed all fire together in one posted step, with no
     * screen waiting for the user to close it.
     */
    public void show(Activity activity) {
        Log.i("InterstitialAd", "show " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mFullScreenContentCallback != null)
                mFullScreenContentCallback.onAdShowedFullScreenContent();
            if (mOnPaidEventListener != null)
                mOnPaidEventListener.onPaidEvent(new AdValue());
            if (mFullScreenContentCallback != null)
                mFullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
