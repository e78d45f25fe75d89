/*
 * Parses the preload section of a server JSON object into static fields: an A/B test string and an
 * ordered list of priority and ad unit id pairs, one set for interstitial ads and one for rewarded
 * ads. parsePreLoading2 updates a format's fields only when its sub-object is present, so earlier
 * values survive when it is missing. parseUnits turns the '#'-separated unit string into
 * PreLoadUnit entries.
 */
package ad.parse;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * -----------  preloading_ad_unit 预加载广告，格式:priority_adunit  例如：1_slot134#2_slot135
 */
public class PreLoadingConfig {

    /**
     * Shared static state readable from any class; each parse of a format replaces its fields
     * wholesale rather than appending to them.
     */
    public static String interstitialAbTest = "";
    public static String rewardAbTest = "";
    public static List<PreLoadUnit> interstitialPreloadUnits = new ArrayList<>();
    public static List<PreLoadUnit> rewardPreloadUnits = new ArrayList<>();
    public static void parsePreLoading2(JSONObject extra) {
        try {
            if (extra != null) {
                JSONObject extraPreloadingAdJsonObject = extra.optJSONObject("extra_preloading_ad");
                if (extraPreloadingAdJsonObject != null) {
                    JSONObject interstitialObj = extraPreloadingAdJsonObject.optJSONObject("interstitial");
                    if (interstitialObj != null) {
                        // optString gives an empty string for a missing key, which parseUnits
                        // turns into an empty list.
                        interstitialAbTest = interstitialObj.optString("base_abtest");
                        interstitialPreloadUnits = parseUnits(interstitialObj.optString("preloading_ad_unit"));
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append( "ExtraPreLoadingHelper-parsePreLoading()  插屏-abtest:" + interstitialAbTest + ", 插屏-adunit:" + interstitialObj.optString("preloading_ad_unit"));
                        }
                    }
                    JSONObject rewardObj = extraPreloadingAdJsonObject.optJSONObject("reward");
                    if (rewardObj != null) {
                        rewardAbTest = rewardObj.optString("base_abtest");
                        rewardPreloadUnits = parseUnits(rewardObj.optString("preloading_ad_unit"));
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append( "ExtraPreLoadingHelper-parsePreLoading() 激励-abtest:" + rewardAbTest + ", 激励-adunit:" + rewardObj.optString("preloading_ad_unit"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append( "ExtraPreLoadingHelper-parsePreLoading()  解析异常,e" + e.getMessage());
            }
        }
    }

    private static List<PreLoadUnit> parseUnits(String units) {
        List<PreLoadUnit> results = new ArrayList<>();
        if (StringUtils.isEmpty(units)) {
            return results;
        }
        // Entries stay in input order and are not sorted by priority; empty entries between
        // separators are skipped.
        String[] split = units.split("#");
        if (split != null && split.length > 0) {
            for (String unit : split) {
                if (StringUtils.isEmpty(unit)) {
                    continue;
                }
                String[] unitSplit = unit.split("_");
                // Only entries with exactly one underscore are kept. So "3_abc#x_def#4_g_h" yields
                // (3, abc) and (0, def), while 4_g_h is dropped because its id contains an
                // underscore.
                if (unitSplit != null && unitSplit.length == 2) {
                    PreLoadUnit preLoadUnit = new PreLoadUnit();
                    try {
                        preLoadUnit.priority = Integer.parseInt(unitSplit[0]);
                    } catch (Exception e) {
                        // A priority that is not an integer becomes 0 rather than causing the
                        // entry to be dropped.
                        preLoadUnit.priority = 0;
                    }
                    preLoadUnit.adUnitId = unitSplit[1];
                    results.add(preLoadUnit);
                }
            }
        }
        return results;
    }

    /**
     * Fields are set only by parseUnits, so callers outside this class can only read them.
     */
    public static class PreLoadUnit {

        private int priority;//优先级
        private String adUnitId;//广告单元id

        public int getPriority() {
            return priority;
        }

        public String getAdUnitId() {
            return adUnitId;
        }
    }
}
