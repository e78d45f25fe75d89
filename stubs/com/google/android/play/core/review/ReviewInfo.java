package com.google.android.play.core.review;

/** Stand-in for Play Core in-app review: the token a review flow is launched with. */
public class ReviewInfo {
    private boolean used;

    ReviewInfo() {
    }

    public static ReviewInfo create() {
        return new ReviewInfo();
    }

    boolean use() {
        boolean wasUsed = used;
        used = true;
        return !wasUsed;
    }
}
