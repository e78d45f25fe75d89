/*
 * Static helpers that forward CPM-cut ad events to GlDataManager.thinking analytics. Each helper
 * sends nothing unless PreCpmReporter's debug flag is on. Failure and success-response reports
 * wrap a step or response in a JSONObject payload, while the plain success and ready events send
 * only the event name. Any Exception raised while reporting is caught and dropped, so it does not
 * reach the ad code that called the helper.
 */
package app.report2;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.report3.PreCpmReporter;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

public class CutCpmReporter {

    /**
     * Every track method checks this first, so all four turn on and off together with
     * PreCpmReporter.getDebugEnabled.
     */
    public static boolean isEnabled() {
        return PreCpmReporter.getDebugEnabled();
    }

    public static void trackCutCpmSuccess(String s_ad_cut_cpm_success) {
        try {
            if (!isEnabled()) {
                return;
            }
            boolean enabled = AdFlags.adEnabled;
            if (enabled) new StringBuilder().append("reportCutCPMCallbackSuccess  ").append(s_ad_cut_cpm_success);
            // A null payload means only the event name is recorded.
            GlDataManager.thinking.theventTracking(s_ad_cut_cpm_success, null);
        } catch (Exception ignored) {

        }
    }

    public static void trackCutCpmFail(String s_ad_cut_cpm_on_fail, JSONObject onFailResponse, String step) {
        try {
            if (!isEnabled()) {
                return;
            }
            // The payload is built fresh on each call and is not shared between events.
            JSONObject json = new JSONObject();
            JsonUtils.putString(json, "step", step);
            // A null response is simply left out; for example, step "load" with no response gives
            // the payload {"step":"load"}.
            if (onFailResponse != null) {
                JsonUtils.putJsonObject(json, "onFailResponse", onFailResponse);
            }
            if (AdFlags.adEnabled) new StringBuilder().append("reportCutCPMOnFail s_ad_cut_cpm_on_fail json: ").append(json);
            GlDataManager.thinking.theventTracking(s_ad_cut_cpm_on_fail, json);
        } catch (Exception ignored) {

        }
    }

    public static void trackCutCpmSuccessResponse(String s_ad_cpm_on_success, JSONObject response) {
        try {
            if (!isEnabled()) {
                return;
            }
            JSONObject json = new JSONObject();
            // The payload always has the single key onSuccessResponse holding the response object.
            JsonUtils.putJsonObject(json, "onSuccessResponse", response);
            boolean enabled = AdFlags.adEnabled;
            if (enabled) new StringBuilder().append("eventName : ").append(s_ad_cpm_on_success).append(" reportCutCPMOnSuccess json: ").append(json);
            GlDataManager.thinking.theventTracking(s_ad_cpm_on_success, json);
        } catch (Exception ignored) {

        }
    }

    public static void trackEvent(String s_ad_cut_cpm_ready) {
        try {
            if (!isEnabled()) {
                return;
            }
            boolean enabled = AdFlags.adEnabled;
            // This helper sends through eventTracking with no payload, unlike the other three,
            // which use theventTracking.
            GlDataManager.thinking.eventTracking(s_ad_cut_cpm_ready, null);
        } catch (Exception ignored) {

        }
    }
}
