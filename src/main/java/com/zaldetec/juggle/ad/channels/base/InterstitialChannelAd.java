/*
 * Interstitial base class: it fixes the format to interstitialAd and leaves the do* methods empty
 * for channel subclasses to override.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import app.adreport.AdEventReporter;

public abstract class InterstitialChannelAd extends ChannelAd {

    protected InterstitialShowListener showListener;

    public InterstitialChannelAd(AdConfig2 config) {
        super(config);
    }

    @Override
    public AdFormat2 getFormat() {
        return AdFormat2.interstitialAd;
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
     * Resets state first, because otherwise loadInterstitialAd would see the old ad as still ready
     * and call onExpired instead of loading. The reload runs only when shouldAutoReload allows it
     * and reuses the stored id and listener. An ad still flagged as loading gets the busy error.
     */
    protected void reloadAd() {
        resetState();
        if (shouldAutoReload()) {
            // 自动补位
            AdEventReporter.reportAdLoadStart(getChannel(), getFormat(), adUnitId);

            loadInterstitialAd(adUnitId, loadListener);
        }
    }
}
