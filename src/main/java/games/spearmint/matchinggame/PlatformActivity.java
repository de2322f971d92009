/*
 * Store actions added on top of BillingActivity: opening this app's store page, opening a
 * developer page, and running the in-app review flow with its outcome logged to Firebase. Each
 * action runs inside run(...).
 */
package games.spearmint.matchinggame;

import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PlatformActivity extends BillingActivity {
    @Override
    public void rateApp() {
        run(() -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        });
    }

    @Override
    public void moreApps() {
        run(() -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(i);
        });
    }

    @Override
    public void newGPLAYRateApp() {
        run(() -> {
            ReviewManager manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> infoTask = manager.requestReviewFlow();
            // The flow launches on the UI thread only if the review info request succeeded.
            // "gplay_rate_successful" is logged whenever the flow finishes, because the review API
            // does not say whether a review was actually left.
            infoTask.addOnCompleteListener(task -> {
                runOnUiThread(() -> {
                    if (task.isSuccessful()) {
                        Task<Void> flow = manager.launchReviewFlow(this, task.getResult());
                        flow.addOnCompleteListener(voidTask -> {
                            FirebaseAnalytics.getInstance(this).logEvent("gplay_rate_successful", null);
                        });
                    }
                    else {
                        FirebaseAnalytics.getInstance(this).logEvent("gplay_rate_fail", null);
                    }
                });
            });
        });
    }
}
