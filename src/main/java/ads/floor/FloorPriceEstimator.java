/*
 * Computes an interstitial and a rewarded floor price for an ad unit. Each method reads the stored
 * last eCPM keyed by the current priority score. A positive last eCPM is scaled by a per-unit
 * factor from CorridorConfig. Otherwise a load eCPM held by ConfigManager is scaled by a different
 * factor. Any exception makes the method return -1.0. When the adEnabled flag is set, each branch
 * also builds a diagnostic string.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

public class FloorPriceEstimator {

    /**
     * Returns lastEcpm times the getFloorFactor2 factor (1.2 passed in) when a positive last eCPM
     * exists; for example, a last eCPM of 2.0 and a factor of 1.2 give 2.4. Otherwise it returns
     * ConfigManager's interstitial eCPM value times the getFloorFactor factor (1.5 passed in).
     */
    public static double getInterFloorPrice(String from, String unitId) {
        double floorPrice = -1.0;
        try {
            // The lookup key is the priority score turned into a string, so a different score
            // reads a different stored value.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            // Zero or a negative value counts as no last eCPM and takes the load-eCPM path.
            if(lastEcpm > 0){
                double floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, 1.2);
                floorPrice = lastEcpm * floorPriceFactor;
                if(AdFlags.adEnabled) {
                    String message = "设置地板价: " + floorPrice + ", lastEcpm: " + lastEcpm
                            + ", floorPriceFactor: " + floorPriceFactor
                            + ", unitId: " + unitId
                            + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                }
            }else{
                double floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.5);
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorPrice = interLoadEcpm * floorPriceFactor;

                if(AdFlags.adEnabled){
                    String message = "设置地板价: " + floorPrice + ", interLoadEcpm: " + interLoadEcpm
                            +", floorPriceFactor: " + floorPriceFactor
                            + ", unitId: " + unitId
                            + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                }
            }
        } catch (Exception ignored) {
            // Any exception yields -1.0, the same value floorPrice starts with.
            return -1.0;
        }
        return floorPrice;
    }

    /**
     * Follows the same two-branch flow as getInterFloorPrice, reading the rewarded last eCPM and
     * the rewarded request state. Its fallback multiplies ConfigManager.getInterEcpmMin() by the
     * getFloorFactor factor.
     */
    public static double getRewardFloorPrice(String from, String unitId) {
        double floorPrice = -1.0;
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if(lastEcpm > 0){
                double floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, 1.2);
                floorPrice = lastEcpm * floorPriceFactor;
                if(AdFlags.adEnabled) {
                    String message = "设置地板价: " + floorPrice + ", lastEcpm: " + lastEcpm
                            + ", floorPriceFactor: " + floorPriceFactor
                            + ", unitId: " + unitId
                            + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                }
            }else{
                double floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.5);
                double rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorPrice = rewardLoadEcpm * floorPriceFactor;

                if(AdFlags.adEnabled){
                    String message = "设置地板价: " + floorPrice + ", rewardLoadEcpm: " + rewardLoadEcpm
                            +", floorPriceFactor: " + floorPriceFactor
                            + ", unitId: " + unitId
                            + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                }
            }
        } catch (Exception ignored) {
            return -1.0;
        }
        return floorPrice;
    }
}
