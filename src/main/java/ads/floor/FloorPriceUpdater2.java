/*
 * Computes an interstitial or rewarded floor price and reports it through a PriceCallback. The
 * base is a stored last eCPM or, when none is stored, a configured eCPM. The base is scaled by
 * per-unit factors from AdScopeUtil and an optional failure factor from AdFailFactor. Both methods
 * follow the same steps: read the stored value keyed by the string form of ConfigManager's
 * priority score, pick a factor, multiply, then signal the callback. The load counters in
 * AdFloorStats are shared static state and are only read in this file. A positive price goes to
 * onFloorPrice with 0.0 as the first argument, zero clears the floor, and a negative price sends
 * nothing.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class FloorPriceUpdater2 {
    /**
     * Interstitial variant. retryAttempt and failThreshold only feed
     * AdFailFactor.getFailFactorBy72005. defaultPriceFactor is used only when no stored eCPM is
     * positive, and session2PriceFactor and lowPriceFactor only when one is. Any exception ends
     * the call without a callback.
     */
    public static void setFloorPrice(String logTag, String adUnitId, int retryAttempt, int failThreshold,
                                     double defaultPriceFactor,
                                     double session2PriceFactor,
                                     double lowPriceFactor,
                                     PriceCallback floorPriceCorridor) {
        try {
            double
                    adUnitIdEcpm;
            double adUnit2LoadEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            // The failure factor is read once for both branches. A value of zero or below is left
            // out of the product rather than zeroing the price.
            double subtleFloor_continueFail_sessionFailFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failThreshold, retryAttempt);
            // A stored last eCPM above zero is the base; otherwise the configured interstitial
            // eCPM value from ConfigManager is used with the default factor.
            if (adUnit2LoadEcpm > 0.0d) {
                double floorPriceFactor;
                double
                        lastEcpm = adUnit2LoadEcpm;
                // More than ten saved loads with no success selects getFloorFactor2 with
                // session2PriceFactor. For example, 11 loads and 0 successes take this branch,
                // while 10 loads and 0 successes, or 50 loads and 1 success, fall to
                // getFloorFactor3 with lowPriceFactor.
                if (AdFloorStats.interSavedLoadCount > 10 && AdFloorStats.interSavedLoadSuccessCount == 0) {
                    floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, session2PriceFactor);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("满足条件load次数>10次且load成功次数=0次, adUnitId: ").append(adUnitId).append(", floorPriceFactor: ").append(floorPriceFactor).append(", loadCount: ").append(AdFloorStats.interSavedLoadCount).append(", loadSuccessCount: ").append(AdFloorStats.interSavedLoadSuccessCount);
                    }
                } else {
                    floorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId, lowPriceFactor);
                }
                // Example: lastEcpm 2.0, floorPriceFactor 0.8 and failure factor 0.5 give 0.8; a
                // failure factor of 0 or -1 gives 1.6 instead.
                if (subtleFloor_continueFail_sessionFailFactor > 0.0d) {
                    adUnitIdEcpm = lastEcpm * floorPriceFactor * subtleFloor_continueFail_sessionFailFactor;
                } else {
                    adUnitIdEcpm = lastEcpm * floorPriceFactor;
                }
                if (AdFlags.adEnabled) {
                    StringBuilder append = new StringBuilder().append("设置地板价: ").append(adUnitIdEcpm).append(", lastEcpm: ").append(lastEcpm).append(", floorPriceFactor: ").append(floorPriceFactor).append(", failFactor: ").append(subtleFloor_continueFail_sessionFailFactor).append(", unitId: ").append(adUnitId).append(", loadCount: ").append(AdFloorStats.interSavedLoadCount).append(", loadSuccessCount: ").append(AdFloorStats.interSavedLoadSuccessCount).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                double floorPriceFactorFromDict = AdScopeUtil.getFloorFactor(adUnitId, defaultPriceFactor);
                // This fallback base may itself be zero, which yields a zero price and clears the
                // floor below.
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                if (subtleFloor_continueFail_sessionFailFactor > 0.0d) {
                    adUnitIdEcpm = interLoadEcpm * floorPriceFactorFromDict * subtleFloor_continueFail_sessionFailFactor;
                } else {
                    adUnitIdEcpm = interLoadEcpm * floorPriceFactorFromDict;
                }
                if (AdFlags.adEnabled) {
                    StringBuilder append2 = new StringBuilder().append("设置地板价: ").append(adUnitIdEcpm).append(", interLoadEcpm: ").append(interLoadEcpm).append(", floorPriceFactorFromDict: ").append(floorPriceFactorFromDict).append(", failFactor: ").append(subtleFloor_continueFail_sessionFailFactor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
            // A null callback returns after the price is computed, so the result is not reported
            // anywhere.
            if (floorPriceCorridor == null) {
                return;
            }
            if (adUnitIdEcpm > 0.0d) {
                floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm);
            } else if (adUnitIdEcpm == 0.0d) {
                floorPriceCorridor.onFloorCleared();
            } else if (AdFlags.adEnabled) {
                StringBuilder append3 = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewarded variant of setFloorPrice with the same steps. It reads
     * AdConfigStore.getRewardLastEcpm and the rewardSaved counters in AdFloorStats, and it uses
     * ConfigManager.getInterEcpmMin for the fallback base.
     */
    public static void setRewardFloorPrice(String logTag, String adUnitId, int retryAttempt, int failThreshold,
                                           double defaultPriceFactor,
                                           double session2PriceFactor,
                                           double lowPriceFactor,
                                           PriceCallback floorPriceCorridor) {
        try {
            double adUnitIdEcpm;
            double adUnit2LoadEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double subtleFloor_continueFail_sessionFailFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failThreshold, retryAttempt);
            if (adUnit2LoadEcpm > 0.0d) {
                double floorPriceFactor;
                double
                        lastEcpm = adUnit2LoadEcpm;
                // Same more-than-ten-loads, zero-successes threshold as the interstitial path,
                // applied to the rewarded counters.
                if (AdFloorStats.rewardSavedLoadCount > 10 && AdFloorStats.rewardSavedLoadSuccessCount == 0) {
                    floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, session2PriceFactor);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("满足条件load次数>10次且load成功次数=0次, adUnitId: ").append(adUnitId).append(", floorPriceFactor: ").append(floorPriceFactor).append(", loadCount: ").append(AdFloorStats.rewardSavedLoadCount).append(", loadSuccessCount: ").append(AdFloorStats.rewardSavedLoadSuccessCount);
                    }
                } else {
                    floorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId, lowPriceFactor);
                }
                if (subtleFloor_continueFail_sessionFailFactor > 0.0d) {
                    adUnitIdEcpm = lastEcpm * floorPriceFactor * subtleFloor_continueFail_sessionFailFactor;
                } else {
                    adUnitIdEcpm = lastEcpm * floorPriceFactor;
                }
                if (AdFlags.adEnabled) {
                    StringBuilder append = new StringBuilder().append("设置地板价: ").append(adUnitIdEcpm).append(", lastEcpm: ").append(lastEcpm).append(", floorPriceFactor: ").append(floorPriceFactor).append(", failFactor: ").append(subtleFloor_continueFail_sessionFailFactor).append(", unitId: ").append(adUnitId).append(", loadCount: ").append(AdFloorStats.rewardSavedLoadCount).append(", loadSuccessCount: ").append(AdFloorStats.rewardSavedLoadSuccessCount).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                double floorPriceFactorFromDict = AdScopeUtil.getFloorFactor(adUnitId, defaultPriceFactor);
                // The fallback base here is getInterEcpmMin, not the getInterEcpmValue used by the
                // interstitial method; a zero value clears the floor.
                double rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                if (subtleFloor_continueFail_sessionFailFactor > 0.0d) {
                    adUnitIdEcpm = rewardLoadEcpm * floorPriceFactorFromDict * subtleFloor_continueFail_sessionFailFactor;
                } else {
                    adUnitIdEcpm = rewardLoadEcpm * floorPriceFactorFromDict;
                }
                if (AdFlags.adEnabled) {
                    StringBuilder append2 = new StringBuilder().append("设置地板价: ").append(adUnitIdEcpm).append(", rewardLoadEcpm: ").append(rewardLoadEcpm).append(", floorPriceFactorFromDict: ").append(floorPriceFactorFromDict).append(", failFactor: ").append(subtleFloor_continueFail_sessionFailFactor).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
            if (floorPriceCorridor == null) {
                return;
            }
            if (adUnitIdEcpm > 0.0d) {
                floorPriceCorridor.onFloorPrice(0.0d, adUnitIdEcpm);
            } else if (adUnitIdEcpm == 0.0d) {
                floorPriceCorridor.onFloorCleared();
            } else if (AdFlags.adEnabled) {
                StringBuilder append3 = new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
            }
        } catch (Exception e) {
        }
    }
}
