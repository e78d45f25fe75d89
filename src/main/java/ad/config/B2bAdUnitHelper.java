/*
 * Parses banner, interstitial and reward settings from JSON into static fields and reports whether
 * each format's feature is enabled. A format counts as enabled only when its base_abeach is
 * non-empty and its own RemoteFlags test accepts it. The disabled-id strings are public fields
 * that other code reads directly. Parsing assigns a field only when its key is present, so earlier
 * values survive payloads that omit it.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.util.RemoteFlags;

import org.json.JSONObject;

public class B2bAdUnitHelper {

    private static String bannerAbEach;
    public static String bannerB2bDisabledIds;

    private static String interstitialAbEach;
    public static String interstitialB2bDisabledIds;

    private static String rewardAbEach;
    public static String rewardB2bDisabledIds;

    /**
     * A null or empty bannerAbEach, for example before any parse, short-circuits to false without
     * calling RemoteFlags.
     */
    public static boolean isBannerB2bEnabled() {
        return StringUtils.isNotEmpty(bannerAbEach) && RemoteFlags.isBaDemo(bannerAbEach);
    }

    public static boolean isInterstitialB2bEnabled() {
        return StringUtils.isNotEmpty(interstitialAbEach) && RemoteFlags.inFsGroup71006(interstitialAbEach);
    }

    public static boolean isRewardB2bEnabled() {
        return StringUtils.isNotEmpty(rewardAbEach) && RemoteFlags.inRvGroup6425(rewardAbEach);
    }

    /**
     * Sections are read in the order interstitial, reward, banner. If a section is not a JSON
     * object, getJSONObject throws and the catch ends parsing there. Later sections are not read,
     * while fields already assigned keep their new values.
     */
    public static void parseB2bAdUnits(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("interstitial")) {
                    JSONObject interstitial = json.getJSONObject("interstitial");
                    if (interstitial.has("base_abeach")) {
                        interstitialAbEach = interstitial.getString("base_abeach");

                        StringBuilder sb = new StringBuilder();
                        sb.append("base_abeach:");
                        sb.append(interstitialAbEach);
                    }
                    if (interstitial.has("disable_b2b_ad_unit_ids")) {
                        interstitialB2bDisabledIds = interstitial.getString("disable_b2b_ad_unit_ids");

                        StringBuilder sb = new StringBuilder();
                        sb.append("disable_b2b_ad_unit_ids:");
                        sb.append(interstitialB2bDisabledIds);

                    }
                }
                if (json.has("reward")) {
                    JSONObject reward = json.getJSONObject("reward");
                    if (reward.has("base_abeach")) {
                        rewardAbEach = reward.getString("base_abeach");

                        StringBuilder sb = new StringBuilder();
                        sb.append("base_abeach:");
                        sb.append(rewardAbEach);
                    }
                    if (reward.has("disable_b2b_ad_unit_ids")) {
                        rewardB2bDisabledIds = reward.getString("disable_b2b_ad_unit_ids");

                        StringBuilder sb = new StringBuilder();
                        sb.append("disable_b2b_ad_unit_ids:");
                        sb.append(rewardB2bDisabledIds);
                    }
                }

                if (json.has("banner")) {
                    JSONObject banner = json.getJSONObject("banner");
                    if (banner.has("base_abeach")) {
                        bannerAbEach = banner.getString("base_abeach");

                        StringBuilder sb = new StringBuilder();
                        sb.append("base_abeach:");
                        sb.append(bannerAbEach);
                    }
                    if (banner.has("disable_b2b_ad_unit_ids")) {
                        bannerB2bDisabledIds = banner.getString("disable_b2b_ad_unit_ids");

                        StringBuilder sb = new StringBuilder();
                        sb.append("disable_b2b_ad_unit_ids:");
                        sb.append(bannerB2bDisabledIds);
                    }
                }
            } catch (Exception e) {
            }
        }

    }
}
