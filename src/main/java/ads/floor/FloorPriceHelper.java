/*
 * Computes floor prices for interstitial and reward ad units from the last recorded eCPM of that
 * ad type. getFloorPrice and getRewardAdUnitFloorPrice2 fetch that eCPM through AdConfigStore,
 * passing ConfigManager's priority score as a string. When the eCPM is positive, they multiply it
 * by a CorridorConfig factor chosen by the ExtraEcpmThresholdHelper switch and by a threshold
 * check that reads EcpmThresholdHelper. A non-positive eCPM falls back to LastEcpmPriceProvider.
 * EcpmThresholdHelper must already hold parsed config; otherwise the checks compare against 0,
 * unless its test override is set.
 */
package ads.floor;

import floor.AdPriceCalculator;


import ad.config.ExtraEcpmThresholdHelper;

public class FloorPriceHelper {
    public static boolean isInsertSwitchOn() {
        return ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
    }

    public static boolean isRewardSwitchOn() {
        return ExtraEcpmThresholdHelper.isRewardThresholdOpen();
    }

    /**
     * Same rule as EcpmThresholdHelper.checkInterstitialEcpm2: the threshold sits under the
     * install-hour key, defaults to 0.0, and is compared inclusively.
     */
    public static boolean checkInterstitialEcpm3(double lastEcpm) {
        String installTimeHourKey = AdPriceCalculator.getInstallHourKey();
        double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0.0d);
        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
            new StringBuilder().append("Business77032Helper-checkInterstitialEcpm()   插屏 ecpmThreshold:").append(ecpmThreshold)
                .append(", lastEcpm:").append(lastEcpm)
                .append(", installTimeHourKey:").append(installTimeHourKey);
        }
        return lastEcpm >= ecpmThreshold;
    }

    /**
     * Reward version of checkInterstitialEcpm3, reading the threshold through
     * getRewardEcpmThresholdByKey.
     */
    public static boolean checkRewardEcpm3(double lastEcpm) {
        String installTimeHourKey = AdPriceCalculator.getInstallHourKey();
        double ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0.0d);

        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
            new StringBuilder().append("Business77032Helper-checkRewardEcpm()   激励 ecpmThreshold:").append(ecpmThreshold)
                .append(", lastEcpm:").append(lastEcpm)
                .append(", installTimeHourKey:").append(installTimeHourKey);
        }
        return lastEcpm >= ecpmThreshold;
    }

    /**
     * 计算插屏广告位的 floorPrice
     */
    public static double getFloorPrice(String adUnitId, double safeDefault) {
        // safeDefault is the default factor handed to CorridorConfig.getFloorFactor, not a default
        // price. The dictionary fallback below passes -1 instead.
        String lastIntersAdEcpmStr = String.valueOf(
                com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()
        );
        double lastEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInterLastEcpm(lastIntersAdEcpmStr);
        // 上一条插屏广告 last ecpm 是否大于 0
        double floorPrice;
        // With lastEcpm above 0 there are three outcomes. Switch on with the check passed, or
        // switch off, both use getFloorFactor; switch on with the check failed uses
        // getFloorFactor2. For example, a lastEcpm of 2.0 with a factor of 0.8 gives a floor of
        // 1.6.
        if (lastEcpm > 0) {
            if (isInsertSwitchOn()) {
                if (checkInterstitialEcpm3(lastEcpm)) {
                    double insertFactor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, safeDefault);
                    floorPrice = lastEcpm * insertFactor;
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("Business77032Helper-getInsertAdUnitFloorPrice()   插屏 阈值开关：开 && ecpm 符合!!, adUnitId:")
                                .append(adUnitId)
                                .append(", lastEcpm：")
                                .append(lastEcpm)
                                .append(", factor:")
                                .append(insertFactor)
                                .append(", floorPrice:")
                                .append(floorPrice);
                    }
                } else {
                    // This branch passes 0, not safeDefault, as the factor default.
                    double insertFactor2 = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    floorPrice = lastEcpm * insertFactor2;
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("Business77032Helper-getInsertAdUnitFloorPrice()   插屏 阈值开关：开，ecpm 不不不符合!!, adUnitId:")
                                .append(adUnitId)
                                .append(", lastEcpm：")
                                .append(lastEcpm)
                                .append(", factor:")
                                .append(insertFactor2)
                                .append(", floorPrice:")
                                .append(floorPrice);
                    }
                }
            } else {
                // With the switch off, the threshold is never read, and the factor source matches
                // the passing branch.
                double insertFactor3 = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, safeDefault);
                floorPrice = lastEcpm * insertFactor3;

                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("Business77032Helper-getInsertAdUnitFloorPrice()   插屏 阈值开关：关!!, adUnitId:")
                            .append(adUnitId)
                            .append("lastEcpm：")
                            .append(lastEcpm)
                            .append(", factor:")
                            .append(insertFactor3)
                            .append(", floorPrice:")
                            .append(floorPrice);
                }
            }
        } else {
            // Reached when lastEcpm is 0 or negative. The provider's value is returned unchanged,
            // with -1 passed as its default.
            floorPrice = LastEcpmPriceProvider.getFloorPrice(adUnitId, -1);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("Business77032Helper-getInsertAdUnitFloorPrice()   插屏 last ecpm <= 0 走字典，floorPrice:")
                        .append(floorPrice)
                        .append(", adUnitId:")
                        .append(adUnitId)
                        .append(", lastEcpm:")
                        .append(lastEcpm);
            }
        }
        return floorPrice;
    }

    /**
     * 计算激励广告位的 floorPrice
     */
    public static double getRewardAdUnitFloorPrice2(String adUnitId, double safeDefault) {
        // Reward counterpart of getFloorPrice with the same branches, using getRewardLastEcpm,
        // isRewardSwitchOn and checkRewardEcpm3.
        String lastEcpmStr = String.valueOf(
                com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()
        );
        double rewardEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getRewardLastEcpm(lastEcpmStr);
        double floorPrice;
        if (rewardEcpm > 0) {
            if (isRewardSwitchOn()) {
                if (checkRewardEcpm3(rewardEcpm)) {
                    double rewardFactor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, safeDefault);
                    floorPrice = rewardEcpm * rewardFactor;

                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("Business77032Helper-getRewardAdUnitFloorPrice()   激励 阈值开关：开 && ecpm 符合!!, adUnitId:")
                                .append(adUnitId)
                                .append(", lastEcpm：")
                                .append(rewardEcpm)
                                .append(", factor:")
                                .append(rewardFactor)
                                .append(", floorPrice:")
                                .append(floorPrice);
                    }
                } else {
                    // As in the interstitial path, the failed-check branch passes 0 as the factor
                    // default.
                    double rewardFactor2 = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    floorPrice = rewardEcpm * rewardFactor2;
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("Business77032Helper-getRewardAdUnitFloorPrice()   激励 阈值开关：开，ecpm 不不不符合!!, adUnitId:")
                                .append(adUnitId)
                                .append(", lastEcpm：")
                                .append(rewardEcpm)
                                .append(", factor:")
                                .append(rewardFactor2)
                                .append(", floorPrice:")
                                .append(floorPrice);
                    }
                }
            } else {
                double rewardFactor3 = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, safeDefault);
                floorPrice = rewardEcpm * rewardFactor3;
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("Business77032Helper-getRewardAdUnitFloorPrice()   激励 阈值开关：关!!, adUnitId:")
                            .append(adUnitId)
                            .append("lastEcpm：")
                            .append(rewardEcpm)
                            .append(", factor:")
                            .append(rewardFactor3)
                            .append(", floorPrice:")
                            .append(floorPrice);
                }
            }
        } else {
            floorPrice = LastEcpmPriceProvider.getFloorPrice(adUnitId, -1);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("Business77032Helper-getRewardAdUnitFloorPrice()   激励 last ecpm <= 0 走字典，floorPrice:")
                        .append(floorPrice)
                        .append(", adUnitId:")
                        .append(adUnitId)
                        .append(", lastEcpm:")
                        .append(rewardEcpm);
            }
        }

        return floorPrice;
    }
}
