/*
 * Computes interstitial and reward bid floors from CorridorConfig factors and passes them to a
 * PriceCallback. When an ad has shown, each public method takes the larger of the configured and
 * last shown eCPM; otherwise it takes the configured eCPM. It multiplies that by a per-unit
 * factor, then runs the result through applyFailFactor for consecutive failures before calling
 * back. There is no success bonus and no separate factor for a last eCPM below the configured one.
 * Exceptions are swallowed, and in that case no callback fires.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

/**
 * 插屏+激励，自己计算底板价
 */
public class FloorPriceSetter {

    /**
     * Scales base by factor^continueFailNum, with the factor taken from CorridorConfig for the
     * unit and failFactor. It does nothing when there are no failures or base is not positive. It
     * also keeps base as is when pow is zero, negative or NaN, or when the lookup throws. Example:
     * base 2.0, factor 0.9 and 2 failures give 2.0 × 0.81 = 1.62.
     */
    private static double applyFailFactor(String unitID, double base, int continueFailNum, double failFactor) {
        if (continueFailNum > 0 && base > 0) {
            try {
                double factor = CorridorConfig.getFloorFactorRetryAttempt(unitID, failFactor);
                double pow = Math.pow(factor, continueFailNum);
                if (pow > 0) {
                    base = base * pow;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(unitID).append(" 失败需要额外 * ").append(factor)
                            .append("的").append(continueFailNum).append("次幂，系数：").append(pow);
                }
            } catch (Exception e) {
            }
        }
        return base;
    }

    /**
     * 设置插屏底板价(自己计算)
     */
    public static void setInterFloorPriceFallback(final String TAG,
                                              final String unitID,
                                              final int continueFailNum,
                                              final double baseFloorPriceFactor,
                                              final double floorPriceFactor2,
                                              final double failFactor,
                                              final PriceCallback floorCallback) {
        try {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            double floor = 0f;
            double floorPriceFactor = 0f;
            // Any positive last interstitial eCPM counts as shown before. Example: configured 1.5,
            // last 2.0 and factor 0.9 give 1.8; one failure at factor 0.8 then lowers it to 1.44.
            if (lastShowEcpm > 0) {
                floorPriceFactor = CorridorConfig.getFloorFactor2(unitID, floorPriceFactor2);
                floor = Math.max(adunit2LoadEcpm, lastShowEcpm) * floorPriceFactor;
            } else {
                //从没展示过广告
                floorPriceFactor = CorridorConfig.getFloorFactor(unitID, baseFloorPriceFactor);
                // Here the floor is configured × factor; a configured value of 0 gives 0. The
                // floor stays 0 because applyFailFactor leaves a non-positive base unchanged, so
                // it is cleared.
                floor = adunit2LoadEcpm * floorPriceFactor;
            }

            // The fail step runs before the callback, so the reported floor already includes the
            // failure discount.
            floor = applyFailFactor(unitID, floor, continueFailNum, failFactor);
            if (floorCallback != null) {
                // A positive floor is sent with first argument 0, exactly zero clears, and a
                // negative floor produces no callback.
                if (floor > 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(floor)
                                .append(", lastShowEcpm: ").append(lastShowEcpm).append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactor).append(", continueFailNum: ").append(continueFailNum)
                                .append(", unitId: ").append(unitID).append(", abeach: ")
                                .append(ConfigManager.getInstance().getBannerReqState());
                    }
                    floorCallback.onFloorPrice(0, floor);
                } else if (floor == 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("清空地板价, lastShowEcpm: ").append(lastShowEcpm)
                                .append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm).append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", continueFailNum: ").append(continueFailNum).append(", unitId: ").append(unitID)
                                .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                    }
                    floorCallback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置激励底板价(自己计算)
     */
    public static void setRewardFloorPrice(final String TAG,
                                                final String unitID,
                                                final int continueFailNum,
                                                final double baseFloorPriceFactor,
                                                final double floorPriceFactor2,
                                                final double failFactor,
                                                final PriceCallback floorCallback) {
        try {
            // In the reward variant, the configured value comes from ConfigManager.getInterEcpmMin
            // and the last shown value from the reward store, keyed by priority score.
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
            double floor = 0f;
            double floorPriceFactor = 0f;
            if (lastShowEcpm > 0) {
                floorPriceFactor = CorridorConfig.getFloorFactor2(unitID, floorPriceFactor2);
                // Because max picks the larger value, the base never falls below the configured
                // value once a reward ad has shown.
                floor = Math.max(adunit2LoadEcpm, lastShowEcpm) * floorPriceFactor;
            } else {
                //从没展示过广告
                floorPriceFactor = CorridorConfig.getFloorFactor(unitID, baseFloorPriceFactor);
                floor = adunit2LoadEcpm * floorPriceFactor;
            }

            floor = applyFailFactor(unitID, floor, continueFailNum, failFactor);
            if (floorCallback != null) {
                // The same three outcomes as the interstitial path apply: set on positive, clear
                // on zero, nothing on negative.
                if (floor > 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(floor)
                                .append(", lastShowEcpm: ").append(lastShowEcpm).append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactor).append(", continueFailNum: ").append(continueFailNum)
                                .append(", unitId: ").append(unitID).append(", abeach: ")
                                .append(ConfigManager.getInstance().getRewardReqState());
                    }
                    floorCallback.onFloorPrice(0, floor);
                } else if (floor == 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("清空地板价, lastShowEcpm: ").append(lastShowEcpm)
                                .append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm).append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", continueFailNum: ").append(continueFailNum).append(", unitId: ").append(unitID)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    floorCallback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
