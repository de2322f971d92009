// Stand-in for the AdMob SDK: a banner view whose loads fill with an ad that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize mAdSize;
    private String mAdUnitId;
    private OnPaidEventListener mOnPaidEventListener;
    private boolean mLoading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        mOnPaidEventListener = listener;
    }

    /**
     * Unlike AdMob, each load reports a paid event worth zero on the next main-looper turn, even
     * though nothing is shown.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + mAdUnitId);
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoading = false;
            if (mOnPaidEventListener != null)
                mOnPaidEventListener.onPaidEvent(new AdValue());
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void destroy() {
        Log.i("AdView", "destroy " + mAdUnitId);
    }
}
