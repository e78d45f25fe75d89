/*
 * Copies three ad unit strings from a JSON object into public static fields that other code reads
 * directly. A null object leaves the fields unchanged, and optString stores an empty string for
 * any absent key.
 */
package ad.config;

import org.json.JSONObject;

public class AdUnit2Config {

    public static String bannerAdUnit2;

    public static String insertAdUnit2;

    public static String rewardAdUnit2;

    public static void parseAdUnit2(JSONObject json) {
        if (json != null) {
            try {
                bannerAdUnit2 = json.optString("banner_adunit2");
                insertAdUnit2 = json.optString("insert_adunit2");
                rewardAdUnit2 = json.optString("reward_adunit2");
            } catch (Exception e) {
            }
        }
    }
}
