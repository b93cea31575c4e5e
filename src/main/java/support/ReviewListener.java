package support;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

import U0.l_2;

/**
 * Receives the in-app review request: when the Play Store granted one, the review flow is shown
 * over activity; a refused request shows nothing.
 */
public final class ReviewListener implements OnCompleteListener<ReviewInfo> {
    public final Activity activity;
    public final l_2 reviewManager;
    public final int kind;

    public ReviewListener(Activity activity, l_2 reviewManager, int kind) {
        this.activity = activity;
        this.reviewManager = reviewManager;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        // getResult is read only after isSuccessful, since a failed task throws on getResult; a
        // closing activity gets no flow.
        if (activity.isFinishing() || !task.isSuccessful()) return;
        ReviewManagerFactory.create(activity).launchReviewFlow(activity, task.getResult());
    }
}
