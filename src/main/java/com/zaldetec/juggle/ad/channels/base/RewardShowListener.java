/*
 * Adds reward outcome callbacks, including a failure with code and message, to the show life
 * cycle.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface RewardShowListener extends AdShowListener {
    void onRewardVerify(AdConfig2 adConfig2, boolean isSuccess);
    void onRewardEarned(AdConfig2 adConfig2);
    void onUserEarnedRewardFail(int code, String msg);
}
