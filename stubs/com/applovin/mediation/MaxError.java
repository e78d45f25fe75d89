package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): why an ad failed to load or show. */
public interface MaxError {
    int getCode();

    String getMessage();

    int getMediatedNetworkErrorCode();

    String getMediatedNetworkErrorMessage();

    MaxAdWaterfallInfo getWaterfall();

    long getRequestLatencyMillis();
}
