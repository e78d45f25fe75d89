/*
 * Load outcome callback; ChannelAd implements it to update its state before forwarding.
 */
package com.zaldetec.juggle.ad.channels.base;

public interface AdLoadListener2 {
    void onAdLoadError2(AdConfig2 adInfo, String adUnitId, int code, String msg);
    void onAdLoaded2(AdConfig2 adInfo);
}
