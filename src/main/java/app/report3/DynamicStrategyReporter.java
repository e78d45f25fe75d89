/*
 * Sends analytics events for the stages of a dynamic strategy request and keeps a cold start count
 * per version as a super property. Each of the five event methods returns early unless
 * isReportEnabled is true. Each one builds a JSON object with the host, the current time in
 * milliseconds and the text from ConfigFlags.defaultText, adds its own payload, and passes the
 * result to GlDataManager.thinking.eventTracking. Any failure while building or sending is
 * rethrown unchecked to the caller.
 */
package app.report3;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import ads.manager.AdConfigPrefs;
import org.cocos2dx.javascript.model.InfoModel;
import org.json.JSONObject;
import strategy.ConfigFlags;

public class DynamicStrategyReporter extends BaseReportHelper {
    private static String getVid() {
        return ConfigFlags.defaultText;
    }

    public static void reportAppStartCount() {
        // The version is fixed at 8000, and the stored code is compared to it to decide whether
        // the count continues or restarts.
        int currentVersion=8000;
        int currentVersionCode = AdConfigPrefs.getCurrentVersionCode();
        int cold_start_app_count = 0;
        // Trace: a stored code of 8000 with a stored count of 4 gives 5, which is both saved and
        // reported. Any other stored code, as on a first run, saves 0 and the code 8000, so the
        // first start reports 0 and the next start reports 1.
        if (currentVersionCode == currentVersion) {
            cold_start_app_count = AdConfigPrefs.getColdStartAppCount() + 1;
            AdConfigPrefs.setColdStartAppCount(cold_start_app_count);
        } else {
            AdConfigPrefs.setColdStartAppCount(cold_start_app_count);
            AdConfigPrefs.setCurrentVersionCode(currentVersion);
        }
        // Unlike the event methods, this runs whatever the report switch says.
        Map<String, Object> superProperties = new HashMap<>();
        superProperties.put("app_start_count_by_current_version", cold_start_app_count);
        GlDataManager.setSuperProperties(superProperties);
    }

    public static void reportRequestSuccess(JSONObject callback) {
        if (!isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // A null callback fails here with a NullPointerException, which the catch below wraps.
            jsonObject.put("dynamic_callback_json", callback.toString());
            jsonObject.put("dynamic_host", InfoModel.host);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_success", jsonObject);
        } catch (Exception e) {
            // Any exception, including one from eventTracking, reaches the caller as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void reportRequestFail(JSONObject callback) {
        if (!isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamic_callback_json", callback.toString());
            jsonObject.put("dynamic_host", InfoModel.host);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_fail", jsonObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void reportParseSuccess(JSONObject dynamic_data, String dynamicAbtest, int dynamicAdwaynum) {
        if (!isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload goes under dynamic_data, and the event name ends in parse_end_success;
            // reportParseEndSuccess uses dynamic_ad_info and an event name ending in
            // parse_success.
            jsonObject.put("dynamic_data", dynamic_data.toString());
            jsonObject.put("dynamic_host", InfoModel.host);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_abtest", dynamicAbtest);
            jsonObject.put("dynamic_adwaynum", dynamicAdwaynum);
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_parse_end_success", jsonObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void reportRequestStart() {
        if (!isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The start event carries only the shared host, time and vid fields.
            jsonObject.put("dynamic_host", InfoModel.host);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_start", jsonObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void reportParseEndSuccess(JSONObject data, String dynamicAbtest, int dynamicAdwaynum) {
        if (!isReportEnabled()) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamic_ad_info", data.toString());
            jsonObject.put("dynamic_host", InfoModel.host);
            jsonObject.put("dynamic_times", System.currentTimeMillis());
            jsonObject.put("dynamic_abtest", dynamicAbtest);
            jsonObject.put("dynamic_adwaynum", dynamicAdwaynum);
            jsonObject.put("dynamic_vid", getVid());
            GlDataManager.thinking.eventTracking("s_dynamic_strategy_request_parse_success", jsonObject);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
