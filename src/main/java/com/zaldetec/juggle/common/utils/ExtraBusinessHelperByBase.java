/*
 * Reads optional per-format sections (banner, bidding_banner, interstitial, reward,
 * interstitial_reward) from a config JSON object into public static strings and one int. The same
 * pass hands each section's data object to parseBaseData, which forwards its corridor object to
 * ExtraCorridorHelper.parseBaseDataCorridor to fill that class's shared map. parseBase handles the
 * sections in that fixed order inside a single try. An exception in one section therefore stops
 * all later sections from being read, while fields already set keep their new values.
 */
package com.zaldetec.juggle.common.utils;

import org.json.JSONObject;

public class ExtraBusinessHelperByBase {

    /**
     * Every string field starts empty and changes only when its key appears. Nothing here clears
     * them, so a later config that lacks a key keeps the earlier value.
     */
    public static String isBaseAbtest = "";
    public static String isExtraAbtest = "";

    public static String rvBaseAbtest = "";
    public static String rvExtraAbtest = "";

    public static String isRvBaseAbtest = "";
    public static String isRvExtraAbtest = "";
    /**
     * This stays 4 unless the interstitial_reward section carries is_rv_delay_load_time.
     */
    public static int isRvDelayLoadTime = 4;

    public static String bannerBaseAbtest = "";
    public static String bannerExtraAbtest = "";

    public static String biddingBannerBaseAbtest = "";
    public static String biddingBannerExtraAbtest = "";

    /**
     * One try covers every section, so getJSONObject throwing on a section that is not an object
     * ends the parse. For example, {"banner":"x","reward":{...}} never reaches reward, and the
     * reward fields keep their old values.
     */
    public static void parseBase(JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            if (jsonObject.has("banner")) {
                JSONObject bannerObject = jsonObject.getJSONObject("banner");
                String extra_abtest = "";
                if (bannerObject.has("banner_base_abtest")) {
                    extra_abtest = bannerObject.getString("banner_base_abtest");
                    bannerBaseAbtest = extra_abtest;
                }
                if (bannerObject.has("banner_extra_abtest")) {
                    extra_abtest = bannerObject.getString("banner_extra_abtest");
                    bannerExtraAbtest = extra_abtest;
                }
                if (bannerObject.has("data")) {
                    // optJSONObject gives null when data is not an object, and parseBaseData then
                    // does nothing.
                    JSONObject data = bannerObject.optJSONObject("data");
                    parseBaseData(data);
                }
            }

            if (jsonObject.has("bidding_banner")) {

                JSONObject bannerObject = jsonObject.getJSONObject("bidding_banner");
                // getJSONObject throws rather than returning null, so a bidding_banner that is not
                // an object ends the parse like the other sections.
                if (bannerObject != null && bannerObject.has("bidding_banner_base_abtest")) {
                    String extra_abtest = bannerObject.getString("bidding_banner_base_abtest");
                    biddingBannerBaseAbtest = extra_abtest;
                }
                if (bannerObject != null && bannerObject.has("bidding_banner_extra_abtest")) {
                    String extra_abtest = bannerObject.getString("bidding_banner_extra_abtest");
                    biddingBannerExtraAbtest = extra_abtest;
                }
                if (bannerObject.has("data")) {
                    JSONObject data = bannerObject.optJSONObject("data");
                    parseBaseData(data);
                }
            }

            if (jsonObject.has("interstitial")) {
                JSONObject interstitialObject = jsonObject.getJSONObject("interstitial");
                String extra_abtest = "";
                if (interstitialObject.has("is_base_abtest")) {
                    extra_abtest = interstitialObject.getString("is_base_abtest");
                    isBaseAbtest = extra_abtest;
                }
                if (interstitialObject.has("is_extra_abtest")) {
                    extra_abtest = interstitialObject.getString("is_extra_abtest");
                    isExtraAbtest = extra_abtest;
                }
                if (interstitialObject.has("data")) {
                    JSONObject data = interstitialObject.optJSONObject("data");
                    parseBaseData(data);
                }
            }

            if (jsonObject.has("reward")) {
                JSONObject rewardObject = jsonObject.getJSONObject("reward");
                String extra_abtest = "";
                if (rewardObject.has("rv_base_abtest")) {
                    extra_abtest = rewardObject.getString("rv_base_abtest");
                    rvBaseAbtest = extra_abtest;
                }
                if (rewardObject.has("rv_extra_abtest")) {
                    extra_abtest = rewardObject.getString("rv_extra_abtest");
                    rvExtraAbtest = extra_abtest;
                }
                if (rewardObject.has("data")) {
                    JSONObject data = rewardObject.optJSONObject("data");
                    parseBaseData(data);
                }
            }

            if (jsonObject.has("interstitial_reward")) {
                JSONObject rewardObject = jsonObject.getJSONObject("interstitial_reward");
                String extra_abtest = "";
                if (rewardObject.has("is_rv_base_abtest")) {
                    extra_abtest = rewardObject.getString("is_rv_base_abtest");
                    isRvBaseAbtest = extra_abtest;
                }
                if (rewardObject.has("is_rv_extra_abtest")) {
                    extra_abtest = rewardObject.getString("is_rv_extra_abtest");
                    isRvExtraAbtest = extra_abtest;
                }
                if (rewardObject.has("is_rv_delay_load_time")) {
                    // A value that cannot be read as an int throws here. This section's data and
                    // everything after it are then skipped.
                    int time = rewardObject.getInt("is_rv_delay_load_time");
                    isRvDelayLoadTime = time;
                }
                if (rewardObject.has("data")) {
                    JSONObject data = rewardObject.optJSONObject("data");
                    parseBaseData(data);
                }
            }

            if (AptLog.debug) {
                String msg = "extra解析结果,bannerBaseAbtest:" + bannerBaseAbtest + ",bannerExtraAbtest:" + bannerExtraAbtest +
                        ",biddingBannerBaseAbtest:" + biddingBannerBaseAbtest + ",biddingBannerExtraAbtest:" + biddingBannerExtraAbtest +
                        ",isBaseAbtest:" + isBaseAbtest + ",isExtraAbtest:" +
                        isExtraAbtest + ",rvBaseAbtest:" + rvBaseAbtest + ",rvExtraAbtest:" + rvExtraAbtest + ",isRvBaseAbtest:" + isRvBaseAbtest +
                        ",isRvExtraAbtest:" + isRvExtraAbtest + ",IsRvDelayLoadTime:" + isRvDelayLoadTime;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Only the corridor key of data is used. All sections feed one corridor map keyed by unit id,
     * so a unit id repeated in a later section replaces the earlier entry. This method's own catch
     * keeps a corridor failure from stopping the remaining sections.
     */
    private static void parseBaseData(JSONObject data) {
        try {
            if (data != null) {
                if (data.has("corridor")) {
                    JSONObject corridorObject = data.optJSONObject("corridor");
                    ExtraCorridorHelper.parseBaseDataCorridor(corridorObject);
                }
            }
        } catch (Exception e) {

        }
    }
}
