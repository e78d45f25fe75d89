/*
 * Reads one A/B-test label per ad format from a business JSON object into the static fields
 * isExtraAbtest and rvExtraAbtest, which are inherited from AbtestConfig. The interstitial and
 * reward methods have the same shape: return on null, look up a nested object, and copy one string
 * only if its key is present.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;

public class AbTestConfig extends AbtestConfig {
    /**
     * If the "interstitial" object or its key is missing, isExtraAbtest keeps its current value.
     * If that entry is present but is not a JSON object, getJSONObject throws and the empty catch
     * discards the error.
     */
    public static void parseInterstitialAbTest(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }

        try {
            if (businessObj.has("interstitial")) {
                JSONObject interstitialObj = businessObj.getJSONObject("interstitial");
                if (interstitialObj.has("is_extra_abtest")) {
                    isExtraAbtest = interstitialObj.getString("is_extra_abtest");
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, isExtraAbtest:")
                        .append(isExtraAbtest);
            }
        } catch (Exception e) {
        }
    }

    public static void parseRewardAbTest(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }
        try {
            if (businessObj.has("reward")) {
                JSONObject rewardObj = businessObj.getJSONObject("reward");
                if (rewardObj.has("rv_extra_abtest")) {
                    rvExtraAbtest = rewardObj.getString("rv_extra_abtest");
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, rvExtraAbtest:")
                        .append(rvExtraAbtest);
            }
        } catch (Exception e) {
        }
    }
}
