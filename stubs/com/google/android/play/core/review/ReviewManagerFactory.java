package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Core in-app review. The review flow needs the Play Store app: without it on
 * the device the request fails with PLAY_STORE_NOT_FOUND. A launch completes when the (Play
 * Store's) flow ends, never telling whether the user reviewed; a ReviewInfo is good for one launch.
 */
public final class ReviewManagerFactory {
    private static final String PLAY_STORE = "com.android.vending";

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(final Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                try {
                    context.getPackageManager().getPackageInfo(PLAY_STORE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
                }
                return Tasks.forResult(ReviewInfo.create());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return launch(reviewInfo);
            }
        };
    }

    static Task<Void> launch(ReviewInfo reviewInfo) {
        if (reviewInfo == null || !reviewInfo.use()) {
            return Tasks.forException(new ReviewException(ReviewException.INVALID_REQUEST));
        }
        // Completes at once and shows nothing, and the activity is ignored; Play Core's launch
        // opens the Play Store's in-app review dialog.
        return Tasks.forResult(null);
    }
}
