/*
 * Four callbacks for one interstitial show. A display failure carries the ad's info together with
 * an error message.
 */
package app.ads.interstitial;

import model.AdInfo;

/**
 * Show events of an interstitial, handed to the manager's show call.
 */
public interface InterstitialAdListener {
    void onInterstitialAdDisplayed(AdInfo adInfo);

    void onInterstitialAdClosed(AdInfo adInfo);

    void onInterstitialAdClicked(AdInfo adInfo);

    void onInterstitialAdDisplayFailed(AdInfo adInfo, String errorMessage);
}
