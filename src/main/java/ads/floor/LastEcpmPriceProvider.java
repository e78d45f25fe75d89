/*
 * Sets interstitial and rewarded floor prices from either a dictionary value or the last eCPM,
 * reporting them through a PriceCallback. The dictionary path sorts the media source, falling back
 * to an Organic af_status, into a high, middle or low tier and asks AdPriceCalculator for that
 * tier's install-hour floor. The eCPM path picks a factor by comparing the eCPM with two
 * thresholds when the threshold switch is on, then applies a retry discount. Tier lists are filled
 * at class load, and mediaSource and afStatus are cached after the first non-empty read.
 * Exceptions are swallowed and produce no callback.
 */
package ads.floor;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import ad.config.ExtraEcpmThresholdHelper;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据上次的 ecpm 或字典值来设置插屏、激励地板价
 */
public class LastEcpmPriceProvider {

    /**
     * Public and mutable. Its membership differs from the AdFloorPriceCalculator2 lists: here
     * tiktokglobal_int is high, while unityads_int and liftoff_int are middle.
     */
    public static List<String> highTierSources;
    /**
     * Includes "organic", so the af_status fallback lands in the middle tier.
     */
    public static List<String> middleTierSources;
    /**
     * Set from outside or loaded from "media_source" while empty; shared by both tier lookups.
     */
    public static String mediaSource;
    public static String afStatus;

    static {
        highTierSources = new ArrayList<>();
        highTierSources.add("nubia8rk_int".toLowerCase());
        highTierSources.add("lenovotabpai4p_int".toLowerCase());
        highTierSources.add("restricted".toLowerCase());
        highTierSources.add("unicornrujn_int".toLowerCase());
        highTierSources.add("aura_int".toLowerCase());
        highTierSources.add("Facebook Ads".toLowerCase());
        highTierSources.add("digitalturbine_int".toLowerCase());
        highTierSources.add("tvscientific_int".toLowerCase());
        highTierSources.add("tiktokglobal_int".toLowerCase());
        highTierSources.add("appgrowth_int".toLowerCase());

        middleTierSources = new ArrayList<>();
        middleTierSources.add("applovin_int".toLowerCase());
        middleTierSources.add("mintegral_int".toLowerCase());
        middleTierSources.add("ironsource_int".toLowerCase());
        middleTierSources.add("snapchat_int".toLowerCase());
        middleTierSources.add("luckygames1_int".toLowerCase());
        middleTierSources.add("googleadwords_int".toLowerCase());
        middleTierSources.add("onedigitalturbine_int".toLowerCase());
        middleTierSources.add("Organic".toLowerCase());
        middleTierSources.add("unityads_int".toLowerCase());
        middleTierSources.add("liftoff_int".toLowerCase());
    }

    /**
     * Returns the install-hour floor factor for the unit's tier, or defaultValue if anything
     * throws. A source in neither list, or no source at all, uses tier "low".
     */
    public static double getFloorPriceFactor(String adUnitId, double defaultValue) {
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                // mediaSource 为空时从本地配置读取
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // mediaSource 为空且 af_status 为 "Organic" 时取 "Organic"
            String effectiveMediaSource = mediaSource;
            // Only the local value becomes "Organic"; the cached mediaSource stays empty, so a
            // source stored later is still picked up.
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }

            String tier = "low";
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                String lowerCaseMediaSource = effectiveMediaSource.toLowerCase();
                // The high list is checked first, and matching uses the lower-cased source.
                if (highTierSources.contains(lowerCaseMediaSource)) {
                    tier = "high";
                } else if (middleTierSources.contains(lowerCaseMediaSource)) {
                    tier = "middle";
                }
            }


            // 按 mediaSource 分层取地板价系数
            return AdPriceCalculator.getFloorFactorByInstallHour(adUnitId, tier, defaultValue);
        } catch (Exception exception) {
        }

        return defaultValue;
    }

    /**
     * Same tier selection as getFloorPriceFactor, but returns the dictionary floor for that tier.
     * defaultValue goes to the calculator and is also returned on an exception.
     */
    public static double getFloorPrice(String adUnitId, double defaultValue) {
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                // mediaSource 为空时从本地配置读取
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // mediaSource 为空且 af_status 为 "Organic" 时取 "Organic"
            String effectiveMediaSource = mediaSource;
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }

            String tier = "low";
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                String lowerCaseMediaSource = effectiveMediaSource.toLowerCase();
                if (highTierSources.contains(lowerCaseMediaSource)) {
                    tier = "high";
                } else if (middleTierSources.contains(lowerCaseMediaSource)) {
                    tier = "middle";
                }
            }


            // 按 mediaSource 分层取字典地板价
            return AdPriceCalculator.getFloor1ByInstallHour(adUnitId, tier, defaultValue);
        } catch (Exception exception) {
        }

        return defaultValue;
    }

    /**
     * 重试时地板价再乘以失败系数（默认 0.8）的 retryCount 次幂
     */
    public static double applyRetryPowFactor(String adUnitId, double price, boolean isRetry, int retryCount) {
        // The discount is failFactor raised to retryCount, with 0.8 as the default factor.
        // retryCount 2 gives 0.64, so a price of 1.0 becomes 0.64; retryCount 0 gives 1 and leaves
        // the price unchanged; a negative count raises it (0.8^-1 = 1.25). Without retry, or on an
        // exception, the price comes back unchanged.
        if (isRetry) {
            try {
                double failFactor = AdScopeUtil.getFailFactor(adUnitId, 0.8);
                double retryFactor = Math.pow(failFactor, retryCount);
                // A factor of 0 or below, for example failFactor 0 with a positive count, is
                // skipped rather than allowed to zero or flip the price.
                if (retryFactor > 0) {
                    price = price * retryFactor;
                }

            } catch (Exception e) {
            }
        }
        return price;
    }

    /**
     * dictFloorPrice is the fallback, used when the tier lookup throws. A positive result sets the
     * floor, 0 clears it, and a negative result makes no callback.
     */
    public static void applyInterDictCorridor(String adUnitId, double dictFloorPrice, PriceCallback adPriceCallback) {
        try {
            // 按 mediaSource 分层取字典地板价
            double dictFloor = getFloorPrice(adUnitId, dictFloorPrice);

            if (adPriceCallback != null) {
                if (dictFloor > 0) {
                    adPriceCallback.onFloorPrice(0.0, dictFloor);
                } else if (dictFloor == 0) {
                    adPriceCallback.onFloorCleared();
                } else {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Floor = last eCPM × band factor, then the retry discount. With thresholds 5 and 2: eCPM 6
     * uses the unit's floor factor, 3 uses getFloorFactor2, and 1 uses defaultLowFactor directly
     * with no per-unit lookup. With the switch off, every eCPM uses the first factor.
     */
    public static void applyInterEcpmCorridor(String adUnitId, double ecpm, boolean isRetry, int retryCount, double defaultHighFactor, double defaultMiddleFactor, double defaultLowFactor, PriceCallback adPriceCallback) {
        try {
            // 插屏的上次 ecpm
            double interPrice = ecpm;

            double price = 0;
            if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
                // Both thresholds default to -1, so when they are missing any non-negative eCPM
                // falls in the top band.
                double interEcpmThresholdByTime = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1);
                double interEcpmThresholdSecond = EcpmThresholdHelper.getInterEcpmThresholdSecond(-1);

                // ecpm >= ecpmThreshold1
                if (interPrice >= interEcpmThresholdByTime) {
                    double factor = AdScopeUtil.getFloorFactor(adUnitId, defaultHighFactor);
                    price = interPrice * factor;
                } else {
                    // ecpmThreshold2 <= ecpm < ecpmThreshold1
                    if (interPrice >= interEcpmThresholdSecond) {
                        double factor = AdScopeUtil.getFloorFactor2(adUnitId, defaultMiddleFactor);
                        price = interPrice * factor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("inter adUnitId: ").append(adUnitId).append(" < ecpmThreshold1= ").
                                    append(interEcpmThresholdByTime).append(" and >= ecpmThreshold2=").
                                    append(interEcpmThresholdSecond).append(",and * 系数：").append(factor);
                        }
                    } else {
                        // ecpm < ecpmThreshold2
                        price = interPrice * defaultLowFactor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("inter adUnitId: ").append(adUnitId).
                                    append(" < ecpmThreshold2= ").append(interEcpmThresholdSecond).
                                    append(",and * 系数：").append(defaultLowFactor);
                        }
                    }
                }

            } else {
                // 阈值开关关闭时统一使用高档系数
                double factor = AdScopeUtil.getFloorFactor(adUnitId, defaultHighFactor);
                price = interPrice * factor;
            }

            // 重试时按重试次数调整地板价
            price = applyRetryPowFactor(adUnitId, price, isRetry, retryCount);


            // The retry discount only multiplies by a positive factor, so a positive price stays
            // positive. A negative price, or a thrown exception, sends no callback.
            if (adPriceCallback != null) {
                if (price > 0) {
                    adPriceCallback.onFloorPrice(0.0, price);
                } else if (price == 0) {
                    adPriceCallback.onFloorCleared();
                } else {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as applyInterDictCorridor; both read the tier dictionary through getFloorPrice, so only
     * adUnitId separates interstitial from rewarded here.
     */
    public static void applyRewardDictCorridor(String adUnitId, double dictFloorPrice, PriceCallback adPriceCallback) {
        try {
            double dictFloor = getFloorPrice(adUnitId, dictFloorPrice);

            if (adPriceCallback != null) {
                if (dictFloor > 0) {
                    adPriceCallback.onFloorPrice(0.0, dictFloor);
                } else if (dictFloor == 0) {
                    adPriceCallback.onFloorCleared();
                } else {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * @param adUnitId           广告id
     * @param ecpm               上次ecpm
     * @param isRetry            是否重试
     * @param retryCount         重试次数
     * @param defaultHighFactor  高优系数
     * @param defaultMiddleFactor 中优系数
     * @param defaultLowFactor   低优系数
     * @param adPriceCallback    价格回调
     */
    public static void applyRewardEcpmCorridor(String adUnitId, double ecpm, boolean isRetry, int retryCount, double defaultHighFactor, double defaultMiddleFactor, double defaultLowFactor, PriceCallback adPriceCallback) {
        // Same three-band selection as applyInterEcpmCorridor, using the rewarded switch and
        // thresholds. The middle and low factors are the defaults for the second and third bands.
        try {
            // 激励的上次 ecpm
            double rewardPrice = ecpm;

            double price = 0;
            if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {

                double rewardEcpmThresholdByTime = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1);
                double rewardEcpmThresholdSecond = EcpmThresholdHelper.getRewardEcpmThresholdSecond(-1);


                // ecpm >= ecpmThreshold1
                if (rewardPrice >= rewardEcpmThresholdByTime) {
                    double factor = AdScopeUtil.getFloorFactor(adUnitId, defaultHighFactor);
                    price = rewardPrice * factor;
                } else {
                    // ecpmThreshold2 <= ecpm < ecpmThreshold1
                    if (rewardPrice >= rewardEcpmThresholdSecond) {
                        double factor = AdScopeUtil.getFloorFactor2(adUnitId, defaultMiddleFactor);
                        price = rewardPrice * factor;
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("reward adUnitId: ").append(adUnitId).append("  < ecpmThreshold1= ").
                                    append(rewardEcpmThresholdByTime).append(" and >= ecpmThreshold2=").
                                    append(rewardEcpmThresholdSecond).append(",and * 系数：").append(factor);
                        }
                    } else {
                        // The low band multiplies by defaultLowFactor as passed, so a caller value
                        // of 0 leads to the floor being cleared below.
                        price = rewardPrice * defaultLowFactor;
                        // ecpm < ecpmThreshold2
                        if (AdFlags.adEnabled) {
                            new StringBuilder().append("reward adUnitId: ").append(adUnitId).
                                    append("  < ecpmThreshold2= ").append(rewardEcpmThresholdSecond).
                                    append(",and * 系数：").append(defaultLowFactor);
                        }
                    }
                }
            } else {
                // 阈值开关关闭时统一使用高档系数
                double factor = AdScopeUtil.getFloorFactor(adUnitId, defaultHighFactor);
                price = rewardPrice * factor;
            }

            // 重试时按重试次数调整地板价
            price = applyRetryPowFactor(adUnitId, price, isRetry, retryCount);

            // A positive price sets the floor, 0 clears it, and a negative price or an exception
            // gives no callback.
            if (adPriceCallback != null) {
                if (price > 0) {
                    adPriceCallback.onFloorPrice(0.0, price);
                } else if (price == 0) {
                    adPriceCallback.onFloorCleared();
                } else {
                }
            }
        } catch (Exception e) {
        }

    }
}
