/*
 * Copies banner A/B test strings from a JSON object into three public static fields and passes its
 * "data" object to AbtestConfig.parseCorridors.
 */
package com.zaldetec.juggle.common.utils;

import org.json.JSONObject;

public class BannerPelriMex {
    public static String normalBannerBaseAbTest = "";
    public static String normalBannerAbTest = "";
    public static String biddingBannerAbTest = "";

    public static void parseExtras(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // Each field changes only when its key is present, so absent keys keep earlier
                // values, which start as empty strings; a thrown exception is swallowed and skips
                // the remaining steps.
                if (jsonObject.has("extra_normal_banner_abtest")) {
                    normalBannerAbTest = jsonObject.getString("extra_normal_banner_abtest");
                }
                if (jsonObject.has("extra_normal_banner_base_abtest")) {
                    normalBannerBaseAbTest = jsonObject.getString("extra_normal_banner_base_abtest");
                }
                if (jsonObject.has("extra_bidding_banner_abtest")) {
                    biddingBannerAbTest = jsonObject.getString("extra_bidding_banner_abtest");
                }
                if(jsonObject.has("data")){
                    // optJSONObject yields null when "data" is not a JSON object, and that null is
                    // passed on.
                    JSONObject data = jsonObject.optJSONObject("data");
                    AbtestConfig.parseCorridors(data);
                }

                if (AdFlags.adEnabled) {
                    String message = "banner extra解析结果,sNormalBannerExtraAbTest:" + normalBannerAbTest +
                            ",mBiddingBannerExtraAbTest:" + biddingBannerAbTest + ",sNormalBannerExtraBaseAbTest:" + normalBannerBaseAbTest;
                }
            }
        } catch (Exception e) {
        }
    }

}
