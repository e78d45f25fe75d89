/*
 * Passes interstitial show, error and click events to ADStatusHelper and AppActivity hooks, and
 * hands the whole close flow to AppActivity.adQulityCloseInterstitialByNorm with the stored
 * sceneId. Show success also hides the banner, records the impression with AdImpressionTracker and
 * queues a context tag plus show-count upload on TaskScheduler. Show error tells the script side
 * through "adCallback" with result "0" when getParamStr is non-empty.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;

import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskScheduler;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

import interstitial.InterstitialShowListener;

import impression.AdImpressionTracker;

class NormInterstitialListener implements InterstitialShowListener{
    final String sceneId;

    NormInterstitialListener(String sceneId) {
        this.sceneId = sceneId;
    }

    private static void reportInsertShowContext(AdBaseConfig config) {
        // Tag is pendingTag, "_insert_" and the config's appId, e.g. "norm" and "x1" give
        // "norm_insert_x1".
        String tag = DemokApplication.pendingTag + "_insert_" + config.appId;
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AppActivity.callUploadIntertimes();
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
        AppActivity.onAdShowFail(config, error);
    }

    @Override
    public void onClick(AdBaseConfig config) {
        ADStatusHelper.getInstance().onAdClicked(config);
        AppActivity.onAdClick(config);
    }

    @Override
    public void onClose(AdBaseConfig config) {
        // This listener does no banner, script or status work on close; the sceneId and a false
        // flag go straight to the activity method.
        AppActivity.adQulityCloseInterstitialByNorm(config, sceneId, false);
    }
}
