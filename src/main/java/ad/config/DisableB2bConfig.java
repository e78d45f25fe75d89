/*
 * For each ad format, passes the ad info object to an inherited parse method and then keeps the
 * string stored under that format's "disable_b2b_ad_unit_ids" key.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;

public class DisableB2bConfig extends AbtestConfig {
    public static String interstitialDisableB2bIds;
    /**
     * Stays null until a reward parse finds "rv_disable_b2b_ad_unit_ids".
     */
    public static String rewardDisableB2bIds;

    public static void parseInterstitialDisableB2b(JSONObject adInfoObj) {
        // A null object does nothing at all, not even the inherited parse.
        if (adInfoObj != null) {
            try {
                // Runs before this class reads its own key. If it throws, the catch skips the
                // rest, so interstitialDisableB2bIds keeps its old value.
                parseInterstitial(adInfoObj);
                if (adInfoObj.has("interstitial")) {
                    JSONObject interstitialObj = adInfoObj.getJSONObject("interstitial");
                    if (interstitialObj.has("is_disable_b2b_ad_unit_ids")) {
                        interstitialDisableB2bIds = interstitialObj.getString("is_disable_b2b_ad_unit_ids");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void parseRewardDisableB2b(JSONObject adInfoObj) {
        if (adInfoObj != null) {
            try {
                parseReward2(adInfoObj);
                if (adInfoObj.has("reward")) {
                    JSONObject rewardObj = adInfoObj.getJSONObject("reward");
                    if (rewardObj.has("rv_disable_b2b_ad_unit_ids")) {
                        rewardDisableB2bIds = rewardObj.getString("rv_disable_b2b_ad_unit_ids");
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
