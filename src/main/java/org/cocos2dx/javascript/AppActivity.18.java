package org.cocos2dx.javascript;
import ads.floor.AdCutStats;
import android.os.SystemClock;
import android.text.TextUtils;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.norrelia.TalneTixController;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import funnel.FunnelTracker;
import adswitch.AdConfigPrefs;
import ad.parse.AdConfigParser;
import ads.quality.TalneTixConfig;
import ad.dispatch.AdController;
import adinit.AdInitSwitches;
import reportplan.ReportPlanConfig;
import app.report3.DynamicStrategyReporter;
import app.report3.PreCpmReporter;
import app.ads.decision.DecisionManager;
import app.push3.PushConfigManager;
import app.push.plan.PushPlanManager;
import pushschedule.PushScheduler;
import pushinit.PushInitializer;
import app.abtest3.RemoteConfigLoader;
import ad.state.DynamicConfigReporter;
import billing.PayManager;
import ad.config.SavedAdInfo;
import gametext.DefaultTextHolder;
import extraconfig.ExtraConfigParser;
import org.cocos2dx.javascript.model.DeviceInfoReporter;
import org.cocos2dx.javascript.model.InfoModel;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Cocos2dx activity. The static fields hold switches set from the server config, so every
 * component in the process reads the same values; several default to true and stay on until a
 * response turns them off.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity app;
    public static boolean isCloseAdmobFixLocalUnit;
    public static boolean isOpenBusiness6828 = true;
    static boolean isOpenGameSendData;
    public static boolean isOpenS2S = true;
    public static boolean isOpenTaichi = true;
    public static boolean isUploadInstallInfo = true;
    static boolean is_open_clear_ad = true;
    static boolean is_open_cut_pre_ecpm = true;
    public static boolean isOpenPush = false;
    public static boolean isOpenHSPush = false;
    /**
     * Guards parseAdInfo so it runs at most once per process. Later responses only store the raw
     * ad_info.
     */
    static AtomicBoolean isInvokeParseAdInfo = new AtomicBoolean(false);
    public static String initSDKType = "default";
    static boolean isOpenStoreReview = false;
    public static String s_optimize_userwaynum;
    public static String running_status;
    public static String s_push_status;
    public static int aqwaynum;
    public static String opewaynum;
    public static String countryCode;
    public static String abtest;
    public static int adwaynum;
    public static int interShowTimes;
    public static int rewardShowTimes;
    public boolean isOpenHSAnalyticsSDK;

    /**
     * Sends the info request and applies the server config from its "data" object. When
     * isFromAdinit is true, attribution is refreshed from the store and the stored show counters
     * are sent. Otherwise num1 and num2 are sent as the interstitial and reward counts.
     */
    public void getInfo(final boolean isFromAdinit, int num1, int num2) {
        if (isFromAdinit) {
            if (StringUtils.isEqual(s_optimize_userwaynum, "normal")) {
                // 9999 is the fallback when no adwaynum was stored. The priority score is only
                // overwritten for "normal" users.
                int realWayNum = AdConfigStore.getInstance().getInt("adwaynum", 9999);
                AdConfigStore.getInstance().setPriorityScore(realWayNum);

            }

            // Both default to an empty string when absent, never null.
            DemokApplication.mediaSource = AdConfigStore.getInstance().getString("media_source", "");
            DemokApplication.campaign = AdConfigStore.getInstance().getString("campaign", "");
            // Defaults to 0 when the temp key was never written.
            aqwaynum = AdConfigStore.getInstance().getPrefs().getInt("aqwayNumTemp_4200", 0);
        }

        new StringBuilder().append("----NetworkClient---------").append(isFromAdinit);
        InfoModel infoModel = new InfoModel();

        infoModel.extraC = AdConfigStore.getInstance().getString("rt_planId", "");
        // running_status must be set before this call; a null value throws NullPointerException
        // here, before any request is sent.
        if (running_status.equals("normal")) {
            infoModel.optType = s_optimize_userwaynum;
        } else {
            infoModel.optType = running_status;
        }


        // "n1" is sent when no country code has been stored yet.
        infoModel.maxCountryCode = AdConfigStore.getInstance().getString("countryCode", "n1");

        // The counts travel as strings. For example, interShowTimes 3 becomes "3".
        if (isFromAdinit) {
            infoModel.maxInsertNum = "" + interShowTimes;
            infoModel.maxRewardNum = "" + rewardShowTimes;
        } else {
            infoModel.maxInsertNum = "" + num1;
            infoModel.maxRewardNum = "" + num2;
        }


        // Read back after the possible setPriorityScore above, so a "normal" user sends the stored
        // adwaynum rather than an older score.
        adwaynum = AdConfigStore.getInstance().getPriorityScore();

        infoModel.adWayNum = "" + adwaynum;

        infoModel.aqWayNum = "" + aqwaynum;

        infoModel.tcNum = AdConfigStore.getInstance().getPrefs().getString("TCNum", "");

        // Any one of the three conditions enables the funnel event. The same gate is repeated in
        // both callbacks.
        if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
            FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start");
            if (AdConfigPrefs.isAllowNewInterface()) {
                funnelEvent.putString("s_funnel_url", "new");
            } else {
                funnelEvent.putString("s_funnel_url", "old");
            }
            if (funnelEvent != null) {
                funnelEvent.report();
            }
        }

        // Start time for s_funnel_tsi. elapsedRealtime is monotonic, so wall-clock changes do not
        // skew the duration. For example, a start at 10,000 ms and a reply at 10,850 ms reports
        // 850.
        long getInfoDelta = SystemClock.elapsedRealtime();

        // A push reload error is only reported. The info request below still goes out.
        try {
            PushConfigManager.reloadConfigs();
            PushPlanManager.reloadPlans();
        } catch (Exception ex) {
            PushManager.trackPushResult("init_error", ex.toString());
        }

        // Applies the ad config saved by an earlier launch before the network reply arrives. The
        // success path later cancels the pending task and replaces the saved data.
        if (isOpenBusiness6828) {
            if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {
                if (SavedAdInfo.isUseSaveAdInfoData()) {
                    SavedAdInfo.loadSaveAdInfoData(data -> {
                        getAdConfigFromAdInfo(data);
                    });
                }
            }
        }
        // Everything after this call is asynchronous. The values set above are what the request
        // carries.
        infoModel.requestInfo(AppActivity.app, new InfoModel.InfoCallback() {
            @Override
            public void onFailure(JSONObject jsonObject) {

                if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
                    FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_fail")
                            .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - getInfoDelta);

                    if (AdConfigPrefs.isAllowNewInterface()) {

                        funnelEvent.putString("s_funnel_url", "new");
                    } else {
                        funnelEvent.putString("s_funnel_url", "old");
                    }
                    if (funnelEvent != null) {
                        funnelEvent.report();

                    }
                }

                // Reported on every failure, even when jsonObject is null.
                DynamicStrategyReporter.reportRequestFail(jsonObject);
                // Details go out only for a non-null payload. An error while building the event is
                // dropped so the callback cannot throw.
                if (jsonObject != null) {
                    try {
                        JSONObject objectFailed = new JSONObject();
                        objectFailed.put("s_stage",  "getInfoModel_failure");
                        objectFailed.put("s_catch_msg", jsonObject.toString());
                        objectFailed.put("s_catch_code",  "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", objectFailed);
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) {

                if (FunnelTracker.isEnabled() || AdConfigStore.getInstance().isStubB() || isAllowNewBusinessHostServerReport()) {
                    FunnelTracker.Event funnelEvent = FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success")
                            .putLong("s_funnel_tsi", SystemClock.elapsedRealtime() - getInfoDelta);

                    if (AdConfigPrefs.isAllowNewInterface()) {
                        funnelEvent.putString("s_funnel_url", "new");
                    } else {
                        funnelEvent.putString("s_funnel_url", "old");
                    }
                    if (funnelEvent != null) {
                        funnelEvent.report();

                    }
                }

                DynamicStrategyReporter.reportRequestSuccess(result);
                new StringBuilder().append("结果成功:").append(result.toString());
                new StringBuilder().append("----NetworkClient-----result----").append(result.toString());
                try {
                    // A missing "data" key throws here, and the outer catch reports it as
                    // js_error. In that case no switch below is applied and commit() is never
                    // reached.
                    JSONObject allObject = result.getJSONObject("data");

                    // Runs first so the decision data is in place before the ad config is parsed.
                    DecisionManager.applyDecisionInfo(allObject, false);


                    if (allObject.has("ip_country")) {
                        new StringBuilder().append("--ip_country-----------").append(allObject.getString("ip_country"));
                        AdConfigStore.getInstance().putString("ip_country", allObject.getString("ip_country"));
                    }
                    // The raw value is saved on every response, but the user property below is set
                    // only once per install, guarded by the prefs flag.
                    if (allObject.has("hs_country_code")) {
                        String hsCountryCode = allObject.getString("hs_country_code");
                        AdConfigStore.getInstance().getPrefs().putString("hs_country_code_value", hsCountryCode);
                        new StringBuilder().append("--hs_country_code-----------").append(hsCountryCode);
                        if (!AdConfigStore.getInstance().getPrefs().getBoolean("hs_country_code", false)) {
                            EventParamBuilder params = new EventParamBuilder();
                            params.put("s_user_country_code", hsCountryCode);
                            GlDataManager.thinking.user_set(params.build());
                            AdConfigStore.getInstance().getPrefs().putBoolean("hs_country_code", true);
                        }

                        // Unlike the property above, s_user_country_code_2 is sent on every
                        // successful response.
                        try {
                            EventParamBuilder params = new EventParamBuilder();
                            params.put("s_user_country_code_2", hsCountryCode);
                            GlDataManager.thinking.user_set(params.build());
                        } catch (Exception ex) {

                        }

                    }

                    // A bad value for these two keys is swallowed so the rest of the config still
                    // applies.
                    try {
                        if (allObject.has("is_open_net_offline_to_online")) {
                            String is_open_net_offline_to_online = allObject.getString(
                                    "is_open_net_offline_to_online");
                            new StringBuilder().append("---is_open_net_offline_to_online---").append(is_open_net_offline_to_online);
                            // Only the exact string "1" enables a flag. "0", "true" or any other
                            // value disables it. The same rule holds for the "1" checks below.
                            if (StringUtils.isEqual("1", is_open_net_offline_to_online)) {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_net_offline_to_online", true);
                            } else {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_net_offline_to_online", false);
                            }
                        }

                        if (allObject.has("is_open_charge_net_report")) {
                            String is_open_charge_net_report = allObject.getString(
                                    "is_open_charge_net_report");
                            new StringBuilder().append("---is_open_charge_net_report---").append(is_open_charge_net_report);
                            if (StringUtils.isEqual("1", is_open_charge_net_report)) {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_charge_net_report", true);
                            } else {
                                AdConfigStore.getInstance().getPrefs().putBoolean("is_open_charge_net_report", false);
                            }
                        }
                    } catch (Exception ex) {

                    }

                    if (allObject.has("ad_info")) {
                        if (AdFlags.adEnabled && AdFlags.trackEnabled) {
                            // is_first is written into the ad_info object inside allObject.
                            // org.json returns the same nested instance, so the later
                            // getJSONObject("ad_info") calls see it. It is added only when both
                            // flags are on and a non-empty value is stored.
                            String is_first = AdConfigStore.getInstance().getString("kit_set_is_first", null);
                            if (StringUtils.isNotEmpty(is_first)) {
                                JSONObject ad_info = allObject.getJSONObject("ad_info");
                                if (ad_info != null) {
                                    ad_info.put("is_first", is_first);
                                    new StringBuilder().append("设置: is_first = ").append(is_first);
                                }
                            }
                        }

                        // Only "normal" users get tester filtering and saved ad info. Other users
                        // parse ad_info directly below.
                        if (StringUtils.isEqual("normal", s_optimize_userwaynum)) {


                            // When the tester value is "1", ad_info is not applied at all. Only
                            // ad_plan_status is reported.
                            if (allObject.has("is_data_tester") || allObject.has("is_data_tester_dynamic")) {
                                String isDateTest = getIsDateTest(allObject);
                                new StringBuilder().append("AptLog----isDateTest---->:").append(isDateTest);
                                if (!StringUtils.isEqual("1", isDateTest)) {
                                    JSONObject adInfo = allObject.getJSONObject("ad_info");
                                    new StringBuilder().append("AptLog----getInfo-adInfo--is_data_tester=0->:")
                                            .append(adInfo.toString());
                                    initSDKType = "is_data_tester_0";
                                    if (FunnelTracker.isEnabled()) {
                                        FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_isdatetest_0").report();
                                    }

                                    // In saved-data mode the live ad_info goes into SavedAdInfo
                                    // instead of being applied here. The scheduled task is
                                    // cancelled first so it does not run on data that is about to
                                    // be replaced.
                                    if (isOpenBusiness6828 && SavedAdInfo.isUseSaveAdInfoData()) {
                                        SavedAdInfo.cancelScheduledTask();
                                        // The first response in the process gets the result of
                                        // parseAdInfo. Later ones store the raw object with the
                                        // flag set to true.
                                        if (isInvokeParseAdInfo.compareAndSet(false, true)) {
                                            SavedAdInfo.updateSaveAdInfoData(parseAdInfo(allObject, adInfo), false);
                                        } else {
                                            SavedAdInfo.updateSaveAdInfoData(adInfo, true);
                                        }
                                    } else {
                                        // The order matters: the extra-data changes go into adInfo
                                        // before the parsers and getAdConfigFromAdInfo read it.
                                        // The result is then saved for the next launch when the
                                        // business switch is on.
                                        adInfo = changeAdInfoByExtraData(adInfo);
                                        AdConfigParser.parseBusinessCustomParams(allObject);
                                        AdConfigParser.parseAdInfo(allObject);
                                        getAdConfigFromAdInfo(adInfo);
                                        if (isOpenBusiness6828) {
                                            SavedAdInfo.updateSaveAdInfoData(adInfo, false);
                                        }
                                    }
                                }

                                // Reported whether or not ad_info was applied.
                                HashMap<String, Object> map_event06 = new HashMap<>();
                                map_event06.put("ad_plan_status", isDateTest);
                                RemoteConfigLoader.reportMap(map_event06);
                            } else {
                                // Same flow as the tester-0 branch; only initSDKType and the
                                // funnel event differ.
                                JSONObject adInfo = allObject.getJSONObject("ad_info");
                                initSDKType = "no_is_data_tester";
                                if (FunnelTracker.isEnabled()) {
                                    FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_is_data_tester_false")
                                            .report();
                                }

                                if (isOpenBusiness6828 && SavedAdInfo.isUseSaveAdInfoData()) {
                                    SavedAdInfo.cancelScheduledTask();
                                    if (isInvokeParseAdInfo.compareAndSet(false, true)) {
                                        SavedAdInfo.updateSaveAdInfoData(parseAdInfo(allObject, adInfo), false);
                                    } else {
                                        SavedAdInfo.updateSaveAdInfoData(adInfo, true);
                                    }
                                } else {
                                    adInfo = changeAdInfoByExtraData(adInfo);
                                    AdConfigParser.parseBusinessCustomParams(allObject);
                                    AdConfigParser.parseAdInfo(allObject);
                                    getAdConfigFromAdInfo(adInfo);
                                    if (isOpenBusiness6828) {
                                        SavedAdInfo.updateSaveAdInfoData(adInfo, false);
                                    }
                                }
                            }

                        } else {
                            // Non-normal users skip changeAdInfoByExtraData and never save ad info
                            // for later launches.
                            JSONObject adInfo = allObject.getJSONObject("ad_info");
                            initSDKType = "unnormal";
                            if (FunnelTracker.isEnabled()) {
                                FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_nomal_fail").report();
                            }

                            AdConfigParser.parseBusinessCustomParams(allObject);
                            AdConfigParser.parseAdInfo(allObject);
                            getAdConfigFromAdInfo(adInfo);
                        }
                    }

                    // During the first 48 hours after install, the whole "data" object is sent as
                    // an analytics event.
                    if (getCurrentHourSinceInstall() < 48) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("s_msg",  allObject.toString());
                            object.put("s_stage",  "data");
                            object.put("s_catch_code",  "2960");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs on every successful response, whatever the ad_info path.
                    callParseEeaData(allObject);

                    // Kept in memory and in the store, so getJyid() returns the new value for the
                    // report at the end of this callback.
                    if (allObject.has("jyid")) {
                        setJyid(allObject.getString("jyid"));
                        AdConfigStore.getInstance().putString("jyid", getJyid());
                    }

                    // Sent once per install. The static countryCode is sent as it is at this
                    // moment, even if it is still null.
                    if (!AdConfigStore.getInstance().getPrefs().getBoolean("max_country_code", false)) {
                        new StringBuilder().append("--max_country_code-----------").append(countryCode);
                        EventParamBuilder params = new EventParamBuilder();
                        params.put("s_user_max_country_code", countryCode);
                        GlDataManager.thinking.user_set(params.build());
                        AdConfigStore.getInstance().getPrefs().putBoolean("max_country_code", true);
                    }


                    //是否打开HS推送

                    if (allObject.has("is_open_hs_push")) {
                        String is_open_push = allObject.getString("is_open_hs_push");
                        new StringBuilder().append("-FCM---is_open_hs_push----1-----").append(is_open_push);
                        // Only the "1" case touches isOpenHSPush. Any other value leaves it as it
                        // was.
                        if (StringUtils.isEqual("1", is_open_push)) {
                            isOpenHSPush = true;
                        } else {
                            isOpenPush = false;
                        }
                    }


                    if (allObject.has("is_open_push")) {
                        String is_open_push = allObject.getString("is_open_push");
                        new StringBuilder().append("-FCM---is_open_push----1-----").append(is_open_push);
                        // The prefs value is the push state saved at the end of a previous
                        // response.
                        if (StringUtils.isEqual("1", is_open_push)) {
                            //打开推送
                            isOpenPush = AdConfigStore.getInstance().getPrefs().getBoolean("isOpenPush", false);
                            new StringBuilder().append("-FCM---isOpenPush----1-----").append(isOpenPush);
                            // The permission check runs only when push was previously off and the
                            // user is "normal". Other users are marked "no_use".
                            if (!isOpenPush) {
                                if (StringUtils.isEqual("normal", AppActivity.s_optimize_userwaynum)) {
                                    callCheckNotificationPermission();
                                } else {
                                    s_push_status = "no_use";
                                }
                            }
                            // Forced on after the check, whatever the permission outcome, and
                            // saved below.
                            isOpenPush = true;
                            PushConfigManager.applyServerConfig(allObject);
                            PushScheduler.start();
                            PushInitializer.init();
                        } else {
                            try {
                                // Users without push get this value added to the opewaynum user
                                // property.
                                JSONArray array = new JSONArray("[2005]");
                                JSONObject property = new JSONObject();
                                property.put("opewaynum", array);
                                GlDataManager.thinking.user_uniqAppend(property);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isOpenPush = false;
                        }
                        new StringBuilder().append("-FCM---isOpenPush----save-----").append(isOpenPush);

                        new StringBuilder().append("-FCM---opewaynum---当前生效的方案----").append(opewaynum);

                        // Saved only when the response carried is_open_push. Otherwise the
                        // previous launch's value stays.
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenPush", isOpenPush);
                    }

                    if (allObject.has("is_open_HSAnalyticsSDK")) {
                        String is_open_HS = allObject.getString("is_open_HSAnalyticsSDK");
                        if (StringUtils.isEqual("1", is_open_HS)) {
                            // Instance field, unlike the static switches, so it lives only as long
                            // as this activity instance.
                            isOpenHSAnalyticsSDK = true;
                        } else {
                            isOpenHSAnalyticsSDK = false;
                        }
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenHSAnalyticsSDK", isOpenHSAnalyticsSDK);
                    }

                    // This only ever turns store review on. No response value turns it off within
                    // this method.
                    if (allObject.has("opr") && StringUtils.isEqual("k",
                            allObject.getString("opr"))) {
                        isOpenStoreReview = true;
                    }
                    if (allObject.has("game_send_data")) {
                        String game_send_data = allObject.getString("game_send_data");
                        if (StringUtils.isEqual("1", game_send_data)) {
                            isOpenGameSendData = true;
                        } else {
                            isOpenGameSendData = false;
                        }
                        AdConfigStore.getInstance().getPrefs().putBoolean("isOpenGameSendData", isOpenGameSendData);
                    }

                    if (allObject.has("is_open_taichi")) {
                        String is_open_taichi = allObject.getString("is_open_taichi");
                        if (StringUtils.isEqual("1", is_open_taichi)) {
                            isOpenTaichi = true;
                        } else {
                            isOpenTaichi = false;
                        }
                    }


                    if (allObject.has("is_open_s2s")) {
                        // The key is absent on most responses, so the static default of true holds
                        // until the server sends something other than "1".
                        isOpenS2S = StringUtils.isEqual("1", allObject.getString("is_open_s2s"));
                    }

                    if (allObject.has("is_upload_install_info")) {
                        isUploadInstallInfo = StringUtils.isEqual("1",
                                allObject.getString("is_upload_install_info"));
                    }




                    if (allObject.has("is_open_new_report")) {
                        String is_open_new_report = allObject.getString("is_open_new_report");
                        // The setter runs only when the value differs, so unchanged switches cause
                        // no write. The same pattern repeats for the switches below.
                        boolean localStatus = AdInitSwitches.isNewReportOpen();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_new_report);
                        if (localStatus != localNewStatus) {
                            AdInitSwitches.setNewReportOpen(localNewStatus);
                        }
                    }

                    // Runs on every response; ReportPlanConfig checks its own keys.
                    ReportPlanConfig.parse(allObject);

                    if (allObject.has("is_open_use_old_banner_3570")) {
                        String is_open_use_old_banner_3570 = allObject.getString("is_open_use_old_banner_3570");
                        boolean localStatus = AdConfigPrefs.isUseOldBanner();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_use_old_banner_3570);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setUseOldBanner(localNewStatus);
                        }
                    }

                    if (allObject.has("is_open_business_serverab_by_adwaynum")) {
                        String is_open_serverab_by_adwaynum = allObject.getString("is_open_business_serverab_by_adwaynum");
                        boolean localStatus = AdConfigPrefs.isServerAbByAdwaynum();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_serverab_by_adwaynum);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setServerAbByAdwaynum(localNewStatus);
                        }
                    }

                    if (allObject.has("is_open_add_ad_load")) {
                        String is_open_add_ad_load = allObject.getString("is_open_add_ad_load");
                        boolean localStatus = AdConfigPrefs.isAddAdLoad();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_add_ad_load);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAddAdLoad(localNewStatus);
                        }
                    }

                    if (allObject.has("is_close_bidding_banner")) {
                        String is_close_bidding_banner = allObject.getString("is_close_bidding_banner");
                        boolean localStatus = AdConfigPrefs.isCloseBiddingBanner();
                        boolean localNewStatus = StringUtils.isEqual("1", is_close_bidding_banner);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setCloseBiddingBanner(localNewStatus);
                        }
                    }

                    try {
                        if (allObject.has("allow_new")) {
                            // An empty value keeps the previous setting. A non-string value is
                            // ignored through the local catch.
                            String allow_new = allObject.getString("allow_new");
                            if (!TextUtils.isEmpty(allow_new)) {
                                AdConfigPrefs.setAllowNew(allow_new);
                            }
                        }
                    } catch (JSONException ex) {
                    }

                    if (allObject.has("is_allow_4g_memory_add_load")) {
                        String is_allow_4g_memory_add_load = allObject.getString("is_allow_4g_memory_add_load");
                        boolean localStatus = AdConfigPrefs.isAllow4gMemoryAddLoad();
                        boolean localNewStatus = StringUtils.isEqual("1", is_allow_4g_memory_add_load);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAllow4gMemoryAddLoad(localNewStatus);
                        }
                    }

                    if (allObject.has("is_allow_new_business_host")) {
                        String is_allow_new_business_host = allObject.getString("is_allow_new_business_host");
                        boolean localStatus = AdConfigPrefs.isAllowNewBusinessHost();
                        boolean localNewStatus = StringUtils.isEqual("1", is_allow_new_business_host);
                        if (localStatus != localNewStatus) {
                            AdConfigPrefs.setAllowNewBusinessHost(localNewStatus);
                        }
                    }

                    if (allObject.has("is_allow_old_business_host")) {
                        String is_allow_old_business_host = allObject.getString("is_allow_old_business_host");
                        // Unlike the compare-then-set switches, an empty string leaves the old
                        // value in place and does not disable it.
                        if (!TextUtils.isEmpty(is_allow_old_business_host)) {
                            AdConfigPrefs.setAllowOldBusinessHost(StringUtils.isEqual("1", is_allow_old_business_host));
                        }
                    }

                    if (allObject.has("is_open_new_selectiveinit")) {
                        String is_open_new_selectiveinit = allObject.getString("is_open_new_selectiveinit");
                        boolean localStatus = AdInitSwitches.isNewSelectiveInitOpen();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_new_selectiveinit);
                        if (localStatus != localNewStatus) {
                            AdInitSwitches.setNewSelectiveInitOpen(localNewStatus);
                        }
                    }


                    if (allObject.has("is_close_amazon_banner")) {
                        String is_close_amazon_banner = allObject.getString("is_close_amazon_banner");
                        boolean localStatus = AdConfigStore.getInstance().isAmazonBannerEnabled();
                        // Inverted key: "1" closes the banner, so the enabled state is the
                        // negation.
                        boolean localNewStatus = !StringUtils.isEqual("1", is_close_amazon_banner);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setAmazonBannerEnabled(localNewStatus);
                        }
                    }

                    if (allObject.has("is_upload_device_info")) {
                        String is_upload_device_info = allObject.getString("is_upload_device_info");
                        if (StringUtils.isEqual("1", is_upload_device_info)) {
                            // Upload is triggered for "1" only. Other values do nothing and do not
                            // stop an earlier upload.
                            DeviceInfoReporter.getInstance().upload();
                        }
                    }

                    if (allObject.has("is_open_glthread_priority")) {
                        String is_open_glthread_priority = allObject.getString("is_open_glthread_priority");
                        // Stored under "sever_switch", not under the server key name.
                        if ("1".equals(is_open_glthread_priority)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("sever_switch", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("sever_switch", false);
                        }
                    }

                    if (allObject.has("is_open_funnel_report")) {
                        String is_open_funnel_report = allObject.getString("is_open_funnel_report");
                        boolean localStatus = AdConfigStore.getInstance().isFunnelReportEnabled();
                        boolean localNewStatus = StringUtils.isEqual("1", is_open_funnel_report);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setFunnelReportEnabled(localNewStatus);
                        }
                    }

                    if (allObject.has("is_close_test_network_timeout")) {
                        String is_close_test_network_timeout = allObject.getString("is_close_test_network_timeout");

                        boolean localStatus = AdConfigStore.getInstance().isTestNetworkTimeoutEnabled();
                        // Inverted like the Amazon banner: "1" disables the timeout test.
                        boolean localNewStatus = !StringUtils.isEqual("1", is_close_test_network_timeout);
                        if (localStatus != localNewStatus) {
                            AdConfigStore.getInstance().setTestNetworkTimeoutEnabled(localNewStatus);
                        }
                    }

                    // vid

                    if (allObject.has("vid")) {
                        // defaultText is set before parsing, so it keeps the value even if the
                        // JSON below fails.
                        String vid = DefaultTextHolder.defaultText = allObject.getString("vid");
                        JSONArray arrplanid = null;
                        try {
                            // The raw vid is wrapped in brackets and parsed as a JSON array. For
                            // example, "12,34" yields [12,34] and adds two values. A value that is
                            // not valid JSON throws and is caught locally, so parsing continues.
                            arrplanid = new JSONArray("[" + vid + "]");
                            JSONObject property = new JSONObject();

                            property.put("vid", arrplanid);
                            GlDataManager.thinking.user_uniqAppend(property);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    if (allObject.has("is_open_pre_cpm_report")) {
                        // Any value other than "1" turns the debug report off.
                        PreCpmReporter.setDebugEnabled(StringUtils.isEqual("1", allObject.getString("is_open_pre_cpm_report")));
                    }

                    if (allObject.has("is_open_firebase_remoteconfig")) {
                        String value = allObject.getString("is_open_firebase_remoteconfig");
                        // The raw string is stored, not a boolean.
                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putString("open_firebase_remote_config", value);
                    }

                    if (allObject.has("is_open_clear_ad")) {
                        String is_open_clear_ad = allObject.getString("is_open_clear_ad");
                        if (StringUtils.isEqual("1", is_open_clear_ad)) {
                            // The static flag and the stored boolean are always written together,
                            // so the next launch can start from the saved value.
                            AppActivity.is_open_clear_ad = true;
                        } else {
                            AppActivity.is_open_clear_ad = false;
                        }

                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putBoolean("is_open_clear_ad", AppActivity.is_open_clear_ad);
                    }

                    if (allObject.has("is_open_cut_pre_ecpm")) {
                        String is_open_cut_pre_ecpm = allObject.getString("is_open_cut_pre_ecpm");
                        if (StringUtils.isEqual("1", is_open_cut_pre_ecpm)) {
                            AppActivity.is_open_cut_pre_ecpm = true;
                        } else {
                            AppActivity.is_open_cut_pre_ecpm = false;
                        }

                        com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getPrefs().putBoolean("is_open_cut_pre_ecpm", AppActivity.is_open_cut_pre_ecpm);
                    }

                    if (allObject.has("is_open_push_all")) {
                        String is_open_push_all = allObject.getString("is_open_push_all");
                        new StringBuilder().append("---is_open_push_all---").append(is_open_push_all);
                        // Stored as the raw string under a different key name.
                        AdConfigStore.getInstance().getPrefs().putString("firebase_pushtoken_switch_new", is_open_push_all);
                    }

                    // Runs here so it sees the same allObject as the switches around it.
                    ExtraConfigParser.parse(allObject);

                    if (allObject.has("is_open_privacy")) {
                        String is_open_privacy = allObject.getString("is_open_privacy");
                        new StringBuilder().append("---is_open_privacy---").append(is_open_privacy);
                        if (StringUtils.isEqual("1", is_open_privacy)) {

                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_privacy_boolean", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_privacy_boolean", false);
                        }
                    }


                    if (allObject.has("is_close_ad_cache_num_report")) {
                        String close_Analysis = allObject.getString("is_close_ad_cache_num_report");
                        AdController.bannerInitialized = StringUtils.isEqual("1", close_Analysis);
                        AdConfigStore.getInstance().putBoolean("is_close_ad_cache_num_report", AdController.bannerInitialized);
                    }

                    if (allObject.has("is_close_show_action_cut_related_report")) {
                        String is_close_action_cut_related_report = allObject.getString("is_close_show_action_cut_related_report");
                        // "1" disables the cut stats reporting. The value is also persisted.
                        AdCutStats.disabled = StringUtils.isEqual("1", is_close_action_cut_related_report);
                        AdConfigStore.getInstance().putBoolean("is_close_show_action_cut_related_report", AdCutStats.disabled);
                    }

                    if (allObject.has("is_open_business_6828")) {
                        String is_open_business_6828 = allObject.getString("is_open_business_6828");
                        // This changes the switch only for later calls. The ad_info branch above
                        // already used the previous value on this response.
                        isOpenBusiness6828 = StringUtils.isEqual("1", is_open_business_6828);
                        AdConfigStore.getInstance().putBoolean("is_open_business_6828", isOpenBusiness6828);
                    }

                    if (allObject.has("is_open_ad_show_count_record")) {
                        String is_open_ad_show_count_record = allObject.getString("is_open_ad_show_count_record");
                        // Persisted only. No static copy is updated here.
                        AdConfigStore.getInstance().putBoolean("is_open_ad_show_count_record", StringUtils.isEqual("1", is_open_ad_show_count_record));
                    }

                    if (allObject.has("media")) {
                        String media = allObject.getString("media");
                        new StringBuilder().append("---media_share---").append(media);
                        AdConfigStore.getInstance().getPrefs().putString("share_media", media);
                    }

                    if (allObject.has("is_open_account")) {
                        String is_open_account = allObject.getString("is_open_account");
                        new StringBuilder().append("---is_open_account---").append(is_open_account);
                        if (StringUtils.isEqual("1", is_open_account)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_account_boolean", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_account_boolean", false);
                        }
                    }

                    if (allObject.has("is_open_61_pangle_test")) {
                        String is_open_61_pangle_test = allObject.getString("is_open_61_pangle_test");
                        new StringBuilder().append("---is_open_61_pangle_test---").append(is_open_61_pangle_test);
                        if (StringUtils.isEqual("1", is_open_61_pangle_test)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_61_pangle_test", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_61_pangle_test", false);
                        }
                    }

                    if (allObject.has("is_open_business_72010")) {
                        String is_open_business_72010 = allObject.getString("is_open_business_72010");
                        new StringBuilder().append("---is_open_business_72010---").append(is_open_business_72010);
                        if (StringUtils.isEqual("1", is_open_business_72010)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010", false);
                        }
                    }
                    if (allObject.has("is_open_business_72110")) {
                        String is_open_business_72110 = allObject.getString("is_open_business_72110");
                        new StringBuilder().append("---is_open_business_72110---").append(is_open_business_72110);
                        if (StringUtils.isEqual("1", is_open_business_72110)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72110", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72110", false);
                        }
                    }

                    if (allObject.has("is_open_business_72210")) {
                        String is_open_business_72210 = allObject.getString("is_open_business_72210");
                        new StringBuilder().append("---is_open_business_72210---").append(is_open_business_72210);
                        if (StringUtils.isEqual("1", is_open_business_72210)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72210", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72210", false);
                        }
                    }

                    if (allObject.has("is_open_business_72010_report")) {
                        String is_open_business_72010_report = allObject.getString("is_open_business_72010_report");
                        new StringBuilder().append("---is_open_business_72010_report---").append(is_open_business_72010_report);
                        if (StringUtils.isEqual("1", is_open_business_72010_report)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010_report", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_business_72010_report", false);
                        }
                    }

                    if (allObject.has("is_open_ecpm_threshold")) {
                        String is_open_ecpm_threshold = allObject.getString("is_open_ecpm_threshold");
                        new StringBuilder().append("---is_open_ecpm_threshold---").append(is_open_ecpm_threshold);
                        if (StringUtils.isEqual("1", is_open_ecpm_threshold)) {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_ecpm_threshold", true);
                        } else {
                            AdConfigStore.getInstance().getPrefs().putBoolean("is_open_ecpm_threshold", false);
                        }
                    }

                    // All five parsers read the same allObject on one monitor instance, in the
                    // order shown.
                    TalneTixConfig audioMonitor = TalneTixController.getInstance2().getAudioMonitor();
                    audioMonitor.parseSwitchConfig(allObject);
                    audioMonitor.parseThresholdConfig(allObject);
                    audioMonitor.parseSceneConfig(allObject);
                    audioMonitor.parseReportConfig(allObject);
                    audioMonitor.parseLimitConfig(allObject);


                    // Reports abtest and adwaynum as they are now. adwaynum was read before the
                    // request was sent.
                    DynamicStrategyReporter.reportParseEndSuccess(allObject, abtest, adwaynum);


                    parseTcData(allObject);


                    // A single commit for the store writes made above. It is skipped if any
                    // earlier step threw.
                    AdConfigStore.getInstance().commit();


                    // Runs after the commit, so its own writes do not depend on it.
                    PayManager.getInstance().parseServerConfig(allObject);


                    checkCanShow811111();

                } catch (Exception ex) {
                    // Any exception in the success path lands here, including a missing "data"
                    // object or a bad required key. The switches after the failing point keep
                    // their old values.
                    if (FunnelTracker.isEnabled()) {
                        FunnelTracker.with(AppActivity.this).event("s_funnel_get_info_start_success_json_error").report();
                    }


                    JSONObject objectFailed = new JSONObject();
                    try {
                        objectFailed.put("s_stage",  "js_error");
                        objectFailed.put("s_catch_msg", ex.toString());
                        objectFailed.put("s_catch_code",  "1009");

                        GlDataManager.thinking.eventTracking("s_app_listener_catch", objectFailed);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                // Runs after both the parsed and the failed success paths, but never from
                // onFailure.
                DynamicConfigReporter.reportEnabledConfig(getJyid());
            }
        });
    }
}
