package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no network here): the ad formats. */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    REWARDED_INTERSTITIAL,
    NATIVE,
    APP_OPEN_AD,
    /** A format the caller could not name. */
    UNKNOWN
}
