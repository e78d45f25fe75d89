package com.google.android.play.core.review.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Stand-in for Play Core's fake review manager (a testing aid in the real library too): the request
 * always succeeds and a launch with a ReviewInfo completes without showing anything.
 */
public class FakeReviewManager implements ReviewManager {
    public FakeReviewManager(Context context) {
    }

    @Override
    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(ReviewInfo.create());
    }

    @Override
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return Tasks.forException(new ReviewException(ReviewException.INVALID_REQUEST));
        }
        return Tasks.forResult(null);
    }
}
