/*
 * Keeps load-success counters for the interstitial and rewarded first ad unit, one per priority
 * score, and uses them to choose floor prices. Each counter key is a fixed prefix plus "_" and
 * ConfigManager's getPriorityScore(), so a new score starts a separate counter. Counts are read
 * through ConfigManager.getIntConfig and written through AdConfigStore.putInt. The reset methods
 * zero the current score's counter when a server response marks a first request. The corridor
 * methods compare the count with a topic threshold to pick a floor factor, then pass the result to
 * a PriceCallback. Every method swallows exceptions, so a failure leaves the counter unchanged and
 * makes no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONObject;

import ads.factor.AdFailFactor;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class AdLoadCounter {

    /**
     * Reads, increments and writes back the interstitial counter. With priority score 3 the key is
     * "key_inter_ad_unit_1_load_success_count_3" and a stored 4 becomes 5. A missing key starts
     * from the default 0, so the first call stores 1.
     */
    public static void incrementInterLoadSuccessCount() {

        try {
            String adWayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            String key = "key_inter_ad_unit_1_load_success_count_" + adWayNum;

            int interAdUnit1LoadSuccessCount = ConfigManager.getInstance().getIntConfig(key, 0);
            interAdUnit1LoadSuccessCount += 1;
            AdConfigStore.getInstance().putInt(key, interAdUnit1LoadSuccessCount);

        } catch (Exception e) {
        }
    }

    /**
     * Same read-increment-write on the reward prefix; an exception leaves the stored count as it
     * was.
     */
    public static void incrementRewardLoadSuccessCount() {

        try {
            String adWayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            String key = "key_reward_ad_unit_1_load_success_count_" + adWayNum;

            int rewardAdUnit1LoadSuccessCount = ConfigManager.getInstance().getIntConfig(key, 0);
            rewardAdUnit1LoadSuccessCount += 1;
            AdConfigStore.getInstance().putInt(key, rewardAdUnit1LoadSuccessCount);

        } catch (Exception e) {
        }
    }

    /**
     * Returns the current score's count, or 0 when the key is absent or the lookup throws.
     */
    public static int getInterLoadSuccessCount() {


        int interAdUnit1LoadSuccessCount = 0;
        try {
            String adWayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            String key = "key_inter_ad_unit_1_load_success_count_" + adWayNum;


            interAdUnit1LoadSuccessCount = ConfigManager.getInstance().getIntConfig(key, 0);
        } catch (Exception e) {
        }
        return interAdUnit1LoadSuccessCount;
    }

    public static int getRewardLoadSuccessCount() {

        int interAdUnit1LoadSuccessCount = 0;
        try {

            String adWayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            String key = "key_reward_ad_unit_1_load_success_count_" + adWayNum;
            interAdUnit1LoadSuccessCount = ConfigManager.getInstance().getIntConfig(key, 0);
        } catch (Exception e) {
        }
        return interAdUnit1LoadSuccessCount;
    }

    public static void resetInterLoadSuccessCountIfCrossDay(JSONObject respObject) {
        resetLoadSuccessCountIfCrossDay("key_inter_ad_unit_1_load_success_count", respObject);
    }

    public static void resetRewardLoadSuccessCountIfCrossDay(JSONObject respObject) {
        resetLoadSuccessCountIfCrossDay("key_reward_ad_unit_1_load_success_count", respObject);
    }

    /**
     * Zeroes the counter only when respObject is non-null, has "is_first" and optInt reads it as
     * 1. A null response, a missing key or any other value leaves the counter alone.
     */
    private static void resetLoadSuccessCountIfCrossDay(String keyAdUnit1LoadSuccessCount, JSONObject respObject) {
        try {
            if (respObject != null && respObject.has("is_first")) {
                int isFirst = respObject.optInt("is_first", 0);
                if (isFirst == 1) {

                    if (AdFlags.adEnabled) {
                    }
                    String adWayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
                    // Prefix plus "_" plus score gives exactly the key the increment and getter
                    // methods use. Only the current score's counter is cleared, and counters under
                    // other scores keep their values.
                    AdConfigStore.getInstance().putInt(keyAdUnit1LoadSuccessCount + "_" + adWayNum, 0);
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * The base eCPM is the last bid eCPM stored for the current priority score. When that is not
     * positive, ConfigManager's interstitial eCPM value and the rawEcpmFactor-based factor are
     * used instead.
     */
    public static void setInsertPriceCorridors(String scopeId, String topicName, int checkFailNew, int checkDefNew, double rawEcpmFactor, double addFactorExtra, double floorPriceFactorBottomExtra, PriceCallback callback) {
        try {

            double floorPriceFactor = 0;
            double interLoadEcpm = 0;


            // 插屏：读取上轮竞价返回的 ecpm，如果为空取大盘
            interLoadEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (interLoadEcpm > 0) {

                int loadSuccessCount = AdLoadCounter.getInterLoadSuccessCount();
                // At or above the threshold count the factor comes from getFloorFactor2 with
                // addFactorExtra; below it, from getFloorFactor3 with floorPriceFactorBottomExtra.
                // For example, 5 successes against a threshold of 3 takes the first branch.
                int loadSuccessThresholdCount = AdScopeUtil.getThresholdCount(topicName, 2);

                if (loadSuccessCount >= loadSuccessThresholdCount) {

                    // 填充成功次数 大于等于阈值次数 取 addFactorExtra
                    floorPriceFactor = AdScopeUtil.getFloorFactor2(topicName, addFactorExtra);

                } else {
                    // 填充成功次数 小于阈值次数 取 floorPriceFactorBottomExtra
                    floorPriceFactor = AdScopeUtil.getFloorFactor3(topicName, floorPriceFactorBottomExtra);

                }

            } else {
                interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorPriceFactor = AdScopeUtil.getFloorFactor(topicName, rawEcpmFactor);
            }


            if (callback != null) {

                // When both inputs are positive a floor is set; if either is exactly zero the
                // floor is cleared; negative values match neither branch and no callback is made.
                // Example: eCPM 2.0 times factor 0.8 gives 1.6, and a corridor factor of 1.2
                // raises it to 1.92.
                if (interLoadEcpm > 0 && floorPriceFactor > 0) {

                    double corridorFactor = AdFailFactor.getFailFactorBy72005(topicName, checkDefNew, checkFailNew);

                    double corridorFloorPrice = 0;

                    // A corridor factor of zero or less is ignored, so it cannot zero the floor or
                    // flip its sign.
                    if (corridorFactor > 0) {
                        corridorFloorPrice = (interLoadEcpm * floorPriceFactor) * corridorFactor;
                    } else {
                        corridorFloorPrice = interLoadEcpm * floorPriceFactor;
                    }
                    // 设置地板价
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (interLoadEcpm == 0 || floorPriceFactor == 0) {
                    // 清空地板价
                    callback.onFloorCleared();
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Rewarded counterpart that uses the reward last eCPM and the reward counter; its fallback
     * eCPM comes from ConfigManager.getInterEcpmMin().
     */
    public static void setRewardPriceCorridors(String scopeId, String topicName, int checkFailNew, int checkDefNew, double rawEcpmFactor, double addFactorExtra, double floorPriceFactorBottomExtra, PriceCallback callback) {
        try {

            double floorPriceFactor = 0;
            double rewardLoadEcpm = 0;

            // 激励：读取上轮竞价返回的 ecpm，如果为空取大盘
            rewardLoadEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            
            
            if (rewardLoadEcpm > 0) {
                int loadSuccessCount = AdLoadCounter.getRewardLoadSuccessCount();
                int loadSuccessThresholdCount = AdScopeUtil.getThresholdCount(topicName, 2);


                if (loadSuccessCount >= loadSuccessThresholdCount) {

                    // 填充成功次数 大于等于阈值次数 取 addFactorExtra
                    floorPriceFactor = AdScopeUtil.getFloorFactor2(topicName, addFactorExtra);

                } else {
                    // 填充成功次数 小于阈值次数 取 floorPriceFactorBottomExtra
                    floorPriceFactor = AdScopeUtil.getFloorFactor3(topicName, floorPriceFactorBottomExtra);

                }

            } else {
                rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorPriceFactor = AdScopeUtil.getFloorFactor(topicName, rawEcpmFactor);
            }


            if (callback != null) {

                // Same outcome rules: a positive product sets the floor, a zero input clears it,
                // and negatives do nothing.
                if (rewardLoadEcpm > 0 && floorPriceFactor > 0) {

                    double corridorFactor = AdFailFactor.getFailFactorBy72005(topicName, checkDefNew, checkFailNew);

                    double corridorFloorPrice = 0;

                    if (corridorFactor > 0) {
                        corridorFloorPrice = (rewardLoadEcpm * floorPriceFactor) * corridorFactor;
                    } else {
                        corridorFloorPrice = rewardLoadEcpm * floorPriceFactor;
                    }
                    // 设置地板价
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (rewardLoadEcpm == 0 || floorPriceFactor == 0) {
                    // 清空地板价
                    callback.onFloorCleared();
                }
            }

        } catch (Exception e) {
        }

    }

}
