/*
 * Sets interstitial and rewarded floor prices through a PriceCallback, from a base eCPM and a
 * factor. Without a positive last eCPM, the base is the static unit-2 eCPM from AdPriceCorridor
 * and the factor comes from getFloorFactor. With one, a positive local-time-range factor is used,
 * and the base switches to the session maximum eCPM when that maximum is positive; otherwise
 * getFloorFactor2 is applied to the last eCPM. The product is further multiplied by AdFailFactor's
 * fail factor when that is positive.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.LocalTimeRangeUtil;

public class LegacyFloorPriceSetter {

    /**
     * item500 and defaultValue are only forwarded to AdFailFactor.getFailFactorBy72005. The
     * callback is null-checked, so a null callback just skips reporting.
     */
    public static void setInterFloorPrice(String tag, String adKey, double defaultFactor,
                                          double defaultFactor2, int item500, int defaultValue,
                                          PriceCallback callback) {
        double baseEcpm = 0;
        double factor = 0;
        baseEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // Zero and negative stored values both count as no history here.
        if (baseEcpm <= 0) {
            baseEcpm = AdPriceCorridor.insertAdUnit2Ecpm;
            factor = AdScopeUtil.getFloorFactor(adKey, defaultFactor);
            if (AdFlags.adEnabled) {
                String logTag1 = tag + " setInterFloorPriceBy85009()   lastEcpm < 0,loadEcpm:"
                        + baseEcpm + ", floorPriceFactor = " + factor;
            }
        } else {
            // A positive factor from the unit's local time range takes precedence over the
            // configured second factor.
            factor = LocalTimeRangeUtil.getLocalTimeFloorFactor(adKey);
            if (factor > 0) {
                double maxEcpm = ConfigManager.getInstance().getMaxEcpm();
                if (AdFlags.adEnabled) {
                    String logTag2 = tag + " setInterFloorPriceBy85009()   maxSessionEcpm:"
                            + maxEcpm + ", lastEcpm = " + baseEcpm;
                }
                // Example: a last eCPM of 5, a session max of 12 and a range factor of 0.9 give a
                // base of 12 and a floor of 10.8 before the fail factor.
                if (!(maxEcpm <= 0)) {
                    baseEcpm = maxEcpm;
                }
                if (AdFlags.adEnabled) {
                    String logTag3 = tag + " setInterFloorPriceBy85009()   maxShowEcpm:"
                            + baseEcpm + ", localTimeRangeFactor = " + factor;
                }
            } else {
                factor = AdScopeUtil.getFloorFactor2(adKey, defaultFactor2);
                if (AdFlags.adEnabled) {
                    String logTag4 = tag + " setInterFloorPriceBy85009()   lastEcpm:"
                            + baseEcpm + ", factor = " + factor;
                }
            }
        }
        double floorPrice = 0;
        if (callback != null) {
            // Both base and factor must be positive for a floor to be set; failFactor then scales
            // it only when failFactor is itself positive.
            if (baseEcpm > 0 && factor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adKey, item500, defaultValue);
                if (AdFlags.adEnabled) {
                    String logTag5 = tag + " setInterFloorPriceBy85009()   failFactor:" + failFactor;
                }
                if (failFactor > 0) {
                    floorPrice = baseEcpm * factor * failFactor;
                    callback.onFloorPrice(0, floorPrice);
                } else {
                    floorPrice = baseEcpm * factor;
                    callback.onFloorPrice(0, floorPrice);
                }
            } else if (baseEcpm == 0 || factor == 0) {
                callback.onFloorCleared();
            }
        }
    }


    /**
     * Rewarded counterpart of setInterFloorPrice, using the rewarded last eCPM,
     * AdPriceCorridor.rewardAdUnit2Ecpm as the fallback base and getMaxRewardEcpm as the session
     * maximum.
     */
    public static void setRewardFloorPrice(String tag, String adKey, double baseFactor,
                                           double fallbackFactor, int item500, int defaultValue,
                                           PriceCallback callback) {
        double baseEcpm = 0;
        double factor = 0;
        baseEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (baseEcpm <= 0) {
            baseEcpm = AdPriceCorridor.rewardAdUnit2Ecpm;
            factor = AdScopeUtil.getFloorFactor(adKey, baseFactor);
            if (AdFlags.adEnabled) {
                String logTag1 = tag + " setRewardFloorPriceBy85009()   lastEcpm < 0,loadEcpm:"
                        + baseEcpm + ", floorPriceFactor = " + factor;
            }
        } else {
            factor = LocalTimeRangeUtil.getLocalTimeFloorFactor(adKey);
            if (factor > 0) {
                double maxEcpm = ConfigManager.getInstance().getMaxRewardEcpm();
                if (AdFlags.adEnabled) {
                    String logTag2 = tag + " setRewardFloorPriceBy85009()   maxSessionEcpm:"
                            + maxEcpm + ", lastEcpm = " + baseEcpm;
                }
                if (!(maxEcpm <= 0)) {
                    baseEcpm = maxEcpm;
                }
                if (AdFlags.adEnabled) {
                    String logTag3 = tag + " setRewardFloorPriceBy85009()   maxShowEcpm:"
                            + baseEcpm + ", localTimeRangeFactor = " + factor;
                }
            } else {
                factor = AdScopeUtil.getFloorFactor2(adKey, fallbackFactor);
                if (AdFlags.adEnabled) {
                    String logTag4 = tag + " setRewardFloorPriceBy85009()   lastEcpm:"
                            + baseEcpm + ", factor = " + factor;
                }
            }
        }
        double floorPrice = 0;
        if (callback != null) {
            if (baseEcpm > 0 && factor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adKey, item500, defaultValue);
                if (AdFlags.adEnabled) {
                    String logTag5 = tag + " setRewardFloorPriceBy85009()   failFactor:" + failFactor;
                }
                if (failFactor > 0) {
                    floorPrice = baseEcpm * factor * failFactor;
                    callback.onFloorPrice(0, floorPrice);
                } else {
                    floorPrice = baseEcpm * factor;
                    callback.onFloorPrice(0, floorPrice);
                }
            } else if (baseEcpm == 0 || factor == 0) {
                callback.onFloorCleared();
            }
        }
    }
}
