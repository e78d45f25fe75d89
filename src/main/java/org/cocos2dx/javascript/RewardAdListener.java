/*
 * Forwards reward load results: failure sends "rewardFail" to the script "rewardCallback" before
 * onAdLoadFail, and success goes to onAdLoadSuccess.
 */
package org.cocos2dx.javascript;

import ad.model.AdSdkSettings;

class RewardAdListener implements app.reward.RewardAdListener {
    RewardAdListener() {}

    @Override
    public void onLoadFail(String adChannel, String errorMsg) {
        AppActivity.evalString("rewardCallback", "rewardFail");
        AppActivity.onAdLoadFail(adChannel, errorMsg);
    }

    @Override
    public void onLoadSuccess(AdSdkSettings config) {
        AppActivity.onAdLoadSuccess(config);
    }

}
