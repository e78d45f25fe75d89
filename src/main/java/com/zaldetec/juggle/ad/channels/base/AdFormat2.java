/*
 * The two ad formats; managers choose which ad map to use by comparing against these.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 广告形式
 */
public enum AdFormat2 {
    interstitialAd, rewardAd
}
