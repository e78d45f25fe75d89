/*
 * Reads eCPM threshold settings for interstitial and reward from the extra_threshold_switch object
 * into static fields and reports whether the threshold is on for each format. A format is on only
 * when the stored is_open_ecpm_threshold flag holds (default true), its base_abtest is non-empty
 * and its RemoteFlags test accepts it, and its switch equals exactly 1.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.util.RemoteFlags;

import org.json.JSONObject;

public class ExtraEcpmThresholdHelper {

    private static String interstitialAbTest = "";
    /**
     * The switches start at 0 and the abtest strings at "", so both checks return false before any
     * parse.
     */
    private static int interstitialThresholdSwitch;
    private static String rewardAbTest = "";
    private static int rewardThresholdSwitch;

    public static boolean isInterstitialThresholdOpen() {
        boolean swOpen = AdConfigStore.getInstance().getBooleanConfig("is_open_ecpm_threshold", true);
        return swOpen && StringUtils.isNotEmpty(interstitialAbTest)
                && RemoteFlags.inFsGroup77034(interstitialAbTest)
                && interstitialThresholdSwitch == 1;
    }

    /**
     * Example: an accepted rewardAbTest with rewardThresholdSwitch 1 and no stored flag gives
     * true; with a switch of 2 it gives false.
     */
    public static boolean isRewardThresholdOpen() {
        boolean swOpen = AdConfigStore.getInstance().getBooleanConfig("is_open_ecpm_threshold", true);
        return swOpen && StringUtils.isNotEmpty(rewardAbTest)
                && RemoteFlags.inRvGroup77034(rewardAbTest)
                && rewardThresholdSwitch == 1;
    }

    /**
     * A present interstitial or reward object overwrites both of its fields. optString gives ""
     * and optInt gives 0 for a missing key, so omitting the switch turns that format off. The
     * reward switch is read from rv_threshold_switch, not from is_threshold_switch.
     */
    public static void parseEcpmThreshold2(JSONObject json) {
        try {
            if (json != null) {
                JSONObject threshold = json.optJSONObject("extra_threshold_switch");
                if (threshold != null) {
                    JSONObject interstitial = threshold.optJSONObject("interstitial");
                    if (interstitial != null) {
                        interstitialAbTest = interstitial.optString("base_abtest");
                        interstitialThresholdSwitch = interstitial.optInt("is_threshold_switch");
                    }
                    JSONObject reward = threshold.optJSONObject("reward");
                    if (reward != null) {
                        rewardAbTest = reward.optString("base_abtest");
                        rewardThresholdSwitch = reward.optInt("rv_threshold_switch");
                    }
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("ExtraEcpmThresholdHelper-parseEcpmThreshold()   ecpm 阈值 插屏-abtest:");
                sb.append(interstitialAbTest);
                sb.append(",switch:");
                sb.append(interstitialThresholdSwitch);
                sb.append("| 激励-abtest:");
                sb.append(rewardAbTest);
                sb.append(",switch:");
                sb.append(rewardThresholdSwitch);

            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("ExtraEcpmThresholdHelper-parseEcpmThreshold()   ecpm 阈值 解析异常,e");
                sb.append(e.getMessage());
            }
        }
    }
}
