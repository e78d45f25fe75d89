/*
 * Requests server config through ConfigModel and maps the fields of its "data" object onto local
 * state: MMKV booleans and strings, ConfigManager values, and static flags on AppActivity,
 * SeasonConstants and WidgetRes. Most flags treat "1" as true and anything else as false. Some
 * keys are written only when "1", and a few are inverted. A parsing exception stops the remaining
 * fields and is sent as an "s_app_listener_catch" event, and a request failure is sent the same
 * way. The class also offers key removal and report hooks used by the experiment classes.
 */
package app.abtest3;

import android.content.Context;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import utils.ScreenshotExperiment;

import ads.manager.AdConfigPrefs;
import ads.quality.TalneTixConfig;
import app.norrelia.TalneTixController;
import app.analytics.EventReporter;
import app.widget.WidgetRes;
import blockmonitor.MonitorManager;
import org.cocos2dx.javascript.season.SeasonConstants;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.ConfigModel;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程配置加载器
 * 从服务端拉取动态配置并保存到本地。
 */
public class RemoteConfigLoader {

    public static JSONObject getAbTestConfig(String key) {
        return new JSONObject();
    }

    public static void fetchRemoteConfig(Context context) {
        // Values are applied only inside the callback, so state read straight after this call may
        // still hold earlier values.
        new ConfigModel().requestConfig(context, new ConfigModel.ConfigCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                new StringBuilder().append("----NetworkClient---------").append(jsonObject.toString());
                try {
                    // A response without a "data" object throws here, so nothing is applied and
                    // only the error event is sent.
                    JSONObject data = jsonObject.getJSONObject("data");

                    if (data.has("is_open_lowram")) {
                        if (AdFlags.isAdEnabled) {
                            String abTest = data.getString("is_open_lowram");
                        }
                        // Stored as the raw string, unlike most flags below, which are reduced to
                        // booleans.
                        ConfigManager.getInstance().getMmkv().putString(
                                "is_open_lowram", data.getString("is_open_lowram")
                        );
                    }
                    if (data.has("server_time")) {
                        // The value must parse as a long; otherwise the remaining fields are
                        // skipped.
                        AppActivity.server_time = data.getLong("server_time");
                    }

                    if (data.has("is_open_business_serverab")) {
                        new StringBuilder().append("is_open_business_serverab:").append(data.getString("is_open_business_serverab"));
                        // Only exactly "1" turns the server A/B switch on; "0", "true" or anything
                        // else turns it off.
                        AdConfigPrefs.setOpenServerAb(data.getString("is_open_business_serverab").equals("1"));
                    }

                    if (data.has("is_close_season")) {
                        new StringBuilder().append("is_close_season:").append(data.getString("is_close_season"));
                        String isCloseSeason = data.getString("is_close_season");
                        // Written both to MMKV, for later launches, and to the static flag, for
                        // the running session.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_close_season", StringUtils.isEqual("1", isCloseSeason));
                        SeasonConstants.is_close_season = isCloseSeason.equals("1");
                    }

                    if (data.has("is_open_widget")) {
                        new StringBuilder().append("is_open_widget:").append(data.getString("is_open_widget"));
                        String isOpenWidget = data.getString("is_open_widget");
                        // The widget flag follows the same pattern: persisted for later launches
                        // and mirrored into WidgetRes.enabled now.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_open_widget", StringUtils.isEqual("1", isOpenWidget));
                        WidgetRes.enabled = StringUtils.isEqual("1", isOpenWidget);
                    }

                    if (data.has("is_open_marketing")) {
                        new StringBuilder().append("is_open_marketing:").append(data.getString("is_open_marketing"));
                        String isOpenMarketing = data.getString("is_open_marketing");
                        // These flags are only persisted: "1" stores true, any other value stores
                        // false.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_open_marketing", StringUtils.isEqual("1", isOpenMarketing));
                    }

                    if (data.has("oprtype")) {
                        new StringBuilder().append("oprtype:").append(data.getString("oprtype"));
                        // Sets the session value on AppActivity; it is not persisted here.
                        AppActivity.oprtype = data.optString("oprtype", "b");
                    }

                    if (data.has("is_check_lite")) {
                        new StringBuilder().append("is_check_lite:").append(data.getString("is_check_lite"));
                        String isCheckLite = data.getString("is_check_lite");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_check_lite", StringUtils.isEqual("1", isCheckLite));
                    }

                    if (data.has("is_preload_web")) {
                        new StringBuilder().append("is_preload_web:").append(data.getString("is_preload_web"));
                        String isPreloadWeb = data.getString("is_preload_web");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_preload_web", StringUtils.isEqual("1", isPreloadWeb));
                    }

                    if (data.has("marketing_dialog_flag")) {
                        // Showing rules: "0" always hides the dialog; a non-zero flag that differs
                        // from the last stored one turns showing on; a repeat of the same flag
                        // leaves the show state unchanged. Example: stored "3", received "4" gives
                        // show true and stores "4"; receiving "4" again changes nothing.
                        String dialogFlag = data.optString("marketing_dialog_flag", "0");
                        String preFlag = ConfigManager.getInstance().getMmkv().getString("marketing_dialog_flag", "0");
                        if ("0".equals(dialogFlag)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("marketing_dialog_show", false);
                        } else if (!dialogFlag.equals(preFlag)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("marketing_dialog_show", true);
                        }
                        // The received flag is always stored, so the next response is compared
                        // against it.
                        ConfigManager.getInstance().getMmkv().putString("marketing_dialog_flag", dialogFlag);
                    }

                    // A missing key counts as on: the screenshot listener starts unless the server
                    // sends a value other than "1".
                    if (!data.has("is_start_screen_monitor") || StringUtils.isEqual("1", data.getString("is_start_screen_monitor"))) {
                        ScreenshotExperiment.startScreenshotListener();
                    }

                    // Both calls receive the whole data object and pick out their own fields.
                    TalneTixConfig amproUtil = TalneTixController.getInstance2().getAudioMonitor();
                    amproUtil.saveNoAdHsAbtestAsync(data);
                    amproUtil.saveApplovinCollectSwitch(data);
                    if (data.has("is_open_hs_new_config")) {
                        String isOpenHsNewConfig = data.getString("is_open_hs_new_config");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_open_hs_new_config", StringUtils.isEqual("1", isOpenHsNewConfig));
                    }
                    if (data.has("is_open_shortcuts")) {
                        String isOpenShortcuts = data.getString("is_open_shortcuts");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_open_shortcuts", StringUtils.isEqual("1", isOpenShortcuts));
                    }
                    if (data.has("is_async_upload")) {
                        String isAsyncUpload = data.getString("is_async_upload");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_async_upload", StringUtils.isEqual("1", isAsyncUpload));
                    }
                    if (data.has("push_max_count_pre_day")) {
                        // getInt throws on a non-numeric value, which ends processing of later
                        // fields.
                        int pushMaxCountPreDay = data.getInt("push_max_count_pre_day");
                        // A zero or negative cap is ignored, keeping the previously stored cap.
                        if (pushMaxCountPreDay>0) {
                            ConfigManager.getInstance().getMmkv().putInt("push_max_count_pre_day", pushMaxCountPreDay);
                        }
                    }
                    if (data.has("is_upload_local_game_data")) {
                        String isUploadLocalGameData = data.getString("is_upload_local_game_data");
                        if (StringUtils.isEqual("1", isUploadLocalGameData)) {
                            // The upload runs on every response that carries "1", not just the
                            // first one.
                            EventReporter.reportLocalData();
                        }
                    }

                    // resetFlag accumulates every token seen, and anr_times is zeroed once per new
                    // token. Example: stored "a1", received "b2" stores "a1b2" and resets the
                    // count; receiving "a1" again does nothing. Because the check is a substring
                    // test, a token such as "1" that is contained in "a1" also counts as seen.
                    if (data.has("reset_store_anr_times")) {
                        String resetFlag = data.getString("reset_store_anr_times");
                        String pre = ConfigManager.getInstance().getString2("resetFlag","");
                        if (!pre.contains(resetFlag)) {
                            ConfigManager.getInstance().putString2("resetFlag",pre+resetFlag);
                            ConfigManager.getInstance().putInt("anr_times",0);
                        }
                    }

                    // This field has its own try, so a non-numeric value skips only this field
                    // instead of the rest.
                    try {
                        if (data.has("set_intercept_ad_anr_times")) {
                            int setAdAnrTimes = Integer.parseInt(data.getString("set_intercept_ad_anr_times"));
                            ConfigManager.getInstance().putInt("interceptAdAnrTimes",setAdAnrTimes);
                        }
                    } catch (Exception e) {
                    }

                    if (data.has("athena_apm_test_switch_close")) {
                        String athenaApmTestSwitch = data.getString("athena_apm_test_switch_close");
                        // Only "1" writes, and it writes true; other values leave the stored value
                        // unchanged.
                        if(StringUtils.isEqual("1", athenaApmTestSwitch)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("athena_apm_test_switch_close",true);
                        }
                    }

                    if (data.has("block_monitor_switch")) {
                        String blockMonitorSwitch = data.getString("block_monitor_switch");
                        // "1" stores false and stops the running monitor at once; other values
                        // change nothing.
                        if (StringUtils.isEqual("1", blockMonitorSwitch)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("block_monitor_switch",false);
                            MonitorManager.getInstance().stopMonitor();
                        }
                    }
                    if (data.has("is_close_setting_share")) {
                        new StringBuilder().append("is_close_setting_share : ").append(data.getString("is_close_setting_share"));
                        String isCloseSettingShare = data.getString("is_close_setting_share");
                        // These two share a pattern: "1" stores true and any other value stores
                        // false, each under its own key.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_close_setting_share", StringUtils.isEqual("1", isCloseSettingShare));
                    }

                    if (data.has("is_close_setting_share_icon_single")) {
                        new StringBuilder().append("is_close_setting_share_icon_single : ").append(data.getString("is_close_setting_share_icon_single"));
                        String isCloseSettingShare = data.getString("is_close_setting_share_icon_single");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_close_setting_share_icon_single", StringUtils.isEqual("1", isCloseSettingShare));
                    }

                    if (data.has("get_js_stacktrace_switch")) {
                        String getJsStacktraceSwitch = data.getString("get_js_stacktrace_switch");
                        // Only "1" writes, and it writes false; other values leave the stored
                        // value unchanged.
                        if (StringUtils.isEqual("1", getJsStacktraceSwitch)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("get_js_stacktrace_switch",false);
                        }
                    }

                    if (data.has("report_oom_thread")) {
                        String reportOomThread = data.getString("report_oom_thread");
                        // Inverted: "1" stores false and any other value stores true, so the flag
                        // is rewritten whenever the key is present.
                        if (StringUtils.isEqual("1", reportOomThread)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("report_oom_thread",false);
                        } else {
                            ConfigManager.getInstance().getMmkv().putBoolean("report_oom_thread",true);
                        }
                    }

                    if (data.has("report_infinix_crash")) {
                        String report_infinix_crash = data.getString("report_infinix_crash");
                        // Same inverted mapping as report_oom_thread.
                        if (StringUtils.isEqual("1", report_infinix_crash)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("report_infinix_crash",false);
                        } else {
                            ConfigManager.getInstance().getMmkv().putBoolean("report_infinix_crash",true);
                        }
                    }

                    if (data.has("is_report_af_fzb")) {
                        String isCloseAFTest = data.getString("is_report_af_fzb");
                        // Plain mapping: "1" stores true, anything else false.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_report_af_fzb", StringUtils.isEqual("1", isCloseAFTest));
                    }

                    if (data.has("is_report_af_fc_revenue")) {
                        String isCloseAFTest = data.getString("is_report_af_fc_revenue");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_report_af_fc_revenue", StringUtils.isEqual("1", isCloseAFTest));
                    }

                    if (data.has("ad_intercept_abtest")) {
                        String adInterceptAbTest = data.getString("ad_intercept_abtest");
                        // Like the three keys below, only "1" writes, and it writes false; other
                        // values leave the stored value as it was.
                        if (StringUtils.isEqual("1", adInterceptAbTest)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("ad_intercept_abtest",false);
                        }
                    }

                    if (data.has("app_create_second_report")) {
                        String appCreateSecondReport = data.getString("app_create_second_report");
                        if (StringUtils.isEqual("1", appCreateSecondReport)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("app_create_second_report",false);
                        }
                    }

                    if (data.has("game_optimize_test")) {
                        String gameOptimizeTest = data.getString("game_optimize_test");
                        if (StringUtils.isEqual("1", gameOptimizeTest)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("game_optimize_test",false);
                        }
                    }

                    if (data.has("ad_report")) {
                        String adReport = data.getString("ad_report");
                        if (StringUtils.isEqual("1", adReport)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("ad_report",false);
                        }
                    }

                    if (data.has("wl_g")) {
                        JSONObject wreportConfig = null;
                        // Own try: a "wl_g" value that is not a JSON object is ignored. An empty
                        // object is not stored, and a non-empty one is saved as its JSON text.
                        try {
                            wreportConfig = data.getJSONObject("wl_g");
                            if (wreportConfig.length() > 0) {
                                ConfigManager.getInstance().getMmkv().putString("wl_g",wreportConfig.toString());
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (data.has("is_show_other_app")) {
                        String otherApp = data.getString("is_show_other_app");
                        // Plain mapping: "1" stores true, anything else false.
                        ConfigManager.getInstance().getMmkv().putBoolean("is_show_other_app",StringUtils.isEqual("1",otherApp));
                    }

                    if (data.has("is_new_ready_api")) {
                        String isNewReadyApi = data.getString("is_new_ready_api");
                        ConfigManager.getInstance().getMmkv().putBoolean("is_new_ready_api", StringUtils.isEqual("1", isNewReadyApi));
                    }

                    if (data.has("abtest3_close")) {
                        String abtest3Close = data.getString("abtest3_close");
                        // Only "1" sets the key; nothing in this method clears it once set.
                        if (StringUtils.isEqual("1", abtest3Close)) {
                            ConfigManager.getInstance().getMmkv().putBoolean("abtest3_close",true);
                        }
                    }
                } catch (Throwable e) {
                    // Throwable is caught, so a bad field or a failing call such as stopMonitor
                    // does not escape the callback. The message is sent with stage "js_error" and
                    // code "1009".
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("s_stage", "js_error");
                        eventData.put("s_catch_msg", e.toString());
                        eventData.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", eventData);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(JSONObject errorData) {
                // A null errorData sends nothing.
                if (errorData != null) {
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("s_stage", "getInfoModel_failure");
                        eventData.put("s_catch_msg", errorData.toString());
                        eventData.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", eventData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Drops the stored value under key (a site's config or a flag such as "abtest_exposure"), so
     * the next read starts from the default.
     */
    public static void removeConfig(String key) {
        // An empty key is ignored.
        if (!StringUtils.isEmpty(key)) {
            ConfigManager.getInstance().getMmkv().removeValueForKey(key);
        }
    }

    /**
     * Behaves the same as removeConfig.
     */
    public static void resetKey(String key) {
        removeConfig(key);
    }

    public static void reportMap(HashMap<String, Object> map) {
    }

    public static void reportDdReceived(String code) {
    }

    public static void reportDdExposure(String dd13, JSONObject obj) {
    }

    public static void reportDdSuccess(String code) {
    }

    public static void reportCsrReceived(JSONObject resData) {
    }
}
