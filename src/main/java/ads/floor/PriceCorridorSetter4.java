/*
 * Sets a price corridor floor for interstitial or rewarded ads from the highest known eCPM. That
 * eCPM is scaled by a per-unit factor and, when positive, by a failure factor. Each method reads
 * the configured eCPM from ConfigManager and the stored last eCPM from AdConfigStore, keyed by the
 * string form of the priority score. It then picks a base and factor and calls the PriceCallback.
 * The failure factor from AdFailFactor.getFailFactorBy85017 is looked up only when both base and
 * factor are positive.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridorSetter4 {
    /**
     * Interstitial corridor. lastUnitShowEcpm only counts when the stored last eCPM is positive;
     * defaultPriceFactor applies when it is not, and high2PriceFactor when it is.
     */
    public static void setInsertPriceCorridor(String logTag,
                                              String unitId,
                                              double defaultPriceFactor,
                                              double high2PriceFactor,
                                              int subtleFloorFailLimit,
                                              double suppleFloorFailRate,
                                              int continueFailNum,
                                              double lastUnitShowEcpm,
                                              PriceCallback floorPriceCorridor) {
        try {
            double adUnitIdEcpm = 0.0d;
            double loadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                StringBuilder append = new StringBuilder().append(logTag).append(" setInsertPriceCorridorsBy86016()  lastEcpm=").append(lastEcpm).append(", adUnit2LoadEcpm:").append(loadEcpm).append(", continueFailNum:").append(continueFailNum).append(",lastUnitShowEcpm:").append(lastUnitShowEcpm);
            }
            double floorFactor = 0.0d;
            // Without a positive stored eCPM, the base falls back to the configured eCPM clamped
            // at 0, so a non-positive configured value clears the floor below.
            if (lastEcpm <= 0.0d) {
                adUnitIdEcpm = loadEcpm > 0.0d ? loadEcpm : 0.0d;
                floorFactor = AdScopeUtil.getFloorFactor(unitId, defaultPriceFactor);
            } else {
                // Otherwise the base is the largest of the three eCPMs, and it is positive because
                // lastEcpm is. For example, lastEcpm 1.5, lastUnitShowEcpm 2.0 and loadEcpm 1.0
                // give 2.0.
                adUnitIdEcpm = Math.max(lastEcpm, Math.max(lastUnitShowEcpm, loadEcpm));
                floorFactor = AdScopeUtil.getFloorFactor2(unitId, high2PriceFactor);
            }
            if (AdFlags.adEnabled) {
                StringBuilder append2 = new StringBuilder().append(logTag).append(" setInsertPriceCorridorsBy86016()  useEcpm=").append(adUnitIdEcpm).append(", floorFactor:").append(floorFactor);
            }
            // A null callback stops here, after the base and factor are chosen but before the
            // failure factor is looked up.
            if (floorPriceCorridor == null) {
                return;
            }
            // Example: base 2.0, floorFactor 0.7 and failFactor 0.5 send 0.7 as the floor; a
            // failFactor of 0 or below sends 1.4.
            if (adUnitIdEcpm > 0.0d && floorFactor > 0.0d) {
                double failFactor = AdFailFactor.getFailFactorBy85017(unitId, subtleFloorFailLimit, suppleFloorFailRate, continueFailNum);
                if (AdFlags.adEnabled) {
                    StringBuilder append3 = new StringBuilder().append(logTag).append(" setInsertPriceCorridorsBy86016()  failFactor:").append(failFactor);
                }
                if (failFactor > 0.0d) {
                    floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm * floorFactor * failFactor);
                } else {
                    floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm * floorFactor);
                }
            } else if (adUnitIdEcpm == 0.0d || floorFactor == 0.0d) {
                // Reached when the base or the factor is exactly zero. A positive base with a
                // negative factor matches neither branch, and neither callback runs.
                floorPriceCorridor.onFloorCleared();
            }
        } catch (Exception e) {
            // The error text is built only when AdFlags.adEnabled is set, and no callback runs on
            // this path.
            if (AdFlags.adEnabled) {
                StringBuilder append4 = new StringBuilder().append("setInsertPriceCorridorsBy86016() error:").append(e.getMessage());
            }
        }
    }

    /**
     * Rewarded corridor with identical steps. The configured base comes from getInterEcpmMin and
     * the stored one from getRewardLastEcpm.
     */
    public static void setRewardPriceCorridor(String logTag,
                                              String unitId,
                                              double defaultPriceFactor,
                                              double high2PriceFactor,
                                              int subtleFloorFailLimit,
                                              double suppleFloorFailRate,
                                              int continueFailNum,
                                              double lastUnitShowEcpm,
                                              PriceCallback floorPriceCorridor) {
        try {
            double adUnitIdEcpm = 0.0d;
            double loadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                StringBuilder append = new StringBuilder().append(logTag).append(" setRewardPriceCorridorsBy86016()  lastEcpm=").append(lastEcpm).append(", adUnit2LoadEcpm:").append(loadEcpm).append(", continueFailNum:").append(continueFailNum).append(",lastUnitShowEcpm:").append(lastUnitShowEcpm);
            }
            double floorFactor = 0.0d;
            if (lastEcpm <= 0.0d) {
                adUnitIdEcpm = loadEcpm > 0.0d ? loadEcpm : 0.0d;
                floorFactor = AdScopeUtil.getFloorFactor(unitId, defaultPriceFactor);
            } else {
                adUnitIdEcpm = Math.max(lastEcpm, Math.max(lastUnitShowEcpm, loadEcpm));
                floorFactor = AdScopeUtil.getFloorFactor2(unitId, high2PriceFactor);
            }
            if (AdFlags.adEnabled) {
                StringBuilder append2 = new StringBuilder().append(logTag).append(" setRewardPriceCorridorsBy86016()  useEcpm=").append(adUnitIdEcpm).append(", floorFactor:").append(floorFactor);
            }
            if (floorPriceCorridor == null) {
                return;
            }
            if (adUnitIdEcpm > 0.0d && floorFactor > 0.0d) {
                double failFactor = AdFailFactor.getFailFactorBy85017(unitId, subtleFloorFailLimit, suppleFloorFailRate, continueFailNum);
                if (AdFlags.adEnabled) {
                    StringBuilder append3 = new StringBuilder().append(logTag).append(" setRewardPriceCorridorsBy86016()  failFactor:").append(failFactor);
                }
                if (failFactor > 0.0d) {
                    floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm * floorFactor * failFactor);
                } else {
                    floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm * floorFactor);
                }
            } else if (adUnitIdEcpm == 0.0d || floorFactor == 0.0d) {
                floorPriceCorridor.onFloorCleared();
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder append4 = new StringBuilder().append("setRewardPriceCorridorsBy86016() error:").append(e.getMessage());
            }
        }
    }
}
