/*
 * For each ad format, holds a previous-show compare count, an extra segment string and a corridor
 * file name read from a business JSON object, after the object has been passed to an inherited
 * parse method. The counts start at -1, so -1 means the config never supplied one; the strings
 * stay null until they are supplied.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;

public class ShowCompareConfig extends AbtestConfig {
    public static int interstitialPreviousShowCompareCount;
    public static String interstitialExtraSegment;
    public static String interstitialCorridorFileName;

    public static int rewardPreviousShowCompareCount;
    public static String rewardExtraSegment;
    public static String rewardCorridorFileName;

    static {
        interstitialPreviousShowCompareCount = -1;
        rewardPreviousShowCompareCount = -1;
    }

    public static void parseInterstitialShowCompare(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                // If the inherited parse throws, none of the three interstitial fields change.
                parseInterstitial(businessObj);
                if (businessObj.has("interstitial")) {
                    JSONObject interstitialObj = businessObj.getJSONObject("interstitial");
                    if (interstitialObj.has("is_previous_show_compare_count")) {
                        // getInt truncates a value such as 2.7 to 2 and throws on one such as
                        // "three". On a throw, the catch skips the two string keys read after it,
                        // so they keep their old values.
                        interstitialPreviousShowCompareCount = interstitialObj.getInt("is_previous_show_compare_count");
                    }
                    if (interstitialObj.has("is_extra_segment")) {
                        interstitialExtraSegment = interstitialObj.getString("is_extra_segment");
                    }
                    if (interstitialObj.has("is_corridor_file_name")) {
                        interstitialCorridorFileName = interstitialObj.getString("is_corridor_file_name");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void parseRewardShowCompare(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                parseReward2(businessObj);
                if (businessObj.has("reward")) {
                    JSONObject rewardObj = businessObj.getJSONObject("reward");
                    if (rewardObj.has("rv_previous_show_compare_count")) {
                        // Follows the same order and error rules as the interstitial count.
                        rewardPreviousShowCompareCount = rewardObj.getInt("rv_previous_show_compare_count");
                    }
                    if (rewardObj.has("rv_extra_segment")) {
                        rewardExtraSegment = rewardObj.getString("rv_extra_segment");
                    }
                    if (rewardObj.has("rv_corridor_file_name")) {
                        rewardCorridorFileName = rewardObj.getString("rv_corridor_file_name");
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
