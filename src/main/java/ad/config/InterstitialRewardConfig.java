/*
 * Two independent parsers each hand the whole config to an AbtestConfig parser first, then copy
 * one string of disabled ad unit ids from a nested object into a static field.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class InterstitialRewardConfig extends AbtestConfig {
    /**
     * Both fields stay null until a config carrying the key is parsed, and they keep their last
     * value when later configs lack it.
     */
    public static String disableB2bInterstitialIds;
    public static String disableB2bRewardIds;

    public static void parseInterstitialConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            AbtestConfig.parseInterstitial(config);
            if (!config.has("interstitial")) {
                return;
            }
            JSONObject interstitialObj = config.getJSONObject("interstitial");
            if (interstitialObj.has("is_disable_b2b_ad_unit_ids")) {
                disableB2bInterstitialIds = interstitialObj.getString("is_disable_b2b_ad_unit_ids");
            }
        } catch (Exception ignored) {
        }
    }

    public static void parseRewardConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            // An exception from parseReward2 is caught below and skips reading the reward object.
            AbtestConfig.parseReward2(config);
            if (!config.has("reward")) {
                return;
            }
            JSONObject rewardObj = config.getJSONObject("reward");
            if (rewardObj.has("rv_disable_b2b_ad_unit_ids")) {
                disableB2bRewardIds = rewardObj.getString("rv_disable_b2b_ad_unit_ids");
            }
        } catch (Exception ignored) {}
    }
}
