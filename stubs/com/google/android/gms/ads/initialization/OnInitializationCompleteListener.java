package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads (no network here): told when initialisation completes. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
