/*
 * Handles interstitial events from the PANGLE platform: each show, click, close and show error is
 * reported through AdReportHelper with the interstitial ad type and stored sceneId, then passed on
 * to ADStatusHelper and AppActivity hooks using a config from callGetwAdConfigForPangle. Show
 * success also records the show in AdChannelHelper and hides the banner; close reopens it and
 * tells the script side through "adCallback". onReady does nothing.
 */
package org.cocos2dx.javascript;

import adstrategy.AdChannelHelper;
import adstrategy.AdReportHelper;

import ad.sdk.config.AdBaseConfig;

import com.zaldetec.juggle.ad.channels.base.AdChannel;
import com.zaldetec.juggle.ad.channels.base.AdPlatform;
import com.zaldetec.juggle.ad.channels.base.AdType;
import com.zaldetec.juggle.ad.channels.base.InterstitialEventListener;
import com.zaldetec.juggle.common.utils.EventJsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskScheduler;
import com.fenletra.sdk.adold.ad.ADStatusHelper;

class PangleInterstitialListener implements InterstitialEventListener{
    final String sceneId;

    PangleInterstitialListener(String sceneId) {
        this.sceneId = sceneId;
    }

    private static void reportPangleInterstitialShow(AdChannel adChannel) {
        // A null channel gives the fixed tag "pangle_inter_show"; otherwise the slot is appended.
        String tag = adChannel != null ? "pangle_inter_" + adChannel.slot : "pangle_inter_show";
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AppActivity.callUploadIntertimes();
    }

    @Override
    public void onShowSuccess(AdChannel adChannel){
        // Context tagging and the show-count upload are posted to TaskScheduler; the reporting and
        // status updates below run inline.
        TaskScheduler.getInstance().post(() -> reportPangleInterstitialShow(adChannel));
        AppActivity.closeBanner();
        AdPlatform platform = AdPlatform.PANGLE;
        AdType type = AdType.interstitialAd;
        AdReportHelper.reportShow(platform, type, adChannel, sceneId);
        // Revenue is reported under the fixed event name given here, along with the sceneId.
        AdReportHelper.reportRevenue(platform, adChannel, "appLovin_sdk_ad_revenue", sceneId);
        AdChannelHelper.recordShow(adChannel);
        AdBaseConfig cfg = AppActivity.callGetwAdConfigForPangle(adChannel);
        ADStatusHelper.getInstance().onAdShowSuccess(cfg);
        AppActivity.onAdShowSuccess(cfg, adChannel, platform.getChannelType());
    }
    @Override
    public void onClick(AdChannel adChannel){
        AdReportHelper.reportClick(AdPlatform.PANGLE, AdType.interstitialAd, adChannel, sceneId);
        AdBaseConfig cfg = AppActivity.callGetwAdConfigForPangle(adChannel);
        ADStatusHelper.getInstance().onAdClicked(cfg);
        AppActivity.onAdClick(cfg);
    }

    @Override
    public void onReady(AdChannel adChannel){

    }

    @Override
    public void onClose(AdChannel adChannel){
        // The close tag appends "_close" to the slot, e.g. slot 2 gives "pangle_inter_2_close".
        String tag = adChannel != null ? "pangle_inter_" + adChannel.slot + "_close" : "pangle_inter_close";
        AppActivity app = AppActivity.app;
        if (app != null) { app.bugsnageSetContext(tag); }
        AppActivity.onAdClosedBefore(AppActivity.callGetwAdConfigForPangle(adChannel), false);
        // The no-close event is sent with AdChannelHelper.placeholder instead of a config resolved
        // from the channel.
        AppActivity.sendAdNoClose("interstitial", AdChannelHelper.placeholder);
        AppActivity.openBanner();
        if (!StringUtils.isEqual("", AppActivity.getParamStr(app))) {
            AppActivity.evalString("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(app))
                    .put("result", "1")
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        // The upload uses AdChannelHelper.toConfig, while the pre-close hook above used
        // callGetwAdConfigForPangle.
        AppActivity.callUploadAF24h6(AdChannelHelper.toConfig(adChannel));
        AdReportHelper.reportClose(AdPlatform.PANGLE, AdType.interstitialAd, adChannel, sceneId);
        // Status helper and activity hear of the close last, after reporting.
        ADStatusHelper.getInstance().onAdClosed();
        AppActivity.onAdClosed();
    }
    @Override
    public void onShowError(AdChannel adChannel, int errorCode, String errorMsg){
        // The script gets result "0" with the sceneId only when getParamStr is non-empty;
        // reporting and status updates follow regardless.
        if (!StringUtils.isEqual("", AppActivity.getParamStr(AppActivity.app))) {
            AppActivity.evalStringFill("adCallback", new EventJsonBuilder()
                    .put("custom", AppActivity.getParamStr(AppActivity.app))
                    .put("result", "0")
                    .put("sceneId", sceneId)
                    .putLong("timetamp", System.currentTimeMillis())
                    .build().toString());
        }
        AdReportHelper.reportShowError(AdPlatform.PANGLE, AdType.interstitialAd, sceneId, adChannel, errorMsg);
        ADStatusHelper.getInstance().onAdShowError();
        AppActivity.onAdShowFail(AppActivity.callGetwAdConfigForPangle(adChannel), errorMsg);
    }
}
