/*
 * The same six callbacks as the banner listener, for MREC ads. Only a load failure lacks a config,
 * and it reports the unit id and error message instead.
 */
package com.zaldetec.juggle.ad.almax.type.merc;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * MREC callbacks, each carrying the ad's WAdConfig; a failed load carries the unit id.
 */
public interface LiMrecAdListener {
    void onAdLoaded(WAdConfig adConfig);

    void onAdLoadFailed(String adUnitId, String errorMsg);

    void onAdDisplayFailed(WAdConfig adConfig, String errorMsg);

    void onAdClicked(WAdConfig adConfig);

    void onAdExpanded(WAdConfig adConfig);

    void onAdCollapsed(WAdConfig adConfig);
}
