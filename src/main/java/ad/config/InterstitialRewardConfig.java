package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;

import org.json.JSONObject;

public class InterstitialRewardConfig extends AbtestConfig {
    /**
     * Both stay null until a config carries the key. Later configs without it keep the previous
     * value.
     */
    public static String disableB2bInterstitialIds;
    public static String disableB2bRewardIds;

    public static void parseInterstitialConfig(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            // The shared interstitial parse runs even when the "interstitial" section is absent.
            // An exception from getString leaves the ids unchanged.
            AbtestConfig.parseInterstitial(jSONObject);
            if (!jSONObject.has("interstitial")) {
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("interstitial");
            if (jSONObject2.has("is_disable_b2b_ad_unit_ids")) {
                String jSONStr = jSONObject2.getString("is_disable_b2b_ad_unit_ids");
                disableB2bInterstitialIds = jSONStr;
            }
        } catch (Exception unused) {
        }
    }

    public static void parseRewardConfig(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            // The reward parse likewise runs before the section check. A missing key leaves the
            // earlier reward ids in place.
            AbtestConfig.parseReward2(jSONObject);
            if (!jSONObject.has("reward")) {
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("reward");
            if (jSONObject2.has("rv_disable_b2b_ad_unit_ids")) {
               String str = jSONObject2.getString("rv_disable_b2b_ad_unit_ids");
                disableB2bRewardIds = str;
            }
        } catch (Exception ignored) {}
    }
}
