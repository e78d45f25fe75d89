/*
 * Holds per-format A/B test labels and one delay setting as mutable static fields, filled from a
 * remote JSON object. parseExtra walks up to six ad-format sections, copies their string flags
 * into the fields, and hands each section's "data" object to parseCorridors, which feeds the
 * shared corridor, scope and time-range parsers. parseInterstitial, parseReward2 and
 * parseRvDelayLoadTime refresh a subset of the same fields and do not touch corridor data. A field
 * keeps its previous value when its key is absent, so repeated calls merge rather than reset, and
 * every parser swallows its exceptions.
 */
package com.zaldetec.juggle.common.utils;

import org.json.JSONObject;

public class AbtestConfig {
    // banner
    public static String  bannerBaseAbtest = "";
    public static String bannerExtraAbtest = "";
    public static String biddingBannerBaseAbtest = "";
    public static String biddingBannerExtraAbtest = "";

    // 插屏
    public static String  isBaseAbtest = "";
    public static String isExtraAbtest = "";

    // rv
    public static String  rvBaseAbtest = "";
    public static String rvExtraAbtest = "";

    /**
     * Of the methods here, only parseExtra writes these two, from its "interstitial_reward"
     * section.
     */
    public static String  isRvBaseAbtest = "";
    public static String isRvExtraAbtest = "";
    
    /**
     * The default of 4 holds until a config supplies "is_rv_delay_load_time"; parseExtra reads
     * that key nested under "interstitial_reward", while parseRvDelayLoadTime reads it at the top
     * level of its argument.
     */
    public static int rvDelayLoadTime = 4;

    /**
     * Sections are read in a fixed order inside one try block, so if getJSONObject throws on one
     * (for example "reward" holding a string instead of an object), the later sections are skipped
     * while fields already assigned keep their new values.
     */
    public static void parseExtra(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.has("banner")) {
                JSONObject jb = jsonObject.getJSONObject("banner");
                if (jb.has("banner_base_abtest")) {
                    bannerBaseAbtest = jb.getString("banner_base_abtest");
                }
                if (jb.has("banner_extra_abtest")) {
                    bannerExtraAbtest = jb.getString("banner_extra_abtest");
                }

                // The corridor maps are shared by every section, so when banner and interstitial
                // both define corridor key "x", the interstitial one, read later, replaces the
                // banner one.
                if (jb.has("data")) {
                    parseCorridors(jb.optJSONObject("data"));
                }
            }

            if (jsonObject.has("bidding_banner")) {
                JSONObject jb = jsonObject.getJSONObject("bidding_banner");
                if (jb != null && jb.has("bidding_banner_base_abtest")) {
                    biddingBannerBaseAbtest = jb.getString("bidding_banner_base_abtest");
                }
                if (jb != null && jb.has("bidding_banner_extra_abtest")) {
                    biddingBannerExtraAbtest = jb.getString("bidding_banner_extra_abtest");
                }

                if (jb.has("data")) {
                    parseCorridors(jb.optJSONObject("data"));
                }
            }

            // This section goes whole to BannerPelriMex.parseExtras; none of its keys set the
            // fields of this class.
            if (jsonObject.has("extra_banner")) {
                BannerPelriMex.parseExtras(jsonObject.getJSONObject("extra_banner"));
            }

            if (jsonObject.has("interstitial")) {
                JSONObject jb = jsonObject.getJSONObject("interstitial");
                if (jb.has("is_base_abtest")) {
                    isBaseAbtest = jb.getString("is_base_abtest");
                }
                if (jb.has("is_extra_abtest")) {
                    isExtraAbtest = jb.getString("is_extra_abtest");
                }

                if (jb.has("data")) {
                    parseCorridors(jb.optJSONObject("data"));
                }
            }

            if (jsonObject.has("reward")) {
                JSONObject jb = jsonObject.getJSONObject("reward");
                if (jb.has("rv_base_abtest")) {
                    rvBaseAbtest = jb.getString("rv_base_abtest");
                }
                if (jb.has("rv_extra_abtest")) {
                    rvExtraAbtest = jb.getString("rv_extra_abtest");
                }

                if (jb.has("data")) {
                    parseCorridors(jb.optJSONObject("data"));
                }
            }

            if (jsonObject.has("interstitial_reward")) {
                JSONObject jb = jsonObject.getJSONObject("interstitial_reward");
                if (jb.has("is_rv_base_abtest")) {
                    isRvBaseAbtest = jb.getString("is_rv_base_abtest");
                }
                if (jb.has("is_rv_extra_abtest")) {
                    isRvExtraAbtest = jb.getString("is_rv_extra_abtest");
                }
                if (jb.has("is_rv_delay_load_time")) {
                    // getInt throws when the value can't be read as a number, which skips the
                    // "data" block below and every check after it in this method.
                    rvDelayLoadTime = jb.getInt("is_rv_delay_load_time");
                }

                if (jb.has("data")) {
                    parseCorridors(jb.optJSONObject("data"));
                }
            }

            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("extra解析结果,bannerBaseAbtest:");
                builder.append(bannerBaseAbtest);
                builder.append(",bannerExtraAbtest:");
                builder.append(bannerExtraAbtest);
                builder.append(",biddingBannerBaseAbtest:");
                builder.append(biddingBannerBaseAbtest);
                builder.append(",biddingBannerExtraAbtest:");
                builder.append(biddingBannerExtraAbtest);
                builder.append(",isBaseAbtest:");
                builder.append(isBaseAbtest);
                builder.append(",isExtraAbtest:");
                builder.append(isExtraAbtest);
                builder.append(",rvBaseAbtest:");
                builder.append(rvBaseAbtest);
                builder.append(",rvExtraAbtest:");
                builder.append(rvExtraAbtest);
                builder.append(",isRvBaseAbtest:");
                builder.append(isRvBaseAbtest);
                builder.append(",isRvExtraAbtest:");
                builder.append(isRvExtraAbtest);
                builder.append(",IsRvDelayLoadTime:");
                builder.append(rvDelayLoadTime);

            }
        } catch (Exception e) {
        }
    }

    /**
     * A null base is a no-op. Each recognised key goes through optJSONObject, which yields null
     * when the value is not a JSON object, so the callee receives null in that case;
     * CorridorConfig.parseBaseData returns early on null. An exception from one callee ends the
     * dispatch, leaving the later keys unparsed.
     */
    public static void parseCorridors(JSONObject base) {
        if (base != null) {
            try {
                if (base.has("corridor")) {
                    CorridorConfig.parseBaseData(base.optJSONObject("corridor"));
                }
                if (base.has("corridor_1")) {
                    CorridorOneConfig.parseBaseData(base.optJSONObject("corridor_1"));
                }
                if (base.has("corridor_2")) {
                    CorridorTwoConfig.parseBaseData(base.optJSONObject("corridor_2"));
                }
                if (base.has("multi_scope")) {
                    AdScopeUtil.parseBaseDataScope(base.optJSONObject("multi_scope"));
                }
                if (base.has("local_range")) {
                    LocalTimeRangeUtil.parseBaseDataLocalTimeRange2(base.optJSONObject("local_range"));
                }
                if (base.has("multi_local_range")) {
                    MultiLocalTimeRangeUtil.parseBaseDataMultiLocalTimeRange2(base.optJSONObject("multi_local_range"));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike parseExtra there is no null guard: a null argument throws inside the try and is
     * swallowed, leaving the fields unchanged. The section's "data" object is not read here, so
     * the corridor maps are not refreshed.
     */
    public static void parseInterstitial(JSONObject jsonObject) {
        try {
            if (jsonObject.has("interstitial")) {
                JSONObject jb = jsonObject.getJSONObject("interstitial");
                if (jb.has("is_base_abtest")) {
                    isBaseAbtest = jb.getString("is_base_abtest");
                }
                if (jb.has("is_extra_abtest")) {
                    isExtraAbtest = jb.getString("is_extra_abtest");
                }
            }

            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("extra解析结果,isBaseAbtest:");
                builder.append(isBaseAbtest);
                builder.append(",isExtraAbtest:");
                builder.append(isExtraAbtest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same shape as parseInterstitial, for the "reward" section: only the two rv labels change,
     * and "data" is not read.
     */
    public static void parseReward2(JSONObject jsonObject) {
        try {
            if (jsonObject.has("reward")) {
                JSONObject jb = jsonObject.getJSONObject("reward");
                if (jb.has("rv_base_abtest")) {
                    rvBaseAbtest = jb.getString("rv_base_abtest");
                }
                if (jb.has("rv_extra_abtest")) {
                    rvExtraAbtest = jb.getString("rv_extra_abtest");
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("extra解析结果,rvBaseAbtest:");
                builder.append(rvBaseAbtest);
                builder.append(",rvExtraAbtest:");
                builder.append(rvExtraAbtest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the delay key from the top level of the argument rather than from an
     * "interstitial_reward" child; a non-numeric value throws and is swallowed, keeping the
     * previous delay.
     */
    public static void parseRvDelayLoadTime(JSONObject jsonObject) {
        try {
            if (jsonObject.has("is_rv_delay_load_time")) {
                rvDelayLoadTime = jsonObject.getInt("is_rv_delay_load_time");
            }
            if (AdFlags.adEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("extra解析结果,isRvDelayLoadTime:");
                builder.append(rvDelayLoadTime);
            }
        } catch (Exception e) {
        }
    }


}
