/*
 * Keyed on AdSdkSettings rather than WAdConfig. Every implementation must handle four abstract
 * callbacks, while six lifecycle events default to doing nothing.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import ad.model.AdSdkSettings;

/**
 * Banner callbacks of the AdSdkSettings banner adapters (BannerAdAdapter, MaxBannerAdAdapter,
 * BiddingDeBannerAdAdapter): load, load failure (unit id and message), display failure and click
 * are always told; the other events have empty defaults, as not every listener uses them.
 */
public interface BannerListener {

    void onAdLoaded(AdSdkSettings adInfo);

    void onAdLoadFailed(String adUnitId, String errorMsg);

    void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg);

    void onAdClicked(AdSdkSettings adInfo);

    /**
     * Does nothing unless overridden. It is separate from the abstract onAdLoaded, so an
     * implementation that relies on it must override it explicitly.
     */
    default void onAdLoadSuccess(AdSdkSettings adInfo) {
    }

    default void onAdShown(AdSdkSettings adInfo) {
    }

    default void onAdHidden(AdSdkSettings adInfo) {
    }

    default void onAdClosed(AdSdkSettings adInfo) {
    }

    default void onAdExpanded(AdSdkSettings adInfo) {
    }

    default void onAdCollapsed(AdSdkSettings adInfo) {
    }
}
