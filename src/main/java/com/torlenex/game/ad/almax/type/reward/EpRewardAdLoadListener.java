package com.torlenex.game.ad.almax.type.reward;

import com.torlenex.game.ad.almax.api.PeAdConfig;

/**
 * Also receives load() calls that were refused and the 65-second timeouts, through
 * onRewardLoadFail.
 */
public interface EpRewardAdLoadListener {
    void onRewardLoadSuccess(PeAdConfig info);
    void onRewardLoadFail(String adUnitId, String errorMsg);
}
