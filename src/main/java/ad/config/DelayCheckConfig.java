/*
 * Keeps the delay-check settings objects for interstitial and reward ads, and the base label
 * inside each one, as static fields filled from an extra JSON object.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AdFlags;

public class DelayCheckConfig {
    public static String interstitialDelayBaseAbEach;
    public static String rewardDelayBaseAbEach;
    public static JSONObject interstitialDelayCheckJson;
    public static JSONObject rewardDelayCheckJson;

    /**
     * extra must not be null. A null argument throws inside the try, is caught, and changes
     * nothing.
     */
    public static void parseInterstitialDelayCheck(JSONObject extra) {
        try {
            if (extra.has("is_delay_check_status_time_71027")) {
                // optJSONObject returns null when the value is not an object. So a present key
                // holding, for example, a string sets interstitialDelayCheckJson to null instead
                // of throwing, and the label keeps its old value.
                interstitialDelayCheckJson = extra.optJSONObject("is_delay_check_status_time_71027");
                if (interstitialDelayCheckJson != null && interstitialDelayCheckJson.has("is_base_abeach")) {
                    interstitialDelayBaseAbEach = interstitialDelayCheckJson.optString("is_base_abeach");
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Follows the same null and type rules as the interstitial method, using the "rv_" keys and
     * fields.
     */
    public static void parseRewardDelayCheck(JSONObject extra) {
        try {
            if (extra.has("rv_delay_check_status_time_71027")) {
                rewardDelayCheckJson = extra.optJSONObject("rv_delay_check_status_time_71027");
                if (rewardDelayCheckJson != null && rewardDelayCheckJson.has("rv_base_abeach")) {
                    rewardDelayBaseAbEach = rewardDelayCheckJson.optString("rv_base_abeach");
                }
            }
        } catch (Exception e) {

        }
    }
}
