/*
 * Copies two optional strings from the "adx_interstitial_reward" section of a config object into
 * static fields, after first passing the whole object to the inherited parseExtra. A key that is
 * absent leaves its field at the previous value, which starts as an empty string.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import org.json.JSONObject;

public class AdxExtraConfig extends AbtestConfig {
    public static String adxIsRvExtraAbtest = "";
    public static String adxIsExtraAdxCrossOnlyTest = "";

    public static void parseAdxExtra(JSONObject config) {
        if (config != null) {
            // Every exception is swallowed, including ones from parseExtra or from a section that
            // is not a JSON object, so a failure part-way keeps any field already assigned.
            try {
                parseExtra(config);
                if (config.has("adx_interstitial_reward")) {
                    JSONObject interstitialRewardObj = config.getJSONObject("adx_interstitial_reward");
                    if (interstitialRewardObj.has("adx_is_rv_extra_abtest")) {
                        adxIsRvExtraAbtest = interstitialRewardObj.getString("adx_is_rv_extra_abtest");
                    }
                    if (interstitialRewardObj.has("adx_is_rv_adx_cross_only")) {
                        adxIsExtraAdxCrossOnlyTest = interstitialRewardObj.optString("adx_is_rv_adx_cross_only");
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("extra解析结果,adxIsRvExtraAbtest:");
                    stringBuilder.append(adxIsRvExtraAbtest);
                    stringBuilder.append(",adxIsExtraAdxCrossOnlyTest:");
                    stringBuilder.append(adxIsExtraAdxCrossOnlyTest);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
