package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): an ad that a stand-in MAX ad object loaded. */
public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    String getCreativeId();

    String getAdReviewCreativeId();

    double getRevenue();

    String getDspName();

    String getDspId();

    long getRequestLatencyMillis();

    MaxAdWaterfallInfo getWaterfall();

    String getAdValue(String key);

    String getAdValue(String key, String defaultValue);
}
