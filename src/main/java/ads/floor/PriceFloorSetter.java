/*
 * Computes an interstitial or rewarded floor price from whichever of the stored last eCPM and the
 * configured eCPM is usable. It then adjusts the price for a retry or for a run of successful
 * loads and reports it through a PriceCallback. Each method picks a base and a per-unit factor and
 * multiplies them. It then either lowers the factor geometrically by the retry count or adds a
 * fixed step per configured number of consecutive successes; the retry adjustment wins when both
 * apply. Positive results go to onFloorPrice with 0.0 as the first argument, zero clears the
 * floor, negative results send nothing, and an exception ends the call without a callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceFloorSetter {
    /**
     * Interstitial variant. isLoadByRetryAttempt, retryAttempt and subtleFloorFailFactor drive the
     * retry adjustment. continueSuccessNum, subtleFloorContinueSuccessNum and floorFactorAdd drive
     * the success bonus.
     */
    public static void setInterFloorPrice(String logTag, String adUnitId,
                                          boolean isLoadByRetryAttempt, int retryAttempt, int continueSuccessNum,
                                          double defaultPriceFactor,
                                          double high2PriceFactor,
                                          double lowPriceFactor,
                                          int subtleFloorContinueSuccessNum,
                                          double subtleFloorFailFactor,
                                          double floorFactorAdd,
                                          PriceCallback floorPriceCorridor) {
        try {
            // lastEcpm holds the configured ConfigManager value and lastEcpm2 the stored
            // AdConfigStore value. lastEcpm2 is reused below as the chosen base.
            double lastEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastEcpm2 = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015().  lastEcpm=").append(lastEcpm2).append(", adUnit2LoadEcpm:").append(lastEcpm).append(", isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(", retryAttempt:").append(retryAttempt).append(",continueSuccessNum:").append(continueSuccessNum).append(",adUnitId:").append(adUnitId);
            }
            double newFactor = 0.0d;
            // With no positive stored value, the configured value is used with the default factor,
            // or else base and factor both become 0. Otherwise the larger value is used: the
            // stored value with getFloorFactor2 when it is at least the configured one, else the
            // configured value with getFloorFactor3. For example, stored 3.0 and configured 2.0
            // give base 3.0 with the high factor, while stored 1.0 and configured 2.0 give base
            // 2.0 with the low factor.
            if (lastEcpm2 <= 0.0d) {
                if (lastEcpm > 0.0d) {
                    newFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultPriceFactor);
                    lastEcpm2 = lastEcpm;
                } else {
                    lastEcpm2 = 0.0d;
                }
            } else if (lastEcpm2 >= lastEcpm) {
                newFactor = AdScopeUtil.getFloorFactor2(adUnitId, high2PriceFactor);
            } else {
                newFactor = AdScopeUtil.getFloorFactor3(adUnitId, lowPriceFactor);
                lastEcpm2 = lastEcpm;
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   useEcpm:").append(lastEcpm2).append(", 当前系数:").append(newFactor);
            }
            double floorPrice = lastEcpm2 * newFactor;
            if (isLoadByRetryAttempt) {
                double subtleFloorFactor = AdScopeUtil.getFailFactor(adUnitId, subtleFloorFailFactor);
                // The fail factor is raised to the retry count and applied on top of the base
                // factor. For example, base 2.0, factor 0.9, fail factor 0.8 and retryAttempt 2
                // give 2.0 * 0.9 * 0.64 = 1.152; retryAttempt 0 leaves the plain product.
                double floorPriceFactor = Math.pow(subtleFloorFactor, (double) retryAttempt) * newFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   重试，一定是失败，retryAttempt:").append(retryAttempt).append(", failFactor:").append(subtleFloorFactor).append(", floorPriceFactor:").append(floorPriceFactor);
                }
                // This replaces the plain product computed above rather than adding to it.
                floorPrice = lastEcpm2 * floorPriceFactor;
            } else if (continueSuccessNum > 0) {
                int config_subtleFloor_continueSuccess = AdScopeUtil.getCount(adUnitId, subtleFloorContinueSuccessNum);
                double floorFactorAdd_f = AdScopeUtil.getFloorPriceAdd(adUnitId, floorFactorAdd);
                // The positive check guards Math.floorDiv, which throws ArithmeticException on a
                // zero divisor. A non-positive configured count means no bonus.
                if (config_subtleFloor_continueSuccess > 0) {
                    // Each full block of successes adds floorFactorAdd_f as an absolute amount,
                    // not a factor. For example, 7 successes with a configured count of 3 give
                    // multiple 2, so a step of 0.1 adds 0.2. The bonus applies even when the base
                    // is 0, so it alone can produce a positive floor.
                    int multiple = Math.floorDiv(continueSuccessNum, config_subtleFloor_continueSuccess);
                    if (multiple > 0) {
                        floorPrice += ((double) multiple) * floorFactorAdd_f;
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   连续成功次数:").append(continueSuccessNum).append(", 配置连续次数:").append(config_subtleFloor_continueSuccess).append(", 配置的额外系数:").append(floorFactorAdd_f).append(", floorPriceFactor:").append(newFactor);
                }
            }
            // A null callback returns only after all adjustments, so the computed price is
            // discarded.
            if (floorPriceCorridor == null) {
                return;
            }
            if (floorPrice > 0.0d) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   设置地板价：").append(floorPrice);
                }
                floorPriceCorridor.onFloorPrice(0.0d, floorPrice);
            } else if (floorPrice == 0.0d) {
                floorPriceCorridor.onFloorCleared();
            } else if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   不设置地板价");
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setInterFloorPriceBy86015()   exception:").append(e.getMessage());
            }
        }
    }

    /**
     * Rewarded variant with the same steps and parameters. It uses getInterEcpmMin as the
     * configured value and getRewardLastEcpm as the stored one.
     */
    public static void setRewardFloorPrice(String logTag, String adUnitId,
                                           boolean isLoadByRetryAttempt, int retryAttempt, int continueSuccessNum,
                                           double defaultPriceFactor,
                                           double high2PriceFactor,
                                           double lowPriceFactor,
                                           int subtleFloorContinueSuccessNum,
                                           double subtleFloorFailFactor,
                                           double floorFactorAdd,
                                           PriceCallback floorPriceCorridor) {
        try {
            double lastEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastEcpm2 = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015().  lastEcpm=").append(lastEcpm2).append(", adUnit2LoadEcpm:").append(lastEcpm).append(", isLoadByRetryAttempt:").append(isLoadByRetryAttempt).append(", retryAttempt:").append(retryAttempt).append(",continueSuccessNum:").append(continueSuccessNum).append(",adUnitId:").append(adUnitId);
            }
            double newFactor = 0.0d;
            if (lastEcpm2 <= 0.0d) {
                if (lastEcpm > 0.0d) {
                    newFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultPriceFactor);
                    lastEcpm2 = lastEcpm;
                } else {
                    lastEcpm2 = 0.0d;
                }
            } else if (lastEcpm2 >= lastEcpm) {
                newFactor = AdScopeUtil.getFloorFactor2(adUnitId, high2PriceFactor);
            } else {
                newFactor = AdScopeUtil.getFloorFactor3(adUnitId, lowPriceFactor);
                lastEcpm2 = lastEcpm;
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   useEcpm:").append(lastEcpm2).append(", 当前系数:").append(newFactor);
            }
            double floorPrice = lastEcpm2 * newFactor;
            if (isLoadByRetryAttempt) {
                double subtleFloorFactor = AdScopeUtil.getFailFactor(adUnitId, subtleFloorFailFactor);
                // Same retry adjustment as the interstitial method; only the operand order
                // differs, which leaves the product unchanged.
                double floorPriceFactor = newFactor * Math.pow(subtleFloorFactor, (double) retryAttempt);
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   重试，一定是失败，retryAttempt:").append(retryAttempt).append(", failFactor:").append(subtleFloorFactor).append(", floorPriceFactor:").append(floorPriceFactor);
                }
                floorPrice = lastEcpm2 * floorPriceFactor;
            } else if (continueSuccessNum > 0) {
                int config_subtleFloor_continueSuccess = AdScopeUtil.getCount(adUnitId, subtleFloorContinueSuccessNum);
                double floorFactorAdd_f = AdScopeUtil.getFloorPriceAdd(adUnitId, floorFactorAdd);
                if (config_subtleFloor_continueSuccess > 0) {
                    // Same success bonus as the interstitial method, protected from a zero divisor
                    // by the positive count check above.
                    int multiple = Math.floorDiv(continueSuccessNum, config_subtleFloor_continueSuccess);
                    if (multiple > 0) {
                        floorPrice += ((double) multiple) * floorFactorAdd_f;
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   连续成功次数:").append(continueSuccessNum).append(", 配置连续次数:").append(config_subtleFloor_continueSuccess).append(", 配置的额外系数:").append(floorFactorAdd_f).append(", floorPriceFactor:").append(newFactor);
                }
            }
            if (floorPriceCorridor == null) {
                return;
            }
            if (floorPrice > 0.0d) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   设置地板价：").append(floorPrice);
                }
                floorPriceCorridor.onFloorPrice(0.0d, floorPrice);
            } else if (floorPrice == 0.0d) {
                floorPriceCorridor.onFloorCleared();
            } else if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   不设置地板价");
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder().append(logTag).append(" setRewardFloorPriceBy86015()   exception:").append(e.getMessage());
            }
        }
    }
}
