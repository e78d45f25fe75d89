/*
 * Reward base class: it fixes the format to rewardAd and leaves the do* methods empty for channel
 * subclasses to override.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import app.adreport.AdEventReporter;

public abstract class RewardChannelAd extends ChannelAd {

    protected RewardShowListener rewardListener;
    protected boolean autoReloadEnabled = false;


    @Override
    public AdFormat2 getFormat() {
        return AdFormat2.rewardAd;
    }

    public RewardChannelAd(AdConfig2 config) {
        super(config);
    }

    @Override
    protected void doLoadInterstitial(String adUnitId, AdLoadListener2 loadListener) {
    }

    @Override
    protected void doShowInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener intersShowListener) {

    }

    @Override
    public void doShowReward(Activity activity, String adUnitId, AdConfig2 adConfig, RewardShowListener rewardShowListener) {
    }

    /**
     * Resets state first so loadRewardAd does not treat the old ad as ready and go to onExpired.
     * The reload runs only when shouldAutoReload allows it, reuses the stored id and listener, and
     * reports the load start.
     */
    protected void reloadAd() {
        resetState();
        if (shouldAutoReload()) {
            // 自动补位
            AdEventReporter.reportAdLoadStart(getChannel(), getFormat(), adUnitId);

            loadRewardAd(adUnitId, loadListener);
        }
    }
}
