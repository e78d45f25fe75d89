/*
 * Holds three ad unit id strings as shared static state, filled from one JSON config by
 * parseAdUnits.
 */
package ad.config;

import org.json.JSONObject;

public class AdUnitConfig {
    public static String bannerAdUnit = null;
    public static String insertAdUnit = null;
    public static String rewardAdUnit = null;

    public static void parseAdUnits(JSONObject config) {
        if (config == null) {
            return;
        }
        // optString yields "" for a missing key, so fields stay null only until a non-null config
        // is parsed.
        try {
            bannerAdUnit = config.optString("banner_adunit2");
            insertAdUnit = config.optString("insert_adunit2");
            rewardAdUnit = config.optString("reward_adunit2");
        } catch (Exception ignored) {
        }
    }
}
