package com.hs.adx.hella.fullscreen;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.internal.AdData;

/**
 * Callbacks for one fullscreen ad's lifecycle. Load and show failures carry an AdError. Every
 * event after the ad is shown carries the AdData of that ad.
 */
public interface FullScreenAdListener {
    /**
     * fullscreen ad is loaded
     */
    void onFullScreenAdLoaded();

    /**
     * fullscreen ad is failed to load
     */
    void onFullScreenAdFailed(AdError adError);

    /**
     * fullscreen ad show error
     */
    void onFullScreenAdShowError(AdError adError);

    /**
     * fullscreen ad is shown
     */
    void onFullScreenAdShow(AdData adData);

    /**
     * fullscreen ad calls when ad was clicked
     */
    void onFullScreenAdClicked(AdData adData);

    /**
     * fullscreen ad reports revenue
     */
    void onFullScreenAdRevenue(AdData adData);

    /**
     * call when reward ad was rewarded
     */
    void onFullScreenAdRewarded(AdData adData);

    /**
     * fullscreen ad is dismissed
     */
    void onFullScreenAdDismiss(AdData adData);
}
