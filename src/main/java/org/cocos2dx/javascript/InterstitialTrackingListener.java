/*
 * Forwards interstitial show, click, error and close events that arrive with an AdBaseConfig to
 * ADStatusHelper, AppActivity hooks and the script "adCallback" handler, and on close builds the
 * "s_ad_closed" analytics event. The sceneId from construction goes into error callbacks and the
 * close event. Close runs in a fixed order: pre-close hook, optional smart-close handling, banner
 * reopen, script callback, upload, analytics, and last the status helper and activity close
 * notifications.
 */
package org.cocos2dx.javascript;

import ad.sdk.config.AdBaseConfig;
import adstrategy.AdCloseHelper;

import com.zaldetec.juggle.common.utils.AppConfig;
import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskScheduler;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

import eventreport.EventSender;

import impression.AdImpressionTracker;

import interstitial.InterstitialShowListener;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.json.JSONException;
import org.json.JSONObject;

class InterstitialTrackingListener implements InterstitialShowListener {
    final String sceneId;

    InterstitialTrackingListener(String sceneId) {
        this.sceneId = sceneId;
    }

    private static void reportInsertShowContext(AdBaseConfig config) {
        // Tag joins pendingTag and the config's appId, e.g. "max" and "abc" give "max_insert_abc".
        String tag = DemokApplication.pendingTag + "_insert_" + config.appId;
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AppActivity.callUploadIntertimes();
    }

    @Override
    public void onShowSuccess(AdBaseConfig config) {
        // Context tagging and the show-count upload are posted to TaskScheduler instead of running
        // inline with the banner and status updates.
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
        AppActivity.onAdClosedBefore(config, false);
        // Extra close handling for the "max" plan when its flag is on
        if (StringUtils.isEqual("max", DemokApplication.pendingTag) && AbTestFlags.isSmartCloseEnabled()) {
            AdCloseHelper.handleClose(AppActivity.app, config);
        }
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext("adclose"); }
        AppActivity.sendAdNoClose("interstitial", config);
        AppActivity.openBanner();
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalString("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "1")
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        AppActivity.callUploadAF24h6(config);
        // The analytics event is skipped when the cached AppConfig data contains the quoted name
        // "s_ad_closed"; the check is a plain substring search on the raw cached string.
        if (!AppConfig.getInstance().getCachedData().contains("\"s_ad_closed\"")) {
            JSONObject closeEvent = new JSONObject();
            try {
                closeEvent.put("s_moudle_version", AdBaseConfig.getSdkVersion());
                closeEvent.put("s_ad_type", "s_ad_type_insert");
                closeEvent.put("s_ad_source", config.appId);
                closeEvent.put("s_ad_unit", config.sourceName);
                // Duration is added only when showInterstitialTime is non-zero; e.g. shown at
                // 10000 ms and closed at 25000 ms gives 15000.
                if(AppActivity.showInterstitialTime != 0) {
                    closeEvent.put("s_ad_duration", System.currentTimeMillis() -  AppActivity.showInterstitialTime);
                }
                // Extra fields from the activity are merged before plan and scene are written, so
                // those two keys replace any same-named ones it adds.
                AppActivity.addSAdClosedParams(closeEvent);
                closeEvent.put("s_ad_plan", "s_ad_plan_" + DemokApplication.pendingTag);
                closeEvent.put("s_ad_sceneid", sceneId);
                // Click count comes from the status helper's current ad info, read before
                // onAdClosed runs below.
                closeEvent.put("s_ad_click", ADStatusHelper.getInstance().getADInfoNow().getClickTimes());
                EventSender.send(closeEvent);
                GlDataManager.thinking.eventTracking("s_ad_closed", closeEvent);
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        ADStatusHelper.getInstance().onAdClosed();
        AppActivity.onAdClosed();
    }
}
