package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import ad.config.AbTestEcpmConfigA;
import ad.config.EcpmThresholdConfig;

/**
 * 地板价计算工具类，负责计算各种类型的地板价
 */
public class FloorPriceCalculator {

    /**
     * 计算插屏地板价
     *
     * @param placementId        广告位ID
     * @param interAdId          广告ID
     * @param floorPriceFactor1  默认地板价系数1
     * @param floorPriceFactor2  默认地板价系数2
     * @return 插屏地板价
     */
    public static double getInterFloorPrice(String placementId, String interAdId,
                                            double floorPriceFactor1, double floorPriceFactor2) {
        // The -1.0 start value is also what the catch returns, so -1.0 means a step threw. A
        // computed floor can still be 0.0 or negative, depending on the ecpm read.
        double floorPrice = -1.0;
        try {
            // The priority score becomes a string key for the last stored interstitial ecpm, so
            // each score reads its own value.
            int prident = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(prident));
            // Only a strictly positive last ecpm is used. Zero or a negative value goes to the
            // load-ecpm fallback instead.
            if (lastEcpm > 0) {
                // floorPriceFactor2 is the default handed to getFloorFactor2 and matters only on
                // this branch. floorPriceFactor1 serves the fallback branch through
                // getFloorFactor.
                double floorPriceFactor = CorridorConfig.getFloorFactor2(interAdId, floorPriceFactor2);
                // Example: last ecpm 4.0 with factor 1.5 gives a floor of 6.0.
                floorPrice = lastEcpm * floorPriceFactor;

                // The builder is only assembled when adEnabled is set. If anything here throws,
                // the catch replaces the floor already computed with -1.0.
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(interAdId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // With a load ecpm of 0.0 the result is 0.0, not the -1.0 failure value.
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                double floorPriceFactor = CorridorConfig.getFloorFactor(interAdId, floorPriceFactor1);
                floorPrice = interLoadEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(interAdId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            // Any exception resets the result, including one raised after floorPrice was assigned.
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 获取插屏地板价系数
     *
     * @param placementId 广告位ID
     * @param reqCount   请求次数
     * @return 插屏地板价系数
     */
    public static double getInterFloorFactor(String placementId, int reqCount) {
        try {
            // The default is worked out from reqCount before the lookup and passed in as its
            // fallback. If the lookup throws, the same default is returned. The callers in this
            // class pass an ad unit id as placementId.
            return AdPriceCalculator.getFloorFactorByShowCount(placementId, reqCount, getDefaultInterFloorFactor(reqCount));
        } catch (Exception e) {
            return getDefaultInterFloorFactor(reqCount);
        }
    }

    /**
     * 根据广告单元计算插屏地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 插屏地板价
     */
    public static double getInterFloorPriceByAdUnit(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getInterFloorFactor(adunitId, ShowCountRecorder.getNewInsertShowCount());
            // The factor is fixed before the ecpm is read and is used on both branches below.
            int prident = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(prident));
            if (lastEcpm > 0) {
                // Example: last ecpm 5.0 at a show count of 25 uses factor 2.4, giving a floor of
                // 12.0.
                floorPrice = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The fallback uses the same show-count factor as the main branch, with no other
                // adjustment.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据82003实验计算插屏地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 插屏地板价
     */
    public static double getInterFloorPriceByAdUnit1By82003(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getInterFloorFactor(adunitId, ShowCountRecorder.getNewInsertShowCount());
            int prident = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(prident));

            // This logs the ecpm and threshold before the branch, so both inputs to the switch
            // below are visible even when the floor ends at -1.0.
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getInterFloorPriceByAdUnit1By82003Extra()   lastEcpm:")
                    .append(lastEcpm)
                    .append(",ecpmThreshold:")
                    .append(EcpmThresholdConfig.interstitialEcpmThreshold);
            }

            if (lastEcpm > 0) {
                // The threshold comes from EcpmThresholdConfig here. Below it the factor comes
                // from getFloorFactor2 with a 0.0 default, so the floor is 0.0 whenever that
                // default is what comes back. Example: threshold 3.0, last ecpm 8.0, factor 2.4
                // gives 19.2.
                floorPrice = (lastEcpm < EcpmThresholdConfig.interstitialEcpmThreshold
                        ? CorridorConfig.getFloorFactor2(adunitId, 0.0) : floorPriceFactor) * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The threshold is not checked on the fallback path, so a low load ecpm still uses
                // the show-count factor.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据单广告位广告位ecpm计算插屏地板价
     *
     * @param placementId 广告位ID
     * @param adunitId  广告单元ID
     * @return 插屏地板价
     */
    public static double getInterFloorPriceByShowEcpm(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getInterFloorFactor(adunitId, ShowCountRecorder.getNewInsertShowCount());
            int prident = ConfigManager.getInstance().getPriorityScore();
            // 获取广告位在当前策略组中上一次展示的ecpm
            double adunitLastShowEcpm = ConfigManager.getInterEcpmForUnit(String.valueOf(prident), adunitId);
            if (adunitLastShowEcpm > 0) {
                // The threshold comes from AbTestEcpmConfigA, not EcpmThresholdConfig. The
                // replaced factor is written back into floorPriceFactor, so the log below shows
                // the factor actually used.
                if (adunitLastShowEcpm < AbTestEcpmConfigA.interstitialEcpmThreshold) {
                    // With a default of 0, the floor is 0.0 whenever getFloorFactor2 returns that
                    // default.
                    floorPriceFactor = CorridorConfig.getFloorFactor2(adunitId, 0);
                }
                floorPrice = adunitLastShowEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", adunitLastShowEcpm: ")
                        .append(adunitLastShowEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double loadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The fallback keys on neither the unit nor the threshold, and uses the general
                // load ecpm.
                floorPrice = loadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", adunitLastShowEcpm: 0, loadEcpm: ")
                        .append(loadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 考虑ecpm门槛的插屏地板价计算
     *
     * @param placementId       广告位ID
     * @param adunitId        广告单元ID
     * @return 插屏地板价
     */
    public static double getInterFloorPriceWithThreshold(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // This is the same show-count factor as the other per-unit variants. It is only used
            // at or above the threshold and on the fallback path.
            double floorPriceFactor = getInterFloorFactor(adunitId, ShowCountRecorder.getNewInsertShowCount());
            int prident = ConfigManager.getInstance().getPriorityScore();

            // 尝试获取上一次的ecpm
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(prident));
            if (lastEcpm > 0) {
                // This is the same threshold switch as the 82003 variant, but it uses
                // AbTestEcpmConfigA and a 1.0 default. When that default comes back, the floor
                // equals the last ecpm, for example 2.0 gives 2.0.
                floorPrice = (lastEcpm < AbTestEcpmConfigA.interstitialEcpmThreshold
                        ? CorridorConfig.getFloorFactor2(adunitId, 1.0) : floorPriceFactor) * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The threshold is not checked here, only the show-count factor.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据82022实验计算插屏地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 插屏地板价
     */
    public static double getInterFloorPriceByAdUnit1By82022(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // No show count is read in this variant. The factor depends only on the ecpm passed to
            // EcpmThresholdHelper.
            int prident = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(prident));

            if (lastEcpm > 0) {
                // The factor is derived from the same ecpm it then multiplies, with 0.24 as the
                // second argument.
                double floorPriceFactor = EcpmThresholdHelper.getInsertFloorFactor(lastEcpm, 0.24);
                floorPrice = lastEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getInterFloorPriceByAdUnit1By82022Extra()   设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The fallback also feeds its own ecpm to the factor calculator, so a 0.0 load
                // ecpm gives a 0.0 floor whatever factor comes back.
                double floorPriceFactor = EcpmThresholdHelper.getInsertFloorFactor(interLoadEcpm, 0.24);
                floorPrice = interLoadEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getInterFloorPriceByAdUnit1By82022Extra()   设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 计算激励地板价
     *
     * @param placementId        广告位ID
     * @param rewardId           广告ID
     * @param floorPriceFactor1  默认地板价系数1
     * @param floorPriceFactor2  默认地板价系数2
     * @return 激励地板价
     */
    public static double getRewardFloorPrice(String placementId, String rewardId,
                                             double floorPriceFactor1, double floorPriceFactor2) {
        double floorPrice = -1.0;
        try {
            int prideid = ConfigManager.getInstance().getPriorityScore();
            // Reward floors read the reward ecpm under the priority score key, separate from the
            // interstitial value.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(prideid));
            if (lastEcpm > 0) {
                // floorPriceFactor2 is the default only for this positive-ecpm branch.
                // floorPriceFactor1 is used below.
                double floorPriceFactor = CorridorConfig.getFloorFactor2(rewardId, floorPriceFactor2);
                floorPrice = lastEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(rewardId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // Every reward variant falls back to getInterEcpmMin, while the interstitial
                // variants fall back to getInterEcpmValue.
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                double floorPriceFactor = CorridorConfig.getFloorFactor(rewardId, floorPriceFactor1);
                // Example: 1.2 with factor 2.0 gives a floor of 2.4.
                floorPrice = interLoadEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(rewardId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            // The same -1.0 failure value as the interstitial methods, also applied when logging
            // throws.
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据广告单元计算激励地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 激励地板价
     */
    public static double getRewardFloorPriceByAdUnit(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getRewardFloorFactor(adunitId, ShowCountRecorder.getNewRewardShowCount());
            int priorityId = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(priorityId));

            if (lastEcpm > 0) {
                // Example: last reward ecpm 10.0 at a show count of 5 uses factor 3.0, giving a
                // floor of 30.0.
                floorPrice = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // The fallback applies the show-count factor to getInterEcpmMin.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据82003实验计算激励地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 激励地板价
     */
    public static double getRewardFloorPriceByAdUnit1By82003(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getRewardFloorFactor(adunitId, ShowCountRecorder.getNewRewardShowCount());
            int priorityId = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(priorityId));

            // This logs the ecpm and the reward threshold before branching.
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getRewardAdUnitFloorByAdUnit1By82003Extra()   lastEcpm:")
                    .append(lastEcpm)
                    .append(",ecpmThreshold:")
                    .append(EcpmThresholdConfig.rewardEcpmThreshold);
            }

            if (lastEcpm > 0) {
                // Below EcpmThresholdConfig.rewardEcpmThreshold, getFloorFactor2 with a 0.0
                // default replaces the show-count factor. If the default comes back, the floor is
                // 0.0.
                floorPrice = (lastEcpm < EcpmThresholdConfig.rewardEcpmThreshold
                        ? CorridorConfig.getFloorFactor2(adunitId, 0.0) : floorPriceFactor) * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // The threshold is not checked on this path.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据单广告位广告展示ecpm计算激励地板价
     *
     * @param placementId 广告位ID
     * @param adunitId  广告单元ID
     * @return 激励地板价
     */
    public static double getRewardFloorPriceByShowEcpm(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getRewardFloorFactor(adunitId, ShowCountRecorder.getNewRewardShowCount());
            int priorityId = ConfigManager.getInstance().getPriorityScore();
            // 获取广告位在当前策略组中上一次展示的ecpm
            double adunitLastShowEcpm = ConfigManager.getRewardEcpmForUnit(String.valueOf(priorityId), adunitId);
            if (adunitLastShowEcpm > 0) {
                // The threshold comes from AbTestEcpmConfigA. The factor is overwritten in place,
                // so the log shows the value actually used.
                if (adunitLastShowEcpm < AbTestEcpmConfigA.rewardEcpmThreshold) {
                    floorPriceFactor = CorridorConfig.getFloorFactor2(adunitId, 0);
                }
                floorPrice = adunitLastShowEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", adunitLastShowEcpm: ")
                        .append(adunitLastShowEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double loadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // The fallback source is getInterEcpmMin, the same as the other reward variants.
                floorPrice = loadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", adunitLastShowEcpm: 0, loadEcpm: ")
                        .append(loadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 考虑ecpm门槛的激励地板价计算
     *
     * @param placementId   广告位ID
     * @param adunitId    广告单元ID
     * @return 激励地板价
     */
    public static double getRewardFloorPriceWithThreshold(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // 根据广告单元获取地板价系数
            double floorPriceFactor = getRewardFloorFactor(adunitId, ShowCountRecorder.getNewRewardShowCount());
            int priorityId = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(priorityId));

            if (lastEcpm > 0) {
                // The threshold comes from AbTestEcpmConfigA with a 1.0 default. When that default
                // comes back, the floor equals the last reward ecpm.
                floorPrice = (lastEcpm < AbTestEcpmConfigA.rewardEcpmThreshold
                        ? CorridorConfig.getFloorFactor2(adunitId, 1.0) : floorPriceFactor) * lastEcpm;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // 若lastEcpm为空，则取返回的ecpm
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // The fallback does not check the threshold.
                floorPrice = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(floorPriceFactor)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 根据82022实验计算激励地板价
     *
     * @param placementId 广告位ID
     * @param adunitId    广告单元ID
     * @return 激励地板价
     */
    public static double getRewardFloorPriceByAdUnit1By82022(String placementId, String adunitId) {
        double floorPrice = -1.0;
        try {
            // No show count is read. The factor depends only on the ecpm given to
            // getRewardFloorFactor.
            int prideid = ConfigManager.getInstance().getPriorityScore();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(prideid));

            if (lastEcpm > 0) {
                // This calls the reward variant of the calculator with 0.24 as the second
                // argument.
                double rewardFloorFactory = EcpmThresholdHelper.getRewardFloorFactor(lastEcpm, 0.24);
                floorPrice = lastEcpm * rewardFloorFactory;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getRewardAdUnitFloorByAdUnit1By82022Extra()   设置地板价: ")
                        .append(floorPrice)
                        .append(", lastEcpm: ")
                        .append(lastEcpm)
                        .append(", floorPriceFactor: ")
                        .append(rewardFloorFactory)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                // The fallback passes getInterEcpmMin to the calculator, so a 0.0 value gives a
                // 0.0 floor.
                double rewardFloorFactory = EcpmThresholdHelper.getRewardFloorFactor(interLoadEcpm, 0.24);
                floorPrice = interLoadEcpm * rewardFloorFactory;

                if (AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getRewardAdUnitFloorByAdUnit1By82022Extra()   设置地板价: ")
                        .append(floorPrice)
                        .append(", interLoadEcpm: ")
                        .append(interLoadEcpm)
                        .append(", floorPriceFactor: ")
                        .append(rewardFloorFactory)
                        .append(", unitId: ")
                        .append(adunitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e) {
            floorPrice = -1.0;
        }
        return floorPrice;
    }

    /**
     * 获取激励地板价系数
     *
     * @param placementId 广告位ID
     * @param reqCount   请求次数
     * @return 激励地板价系数
     */
    public static double getRewardFloorFactor(String placementId, int reqCount) {
        try {
            // The default is computed first and passed as the fallback. An exception returns the
            // same default.
            return AdPriceCalculator.getFloorFactorByShowCount(placementId, reqCount, getDefaultRewardFloorFactor(reqCount));
        } catch (Exception e) {
            return getDefaultRewardFloorFactor(reqCount);
        }
    }

    /**
     * 获取默认插屏地板价系数
     *
     * @param reqCount 请求次数
     * @return 系数值
     */
    private static double getDefaultInterFloorFactor(int reqCount) {
        // The ranges are contiguous: 0–10 gives 3.0, 11–20 gives 2.8, 21–40 gives 2.4, 41–60 gives
        // 2.0, and everything else gives 1.8. Negative counts also fall to the last branch and get
        // 1.8. Example: a count of 30 gives 2.4.
        if (reqCount >= 0 && reqCount <= 10) {
            return 3.0;
        } else if (reqCount >= 11 && reqCount <= 20) {
            return 2.8;
        } else if (reqCount >= 21 && reqCount <= 40) {
            return 2.4;
        } else if (reqCount >= 41 && reqCount <= 60) {
            return 2.0;
        } else {
            return 1.8;
        }
    }

    /**
     * 获取默认激励地板价系数
     *
     * @param reqCount 请求次数
     * @return 系数值
     */
    private static double getDefaultRewardFloorFactor(int reqCount) {
        // These values match the interstitial table, but the two tables are separate, so changing
        // one does not change the other.
        if (reqCount >= 0 && reqCount <= 10) {
            return 3.0;
        } else if (reqCount >= 11 && reqCount <= 20) {
            return 2.8;
        } else if (reqCount >= 21 && reqCount <= 40) {
            return 2.4;
        } else if (reqCount >= 41 && reqCount <= 60) {
            return 2.0;
        } else {
            return 1.8;
        }
    }
}
