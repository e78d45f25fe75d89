/*
 * Static entry point for A/B lookups, event and profile calls, and a remote config fetch.
 * getConfig sends a request through GetConfigModel. On success it reads optional flags from the
 * response's "data" object in a fixed order and writes each one that is present to VSPUtils
 * storage or to static fields on AppActivity, SeasonConstants and HsWidgetConstants. It also
 * starts side tasks such as the screenshot monitor and a game-data report. A throw anywhere in
 * that pass skips the remaining steps and is reported as an "s_app_listener_catch" event with code
 * "1009"; the failure callback reports the same event under a different stage.
 */
package org.cocos2dx.javascript.datatester;

import android.content.Context;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.ad.repo.TalneTixRepo;
import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.model.GetConfigModel;
import org.cocos2dx.javascript.report.ReportHelper;
import org.cocos2dx.javascript.season.SeasonConstants;
import org.cocos2dx.javascript.utils.ScreenshotMonitor;
import org.cocos2dx.javascript.widget.HsWidgetConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class DataTesterHelper {
    public static boolean isCanUsed = true;
    public static boolean isSendCallBackEvent = true;
    public static long longTime;

    public static String getStringAbTestConfig(String abTestKey) {
        AptLog.d("----getStringAbTestConfig---" + abTestKey);
        return "";
    }

    public static void setUserUniqueID(String uniqueID) {
    }

    public static void setHeaderInfo(HashMap<String, Object> nHeaderEvent) {
    }

    public static void sendEventV3(String event_name) {
    }

    public static void sendEventV3(String event_name, JSONObject properties) {
    }

    public static void profileSet(JSONObject properties) {
    }

    public static void profileSetOnce(JSONObject properties) {
    }

    public static void initDataTester(Context context) {
    }

    public static void startTester() {
    }

    public static JSONObject getAbTestConfigAll(String abTestKey) {
        AptLog.d("----getAbTestConfigAll----key--" + abTestKey);
        return new JSONObject();
    }

    public static void starDataObserver(long time) {
    }

    public static JSONObject getAbTestConfig(String abTestKey) {
        JSONObject jsonObject = new JSONObject();
        AptLog.d("----getAbTestConfig---1---" + abTestKey);
        return jsonObject;
    }

    public static JSONObject exposureABtest(String abTestKey) {
        JSONObject jsonObject = new JSONObject();
        AptLog.d("----exposureABtest------" + abTestKey);
        return jsonObject;
    }

    public static void setExternalAbVersion(String str) {
    }

    /**
     * Has no guard against repeat calls, so each call sends a new request and repeats every side
     * effect below, including ScreenshotMonitor.start and the game-data report.
     */
    public static void getConfig(Context activity) {
        GetConfigModel configModel = new GetConfigModel();

        configModel.request_check(activity, new GetConfigModel.Listener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AptLog.d("----NetworkClient---------" + jsonObject.toString());
                JSONObject data;
                try {
                    // getJSONObject throws when "data" is missing or is not an object; that skips
                    // every flag below and ends in the catch block as a tracking event.
                    data = jsonObject.getJSONObject("data");
                    // Each flag is optional and handled only when its key is present, so an absent
                    // key leaves the value stored by an earlier run in place.
                    if (data.has("is_open_lowram")) {
                        String is_open_lowram = data.getString("is_open_lowram");
                        if (AptLog.debug) {
                            AptLog.d("----NetworkClient---------" + is_open_lowram);
                        }
                        // Stored as the raw string, whereas most flags below are reduced to a
                        // boolean that is true only for "1".
                        VSPUtils.getInstance().getMMKV().putString("is_open_lowram", is_open_lowram);
                    }
                    if (data.has("server_time")) {
                        // A value that can't be read as a long throws here and skips every later
                        // step.
                        AppActivity.server_time = data.getLong("server_time");
                    }
                    if (data.has("is_open_business_serverab")) {
                        String is_open_business_serverab = data.getString("is_open_business_serverab");
                        AptLog.d("is_open_business_serverab:" + is_open_business_serverab);
                        // Only exactly "1" allows server A/B; any other text disallows it.
                        SharedPrefsUtils.setAllowServerAB(is_open_business_serverab.equals("1"));
                    }
                    if (data.has("is_close_season")) {
                        AptLog.d("is_close_season:" + data.getString("is_close_season"));
                        String is_close_season = data.getString("is_close_season");
                        // Written both to storage and to SeasonConstants.is_close_season, so the
                        // current run and later launches see the same setting.
                        VSPUtils.getInstance().getMMKV().putBoolean("is_close_season", StringUtils.equals("1", is_close_season));
                        SeasonConstants.is_close_season = is_close_season.equals("1");
                    }
                    if (data.has("is_open_widget")) {
                        AptLog.d("is_open_widget:" + data.getString("is_open_widget"));
                        String is_open_widget = data.getString("is_open_widget");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_widget", StringUtils.equals("1", is_open_widget));
                        // Mirrors the stored flag into HsWidgetConstants.isOpenServer for use in
                        // the current run.
                        HsWidgetConstants.isOpenServer = StringUtils.equals("1", is_open_widget);
                    }
                    if (data.has("is_open_marketing")) {
                        AptLog.d("is_open_marketing:" + data.getString("is_open_marketing"));
                        String is_open_marketing = data.getString("is_open_marketing");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_marketing", StringUtils.equals("1", is_open_marketing));
                    }
                    if (data.has("oprtype")) {
                        AptLog.d("oprtype:" + data.getString("oprtype"));
                        String oprtype = data.optString("oprtype", "b");
                        AppActivity.oprtype = oprtype;
                    }
                    if (data.has("is_check_lite")) {
                        AptLog.d("is_check_lite:" + data.getString("is_check_lite"));
                        String is_check_lite = data.getString("is_check_lite");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_check_lite", StringUtils.equals("1", is_check_lite));
                    }

                    if (data.has("is_preload_web")) {
                        AptLog.d("is_preload_web:" + data.getString("is_preload_web"));
                        String is_preload_web = data.getString("is_preload_web");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_preload_web", StringUtils.equals("1", is_preload_web));
                    }
                    //remote marketing dialog flag
                    if (data.has("marketing_dialog_flag")) {
                        // Example: with a remote flag of "3" and a local flag of "2",
                        // marketing_dialog_show becomes true and local becomes "3". When "3"
                        // arrives again, marketing_dialog_show is left as it was. A remote "0"
                        // always sets it to false.
                        String marketing_dialog_flag = data.optString("marketing_dialog_flag", "0");
                        String local_marketing_dialog_flag = VSPUtils.getInstance().getMMKV().getString("marketing_dialog_flag", "0");
                        if ("0".equals(marketing_dialog_flag)) {
                            VSPUtils.getInstance().getMMKV().putBoolean("marketing_dialog_show", false);
                        } else
                            //flag has changed
                            if (!marketing_dialog_flag.equals(local_marketing_dialog_flag)) {
                                VSPUtils.getInstance().getMMKV().putBoolean("marketing_dialog_show", true);
                            }
                        // Stored even when the flag is "0", so the sequence "2", "0", "2" counts
                        // as a change on the last step and shows the dialog again.
                        VSPUtils.getInstance().getMMKV().putString("marketing_dialog_flag", marketing_dialog_flag);
                    }

                    //允许截屏感应监测
                    if (!data.has("is_start_screen_monitor") || StringUtils.equals("1", data.getString("is_start_screen_monitor"))) {
                        ScreenshotMonitor.start();
                    }

                    // Both repo calls run on every response that gets this far and receive the
                    // whole data object, whatever keys it has.
                    TalneTixRepo talneTixRepo = TalneTixFirstInit.getInstance().getTalneTixRepo();
                    //激励广告无饱和影响广告全部没加载好过滤开关
                    talneTixRepo.saveNoAdHsAbtest(data);
                    //存储ApplovinCollect开关
                    talneTixRepo.saveApplovinCollectSwitch(data);
                    //设置是否打开海森留存新config
                    if (data.has("is_open_hs_new_config")) {
                        String is_open_hs_new_config = data.getString("is_open_hs_new_config");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_hs_new_config", StringUtils.equals("1", is_open_hs_new_config));
                    }
                    //short cut flag
                    if (data.has("is_open_shortcuts")) {
                        String flag = data.getString("is_open_shortcuts");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_open_shortcuts", StringUtils.equals("1", flag));
                    }
                    if (data.has("is_async_upload")) {
                        String is_async_upload = data.getString("is_async_upload");
                        VSPUtils.getInstance().getMMKV().putBoolean("is_async_upload", StringUtils.equals("1", is_async_upload));
                    }
                    if (data.has("push_max_count_pre_day")) {
                        int push_max_count_pre_day = data.getInt("push_max_count_pre_day");
                        // Zero or negative counts are ignored and the earlier limit is kept; a
                        // value that isn't an integer throws and aborts the later steps.
                        if (push_max_count_pre_day > 0) {
                            VSPUtils.getInstance().getMMKV().
                                    putInt("push_max_count_pre_day", push_max_count_pre_day);
                        }
                    }
                    //是否上传本地游戏存档
                    if (data.has("is_upload_local_game_data") &&
                            StringUtils.equals("1", data.getString("is_upload_local_game_data"))) {
                        // Runs on every successful response that carries "1", not only once.
                        ReportHelper.report_game_local_data();
                    }

                    //重置 本地存Anr开关
                    if (data.has("reset_store_anr_times")) {
                        // Each reset token is remembered by appending it to "resetFlag". For
                        // example, "r1" the first time stores "r1" and sets anr_times to 0, "r1"
                        // again does nothing, and "r2" stores "r1r2" and resets the count again.
                        String resetFlag = data.getString("reset_store_anr_times");
                        String localResetFlag = VSPUtils.getInstance().getString("resetFlag", "");
                        if (!localResetFlag.contains(resetFlag)) {
                            VSPUtils.getInstance().putString("resetFlag", localResetFlag + resetFlag);
                            VSPUtils.getInstance().putInt("anr_times", 0);
                        }
                    }
                    // Has its own try/catch, so a non-numeric value skips only this setting
                    // instead of aborting the steps after it.
                    try {
                        if (data.has("set_intercept_ad_anr_times")) {
                            VSPUtils.getInstance().putInt("interceptAdAnrTimes", Integer.parseInt(data.getString("set_intercept_ad_anr_times")));
                        }
                    } catch (Exception e) {

                    }
                    //关闭apm 测试开关
                    if (data.has("athena_apm_test_switch") && StringUtils.equals("1", data.getString("athena_apm_test_switch"))) {
                        // Only the value "1" writes false; any other value, or no key, leaves the
                        // stored switch unchanged.
                        VSPUtils.getInstance().getMMKV().putBoolean("athena_apm_test_switch", false);
                    }
                } catch (Throwable throwable) {
                    // Reached by a throw from any step above, including the repo,
                    // ScreenshotMonitor and ReportHelper calls; everything after the failing step
                    // is skipped and reported under the stage "js_error".
                    JSONObject jsb = new JSONObject();
                    try {
                        jsb.put("s_stage", "js_error");
                        jsb.put("s_catch_msg", throwable.toString());
                        jsb.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(JSONObject jsonObject) {
                // A null failure payload is dropped without being reported.
                if (jsonObject != null) {
                    JSONObject jsb = new JSONObject();
                    try {
                        jsb.put("s_stage", "getInfoModel_failure");
                        jsb.put("s_catch_msg", jsonObject.toString());
                        jsb.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
