/*
 * Records the stages of a pre-CPM request as analytics events: request start, response parse
 * start, parse success, success and failure. Events are sent only for ad types that shouldReport
 * accepts. Each report method builds a JSON with the host from EcpmRequester, adds its own fields
 * and sends it through GlDataManager.thinking.eventTracking. Exceptions are caught and dropped, so
 * a reporting failure does not reach the caller.
 */
package app.report3;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.model.AdSdkSettings;
import ad.parse.BiddingPriceSetter;

import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.EcpmRequester;
import org.json.JSONObject;

public class PreCpmReporter {
    /**
     * Defaults to false; it is read only by the last term of shouldReport.
     */
    private static boolean debugEnabled = false;

    /**
     * One passing check is enough. The key-value check uses a different EcpmRequester class from
     * the one imported for the host, and the Bx6430 group counts only while debugEnabled is set.
     */
    public static boolean shouldReport(AdSdkSettings.AdType adType) {
        return AbTestFlags.isRewardAdAbTest(adType)
                || velmetro.EcpmRequester.isKeyValueAbTest()
                || AbTestFlags.isRewardAdAbEnabled(adType)
                || AbTestFlags.isRewardAdGroup(adType)
                || AbTestFlags.isAdTypeAllowed(adType) || AbTestFlags.isBx6132Group2()
                || BiddingPriceSetter.isBx6429Group()||(BiddingPriceSetter.isBx6430Group()&&debugEnabled);
    }
    public static boolean getDebugEnabled(){
        return debugEnabled;
    }
    private static JSONObject buildBaseJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putString(json, "host", EcpmRequester.host);
        return json;
    }

    public static void reportPreCpmOnFail(JSONObject errorJson, AdSdkSettings.AdType adType) {
        try {
            if (shouldReport(adType)) {
                JSONObject json = buildBaseJson();
                // A null errorJson still sends the event, carrying only the host.
                if (errorJson != null) {
                    JsonUtils.putJsonObject(json, "onFailResponse", errorJson);
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_on_fail", json);
            }
        } catch (Exception e) {
        }
    }

    public static void reportPreCpmOnSuccess(JSONObject btTemplate, AdSdkSettings.AdType adType) {
        try {
            if (shouldReport(adType)) {
                JSONObject json = buildBaseJson();
                JsonUtils.putJsonObject(json, "onSuccessResponse", btTemplate);
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_on_success", json);
            }
        } catch (Exception e) {
        }
    }

    public static void reportPreCpmParseResponseSuccess(AdSdkSettings.AdType adType) {
        try {
            if (shouldReport(adType)) {
                JSONObject json = buildBaseJson();
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("reportPreCPMParseResponseSuccess  s_ad_pre_cpm_parse_response_success json: ")
                            .append(json);
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_parse_response_success", json);
            }
        } catch (Exception e) {
        }
    }

    public static void reportPreCpmStartParseResponse(String stepName, AdSdkSettings.AdType adType) {
        try {
            if (shouldReport(adType)) {
                JSONObject json = buildBaseJson();
                // The caller's step name is the only field added besides the host.
                JsonUtils.putString(json, "step", stepName);
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("reportPreCPMStartParseResponse  s_ad_pre_cpm_start_parse_response json: ")
                            .append(json);
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_start_parse_response", json);
            }
        } catch (Exception e) {
        }
    }

    public static void reportPreCpmStartRequest(AdSdkSettings.AdType adType) {
        try {
            if (shouldReport(adType)) {
                JSONObject json = buildBaseJson();
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("reportPreCPMStartRequest  s_ad_pre_cpm_start_request json: ")
                            .append(json);
                }
                GlDataManager.thinking.eventTracking("s_ad_pre_cpm_start_request", json);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setting this to true lets the Bx6430 group check in shouldReport allow reporting.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        PreCpmReporter.debugEnabled = debugEnabled;
    }
}
