/*
 * A no-op IAdLoadListener, so each ad order can override only the load and error callbacks it
 * needs.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 适用每个订单独自需要 Listener监听实现的类
 */
public class ChannelAdLoadListener implements IAdLoadListener {

    @Override
    public void onAdLoaded(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onError(ChannelAdConfig wAdConfig, String code, int type, String message) {

    }

}
