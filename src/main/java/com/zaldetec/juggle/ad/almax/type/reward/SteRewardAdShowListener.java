/*
 * Callbacks passed to the reward show methods in FiAdManager. Each receives a WAdConfig, plus an
 * error text on failure or a Boolean on close.
 */
package com.zaldetec.juggle.ad.almax.type.reward;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

public interface SteRewardAdShowListener {
    void onRewardAdShowSuccess(WAdConfig adConfig);
    void onRewardAdShowError(WAdConfig adConfig, String errorMsg);
    void onRewardAdClicked(WAdConfig adConfig);
    void onRewardAdClosed(WAdConfig adConfig,Boolean isVideoComplete);
    void onUserRewarded(WAdConfig adConfig);
}
