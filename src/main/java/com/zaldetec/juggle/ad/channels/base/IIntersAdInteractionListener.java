package com.zaldetec.juggle.ad.channels.base;

/**
 * Describe: 插屏相关广告回调
 */
public interface IIntersAdInteractionListener extends IAdInteractionListener {
    /**
     * 广告消失
     */
    void onAdDismissed(ChannelAdConfig adConfig);
}
