/*
 * Computes an interstitial or rewarded floor price from a base eCPM and a factor, adjusts it for
 * retries or for a run of successful displays, and reports the result through a PriceCallback.
 * Each method chooses between a configured base eCPM and the last eCPM stored for the priority
 * score and unit, then fetches the matching factor from AdScopeUtil, passing the caller's value as
 * the second argument. It then either decays the factor on a retry or adds a fixed step for each
 * full run of displays. A positive result is passed on, zero clears the floor, and anything else
 * is dropped.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class FloorPriceSetter4 {

    /**
     * 设置插屏地板价
     *
     * - 以 adUnit2 的 eCPM 或上次 eCPM 为基准，按是否展示过及两者高低选择系数。
     * - 重试时按失败系数降价；连续成功累计到 N 次时加上额外值。
     */
    public static void setInterFloor(
            String tag,                 // 日志标签
            String adUnitId,            // 当前广告位ID，用于读取系数配置及上次 eCPM
            boolean isRetry,            // 是否为重试请求
            int retryAttempt,           // 当前为第几次重试
            int adOnAdDisplayedCount,   // 连续成功次数（用于上调地板价）
            double floorFactor,         // 尚未展示过时的默认系数
            double factor1,             // 上次 eCPM 不低于 adUnit2 eCPM 时的默认系数
            double factor2,             // 上次 eCPM 低于 adUnit2 eCPM 时的默认系数
            int count,                  // 上调地板价所需的连续成功次数（默认值）
            double failFactor,          // 重试时每次失败的衰减系数（默认值）
            double floorPriceFactor,    // 每满 N 次连续成功增加的额外值（默认值）
            PriceCallback callback      // 回调
    ) {
        // 读取 adUnit2 的 eCPM 与该广告位上次的 eCPM
        double abeachPrice = ConfigManager.getInstance().getInterEcpmValue();
        // The key joins the priority score and the unit id with no separator, so score 3 and unit
        // abc give 3abc; AdFloorStats keys this store by the score alone.
        double newPrice = AdConfigStore.getInterLastEcpm(
                ConfigManager.getInstance().getPriorityScore() + adUnitId
        );
        
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(tag)
                    .append(" setInterFloorPriceBy86014().  lastEcpm=").append(newPrice)
                    .append(", adUnit2LoadEcpm:").append(abeachPrice);
        }

        // The three branches below set both values. Equal prices take the middle branch, so a last
        // eCPM of 2.0 against a base of 2.0 uses the last eCPM with the factor1 lookup.
        double useEcpm;
        double useFactor;

        // 选择使用的 eCPM 及系数
        if (!AdConfigStore.isInterShownSince(String.valueOf(ConfigManager.getInstance().getPriorityScore()))) {
            // 尚未展示过：使用 adUnit2 eCPM
            useEcpm = abeachPrice;
            // On the first-time path for the priority score, the configured base is used no matter
            // how the stored last eCPM compares.
            useFactor = AdScopeUtil.getFloorFactor(adUnitId, floorFactor);
        } else if (newPrice >= abeachPrice) {
            // 上次 eCPM 不低于 adUnit2 eCPM：改用上次 eCPM
            useEcpm = newPrice;
            useFactor = AdScopeUtil.getFloorFactor2(adUnitId, factor1);
        } else {
            // 上次 eCPM 较低：仍用 adUnit2 eCPM
            useEcpm = abeachPrice;
            useFactor = AdScopeUtil.getFloorFactor3(adUnitId, factor2);
        }
        
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(tag).append(" setInterFloorPriceBy86014() ").append("  useEcpm:").append(useEcpm)
                .append(", 当前系数:").append(useFactor);
        }
        // 计算初始地板价 = 基准 eCPM * 系数
        double floorPrice = useEcpm * useFactor;

        // Adjustments run only with a positive base. With a base of 0 the floor stays 0 times the
        // factor, which for a finite factor is 0 and clears the floor below.
        if (useEcpm > 0) {
            // 动态调整（降价/加价）
            if (isRetry) {// 重试
                // 重试时：系数乘以失败系数的 retryAttempt 次幂
                double decayBase = AdScopeUtil.getFailFactor(adUnitId, failFactor);
                // Exponential decay: factor 0.9, decay base 0.8 and retryAttempt 2 give 0.9 * 0.64
                // = 0.576, so a base of 5.0 yields 2.88; retryAttempt 0 leaves the factor
                // unchanged.
                useFactor = useFactor * (Math.pow(decayBase, retryAttempt));
                floorPrice = useEcpm * useFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setInterFloorPriceBy86014() ").append("  重试，一定是失败，retryAttempt:").append(retryAttempt)
                        .append(", failFactor:").append(decayBase)
                        .append(", floorPriceFactor:").append(useFactor);
                }
            } else { // 非重试：每满 N 次连续成功，地板价加上额外值
                // The success bonus applies only on non-retry calls and only when at least one
                // display is counted.
                if (adOnAdDisplayedCount > 0) {
                    int n =
                            AdScopeUtil.getCount(adUnitId, count);
                    double add =
                            AdScopeUtil.getFloorPriceAdd(adUnitId, floorPriceFactor);
                    // A run length of zero or less skips the bonus, which also keeps floorDiv from
                    // dividing by zero.
                    if (n > 0) {
                        // Only full runs count: 7 displays with n of 3 give 2 increments, so an
                        // add of 0.5 raises the floor by 1.0; 2 displays give 0 increments and no
                        // change.
                        int increments = Math.floorDiv(adOnAdDisplayedCount, n);
                        if (increments > 0) {
                            // The bonus is added to the price, not folded into useFactor, so
                            // useFactor keeps its pre-bonus value.
                            floorPrice = floorPrice + add * increments;
                        }
                    }
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append(tag)
                            .append(" setInterFloorPriceBy86014() ")
                            .append("  连续成功次数:").append(adOnAdDisplayedCount)
                            .append(", 配置连续次数:").append(n)
                            .append(", 配置的额外值:").append(add)
                            .append(", floorPriceFactor:").append(useFactor);
                    }
                }
            }
        }

        // With a null callback the price is computed and then discarded.
        if (callback != null) {
            if (floorPrice > 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setInterFloorPriceBy86014() ")
                        .append("  设置地板价：").append(useEcpm * useFactor);
                }
                // A positive floor goes to onFloorPrice with 0 as the first argument. A negative
                // or NaN result fails both tests and reaches the last branch, so the callback is
                // not called.
                callback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0.0) {
                // Exactly 0.0 clears any floor rather than setting one.
                callback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setInterFloorPriceBy86014() ")
                        .append("  不设置地板价");
                }
            }
        }
    }

    /**
     * 设置激励地板价，规则与插屏一致
     */
    public static void setRewardFloorPrice(
            String tag,
            String adUnitId,
            boolean isRetry,
            int retryAttempt,
            int adOnAdDisplayedCount,
            double floorFactor,
            double factor1,
            double factor2,
            int count,
            double failFactor,
            double floorPriceFactor,
            PriceCallback callback
    ) {
        // The base comes from getInterEcpmMin and lastEcpm from the reward store. The adjustment
        // and callback rules match setInterFloor.
        double abeachPrice = ConfigManager.getInstance().getInterEcpmMin();
        // Same key form as the interstitial lookup, score followed by unit id, but read from the
        // reward store.
        double newPrice = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId);
        
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(tag)
                    .append(" setRewardFloorPriceBy86014().  lastEcpm=").append(newPrice)
                    .append(", adUnit2LoadEcpm").append(abeachPrice);
        }

        double useEcpm;
        double useFactor;
        // The first-time check uses the reward shown flag for the current priority score, not the
        // interstitial flag.
        if (!AdConfigStore.isRewardShownSince(String.valueOf(ConfigManager.getInstance().getPriorityScore()))) {
            useEcpm = abeachPrice;
            useFactor = AdScopeUtil.getFloorFactor(adUnitId, floorFactor);
        } else if (newPrice >= abeachPrice) {
            useEcpm = newPrice;
            useFactor = AdScopeUtil.getFloorFactor2(adUnitId, factor1);
        } else {
            useEcpm = abeachPrice;
            useFactor = AdScopeUtil.getFloorFactor3(adUnitId, factor2);
        }
        
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(tag).append(" setRewardFloorPriceBy86014() ").append("  useEcpm:").append(useEcpm)
                .append(", 当前系数:").append(useFactor);
        }

        double floorPrice = useEcpm * useFactor;

        if (useEcpm > 0) {
            if (isRetry) {
                double decayBase = AdScopeUtil.getFailFactor(adUnitId, failFactor);
                useFactor = useFactor * (Math.pow(decayBase, retryAttempt));
                floorPrice = useEcpm * useFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setRewardFloorPriceBy86014() ").append("  重试，一定是失败，retryAttempt:").append(retryAttempt)
                        .append(", failFactor:").append(decayBase)
                        .append(", floorPriceFactor:").append(useFactor);
                }
            } else {
                if (adOnAdDisplayedCount > 0) {
                    int n =
                            AdScopeUtil.getCount(adUnitId, count);
                    double add =
                            AdScopeUtil.getFloorPriceAdd(adUnitId, floorPriceFactor);
                    if (n > 0) {
                        int increments = Math.floorDiv(adOnAdDisplayedCount, n);
                        if (increments > 0) {
                            floorPrice = floorPrice + add * increments;
                        }
                    }
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append(tag)
                            .append(" setRewardFloorPriceBy86014() ")
                            .append("  连续成功次数:").append(adOnAdDisplayedCount)
                            .append(", 配置连续次数:").append(n)
                            .append(", 配置的额外值:").append(add)
                            .append(", floorPriceFactor:").append(useFactor);
                    }
                }
            }
        }

        if (callback != null) {
            if (floorPrice > 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setRewardFloorPriceBy86014() ")
                        .append("  设置地板价：").append(useEcpm * useFactor);
                }
                callback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0.0) {
                callback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(tag)
                        .append(" setRewardFloorPriceBy86014() ")
                        .append("  不设置地板价");
                }
            }
        }
    }
}
