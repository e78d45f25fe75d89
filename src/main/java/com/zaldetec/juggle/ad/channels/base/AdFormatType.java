package com.zaldetec.juggle.ad.channels.base;

/**
 * 广告格式类型
 */
public enum AdFormatType {
    /**
     * ADX bid reporting only branches on these two values.
     */
    interstitialAd,//插屏
    rewardAd//奖励
}
