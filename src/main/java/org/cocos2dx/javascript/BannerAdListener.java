/*
 * Handles banner ad callbacks for AppActivity. When a banner loads, it refreshes the WebView,
 * reports the load to AppActivity and AdStrategyManager, and logs a "bannerLoaded" screen event.
 * Shown and clicked events are forwarded to AppActivity's static handlers, and display failures
 * are recorded with TalneTixController. Collapse and load-failure callbacks do nothing.
 */
package org.cocos2dx.javascript;

import ad.model.AdSdkSettings;
import ads.bridge.AdStrategyManager;
import app.norrelia.TalneTixController;
import app.norrelia.WebViewCleaner;
import app.monitor.ReportClient;

import listener.BannerListener;

class BannerAdListener implements BannerListener {

    /**
     * This activity is passed to the static AppActivity handlers and is held for as long as the
     * listener lives.
     */
    final AppActivity activity;

    BannerAdListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdCollapsed(AdSdkSettings ad) {
    }


    @Override
    public void onAdDisplayFailed(AdSdkSettings ad, String err) {
        new StringBuilder().append("banner onAdDisplayFailed unitId=").append(ad.bannerConfig.unitId);
        // The ad settings are converted with AppActivity.getAdqWadConfig before the error text is
        // recorded with them.
        TalneTixController.getInstance2().setShowBannerWAdConfigForFailed(AppActivity.getAdqWadConfig(ad), err);
    }

    /**
     * Load failures are not passed to TalneTixController. Only display failures are recorded
     * there.
     */
    @Override
    public void onAdLoadFailed(String cpm, String err) {
    }

    @Override
    public void onAdLoaded(AdSdkSettings ad) {
        // The WebView refresh happens before the banner is reported through callOnAdqBannerShow.
        WebViewCleaner.getInstance().refreshWebView(activity);
        new StringBuilder().append("banner onAdLoaded unitId=").append(ad.bannerConfig.unitId);
        AppActivity.callOnAdqBannerShow(activity, ad);
        AdStrategyManager.monitorBannerPerformance();
        ReportClient.getInstance().logScreen("bannerLoaded");
    }

    @Override
    public void onAdShown(AdSdkSettings ad) {
        AppActivity.callOnAdqBannerDisplayed(this.activity, ad);
    }

    @Override
    public void onAdClicked(AdSdkSettings ad) {
        AppActivity.callOnAdqBannerClick(this.activity, ad);
    }
}
