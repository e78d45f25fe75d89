package com.zaldetec.juggle.ad.channels.base;

/**
 * Describe:广告加载监听器
 */

public interface IAdLoadListener {
    /**
     * 广告加载成功了。
     */
    void onAdLoaded(ChannelAdConfig adConfig);

    /**
     * 加载广告失败
     */
    void onError(ChannelAdConfig adConfig,String adUnitId,int code, String message);

}
