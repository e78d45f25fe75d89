/*
 * Copies up to three optional A/B-test strings from a JSON object into public static fields that
 * other code reads directly. Each key is applied on its own, so a missing key leaves its field at
 * the prior value, and an exception on a later key keeps the fields already written.
 */
package com.zaldetec.juggle.common.utils;

import org.json.JSONObject;

public class ExtraBannerAbTestParser {

    /**
     * Null input is a no-op. Keys are read in a fixed order (normal, then normal base, then
     * bidding), and every failure is swallowed.
     */
    public static void parseExtraBannerAbTest(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                String extra_normal_banner_abtest = "";
                if (jsonObject.has("extra_normal_banner_abtest")) {
                    extra_normal_banner_abtest = jsonObject.getString("extra_normal_banner_abtest");
                    sNormalBannerExtraAbTest = extra_normal_banner_abtest;
                }
                if (jsonObject.has("extra_normal_banner_base_abtest")) {
                    extra_normal_banner_abtest = jsonObject.getString("extra_normal_banner_base_abtest");
                    sNormalBannerExtraBaseAbTest = extra_normal_banner_abtest;
                }
                if (jsonObject.has("extra_bidding_banner_abtest")) {
                    extra_normal_banner_abtest = jsonObject.getString("extra_bidding_banner_abtest");
                    sBiddingBannerExtraAbTest = extra_normal_banner_abtest;
                }
                if (AptLog.debug) {
                    String msg = "banner extra解析结果,sNormalBannerExtraAbTest:" + sNormalBannerExtraAbTest + ",mBiddingBannerExtraAbTest:" + sBiddingBannerExtraAbTest +
                            ",sNormalBannerExtraBaseAbTest:" + sNormalBannerExtraBaseAbTest;
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * These start as empty strings, and nothing in this class resets them.
     */
    public static String sNormalBannerExtraAbTest = "";
    public static String sBiddingBannerExtraAbTest = "";

    public static String sNormalBannerExtraBaseAbTest = "";
}
