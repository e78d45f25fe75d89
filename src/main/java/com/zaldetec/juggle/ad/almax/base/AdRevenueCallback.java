/*
 * Receives an SDK start result with a reason, plus close and paid events carrying AdSdkSettings.
 */
package com.zaldetec.juggle.ad.almax.base;

import ad.model.AdSdkSettings;

public interface AdRevenueCallback {
    void onResult(Boolean success, String reason);

    void onAdClosed(AdSdkSettings adInfo);

    // 收益回传回调
    void onAdPaid(AdSdkSettings adInfo);
}
