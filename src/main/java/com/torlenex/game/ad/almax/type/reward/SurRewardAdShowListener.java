/*
 * Show-phase callbacks from the rewarded adapter; onRewardAdClosed reports whether a reward
 * arrived before closing.
 */
package com.torlenex.game.ad.almax.type.reward;

import com.torlenex.game.ad.almax.api.PeAdConfig;

public interface SurRewardAdShowListener {
    void onRewardAdShowSuccess(PeAdConfig info);
    void onRewardAdShowError(PeAdConfig info, String errorMsg);
    void onRewardAdClicked(PeAdConfig info);
    void onRewardAdClosed(PeAdConfig info, Boolean isRewarded);
}
