/*
 * Computes a bid floor for interstitial and reward ad loads and hands it to a PriceCallback. Each
 * method takes a base eCPM from the last shown eCPM in AdConfigStore or the configured eCPM from
 * ConfigManager, and picks a per-unit multiplier from AdScopeUtil according to how the two
 * compare. On retry loads the multiplier is lowered by a power of the fail factor; otherwise it is
 * raised by a step bonus after consecutive successes. The two methods differ only in which stored
 * and configured values they read.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

/**
 * Insert + Reward获取竞价前设置底板价
 */
public class FloorPriceBy85014 {

    /**
     * Every input is read fresh from ConfigManager and AdConfigStore at call time. The retry and
     * success adjustments never both apply: when isLoadByRetryAttempt is true,
     * continuousSuccessNum is ignored.
     */
    public static void setInterFloorPrice(final String TAG,
                                 final String unitID,
                                 final boolean isLoadByRetryAttempt,
                                 final int userLastEcpmRetryAttempt,
                                 final int continuousSuccessNum,
                                 final double baseFloorPriceFactor,
                                 final double floorPriceFactor2,
                                 final double floorPriceFactor3,
                                 final int defaultContinueOfSuccessCountControl,
                                 final double defaultFailFactor,
                                 final double defaultEcpmFloorValueFactor,
                                 final PriceCallback priceCallback) {
        /*-------set最后一次展示的Ecpm底板价 Start-------*/
        final double floorEnabledEcpmType1OrEnabledEcpmType2 = ConfigManager.getInstance().getInterEcpmValue();
        // The last shown interstitial eCPM is looked up by the priority score in string form; a
        // value of zero or below counts as nothing shown yet.
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (AdFlags.adEnabled) {
            new StringBuilder().append(TAG).append(" setInterFloorPriceBy85014().  lastEcpm=").append(lastShowEcpm)
                    .append(", adUnit2LoadEcpm:").append(floorEnabledEcpmType1OrEnabledEcpmType2);
        }
        // Both start at zero, so when no branch below assigns them (nothing shown and no positive
        // configured eCPM), the callback ends up clearing the floor.
        double resultEcpm = 0f;
        double floorPriceFactor = 0f;
        // There are three cases, comparing the last shown eCPM L with the configured eCPM C. If L
        // <= 0, C is used with the base factor, but only when C > 0. If L >= C, L is used with
        // factor 2. Otherwise (0 < L < C), C is used with factor 3. Example: C = 2.0 and L = 3.0
        // take the second branch with resultEcpm 3.0.
        if (lastShowEcpm <= 0) {
            //从没展示过广告
            if (floorEnabledEcpmType1OrEnabledEcpmType2 > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(unitID, baseFloorPriceFactor);
                resultEcpm = floorEnabledEcpmType1OrEnabledEcpmType2;
            }
        } else if (lastShowEcpm >= floorEnabledEcpmType1OrEnabledEcpmType2) {
            //上次展示广告成功过
            floorPriceFactor = AdScopeUtil.getFloorFactor2(unitID, floorPriceFactor2);
            resultEcpm = lastShowEcpm;
        } else {
            //上次展示广告成功过
            floorPriceFactor = AdScopeUtil.getFloorFactor3(unitID, floorPriceFactor3);
            // Together with the branch above, resultEcpm equals max(L, C) whenever L > 0; only the
            // multiplier differs between the two branches.
            resultEcpm = floorEnabledEcpmType1OrEnabledEcpmType2;
        }
        /*--------set最后一次展示的Ecpm底板价 End--------*/
        if (AdFlags.adEnabled) {
            new StringBuilder().append(TAG).append(" setInterFloorPriceBy85014()   useEcpm:").append(resultEcpm)
                    .append(", 当前系数:").append(floorPriceFactor);
        }
        // Adjustments apply only when there is a positive base; with resultEcpm 0 the callback
        // clears the floor.
        if (resultEcpm > 0) {
            if (isLoadByRetryAttempt) {
                // 3.1  重试加载广告 属于失败(请求不到广告), 进行失败系数处理  (失败必定要降低底板价)
                double failFactorTemp = AdScopeUtil.getFailFactor(unitID, defaultFailFactor);
                // 失败需要连续降 ( * failFactor的userLastEcpmRetryAttempt次幂)
                double factorPow = Math.pow(failFactorTemp, userLastEcpmRetryAttempt);
                // Each retry attempt multiplies the factor once more by the fail factor. Example:
                // factor 0.8, fail factor 0.9 and attempt 2 give 0.8 × 0.81 = 0.648, so a base of
                // 3.0 yields a floor of 1.944. Attempt 0 leaves the factor unchanged. A fail
                // factor of 0 with a positive attempt count drives the factor to 0, which clears
                // the floor.
                floorPriceFactor = floorPriceFactor * factorPow;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(TAG)
                            .append(" setInterFloorPriceBy85014()   重试，一定是失败，retryAttempt:")
                            .append(userLastEcpmRetryAttempt).append(", failFactor:").append(failFactorTemp)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            } else {
                //3.2  连续成功x次, 再多加y个系数
                if (continuousSuccessNum > 0) {
                    int countControl = AdScopeUtil.getCount(unitID, defaultContinueOfSuccessCountControl);
                    double ecpmFloorValueFactor = AdScopeUtil.getFloorFactorAdd(unitID, defaultEcpmFloorValueFactor);
                    // The countControl > 0 guard keeps floorDiv from throwing on a zero divisor; a
                    // zero or negative count disables the bonus.
                    if (countControl > 0) {
                        int continuousSuccessNumCount = Math.floorDiv(continuousSuccessNum, countControl);
                        if (continuousSuccessNumCount > 0) {
                            // The bonus is added once per full block of countControl successes,
                            // and any remainder is dropped. Example: 5 successes, countControl 2
                            // and extra 0.1 give 2 blocks and add 0.2, so factor 0.8 becomes 1.0.
                            floorPriceFactor += (ecpmFloorValueFactor * continuousSuccessNumCount);
                        }
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append(TAG)
                                .append(" setInterFloorPriceBy85014()   连续成功次数:").append(continuousSuccessNum)
                                .append(", 配置连续次数:").append(countControl)
                                .append(", 配置的额外系数:").append(ecpmFloorValueFactor)
                                .append(", floorPriceFactor:").append(floorPriceFactor);
                    }
                }
            }
        }
        //调用设置底板价回调
        if (priceCallback != null) {
            // A positive base and a positive factor send their product with a first argument of 0.
            // A zero base or a zero factor clears the floor. A negative factor with a positive
            // base reaches neither branch, so no callback fires.
            if (resultEcpm > 0 && floorPriceFactor > 0) {
                //设置底板价
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(TAG).append(" setInterFloorPriceBy85014()   设置地板价：")
                            .append(resultEcpm * floorPriceFactor);
                }
                priceCallback.onFloorPrice(0, resultEcpm * floorPriceFactor);
            } else if (resultEcpm == 0 || floorPriceFactor == 0) {
                //底板价为0  清空底板价
                priceCallback.onFloorCleared();
            } else {
            }
        }
    }

    /**
     * Insert + Reward获取竞价前设置底板价
     */

    public static void setRewardFloorPrice(final String TAG,
                                           final String unitID,
                                           final boolean isLoadByRetryAttempt,
                                           final int userLastEcpmRetryAttempt,
                                           final int continuousSuccessNum,
                                           final double baseFloorPriceFactor,
                                           final double floorPriceFactor2,
                                           final double floorPriceFactor3,
                                           final int defaultContinueOfSuccessCountControl,
                                           final double defaultFailFactor,
                                           final double defaultEcpmFloorValueFactor,
                                           final PriceCallback priceCallback) {
        /*-------set最后一次展示的Ecpm底板价 Start-------*/
        final double floorEnabledEcpmType1OrEnabledEcpmType2 = ConfigManager.getInstance().getInterEcpmMin();
        // This follows the same flow as the interstitial method, but uses the reward last shown
        // eCPM and ConfigManager.getInterEcpmMin as the configured value.
        double lastShowEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        if (AdFlags.adEnabled) {
            new StringBuilder().append(TAG).append(" setRewardFloorPriceBy85014().  lastEcpm=").append(lastShowEcpm)
                    .append(", adUnit2LoadEcpm").append(floorEnabledEcpmType1OrEnabledEcpmType2);
        }
        double resultEcpm = 0f;
        double floorPriceFactor = 0f;
        // The same three-way choice applies: L <= 0 takes the configured value with the base
        // factor only when it is positive; L >= configured takes L with factor 2; anything in
        // between takes the configured value with factor 3.
        if (lastShowEcpm <= 0) {
            //从没展示过广告
            if (floorEnabledEcpmType1OrEnabledEcpmType2 > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(unitID, baseFloorPriceFactor);
                resultEcpm = floorEnabledEcpmType1OrEnabledEcpmType2;
            }
        } else if (lastShowEcpm >= floorEnabledEcpmType1OrEnabledEcpmType2) {
            //上次展示广告成功过
            floorPriceFactor = AdScopeUtil.getFloorFactor2(unitID, floorPriceFactor2);
            resultEcpm = lastShowEcpm;
        } else {
            //上次展示广告成功过
            floorPriceFactor = AdScopeUtil.getFloorFactor3(unitID, floorPriceFactor3);
            resultEcpm = floorEnabledEcpmType1OrEnabledEcpmType2;
        }
        /*--------set最后一次展示的Ecpm底板价 End--------*/
        if (AdFlags.adEnabled) {
            new StringBuilder().append(TAG).append(" setRewardFloorPriceBy85014()   useEcpm:").append(resultEcpm)
                    .append(", 当前系数:").append(floorPriceFactor);
        }
        if (resultEcpm > 0) {
            if (isLoadByRetryAttempt) {
                // 3.1  重试加载广告 属于失败(请求不到广告), 进行失败系数处理  (失败必定要降低底板价)
                double failFactorTemp = AdScopeUtil.getFailFactor(unitID, defaultFailFactor);
                // 失败需要连续降 ( * failFactor的userLastEcpmRetryAttempt次幂)
                double factorPow = Math.pow(failFactorTemp, userLastEcpmRetryAttempt);
                // Retry loads shrink the factor by the fail factor raised to the attempt count,
                // e.g. 1.0 × 0.9² = 0.81.
                floorPriceFactor = floorPriceFactor * factorPow;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(TAG)
                            .append(" setRewardFloorPriceBy85014()   重试，一定是失败，retryAttempt:")
                            .append(userLastEcpmRetryAttempt).append(", failFactor:").append(failFactorTemp)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            } else {
                //3.2  连续成功x次, 再多加y个系数
                if (continuousSuccessNum > 0) {
                    int countControl = AdScopeUtil.getCount(unitID, defaultContinueOfSuccessCountControl);
                    double ecpmFloorValueFactor = AdScopeUtil.getFloorFactorAdd(unitID, defaultEcpmFloorValueFactor);
                    if (countControl > 0) {
                        // Only whole blocks count: 3 successes with countControl 4 give 0 blocks
                        // and no bonus.
                        int continuousSuccessNumCount = Math.floorDiv(continuousSuccessNum, countControl);
                        if (continuousSuccessNumCount > 0) {
                            floorPriceFactor += (ecpmFloorValueFactor * continuousSuccessNumCount);
                        }
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append(TAG)
                                .append(" setRewardFloorPriceBy85014()   连续成功次数:").append(continuousSuccessNum)
                                .append(", 配置连续次数:").append(countControl)
                                .append(", 配置的额外系数:").append(ecpmFloorValueFactor)
                                .append(", floorPriceFactor:").append(floorPriceFactor);
                    }
                }
            }
        }
        //调用设置底板价回调
        if (priceCallback != null) {
            // A zero base or zero factor clears the reward floor; a negative factor with a
            // positive base makes no callback call.
            if (resultEcpm > 0 && floorPriceFactor > 0) {
                //设置底板价
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(TAG).append(" setRewardFloorPriceBy85014()   设置地板价：")
                            .append(resultEcpm * floorPriceFactor);
                }
                priceCallback.onFloorPrice(0, resultEcpm * floorPriceFactor);
            } else if (resultEcpm == 0 || floorPriceFactor == 0) {
                //底板价为0  清空底板价
                priceCallback.onFloorCleared();
            } else {
            }
        }
    }
}
