/*
 * Stores a per-format segment string from JSON. When a format's apply method is called, the parsed
 * entries are merged into AdController's selective unit ids. parseSegmentConfig must run first;
 * until then each apply method sees an empty ab_each and does nothing. Each apply method requires
 * a non-empty base_abeach that its RemoteFlags test accepts before passing the format's segment
 * string to applySegmentConfig. Every method catches its exceptions.
 */
package ad.config;

import ad.dispatch.AdController;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.util.RemoteFlags;

import org.json.JSONObject;

public class SegmentConfigHelper {

    private static String bannerAbEach;
    private static String bannerSegment;
    private static String interstitialAbEach;
    private static String interstitialSegment;
    private static String rewardAbEach;
    private static String rewardSegment;

    public static void applyBannerSegment() {
        try {
            if (StringUtils.isNotEmpty(bannerAbEach)) {
                if (RemoteFlags.matchesNothing(bannerAbEach)) {
                    applySegmentConfig(bannerSegment);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void applyInterstitialSegment() {
        try {
            if (StringUtils.isNotEmpty(interstitialAbEach)) {
                if (RemoteFlags.inFsGroup77037(interstitialAbEach)) {
                    applySegmentConfig(interstitialSegment);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void applyRewardSegment() {
        try {
            if (StringUtils.isNotEmpty(rewardAbEach)) {
                if (RemoteFlags.inRvGroup77037(rewardAbEach)) {
                    applySegmentConfig(rewardSegment);
                }
            }
        } catch (Exception e) {
        }
    }

    // Segment config is "key:value" pairs separated by commas.
    private static void applySegmentConfig(String segment) {
        // A malformed entry throws, and the catch abandons the remaining entries, while entries
        // merged before it stay applied.
        try {
            if (StringUtils.isNotEmpty(segment)) {
                String trimmed = segment.trim();
                // Only the whole string is trimmed. Example: " 1:5,2:7 " merges 5 under 1 and then
                // 7 under 2, while "1:5, 2:7" fails on " 2" with NumberFormatException. An entry
                // without ':' is skipped.
                if (trimmed.contains(",")) {
                    for (String s : trimmed.split(",")) {
                        if (s.contains(":")) {
                            // Only the first two parts are read, so "1:5:9" merges 5 under 1. "1:"
                            // splits to a single element, and reading pair[1] throws
                            // ArrayIndexOutOfBoundsException.
                            String[] pair = s.split(":");
                            AdController.getSelectiveUnitIds().mergeSegment(Integer.parseInt(pair[0]), ObjectListWrapper.toList(Integer.parseInt(pair[1])));
                        }
                    }
                } else if (trimmed.contains(":")) {
                    String[] pair = trimmed.split(":");
                    // A single pair without a comma takes this path, which builds the same
                    // one-element list through ObjectArrayListWrapper.
                    AdController.getSelectiveUnitIds().mergeSegment(Integer.parseInt(pair[0]), ObjectArrayListWrapper.toList(Integer.parseInt(pair[1])));
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    /**
     * A present section overwrites both of its fields, with "" for missing keys. The segment key
     * differs by format: is_segment, rv_segment or ba_segment. A section that is not an object
     * makes getJSONObject throw, and the sections after it are skipped.
     */
    public static void parseSegmentConfig(JSONObject json) {
        if (json != null) {
            try {
                if (json.has("interstitial")) {
                    JSONObject interstitialObj = json.getJSONObject("interstitial");
                    interstitialAbEach = interstitialObj.optString("base_abeach");
                    interstitialSegment = interstitialObj.optString("is_segment");
                    StringBuilder sb = new StringBuilder();
                    sb.append("base_abeach:");
                    sb.append(interstitialAbEach);
                    sb.append("is_segment:");
                    sb.append(interstitialSegment);
                }
                if (json.has("reward")) {
                    JSONObject rewardObj = json.getJSONObject("reward");
                    rewardAbEach = rewardObj.optString("base_abeach");
                    rewardSegment = rewardObj.optString("rv_segment");
                    StringBuilder sb = new StringBuilder();
                    sb.append("base_abeach:");
                    sb.append(rewardAbEach);
                    sb.append("rv_segment:");
                    sb.append(rewardSegment);
                }
                if (json.has("banner")) {
                    JSONObject bannerObj = json.getJSONObject("banner");
                    bannerAbEach = bannerObj.optString("base_abeach");
                    bannerSegment = bannerObj.optString("ba_segment");
                    StringBuilder sb = new StringBuilder();
                    sb.append("base_abeach:");
                    sb.append(bannerAbEach);
                    sb.append("ba_segment:");
                    sb.append(bannerSegment);
                }
            } catch (Exception e) {
            }
        }

    }
}
