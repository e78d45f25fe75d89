/*
 * Supplies the factors and floor prices for interstitial and rewarded corridor bidding. The
 * compute methods classify the install channel as high, middle or low traffic, as
 * AdFloorPriceFactor does, and combine that with install hours from ConfigManager; the get methods
 * only delegate to them. The set methods take a floor either from a media-source dictionary price
 * or from the last eCPM times the ad unit factor, an optional below-threshold factor and the retry
 * factor. They then call onFloorPrice for a positive floor or onFloorCleared for zero.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import android.text.TextUtils;
import ad.config.ExtraEcpmThresholdHelper;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class PriceCorridors {
    /**
     * Shared by computeInterFactor and computeRewardFactor and kept apart from
     * AdFloorPriceFactor's fields, so each class reads the store on its own.
     */
    private static String mediaSource; // 媒体名称
    private static String afStatus;

    public static double computeInterFactor() {
        double factor;
        if (StringUtils.isEmpty(mediaSource)) {
            mediaSource = AdConfigStore.getInstance()
                .getString2("media_source", "");
        }
        String sMediaSource = mediaSource;
        // 没有 media_source 时，自然量使用 af_status 作为媒体源
        if (StringUtils.isEmpty(sMediaSource)) {
            if (StringUtils.isEmpty(afStatus)) {
                afStatus = AdConfigStore.getInstance().getString2("af_status", "");
            }
            // af_status is used as the channel only when it equals Organic ignoring case; any
            // other value leaves the channel empty and the level low.
            if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                sMediaSource = afStatus;
            }
        }
        String trafficLvl = "low";  // 默认为低流量档
        if (StringUtils.isNotEmpty(sMediaSource)) {
            // The channel is lowercased before lookup, so Organic is looked up as organic.
            sMediaSource = sMediaSource.toLowerCase();
            if (AdUnitFloorDict.highLevelMediaSources.contains(sMediaSource)) {
                // 媒体源属于高级渠道
                trafficLvl = "high";
            } else if (AdUnitFloorDict.middleLevelMediaSources.contains(sMediaSource)) {
                // 媒体源属于中级渠道
                trafficLvl = "middle";
            } else {
                trafficLvl = "low";
            }
        }

        // Only installs past 744 hours on low or middle traffic get the smaller factor 2; high
        // traffic or younger installs get 3. E.g. 800 hours with middle traffic gives 2, and 800
        // hours with high traffic gives 3.
        if (ConfigManager.getInstance().getInstallHours() > 744
                && (StringUtils.isEqual("low", trafficLvl) || StringUtils.isEqual("middle",
                trafficLvl))) {
            factor = 2d;
        } else {
            factor = 3d;
        }
        return factor;
    }

    public static double computeInterFallbackFactor() {
        double factor;
        int installHours = ConfigManager.getInstance().getInstallHours();
        // The first two branches both yield 4, so the result is 5 up to 168 install hours and 4
        // beyond; e.g. 100 hours gives 5 and 200 hours gives 4.
        if (installHours > 744) {
            factor = 4d;
        } else if (installHours > 168) {
            factor = 4d;
        } else {
            factor = 5d;
        }
        return factor;
    }

    public static double computeRewardFactor() {
        double factor;
        // Uses the same channel classification and cached fields as computeInterFactor.
        if (StringUtils.isEmpty(mediaSource)) {
            mediaSource = AdConfigStore.getInstance()
                .getString2("media_source", "");
        }
        String sMediaSource = mediaSource;
        // 没有 media_source 时，自然量使用 af_status 作为媒体源
        if (StringUtils.isEmpty(sMediaSource)) {
            if (StringUtils.isEmpty(afStatus)) {
                afStatus = AdConfigStore.getInstance().getString2("af_status", "");
            }
            if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                sMediaSource = afStatus;
            }
        }
        String trafficLvl = "low";  // 默认为低流量档
        if (StringUtils.isNotEmpty(sMediaSource)) {
            sMediaSource = sMediaSource.toLowerCase();
            if (AdUnitFloorDict.highLevelMediaSources.contains(sMediaSource)) {
                // 媒体源属于高级渠道
                trafficLvl = "high";
            } else if (AdUnitFloorDict.middleLevelMediaSources.contains(sMediaSource)) {
                // 媒体源属于中级渠道
                trafficLvl = "middle";
            } else {
                trafficLvl = "low";
            }
        }

        // Same test as the interstitial factor, but it yields 0.8 instead of 2 and 1.0 instead of
        // 3.
        if (ConfigManager.getInstance().getInstallHours() > 744
                && (StringUtils.isEqual("low", trafficLvl) || StringUtils.isEqual("middle",
                trafficLvl))) {
            factor = 0.8d;
        } else {
            factor = 1.0d;
        }
        return factor;
    }

    /**
     * 应用重试系数
     * @param adUnitId     广告单元ID
     * @param floorPrice   当前计算的地板价
     * @param bRetry       是否处于重试流程
     * @param iRetryAttempt 重试次数
     * @return 处理后的地板价
     *
     * 逻辑说明：
     * - iRetryAttempt=1：乘 0.8，整体降低20%
     * - iRetryAttempt=2：乘 0.64（0.8*0.8），累计降低约36%
     * - 其他：不乘系数
     */
    public static double applyRetryFactor(String adUnitId, double floorPrice, boolean bRetry, int iRetryAttempt) {

        // Attempts other than 1 or 2, such as 0 or 3, keep the factor at 1.0, and bRetry false
        // returns the price untouched; e.g. 10 on attempt 2 becomes 6.4.
        try {
            if (bRetry) {
                double dRetryFactor = 1.0;
                if (iRetryAttempt == 1) {
                    dRetryFactor = 0.8d;
                    if (AdFlags.adEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("adUnitId: ");
                        builder.append(adUnitId);
                        builder.append(",iRetryAttempt: ");
                        builder.append(iRetryAttempt);
                        builder.append(",额外乘 0.8");
                    }
                } else if (iRetryAttempt == 2) {
                    dRetryFactor = 0.8d * 0.8d;
                    if (AdFlags.adEnabled) {
                        StringBuilder builder = new StringBuilder();
                        builder.append("adUnitId: ");
                        builder.append(adUnitId);
                        builder.append(",iRetryAttempt: ");
                        builder.append(iRetryAttempt);
                        builder.append(",额外乘 0.8 * 0.8");
                    }
                }
                floorPrice = floorPrice * dRetryFactor;
            }
            return floorPrice;
        } catch (Exception e) {
            return floorPrice;
        }

    }

    /**
     * Each call reruns the classification and rereads install hours, so the result can change as
     * the install ages.
     */
    public static double getInterFactor() {
        return computeInterFactor();
    }

    public static double getInterFallbackFactor() {
        return computeInterFallbackFactor();
    }

    public static double getRewardFactor() {
        return computeRewardFactor();
    }

    /**
     * 根据字典配置计算地板价并回调
     * @param adUnitId          广告单元ID
     * @param fallbackFactor   兜底系数
     * @param priceCallback     回调接口
     *
     * 回调：>0 设置地板价，=0 清空地板价
     */
    public static void setInterDictPriceCorridors(String adUnitId, double fallbackFactor, PriceCallback priceCallback) {
        try {
            // Called with the ad unit and fallbackFactor; a negative price triggers neither
            // callback, and an exception ends the call without one.
            double dFloorPrice = AdFloorPriceCalculator.getMediaSourceFloorPrice(adUnitId, fallbackFactor);

            if (priceCallback != null) {

                if (dFloorPrice > 0) {
                    priceCallback.onFloorPrice(0, dFloorPrice);
                } else if (dFloorPrice == 0) {
                    priceCallback.onFloorCleared();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * 根据上次ECPM计算地板价
     * 流程：
     * 1. 阈值开关打开时，比较 lastEcpm 与阈值：大于等于则乘系数，小于则再额外乘 retryFactor
     * 2. 阈值开关关闭时，直接乘系数
     * 3. 若处于重试，再乘重试系数
     * 4. 回调最终地板价（>0 设置地板价，=0 清空）
     * @param adUnitId          广告单元ID
     * @param lastEcpm          上次ECPM
     * @param bRetry            是否重试
     * @param iRetryAttempt     重试次数
     * @param commonFactor     兜底系数
     * @param retryFactor       低于阈值时的额外系数
     * @param priceCallback     回调
     */
    public static void setInterLastEcpmPriceCorridors(String adUnitId, double lastEcpm, boolean bRetry,
                                               int iRetryAttempt, double commonFactor, double retryFactor,
                                               PriceCallback priceCallback) {

       // Example with the threshold open: threshold 5, lastEcpm 4, unit factor 0.6, retryFactor
       // 0.5 and retry attempt 1 give 4×0.6×0.5 = 1.2, then ×0.8 = 0.96, which is passed to
       // onFloorPrice.
       try {
           // 地板价 = 上次的ecpm * 地板价系数（低于阈值时再乘额外系数）* 重试系数
           double dFloorPrice;
           if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
               double dEcpmThresHold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
               StringBuilder builder;
               if (AdFlags.adEnabled) {
                   builder = new StringBuilder();
                   builder.append("inter adUnitId: ");
                   builder.append(adUnitId);
                   builder.append(" ecpmThresHold: ");
                   builder.append(dEcpmThresHold);
                   builder.append(",lastEcpm : ");
                   builder.append(lastEcpm);
               }
               // lastEcpm equal to the threshold takes this branch, with no extra factor.
               if (lastEcpm >= dEcpmThresHold) {
                   // commonFactor is the fallback, since AdFloorPriceFactor returns it unchanged
                   // when its own lookup throws.
                   double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
                   dFloorPrice = lastEcpm * floorPriceFactor;
                   if (AdFlags.adEnabled) {
                       builder = new StringBuilder();
                       builder.append("inter adUnitId: ");
                       builder.append(adUnitId);
                       builder.append(" ecpm 大于阈值 and 需要 * 系数 : ");
                       builder.append(floorPriceFactor);
                       builder.append(", 兜底系数: ");
                       builder.append(commonFactor);
                   }
               } else {
                   double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
                   // Below the threshold, retryFactor scales the floor further whether or not
                   // bRetry is set.
                   dFloorPrice = lastEcpm * floorPriceFactor * retryFactor;// 再乘一个系数
                   if (AdFlags.adEnabled) {
                       builder = new StringBuilder();
                       builder.append("reward adUnitId: ");
                       builder.append(adUnitId);
                       builder.append(" ecpm 小于阈值 and 需要 * 系数 : ");
                       builder.append(floorPriceFactor);
                       builder.append(",再额外 * 系数：");
                       builder.append(retryFactor);
                   }
               }
                // Retry scaling comes after the threshold step, so both factors multiply together.
                dFloorPrice = applyRetryFactor(adUnitId, dFloorPrice, bRetry, iRetryAttempt);
           } else {
               double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
               dFloorPrice = lastEcpm * floorPriceFactor;
               if (AdFlags.adEnabled) {
                   StringBuilder builder = new StringBuilder();
                   builder.append("inter adUnitId: ");
                   builder.append(adUnitId);
                   builder.append(" ecpm 阈值开关关 需要 * 系数 : ");
                   builder.append(floorPriceFactor);
                   builder.append(", 兜底系数: ");
                   builder.append(commonFactor);
               }
               // 阈值开关关闭：直接乘系数，再乘重试系数
               dFloorPrice = applyRetryFactor(adUnitId, dFloorPrice, bRetry, iRetryAttempt);
           }

           // A negative floor, e.g. from a negative lastEcpm, triggers no callback; 0 clears the
           // floor.
           if (priceCallback != null) {
               if (dFloorPrice > 0) {
                   priceCallback.onFloorPrice(0d, dFloorPrice);
               } else if (dFloorPrice == 0) {
                   priceCallback.onFloorCleared();
               }
           }
       }catch (Exception e){
       }

    }

    /**
     * Behaves like setInterDictPriceCorridors: a positive dictionary price is set, zero clears, a
     * negative price or an exception leads to no callback.
     */
    public static void setRewardDictPriceCorridors(String adUnitId, double fallbackFactor, PriceCallback priceCallback) {
        try {
            double dFloorPrice = AdFloorPriceCalculator.getMediaSourceFloorPrice(adUnitId, fallbackFactor);

            if (priceCallback != null) {

                if (dFloorPrice > 0) {
                    priceCallback.onFloorPrice(0, dFloorPrice);
                } else if (dFloorPrice == 0) {
                    priceCallback.onFloorCleared();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Mirrors the interstitial version, but the threshold switch and value come from the
     * rewarded-ad helpers, so the two ad types can use different cut-offs.
     */
    public static void setRewardLastEcpmPriceCorridors(String adUnitId, double lastEcpm, boolean bRetry, int iRetryAttempt, double commonFactor, double retryFactor, PriceCallback priceCallback) {
        // 地板价 = 上次的ecpm * 地板价系数（低于阈值时再乘额外系数）* 重试系数
        try {
            double dFloorPrice;
            if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                double dEcpmThresHold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1);
                StringBuilder builder;
                if (AdFlags.adEnabled) {
                    builder = new StringBuilder();
                    builder.append("reward adUnitId: ");
                    builder.append(adUnitId);
                    builder.append(" ecpmThresHold: ");
                    builder.append(dEcpmThresHold);
                    builder.append(",lastEcpm : ");
                    builder.append(lastEcpm);
                }
                // Example: threshold 10, lastEcpm 12, factor 0.5 and no retry give a floor of 6;
                // lastEcpm 8 with retryFactor 0.5 gives 8×0.5×0.5 = 2.
                if (lastEcpm >= dEcpmThresHold) {
                    double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
                    dFloorPrice = lastEcpm * floorPriceFactor;
                    if (AdFlags.adEnabled) {
                        builder = new StringBuilder();
                        builder.append("reward adUnitId: ");
                        builder.append(adUnitId);
                        builder.append(" ecpm 大于阈值 and 需要 * 系数 : ");
                        builder.append(floorPriceFactor);
                        builder.append(", 兜底系数: ");
                        builder.append(commonFactor);
                    }
                } else {
                    double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
                    dFloorPrice = lastEcpm * floorPriceFactor * retryFactor;// 再乘一个系数
                    if (AdFlags.adEnabled) {
                        builder = new StringBuilder();
                        builder.append("reward adUnitId: ");
                        builder.append(adUnitId);
                        builder.append(" ecpm 小于阈值 and 需要 * 系数 : ");
                        builder.append(floorPriceFactor);
                        builder.append(",再额外 * 系数：");
                        builder.append(retryFactor);
                    }
                }
                dFloorPrice = applyRetryFactor(adUnitId, dFloorPrice, bRetry, iRetryAttempt);
            } else {
                // With the switch off, retryFactor is not used; only the unit factor and retry
                // scaling apply.
                double floorPriceFactor = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, commonFactor);
                dFloorPrice = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("reward adUnitId: ");
                    builder.append(adUnitId);
                    builder.append(" ecpm 阈值开关关 需要 * 系数 : ");
                    builder.append(floorPriceFactor);
                    builder.append(", 兜底系数: ");
                    builder.append(commonFactor);
                }
                // 阈值开关关闭：直接乘系数，再乘重试系数
                dFloorPrice = applyRetryFactor(adUnitId, dFloorPrice, bRetry, iRetryAttempt);
            }

            // A positive floor is set and zero clears it; a negative floor leaves the callback
            // untouched.
            if (priceCallback != null) {
                if (dFloorPrice > 0) {
                    priceCallback.onFloorPrice(0d, dFloorPrice);
                } else if (dFloorPrice == 0) {
                    priceCallback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }

}
