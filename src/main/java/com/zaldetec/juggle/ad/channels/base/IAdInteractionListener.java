package com.zaldetec.juggle.ad.channels.base;

/**
 * Describe:基本行为回调
 */

public interface IAdInteractionListener {
    /**
     * 广告点击
     */
    void onAdClicked(ChannelAdConfig adConfig);

    /**
     * 广告展示
     */
    void onAdShowed(ChannelAdConfig adConfig);

    /**
     * 广告收益
     */
    void onAdRevenue(ChannelAdConfig adConfig);

    /**
     * 展示异常了
     */
    void onAdShowFailed(ChannelAdConfig adConfig, int code, String msg);
}
