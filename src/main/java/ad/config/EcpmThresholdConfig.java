/*
 * Reads an A/B-test label and one eCPM threshold per ad format from a business JSON object into
 * static fields, with the labels going into the inherited ones. It uses optJSONObject and
 * optDouble, so a nested entry or threshold of the wrong type yields null or 0 instead of
 * throwing.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;

public class EcpmThresholdConfig extends AbtestConfig {
    public static double interstitialEcpmThreshold;
    public static double rewardEcpmThreshold;

    /**
     * A null businessObj is handled inside the try here, while parseRewardEcpm checks it outside.
     * Either way, a null argument leaves the threshold and label unchanged.
     */
    public static void parseInterstitialEcpm(JSONObject businessObj) {
        try {
            if (businessObj != null && businessObj.has("interstitial")) {
                JSONObject interstitialObj = businessObj.optJSONObject("interstitial");
                if (interstitialObj != null && interstitialObj.has("is_extra_abtest")) {
                    isExtraAbtest = interstitialObj.getString("is_extra_abtest");
                }
                if (interstitialObj != null && interstitialObj.has("is_ecpm_threshold")) {
                    // optDouble returns the fallback 0 when the value cannot be read as a number.
                    // So "is_ecpm_threshold":"abc" sets the threshold to 0 instead of keeping its
                    // previous value.
                    interstitialEcpmThreshold = interstitialObj.optDouble("is_ecpm_threshold", 0);
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("parseInsert()   extra\u89e3\u6790\u7ed3\u679c\uff0cis_ecpm_threshold:")
                        .append(interstitialEcpmThreshold).append(",isExtraAbtest:").append(isExtraAbtest);
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("parseInsert()   \u89e3\u6790\u5f02\u5e38\uff1a").append(e.getMessage());
            }
        }
    }

    public static void parseRewardEcpm(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                if (businessObj.has("reward")) {
                    JSONObject rewardObj = businessObj.optJSONObject("reward");
                    if (rewardObj != null && rewardObj.has("rv_extra_abtest")) {
                        rvExtraAbtest = rewardObj.getString("rv_extra_abtest");
                    }
                    if (rewardObj != null && rewardObj.has("rv_ecpm_threshold")) {
                        // The same fallback applies here: a present but non-numeric
                        // "rv_ecpm_threshold" becomes 0.
                        rewardEcpmThreshold = rewardObj.optDouble("rv_ecpm_threshold", 0);
                    }
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("parseReward()   extra \u89e3\u6790\u7ed3\u679c\uff0crv_ecpm_threshold:")
                            .append(rewardEcpmThreshold).append(",rvExtraAbtest:").append(rvExtraAbtest);
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("parseReward()   \u89e3\u6790\u5f02\u5e38\uff1a").append(e.getMessage());
                }
            }
        }
    }
}
