/*
 * Reads two optional JSON blocks, one for interstitial ads and one for rewarded ads, and stores
 * each block's abtest string and maximum multi-open count in static fields that other code reads
 * directly. Each parse method touches only its own block, so the two can run in either order, and
 * a missing key leaves the earlier value in place.
 */
package ad.config;

import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;

public class ExtraAbtestParser extends AbtestConfig {
    public static int interstitialMaxMultiCount = 5; // 插屏最大多开数量，默认5
    public static int rewardMaxMultiCount = 5; // 激励最大多开数量，默认5

    /**
     * 解析插屏 extra 返回逻辑
     */
    public static void parseInterstitialExtra(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // A missing block changes nothing. A non-object value under the key throws, the
            // exception is swallowed below, and every field stays as it was.
            if (jsonObject.has("interstitial")) {
                JSONObject interstitialJson = jsonObject.getJSONObject("interstitial");
                if (interstitialJson.has("is_extra_abtest")) {
                    isExtraAbtest = interstitialJson.getString("is_extra_abtest");
                }
                // The abtest string is stored before this read, so a non-integer count aborts only
                // the count: the new abtest value stays and the count keeps its last value. Any
                // integer, zero or negative included, is stored as given.
                if (interstitialJson.has("is_max_multi_count")) {
                    // 获取插屏最大多开数量配置
                    int maxCount = interstitialJson.getInt("is_max_multi_count");

                    interstitialMaxMultiCount = maxCount;
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra解析结果, isExtraAbtest:").append(isExtraAbtest)
                        .append(", isMaxMultiCount: ").append(interstitialMaxMultiCount);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析激励 extra 返回逻辑
     */
    public static void parseRewardExtra(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (jsonObject.has("reward")) {
                JSONObject rewardJson = jsonObject.getJSONObject("reward");
                if (rewardJson.has("rv_extra_abtest")) {
                    rvExtraAbtest = rewardJson.getString("rv_extra_abtest");
                }
                if (rewardJson.has("rv_max_multi_count")) {
                    // 获取激励最大多开数量配置
                    int maxCount = rewardJson.getInt("rv_max_multi_count");

                    rewardMaxMultiCount = maxCount;
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("extra解析结果, rvExtraAbtest:").append(rvExtraAbtest)
                        .append(", rvMaxMultiCount: ").append(rewardMaxMultiCount);
            }
        } catch (Exception e) {
        }
    }
}
