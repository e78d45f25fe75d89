/*
 * Callbacks for a shown ad's life cycle; onAdShowFailed also covers show-before-load and an
 * invalid activity.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 广告展示/关闭监听接口
 */
public interface AdShowListener {
    void onAdShown(AdConfig2 adInfo);
    void onAdClosed(AdConfig2 adInfo);
    void onAdShowFailed(AdConfig2 adInfo, int code, String msg);
    void onAdClicked(AdConfig2 adInfo);
}
