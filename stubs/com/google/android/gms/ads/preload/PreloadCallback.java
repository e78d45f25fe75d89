package com.google.android.gms.ads.preload;

/** Stand-in for Google Mobile Ads (no network here): told when preloaded ads become available and when a buffer runs out. */
public interface PreloadCallback {
    void onAdsAvailable(PreloadConfiguration preloadConfiguration);

    void onAdsExhausted(PreloadConfiguration preloadConfiguration);
}
