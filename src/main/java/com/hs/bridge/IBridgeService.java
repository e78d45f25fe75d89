/*
 * Contract for the test-group flags that BridgeManager reads; each method answers one yes/no
 * question, and the two video retry checks take the ad format.
 */
package com.hs.bridge;

import com.hs.ads.base.AdFormat;

public interface IBridgeService {

    boolean isRewardAddCacheTest();

    boolean isInterAddCacheTest();

    boolean isVideoAdRetryLoadAfterCloseTest(AdFormat adFormat);

    boolean isVideoAdRetryLoadAfterRequestFailTest(AdFormat adFormat);

    boolean isBannerFailRetryTest();

    boolean isBannerBiddingTest();

    boolean isVideoBiddingTest();

    boolean isBannerLoadTest();

    boolean isUserValueTest();

    boolean isPreInitNetworkTest();
}
