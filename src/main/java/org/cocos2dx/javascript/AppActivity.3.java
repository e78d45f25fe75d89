package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.bugsnag.android.Bugsnag;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import scheduler.PushPeriodScheduler;
import app.web.WebPageType;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.cocos2dx.javascript.model.UserReviewModel;
import org.cocos2dx.javascript.model.push.AchievementPush;
import org.cocos2dx.javascript.model.push.BoardPlanPush;
import org.cocos2dx.javascript.model.push.NewUserPushHelper;
import org.cocos2dx.javascript.model.push.PushDispatcher;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushNumStore;
import org.cocos2dx.javascript.model.push.PushScheduler;
import org.cocos2dx.javascript.model.push.PushStateUtils;
import org.cocos2dx.javascript.model.push.YazPushScheduler;
import org.cocos2dx.javascript.season.SeasonData;
import org.cocos2dx.javascript.view.ShareHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.cut.SessionCallback;
import ads.cut.StrategyFactory;
import app.analytics.EventReporter;
import app.monitor.ReportClient;
import data.flush.FlushController;
import app.widget.WidgetUpdater;
import ad.keyword.GameEndHelper;
import billing.PayManager;
import billing.SubscriptionStore;
import account.AccountBridge;
import dispatch.AdDispatch;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;

/**
 * Activity that bridges the script layer to native code. The static callNative* methods exchange
 * JSON text and reach the running instance through app, which can be null.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity app;
    public static String s_optimize_userwaynum;
    public static String running_status; // 运行状态
    public static Boolean isFirstIntall; // 记录首次安装
    static Boolean isWaitGameCallInit;
    private static long clickTimeReview;
    static String gameId;
    /**
     * Guards the one-time async SDK init. It is set through compareAndSet, so only the first
     * caller runs the init.
     */
    AtomicBoolean isInit = new AtomicBoolean(false); // 标志 初始化

    public static void callNativeDataUpload(String info) {
        String str = "info = " + info;
        try {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                String name = (String) o.get("name");
                switch (name) {
                    case "app_sence_loading_show":
                        if (o.has("gameId")) {
                            // After storing gameId this case has no break, so it falls through to
                            // the game_start branch: the event is tracked and flushed like
                            // game_start and game_end.
                            gameId = o.getString("gameId");
                        }
                    case "game_start":
                    case "game_end":
                        GlDataManager.thinking.eventTracking(name, o);
                        FlushController.flush();
                        break;
                    case "usr_act_main_guid":
                        GlDataManager.thinking.eventTracking(name, o);
                        break;
                    case "app_sence_loading_done":
                        GlDataManager.thinking.eventTracking(name, o);
                        break;
                    case "usr_data_guide_3_end":
                        if (isWaitGameCallInit) {
                            // compareAndSet makes onAsyncInitSDK run at most once per instance,
                            // even if the game sends guide_3_end more than once or another path
                            // set isInit first.
                            if (app != null && app.isInit.compareAndSet(false, true)) {
                                app.onAsyncInitSDK();
                            }
                            // Clearing both flags means later guide_3_end events skip the init
                            // check, and later guide_1_start events report isFirstInstall as
                            // false.
                            isWaitGameCallInit = isFirstIntall = false;
                        }
                        // No break here either: after the one-time init check and flush, control
                        // falls into the usr_data_AB cases, so guide_3_end is still tracked.
                        FlushController.flush();
                    case "usr_data_AB":
                    case "usr_data_AB_quit":
                        GlDataManager.thinking.eventTracking(name, o);
                        break;
                    case "usr_data_guide_1_start":
                        // loadTime is milliseconds since DemokApplication.startTime. For example,
                        // a start time 4200 ms earlier gives 4200.
                        o.put("loadTime", (System.currentTimeMillis() - DemokApplication.startTime));
                        o.put("isFirstInstall", isFirstIntall);
                        GlDataManager.thinking.eventTracking(name, o);
                        FlushController.flush();
                        break;
                    case "usr_data_loading_show":
                    case "usr_data_guide_2_start":
                    case "usr_data_guide_3_start":
                    case "usr_data_guide_1_end":
                    case "usr_data_guide_2_end":
                        GlDataManager.thinking.eventTracking(name, o);
                        FlushController.flush();
                        break;
                    case "chapter_complete":
                        break;
                    case "ui_setting_sound_button_click":
                        GlDataManager.thinking.eventTracking(name, o);
                        GameStorage.verifyOpenFlag(name, o);
                        break;
                    case "ui_setting_bgm_button_click":
                        GlDataManager.thinking.eventTracking(name, o);
                        GameStorage.validateOpenFlag(name, o);
                        break;
                    case "ui_theme_classic_click":
                    case "usr_data_end_next_click":
                    case "usr_data_game_start":
                        uploadGameData(name, o, false, false);
                        ReportClient.getInstance().logEvent("gameStart");
                        break;
                    case "ui_theme_show":
                        uploadGameData(name, o, false, false);
                        ReportClient.getInstance().logEvent("gameHome");
                        break;
                    case "usr_data_game_end":
                        GlDataManager.thinking.eventTracking(name, o);
                        // Game end is flushed at once, before the push, season, widget and ad
                        // handling below, so the event is sent even if one of them fails.
                        GlDataManager.thinking.flush();
                        uploadGame_end_event(o);
                        PushNumStore.recordGameEnd(o);
                        NewUserPushHelper.onGameEnd(o);
                        // The end-of-game ad fill runs only when GameEndHelper allows it. Tracking
                        // and the rest of the bookkeeping run regardless.
                        if (GameEndHelper.canShowGameEnd()) {
                            gameEndFillAd(o); // game_end结束填充ad
                        }
                        SeasonData.gameEndSaveInfo(app, o);
                        WidgetUpdater.tryUpdateTopGrade(app, o);
                        ReportClient.getInstance().logEvent("gameEnd");
                        break;
                    default:
                        GlDataManager.thinking.eventTracking(name, o);
                        break;
                }
                // This runs for every parsed entry, including chapter_complete, which is otherwise
                // ignored. A JSONException, such as a missing "name", ends the loop, and entries
                // after it are neither tracked nor dispatched.
                PushDispatcher.onEvent(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void callNativeDataUploadFlush(String info) {
        String str = "info = " + info;
        try {
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                String name = (String) o.get("name");
                // Every entry is flushed on its own, so earlier events are already sent if a later
                // entry fails to parse.
                GlDataManager.thinking.eventTracking(name, o);
                GlDataManager.thinking.flush();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String callNativeInfo(String info) {
        AppActivity activity = AppActivity.app;
        String str = "callNativeInfo-----" + info;
        JSONObject json = new JSONObject();
        try {
            String opt;
            // These three low-memory modes are reported to the game as "normal". Any other value,
            // including null, is passed through unchanged.
            if (StringUtils.isEqual(s_optimize_userwaynum, "lowless")
                    || StringUtils.isEqual(s_optimize_userwaynum, "lowmore")
                    || StringUtils.isEqual(s_optimize_userwaynum, "lowram1_2_a1")) {
                opt = "normal";
            } else opt = s_optimize_userwaynum;

            json.put("opt", opt); // 优化方式
            json.put("memory_type", DemokApplication.memoryType); // 设备内存级别
            json.put("anr_times", AdConfigStore.getInstance().getIntConfig("anr_times", 0));
            json.put("running_status", running_status); // 运行状态
            Calendar cal = Calendar.getInstance();
            // getOffset is in milliseconds and integer division truncates toward zero, so
            // half-hour zones lose the fraction: +5:30 is 19800000 ms, which gives 5, and -3:30
            // gives -3.
            json.put("time_zone", TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 1000 / 3600);
            String net = DeviceInfo.getNetworkType(activity); // 网络
            json.put("network", net);
            json.put("os", "android");
            // "n2" marks an unset value. The fallback order is countryCode, then ip_country, then
            // the device country; an empty ip_country also falls through to the device.
            String country = AdConfigStore.getInstance().getString2("countryCode", "n2");
            if (StringUtils.isEqual("n2", country)) { // 没有值时，取ip国家
                country = AdConfigStore.getInstance().getString2("ip_country", "n2");
                if (StringUtils.isEqual("n2", country) || StringUtils.isEqual("", country)) {
                    country = DeviceInfo.getCountryCode(); // 获取手机国家编码
                }
            }
            json.put("country", country);
            json.put("device_model", Build.MODEL);
            json.put("app_ver", "8.0.0");
            json.put("os_ver", Build.VERSION.RELEASE);
            String channel = DeviceInfo.getChannel(activity);
            json.put("system_language", channel);
            json.put("manufacturer", Build.MANUFACTURER);
            String mCarrierName = DeviceInfo.getCarrierName(activity);
            json.put("carrier", mCarrierName);
            json.put("distinct_id", GlDataManager.thinking.distinctId());
            json.put("install_time", getInstallTime());
            json.put("country_iso", JsCallJava.getCountryIso());
            json.put("local_language", PushPeriodScheduler.getLocalLanguage());
            String sr = "callNativeInfo-----json " + json.toString();

            // A missing distinct id is reported to analytics and to Bugsnag, but the info JSON is
            // still returned to the caller.
            if (null == GlDataManager.thinking.distinctId()) {
                EventParamBuilder eventParams = new EventParamBuilder();
                eventParams.put("scene_type", "distinctIdNull");
                eventParams.put("scene_msg", "isFirstIntall==" + isFirstIntall);
                GlDataManager.thinking.eventTracking("s_channel_result", eventParams.build());
                RuntimeException runtimeException = new RuntimeException(eventParams.toString());
                Bugsnag.notify(runtimeException);
            }
            json.put("push_opeway", PushStateUtils.getPushOpeway());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            EventParamBuilder eventParams = new EventParamBuilder();
            eventParams.put("s_stage", "failure");
            eventParams.put("s_catch_msg", e.toString());
            eventParams.put("s_catch_code", "3800");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
            // On any failure the caller gets an empty string, not JSON, so it must handle ""
            // separately.
            return "";
        }
    }

    public static void callNativeOpenApp(String json) {
        AppActivity activity = AppActivity.app;
        ShareHelper.openSocialMedia(activity, json);
    }

    public static void callNativeShowApp(String info) {
        // The tiktok page is enabled unless the stored switch is false. Only type "4" opens it.
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_open_playtiktok", true)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(info);
            if (jsonObject != null) {
                String infoType = jsonObject.optString("type", "");
                if (StringUtils.isEqual(infoType, "4")) {  // 打开tiktok页面
                    callNativeShowH5(WebPageType.playTiktok.name(), "");
                }
            }
        }
    }

    public static void callNativeNetworkListener(final String info) {
        // 网络监听
        AppActivity activity = AppActivity.app;
        boolean isAvailable = activity.isNetworkAvailable();
        // The dialog is shown only when offline, but the receiver is registered on every call.
        if (!isAvailable) {
            activity.showNetDialog();
        }
        activity.registerNetReceiver();
    }

    public static void callNativeShare() {
        // 分享
        AppActivity activity = AppActivity.app;
        ShareHelper.shareApp(activity);
    }

    public static void callNativeShareText(String text) {
        // 分享文本
        AppActivity activity = AppActivity.app;
        ShareHelper.shareText(activity, text);
    }

    public static void callNativeHide() {
        hsGameReport();
    }

    public static void callNativeHideLoading() {
        // 隐藏loading
        hideLoading();
        // After the loading screen is hidden, the stored appsflyer info is passed to the script
        // side.
        evalString("appsflyer", DemokApplication.appsflyerInfo);
    }

    public static String callNativeGetPushYAZ() {
        try {
            // Returns "" when nothing has been stored yet or the read throws.
            String value = AdConfigStore.getInstance().getMmkv().getString("push_yaz_for_game", "");
            String str = "getPushYAZ  value = " + value;
            return value;
        } catch (Exception e) {
            String str = "getPushYAZ e = " + Log.getStackTraceString(e);
            return "";
        }
    }

    public static void callNativeSetPushYAZ(String value) {
        try {
            String str = "SetPushYAZ  value = " + value;
            AdConfigStore.getInstance().getMmkv().putString("push_yaz_for_game", value);
        } catch (Exception e) {
            String str = "SetPushYAZ  value = " + value + "   e = " + Log.getStackTraceString(e);
        }
    }

    public static String callNativeGetPushDpm() {
        String value = "";
        try {
            // Only a strategy recognised as a board plan is returned; otherwise the game gets "".
            if (BoardPlanPush.isBoardPlan(PushScheduler.pushStrategy)) {
                String str = "GetPushDpm  value = " + PushScheduler.pushStrategy;
                value = PushScheduler.pushStrategy;
            }
            return value;
        } catch (Exception e) {
            String str = "GetPushDpm e = " + Log.getStackTraceString(e);
            return "";
        }
    }

    public static String callNativeGetMaxEcpm(String adType) {
        // The switch defaults to true when the key has never been stored.
        boolean isOpen = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_clear_ad", true);
        JSONObject json = new JSONObject();
        if (isOpen) {
            // "1" reads the top ad from InterstitialAdLoader2 and "2" from AdDispatcher. Any other
            // type, a disabled switch or no top ad returns "{}".
            if (adType.equals("1")) {
                try {
                    AdEcpmInfo ecpmInfo = AdDispatch.InterstitialAdLoader2.getTopAd();
                    if (ecpmInfo != null) {
                        double ecpm = ecpmInfo.getEcpm(); // 最大ecpm
                        String networkName = ecpmInfo.getNetworkName(); // adn渠道
                        json.put("max_ecpm", ecpm);
                        json.put("adn", networkName);
                        EventReporter.reportMaxEcpm(ecpm, adType);
                    }
                } catch (JSONException e) {
                }
            } else if (adType.equals("2")) {
                try {
                    AdEcpmInfo ecpmInfo = AdDispatch.AdDispatcher.getTopAd();
                    if (ecpmInfo != null) {
                        double ecpm = ecpmInfo.getEcpm();
                        String networkName = ecpmInfo.getNetworkName();
                        json.put("max_ecpm", ecpm);
                        json.put("adn", networkName);
                        EventReporter.reportMaxEcpm(ecpm, adType);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return json.toString();
    }

    public static void callNativeCommonInfo(String infoJson) {
        String str = "---info = " + "---- callNativeCommonInfo" + infoJson;
        try {
            AppActivity activity = AppActivity.app;
            JSONObject info = new JSONObject(infoJson);
            // Both "method" and "param" are required. If either is missing, getString throws,
            // nothing in the switch runs, and the failure is reported with code 5357 together with
            // the raw input.
            String info_s = info.getString("method");
            String param = info.getString("param");
            switch (info_s) {
                case "updateGameP5": // 更改5层级布局
                    // param is ignored and the layout is always set to "p95". It is persisted so
                    // the choice survives a restart.
                    DemokApplication.layerType = "p95";
                    AdConfigStore.getInstance().putString2("key_layer_type_0808", DemokApplication.layerType); // 客户端保存
                    break;
                case "jumpNetSetting": // 网络，跳转设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        // The launch is skipped when no activity on the device handles this
                        // settings action.
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            startActivitySafely(activity, intent);
                    }
                    break;
                case "jumpSystemSetting": // 跳转系统设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            startActivitySafely(activity, intent);
                    }
                    break;
                case "jumpSimSetting": // 跳转sim设置
                    if (activity != null) {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        if (intent.resolveActivity(activity.getPackageManager()) != null)
                            startActivitySafely(activity, intent);
                    }
                    break;
                case "vibrateTime":  // 活上开始手机震动
                    if (activity != null) {
                        // A param that is not an integer throws NumberFormatException. The outer
                        // catch reports it with code 5357 and no vibration starts.
                        int timeInt = Integer.valueOf(param);
                        DeviceUtils.vibrateTime(activity, timeInt);
                    }
                    break;
                case "vibrateRepeat": // 震动 非8.0
                    if (activity != null) {
                        DeviceUtils.vibrateRepeat(activity, param);
                    }
                    break;
                case "vibrateRepeat26": // 震动 8.0
                    if (activity != null) {
                        DeviceUtils.vibrateRepeat26(activity, param);
                    }
                    break;
                case "vibrateCancle": // 震动取消
                    if (activity != null) {
                        DeviceUtils.vibrateCancle(activity);
                    }
                    break;
                case "setPreInstalledPlayer": // 设置预安装玩法
                    str = "setPreInstalledPlayer param = " + param;
                    // While isPushEligible returns true, the game's choice is dropped, and the
                    // whole call returns before the stored set is changed.
                    if (PushManager.isPushEligible()) return;
                    if (YazPushScheduler.isYazWayNum(param)) {
                        YazPushScheduler.setGamePushSet(param);
                        PushStateUtils.resetPushSchemes();
                        YazPushScheduler.checkWayNum("setPreInstalledPlayer");
                    } else {
                        YazPushScheduler.setGamePushSet("");
                    }
                    break;
                case "setDpmPlayer": // 设置dpm玩法
                    str = "setDpmPlayer param = " + param;
                    if (PushManager.isPushEligible()) return;
                    if (BoardPlanPush.isBoardPlan(param)) {
                        BoardPlanPush.setLocalBoardSet(param);
                        PushStateUtils.resetPushSchemes();
                        BoardPlanPush.checkBoardWayNum("setDpmPlayer");
                    } else {
                        BoardPlanPush.setLocalBoardSet("");
                    }
                    break;
                case "jumpMarketing": // 跳转营销
                    callNativeShowH5(WebPageType.marketing.name(), param);
                    break;
                case "jumpMarketingJson": // 跳转营销json
                    callNativeShowH5(WebPageType.marketingJson.name(), param);
                    break;
                case "jumpHome": // 跳转手机桌面
                    if (activity != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // Home is started as a new task. Unlike the settings jumps, there is no
                        // resolveActivity check first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivitySafely(activity, intent);
                    }
                    break;
                case "getUserEmail": // 获取用户email页面
                    callNativeShowH5(WebPageType.getUserEmail.name(), param);
                    break;
                case "userReview":
                    // Calls within 1000 ms of the last accepted one are ignored. clickTimeReview
                    // starts at 0, so the first call always passes.
                    if (System.currentTimeMillis() - clickTimeReview > 1000) {
                        clickTimeReview = System.currentTimeMillis();
                        UserReviewModel userReviewModel = new UserReviewModel();
                        userReviewModel.submit(param);
                    }
                    break;
                case "account": // 账号
                    if (activity != null) {
                        AccountBridge.getInstance().execute(activity, param);
                    }
                    break;
                case "subscribePushTask":
                    if (PushManager.isPushEligible()) return;
                    if (AchievementPush.isAchievementPlan(param)) {
                        AchievementPush.setLocalAchievementSet(param);
                        PushStateUtils.resetPushSchemes();
                        AchievementPush.checkAchievementWayNum("subscribePushTask");
                        AchievementPush.sendAchievementRemoveTask();
                    } else {
                        AchievementPush.setLocalAchievementSet("");
                    }
                    break;
                case "removePushTask":
                    // Unlike subscribePushTask, removal is not gated by isPushEligible. It only
                    // needs a param that is an achievement plan.
                    if (AchievementPush.isAchievementPlan(param)) {
                        AchievementPush.resetAchievementRemoveTask();
                    }
                    break;
                case "abTest3CSRData":  // 设置ab3的CSR数据
                    abTest3CSRData(param);
                    break;
                case "jumpQuestion":  // 跳转问卷
                    callNativeShowH5(WebPageType.question.name(), param);
                    break;
                case "openSubscribe":// 游戏按钮点击订阅
                    str = "game openSubscribe ---- " + SubscriptionStore.getInstance().getOpenSubscribe();
                    // The game-initiated subscribe flag is set before payment init, so that flag
                    // is already in place when initPayment starts.
                    SubscriptionStore.getInstance().setGameOpenSubscribe(true);
                    PayManager.getInstance().initPayment("game_openSubscribe");
                    break;
            }
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            try {
                json.put("s_catch_code", "5357");
                json.put("s_catch_msg", e + "----" + infoJson);
                GlDataManager.thinking.eventTracking("s_app_listener_catch", json);
            } catch (JSONException ex) {
            }
        }
    }

    public static void callNativeShowH5(String type, String param) {
        AppActivity activity = app;
        if (activity != null) {
            try {
                // The page type and its raw param go to HsWebActivity as extras. Any failure to
                // start it is dropped silently.
                Intent intent2 = new Intent(activity, HsWebActivity.class);
                intent2.putExtra("type", type);
                intent2.putExtra("param", param);
                startActivitySafely(activity, intent2);
            } catch (Exception e) {
            }
        }
    }

    public static void callNativeCutPreEcpm(String dataJson) {
        if (AdConfigStore.getInstance().getMmkv().getBoolean("is_open_cut_pre_ecpm", true)) {
            try {
                if (app != null) {
                    JSONObject data = new JSONObject(dataJson);
                    String adIndex = data.optString("ad_type");
                    String appid = data.optString("game_way");
                    String serviceType = data.optString("service_type");
                    JSONObject requestInfo = data.optJSONObject("cut_data");
                    // 通过策略处理成json，回调给js
                    StrategyFactory.forType(serviceType).request(adIndex, appid, requestInfo, app, new SessionCallback() {
                        @Override
                        public void onSuccess(String json) {
                            String str = "getEcpmFromServer onSuccess json: " + json;
                            evalString("cutCallback", json);
                        }

                        @Override
                        public void onFail() {
                            evalString("cutCallback", new JSONObject().toString());
                        }
                    });
                } else {
                    // With no running activity, the JS side still gets a reply: an empty object.
                    evalString("cutCallback", new JSONObject().toString());
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns "true" only after async SDK init has been claimed through isInit. With no running
     * activity it returns "false".
     */
    public static String callNativeInitAdSdk() {
        boolean flag = false;
        if (app != null) {
            flag = app.isInit.get();
        }
        String str = "initAdSdk " + flag;
        return flag ? "true" : "false";
    }
}
