/*
 * Adds an impression callback to the show life cycle for interstitial ads.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface InterstitialShowListener extends AdShowListener {
    void onAdImpression(AdConfig2 adConfig);
}
