/*
 * Runnable that asks the ErrorReporter's adLoader to preload a reward ad; failure sends
 * "rewardFail" to the script "rewardCallback" and calls onAdLoadFail, while success only calls
 * onAdLoadSuccess.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;

import adcallback.AdLoadCallback;

class RewardAdPreloadTask implements Runnable {
    RewardAdPreloadTask() {}

    @Override
    public void run() {
        adloader.ErrorReporter.adLoader.preloadReward(AppActivity.app, new AdLoadCallback() {
            @Override
            public void onLoadFail(String adChannel, String errorMsg) {
                AppActivity.evalString("rewardCallback", "rewardFail");
                AppActivity.onAdLoadFail(adChannel, errorMsg);
            }

            @Override
            public void onLoadSuccess(AdBaseConfig config) {
                AppActivity.onAdLoadSuccess(config);
            }
        });
    }

}
