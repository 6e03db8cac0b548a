package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import webtools.ddm.com.webtools.ui.RateActivity;

/**
 * Kind 17: the Play in-app review request of RateActivity.requestInAppReview has completed. On
 * success the review flow is launched; otherwise the app's own rate screen opens instead.
 */
public final class CompleteListenerDispatch implements OnCompleteListener<ReviewInfo> {
    public final byte kind;
    public final Activity activity;
    public final ReviewManager reviewManager;

    public CompleteListenerDispatch(byte kind, Activity activity, ReviewManager reviewManager, boolean unused) {
        this.kind = kind;
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (kind != 17) throw new IllegalArgumentException("CompleteListenerDispatch kind " + kind);
        if (!AppUtils2.isAlive(activity)) return;
        if (task.isSuccessful() && task.getResult() != null) {
            reviewManager.launchReviewFlow(activity, task.getResult());
        } else {
            RateActivity.launchRateScreen(activity, "value_moment");
        }
    }
}
