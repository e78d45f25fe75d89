/*
 * Reports an interstitial load outcome: success with the ad's config, or failure with a string
 * error code and message.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * Load result of an interstitial ad: the loaded ad's WAdConfig, or the error code and message.
 */
public interface PluInterstitialAdLoadListener {
    void onInterstitialLoadSuccess(WAdConfig adConfig);

    void onInterstitialLoadFail(String errCode, String errorMsg);
}
