/*
 * Receives banner ad events and routes each one to static handlers on AppActivity and to shared
 * tracking, reporting and experiment singletons. It holds only the activity passed in, which every
 * handler call uses.
 */
package org.cocos2dx.javascript;

import ad.bannerjump.AdSoundManager;
import admanager.BannerAdTracker;

import adreport.BannerReport;

import abtest.AbExperimentManager;

import admodel.AdInfo;

import banner.BannerAdListener;

class AppActivityBannerAdListener implements BannerAdListener {

    final AppActivity activity;

    AppActivityBannerAdListener(AppActivity activity) {
        this.activity = activity;
    }

    /**
     * Load failures and hide events are ignored here.
     */
    @Override
    public void onAdLoadFailed(String unitId, String errorMsg) {
    }

    @Override
    public void onAdDisplayed(AdInfo adInfo) {
        AppActivity.handleBannerDisplayed(activity, adInfo);
    }

    @Override
    public void onAdHidden(AdInfo adInfo) {

    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        // On a successful load: the tracker is told first, then the activity handler runs, the
        // load is reported, and finally the experiment event fires.
        BannerAdTracker.getInstance().onBannerLoaded(activity);
        new StringBuilder().append("banner onAdLoaded unitId=").append(adInfo.adUnit.unitId);
        AppActivity.handleBannerLoaded(activity, adInfo);
        BannerReport.reportBannerLoaded();
        //在加载成功后，触发'bannerLoaded'
        AbExperimentManager.getInstance().triggerEvent("bannerLoaded");
    }

    @Override
    public void onAdDisplayFailed(AdInfo adInfo, String errorMsg) {
        new StringBuilder().append("banner onAdDisplayFailed unitId=").append(adInfo.adUnit.unitId);
        // Passes the failed ad and the error text on, with null for the middle argument.
        AdSoundManager.getInstance().setBannerAdConfigFailed(adInfo, null, errorMsg);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        AppActivity.handleBannerClicked(activity, adInfo);
    }
}
