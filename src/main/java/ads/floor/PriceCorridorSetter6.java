/*
 * Sets interstitial and rewarded price-corridor floors through a PriceCallback, treating the tag
 * as the ad unit id. A positive last eCPM for the current priority score is multiplied by
 * CorridorConfig.getFloorFactor; otherwise the floor comes from FloorCorridorHelper with -1 as its
 * default. Positive floors go to onFloorPrice, exactly zero clears the floor, and a negative
 * value, such as a returned -1, triggers no call.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class PriceCorridorSetter6 {


    /**
     * The callback is invoked without a null check, so it must be non-null whenever the computed
     * floor is zero or positive.
     */
    public static void setInterPriceCorridors(String tag, PriceCallback callback, double defaultFactor) {
        String adUnitId = tag;
        double defaultCeiling = -1.0;
        // The key is the priority score as a string, the same key the other floor setters read.
        double scoreCeiling = AdConfigStore.getInterLastEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            String logTag = "BusinessHelper75025-setInterPriceCorridorsBy75025   插屏 adUnitId:"
                    + adUnitId + ",lastShow ecpm: " + scoreCeiling;
        }
        double priceTier = 0;
        if (scoreCeiling <= 0) {
            priceTier = FloorCorridorHelper.getAdUnitFloorPrice(adUnitId, defaultCeiling);
            if (AdFlags.adEnabled) {
                String logTag2 = "BusinessHelper75025-setInterPriceCorridorsBy75025"
                        + "   插屏 adUnitId:" + adUnitId + ",dict floor price：" + priceTier;
            }
        } else {
            double factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultFactor);
            priceTier = scoreCeiling * factor;
            if (AdFlags.adEnabled) {
                String logInterFactor = "BusinessHelper75025-setInterPriceCorridorsBy75025"
                        + "   插屏 floorFactor=" + factor;
            }
        }
        if (AdFlags.adEnabled) {
            String logCorridor = "BusinessHelper75025-setInterPriceCorridorsBy75025"
                    + "   插屏 adUnitId:" + adUnitId + ",corridor floor price: " + priceTier;
        }
        // Example: a last eCPM of 4 and a factor of 0.75 give a floor of 3.0, reported as
        // onFloorPrice(0, 3.0).
        if (priceTier > 0) {
            callback.onFloorPrice(0, priceTier);
        } else if (priceTier == 0) {
            callback.onFloorCleared();
        }
    }


    /**
     * Rewarded counterpart of setInterPriceCorridors: same branches and callback rules, but it
     * reads the rewarded last eCPM.
     */
    public static void setRewardPriceCorridors(String tag, PriceCallback callback, double defaultFactor) {
        String adUnitId = tag;
        double defaultCeiling = -1.0;
        double rewardEcpm = AdConfigStore.getRewardLastEcpm("" + ConfigManager.getInstance().getPriorityScore());
        if (AdFlags.adEnabled) {
            String logTag = "BusinessHelper75025-setRewardPriceCorridorsBy75025"
                    + "   激励 adUnitId:" + adUnitId + ",lastShow ecpm: " + rewardEcpm;
        }
        double priceTier = 0;
        if (rewardEcpm <= 0) {
            priceTier = FloorCorridorHelper.getAdUnitFloorPrice(adUnitId, defaultCeiling);
            if (AdFlags.adEnabled) {
                String logTag2 = "BusinessHelper75025-setRewardPriceCorridorsBy75025"
                        + "   激励 adUnitId:" + adUnitId + ",dict floor price：" + priceTier;
            }
        } else {
            double factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultFactor);
            priceTier = rewardEcpm * factor;
            if (AdFlags.adEnabled) {
                String logFactor = "BusinessHelper75025-setRewardPriceCorridorsBy75025"
                        + "   激励 floorFactor=" + factor;
            }
        }
        if (AdFlags.adEnabled) {
            String logCorridor = "BusinessHelper75025-setRewardPriceCorridorsBy75025"
                    + "   激励 adUnitId:" + adUnitId + ",corridor floor price: " + priceTier;
        }
        if (priceTier > 0) {
            callback.onFloorPrice(0, priceTier);
        } else if (priceTier == 0) {
            callback.onFloorCleared();
        }
    }

}
