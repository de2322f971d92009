// Stand-in for the Play In-App Review library: with no store here, the request succeeds and the flow completes showing nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        Log.i("ReviewManager", "requestReviewFlow");
        return new Task<>(true, new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("ReviewManager", "launchReviewFlow");
        return new Task<>(true, null);
    }
}
