package com.applovin.sdk;

/** Stand-in for an ad loaded by the AppLovin SDK's direct (non-MAX) ad service. */
public interface AppLovinAd {
    long getAdIdNumber();

    String getZoneId();

    AppLovinAdSize getSize();

    boolean isVideoAd();
}
