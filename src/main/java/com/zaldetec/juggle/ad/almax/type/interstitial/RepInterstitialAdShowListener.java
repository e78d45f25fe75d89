/*
 * Callbacks for an interstitial's show outcome, dismissal and clicks; each passes a WAdConfig
 * describing the ad involved.
 */
package com.zaldetec.juggle.ad.almax.type.interstitial;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

public interface RepInterstitialAdShowListener {

    void onInterstitialAdShowSuccess(WAdConfig adInfo);

    void onInterstitialAdShowError(WAdConfig adInfo, String msg);

    void onInterstitialAdClosed(WAdConfig adInfo);

    void onInterstitialAdClicked(WAdConfig adInfo);
}
