/*
 * Sets interstitial and rewarded floors from the larger of two values: the last shown eCPM and a
 * second ad-unit eCPM held in AdPriceCorridor. That base is scaled by a floor factor, and by a
 * failure factor when one applies. Which floor factor is used depends on whether the
 * AdPriceCorridor eCPM is positive. The result goes to a PriceCallback: a positive base with a
 * positive factor sends a floor, and an exact 0 in either clears it.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

import ads.factor.AdFailFactor;

public class PriceCorridorUpdater {

    /**
     * 插屏设置价格走廊
     * maxPrice 或 floorPriceFactor 为 0 时清理地板价
     */
    public static void setInsertPriceCorridors(String eventLogOrigin, String adUnitId, int continueFailNum,
                                               int defCount, double defFactor, double priceFactor, double factor,
                                               PriceCallback callback) {
        try {
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            // Taking the max lets a positive insertAdUnit2Ecpm set the base even when the stored
            // last eCPM is 0. Example: last shown 1.0 and insertAdUnit2Ecpm 1.4 give a base of
            // 1.4.
            double maxPrice = Math.max(lastShowEcpm, AdPriceCorridor.insertAdUnit2Ecpm);

            double floorPriceFactor;

            // A positive insertAdUnit2Ecpm selects getFloorFactor with defFactor; 0 or below
            // selects getFloorFactor2 with priceFactor.
            if (AdPriceCorridor.insertAdUnit2Ecpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFactor);
            } else {
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, priceFactor);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setInsertPriceCorridors==> lastShowEcpm = " + lastShowEcpm
                        + ",maxPrice = " + maxPrice + ", insertAdUnit2Ecpm的值为:" + AdPriceCorridor.insertAdUnit2Ecpm
                        + ", floorPriceFactorFormExtra = " + floorPriceFactor);
            }

            if (callback != null) {
                // If neither branch holds, for instance maxPrice above 0 with a negative factor,
                // no callback is sent. A null callback skips the fail-factor lookup entirely.
                if ((maxPrice > 0 && floorPriceFactor > 0)) {
                    // The fail factor comes from AdFailFactor using defCount, factor and
                    // continueFailNum, and only a positive result is applied. Example: 1.4 × 0.9 ×
                    // 0.5 = 0.63, or 1.26 when the fail factor is 0 or below.
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, defCount, factor, continueFailNum);
                    double corridorFloorPrice;
                    if (failFactor > 0) {
                        corridorFloorPrice = maxPrice * floorPriceFactor * failFactor;
                    } else {
                        corridorFloorPrice = maxPrice * floorPriceFactor;
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setInsertPriceCorridors==> 设置地板价 corridorFloorPrice = "
                                + corridorFloorPrice + ", defCount = " + defCount + ", continueFailNum = "
                                + continueFailNum + ", failFactor = " + failFactor);
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (maxPrice == 0 || floorPriceFactor == 0) {
                    // 清理
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 激励视频设置价格走廊
     * maxPrice 或 floorPriceFactor 为 0 时清理地板价
     */
    public static void setRewardPriceCorridors(String eventLogOrigin, String adUnitId, int continueFailNum,
                                               int defCount, double defFactor, double priceFactor, double factor,
                                               PriceCallback callback) {
        // Rewarded form of setInsertPriceCorridors, with the same rules. The last eCPM comes from
        // getRewardLastEcpm, and AdPriceCorridor.rewardAdUnit2Ecpm serves as both the second price
        // and the factor switch.
        try {
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double maxPrice = Math.max(lastShowEcpm, AdPriceCorridor.rewardAdUnit2Ecpm);
            double floorPriceFactor;
            if (AdPriceCorridor.rewardAdUnit2Ecpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFactor);
            } else {
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, priceFactor);
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("setRewardPriceCorridors==> lastShowEcpm = " + lastShowEcpm
                        + ",maxPrice = " + maxPrice + ", insertAdUnit2Ecpm的值为:" + AdPriceCorridor.rewardAdUnit2Ecpm
                        + ", floorPriceFactorFormExtra = " + floorPriceFactor);
            }

            if (callback != null) {
                // Same zero and negative handling as the interstitial version: a positive base and
                // factor send a floor, a 0 in either clears it, and anything else sends nothing.
                if ((maxPrice > 0 && floorPriceFactor > 0)) {
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, defCount, factor, continueFailNum);
                    double corridorFloorPrice;
                    if (failFactor > 0) {
                        corridorFloorPrice = maxPrice * floorPriceFactor * failFactor;
                    } else {
                        corridorFloorPrice = maxPrice * floorPriceFactor;
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("setRewardPriceCorridors==> 设置地板价 corridorFloorPrice = "
                                + corridorFloorPrice + ", defCount = " + defCount + ", continueFailNum = "
                                + continueFailNum + ", failFactor = " + failFactor);
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (maxPrice == 0 || floorPriceFactor == 0) {
                    // 清理
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

}
