package com.zaldetec.juggle.ad.channels.base;

/**
 * Describe:激励视频回调接口
 */

public interface IRewardedAdInteractionListener extends IAdInteractionListener {
    /**
     * 广告消失
     */
    void onAdDismissed(ChannelAdConfig adConfig, boolean earnReward);

    /**
     * 用户获得奖励
     */
    void onUserEarnedReward(ChannelAdConfig adConfig);

    /**
     * 用户获得奖励失败
     */
    void onUserEarnedRewardFail(int errCode, String errMsg);
}
