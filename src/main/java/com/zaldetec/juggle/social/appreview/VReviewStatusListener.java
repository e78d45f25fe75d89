/*
 * A single-method interface, so a lambda can implement it.
 */
package com.zaldetec.juggle.social.appreview;

/**
 * Told each step of a review request: a status name (InReviewEnd, InReviewFail, Error, ...) and
 * a message.
 */
public interface VReviewStatusListener {
    void onStatus(String status, String message);
}
