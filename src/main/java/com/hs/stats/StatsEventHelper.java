/*
 * Builds the field set shared by ad funnel events from an AdInfo: unit, format, rules and load
 * details, user value, A/B id and mediation type, then network and revenue fields. Mediated ads
 * with result data take placement, network and revenue from that data, while other ads use the
 * AdInfo's own network and eCPM. Any exception stops filling and returns the fields set so far; a
 * null adInfo returns an empty object.
 */
package com.hs.stats;

import com.hs.ads.base.AdInfo;
import com.hs.ads.mediation.MediationResultData;
import com.hs.common.AdAdaptersId;
import com.hs.common.AdSettingHelper;
import com.hs.config.ConfigParseHelper;
import com.hs.utils.log.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class StatsEventHelper {
    private static final String TAG = "StatsEventHelper";

    /**
     * generate json body
     *
     * @param adInfo ad info to describe, may be null
     * @return common event fields, empty when adInfo is null
     */
    public static JSONObject generateCommonJson(AdInfo adInfo) {
        JSONObject jsonObject = new JSONObject();
        if (adInfo == null) {
            return jsonObject;
        }
        try {
            jsonObject.put("adunitid", adInfo.getUnitId());
            jsonObject.put("adformat", adInfo.getAdFormat() == null ? "" : adInfo.getAdFormat().getName());
            jsonObject.put("tunit", adInfo.getThirdUnitId());
            jsonObject.put("rulesid", adInfo.getRulesId());
            jsonObject.put("loadstate", adInfo.getLoadStatus());
            // Load duration as end minus start time, e.g. 1200 and 1500 give 300.
            jsonObject.put("duration", adInfo.getLoadEndTime() - adInfo.getLoadStartTime());
            int userValue = adInfo.getUserValue();
            // A zero user value on the ad falls back to the stored value for its unit; if that is
            // also zero, "worth" is left out, otherwise it is sent as a string.
            if (userValue == 0) {
                userValue = AdSettingHelper.getUserValueByUnitId(adInfo.getUnitId());
            }
            if (userValue != 0) {
                jsonObject.put("worth", String.valueOf(userValue));
            }
            jsonObject.put("ab", ConfigParseHelper.getAbTestId(adInfo.getUnitId()));
            BigDecimal thousand = new BigDecimal(1000);
            String spotId = adInfo.getSpotId();
            // When nId is HSNetwork_Mintegral, only the part before the first dash is kept, e.g.
            // "abc-def" becomes "abc". A null spot id throws here, and the fields already set are kept.
            if (spotId.contains("-") && adInfo.getNId() == AdAdaptersId.HSNetwork_Mintegral) {
                spotId = spotId.split("-")[0];
            }
            jsonObject.put("mediation", adInfo.getMediationType());
            MediationResultData mediationResultData = adInfo.getMediationResultData();
            // Mediated results report revenue per impression, so eCPM is revenue times 1000, e.g.
            // 0.0025 gives 2.5.
            if (adInfo.isMediation() && mediationResultData != null) {
                jsonObject.put("platformunitid", spotId);
                jsonObject.put("placement", mediationResultData.getPlacementId());
                jsonObject.put("networkname", mediationResultData.getNetworkName());
                jsonObject.put("networkid", mediationResultData.getNetworkId());
                double revenue = mediationResultData.getAdRevenue();
                jsonObject.put("revenue", revenue);
                jsonObject.put("e_revenue", revenue);
                jsonObject.put("ecpm", revenue * 1000);
                jsonObject.put("estimate_ecpm", revenue * 1000);
            } else {
                // Without mediation data platformunitid is empty and the trimmed spot id goes into
                // placement instead.
                jsonObject.put("platformunitid", "");
                jsonObject.put("placement", spotId);
                jsonObject.put("networkname", adInfo.getNetworkName());
                jsonObject.put("networkid", adInfo.getNId());
                jsonObject.put("ecpm", adInfo.getEcpm());
                jsonObject.put("estimate_ecpm", adInfo.getEstimatedEcpm());
                BigDecimal ecpm = BigDecimal.valueOf(adInfo.getEcpm());
                BigDecimal estimateEcpm = BigDecimal.valueOf(adInfo.getEstimatedEcpm());
                // The reverse conversion: revenue is eCPM divided by 1000, kept to 8 decimals and
                // truncated, e.g. eCPM 1.23456789 gives 0.00123456.
                jsonObject.put("revenue", ecpm.divide(thousand, 8, RoundingMode.DOWN));
                jsonObject.put("e_revenue", estimateEcpm.divide(thousand, 8, RoundingMode.DOWN));
            }
        } catch (Exception e) {
            Logger.w(TAG, "#generateCommonJson error = " + e.getMessage());
        }
        return jsonObject;
    }
}
