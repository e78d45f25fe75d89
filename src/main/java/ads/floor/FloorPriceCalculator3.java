/*
 * Computes an interstitial or rewarded floor price as a factor times an eCPM. A positive
 * last-shown eCPM stored for the current priority score takes precedence and is paired with the
 * second factor from CorridorConfig. Otherwise a load eCPM from ConfigManager is paired with the
 * first factor. Both methods share this shape and differ only in which eCPM sources they read.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

public class FloorPriceCalculator3 {

    /**
     * calcFloorPrice
     * 有上次展示的ecpm时使用 defaultFactor2 对应的因子，否则使用加载ecpm和 defaultFactor 对应的因子
     * 出错时返回 -1
     */
    public static double calcFloorPrice(String placement, String unitId, double defaultFactor, double defaultFactor2) {
        try {
            // The priority score is converted to a string key, so the stored last eCPM is looked
            // up per score value.
            String currentPriority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double lastEcpm = AdConfigStore.getInterLastEcpm(currentPriority);
            // Zero or negative means no usable last show. For example, lastEcpm 2.0 with factor2
            // 0.8 gives 1.6, while lastEcpm 0 moves to the load-based branch.
            if (lastEcpm > 0) {
                double floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, defaultFactor2);
                double floorPrice = floorPriceFactor * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", lastEcpm: ").append(lastEcpm).append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
                return floorPrice;
            } else {
                // If the load eCPM is 0, the floor is 0, and it is returned as 0 rather than -1.
                double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                double floorPriceFactor = CorridorConfig.getFloorFactor(unitId, defaultFactor);
                double floorPrice = floorPriceFactor * adunit2LoadEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", interLoadEcpm: ").append(adunit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
                return floorPrice;
            }
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
        // -1 differs from any computed zero floor, so callers can tell a failure apart from a zero
        // price.
        return -1.0;
    }


    /**
     * calcRewardFloorPrice
     * 与 calcFloorPrice 相同的计算方式，使用激励相关的ecpm
     * 出错时返回 -1
     */
    public static double calcRewardFloorPrice(String placement, String unitId, double defaultFactor, double defaultFactor2) {
        try {
            String currentPriority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            // Reads the reward last eCPM under the same priority key. The fallback branch below
            // reads getInterEcpmMin instead of the getInterEcpmValue used by calcFloorPrice.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(currentPriority);
            if (lastEcpm > 0) {
                double floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, defaultFactor2);
                double floorPrice = floorPriceFactor * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", lastEcpm: ").append(lastEcpm).append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
                return floorPrice;
            } else {
                double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                double floorPriceFactor = CorridorConfig.getFloorFactor(unitId, defaultFactor);
                double floorPrice = floorPriceFactor * adunit2LoadEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice)
                            .append(", interLoadEcpm: ").append(adunit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
                return floorPrice;
            }
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
        return -1.0;
    }


}
