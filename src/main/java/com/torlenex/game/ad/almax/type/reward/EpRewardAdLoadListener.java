package com.torlenex.game.ad.almax.type.reward;

import com.torlenex.game.ad.almax.api.PeAdConfig;

/**
 * Also receives load() calls that were refused and the 65-second timeouts, through
 * onRewardLoadFile.
 */
public interface EpRewardAdLoadListener {
    void onRewardLoadSuccess(PeAdConfig info);
    void onRewardLoadFile(String adUnitId, String errorMsg);
}
