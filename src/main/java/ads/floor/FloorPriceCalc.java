/*
 * Works out a floor price for interstitial and rewarded ad requests as a base eCPM times a floor
 * factor. Each method first looks up the last recorded eCPM for its ad type, using the current
 * priority score as a string key. When that value is positive it becomes the base; otherwise a
 * value from ConfigManager is used. In both branches the caller's factor goes through
 * CorridorConfig.getFloorFactor, and the returned value replaces it before the multiply. Any
 * exception makes the method return -1, so callers must read a negative result as no price.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

public class FloorPriceCalc {
    /**
     * Returns the base times the corridor factor. For example, a last eCPM of 3.0 and a factor of
     * 0.9 give 2.7.
     */
    public static double getInterFloorPrice(String placement, String adUnitId, double floorPriceFactor) {
        try {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            // Only a strictly positive stored eCPM counts as a base; zero or a negative value
            // falls through to the configured interstitial eCPM.
            if (lastEcpm > 0) {
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                // 地板价 = 上次eCPM * 地板价系数
                double priceBase = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置地板价: ").append(priceBase)
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
                return priceBase;

            } else {
                // The fallback base is not checked for positivity, so a configured value of zero
                // yields a price of zero rather than -1.
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                double priceBase = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置地板价: ").append(priceBase)
                            .append(", interLoadEcpm: ").append(interLoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
                return priceBase;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Follows the same flow as the interstitial method but reads the rewarded last eCPM; its
     * fallback base comes from getInterEcpmMin.
     */
    public static double getRewardFloorPrice(String placement, String adUnitId, double floorPriceFactor) {
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (lastEcpm > 0) {
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                // 地板价 = 上次eCPM * 地板价系数
                double priceBase = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置地板价: ").append(priceBase)
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
                return priceBase;

            } else {
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // As in the first branch, the factor is replaced by CorridorConfig's value for
                // this unit before the multiply, so the caller's factor is only an input to that
                // lookup.
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                double priceBase = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("设置地板价: ").append(priceBase)
                            .append(", interLoadEcpm: ").append(interLoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
                return priceBase;
            }
        } catch (Exception e) {
            return -1;
        }
    }

}
