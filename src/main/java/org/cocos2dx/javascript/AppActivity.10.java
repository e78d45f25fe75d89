package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.intervention.adtime.AdTimeManager;
import com.appsflyer.AppsFlyerLib;
import com.zaldetec.juggle.ad.almax.type.banner.PBannerTrackHelper;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ads.bridge.AdStrategyManager;
import app.reward.RewardAdListener;
import adload.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.norrelia.TalneTixController;
import app.norrelia.HighClickMonitor;
import adstate.PreAdLoader;
import app.analytics.EventReporter;
import ad.banner.BannerEcpmCache;
import app.decision.AdDataUtils;
import app.decision.AdEventReporter;
import app.decision.DecisionManager;
import app.push.decision.KeyValue;
import utils.ActionDispatcher;
import app.monitor.ReportClient;
import app.monitor.TouchOverlay;
import simplead.AdData;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.DeviceOptimizer;
import org.cocos2dx.javascript.model.PrivacyPolicyManager;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static boolean isReportBannerSessionAll = true;
    public static String sspwaynum = "";
    public static long showRewardVideoTime;
    static AtomicBoolean isStartAf;
    public static String s_optimize_userwaynum;
    public static long showInterstitialTime;
    static boolean isShowFillAd;
    static String methods;
    static String parameter;
    public static String gameDdData;
    public static Boolean isCloseBanner;
    public static String gameCsrData;
    String banner_events = "";
    private boolean consentRequired = true;

    private void newBanner3570Report(AdSdkSettings a_) {

        try {
            JSONObject jsonObject = new JSONObject();
            double revenue = a_.ratio;
            // The `<= 0` test turns zero and negative revenue into integer 0, so -1.5 is sent as 0
            // and 0.42 stays 0.42. NaN fails the test and reaches `put(String, double)`, which
            // throws JSONException for non-finite numbers. The catch then reports a `4110` failure
            // instead of queuing the row.
            if (revenue <= 0) {
                jsonObject.put("revenue", 0);
            } else {
                jsonObject.put("revenue", revenue);
            }
            jsonObject.put("banner_network_name", a_.interstitialId);
            // 新上报
            PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_3570");
            PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
        } catch (Exception e) {
            EventParamBuilder thinkingEV = new EventParamBuilder();
            thinkingEV.putString("s_stage", "bannerTrack_failure");
            thinkingEV.putString("s_catch_msg", e.toString());
            thinkingEV.putString("s_catch_code", "4110");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", thinkingEV.build());
        }
    }

    /**
     * Entry point for messages from native code; the dispatcher's reply is returned unchanged.
     */
    public static String noticeApp(String messageFromC) {
        return ActionDispatcher.getInstance().handleMessage(messageFromC);
    }

    private void oldBanner3570Report(AdSdkSettings a_) {
        // Substring match on `banner_events`, which starts as "". Nothing is reported until that
        // string contains the event name. The new path below reports unconditionally.
        if (banner_events.contains("s_ab_banner_revenue_3570")) {
            try {
                JSONObject jsonObject = new JSONObject();
                double revenue = a_.ratio;
                if (revenue <= 0) {
                    jsonObject.put("revenue", 0);
                } else {
                    jsonObject.put("revenue", revenue);
                }
                jsonObject.put("banner_network_name", a_.interstitialId);
                // 新上报
                PBannerTrackHelper.Companion.getInstance().setUploadEvents("s_ab_banner_revenue_3570");
                PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jsonObject);
            } catch (Exception e) {
                EventParamBuilder thinkingEV = new EventParamBuilder();
                thinkingEV.putString("s_stage", "bannerTrack_failure");
                thinkingEV.putString("s_catch_msg", e.toString());
                thinkingEV.putString("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", thinkingEV.build());
            }
        }
    }

    public static void onAdClick(AdSdkSettings a_) {
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().clickAdPage(getAdqWadConfig(a_));
        }
        // Only the log line checks for null. The APM and escape branches pass `a_` through as
        // given, null included.
        if (a_ != null) {
            new StringBuilder().append("onAdClick\uff1a").append(a_.adType).append("-->").append(a_.interstitialId);
        }
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().setAdClicks();
            HighClickMonitor.getInstance().startMonitoring(a_);
        }
    }

    public static void onAdClosed() {
        ReportClient.getInstance().logScreen("adClosed");
        ReportClient.getInstance().recordAccount("adClosed");
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().stopEscapeAdShow();
        }
        // Every close creates a new ad id, then clears the interstitial/reward showing state.
        TalneTixController.getInstance().createSAdId();
        // 设置状态
        TalneTixController.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosed");
    }

    public static void onAdClosedBefore(AdSdkSettings a_, Boolean closedByUser) {
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().closeAdPage(getAdqWadConfig(a_), closedByUser);
        }
    }

    public static void onAdLoadFail(String adUnitId, String errorMsg) {
        new StringBuilder().append("onAdLoadFail\uff1aadUnitId=").append(adUnitId).append(", errorMsg=").append(errorMsg);
    }

    public static void onAdLoadSuccess(AdSdkSettings a_) {
        if (a_ != null) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("onAdLoadSuccess\uff1a").append(a_.interstitialId).append(", adType=").append(a_.adType);
            }
        }
    }

    public static void onAdShowFail(AdSdkSettings a_, String errorMsg) {
        // A null `a_` is replaced with empty settings so the config lookup and the
        // `interstitialId` read below never see null.
        if (a_ == null) {
            a_ = new AdSdkSettings();
        }
        if (AdFlags.adEnabled) {
            TalneTixController.getInstance().setCurrentInterOrRewardWadConfig(getAdqWadConfig(a_), errorMsg);
        }
        if (TalneTixController.apmEnabledA) {
            AdTimeManager.getInstance().failAdPage(getAdqWadConfig(a_), errorMsg);
        }
        new StringBuilder().append("onAdShowFail\uff1a").append(a_.interstitialId).append("-->").append(errorMsg);
        if (TalneTixController.escapeEnabled) {
            TalneTixManager.getInstance().stopEscapeAdShow();
        }
        // 设置状态
        TalneTixController.getInstance().setShowAdForInterstitialOrReward(false, "onAdClosed");
    }

    public static void onAdShowSuccess(AdSdkSettings a_) {
        // Delegates with null and "" for the two extra arguments.
        onAdShowSuccess(a_, null, "");
    }

    private void onAdqBannerClick(AdSdkSettings a_) {
        TalneTixController.getInstance().setClickBannerWAdConfig(getAdqWadConfig(a_));
        lookBannerLog(a_, "onAdqBannerClick");
    }


    private void onAdqBannerClosed(AdSdkSettings a_) {
        lookBannerLog(a_, "onAdqBannerClosed");
    }


    private void onAdqBannerShow(AdSdkSettings a_) {
        TalneTixController.getInstance().setShowBannerWAdConfig(getAdqWadConfig(a_));
        lookBannerLog(a_, "onAdqBannerShow");
        TalneTixController.getInstance().onBannerShown();
    }

    private void onConsentCollectionFinished() {
        // 在这里处理UMP用户选择结果
        AppsFlyerLib.getInstance().start(this);
        isStartAf.set(true);
    }

    public static String onReceivedCSRABFromNative() {

        new StringBuilder().append("---onReceivedCSRABFromNative---gameData:").append(gameCsrData);
        EventReporter.reportCsrReceived(gameCsrData);
        // `TextUtils.isEmpty` treats null and "" alike, so the caller always gets a JSON array
        // string. "[]" is the fallback. The raw value, possibly null, is reported before this
        // check.
        if (!TextUtils.isEmpty(gameCsrData)) {
            return gameCsrData;
        }
        return "[]";
    }

    public static String onReceivedDDABFromNative() {

        new StringBuilder().append("---onReceivedDDABFromNative---gameDdData:").append(gameDdData);
        EventReporter.reportDdReceived(gameDdData);
        // As above: null or "" returns "[]", after the raw value has been reported.
        if (!TextUtils.isEmpty(gameDdData)) {
            return gameDdData;
        }
        return "[]";
    }

    public static void onSimpleShowInterstitialClick(AdData adData) {
        try {
            AdEventReporter.reportAdClick(adData, 1);
            // `app` is dereferenced without a check. The network state picks the `yw_`/`ww_`
            // result suffix, and any exception is swallowed so click reporting never reaches the
            // caller.
            if (app.isNetworkAvailable()) {
                EventReporter.reportSceneResult("decision_adx_click", "yw_cp");
            } else {
                EventReporter.reportSceneResult("decision_adx_click", "ww_cp");
            }
        } catch (Exception ignore) {
        }

    }

    public static void onSimpleShowInterstitialClose(AdData adData) {
        try {
            AdSdkSettings a_ = AdDataUtils.convertAdInfo(adData);
            sendAdNoClose("interstitial", a_);
            openBanner();
            String custom = "";
            // With no cached decision, `custom` stays "". An interstitial close always reports
            // result "1".
            KeyValue keyValue = DecisionManager.getCache(1);
            if (keyValue != null) {
                custom = keyValue.value;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "1");
            // The key is written as "timetamp". Renaming it changes the payload the script
            // receives.
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            evalString("adCallback", callback);
            DecisionManager.onAdResult(1, true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error7", e.getMessage());
        }
    }

    public static void onSimpleShowInterstitialError() {
        try {
            KeyValue keyValue = DecisionManager.getCache(2);
            String custom = "";
            if (keyValue != null) {
                custom = keyValue.value;
            }
            String sceneId = "";
            if (keyValue != null) {
                sceneId = keyValue.key;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "0");
            jsonObject.putString("sceneId", sceneId);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            evalStringFill("adCallback", callback);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error9", e.getMessage());
        }

    }

    public static void onSimpleShowInterstitialSuccess(AdSdkSettings a_) {
        try {
            // While a full-screen ad shows, the banner is closed and `PreAdLoader` is marked as
            // showing. The close handlers reopen the banner.
            AdEventReporter.reportAdChange(1, AdDispatch.InterstitialAdLoader2.getCurrentAd());
            closeBanner();
            PreAdLoader.setShowing(true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error11", e.getMessage());
        }


    }

    public static void onSimpleShowRewardClick(AdData adData) {
        try {
            AdEventReporter.reportAdClick(adData, 2);
            if (app.isNetworkAvailable()) {
                EventReporter.reportSceneResult("decision_adx_click", "yw_jl");
            } else {
                EventReporter.reportSceneResult("decision_adx_click", "ww_jl");
            }
        } catch (Exception ignore) {
        }
    }

    public static void onSimpleShowRewardClose(AdData adData, boolean complete) {
        try {
            AdSdkSettings a_ = AdDataUtils.convertAdInfo(adData);
            String custom = "";
            KeyValue keyValue = DecisionManager.getCache(2);
            if (keyValue != null) {
                custom = keyValue.value;
            }
            sendAdNoClose("rewardAd", a_);
            // The banner is reopened only when `layerType` is not "AdF". Calling `equals` on the
            // literal keeps a null `layerType` from throwing, and null counts as not "AdF".
            openBannerByP5_4();
            String result = "0";
            // The result is "1" only when the reward was completed; a closed-early reward sends
            // "0".
            if (complete) {
                result = "1";
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", result);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            new StringBuilder().append("onRewardAdClosed----------").append(callback);
            evalString("adCallback", callback);
            DecisionManager.onAdResult(2, true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error6", e.getMessage());
        }

    }

    public static void onSimpleShowRewardError() {
        try {
            KeyValue keyValue = DecisionManager.getCache(2);
            String custom = "";
            if (keyValue != null) {
                custom = keyValue.value;
            }
            String sceneId = "";
            if (keyValue != null) {
                sceneId = keyValue.key;
            }
            EventParamBuilder jsonObject = new EventParamBuilder();
            jsonObject.putString("custom", custom);
            jsonObject.putString("result", "0");
            jsonObject.putString("sceneId", sceneId);
            jsonObject.putLong("timetamp", System.currentTimeMillis());
            String callback = jsonObject.build().toString();
            // A reward error goes to `adCallback2` through `evalString`, while the interstitial
            // error path uses `evalStringFill` with `adCallback`.
            evalString("adCallback2", callback);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error8", e.getMessage());
        }
    }

    public static void onSimpleShowRewardSuccess(AdSdkSettings a_) {

        try {
            AdEventReporter.reportAdChange(2, AdDispatch.AdDispatcher.getCurrentAd());
            closeBanner();
            PreAdLoader.setShowing(true);
        } catch (Exception e) {
            PushManager.trackPushResult("decision_error10", e.getMessage());
        }

    }

    public static void openBanner() {

        new StringBuilder().append("closeBanner-------open--").append(isCloseBanner);
        try {
            // Both branches guard the same way and differ only in which UI-thread runnable they
            // post.
            if (AbTestFlags.isNeverEnabled()) {
                // `isCloseBanner` is a Boolean that starts null. Until something assigns it,
                // unboxing throws and the catch below swallows it, so no banner opens and the flag
                // stays null.
                if (isCloseBanner) {
                    if (app != null) {
                        app.runOnUiThread(AppActivity::_lambda$openBanner$22);
                    }
                    // The flag is cleared after posting, so a second call does nothing until the
                    // flag is true again.
                    isCloseBanner = false;
                }
            } else {
                if (isCloseBanner) {
                    if (app != null) {
                        app.runOnUiThread(AppActivity::_lambda$openBanner$23);
                    }
                    isCloseBanner = false;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static void openBannerByP5_4() {
        if (!"AdF".equals(DemokApplication.layerType)) {
            openBanner();
        }
    }

    private JSONObject parseAdInfo(JSONObject adInfo, JSONObject wfInfo) {
        // `mergedInfo` comes from `wfInfo`. The custom params are parsed before the ad info, and
        // both are parsed before the config is built from the merged object.
        JSONObject mergedInfo = changeAdInfoByExtraData(wfInfo);
        // 解析动态状态
        AdConfigParser.parseBusinessCustomParams(adInfo);
        // 解析广告需要的数据状态
        AdConfigParser.parseAdInfo(adInfo);
        // 触发广告解析数据操作
        getAdConfigFromAdInfo(mergedInfo);
        return mergedInfo;
    }

    private void parserEeaData(JSONObject ssp) throws JSONException {
        // A missing `is_eea` or any value other than "1" counts as non-EEA. In that case consent
        // is marked not required and AF/DAM initialise straight away. Only "1" goes through the
        // UMP consent flow.
        if (ssp.has("is_eea")) {
            String isEeaValue = ssp.getString("is_eea");
            if (StringUtils.isEqual("1", isEeaValue)) {
                // When the privacy policy still has to be shown, UMP waits for it and is then
                // posted to the UI thread. Otherwise UMP runs directly on the caller's thread.
                if (PrivacyPolicyManager.getInstance().shouldShow()) {
                    PrivacyPolicyManager.getInstance().whenReady(new PrivacyPolicyManager.Action() {
                        @Override
                        public void perform() {
                            AppActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    googleUMP();
                                }
                            });
                        }
                    });
                } else {
                    googleUMP();
                }
            } else {
                // 非欧盟，不需要同意协议了
                consentRequired = false;
                initAFDAM();
            }
        } else {
            // 非欧盟，不需要同意协议了
            consentRequired = false;
            initAFDAM();
        }
    }

    private static void parserTcData(JSONObject ssp) throws JSONException {
        // Stored values change only when TCNum is present and non-empty. Otherwise the previously
        // saved TCNum and id lists are kept. `ids` and `noNetIds` are saved only when present.
        if (ssp.has("TCInfo")) {
            JSONObject tcInfo = ssp.getJSONObject("TCInfo");
            if (tcInfo.has("TCNum")) {
                String TCNum = tcInfo.getString("TCNum");
                new StringBuilder().append("TCNum: \u670d\u52a1\u5668\u4e0b\u53d1 ").append(TCNum);
                if (!TextUtils.isEmpty(TCNum)) {
                    ConfigManager.getInstance().getMmkv().putString("TCNum", TCNum);

                    if (tcInfo.has("ids")) {
                        JSONArray ids = tcInfo.getJSONArray("ids");
                        ConfigManager.getInstance().getMmkv().putString("fillIds", ids.toString());
                    }

                    if (tcInfo.has("noNetIds")) {
                        JSONArray noNetIds = tcInfo.getJSONArray("noNetIds");
                        ConfigManager.getInstance().getMmkv().putString("fillNoNetIds", noNetIds.toString());
                    }

                    String keySspLive = "ssp_ab_live_" + TCNum;
                    // The flag is stored per TCNum value, so each distinct TCNum is reported once
                    // per install. A new TCNum is reported again. Because `sspwaynum` is only set
                    // inside this branch, it stays "" on later launches with an already-reported
                    // TCNum.
                    if (!ConfigManager.getInstance().getMmkv().getBoolean(keySspLive, false)) {
                        // tcnum只上报一次
                        EventParamBuilder thinkingEV = new EventParamBuilder();
                        thinkingEV.putString("tcNum", TCNum);
                        GlDataManager.thinking.eventTracking("ssp_ab_live", thinkingEV.build());
                        ConfigManager.getInstance().getMmkv().putBoolean(keySspLive, true);
                        sspwaynum = TCNum;
                        try {
                            // TCNum is wrapped in brackets and parsed as a JSON array, so "12"
                            // becomes [12]. If the text does not parse, the exception is ignored
                            // and the user property is skipped, but the once-only flag above is
                            // already set.
                            JSONArray sspsdkwaynum = new JSONArray("[" + sspwaynum + "]");
                            JSONObject properties = new JSONObject();
                            properties.put("sspsdkwaynum", sspsdkwaynum);
                            GlDataManager.thinking.user_uniqAppend(properties);
                        } catch (JSONException ignore) {
                        }
                    }
                }
            }
        }
    }

    public static void playBtnSound() {
        evalString("playBtnSound", "");
    }

    public static void reLoadGame() {
        // Relaunches the app's own launch activity with CLEAR_TOP and a REBOOT extra. `app` must
        // be non-null.
        Intent i = app.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(app.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("REBOOT", "reboot");
        AppActivity.safedkStartActivity(app, i);
    }

    private void replaceAdUnit(JSONObject adInfo, JSONObject wfInfo) throws JSONException {
        // Ad units are overwritten in place inside `adInfo`'s nested objects, and only when both
        // the slot and its replacement exist. `selective_ids` is copied as a string.
        boolean hasInsert = adInfo.has("insert");
        if (hasInsert && wfInfo.has("rp_insert_unit")) {
            JSONObject object = adInfo.getJSONObject("insert");
            object.put("adunit", wfInfo.getString("rp_insert_unit"));
        }

        if (adInfo.has("reward") && wfInfo.has("rp_reward_unit")) {
            JSONObject object2 = adInfo.getJSONObject("reward");
            object2.put("adunit", wfInfo.getString("rp_reward_unit"));
        }
        if (wfInfo.has("rp_selective_ids")) {
            adInfo.put("selective_ids", wfInfo.getString("rp_selective_ids"));
        }
    }

    private void reportBannerLastSessionAvgEcpmAllByRemoteConfig(JSONObject ssp) {
        try {

            // A missing key keeps the current value, which is true by default. When the key is
            // present, the new value is persisted before it gates reporting.
            if (ssp.has("is_report_banner_session_all")) {
                String isReport = ssp.getString("is_report_banner_session_all");
                isReportBannerSessionAll = StringUtils.isEqual("1", isReport);
                ConfigManager.getInstance().putBoolean2("is_report_banner_session_all", isReportBannerSessionAll);
            }
            if (isReportBannerSessionAll) {
                AdStrategyManager.reportBannerAvgEcpmAll();
                BannerEcpmCache.saveAllDayBanner();
            }
        } catch (Exception ignore) {
        }
    }

    private void reportTCFData() {
        // The IAB TCF consent string is read from default shared preferences. When it is absent,
        // "" is still reported.
        String consentString = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("IABTCF_TCString", "");
        new StringBuilder().append("---------------consentString===").append(consentString);
        EventParamBuilder params = new EventParamBuilder();
        params.putString("TCString", consentString);
        GlDataManager.thinking.eventTracking("s_tcf_data", params.build());

    }

    public static void resetFillAdStatus(String methods, String parameter) {
        new StringBuilder().append("resetFillAdStatus: methods: ").append(methods).append(" parameter: ")
                .append(parameter);
        AppActivity.methods = methods;
        AppActivity.parameter = parameter;
        // Stores the pending fill request and clears `isShowFillAd`, so a later fill can show
        // again.
        isShowFillAd = false;
    }

    private static void resetShowInterstitialTime() {
        showInterstitialTime = System.currentTimeMillis();
        new StringBuilder().append("resetShowInterstitialTime: showInterstitialTime=").append(showInterstitialTime);
    }

    private static void resetShowRewardVideoTime() {
        showRewardVideoTime = System.currentTimeMillis();
        new StringBuilder().append("resetShowRewardVideoTime: showRewardVideoTime=").append(showRewardVideoTime);
    }

    private static void resetTouchAndFPS() {
        // "normal" users get the shorter delay
        int delayTime = 2000;
        if ("normal".equals(s_optimize_userwaynum)) {
            delayTime = 1300;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TouchOverlay.detach();
            }
        }, delayTime);
    }

    private static void rewardLoad() {
        AdDispatch.AdDispatcher.load(app, new RewardAdListener() {
            @Override
            public void onLoadFailed(String adUnit, String errorMsg) {
                // The script is told "rewardFail" before the failure is logged.
                evalString("rewardCallback", "rewardFail");
                onAdLoadFail(adUnit, errorMsg);
            }

            @Override
            public void onLoaded(AdSdkSettings a_) {
                onAdLoadSuccess(a_);
            }
        });
    }

    private static void rewardThreeLoad() {
        AdDispatch.AdDispatcher.loadThree(app, new RewardAdListener() {
            @Override
            public void onLoadFailed(String adUnit, String errorMsg) {
                evalString("rewardCallback", "rewardFail");
                onAdLoadFail(adUnit, errorMsg);
            }

            @Override
            public void onLoaded(AdSdkSettings a_) {
                onAdLoadSuccess(a_);
            }
        });
    }

    private void saveBusinessNeedData() {
        try {
            // Copies the device RAM figure into ConfigManager; any exception leaves the old value.
            ConfigManager.getInstance().totalRamGb = DeviceOptimizer.totalRamGb;
            if (AdFlags.adEnabled) {
                new StringBuilder().append("totalMemG:").append(DeviceOptimizer.totalRamGb);
            }
        } catch (Exception ignored) {
        }
    }

    public static void sendAdNoClose(String event, AdSdkSettings a_) {
        // The work is deferred by 500 ms on the background executor instead of running inline in
        // the close handler.
        BackgroundExecutor.getInstance().schedule(AppActivity::_lambda$sendAdNoClose$17,
                500L, TimeUnit.MILLISECONDS);
    }
}
