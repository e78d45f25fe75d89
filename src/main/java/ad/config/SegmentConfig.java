/*
 * Keeps one segment string per ad format from a business JSON object. On request, it turns that
 * string into integer key-value pairs and merges them into AdController.getSelectiveUnitIds(). The
 * apply methods read the private fields that the parse methods set, so until a parse runs those
 * fields are null and applying does nothing.
 */
package ad.config;

import org.json.JSONObject;

import ad.dispatch.AdController;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class SegmentConfig extends AbtestConfig {
    private static String interstitialSegment;
    private static String rewardSegment;

    public static void applyInterstitialSegment() {
        try {
            applySegmentString(interstitialSegment);
        } catch (Exception e) {

        }
    }

    public static void applyRewardSegment() {
        try {
            applySegmentString(rewardSegment);
        } catch (Exception e) {
        }
    }

    // Segment format: "key:value" pairs, separated by commas
    private static void applySegmentString(String segment) {
        try {
            if (StringUtils.isNotEmpty(segment)) {
                // When the string contains a comma, each part without a colon is skipped. For
                // example, "1:5,2:7" merges key 1 with [5] and key 2 with [7], each value wrapped
                // in a one-element list. A string with neither a comma nor a colon does nothing.
                if (segment.contains(",")) {
                    for (String part : segment.split(",")) {
                        if (part.contains(":")) {
                            // Only the first two pieces are used, so "1:5:9" merges 1 with [5]. A
                            // non-integer piece, or "1:" with no value, throws. The catch then
                            // ends the loop, and pairs merged earlier stay merged.
                            String[] segs = part.split(":");
                            AdController.getSelectiveUnitIds().mergeSegment(Integer.parseInt(segs[0]), SingleObjectList.asSingletonList(Integer.parseInt(segs[1])));
                        }
                    }
                } else if (segment.contains(":")) {
                    String[] segs = segment.split(":");
                    AdController.getSelectiveUnitIds().mergeSegment(Integer.parseInt(segs[0]), SingleValueList.asSingletonList(Integer.parseInt(segs[1])));
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void parseInterstitialSegment(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                // The inherited parse runs first. If it throws, interstitialSegment keeps its old
                // value.
                parseInterstitial(businessObj);
                if (businessObj.has("interstitial")) {
                    JSONObject interstitialObj = businessObj.getJSONObject("interstitial");
                    if (interstitialObj.has("is_segment")) {
                        interstitialSegment = interstitialObj.optString("is_segment");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void parseRewardSegment(JSONObject businessObj) {
        if (businessObj != null) {
            try {
                parseReward2(businessObj);
                if (businessObj.has("reward")) {
                    JSONObject rewardObj = businessObj.getJSONObject("reward");
                    if (rewardObj.has("rv_segment")) {
                        rewardSegment = rewardObj.optString("rv_segment");
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
