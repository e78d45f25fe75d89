/*
 * Reads an A/B-test label and an eCPM threshold per ad format from a business JSON object. The
 * labels land in the same inherited static fields that the sibling config classes write, so
 * whichever class parses last sets them. The thresholds are kept in this class's own fields, and
 * every parse error is discarded.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;

public class AbTestEcpmConfigB extends AbtestConfig {
    /**
     * Holds its own value, apart from the field of the same name in AbTestEcpmConfigA, and reads
     * 0.0 until a parse sets it.
     */
    public static double interstitialEcpmThreshold;
    public static double rewardEcpmThreshold;

    public static void parseInterstitialAbTestEcpm(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }
        try {
            if (businessObj.has("interstitial")) {
                JSONObject interstitialObj = businessObj.getJSONObject("interstitial");
                if (interstitialObj.has("is_extra_abtest")) {
                    isExtraAbtest = interstitialObj.getString("is_extra_abtest");
                }
                if (interstitialObj.has("is_ecpm_threshold")) {
                    interstitialEcpmThreshold = interstitialObj.getDouble("is_ecpm_threshold");
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, isExtraAbtest:")
                        .append(isExtraAbtest).append(", isEcpmThreshold: ").append(interstitialEcpmThreshold);
            }
        } catch (Exception e) {
        }
    }

    public static void parseRewardAbTestEcpm(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }
        try {
            if (businessObj.has("reward")) {
                JSONObject rewardObj = businessObj.getJSONObject("reward");
                if (rewardObj.has("rv_extra_abtest")) {
                    rvExtraAbtest = rewardObj.getString("rv_extra_abtest");
                }
                // This is read only after rvExtraAbtest has been written. A non-numeric
                // "rv_ecpm_threshold" makes getDouble throw, so the new label is kept and
                // rewardEcpmThreshold is left as it was.
                if (rewardObj.has("rv_ecpm_threshold")) {
                    rewardEcpmThreshold = rewardObj.getDouble("rv_ecpm_threshold");
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, rvExtraAbtest:")
                        .append(rvExtraAbtest).append(", rvEcpmThreshold: ").append(rewardEcpmThreshold);
            }
        } catch (Exception e) {
        }
    }
}
