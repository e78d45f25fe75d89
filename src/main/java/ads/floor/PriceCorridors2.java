/*
 * Computes interstitial and rewarded corridor floor prices and pushes them to a PriceCallback.
 * Each method reads the last eCPM stored under the current priority score. If that eCPM is
 * positive, the method picks a factor by its own rule; otherwise it substitutes an eCPM from
 * ConfigManager and a per-unit factor that falls back to defaultFactor. The product of eCPM and
 * factor is then scaled by the AdFailFactor result when that is positive. The methods keep no
 * state and differ only in ad type and in where the positive-eCPM factor comes from.
 */
package ads.floor;

import ads.factor.AdFailFactor;

public class PriceCorridors2 {



    /**
     * Variant 1 takes the factor from EcpmThresholdHelper's lookup keyed by the eCPM itself, with
     * 0.24 passed as the second argument.
     */
    public static void setInsertPriceCorridorsByAdUnit1(String adUnitId, double defaultFactor,
                                                        int defCount, int currentFailNum,
                                                        PriceCallback priceCallback) {
        double loadedEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInterLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactor;
        if (loadedEcpm > 0) {//进行差值表动态控制ecpm
            floorPriceFactor = EcpmThresholdHelper.getInsertFloorFactor(loadedEcpm, 0.24);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setInsertPriceCorridorsByAdUnit1: lastEcpm = ").append(loadedEcpm).append(", floorPriceFactorFormDir = ").append(floorPriceFactor);

        } else {//没有ecpm时去extra表取系数
            // The substituted value replaces loadedEcpm, so the callback check below tests it
            // rather than the stored eCPM. A zero from config therefore clears the floor.
            loadedEcpm = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInterEcpmValue();
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setInsertPriceCorridorsByAdUnit1: interLoadEcpm = ").append(loadedEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        }


        if (priceCallback != null) {
            // Worked example: eCPM 3.0, factor 0.5 and failFactor 0.8 give 1.2. A failFactor of 0
            // or below is ignored, giving 1.5. If either input is exactly 0 the floor is cleared;
            // if neither is 0 but one is negative, nothing is sent.
            if (loadedEcpm > 0 && floorPriceFactor > 0) {
                // defCount and currentFailNum are used only in this lookup, so repeated failures
                // change the floor only through the returned factor.
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, currentFailNum);
                double corridorFloorPrice;
                if (failFactor > 0) {
                    corridorFloorPrice = loadedEcpm * floorPriceFactor * failFactor;
                } else {
                    corridorFloorPrice = loadedEcpm * floorPriceFactor;
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                    new StringBuilder().append("setInsertPriceCorridorsByAdUnit1: 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice).
                            append(", defCount = ").append(defCount).append(", continueFailNum = ").append(currentFailNum).append(", failFactor = ").append(failFactor);
                priceCallback.onFloorPrice(0, corridorFloorPrice);
            } else if (loadedEcpm == 0 || floorPriceFactor == 0) {
                priceCallback.onFloorCleared();
            }
        }
    }

    /**
     * Variant 3 takes the positive-eCPM factor from AdScopeUtil.getFloorFactor2, with extraFactor
     * as its fallback, instead of the eCPM-keyed table. The no-eCPM branch and the callback rules
     * match variant 1.
     */
    public static void setInsertPriceCorridorsByAdUnit3(String adUnitId, double defaultFactor, double extraFactor,
                                          int defCount, int currentFailNum,
                                          PriceCallback priceCallback) {

        double loadedEcpm, floorPriceFactor;

        loadedEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInterLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        if (loadedEcpm > 0) {
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor2(adUnitId, extraFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setInsertPriceCorridorsByAdUnit3==> lastEcpm = ").append(loadedEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        } else {//没有ecpm时去extra表取系数
            loadedEcpm = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInterEcpmValue();
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setInsertPriceCorridorsByAdUnit3==> interLoadEcpm = ").append(loadedEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        }

        if (priceCallback != null) {
            // Same rules as variant 1: a positive product is pushed with 0 as the first argument,
            // and a zero eCPM or factor clears.
            if (loadedEcpm > 0 && floorPriceFactor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, currentFailNum);
                double corridorFloorPrice;
                if (failFactor > 0) {
                    corridorFloorPrice = loadedEcpm * floorPriceFactor * failFactor;
                } else {
                    corridorFloorPrice = loadedEcpm * floorPriceFactor;
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                    new StringBuilder().append("setInsertPriceCorridorsByAdUnit3==> 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice).
                            append(", defCount = ").append(defCount).append(", continueFailNum = ").append(currentFailNum).append(", failFactor = ").append(failFactor);
                priceCallback.onFloorPrice(0, corridorFloorPrice);
            } else if (loadedEcpm == 0 || floorPriceFactor == 0) {
                priceCallback.onFloorCleared();
            }
        }
    }


    /**
     * Rewarded form of variant 1. The eCPM-keyed lookup uses getRewardFloorFactor, and with no
     * stored eCPM the substitute comes from ConfigManager.getInterEcpmMin rather than
     * getInterEcpmValue.
     */
    public static void setRewardPriceCorridorsByAdUnit1(String adUnitId, double defaultFactor, int defCount, int currentFailNum,
                                                        PriceCallback priceCallback) {
        double rewardLoadEcpm;
        double floorPriceFactor;
        rewardLoadEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getRewardLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        if (rewardLoadEcpm > 0) {//进行差值表动态控制ecpm
            floorPriceFactor = EcpmThresholdHelper.getRewardFloorFactor(rewardLoadEcpm, 0.24);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setRewardPriceCorridorsByAdUnit1==> lastEcpm = ").append(rewardLoadEcpm).append(", floorPriceFactorFormDir = ").append(floorPriceFactor);

        } else {//没有ecpm时去extra表取系数
            rewardLoadEcpm = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInterEcpmMin();
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setRewardPriceCorridorsByAdUnit1==> rewardLoadEcpm = ").append(rewardLoadEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        }

        if (priceCallback != null) {
            // Same push rules as the interstitial methods: a positive product is set, a zero input
            // clears, and negative inputs send nothing.
            if (rewardLoadEcpm > 0 && floorPriceFactor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, currentFailNum);
                double corridorFloorPrice;
                if (failFactor > 0) {
                    corridorFloorPrice = rewardLoadEcpm * floorPriceFactor * failFactor;
                } else {
                    corridorFloorPrice = rewardLoadEcpm * floorPriceFactor;
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                    new StringBuilder().append("setRewardPriceCorridorsByAdUnit1==> 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice).
                            append(", defCount = ").append(defCount).append(", continueFailNum = ").append(currentFailNum).append(", failFactor = ").append(failFactor);
                priceCallback.onFloorPrice(0, corridorFloorPrice);
            } else if (rewardLoadEcpm == 0 || floorPriceFactor == 0) {
                priceCallback.onFloorCleared();
            }
        }
    }

    /**
     * Rewarded form of variant 3: getFloorFactor2 with extraFactor for a positive eCPM, and
     * getInterEcpmMin with getFloorFactor otherwise.
     */
    public static void setRewardPriceCorridorsByAdUnit3(String adUnitId, double defaultFactor, double extraFactor,
                                                        int defCount, int currentFailNum,
                                                        PriceCallback priceCallback) {
        double rewardLoadEcpm, floorPriceFactor;

        rewardLoadEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getRewardLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        if (rewardLoadEcpm > 0) {
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor2(adUnitId, extraFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setRewardPriceCorridorsByAdUnit3==> lastEcpm = ").append(rewardLoadEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        } else {//没有ecpm时去extra表取系数
            // As in the other methods, the substituted value overwrites rewardLoadEcpm, so a zero
            // from config clears the floor below.
            rewardLoadEcpm = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInterEcpmMin();
            floorPriceFactor = com.zaldetec.juggle.common.utils.AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                new StringBuilder().append("setRewardPriceCorridorsByAdUnit3==> rewardLoadEcpm = ").append(rewardLoadEcpm).append(", floorPriceFactorFormExtra = ").append(floorPriceFactor);

        }

        if (priceCallback != null) {
            if (rewardLoadEcpm > 0 && floorPriceFactor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, currentFailNum);
                double corridorFloorPrice;
                if (failFactor > 0) {
                    corridorFloorPrice = rewardLoadEcpm * floorPriceFactor * failFactor;
                } else {
                    corridorFloorPrice = rewardLoadEcpm * floorPriceFactor;
                }
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled)
                    new StringBuilder().append("setRewardPriceCorridorsByAdUnit3==> 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice).
                            append(", defCount = ").append(defCount).append(", continueFailNum = ").append(currentFailNum).append(", failFactor = ").append(failFactor);
                priceCallback.onFloorPrice(0, corridorFloorPrice);
            } else if (rewardLoadEcpm == 0 || floorPriceFactor == 0) {
                priceCallback.onFloorCleared();
            }
        }
    }

}
