package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;

import adcallback.AdLoadCallback;

/**
 * On failure, JS is told "rewardFail" before the failure is reported. On success, only the config
 * is forwarded.
 */
class RewardAdListener implements AdLoadCallback {
    RewardAdListener() {}

    @Override
    public void onLoadFail(String adChannel, String errorMsg) {
        AppActivity.evalString("rewardCallback", "rewardFail");
        AppActivity.onAdLoadFail(adChannel, errorMsg);
    }

    @Override
    public void onLoadSuccess(AdBaseConfig config) {
        AppActivity.onAdLoadSuccess(config);
    }

}
