/*
 * Reads a low and a high eCPM bound plus an A/B-test label for interstitial ads and for reward ads
 * from a business JSON object. The bounds start at -1, so a bound the config never sent reads -1
 * and can be told apart from a parsed value. The labels go into the inherited static fields. Each
 * key is copied only when present, and any parse error is discarded.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;

public class EcpmRangeConfig extends AbtestConfig {
    /**
     * -1 marks a bound that has never been set. A parse without "is_ecpm_threshold_low" leaves
     * either -1 or the last parsed value in place.
     */
    public static double interstitialEcpmThresholdLow = -1;
    public static double interstitialEcpmThresholdHigh = -1;
    public static double rewardEcpmThresholdLow = -1;
    public static double rewardEcpmThresholdHigh = -1;

    public static void parseInterstitialEcpmRange(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }
        try {
            if (businessObj.has("interstitial")) {
                JSONObject interstitialObj = businessObj.getJSONObject("interstitial");
                if (interstitialObj.has("is_extra_abtest")) {
                    isExtraAbtest = interstitialObj.getString("is_extra_abtest");
                }
                // The low bound is read before the high bound. For example,
                // {"is_ecpm_threshold_low":"x","is_ecpm_threshold_high":5} makes getDouble throw
                // on "x", so the high bound is never read and keeps its old value even though 5 is
                // valid.
                if (interstitialObj.has("is_ecpm_threshold_low")) {
                    interstitialEcpmThresholdLow = interstitialObj.getDouble("is_ecpm_threshold_low");
                }
                if (interstitialObj.has("is_ecpm_threshold_high")) {
                    interstitialEcpmThresholdHigh = interstitialObj.getDouble("is_ecpm_threshold_high");
                }
            }
            // Both bounds are stored exactly as given. Nothing here requires the low bound to be
            // at or below the high bound.
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, isExtraAbtest:")
                        .append(isExtraAbtest).append(", isEcpmThresholdLow: ").append(interstitialEcpmThresholdLow)
                        .append(", isEcpmThresholdHigh: ").append(interstitialEcpmThresholdHigh);
            }
        } catch (Exception e) {
        }
    }

    public static void parseRewardEcpmRange(JSONObject businessObj) {
        if (businessObj == null) {
            return;
        }
        try {
            if (businessObj.has("reward")) {
                JSONObject rewardObj = businessObj.getJSONObject("reward");
                if (rewardObj.has("rv_extra_abtest")) {
                    rvExtraAbtest = rewardObj.getString("rv_extra_abtest");
                }
                if (rewardObj.has("rv_ecpm_threshold_low")) {
                    rewardEcpmThresholdLow = rewardObj.getDouble("rv_ecpm_threshold_low");
                }
                if (rewardObj.has("rv_ecpm_threshold_high")) {
                    rewardEcpmThresholdHigh = rewardObj.getDouble("rv_ecpm_threshold_high");
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra\u89e3\u6790\u7ed3\u679c, rvExtraAbtest:")
                        .append(rvExtraAbtest).append(", rvEcpmThresholdLow: ").append(rewardEcpmThresholdLow)
                        .append(", rvEcpmThresholdHigh: ").append(rewardEcpmThresholdHigh);
            }
        } catch (Exception e) {
        }
    }
}
