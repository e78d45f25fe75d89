/*
 * Builds Google Mobile Ads AdError objects that carry the invalid-request code and Smaato's error
 * domain.
 */
package com.smaato.sdk.adapters.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;

/**
 * Errors the Smaato adapters hand back to Google Mobile Ads, in Smaato's error domain.
 */
public final class SMAAdError {
    public static final String ERROR_DOMAIN = "com.smaato.android.sdk";

    private SMAAdError() {
    }

    public static AdError createInvalidRequestError(String message) {
        // The message is passed through unchanged, and invalid-request is the only error kind
        // offered.
        return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, ERROR_DOMAIN);
    }
}
