// Stand-in for the Pangle (PAG) rewarded show callback: subclasses override the events they need.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

public class PAGRewardedAdInteractionCallback {
    public void onAdShowed() {
    }

    public void onAdClicked() {
    }

    public void onUserEarnedReward(PAGRewardItem rewardItem) {
    }

    public void onUserEarnedRewardFail(PAGErrorModel error) {
    }

    public void onAdDismissed() {
    }

    public void onAdShowFailed(PAGErrorModel error) {
    }
}
