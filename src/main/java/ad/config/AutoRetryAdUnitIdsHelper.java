/*
 * Holds per-format auto-retry settings in static fields, which the query methods read after
 * parseAutoRetryAdUnitIds2 has run. The parser overwrites a field only when its key is present, so
 * values from earlier calls persist for keys that a later payload omits. The validity checks need
 * a non-empty base_abeach that a RemoteFlags group test accepts. The disabled checks test whether
 * an ad unit id occurs inside the stored id string.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.util.RemoteFlags;

import org.json.JSONObject;

public class AutoRetryAdUnitIdsHelper {
    private static String interstitialAbEach;
    private static String interstitialDisabledIds;
    private static String rewardAbEach;
    private static String rewardDisabledIds;

    /**
     * A substring test on the raw stored text: any id occurring anywhere in it counts as disabled.
     * Before any ids are parsed, the field is null and the result is false. Once ids are stored, a
     * null adUnitId makes String.contains throw NullPointerException.
     */
    public static boolean isInterstitialAutoRetryDisabled(String adUnitId) {
        return interstitialDisabledIds != null && interstitialDisabledIds.contains(adUnitId);
    }

    public static boolean isInterstitialAbEachValid() {
        return StringUtils.isNotEmpty(interstitialAbEach) && RemoteFlags.inFsGroup77007(interstitialAbEach);
    }

    public static boolean isRewardAbEachValid() {
        return StringUtils.isNotEmpty(rewardAbEach) && RemoteFlags.inRvGroup77007(rewardAbEach);
    }

    /**
     * optJSONObject skips missing or non-object sections. A null json still reaches the log block
     * below. Every exception is caught, so this method never throws to its caller.
     */
    public static void parseAutoRetryAdUnitIds2(JSONObject json) {
        try {
            if (json != null) {
                if (json.has("interstitial")) {
                    JSONObject interstitial = json.optJSONObject("interstitial");
                    if (interstitial != null) {
                        if (interstitial.has("base_abeach")) {
                            interstitialAbEach = interstitial.optString("base_abeach");
                        }
                        if (interstitial.has("disable_auto_retry_ad_unit_ids")) {
                            interstitialDisabledIds = interstitial.optString("disable_auto_retry_ad_unit_ids");
                        }
                    }
                }
                if (json.has("reward")) {
                    JSONObject reward = json.optJSONObject("reward");
                    if (reward != null) {
                        if (reward.has("base_abeach")) {
                            rewardAbEach = reward.optString("base_abeach");
                        }
                        if (reward.has("disable_auto_retry_ad_unit_ids")) {
                            rewardDisabledIds = reward.optString("disable_auto_retry_ad_unit_ids");
                        }
                    }
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("ExtraAutoRetryAdUnitIdsHelper-parseAutoRetryAdUnitIds()   extra-disableAutoRetry 插屏广告单元:");
                sb.append(interstitialDisabledIds);
                sb.append(",激励广告单元：");
                sb.append(rewardDisabledIds);

            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("ExtraAutoRetryAdUnitIdsHelper-parseAutoRetryAdUnitIds-e:");
                sb.append(e.getMessage());
            }
        }
    }

    /**
     * Applies the same substring rule as the interstitial check, using the reward id string.
     */
    public static boolean isRewardAutoRetryDisabled(String adUnitId) {
        return rewardDisabledIds != null && rewardDisabledIds.contains(adUnitId);
    }
}
