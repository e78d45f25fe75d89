/*
 * A two-way load result for reward ads: success with the ad's config, or failure with a string
 * code and message.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * Load result of a reward ad: the loaded ad's WAdConfig, or the error code and message.
 */
public interface EpiRewardAdLoadListener {
    void onRewardLoadSuccess(WAdConfig adConfig);

    void onRewardLoadFail(String errCode, String errorMsg);
}
