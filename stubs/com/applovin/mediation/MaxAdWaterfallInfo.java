package com.applovin.mediation;

import java.util.List;

/** Stand-in for the AppLovin MAX SDK (no network here): the waterfall run for one ad load. */
public interface MaxAdWaterfallInfo {
    MaxAd getLoadedAd();

    String getName();

    String getTestName();

    List<MaxNetworkResponseInfo> getNetworkResponses();

    long getLatencyMillis();
}
