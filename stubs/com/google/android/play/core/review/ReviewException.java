package com.google.android.play.core.review;

/** Stand-in for Play Core in-app review: why a review request failed. */
public class ReviewException extends RuntimeException {
    public static final int PLAY_STORE_NOT_FOUND = -1;
    public static final int INVALID_REQUEST = -2;
    public static final int INTERNAL_ERROR = -100;

    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
