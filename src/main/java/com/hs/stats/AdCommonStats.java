/*
 * Builds the JSON payloads for waterfall configuration request events (request, bidding request,
 * result and success) and hands each to AdStatsHelper.onEvent through a private onEvent that also
 * writes a debug log line. Every collect method swallows exceptions raised while filling the
 * payload, so the event is still sent with whatever fields were added before the failure. The
 * success event takes its rules id and waterfall count from stored unit settings rather than from
 * arguments.
 */
package com.hs.stats;

import com.hs.common.AdSettingHelper;
import com.hs.config.ConfigParseHelper;
import com.hs.utils.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCommonStats {
    private static final String TAG = "Stats.Common";

    /**
     * hs_waterfall_request
     */
    public static void collectWaterFallRequest(String unitId, String matchId, String format) {
        JSONObject requestStatsInfo = new JSONObject();
        try {
            requestStatsInfo.put("adunitid", unitId);
            requestStatsInfo.put("wfid", matchId);
            requestStatsInfo.put("adformat", format);
            requestStatsInfo.put("ab", ConfigParseHelper.getAbTestId(unitId));
        } catch (Exception e) {
        }
        // Reached even when a put failed, so a partly filled payload is still reported.
        onEvent(AdStats.Config.HEN_WATER_FALL_REQUEST, requestStatsInfo);
    }

    /**
     * hs_waterfall_request_bidding
     */
    public static void collectWaterFallRequestBidding(String unitId, String matchId, String format) {
        JSONObject requestBiddingStatsInfo = new JSONObject();
        try {
            requestBiddingStatsInfo.put("adunitid", unitId);
            requestBiddingStatsInfo.put("wfid", matchId);
            requestBiddingStatsInfo.put("adformat", format);
            requestBiddingStatsInfo.put("ab", ConfigParseHelper.getAbTestId(unitId));
        } catch (Exception e) {
        }
        onEvent(AdStats.Config.HEN_WATER_FALL_REQUEST_BIDDING, requestBiddingStatsInfo);
    }

    /**
     * hs_waterfall_request_result
     */
    public static void collectWaterFallRequestResult(String unitId, String matchId, String format,
                                                     int resultCode, String errorMsg, long liveTime) {
        JSONObject requestResultStatsInfo = new JSONObject();
        try {
            requestResultStatsInfo.put("adunitid", unitId);
            requestResultStatsInfo.put("wfid", matchId);
            requestResultStatsInfo.put("adformat", format);
            requestResultStatsInfo.put("interval", liveTime);
            requestResultStatsInfo.put("result", resultCode);
            requestResultStatsInfo.put("error_reason", errorMsg);
            requestResultStatsInfo.put("ab", ConfigParseHelper.getAbTestId(unitId));
        } catch (Exception e) {
        }
        onEvent(AdStats.Config.HEN_WATER_FALL_REQUEST_RESULT, requestResultStatsInfo);
    }

    /**
     * hs_waterfall_request_success
     */
    public static void collectWaterFallRequestSuccess(String unitId, String format) {
        JSONObject requestResultStatsInfo = new JSONObject();
        try {
            String uniqueId = AdSettingHelper.getRequestUniqueId(unitId);
            // The rules id and count are read before any put, so if the stored rules id is not a
            // parsable integer the NumberFormatException skips every field and the event goes out
            // empty apart from what AdStatsHelper adds.
            int rulesId = Integer.parseInt(AdSettingHelper.getRequestRulesId(unitId));
            int count = getCountFromConfig(unitId);
            requestResultStatsInfo.put("adunitid", unitId);
            requestResultStatsInfo.put("wfid", uniqueId);
            requestResultStatsInfo.put("adformat", format);
            requestResultStatsInfo.put("rulesid", rulesId);
            requestResultStatsInfo.put("count", count);
            requestResultStatsInfo.put("ab", ConfigParseHelper.getAbTestId(unitId));
        } catch (Exception e) {
        }
        onEvent(AdStats.Config.HEN_WATER_FALL_REQUEST_SUCCESS, requestResultStatsInfo);
    }

    /**
     * Returns the number of entries in the "wfs" array of the unit's stored config JSON, e.g.
     * {"wfs":[{},{}]} gives 2; a missing or unparsable config or a missing "wfs" key throws inside
     * the try and yields 0.
     */
    private static int getCountFromConfig(String unitId) {
        int result = 0;
        try {
            String configMsg = AdSettingHelper.getConfigByUnitId(unitId);
            JSONObject jsonObject = new JSONObject(configMsg);
            JSONArray wfsArray = jsonObject.getJSONArray("wfs");
            if (wfsArray != null) {
                result = wfsArray.length();
            }
        } catch (Exception e) {
        }

        return result;
    }

    private static void onEvent(String eventId, JSONObject jsonObject) {
        AdStatsHelper.onEvent(eventId, jsonObject);
        // Logged after dispatch, and AdStatsHelper adds its version field to this same object, so
        // the logged JSON normally includes it.
        Logger.d(TAG, "#onEvent[" + eventId + "]" + "  Info = " + jsonObject.toString());
    }

}
