/*
 * A no-op IRewardedAdInteractionListener for overriding only some callbacks. Beyond the
 * interstitial set it has dismissal with a completion flag and reward earned or failed callbacks;
 * the failure callback gets only a code and message, with no ad config.
 */
package com.zaldetec.juggle.ad.channels.base;

public class ChannelRewardedAdInteractionListener implements IRewardedAdInteractionListener {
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
    public void onAdDismissed(ChannelAdConfig wAdConfig, boolean isComplete) {

    }

    @Override
    public void onAdRevenue(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onUserEarnedReward(ChannelAdConfig wAdConfig) {

    }

    @Override
    public void onUserEarnedRewardFail(int code, String msg) {

    }
}
