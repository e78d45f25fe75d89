/*
 * A banner listener with six required callbacks. A load failure has no loaded ad, so it reports
 * the unit id and message in place of a config.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * Banner callbacks, each carrying the banner's WAdConfig; a failed load carries the unit id.
 */
public interface AlBannerAdListener {
    void onAdLoaded(WAdConfig adConfig);

    void onAdLoadFailed(String adUnitId, String errorMsg);

    void onAdDisplayFailed(WAdConfig adConfig, String errorMsg);

    void onAdClicked(WAdConfig adConfig);

    void onAdExpanded(WAdConfig adConfig);

    void onAdCollapsed(WAdConfig adConfig);
}
