/*
 * Handles interstitial show, click and error events by updating ADStatusHelper and AppActivity,
 * and passes closing to adQulityCloseInterstitialByAdWayNum with the stored sceneId. A show error
 * triggers one of two recovery steps chosen by AbTestFlags: showLoad when the max-interstitial
 * flag is on and no loader is busy, or, when only the quality flag is on, a fallback load posted
 * to TaskScheduler. AbTestFlags.initialized is checked before and set after each fallback load,
 * both in that posted task and in the show-success task.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;
import fallback.FallbackLoader;

import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskScheduler;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

import ads.interstitial.InterstitialAd;
import ads.interstitial.AdSdkConfig;
import interstitial.InterstitialShowListener;
import ads.interstitial.TwoOrnInterstitialAdMaxManager;

import impression.AdImpressionTracker;

import org.cocos2dx.javascript.model.AbTestFlags;

import talnetix.TalneTixTracker;

class QualityInterstitialListener implements InterstitialShowListener{
    final String sceneId;

    QualityInterstitialListener(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Sets AbTestFlags.initialized after loading, so later show errors and successes do not load the fallback
     * again.
     */
    private static void initInterstitialFallback() {
        FallbackLoader.load(AppActivity.app);
        AbTestFlags.initialized = true;
    }

    private static void reportInsertShowContext(AdBaseConfig config) {
        String tag = DemokApplication.pendingTag + "_insert_" + config.appId;
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AppActivity.callUploadIntertimes();
        // The show-success task also loads the fallback when the quality flag is on and no earlier
        // load has set initialized.
        if (AbTestFlags.isQualityEnabled()) {
            if (!AbTestFlags.initialized) {
                FallbackLoader.load(AppActivity.app);
                AbTestFlags.initialized = true;
            }
        }
    }

    @Override
    public void onShowSuccess(AdBaseConfig config) {
        TaskScheduler.getInstance().post(() -> reportInsertShowContext(config));
        AppActivity.closeBanner();
        ADStatusHelper.getInstance().onAdShowSuccess(config);
        AppActivity.onAdShowSuccess(config);
        AdImpressionTracker.track(config);
    }

    @Override
    public void onShowError(AdBaseConfig config, String error) {
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalStringFill("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "0")
                    .put("sceneId", sceneId)
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        ADStatusHelper.getInstance().onAdShowError();
        // When the max-interstitial flag is on, the quality fallback is not attempted here at all.
        if (AbTestFlags.isMaxInterstitialEnabled()) {
            // showLoad runs only if the max manager, InterstitialAd and AdSdkConfig all report
            // that they are not loading.
            if (!TwoOrnInterstitialAdMaxManager.getInstance().getLoading()
                    && !InterstitialAd.getInstance().isLoading()
                    && !AdSdkConfig.getInstance().isLoading()) {
                AppActivity.showLoad();
            }
        } else if (AbTestFlags.isQualityEnabled() && !AbTestFlags.initialized) {
            TaskScheduler.getInstance().post(() -> initInterstitialFallback());
        }
        // Reports the config's sourceName to TalneTixTracker for each show error, before the
        // activity's failure hook.
        TalneTixTracker.report(AppActivity.app, config.sourceName);
        AppActivity.onAdShowFail(config, error);
    }

    @Override
    public void onClick(AdBaseConfig config) {
        ADStatusHelper.getInstance().onAdClicked(config);
        AppActivity.onAdClick(config);
    }

    @Override
    public void onClose(AdBaseConfig config) {
        // All close work is delegated; the listener itself touches no banner, script or status
        // state.
        AppActivity.adQulityCloseInterstitialByAdWayNum(config, sceneId, false);
    }
}
