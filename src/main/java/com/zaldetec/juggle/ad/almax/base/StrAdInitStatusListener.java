/*
 * Callbacks of the ad layer: one init outcome with a boxed Boolean status and a message, then
 * per-ad readiness and revenue notices.
 */
package com.zaldetec.juggle.ad.almax.base;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * Hears the ad SDK init result, one ready notice per loaded ad and the revenue of each paid
 * impression, each carrying that ad's WAdConfig.
 */
public interface StrAdInitStatusListener {

    void adSDKInitResult(Boolean initStatus, String msg);

    void adReadyNotify(WAdConfig adConfig);

    void adRevenue(WAdConfig adConfig);
}
