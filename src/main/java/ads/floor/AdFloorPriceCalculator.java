/*
 * Computes floor prices for interstitial and rewarded ad units and reports them through a
 * PriceCallback. getMediaSourceFloorPrice sorts the install's media source into high, middle or
 * low and asks AdPriceCalculator for the matching floor. The media source and af_status are cached
 * in static fields, and an organic af_status stands in for a missing source. The dictionary
 * corridor methods scale that floor by a configured factor. The last-eCPM methods scale the last
 * eCPM instead, adding an extra factor when it falls under a time-based threshold. Each corridor
 * method ends in applyFailFactor, then reports a positive result as the floor, clears on exactly
 * zero, and does nothing for a negative result.
 */
package ads.floor;

import floor.AdPriceCalculator;


import android.text.TextUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.config.ExtraEcpmThresholdHelper;

public class AdFloorPriceCalculator {

    /**
     * Media source read from AdConfigStore; an empty value counts as not cached, so the store is
     * queried again on each call until a non-empty value arrives.
     */
    private static String mediaSourceCache;
    /**
     * Cached af_status with the same empty-means-reload rule; it is only consulted while the media
     * source is empty.
     */
    private static String afStatusCache;

    /**
     * Returns AdPriceCalculator.getFloor1ByInstallHour for the unit and a category derived from
     * the media source, passing defaultPrice through. The category stays low unless the
     * lower-cased source is in AdUnitFloorDict's high set, checked first, or its middle set, so a
     * source in both counts as high.
     */
    public static double getMediaSourceFloorPrice(String adUnitName, double defaultPrice) {
        String mediaSource = mediaSourceCache;
        if (StringUtils.isEmpty(mediaSource)) {
            mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            mediaSourceCache = mediaSource;
        }

        // With no media source, an af_status equal to Organic in any case is used as the source,
        // so organic installs are classified like a source named organic. Any other status leaves
        // the source empty and the category low.
        if (StringUtils.isEmpty(mediaSource)) {
            String afStatus = afStatusCache;
            if (StringUtils.isEmpty(afStatus)) {
                afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                afStatusCache = afStatus;
            }
            if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                mediaSource = afStatus;
            }
        }

        String category = "low";
        if (StringUtils.isNotEmpty(mediaSource)) {
            // Lower-casing before the lookup means Organic is matched as organic, so the
            // dictionary sets must hold lower-case entries to match.
            mediaSource = mediaSource.toLowerCase();
            if (AdUnitFloorDict.highLevelMediaSources.contains(mediaSource)) {
                category = "high";
            } else if (AdUnitFloorDict.middleLevelMediaSources.contains(mediaSource)) {
                category = "middle";
            }
        }

        if (AdFlags.adEnabled) {
            StringBuilder builder = new StringBuilder("mediaSource : ").append(mediaSource);
        }
        return AdPriceCalculator.getFloor1ByInstallHour(adUnitName, category, defaultPrice);
    }

    /**
     * Multiplies baseValue by factor to the power count, with factor from
     * AdScopeUtil.getFailFactor and 0.8 as its default. For example, 10.0 with two failures at the
     * default gives 10.0 * 0.64 = 6.4. A zero or negative count or base, including the -1 marker
     * and a 0 clear value, is returned unchanged, and so is the base when the lookup throws.
     */
    private static double applyFailFactor(String adUnitName, double baseValue, int count) {
        if (count > 0 && baseValue > 0) {
            try {
                double factor = AdScopeUtil.getFailFactor(adUnitName, 0.8);
                double powFactor = Math.pow(factor, count);
                // A non-positive or NaN power is ignored rather than applied, so a positive base
                // stays positive and the failure factor cannot turn a floor into a clear.
                if (powFactor > 0) {
                    baseValue = baseValue * powFactor;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder("adUnitId: ").append(adUnitName).append(" 失败需要额外 * ").append(factor)
                            .append("的").append(count).append("次幂，系数：").append(powFactor);
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder("getPowFactorFloorPriceBy77037 error: ").append(e);
                }
            }
        }
        return baseValue;
    }

    /**
     * Interstitial floor from the dictionary: the media-source floor times
     * AdScopeUtil.getFloorFactor2 (defaultFactor as fallback), then the failure factor. A
     * non-positive dictionary floor, including the -1.0 default passed in, becomes -1, so no
     * callback fires. Example: dictionary 2.0, factor 1.2 and one failure at 0.8 give 2.0 * 1.2 *
     * 0.8 = 1.92.
     */
    public static void setInterDictPriceCorridors(String adUnitName,
                                                  double defaultFactor,
                                                  int failCount,
                                                  PriceCallback cb) {
        try {
            double finalResult;
            double factor = AdScopeUtil.getFloorFactor2(adUnitName, defaultFactor);
            double dictFloor = getMediaSourceFloorPrice(adUnitName, -1.0);
            if (dictFloor > 0) {
                finalResult = dictFloor * factor;
                if (AdFlags.adEnabled) {
                    new StringBuilder("inter adUnitId: ").append(adUnitName).append(",字典价格: ").append(dictFloor).append("*系数：").append(factor);
                }
            } else {
                finalResult = -1.0;
            }
            double floorCorridor = applyFailFactor(adUnitName, finalResult, failCount);
            if (AdFlags.adEnabled) {
                new StringBuilder("inter adUnitId: ").append(adUnitName).append(",final floorCorridor:").append(floorCorridor);
            }
            // onFloorPrice always gets 0 as its first argument here. A result of exactly 0, such
            // as from a zero factor, clears the floor, and a negative one triggers no callback.
            if (cb != null) {
                if (floorCorridor > 0) {
                    cb.onFloorPrice(0, floorCorridor);
                } else if (floorCorridor == 0) {
                    cb.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder("setInsertDictPriceCorridorsBy77037 error: ").append(e);
            }
        }
    }

    /**
     * Interstitial floor from the last eCPM scaled by AdScopeUtil.getFloorFactor (factor as
     * fallback). When the interstitial threshold switch is on and lastEcpm is below the threshold,
     * extraFactor is applied too. Example: lastEcpm 3.0, factor 1.1, extraFactor 0.9 and threshold
     * 5.0 give 3.0 * 1.1 * 0.9 = 2.97 before the failure factor.
     */
    public static void setInterLastEcpmPriceCorridors(String adUnitName,
                                                      double lastEcpm,
                                                      double factor,
                                                      double extraFactor,
                                                      int failCount,
                                                      PriceCallback cb) {
        try {
            double finalResult;
            if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
                // -1.0 is the fallback threshold; if it comes back, any non-negative lastEcpm
                // counts as at or above it and skips extraFactor.
                double thresHold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1.0);
                if (AdFlags.adEnabled) {
                    new StringBuilder("inter adUnitId: ").append(adUnitName).append(" ecpmThreshold: ").append(thresHold).append(",lastEcpm : ").append(lastEcpm);
                }
                // An eCPM equal to the threshold takes this branch, without extraFactor.
                if (lastEcpm >= thresHold) {
                    double extraMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                    finalResult = lastEcpm * extraMultiFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder("inter adUnitId: ").append(adUnitName).append(" ecpm 大于阈值 and 需要 * 系数 : ").append(extraMultiFactor);
                    }
                } else {
                    double extraMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                    finalResult = lastEcpm * extraMultiFactor * extraFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder("inter adUnitId: ").append(adUnitName).append(" ecpm 小于阈值 and 需要 * 系数 : ").append(extraMultiFactor).append(",再额外 * 系数：").append(extraFactor);
                    }
                }
                // The failure factor is applied after the threshold choice, so it stacks on top of
                // extraFactor.
                finalResult = applyFailFactor(adUnitName, finalResult, failCount);
            } else {
                double extraMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                finalResult = lastEcpm * extraMultiFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder("inter adUnitId: ").append(adUnitName).append(" ecpm 阈值开关关 需要 * 系数 : ").append(extraMultiFactor);
                }
                finalResult = applyFailFactor(adUnitName, finalResult, failCount);
            }
            // Same reporting rules as the dictionary path: positive sets, exact zero clears,
            // negative is ignored.
            if (cb != null) {
                if (finalResult > 0) {
                    cb.onFloorPrice(0, finalResult);
                } else if (finalResult == 0) {
                    cb.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder("setInsertLastEcpmPriceCorridorsBy77037 error: ").append(e);
            }
        }
    }

    /**
     * Same dictionary computation, failure factor and callback rules as
     * setInterDictPriceCorridors, but it builds no debug string for the final corridor.
     */
    public static void setInterDictPriceCorridorsSimple(String adUnitName,
                                                  double defaultFactor,
                                                  int failCount,
                                                  PriceCallback cb) {
        try {
            double finalResult;
            double factor = AdScopeUtil.getFloorFactor2(adUnitName, defaultFactor);
            double dictFloor = getMediaSourceFloorPrice(adUnitName, -1.0);
            if (dictFloor > 0) {
                finalResult = dictFloor * factor;
                if (AdFlags.adEnabled) {
                    new StringBuilder("inter adUnitId: ").append(adUnitName).append(",字典价格: ").append(dictFloor).append("*系数：").append(factor);
                }
            } else {
                finalResult = -1.0;
            }
            double floorCorridor = applyFailFactor(adUnitName, finalResult, failCount);
            if (cb != null) {
                if (floorCorridor > 0) {
                    cb.onFloorPrice(0, floorCorridor);
                } else if (floorCorridor == 0) {
                    cb.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder("setInsertDictPriceCorridorsBy77037 error: ").append(e);
            }
        }
    }

    /**
     * Rewarded counterpart of setInterLastEcpmPriceCorridors. It follows the same factor,
     * threshold and failure-factor steps, gated by the rewarded threshold switch and threshold.
     */
    public static void setRewardLastEcpmPriceCorridors(String adUnitName,
                                                       double lastEcpm,
                                                       double factor,
                                                       double extraFactor,
                                                       int failCount,
                                                       PriceCallback cb) {
        try {
            double finalResult;
            if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                double thresHold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0);
                if (AdFlags.adEnabled) {
                    new StringBuilder("reward adUnitId: ").append(adUnitName).append("   ecpmThresHold: ").append(thresHold).append(",lastEcpm : ").append(lastEcpm);
                }
                // Ties again go to the branch without extraFactor.
                if (lastEcpm >= thresHold) {
                    double extraFactorMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                    finalResult = lastEcpm * extraFactorMultiFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder("reward adUnitId: ").append(adUnitName).append("  ecpm 大于阈值 and 需要 * 系数 : ").append(extraFactorMultiFactor);
                    }
                } else {
                    double extraFactorMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                    finalResult = lastEcpm * extraFactorMultiFactor * extraFactor;
                    if (AdFlags.adEnabled) {
                        new StringBuilder("reward adUnitId: ").append(adUnitName).append("  reward ecpm 小于阈值 and 需要 * 系数 : ").append(",再额外 * 系数：").append(extraFactor);
                    }
                }

                finalResult = applyFailFactor(adUnitName, finalResult, failCount);
            } else {
                double extraFactorMultiFactor = AdScopeUtil.getFloorFactor(adUnitName, factor);//获取配置的倍数
                finalResult = lastEcpm * extraFactorMultiFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder("reward adUnitId: ").append(adUnitName).append("  ecpm 阈值开关关 需要 * 系数 : ").append(extraFactorMultiFactor);
                }
                finalResult = applyFailFactor(adUnitName, finalResult, failCount);
            }
            if (cb != null) {
                if (finalResult > 0) {
                    cb.onFloorPrice(0, finalResult);
                } else if (finalResult == 0) {
                    cb.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder("setRewardLastEcpmPriceCorridorsBy77037 error: ").append(e);
            }
        }
    }

}
