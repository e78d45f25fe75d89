/*
 * A no-op IIntersAdInteractionListener, so callers override only the show, failure, click, dismiss
 * or revenue callbacks they need.
 */
package com.zaldetec.juggle.ad.channels.base;

public class ChannelIntersInteractionListener implements IIntersAdInteractionListener {

    @Override
    public void onAdShowed(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onAdShowFailed(ChannelAdConfig wAdConfig, int code, String message) {

    }

    @Override
    public void onAdClicked(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onAdDismissed(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onAdRevenue(ChannelAdConfig wAdConfig) {

    }
}
