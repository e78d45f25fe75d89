/*
 * Computes floor prices for reward and interstitial ad loads and hands each result to a
 * PriceCallback. A positive result goes through onFloorPrice with 0 as the first argument, and an
 * exact 0 goes through onFloorCleared. Each method picks a base ecpm, usually the last stored ecpm
 * for the current priority-score key from AdConfigStore or ConfigManager. When none is stored it
 * falls back to a dictionary or install-hour price, or to one of the two static base fields. The
 * base is then scaled by per-unit factors from AdScopeUtil or CorridorConfig, and often by a
 * failure factor or a success bonus. Blocks guarded by AdFlags.adEnabled only build diagnostic
 * text and never change the price.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ad.config.AbTestEcpmConfigB;
import ad.config.EcpmRangeConfig;
import ad.config.EcpmThresholdConfig;
import ad.config.ExtraAbtestParser;
import ad.config.ExtraEcpmThresholdHelper;
import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.LocalTimeRangeUtil;
import com.zaldetec.juggle.common.utils.MultiLocalTimeRangeUtil;

/**
 * Every member is static and the class holds no instance state, so callers use it directly. The
 * only mutable state it owns is the two base fields below; everything else is read from outside
 * stores on each call. Only the static synchronized methods share the class monitor, so
 * unsynchronized methods can run at the same time as them and as each other.
 */
public class AdPriceCorridor {

    /**
     * Fallback interstitial base ecpm, used by the insert and inter methods when the stored
     * interstitial ecpm is not positive. No method in this class assigns it, so it stays 0.0 until
     * outside code sets it. With a base of 0.0, most methods that fall back to it clear the floor.
     * It is a plain static double, and the unsynchronized methods read it without a lock.
     */
    public static double insertAdUnit2Ecpm;

    /**
     * Fallback reward base ecpm, used the same way by the reward methods when the stored reward
     * ecpm is not positive. No method in this class assigns it, so it stays 0.0 until outside code
     * sets it. Methods that fall back to it with a value of 0 mostly clear the floor;
     * setRewardPriceByEcpmTier instead sends nothing.
     */
    public static double rewardAdUnit2Ecpm;

    /**
     * Reward floor built from base times factor, then either a failure multiplier on retry loads
     * or a flat bonus after consecutive successes. The base is the stored reward ecpm, raised to
     * getInterEcpmMin when that is higher. Example: stored 2.0, getInterEcpmMin 3.0, factor 0.8. A
     * retry with continueFailNum 2 and fail factor 0.9 gives 3.0 × 0.8 × 0.81 = 1.944. A non-retry
     * load whose success lookup returns 0.5 gives 3.0 × 0.8 + 0.5 = 2.9.
     */
    public static void setRewardPriceWithRetryFactors(String adUnitId, boolean isLoadByRetryAttempt,
                                                      double noLastEcpmDefaultFactor, double defaultFactor,
                                                      int continueFailNum, double defFailFactor,
                                                      int continueSuccessNum, int defSuccessCount,
                                                      double defSuccessAddFactor,
                                                      PriceCallback srCallback) {
        // The stored ecpm is keyed by the priority score rendered as a string, so a different
        // score reads a different bucket.
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                    .append(",noLastEcpmDefaultFactor: ").append(noLastEcpmDefaultFactor)
                    .append(",defaultFactor:").append(defaultFactor)
                    .append(",continueFailNum:").append(continueFailNum)
                    .append(",defFailFactor: ").append(defFailFactor)
                    .append(",continueSuccessNum : ").append(continueSuccessNum)
                    .append(",defSuccessCount:").append(defSuccessCount)
                    .append(",defSuccessAddPrice:").append(defSuccessAddFactor);
        }
        // -1 is only a starting value; every branch below assigns the factor before it is used, so
        // -1 never reaches the final multiply.
        double floorPriceFactor = -1;
        // A stored ecpm leads to the getFloorFactor2 lookup with defaultFactor. Without one, the
        // code uses getFloorFactor with noLastEcpmDefaultFactor instead.
        if (lastEcpm > 0) {
            //使用ecpm * 系数
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }

            // The stored ecpm acts only as a lower bound: a higher getInterEcpmMin replaces it as
            // the base. For example, stored 1.2 with a load ecpm of 1.5 gives a base of 1.5, while
            // stored 2.0 with 1.5 keeps 2.0.
            if (adunit2LoadEcpm > lastEcpm) {
                lastEcpm = adunit2LoadEcpm;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
            }
            // 处理系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
            }
        }
        //之前无ecpm，则使用adunit2LoadEcpm * 系数，如果仍无ecpm，清空地板价
        else {
            // With nothing stored, the base is getInterEcpmMin alone, and the factor comes from
            // the lookup seeded with noLastEcpmDefaultFactor.
            lastEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(lastEcpm);
            }
            // The outer test covers only the stored value; this one checks the fallback, since
            // getInterEcpmMin can itself be 0 or negative.
            if (lastEcpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, noLastEcpmDefaultFactor);

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
                }
            } else {
                // Neither source has a positive ecpm, so the base becomes 0 and the factor 1. That
                // makes finalFloor exactly 0, which clears the floor below rather than sending
                // nothing.
                lastEcpm = 0;
                floorPriceFactor = 1;
            }
        }
        // Flat amount added after the multiply. It stays 0 on retry loads, so the success bonus
        // and the failure multiplier never both apply in one call.
        double add = 0;
        //lastEcpm > 0，是动态地板价/ecpm，走系数
        if (lastEcpm > 0) {
            //重试load，额外乘以失败系数的连续失败次数次方
            if (isLoadByRetryAttempt) {
                if (continueFailNum > 0) {
                    // The fail factor is raised to the number of consecutive failures, so a factor
                    // below 1 shrinks the floor geometrically. For example, 0.9 with 3 failures
                    // gives 0.729.
                    double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, defFailFactor), continueFailNum);
                    // A non-positive power is ignored and leaves the factor unchanged. That
                    // happens with a zero factor, or a negative factor raised to an odd count,
                    // e.g. (-0.9)^3 = -0.729.
                    if (failFactor > 0) {
                        floorPriceFactor *= failFactor;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueFailNum)
                                    .append("load失败，需要额外*系数：")
                                    .append(failFactor);
                        }
                    }
                }
            }
            //非重试load，按连续成功次数额外叠加价格
            else {
                if (continueSuccessNum > 0) {
                    // The configured add amount is looked up first and passed into AdFailFactor
                    // together with the success count settings. AdFailFactor decides the final
                    // bonus.
                    double addFloor = AdScopeUtil.getFloorPriceAdd(adUnitId, defSuccessAddFactor);
                    double price = AdFailFactor.getSuccessAddPriceBy85012(adUnitId
                            , defSuccessCount
                            , continueSuccessNum
                            , addFloor);
                    // A bonus of 0 or below is dropped, so add stays 0 and the result is base ×
                    // factor only.
                    if (price > 0) {
                        add = price;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueSuccessNum)
                                    .append("load成功，需要额外叠加： ")
                                    .append(add);
                        }
                    }
                }
            }
        }

        //最终的地板价
        double finalFloor = lastEcpm;
        // A non-positive factor does not clear the floor here. finalFloor keeps the unscaled base,
        // plus any bonus; for example, base 2.0 with factor -1 and no bonus sends 2.0.
        if (lastEcpm > 0) {
            if (floorPriceFactor > 0) {
                finalFloor = lastEcpm * floorPriceFactor;
            }

            if (add > 0) {
                finalFloor = finalFloor + add;
            }
        }

        // Because the base was forced to 0 or a positive value above, finalFloor is 0 or positive.
        // The call therefore either sends a price or clears.
        if (srCallback != null) {
            if (finalFloor > 0) {
                srCallback.onFloorPrice(0, finalFloor);
            } else if (finalFloor == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }

    /**
     * Static synchronized, so it runs under the class lock shared with the other synchronized
     * methods. When a reward ecpm is stored, the floor is that ecpm times the CorridorConfig
     * factor. Otherwise the FloorPriceDict3 price for the unit is sent as an absolute price with
     * no factor. Example: stored 2.5 and factor 0.8 sends 2.0; nothing stored and a dictionary
     * value of 1.3 sends 1.3.
     */
    public static synchronized void setRewardFloorPriceByEcpm(String adUnitId, double floorPriceFactor, PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            // The parameter is overwritten by the looked-up factor; the caller's value is only the
            // lookup's second argument.
            floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
            if (srCallback != null) {
                // Factor above 0 sends, exactly 0 clears, and a negative factor sends nothing at
                // all.
                if (floorPriceFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                } else if (floorPriceFactor == 0) {
                    srCallback.onFloorCleared();
                }
            }
        } else {
            // A negative dictionary result matches neither check below, so no callback is made.
            double floorPrice = FloorPriceDict3.getAdUnitFloorPrice(adUnitId, -1);
            //无ecpm，使用字典配置的地板价
            if (srCallback != null) {
                if (floorPrice > 0) {
                    srCallback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Reward floor scaled by the 72005 fail factor, which is computed once from failCount and
     * continueFailNum before the base is chosen. The same multiplier applies to whichever base
     * wins. Example: stored 2.0, factor 0.9, fail factor 0.8 gives 1.44. With no stored ecpm and a
     * dictionary price of 1.5, it gives 1.2.
     */
    public static void setRewardPriceByFailCount(String adUnitId, int defFloorFactor,
                                                 int failCount, int continueFailNum,
                                                 PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
        if (lastEcpm > 0) {
            // defFloorFactor is an int, so only whole-number defaults reach the factor lookup.
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFloorFactor);
            if (srCallback != null) {
                // Only a positive fail factor is multiplied in; 0 or a negative value leaves base
                // × factor.
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            }
        } else {
            // The dictionary price is already absolute, so no floor factor is applied here, only
            // the fail factor.
            double floorPrice = FloorPriceDict3.getAdUnitFloorPrice(adUnitId, -1);
            //无ecpm，使用字典配置的地板价
            if (srCallback != null) {
                // A positive dictionary price is sent, scaled by the fail factor when that factor
                // is positive. Exactly 0 clears, and a negative price sends nothing.
                if (floorPrice > 0) {
                    if (failFactor > 0) {
                        srCallback.onFloorPrice(0, floorPrice * failFactor);
                    } else {
                        srCallback.onFloorPrice(0, floorPrice);
                    }
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * The base depends on whether a show is recorded under the current priority-score key. If
     * shown with a positive last ecpm, the floor is that ecpm times the CorridorConfig factor. If
     * shown without a positive ecpm, the value stays -1 and nothing is sent. If not shown, the
     * install-hour price from AdLevelResolver is sent as an absolute price.
     */
    public static synchronized void setRewardPriceAfterShow(String currencyId,
                                                            String adUnitId,
                                                            double defFloorPriceFactory,
                                                            PriceCallback srCallback) {
        // One key serves both the show check and the ecpm read, so both refer to the same
        // priority-score bucket.
        String scoreKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isRewardShownSince(scoreKey);
        double floorPriceEcpm = -1;
        if (hasShow) {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(scoreKey);
            // The CorridorConfig lookup runs only for a positive ecpm. For example, 3.0 × factor
            // 0.7 sends 2.1.
            if (lastEcpm > 0) {
                floorPriceEcpm = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
            }
        } else {
            // The install-hour price is sent as it is, with no factor. A negative result falls to
            // the branch below that sends nothing.
            floorPriceEcpm = AdLevelResolver.getPriceByInstallHour(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
            }
        }
        // Positive sends, exactly 0 clears, and -1 or any other negative value sends nothing.
        if (srCallback != null) {
            if (floorPriceEcpm > 0) {
                srCallback.onFloorPrice(0, floorPriceEcpm);
            } else if (floorPriceEcpm == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ")
                            .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }

    }

    /**
     * Runs the same steps as setRewardPriceAfterShow: a shown state with a positive ecpm gives
     * ecpm × CorridorConfig factor, and the not-shown case gives the AdLevelResolver install-hour
     * price. Show state and ecpm come from AdConfigStore.isRewardShownSince and getRewardLastEcpm,
     * the same reads the reward version makes. Example: shown with ecpm 4.0 and factor 0.5 sends
     * 2.0. Shown with ecpm 0 leaves -1 and sends nothing.
     */
    public static synchronized void setInterPriceAfterShow(String currencyId,
                                                           String adUnitId,
                                                           double defFloorPriceFactory,
                                                           PriceCallback srCallback) {
        String scoreKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isRewardShownSince(scoreKey);
        // -1 stays when the shown state has no positive ecpm, which leads to the no-send branch.
        double floorPriceEcpm = -1;
        if (hasShow) {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(scoreKey);
            if (lastEcpm > 0) {
                // The factor lookup happens only inside the positive-ecpm branch, e.g. 4.0 × 0.5 =
                // 2.0.
                floorPriceEcpm = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
            }
        } else {
            // The not-shown case uses an absolute price from the install-hour lookup rather than a
            // scaled ecpm.
            floorPriceEcpm = AdLevelResolver.getPriceByInstallHour(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getRewardReqState());
            }
        }
        // Same three-way outcome as the reward version: positive sends, 0 clears, negative sends
        // nothing.
        if (srCallback != null) {
            if (floorPriceEcpm > 0) {
                srCallback.onFloorPrice(0, floorPriceEcpm);
            } else if (floorPriceEcpm == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ")
                            .append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        }
    }

    /**
     * Reward floor that multiplies a 72005 fail factor into either base. With a stored ecpm, the
     * base is that ecpm × AdScopeUtil.getFloorFactor. Without one, it is the AdFloorPrice3 verbose
     * price, used as an absolute price. Example: stored 5.0, factor 0.6, fail factor 0.9 sends
     * 2.7. Nothing stored with a price of 2.0 and the same fail factor sends 1.8.
     */
    public static void setRewardPriceByThresholdTier(String adUnitId,
                                                     double floorPriceFactor,
                                                     int defFailCount, int continueFailNum,
                                                     PriceCallback srCallback) {
        double tempLastVideoEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (tempLastVideoEcpm > 0) {
            new StringBuilder().append("78004 reward lastEcpm: ").append(tempLastVideoEcpm)
                    .append(", adUnitId: ").append(adUnitId)
                    .append(", getRewardEcpmThreshold: ").append(EcpmThresholdHelper.getRewardEcpmThreshold(-1));

            // The caller's floorPriceFactor is only the second argument of the per-unit lookup.
            double floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
            if (srCallback != null) {
                // A non-positive fail factor is skipped, so the plain ecpm × factor is sent.
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, tempLastVideoEcpm * floorPriceFactoryTemp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, tempLastVideoEcpm * floorPriceFactoryTemp);
                }
            }
        } else {
            // With nothing stored, the AdFloorPrice3 value is absolute. A negative result matches
            // neither check below and sends nothing.
            double floorPrice = AdFloorPrice3.getFloorPriceVerbose(adUnitId, -1);
            //无ecpm，使用字典配置的地板价
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
            if (srCallback != null) {
                if (floorPrice > 0) {
                    if (failFactor > 0) {
                        srCallback.onFloorPrice(0, floorPrice * failFactor);
                    } else {
                        srCallback.onFloorPrice(0, floorPrice);
                    }
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Reward floor equal to base × CorridorConfig factor, with no fail factor. The base is the
     * stored reward ecpm, or rewardAdUnit2Ecpm when that is not positive. It sends when both
     * values are positive and clears when either is exactly 0. Example: a base of 0 clears even
     * with factor 1.2; base 2.0 with a negative factor sends nothing.
     */
    public static void setRewardPriceByBaseEcpm(String bidCodeId,
                                                double floorPriceFactor,
                                                PriceCallback srCallback){
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        // Any non-positive stored value is replaced by the shared reward base field.
        if (lastEcpm<=0){
            lastEcpm = rewardAdUnit2Ecpm;
        }
        floorPriceFactor = CorridorConfig.getFloorFactor(bidCodeId, floorPriceFactor);
        if (srCallback != null) {
            // The positive-both test comes first, so the clear test is reached only when at least
            // one value is 0 or below. A negative value alongside a 0 still clears.
            if (lastEcpm > 0&&floorPriceFactor>0) {
                srCallback.onFloorPrice(0,lastEcpm*floorPriceFactor);
            } else if (lastEcpm == 0||floorPriceFactor==0) {
                srCallback.onFloorCleared();
            }
        }

    }


    /**
     * Like setRewardPriceByBaseEcpm, but the factor comes from AdScopeUtil.getFloorFactor and a
     * positive 72005 fail factor is multiplied in. Example: base 3.0, factor 0.8, fail factor 0.5
     * sends 1.2. A fail factor of 0 sends 2.4 instead.
     */
    public static void setRewardPriceByBaseFactor(String bidCodeId,
                                                  double floorPriceFactor,
                                                  int defFailCount,int continueFailNum,PriceCallback srCallback){
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm<=0){
            lastEcpm = rewardAdUnit2Ecpm;
        }
        // With a null callback the method returns without any factor lookup.
        if (srCallback != null) {
            double priceFactor = AdScopeUtil.getFloorFactor(bidCodeId, floorPriceFactor);
            if (lastEcpm > 0&&priceFactor>0) {
                // The fail factor is fetched only once a price is going to be sent.
                double failFactor = AdFailFactor.getFailFactorBy72005(bidCodeId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor);
                }
            } else if (priceFactor==0||lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }


    /**
     * Picks the reward floor factor by comparing the stored ecpm with
     * EcpmThresholdConfig.rewardEcpmThreshold. Strictly below the threshold, it uses
     * getFloorFactor2 with fixFloorPriceFactor; at or above, it uses getFloorFactor with
     * floorPriceFactor. Example: threshold 5.0 and stored 3.0 take the getFloorFactor2 path, while
     * stored 5.0 takes the standard one. The base fallback, 72005 fail factor and send or clear
     * rules then match setRewardPriceByBaseFactor.
     */
    public static void setRewardPriceCorridorsByExtra(String adUnitId,
                                                      double floorPriceFactor,
                                                      double fixFloorPriceFactor,
                                                      int defFailCount, int continueFailNum,
                                                      PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setRewardPriceCorridorsBy78008Extra82103()")
                    .append("   lastEcpm:").append(lastEcpm).append(", adUnitId: ").append(adUnitId).append(",sIsEcpmThreshold").append(EcpmThresholdConfig.rewardEcpmThreshold);
        }
        // Every branch below overwrites this 0 before it is read.
        double floorPriceFactoryTemp = 0L;
        if (lastEcpm > 0) {
            // The comparison is strict, so an ecpm exactly at the threshold gets the standard
            // factor.
            if (lastEcpm < EcpmThresholdConfig.rewardEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor2(adUnitId, fixFloorPriceFactor);
            } else {
                // 使用原配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
            }
        } else {
            // 使用原配置系数
            floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
        }
        //无lastEcpm时，使用rewardAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // The factor was chosen from the stored ecpm before this substitution. A fallback base
            // is therefore always paired with the standard factor, never the below-threshold one.
            lastEcpm = rewardAdUnit2Ecpm;
        }

        if (srCallback != null) {
            if (lastEcpm > 0&&floorPriceFactoryTemp>0) {
                // The fail factor is fetched only when a price will be sent. For example, 2.0 ×
                // 0.7 × 0.9 = 1.26.
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp);
                }
            } else if (floorPriceFactoryTemp==0||lastEcpm == 0) {
                // Reached when the factor or base is exactly 0, e.g. a 0 fallback base with no
                // stored ecpm.
                srCallback.onFloorCleared();
            }
        }

    }

    /**
     * Same threshold scheme with AbTestEcpmConfigB.rewardEcpmThreshold. The stored ecpm is read
     * with getRewardEcpmForUnit, keyed by both the priority score and this adUnitId.
     */
    public static void setRewardFloorPriceByThreshold(String adUnitId, double floorPriceFactory, double defFloorPriceFactor,
                                                      int failCount, int continueFailNum,
                                                      PriceCallback srCallback) {
        // This ecpm is keyed by both the score and the ad unit, so two units under the same score
        // can have different bases. Whether a value is stored is also decided per unit.
        double lastEcpm = ConfigManager.getRewardEcpmForUnit(String.valueOf(ConfigManager.getInstance().getPriorityScore()), adUnitId);
        // This initial 1 is overwritten on every branch below.
        double floorPriceFactory_temp = 1L;
        if (lastEcpm > 0) {
            // Stored values strictly below AbTestEcpmConfigB.rewardEcpmThreshold use the
            // getFloorFactor2 lookup with defFloorPriceFactor. For example, threshold 4.0 with
            // stored 3.0 takes that path.
            if (lastEcpm < AbTestEcpmConfigB.rewardEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, defFloorPriceFactor);
            } else {
                // 使用原配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            }
        } else {
            // 使用原配置系数
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        }

        //无lastEcpm时，使用rewardAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // The shared reward base replaces a missing per-unit value. The standard factor chosen
            // above goes with it.
            lastEcpm = rewardAdUnit2Ecpm;
        }

        if (srCallback != null) {
            if (lastEcpm > 0 && floorPriceFactory_temp>0) {
                // Fail factor from failCount and continueFailNum; it multiplies in only when
                // positive.
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("设置地板价: ").append(lastEcpm * floorPriceFactory_temp * failFactor)
                                .append(", lastEcpm: ").append(lastEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                                .append(", failFactor:").append(failFactor)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    // Example: 2.0 × 0.9 × 0.8 = 1.44.
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("设置地板价: ").append(lastEcpm * floorPriceFactory_temp)
                                .append(", lastEcpm: ").append(lastEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                                .append(", failFactor:").append(failFactor)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    // The fail factor is 0 or negative, so only base × factor is sent.
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp==0||lastEcpm == 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("清空地板价")
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
                // Clears when the factor or the base is exactly 0. A negative value paired with a
                // positive one sends nothing.
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Same two-factor threshold scheme as setRewardFloorPriceByThreshold with
     * AbTestEcpmConfigB.rewardEcpmThreshold. The difference is that the base is the score-wide
     * reward ecpm from AdConfigStore, not a per-unit value. Example: threshold 4.0 with stored 2.5
     * uses getFloorFactor2 with defFloorPriceFactor. Stored 0 uses rewardAdUnit2Ecpm with
     * getFloorFactor and floorPriceFactory.
     */
    public static void setRewardFloorPriceByFactor(String adUnitId, double floorPriceFactory, double defFloorPriceFactor,
                                                   int failCount, int continueFailNum,
                                                   PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactory_temp = 1L;
        if (lastEcpm > 0) {
            // Strictly below the threshold takes the second factor lookup; an equal value takes
            // the first.
            if (lastEcpm < AbTestEcpmConfigB.rewardEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, defFloorPriceFactor);
            } else {
                // 使用原配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            }
        } else {
            // 使用原配置系数
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        }

        //无lastEcpm时，使用rewardAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // Substituted after the factor choice, so the fallback base always goes with the
            // standard factor.
            lastEcpm = rewardAdUnit2Ecpm;
        }

        if (srCallback != null) {
            // Requires a positive base and factor; the fail factor is fetched only on this path.
            if (lastEcpm > 0 && floorPriceFactory_temp>0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp==0||lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward retry floor with three factor sources. No stored ecpm gives getInterEcpmMin ×
     * getFloorFactor(defaultFactor). A stored ecpm uses getFloorFactor2(noLastEcpmDefaultFactor),
     * switching to getFloorFactor3(userAdunit2LoadEcpmDefFactor) and the getInterEcpmMin base when
     * that is higher. On retry loads a positive price is then multiplied by the fail factor to the
     * power retryAttempt. Example: stored 4.0, getInterEcpmMin 6.0, factor3 0.7 gives 4.2; two
     * retries at 0.9 give 3.402.
     */
    public static void setRewardRetryPriceByLoad(String adUnitId,
                                                 double defaultFactor,
                                                 double noLastEcpmDefaultFactor,
                                                 double userAdunit2LoadEcpmDefFactor,
                                                 double useLastEcpmDefaultFactor,
                                                 boolean isLoadByRetryAttempt, int retryAttempt,
                                                 PriceCallback srCallback) {
        // Any exception from the lookups or the callback is caught here. The caller gets no
        // signal, and no further callback is made after the throw.
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId : ").append(adUnitId)
                        .append(",lastEcpm:").append(lastEcpm)
                        .append(",adUnit2LoadEcpm:").append(adunit2LoadEcpm)
                        .append(",noLastEcpmDefFactor:").append(defaultFactor)
                        .append(",useLastEcpmDefFactor:").append(noLastEcpmDefaultFactor)
                        .append(",userAdUnit2LoadEcpmDefFactor:").append(userAdunit2LoadEcpmDefFactor)
                        .append(",failDefFactor: ").append(useLastEcpmDefaultFactor)
                        .append(",retryAttempt : ").append(retryAttempt);
            }
            // -1 survives when nothing is stored and getInterEcpmMin is not positive, which leads
            // to the branch that sends nothing.
            double floorPrice = -1L;
            // 之前没ecpm，以adunit2LoadEcpm * 系数计算，如果adunit2LoadEcpm <= 0 不设置地板价
            if (lastEcpm <= 0) {
                if (adunit2LoadEcpm > 0) {
                    double tempFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",* 系数").append(tempFactor);
                    }
                    // Example: getInterEcpmMin 2.0 with factor 0.5 gives 1.0.
                    floorPrice = tempFactor * adunit2LoadEcpm;
                }
            } else {
                // The stored-ecpm factor is fetched first and replaced only when the load ecpm is
                // higher.
                double factor = AdScopeUtil.getFloorFactor2(adUnitId, noLastEcpmDefaultFactor);
                // adUnit2LoadEcpm 更高时，以其为基准
                if (adunit2LoadEcpm > lastEcpm) {
                    factor = AdScopeUtil.getFloorFactor3(adUnitId, userAdunit2LoadEcpmDefFactor);
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",使用adunit2ecpm * 系数").append(factor);
                    }
                    // The base switches together with the factor, so a load-ecpm base is never
                    // paired with the stored-ecpm factor.
                    lastEcpm = adunit2LoadEcpm;
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",使用ecpm * 系数").append(factor);
                    }
                }
                // Example: stored 4.0, load ecpm 3.0, factor2 0.8 gives 3.2.
                floorPrice = lastEcpm * factor;
            }
            // 走补偿机制
            if (isLoadByRetryAttempt) {
                // A non-positive price is not compounded. Without this check, -1 times a negative
                // power, such as (-0.9)^1, would turn into a positive 0.9.
                if (floorPrice > 0) {
                    // retryAttempt of 0 or below leaves the price as computed; the lookup is
                    // skipped.
                    if (retryAttempt > 0) {
                        double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, useLastEcpmDefaultFactor), retryAttempt);
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId : ").append(adUnitId).append(",连续失败").append(retryAttempt).append("次，额外* 系数：").append(failFactor);
                        }
                        // Each retry multiplies the price once more: 4.2 × 0.9 × 0.9 = 3.402 for
                        // two retries.
                        floorPrice = floorPrice * failFactor;
                    }
                }
            }
            // Positive sends, exactly 0 clears, and a negative price, including the -1 marker,
            // sends nothing.
            if (srCallback != null) {
                if (floorPrice > 0) {
                    srCallback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId：").append(adUnitId).append(",floorPrice < 0，不设置地板价");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setRewardPriceCorridorsBy81016 error: ").append(e);
            }
        }
    }

    /**
     * Reward floor that is cleared every configured number of failures. The base is
     * rewardAdUnit2Ecpm when currentEcpm is not positive, otherwise the larger of currentEcpm and
     * that field. The price is base × floor factor × fail factor^continueFailNum, cleared whenever
     * continueFailNumClearFloor is a positive multiple of the configured count. Example: count 3
     * clears at 3, 6 and 9. At 4, with base 3.0, factor 0.8, fail factor 0.9 and continueFailNum
     * 2, it sends 3.0 × 0.8 × 0.81 = 1.944.
     */
    public static void setRewardRetryPriceByClear(String adUnitId,
                                                  double currentEcpm,
                                                  double floorPriceFactory,
                                                  int defFailCount, int continueFailNum, int continueFailNumClearFloor,
                                                  PriceCallback srCallback) {
        double finalPrice = 0L;
        double finalPriceFactor = 0L;
        // Starts as the shared field so the first branch can test it. If both the field and
        // currentEcpm are non-positive, neither branch runs, the factor stays 0 and the finalEcpm
        // check below sends nothing.
        double finalEcpm = rewardAdUnit2Ecpm;
        // 全局的ecpm 大于0，current  <= 0
        if (finalEcpm > 0 && currentEcpm <= 0) {
            // Fallback case: the shared field is the base and the standard factor lookup applies.
            finalPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            finalEcpm = rewardAdUnit2Ecpm;
        } else if (currentEcpm > 0) {
            // The caller's ecpm cannot push the base below the shared field: current 2.0 with
            // field 3.0 gives 3.0, while current 5.0 gives 5.0.
            finalEcpm = Math.max(currentEcpm, rewardAdUnit2Ecpm);
            // A positive currentEcpm selects the getFloorFactor2 lookup; the fallback above uses
            // getFloorFactor.
            finalPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
        }
        if (finalEcpm > 0 && srCallback != null) {
            // The configured count is resolved per unit, with defFailCount as the lookup's second
            // argument.
            int extraConfigDefFailCount = AdScopeUtil.getCount(adUnitId, defFailCount);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("   lastEcpm:").append(finalEcpm).append(" extraCount：").append(extraConfigDefFailCount).append(", continueFailNumClearFloor: ").append(continueFailNumClearFloor).append(", unitId: ").append(adUnitId);
            }
            // 连续失败次数是配置次数的整数倍时，清空地板价
            if (continueFailNumClearFloor > 0) {
                if (extraConfigDefFailCount > 0) {
                    // Modulo test: with count 3, a value of 6 gives 0 and clears. The early return
                    // skips the price computation entirely. A count of 0 or below never clears,
                    // which also avoids dividing by zero.
                    if (continueFailNumClearFloor % extraConfigDefFailCount == 0) {
                        srCallback.onFloorCleared();
                        return;
                    }
                }
            }
            // 0.9 is passed as the lookup's second argument. When continueFailNum is 0 the power
            // is 1, so the price is not scaled.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, 0.9d);
            double failFactor = Math.pow(extraFailFactor, continueFailNum);
            finalPrice = finalEcpm * finalPriceFactor * failFactor;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("   extraFailFactor:").append(extraFailFactor).append(", continueFailNum: ").append(continueFailNum).append(" failFactor：").append(failFactor).append(", unitId: ").append(adUnitId);
            }
            // Positive sends, 0 clears, and a negative product sends nothing. A negative product
            // can come from a negative fail factor raised to an odd power.
            if (finalPrice > 0) {
                srCallback.onFloorPrice(0, finalPrice);
            } else if (finalPrice == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward floor with a time-of-day override. The stored-ecpm case uses
     * getFloorFactor2(defFloorPriceFactor). The rewardAdUnit2Ecpm fallback uses
     * getFloorFactor(floorPriceFactory). In each case a positive LocalTimeRangeUtil factor
     * replaces the configured one, and a positive 72005 fail factor multiplies in. Example: stored
     * 2.0, time factor 1.1, fail factor 0.9 sends 1.98.
     */
    public static void setRewardPriceByFailFactor(String adUnitId, double floorPriceFactory, double defFloorPriceFactor,
                                                  int failCount, int continueFailNum,
                                                  PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // Looked up first for the stored-ecpm case; the fallback branch replaces it.
        double finalFloorFactor = AdScopeUtil.getFloorFactor2(adUnitId, defFloorPriceFactor);
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",floorPriceFactor: ").append(finalFloorFactor)
                    .append(",notShowAdFactor:").append(floorPriceFactory)
                    .append(",defFloorFactor:").append(defFloorPriceFactor)
                    .append(",defFailCount").append(failCount)
                    .append(",continueFailNum: ").append(continueFailNum)
                    .append(",adUnitLoadEcpm:").append(rewardAdUnit2Ecpm);
        }
        if (lastEcpm <= 0) {
            // 使用rewardAdUnit2Ecpm
            lastEcpm = rewardAdUnit2Ecpm;
            // 未展示广告，使用原来配置
            finalFloorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            // 处理时间段系数
            double localTimeFloor = LocalTimeRangeUtil.getLocalTimeFloorFactor(adUnitId);
            // The time factor for the fallback case comes from getLocalTimeFloorFactor. It wins
            // only when positive; 0 or below keeps the configured factor.
            if (localTimeFloor > 0) {
                finalFloorFactor = localTimeFloor;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",floorPriceFactor: ").append(finalFloorFactor)
                        .append(",timeOurFactor:").append(localTimeFloor);
            }
        } else {
            // 时间段处理
            double localTimeFloor = LocalTimeRangeUtil.getLocalTimeFloorFactor2(adUnitId);
            // The stored-ecpm case reads getLocalTimeFloorFactor2, a separate lookup from the
            // fallback one. Again only a positive value overrides.
            if (localTimeFloor > 0) {
                finalFloorFactor = localTimeFloor;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",floorPriceFactor: ").append(finalFloorFactor)
                        .append(",timeOurFactor:").append(localTimeFloor);
            }
        }
        if (srCallback != null) {
            // Needs a positive base and a positive final factor, whichever source the factor came
            // from.
            if (lastEcpm > 0 && finalFloorFactor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId: ").append(adUnitId)
                                .append(",失败叠乘系数：").append(failFactor);
                    }
                    srCallback.onFloorPrice(0, lastEcpm * finalFloorFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * finalFloorFactor);
                }
            } else if (lastEcpm == 0 || finalFloorFactor == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward floor whose factor depends on whether an ecpm is stored. The rewardAdUnit2Ecpm
     * fallback uses getFloorFactor(notShowAdFactor); a stored ecpm uses
     * getFloorFactor2(showAdFloorFactor). The fail factor comes from getFailFactorBy85023, which
     * also receives defFloorFactor. Example: stored 3.0, factor 0.9, fail factor 0.8 sends 2.16. A
     * fail factor of 0 sends 2.7.
     */
    public static void setRewardPriceByShowState(String adUnitId,
                                                 double notShowAdFactor,
                                                 double showAdFloorFactor, int defFailCount,
                                                 double defFloorFactor, int continueFailNum,
                                                 PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",rewardAdUnit2Ecpm:").append(rewardAdUnit2Ecpm)
                    .append(",noShowAdFloorFactor: ").append(notShowAdFactor)
                    .append(",showAdFloorFactor:").append(showAdFloorFactor)
                    .append(",defFailFloorFactor:").append(defFloorFactor)
                    .append(",defFailCount: ").append(defFailCount)
                    .append(",continueFailNum : ").append(continueFailNum)
                    .append(",defSuccessCount:");

        }
        // Assigned on both branches below, so it needs no initial value.
        double floorPriceFactor;
        if (lastEcpm <= 0) {
            lastEcpm = rewardAdUnit2Ecpm;
            // 未展示广告，使用原来配置
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, notShowAdFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",未展示广告 * 系数：").append(floorPriceFactor);
            }
        } else {
            // 展示过广告，使用实际的ecpm*系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, showAdFloorFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",展示过广告 * 系数：").append(floorPriceFactor);
            }
        }

        if (srCallback != null) {
            if (lastEcpm > 0 && floorPriceFactor > 0) {
                // The 85023 lookup takes the fail count settings and a default factor; only a
                // positive result is applied.
                double failFactor = AdFailFactor.getFailFactorBy85023(adUnitId, defFailCount, continueFailNum, defFloorFactor);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId: ").append(adUnitId)
                                .append(",失败叠乘系数：").append(failFactor);
                    }
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            } else if (lastEcpm == 0 || floorPriceFactor == 0) {
                // Reached when the base or the factor is exactly 0, e.g. no stored ecpm and a
                // shared base of 0.
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward floor with a time-range override on the stored-ecpm path and a stepped fail factor.
     * With a stored ecpm, a positive MultiLocalTimeRangeUtil factor replaces getFloorFactor2; the
     * fallback uses getFloorFactor with no time override. When continueFailNum is above 0, the
     * step factor and step count each come from the time-range config if positive, else from
     * AdScopeUtil. getFailFactorBy85026us then combines them. Example: stored 2.0, time factor
     * 1.2, combined fail factor 0.9 sends 2.16.
     */
    public static void setRewardPriceByGradient(String adUnitId,
                                                double notShowAdFactor,
                                                double showAdFloorFactor, double defFloorFactor,
                                                int failCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",rewardAdUnit2Ecpm:").append(rewardAdUnit2Ecpm)
                    .append(",noShowAdFloorFactor: ").append(notShowAdFactor)
                    .append(",showAdFloorFactor:").append(showAdFloorFactor)
                    .append(",defFailFloorFactor:").append(defFloorFactor)
                    .append(",defFailCount: ").append(failCount)
                    .append(",continueFailNum : ").append(continueFailNum)
                    .append(",defSuccessCount:");
        }
        // Every branch below assigns the factor before it is read.
        double floorPriceFactor = 0;
        if (lastEcpm <= 0) {
            // The fallback path gets no time-range override, unlike the stored-ecpm path below.
            lastEcpm = rewardAdUnit2Ecpm;
            // 未展示广告，使用原来配置
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, notShowAdFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",未展示广告 * 系数：").append(floorPriceFactor);
            }
        } else {
            //展示过广告 ， 实际值*系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, showAdFloorFactor);
            // 当前时间段配置的系数
            double fGainMultiplier = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor(adUnitId);
            // 处在配置的时间段内时，使用时间段系数
            if (fGainMultiplier > 0) {
                // Only a positive time-range factor replaces the configured one. For example, 1.2
                // replaces 0.8, while 0 keeps 0.8.
                floorPriceFactor = fGainMultiplier;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(",在对应时间端内 * 系数：").append(floorPriceFactor);
                }
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(",不在对应时间端内 * 系数：").append(floorPriceFactor);
                }
            }
        }

        // 0 means no fail multiplier. It stays 0 when continueFailNum is not positive, and the
        // plain product is sent.
        double failFactor2 = 0;
        // continueFailNum 处理：阶梯系数与次数优先取时间段配置，否则取默认配置
        if (continueFailNum > 0) {
            double failFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFailFactor2(adUnitId);
            // The time-range step factor is used only when positive; otherwise
            // AdScopeUtil.getFailFactor is called with defFloorFactor.
            if (failFactor <= 0) {
                failFactor = AdScopeUtil.getFailFactor(adUnitId, defFloorFactor);
            }
            int configCount = MultiLocalTimeRangeUtil.getLocalTimeFailCount2(adUnitId);
            // The same fallback applies to the step count: the time-range value if positive, else
            // the per-unit count seeded with failCount.
            if (configCount <= 0) {
                configCount = AdScopeUtil.getCount(adUnitId, failCount);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",阶梯系数：").append(failFactor).append(",N：").append(configCount);
            }
            // The step factor and count go into AdFailFactor together with the current failure
            // streak, which returns the combined multiplier.
            failFactor2 = AdFailFactor.getFailFactorBy85026us(adUnitId, configCount, continueFailNum, failFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append("，失败，需要额外叠乘系数：").append(failFactor2);
            }
        }
        if (srCallback != null) {
            // Requires a positive base and factor; a non-positive fail multiplier is skipped
            // rather than zeroing the price.
            if (lastEcpm > 0 && floorPriceFactor > 0) {
                if (failFactor2 > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor2);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            } else if (floorPriceFactor == 0 || lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Three-tier reward factor chosen by the stored ecpm. At or above
     * EcpmRangeConfig.rewardEcpmThresholdHigh it uses getFloorFactor2; at or above the Low
     * threshold it uses getFloorFactor3; below that it uses getFloorFactor4. All three take
     * floorPriceFactory as the second argument. Example: with High 10 and Low 5, ecpm 12 gives
     * factor2, 7 gives factor3 and 3 gives factor4. With nothing stored, the base is
     * rewardAdUnit2Ecpm with getFloorFactor.
     */
    public static void setRewardPriceByEcpmTier(String adUnitId,
                                                double floorPriceFactory, int failCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactory_temp = 0L;
        if (lastEcpm > 0) {
            // High is tested first. If High were at or below Low, every ecpm at or above Low would
            // take the first tier and the middle tier would never be chosen.
            if (lastEcpm >= EcpmRangeConfig.rewardEcpmThresholdHigh) {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
            } else if (lastEcpm >= EcpmRangeConfig.rewardEcpmThresholdLow) {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor3(adUnitId, floorPriceFactory);
            } else {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor4(adUnitId, floorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("extra82012 reward lastEcpm: ").append(lastEcpm)
                        .append(", adUnitId: ").append(adUnitId)
                        .append(", rvEcpmThresholdHigh: ").append(EcpmRangeConfig.rewardEcpmThresholdHigh)
                        .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                        .append(", rvEcpmThresholdHigh: ").append(EcpmRangeConfig.rewardEcpmThresholdLow);
            }
        } else {
            // The fallback base always uses the standard factor, never a tier factor.
            lastEcpm = rewardAdUnit2Ecpm;
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        }
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("extra82012 reward").append("   adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm);
        }
        // The outer check requires a positive base, so a base of 0 sends nothing instead of
        // clearing. Only a zero factor clears.
        if (lastEcpm > 0 && srCallback != null) {
            if (floorPriceFactory_temp > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward floor whose fail factor comes from getFailFactorBy85008, which also receives
     * ExtraAbtestParser.rewardMaxMultiCount. The fallback base uses getFloorFactor and a stored
     * ecpm uses getFloorFactor2, both seeded with floorPriceFactory. Example: stored 4.0, factor
     * 0.75, fail factor 0.8 sends 2.4.
     */
    public static void setRewardPriceByDuration(String adUnitId,
                                                double floorPriceFactory, int defFailCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactory_temp = 0L;
        if (lastEcpm <= 0) {
            lastEcpm = rewardAdUnit2Ecpm;
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        } else {
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
        }
        if (srCallback != null) {
            if (lastEcpm > 0 && floorPriceFactory_temp > 0) {
                // The fail factor is fetched only once a price will be sent; a non-positive result
                // leaves base × factor.
                double failFactor = AdFailFactor.getFailFactorBy85008(adUnitId, defFailCount, continueFailNum, ExtraAbtestParser.rewardMaxMultiCount);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp == 0 || lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial retry floor built from the stored interstitial ecpm. With none stored, the
     * AdFloorPriceDict dictionary price is sent as an absolute price. With one stored, the ecpm is
     * compared with an install-hour threshold that is 0 when the switch is off. At or above it,
     * failCount 2 to 5 selects a per-count factor and other counts use
     * CorridorConfig.getFloorFactor. Below it, getFloorFactor2 with abFactors applies. Example:
     * ecpm 3.0, threshold 2.0, failCount 3 and a per-count factor of 0.6 send 1.8.
     */
    public static void setInterPriceByRetry(String placementID, int failCount,
                                            String adUnitId,
                                            double defFloorPriceFactor, double abFactors,
                                            PriceCallback srCallback) {

        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // -1 is replaced on every path; it survives only as a lookup's result.
        double floorPrice = -1L;
        //lastEcpm <= 0，使用字典里的字典值
        if (lastEcpm <= 0) {
            floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm).append(", floorPrice: ").append(floorPrice);
            }
        } else {//lastEcpm> 0
            // 阈值开关打开时，按安装时长取ecpm阈值
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            // Stays 0 when the switch is off, so every positive ecpm then passes the threshold
            // test.
            double ecpmThreshold = 0;
            // The key is read even with the switch off; in that case only the diagnostic text uses
            // it.
            String requestInstallTimeHourKey = AdFloorPriceDict.getInstallHourKey();
            if (isThresholdSwitchOpen) {
                ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(requestInstallTimeHourKey, 0);

            }
            if (lastEcpm >= ecpmThreshold) {
                // Counts 2 through 5 use the per-count lookup. A count of 1, 6 or more, 0 or a
                // negative count uses the generic factor.
                if (failCount > 1 && failCount <= 5) {
                    floorPrice = AdFloorPriceDict.getFloorPriceByType(adUnitId, failCount, -1);
                } else {
                    floorPrice = CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactor);
                }
                // The looked-up value is a factor; multiplying by the ecpm turns it into the
                // price. A negative lookup gives a negative price.
                floorPrice = floorPrice * lastEcpm;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("   失败重试第 ").append(failCount).append(" 次，设置地板价：").append(floorPrice).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // Below the threshold, abFactors seeds a separate factor lookup. For example, ecpm
                // 1.5 with factor 0.9 gives 1.35.
                floorPrice = CorridorConfig.getFloorFactor2(adUnitId, abFactors);
                floorPrice = floorPrice * lastEcpm;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm)
                        .append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                        .append(",installTimeHourKey:").append(requestInstallTimeHourKey)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(floorPrice);
            }
        }
        // Positive sends, 0 clears, and a negative dictionary value or product sends nothing.
        if (srCallback != null) {
            if (floorPrice > 0) {
                srCallback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward version of setInterPriceByRetry, with the same steps. It reads the reward last ecpm,
     * the reward threshold switch and the reward install-hour threshold instead of the
     * interstitial ones. Example: stored 4.0, switch off so the threshold is 0, failCount 1 and
     * CorridorConfig factor 0.5 send 2.0.
     */
    public static void applyRewardCorridor(String placementID, int failCount,
                                             String adUnitId,
                                             double defFloorPriceFactor, double abFactors,
                                             PriceCallback srCallback) {

        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPrice = -1L;
        //lastEcpm <= 0，使用字典里的字典值
        if (lastEcpm <= 0) {
            floorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm).append(", floorPrice: ").append(floorPrice);
            }
        } else {//lastEcpm> 0
            // 阈值开关打开时，按安装时长取ecpm阈值
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            // Stays 0 when the switch is off, so any positive ecpm passes.
            double ecpmThreshold = 0;
            String requestInstallTimeHourKey = AdFloorPriceDict.getInstallHourKey();
            if (isThresholdSwitchOpen) {
                ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(requestInstallTimeHourKey, 0);
            }
            if (lastEcpm >= ecpmThreshold) {
                // Counts 2 through 5 use the per-count factor; every other count uses
                // CorridorConfig.
                if (failCount > 1 && failCount <= 5) {
                    floorPrice = AdFloorPriceDict.getFloorPriceByType(adUnitId, failCount, -1);
                } else {
                    floorPrice = CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactor);
                }
                floorPrice = floorPrice * lastEcpm;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("   失败重试第 ").append(failCount).append(" 次，设置地板价：").append(floorPrice).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // An ecpm strictly below the threshold uses the abFactors lookup instead of the
                // count-based one.
                floorPrice = CorridorConfig.getFloorFactor2(adUnitId, abFactors);
                floorPrice = floorPrice * lastEcpm;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm)
                        .append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                        .append(",installTimeHourKey:").append(requestInstallTimeHourKey)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(floorPrice);
            }
        }
        // A negative price sends nothing, and exactly 0 clears.
        if (srCallback != null) {
            if (floorPrice > 0) {
                srCallback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0) {
                srCallback.onFloorCleared();
            }
        }
    }


    /**
     * Interstitial version of setRewardFloorPriceByEcpm, synchronized on the same class lock. A
     * stored interstitial ecpm is multiplied by the CorridorConfig factor; otherwise the
     * FloorPriceDict3 price is sent as an absolute price. Example: stored 1.8 with factor 0.5
     * sends 0.9.
     */
    public static synchronized void setInterPriceByEcpmDict(String sAdUnitId, double dFactor,
                                                            PriceCallback srCallback) {
        double dEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (dEcpm > 0) {
            // The caller's dFactor is only the lookup's second argument and is overwritten by the
            // result.
            dFactor = CorridorConfig.getFloorFactor(sAdUnitId, dFactor);
            if (srCallback != null) {
                if (dFactor > 0) {
                    srCallback.onFloorPrice(0, dEcpm * dFactor);
                } else if (dFactor == 0) {
                    srCallback.onFloorCleared();
                }
            }
        } else {
            // Dictionary fallback: a positive value is sent unscaled, 0 clears, and a negative
            // value sends nothing.
            double floorPriceFromDict = FloorPriceDict3.getAdUnitFloorPrice(sAdUnitId, -1);
            //无ecpm，使用字典配置的地板价
            if (srCallback != null) {
                if (floorPriceFromDict > 0) {
                    srCallback.onFloorPrice(0, floorPriceFromDict);
                } else if (floorPriceFromDict == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByFailCount, reading the stored interstitial ecpm. The
     * 72005 fail factor is computed once and applied to either base when it is positive. Example:
     * dictionary price 2.0 with fail factor 0.5 sends 1.0.
     */
    public static void setInterPriceByFailCount(String adUnitId, int defFloorPriceFactor,
                                                int failCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // Computed before the branch, so both bases share one multiplier.
        double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
        if (lastEcpm > 0) {
            double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFloorPriceFactor);
            if (srCallback != null) {
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            }
        } else {
            // With no stored ecpm, the FloorPriceDict3 price is absolute and only the fail factor
            // scales it.
            double floorPrice = FloorPriceDict3.getAdUnitFloorPrice(adUnitId, -1);
            //无ecpm，使用字典配置的地板价
            if (srCallback != null) {
                if (floorPrice > 0) {
                    if (failFactor > 0) {
                        srCallback.onFloorPrice(0, floorPrice * failFactor);
                    } else {
                        srCallback.onFloorPrice(0, floorPrice);
                    }
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Interstitial counterpart of setRewardPriceAfterShow. Show state and ecpm come from the
     * interstitial store, and the not-shown fallback comes from AdLevelResolver.
     */
    public static synchronized void setInterPriceByShowEcpm(String placementId,
                                                            String adUnitId,
                                                            double defFloorPriceFactory,
                                                            PriceCallback srCallback) {
        // One key serves both the interstitial show flag and the ecpm, so both refer to the same
        // score bucket.
        String scoreKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isInterShownSince(scoreKey);
        double floorPriceEcpm = -1;
        if (hasShow) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(scoreKey);
            // A shown state without a positive ecpm leaves -1, which sends nothing.
            if (lastEcpm > 0) {
                floorPriceEcpm = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            // The install-hour price is absolute and is sent without any factor.
            floorPriceEcpm = AdLevelResolver.getPriceByInstallHour(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        // Positive sends, exactly 0 clears, and negative sends nothing.
        if (srCallback != null) {
            if (floorPriceEcpm > 0) {
                srCallback.onFloorPrice(0, floorPriceEcpm);
            } else if (floorPriceEcpm == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ")
                            .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }

    /**
     * Performs the same steps as setInterPriceByShowEcpm: the interstitial show flag and last ecpm
     * with the CorridorConfig factor, or the AdLevelResolver install-hour price when nothing was
     * shown. Example: shown with ecpm 2.0 and factor 0.6 sends 1.2.
     */
    public static synchronized void setInterPriceByShowEcpmAlt(String placementId,
                                                               String adUnitId,
                                                               double defFloorPriceFactory,
                                                               PriceCallback srCallback) {
        String scoreKey = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isInterShownSince(scoreKey);
        // -1 survives when shown without a positive ecpm and leads to the no-send branch.
        double floorPriceEcpm = -1;
        if (hasShow) {
            double lastEcpm = AdConfigStore.getInterLastEcpm(scoreKey);
            if (lastEcpm > 0) {
                floorPriceEcpm = lastEcpm * CorridorConfig.getFloorFactor(adUnitId, defFloorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", lastEcpm: ").append(lastEcpm)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
            }
        } else {
            // The not-shown price is sent as it is, with no factor.
            floorPriceEcpm = AdLevelResolver.getPriceByInstallHour(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置地板价: ").append(floorPriceEcpm)
                        .append(", hasShow: ").append(hasShow)
                        .append(", unitId: ").append(adUnitId)
                        .append(", abeach: ")
                        .append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        if (srCallback != null) {
            if (floorPriceEcpm > 0) {
                srCallback.onFloorPrice(0, floorPriceEcpm);
            } else if (floorPriceEcpm == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ")
                            .append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }


    /**
     * Interstitial version of setRewardPriceByThresholdTier, with one difference in the fallback.
     * A stored interstitial ecpm × AdScopeUtil factor × positive 72005 fail factor. Otherwise
     * AdFloorPrice3.getFloorPrice (not the verbose variant) × the same fail factor. Example:
     * stored 3.0, factor 0.5, fail factor 0.8 sends 1.2.
     */
    public static void setInsertPriceByFailCount(String bidCodeId,
                                                 double floorPriceFactor,
                                                 int defFailCount, int continueFailNum,
                                                 PriceCallback srCallback){
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            new StringBuilder().append("78004 insert  lastEcpm: ").append(lastEcpm).append(", adUnitId: ").append(bidCodeId).append(", getInterEcpmThreshold: ").append(EcpmThresholdHelper.getInterEcpmThreshold(-1));
            double priceFactor = AdScopeUtil.getFloorFactor(bidCodeId, floorPriceFactor);
            // Computed in both branches from the same inputs, so either base gets the same
            // multiplier.
            double failFactor = AdFailFactor.getFailFactorBy72005(bidCodeId, defFailCount, continueFailNum);
            if (srCallback != null) {
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor);
                }
            }
        } else {
            // The absolute fallback price; a negative value matches neither check below and sends
            // nothing.
            double floorPrice = AdFloorPrice3.getFloorPrice(bidCodeId, -1);
            double failFactor = AdFailFactor.getFailFactorBy72005(bidCodeId, defFailCount, continueFailNum);
            if (srCallback != null) {
                if (floorPrice > 0) {
                    if (failFactor > 0) {
                        srCallback.onFloorPrice(0, floorPrice * failFactor);
                    } else {
                        srCallback.onFloorPrice(0, floorPrice);
                    }
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByBaseEcpm. The base is the stored interstitial ecpm
     * or insertAdUnit2Ecpm, and the CorridorConfig factor applies with no fail factor. Example:
     * base 0 clears; base 2.0 with factor 0.5 sends 1.0.
     */
    public static void setInsertPriceByBaseEcpm(String bidCodeId,
                                                double floorPriceFactor,
                                                PriceCallback srCallback){
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        if (lastEcpm<=0){
            lastEcpm = insertAdUnit2Ecpm;
        }
        floorPriceFactor = CorridorConfig.getFloorFactor(bidCodeId, floorPriceFactor);
        if (srCallback != null) {
            // The floor is sent only when both values are positive. Otherwise an exact 0 in either
            // clears, and anything else sends nothing.
            if (lastEcpm > 0&&floorPriceFactor>0) {
                srCallback.onFloorPrice(0,lastEcpm*floorPriceFactor);
            } else if (lastEcpm == 0||floorPriceFactor==0) {
                srCallback.onFloorCleared();
            }
        }

    }


    /**
     * Interstitial version of setRewardPriceByBaseFactor, with insertAdUnit2Ecpm as the fallback
     * base. The factor lookup happens only when a callback is given, and the 72005 fail factor is
     * applied when positive.
     */
    public static void setInsertPriceByBaseFactor(String bidCodeId,
                                                  double floorPriceFactor,
                                                  int defFailCount,int continueFailNum,PriceCallback srCallback){
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm<=0){
            lastEcpm = insertAdUnit2Ecpm;
        }
        if (srCallback != null) {
            double priceFactor = AdScopeUtil.getFloorFactor(bidCodeId, floorPriceFactor);
            if (lastEcpm > 0&&priceFactor>0) {
                // Fetched only once a price will be sent. For example, 2.0 × 0.8 × 0.75 = 1.2.
                double failFactor = AdFailFactor.getFailFactorBy72005(bidCodeId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * priceFactor);
                }
            } else if (priceFactor==0||lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceCorridorsByExtra. The threshold is
     * EcpmThresholdConfig.interstitialEcpmThreshold and the fallback base is insertAdUnit2Ecpm.
     * Below the threshold, getFloorFactor2 with fixFloorPriceFactor applies; at or above it,
     * getFloorFactor with floorPriceFactor. Example: threshold 3.0 with stored 2.0 uses the
     * below-threshold factor.
     */
    public static void setInsertPriceByThreshold(String adUnitId,
                                                 double floorPriceFactor,
                                                 double fixFloorPriceFactor,
                                                 int defFailCount, int continueFailNum,
                                                 PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            new StringBuilder().append("setInsertPriceCorridorsBy78008Extra82103()")
                    .append("   lastEcpm:").append(lastEcpm).append(", adUnitId: ").append(adUnitId).append(",sIsEcpmThreshold").append(EcpmThresholdConfig.interstitialEcpmThreshold);
        }
        double floorPriceFactoryTemp = 0L;
        if (lastEcpm > 0) {
            // Strict comparison: an ecpm equal to the threshold uses the standard factor.
            if (lastEcpm < EcpmThresholdConfig.interstitialEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor2(adUnitId, fixFloorPriceFactor);
            } else {
                // 使用原配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
            }
        } else {
            // 使用原配置系数
            floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
        }

        //无lastEcpm时，使用insertAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // The factor was already chosen, so the fallback base always pairs with the standard
            // factor.
            lastEcpm = insertAdUnit2Ecpm;
        }

        if (srCallback != null) {
            if (lastEcpm > 0&&floorPriceFactoryTemp>0) {
                // Only a positive fail factor multiplies in.
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp);
                }
            } else if (floorPriceFactoryTemp==0||lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardFloorPriceByFactor, using
     * AbTestEcpmConfigB.interstitialEcpmThreshold. floorPriceFactorQrgs seeds the standard factor,
     * used at or above the threshold or with no stored ecpm. floorPriceFactorQrgs2 seeds the
     * below-threshold factor. Example: threshold 4.0 with stored 5.0 uses the standard factor.
     */
    public static void setInsertFloorPriceByThreshold(String adUnitId,
                                                      double floorPriceFactorQrgs,
                                                      double floorPriceFactorQrgs2,
                                                      int defFailCount, int continueFailNum,
                                                      PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactoryTemp = 0L;
        if (lastEcpm > 0) {
            // Strictly below the threshold takes the second parameter's lookup.
            if (lastEcpm < AbTestEcpmConfigB.interstitialEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactorQrgs2);
            } else {
                // 使用原配置系数
                floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorQrgs);
            }
        } else {
            // 使用原配置系数
            floorPriceFactoryTemp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorQrgs);
        }

        //无lastEcpm时，使用insertAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // Fallback base from the shared interstitial field, always with the standard factor.
            lastEcpm = insertAdUnit2Ecpm;
        }

        if (srCallback != null) {
            // Needs a positive base and factor; the fail factor is fetched only then.
            if (lastEcpm > 0&&floorPriceFactoryTemp>0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactoryTemp);
                }
            } else if (floorPriceFactoryTemp==0||lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Same scheme, but the stored ecpm is read per ad unit through getInterEcpmForUnit.
     */
    public static void setInsertFloorPriceByFactor(String adUnitId,
                                                   double floorPriceFactory,
                                                   double fixFloorPriceFactor,
                                                   int defFailCount, int continueFailNum,
                                                   PriceCallback srCallback) {
        // The stored ecpm is per ad unit, keyed by the score and this adUnitId, so units under one
        // score can differ.
        double lastEcpm = ConfigManager.getInterEcpmForUnit(String.valueOf(ConfigManager.getInstance().getPriorityScore()), adUnitId);
        // This initial 1 is overwritten on every branch below.
        double floorPriceFactory_temp = 1;
        if (lastEcpm > 0) {
            // Stored values strictly below the interstitial threshold take the fixFloorPriceFactor
            // lookup.
            if (lastEcpm < AbTestEcpmConfigB.interstitialEcpmThreshold) {
                // 低于阈值，使用分条配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, fixFloorPriceFactor);
            } else {
                // 使用原配置系数
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            }
        } else {
            // 使用原配置系数
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        }

        //无lastEcpm时，使用insertAdUnit2Ecpm作为基准
        if (lastEcpm <= 0) {
            // Fallback base from the shared field when the per-unit value is not positive.
            lastEcpm = insertAdUnit2Ecpm;
        }

        if (srCallback != null) {
            if (lastEcpm > 0&&floorPriceFactory_temp>0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defFailCount, continueFailNum);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("设置地板价: ").append(lastEcpm * floorPriceFactory_temp * failFactor)
                                .append(", lastEcpm: ").append(lastEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                                .append(", failFactor:").append(failFactor)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                    }
                    // Example: 2.0 × 0.9 × 0.8 = 1.44.
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("设置地板价: ").append(lastEcpm * floorPriceFactory_temp)
                                .append(", lastEcpm: ").append(lastEcpm)
                                .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                                .append(", failFactor:").append(failFactor)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                    }
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp==0||lastEcpm == 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("清空地板价")
                            .append(", lastEcpm: ").append(lastEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                            .append(", unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
                // Reached on an exact 0 base or factor. A negative value with no zero sends
                // nothing.
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardRetryPriceByLoad. It reads the interstitial last ecpm, and
     * getInterEcpmValue is the competing load ecpm instead of getInterEcpmMin. On retry loads a
     * positive price is compounded by the fail factor per retryAttempt. Example: stored 2.0, load
     * ecpm 1.0, factor2 0.9 gives 1.8; one retry at 0.8 gives 1.44.
     */
    public static void setInsertRetryPriceByLoad(String adUnitId,
                                                 double defaultFactor,
                                                 double noLastEcpmDefaultFactor,
                                                 double userAdunit2LoadEcpmDefFactor,
                                                 double useLastEcpmDefaultFactor,
                                                 boolean isLoadByRetryAttempt, int retryAttempt,
                                                 PriceCallback srCallback) {
        // Any exception ends the call inside the catch, with no callback after the throw.
        try {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId : ").append(adUnitId)
                        .append(",lastEcpm:").append(lastEcpm)
                        .append(",adUnit2LoadEcpm:").append(adunit2LoadEcpm)
                        .append(",noLastEcpmDefFactor:").append(defaultFactor)
                        .append(",useLastEcpmDefFactor:").append(noLastEcpmDefaultFactor)
                        .append(",userAdUnit2LoadEcpmDefFactor:").append(userAdunit2LoadEcpmDefFactor)
                        .append(",failDefFactor: ").append(useLastEcpmDefaultFactor)
                        .append(",retryAttempt : ").append(retryAttempt);
            }
            // -1 remains when neither ecpm source is positive, which leads to the no-send branch.
            double floorPrice = -1L;
            // 之前没ecpm，以adunit2LoadEcpm * 系数计算，如果adunit2LoadEcpm <= 0 不设置地板价
            if (lastEcpm <= 0) {
                if (adunit2LoadEcpm > 0) {
                    double tempFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",* 系数").append(tempFactor);
                    }
                    floorPrice = tempFactor * adunit2LoadEcpm;
                }
            } else {
                // Fetched first and replaced only when the load ecpm is higher than the stored
                // one.
                double factor = AdScopeUtil.getFloorFactor2(adUnitId, noLastEcpmDefaultFactor);
                // adUnit2LoadEcpm 更高时，以其为基准
                if (adunit2LoadEcpm > lastEcpm) {
                    factor = AdScopeUtil.getFloorFactor3(adUnitId, userAdunit2LoadEcpmDefFactor);
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",使用adunit2ecpm * 系数").append(factor);
                    }
                    // Base and factor switch together.
                    lastEcpm = adunit2LoadEcpm;
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId : ").append(adUnitId).append(",使用ecpm * 系数").append(factor);
                    }
                }
                floorPrice = lastEcpm * factor;
            }
            // 走补偿机制
            if (isLoadByRetryAttempt) {
                // A non-positive price is never compounded, so a negative power cannot flip -1
                // into a positive price.
                if (floorPrice > 0) {
                    if (retryAttempt > 0) {
                        double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, useLastEcpmDefaultFactor), retryAttempt);
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId : ").append(adUnitId).append(",连续失败").append(retryAttempt).append("次，额外* 系数：").append(failFactor);
                        }
                        // Example: 1.8 × 0.8 = 1.44 after one retry.
                        floorPrice = floorPrice * failFactor;
                    }
                }
            }
            // Positive sends, exactly 0 clears, and a negative price sends nothing.
            if (srCallback != null) {
                if (floorPrice > 0) {
                    srCallback.onFloorPrice(0, floorPrice);
                } else if (floorPrice == 0) {
                    srCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId：").append(adUnitId).append(",floorPrice < 0，不设置地板价");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setInsertPriceCorridorsBy81016 error: ").append(e);
            }
        }
    }

    /**
     * Interstitial version of setRewardRetryPriceByClear, with insertAdUnit2Ecpm as the shared
     * base. The floor clears whenever continueFailNumClearFloor is a positive multiple of the
     * configured count. Otherwise it sends base × factor × fail factor^continueFailNum. Example:
     * count 2 clears at 2 and 4. At 3, with base 2.0, factor 1.0, fail factor 0.9 and
     * continueFailNum 1, it sends 1.8.
     */
    public static void setInsertPriceByClearFloor(String adUnitId,
                                                  double currentEcpm,
                                                  double floorPriceFactory,
                                                  int defFailCount, int continueFailNum, int continueFailNumClearFloor,
                                                  PriceCallback srCallback) {
        double finalPrice = 0L;
        double finalPriceFactor = 0L;
        // If both this field and currentEcpm are non-positive, no branch below runs and the
        // finalEcpm check sends nothing.
        double finalEcpm = insertAdUnit2Ecpm;
        // 全局的ecpm 大于0，current  <= 0
        if (finalEcpm > 0 && currentEcpm <= 0) {
            finalPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
            finalEcpm = insertAdUnit2Ecpm;
        } else if (currentEcpm > 0) {
            // The shared field is a lower bound on the caller's ecpm: current 1.0 with field 2.0
            // gives 2.0.
            finalEcpm = Math.max(currentEcpm, insertAdUnit2Ecpm);
            finalPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
        }
        if (finalEcpm > 0 && srCallback != null) {
            int extraConfigDefFailCount = AdScopeUtil.getCount(adUnitId, defFailCount);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("   lastEcpm:").append(finalEcpm).append(" extraCount：").append(extraConfigDefFailCount).append(", continueFailNumClearFloor: ").append(continueFailNumClearFloor).append(", unitId: ").append(adUnitId);
            }
            // 连续失败次数是配置次数的整数倍时，清空地板价
            if (continueFailNumClearFloor > 0) {
                if (extraConfigDefFailCount > 0) {
                    // Multiple of the configured count: clear and return before any price is
                    // computed. A non-positive count never clears.
                    if (continueFailNumClearFloor % extraConfigDefFailCount == 0) {
                        srCallback.onFloorCleared();
                        return;
                    }
                }
            }
            // 0.9 is the lookup's second argument. continueFailNum 0 gives a power of 1.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, 0.9d);
            double failFactor = Math.pow(extraFailFactor, continueFailNum);
            finalPrice = finalEcpm * finalPriceFactor * failFactor;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("   extraFailFactor:").append(extraFailFactor).append(", continueFailNum: ").append(continueFailNum).append(" failFactor：").append(failFactor).append(", unitId: ").append(adUnitId);
            }
            // A negative product, from a negative fail factor raised to an odd power, sends
            // nothing.
            if (finalPrice > 0) {
                srCallback.onFloorPrice(0, finalPrice);
            } else if (finalPrice == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByFailFactor. A stored ecpm uses
     * getFloorFactor2(defFloorFactor). The insertAdUnit2Ecpm fallback uses
     * getFloorFactor(notShowAdFactor). A positive LocalTimeRangeUtil factor overrides either, and
     * a positive 72005 fail factor multiplies in. Example: fallback base 1.5, time factor 1.2,
     * fail factor 1 sends 1.8.
     */
    public static void setInsertPriceByShowState(String adUnitId,
                                                 double notShowAdFactor, double defFloorFactor,
                                                 int failCount, int continueFailNum,
                                                 PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        //初始值为有展示广告，所以使用实际的ecpm*系数
        double floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defFloorFactor);
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",floorPriceFactor: ").append(floorPriceFactor)
                    .append(",notShowAdFactor:").append(notShowAdFactor)
                    .append(",defFloorFactor:").append(defFloorFactor)
                    .append(",defFailCount").append(failCount)
                    .append(",continueFailNum: ").append(continueFailNum)
                    .append(",adUnitLoadEcpm:").append(insertAdUnit2Ecpm);
        }
        if (lastEcpm <= 0) {
            // 使用insertAdUnit2Ecpm
            lastEcpm = insertAdUnit2Ecpm;
            // 未展示广告，使用原来配置
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, notShowAdFactor);
            // 处理时间段系数
            double localTimeFloor = LocalTimeRangeUtil.getLocalTimeFloorFactor(adUnitId);
            // The fallback case reads getLocalTimeFloorFactor; it overrides only when positive.
            if (localTimeFloor > 0) {
                floorPriceFactor = localTimeFloor;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",floorPriceFactor: ").append(floorPriceFactor)
                        .append(",timeOurFactor:").append(localTimeFloor);
            }
        } else {
            // 时间段处理
            double localTimeFloor = LocalTimeRangeUtil.getLocalTimeFloorFactor2(adUnitId);
            // The stored-ecpm case reads getLocalTimeFloorFactor2; a 0 or negative value keeps the
            // configured factor.
            if (localTimeFloor > 0) {
                floorPriceFactor = localTimeFloor;
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",floorPriceFactor: ").append(floorPriceFactor)
                        .append(",timeOurFactor:").append(localTimeFloor);
            }
        }
        if (srCallback != null) {
            // Needs a positive base and final factor.
            if (lastEcpm > 0 && floorPriceFactor > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId: ").append(adUnitId)
                                .append(",失败叠乘系数：").append(failFactor);
                    }
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            } else if (lastEcpm == 0 || floorPriceFactor == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByShowState. The floorPrice variable holds a factor,
     * not a price: getFloorFactor(notShowAdFactor) on the insertAdUnit2Ecpm fallback,
     * getFloorFactor2(showAdFloorFactor) otherwise. A positive 85023 fail factor multiplies in.
     * Example: stored 2.0, factor 0.8, fail factor 0.5 sends 0.8.
     */
    public static void setInsertPriceByFailMultiplier(String adUnitId,
                                                      double notShowAdFactor,
                                                      double showAdFloorFactor, int defFailCount,
                                                      double defFloorFactor, int continueFailNum,
                                                      PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",insertAdUnit2Ecpm:").append(insertAdUnit2Ecpm)
                    .append(",noShowAdFloorFactor: ").append(notShowAdFactor)
                    .append(",showAdFloorFactor:").append(showAdFloorFactor)
                    .append(",defFailFloorFactor:").append(defFloorFactor)
                    .append(",defFailCount: ").append(defFailCount)
                    .append(",continueFailNum : ").append(continueFailNum)
                    .append(",defSuccessCount:");

        }
        // Assigned on both branches below.
        double floorPrice = 0L;
        if (lastEcpm <= 0) {
            lastEcpm = insertAdUnit2Ecpm;
            floorPrice = AdScopeUtil.getFloorFactor(adUnitId, notShowAdFactor); // 没有展示过广告
            if(AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",未展示广告 * 系数：").append(floorPrice);
            }
        } else {
            floorPrice = AdScopeUtil.getFloorFactor2(adUnitId, showAdFloorFactor); // 展示过广告
            if(AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",展示过广告 * 系数：").append(floorPrice);
            }
        }
        if (srCallback != null) {
            if (lastEcpm > 0 && floorPrice > 0) {
                // The 85023 lookup also takes defFloorFactor; only a positive result is applied.
                double failFactor = AdFailFactor.getFailFactorBy85023(adUnitId, defFailCount, continueFailNum, defFloorFactor);
                if (failFactor > 0) {
                    if (AdFlags.adEnabled)  {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adUnitId: ").append(adUnitId)
                                .append(",失败叠乘系数：").append(failFactor);
                    }
                    srCallback.onFloorPrice(0, lastEcpm * floorPrice * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPrice);
                }
            } else if (lastEcpm == 0 || floorPrice == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByEcpmTier. The tiers come from
     * EcpmRangeConfig.interstitialEcpmThresholdHigh and Low and use factor lookups 2, 3 and 4.
     * With nothing stored, insertAdUnit2Ecpm and getFloorFactor apply. Example: with High 8 and
     * Low 4, ecpm 6 uses getFloorFactor3.
     */
    public static void setInsertPriceByEcpmTier(String adUnitId,
                                                double floorPriceFactory, int failCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactory_temp = 0L;
        if (lastEcpm > 0) {
            // High is tested first. If High were at or below Low, the middle tier could never be
            // chosen.
            if (lastEcpm >= EcpmRangeConfig.interstitialEcpmThresholdHigh) {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
            } else if (lastEcpm >= EcpmRangeConfig.interstitialEcpmThresholdLow) {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor3(adUnitId, floorPriceFactory);
            } else {
                floorPriceFactory_temp = AdScopeUtil.getFloorFactor4(adUnitId, floorPriceFactory);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("extra82012 insert lastEcpm: ").append(lastEcpm)
                        .append(", adUnitId: ").append(adUnitId)
                        .append(", isEcpmThresholdHigh: ").append(EcpmRangeConfig.interstitialEcpmThresholdHigh)
                        .append(", floorPriceFactor: ").append(floorPriceFactory_temp)
                        .append(", isEcpmThresholdLow: ").append(EcpmRangeConfig.interstitialEcpmThresholdLow);
            }
        } else {
            // The fallback base pairs with the standard factor, never a tier factor.
            lastEcpm = insertAdUnit2Ecpm;
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        }
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("extra82012 insert").append("   adUnitId: ").append(adUnitId).append(", lastEcpm: ").append(lastEcpm);
        }
        // A base of 0 fails this check and sends nothing rather than clearing. Only a zero factor
        // clears.
        if (lastEcpm > 0 && srCallback != null) {
            if (floorPriceFactory_temp > 0) {
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, failCount, continueFailNum);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (floorPriceFactory_temp == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByDuration. The 85008 fail factor receives
     * ExtraAbtestParser.interstitialMaxMultiCount. The factor comes from getFloorFactor on the
     * insertAdUnit2Ecpm fallback and from getFloorFactor2 otherwise. Example: stored 3.0, factor
     * 0.5, fail factor 0.9 sends 1.35.
     */
    public static void setInsertPriceByDuration(String adUnitId,
                                                double floorPriceFactory, int defFailCount, int continueFailNum,
                                                PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactory_temp = 0L;
        if (lastEcpm <= 0) {
            lastEcpm = insertAdUnit2Ecpm;
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactory);
        } else {
            floorPriceFactory_temp = AdScopeUtil.getFloorFactor2(adUnitId, floorPriceFactory);
        }
        if (srCallback != null) {
            if (lastEcpm > 0 && floorPriceFactory_temp > 0) {
                // Fetched only when a price will be sent; a non-positive result is skipped.
                double failFactor = AdFailFactor.getFailFactorBy85008(adUnitId, defFailCount, continueFailNum, ExtraAbtestParser.interstitialMaxMultiCount);
                if (failFactor > 0) {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp * failFactor);
                } else {
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactory_temp);
                }
            } else if (lastEcpm == 0 || floorPriceFactory_temp == 0) {
                srCallback.onFloorCleared();
            }
        }
    }


    // 插屏：使用字典配置的地板价
    public static void setInterDictPriceCorridors(String adUnitId, PriceCallback srCallback) {
        // The FloorPriceDict5 price is sent as an absolute price with no ecpm involved. Any
        // exception is caught, so a failed lookup sends nothing.
        try {
            double floorPriceFromDict = FloorPriceDict5.getAdUnitFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("inter adUnitId: ").append(adUnitId).append(",floorPriceFromDict: ").append(floorPriceFromDict);
            }
            if (srCallback != null) {
                // Positive sends, 0 clears, and a negative dictionary value sends nothing.
                if (floorPriceFromDict > 0) {
                    srCallback.onFloorPrice(0, floorPriceFromDict);
                } else if (floorPriceFromDict == 0) {
                    srCallback.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setInterDictPriceCorridorsBy75024 error: ").append(e);
            }
        }
    }

    // 插屏：上次展示的ecpm * 系数
    public static void setInterLastEcpmPriceCorridors(double lastEcpm, String adUnitId,
                                                      double defFactor,
                                                      PriceCallback srCallback) {
        // The ecpm comes from the caller rather than a store, and defFactor is used directly with
        // no per-unit lookup. For example, 4.0 × 0.75 sends 3.0. A non-positive ecpm returns with
        // no callback, and this method never clears.
        if (lastEcpm > 0) {
            try {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("inter adUnitId: ").append(adUnitId).append(",last show ecpm : ").append(lastEcpm).append(",floorPriceFactor: ").append(defFactor);
                }

                if (srCallback != null) {
                    // defFactor is not sign-checked, so the sent value takes its sign from
                    // defFactor.
                    srCallback.onFloorPrice(0, lastEcpm * defFactor);
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInterLastEcpmPriceCorridorsBy75024 error: ").append(e);
                }
            }
        }
    }

    /**
     * Same base and failure steps as setRewardPriceWithRetryFactors, with different inputs. The
     * base is the stored interstitial ecpm, raised to getInterEcpmValue when that is higher. After
     * consecutive successes the getSuccessAddFactorBy85011 bonus is added to the factor rather
     * than to the price. Example: base 5.0, factor 0.8, bonus 0.1 gives 5.0 × 0.9 = 4.5.
     */
    public static void setRewardLoadPriceByThreshold(String adUnitId, boolean isLoadByRetryAttempt,
                                                     double noLastEcpmDefaultFactor, double defaultFactor,
                                                     int continueFailNum, double defFailFactor,
                                                     int continueSuccessNum, int defSuccessCount,
                                                     double defSuccessAddPrice,
                                                     PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                    .append(",noLastEcpmDefaultFactor: ").append(noLastEcpmDefaultFactor)
                    .append(",defaultFactor:").append(defaultFactor)
                    .append(",continueFailNum:").append(continueFailNum)
                    .append(",defFailFactor: ").append(defFailFactor)
                    .append(",continueSuccessNum : ").append(continueSuccessNum)
                    .append(",defSuccessCount:").append(defSuccessCount)
                    .append(",defSuccessAddFactor:").append(defSuccessAddPrice);
        }
        // Every branch assigns the factor before use, so -1 never reaches the multiply.
        double floorPriceFactor = -1;
        if (lastEcpm > 0) {
            //使用ecpm * 系数
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            // A higher load ecpm replaces the stored one as the base.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            // 处理系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
            }
        }
        //之前无ecpm，则使用adunit2LoadEcpm * 系数，如果仍无ecpm，清空地板价
        else {
            // With nothing stored, the load ecpm is the whole base.
            lastEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(lastEcpm);
            }
            if (lastEcpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, noLastEcpmDefaultFactor);

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
                }
            } else {
                // No positive ecpm at all: base 0 and factor 1 give a final floor of exactly 0,
                // which clears.
                lastEcpm = 0;
                floorPriceFactor = 1;
            }
        }
        //lastEcpm > 0，是动态地板价/ecpm，走系数
        if (lastEcpm > 0) {
            //重试load，额外乘以失败系数的连续失败次数次方
            if (isLoadByRetryAttempt) {
                if (continueFailNum > 0) {
                    // The failure multiplier compounds per consecutive failure: 0.9 with 2
                    // failures gives 0.81. A non-positive power is ignored.
                    double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, defFailFactor), continueFailNum);
                    if (failFactor > 0) {
                        floorPriceFactor *= failFactor;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueFailNum)
                                    .append("load失败，需要额外*系数：")
                                    .append(failFactor);
                        }
                    }
                }
            }
            //非重试load，按连续成功次数额外叠加系数
            else {
                if (continueSuccessNum > 0) {
                    // The add value is looked up as a factor and passed, with the success counts,
                    // to the 85011 bonus lookup.
                    double addFloor = AdScopeUtil.getFloorFactor3(adUnitId, defSuccessAddPrice);
                    double price = AdFailFactor.getSuccessAddFactorBy85011(adUnitId
                            , defSuccessCount
                            , continueSuccessNum
                            , addFloor);
                    if (price > 0) {
                        // Added to the factor, so the bonus scales with the base: 0.1 on base 5.0
                        // adds 0.5 to the price.
                        floorPriceFactor = floorPriceFactor + price;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueSuccessNum)
                                    .append("load成功，需要额外叠加系数： ")
                                    .append(price);
                        }
                    }
                }
            }
        }

        //最终的地板价
        double finalFloor = lastEcpm;
        // A non-positive factor leaves the unscaled base, so this path never clears while the base
        // is positive.
        if (lastEcpm > 0) {
            if (floorPriceFactor > 0) {
                finalFloor = lastEcpm * floorPriceFactor;
            }
        }

        // finalFloor is either positive or exactly 0 here, so the call either sends or clears.
        if (srCallback != null) {
            if (finalFloor > 0) {
                srCallback.onFloorPrice(0, finalFloor);
            } else if (finalFloor == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceWithRetryFactors. The base is the stored interstitial
     * ecpm, raised to getInterEcpmValue when higher. The success bonus from getFloorPriceAdd and
     * getSuccessAddPriceBy85012 is added as a flat price after the multiply. Example: base 4.0,
     * factor 0.5, bonus 0.3 sends 2.3.
     */
    public static void setInterLoadPriceByThreshold(String adUnitId, boolean isLoadByRetryAttempt,
                                                    double noLastEcpmDefaultFactor, double defaultFactor,
                                                    int continueFailNum, double defFailFactor,
                                                    int continueSuccessNum, int defSuccessCount,
                                                    double defSuccessAddPrice,
                                                    PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                    .append(",noLastEcpmDefaultFactor: ").append(noLastEcpmDefaultFactor)
                    .append(",defaultFactor:").append(defaultFactor)
                    .append(",continueFailNum:").append(continueFailNum)
                    .append(",defFailFactor: ").append(defFailFactor)
                    .append(",continueSuccessNum : ").append(continueSuccessNum)
                    .append(",defSuccessCount:").append(defSuccessCount)
                    .append(",defSuccessAddPrice:").append(defSuccessAddPrice);
        }
        // Overwritten on every branch before the multiply.
        double floorPriceFactor = -1;
        if (lastEcpm > 0) {
            //使用ecpm * 系数
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            // The stored ecpm acts as a lower bound; a higher load ecpm becomes the base.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            // 处理系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
            }
        }
        //之前无ecpm，则使用adunit2LoadEcpm * 系数，如果仍无ecpm，清空地板价
        else {
            lastEcpm = ConfigManager.getInstance().getInterEcpmValue();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(lastEcpm);
            }
            if (lastEcpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, noLastEcpmDefaultFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
                }
            } else {
                // Neither source is positive, so the base is 0 and the factor 1. finalFloor
                // becomes 0 and clears.
                lastEcpm = 0;
                floorPriceFactor = 1;
            }
        }
        // The flat bonus; it stays 0 on retry loads.
        double add = 0;
        //lastEcpm > 0，是动态地板价/ecpm，走系数
        if (lastEcpm > 0) {
            //重试load，额外乘以失败系数的连续失败次数次方
            if (isLoadByRetryAttempt) {
                if (continueFailNum > 0) {
                    // Compounded failure factor, e.g. 0.8 with 2 failures gives 0.64. A
                    // non-positive result is ignored.
                    double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, defFailFactor), continueFailNum);
                    if (failFactor > 0) {
                        floorPriceFactor *= failFactor;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueFailNum)
                                    .append("load失败，需要额外*系数：")
                                    .append(failFactor);
                        }
                    }
                }
            }
            //非重试load，按连续成功次数额外叠加价格
            else {
                if (continueSuccessNum > 0) {
                    double addFloor = AdScopeUtil.getFloorPriceAdd(adUnitId, defSuccessAddPrice);
                    double price = AdFailFactor.getSuccessAddPriceBy85012(adUnitId
                            , defSuccessCount
                            , continueSuccessNum
                            , addFloor);
                    // A non-positive bonus leaves add at 0.
                    if (price > 0) {
                        add = price;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueSuccessNum)
                                    .append("load成功，需要额外叠加： ")
                                    .append(add);
                        }
                    }
                }
            }
        }

        //最终的地板价
        double finalFloor = lastEcpm;
        // A non-positive factor keeps the unscaled base; the bonus is still added.
        if (lastEcpm > 0) {
            if (floorPriceFactor > 0) {
                finalFloor = lastEcpm * floorPriceFactor;
            }

            if (add > 0) {
                finalFloor = finalFloor + add;
            }
        }

        // Positive sends and 0 clears; given the base handling above, no negative value reaches
        // this point.
        if (srCallback != null) {
            if (finalFloor > 0) {
                srCallback.onFloorPrice(0, finalFloor);
            } else if (finalFloor == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }

    /**
     * Interstitial version of setRewardPriceByGradient. A positive time-range factor overrides
     * getFloorFactor2 when an ecpm is stored. The insertAdUnit2Ecpm fallback uses getFloorFactor
     * with no override. When continueFailNum is above 0, the step factor and count come from
     * time-range config when positive, else from AdScopeUtil, and are combined by
     * getFailFactorBy85026us. Example: stored 3.0, factor 0.6, combined fail factor 0.5 sends 0.9.
     */
    public static void setInsertPriceByGradientFactor(String adUnitId,
                                                      double notShowAdFactor,
                                                      double showAdFloorFactor, double defFloorFactor,
                                                      int failCount, int continueFailNum,
                                                      PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",insertAdUnit2Ecpm:").append(insertAdUnit2Ecpm)
                    .append(",noShowAdFloorFactor: ").append(notShowAdFactor)
                    .append(",showAdFloorFactor:").append(showAdFloorFactor)
                    .append(",defFailFloorFactor:").append(defFloorFactor)
                    .append(",defFailCount: ").append(failCount)
                    .append(",continueFailNum : ").append(continueFailNum)
                    .append(",defSuccessCount:");
        }
        // Assigned on both branches below.
        double floorPriceFactor = 0;
        if (lastEcpm <= 0) {
            lastEcpm = insertAdUnit2Ecpm;
            // 未展示广告，使用原来配置
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, notShowAdFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",未展示广告 * 系数：").append(floorPriceFactor);
            }
        } else {
            //展示过广告 ， 实际值*系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, showAdFloorFactor);
            // 当前时间段配置的系数
            double fGainMultiplier = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor(adUnitId);
            // 处在配置的时间段内时，使用时间段系数
            if (fGainMultiplier > 0) {
                // Only a positive time-range factor overrides the configured one.
                floorPriceFactor = fGainMultiplier;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(",在对应时间端内 * 系数：").append(floorPriceFactor);
                }
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(",不在对应时间端内 * 系数：").append(floorPriceFactor);
                }
            }
        }

        // Stays 0 when continueFailNum is not positive, so the plain product is sent.
        double failFactor2 = 0;
        // continueFailNum 处理：阶梯系数与次数优先取时间段配置，否则取默认配置
        if (continueFailNum > 0) {
            double failFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFailFactor2(adUnitId);
            // The time-range step factor is used when positive, else the per-unit fail factor
            // seeded with defFloorFactor.
            if (failFactor <= 0) {
                failFactor = AdScopeUtil.getFailFactor(adUnitId, defFloorFactor);
            }
            int configCount = MultiLocalTimeRangeUtil.getLocalTimeFailCount2(adUnitId);
            // The same rule applies to the step count, falling back to the per-unit count seeded
            // with failCount.
            if (configCount <= 0) {
                configCount = AdScopeUtil.getCount(adUnitId, failCount);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",阶梯系数：").append(failFactor).append(",N：").append(configCount);
            }
            failFactor2 = AdFailFactor.getFailFactorBy85026us(adUnitId, configCount, continueFailNum, failFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append("，失败，需要额外叠乘系数：").append(failFactor2);
            }
        }

        if (srCallback != null) {
            // Needs a positive base and factor; a non-positive fail multiplier is skipped.
            if (lastEcpm > 0 && floorPriceFactor > 0) {
                if (failFactor2 > 0){
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor * failFactor2);
                }else{
                    srCallback.onFloorPrice(0, lastEcpm * floorPriceFactor);
                }
            } else if (floorPriceFactor == 0 || lastEcpm == 0) {
                srCallback.onFloorCleared();
            }
        }
    }

    /**
     * Reward version of setInterDictPriceCorridors. The FloorPriceDict5 price is sent as an
     * absolute price, and exceptions are caught so a failed lookup sends nothing.
     */
    public static void setRewardDictPriceCorridors(String adUnitId, PriceCallback srCallback) {
        try {
            double floorPriceFromDict = FloorPriceDict5.getAdUnitFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("reward adUnitId: ").append(adUnitId).append(",floorPriceFromDict: ").append(floorPriceFromDict);
            }
            if (srCallback != null) {
                // Positive sends, 0 clears, and a negative value sends nothing.
                if (floorPriceFromDict > 0) {
                    srCallback.onFloorPrice(0, floorPriceFromDict);
                } else if (floorPriceFromDict == 0) {
                    srCallback.onFloorCleared();
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setRewardDictPriceCorridorsBy75024 error: ").append(e);
            }
        }
    }

    /**
     * Reward version of setInterLastEcpmPriceCorridors. It sends the caller's ecpm × defFactor
     * with no per-unit lookup; for example, 2.0 × 0.9 sends 1.8. A non-positive ecpm returns with
     * no callback, and the method never clears.
     */
    public static void setRewardLastEcpmPriceCorridors(double lastEcpm, String adUnitId,
                                                       double defFactor,
                                                       PriceCallback srCallback) {
        if (lastEcpm > 0) {
            try {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("reward adUnitId: ").append(adUnitId).append(",last show ecpm : ").append(lastEcpm).append(",floorPriceFactor: ").append(defFactor);
                }

                if (srCallback != null) {
                    // defFactor is used without a sign check, so the sent value takes its sign.
                    srCallback.onFloorPrice(0, lastEcpm * defFactor);
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setRewardLastEcpmPriceCorridorsBy75024 error: ").append(e);
                }
            }
        }
    }

    /**
     * Reward version of the factor-bonus scheme in setRewardLoadPriceByThreshold. The base is the
     * stored reward ecpm, raised to getInterEcpmMin when higher. Retries compound the failure
     * factor, and consecutive successes add the 85011 bonus to the factor. Example: base 3.0,
     * factor 0.7, two failures at 0.9 give 3.0 × 0.567 = 1.701. Base 3.0, factor 0.7, bonus 0.2
     * gives 2.7.
     */
    public static void setRewardLoadEcpmPriceCorridors(String adUnitId, boolean isLoadByRetryAttempt,
                                                       double noLastEcpmDefaultFactor, double defaultFactor,
                                                       int continueFailNum, double defFailFactor,
                                                       int continueSuccessNum, int defSuccessCount,
                                                       double defSuccessAddFactor,
                                                       PriceCallback srCallback) {
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (AdFlags.adEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("adUnitId: ").append(adUnitId)
                    .append(",lastEcpm: ").append(lastEcpm)
                    .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                    .append(",noLastEcpmDefaultFactor: ").append(noLastEcpmDefaultFactor)
                    .append(",defaultFactor:").append(defaultFactor)
                    .append(",continueFailNum:").append(continueFailNum)
                    .append(",defFailFactor: ").append(defFailFactor)
                    .append(",continueSuccessNum : ").append(continueSuccessNum)
                    .append(",defSuccessCount:").append(defSuccessCount)
                    .append(",defSuccessAddFactor:").append(defSuccessAddFactor);
        }
        // Overwritten on every branch before it is read.
        double floorPriceFactor = -1;
        if (lastEcpm > 0) {
            //使用ecpm * 系数
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(",adunit2LoadEcpm: ").append(adunit2LoadEcpm);
            }
            // The stored ecpm is a lower bound; a higher getInterEcpmMin becomes the base.
            if (adunit2LoadEcpm > lastEcpm) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", 使用adUnit2LoadEcpm : ").append(adunit2LoadEcpm);
                }
                lastEcpm = adunit2LoadEcpm;
            }
            // 处理系数
            floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
            }
        }
        //之前无ecpm，则使用adunit2LoadEcpm * 系数，如果仍无ecpm，清空地板价
        else {
            // With nothing stored, getInterEcpmMin is the whole base.
            lastEcpm = ConfigManager.getInstance().getInterEcpmMin();
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",adunit2LoadEcpm: ").append(lastEcpm);
            }
            if (lastEcpm > 0) {
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, noLastEcpmDefaultFactor);

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ").append(adUnitId).append(", * 系数: ").append(floorPriceFactor);
                }
            } else {
                // Neither source is positive, so base 0 and factor 1 give a final floor of exactly
                // 0, which clears.
                lastEcpm = 0;
                floorPriceFactor = 1;
            }
        }
        //lastEcpm > 0，是动态地板价/ecpm，走系数
        if (lastEcpm > 0) {
            //重试load，额外乘以失败系数的连续失败次数次方
            if (isLoadByRetryAttempt) {
                if (continueFailNum > 0) {
                    // The failure multiplier is compounded per consecutive failure and applied
                    // only when positive.
                    double failFactor = Math.pow(AdScopeUtil.getFailFactor(adUnitId, defFailFactor), continueFailNum);
                    if (failFactor > 0) {
                        floorPriceFactor *= failFactor;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueFailNum)
                                    .append("load失败，需要额外*系数：")
                                    .append(failFactor);
                        }
                    }
                }
            }
            //非重试load，按连续成功次数额外叠加系数
            else {
                if (continueSuccessNum > 0) {
                    // The bonus seed comes from the third factor lookup, and the 85011 lookup
                    // turns it into the factor increment.
                    double addFloor = AdScopeUtil.getFloorFactor3(adUnitId, defSuccessAddFactor);
                    double price = AdFailFactor.getSuccessAddFactorBy85011(adUnitId
                            , defSuccessCount
                            , continueSuccessNum
                            , addFloor);

                    if (price > 0) {
                        // The increment is added to the factor, so its effect grows with the base:
                        // 0.2 on base 3.0 adds 0.6 to the price.
                        floorPriceFactor = floorPriceFactor + price;
                        if (AdFlags.adEnabled) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("adUnitId: ").append(adUnitId)
                                    .append(", 连续").append(continueSuccessNum)
                                    .append("load成功，需要额外叠加系数： ")
                                    .append(price);
                        }
                    }
                }
            }
        }

        //最终的地板价
        double finalFloor = lastEcpm;
        // A non-positive factor leaves the unscaled base instead of clearing.
        if (lastEcpm > 0) {
            if (floorPriceFactor > 0) {
                finalFloor = lastEcpm * floorPriceFactor;
            }
        }

        // finalFloor is positive or exactly 0, so the call either sends a price or clears.
        if (srCallback != null) {
            if (finalFloor > 0) {
                srCallback.onFloorPrice(0, finalFloor);
            } else if (finalFloor == 0) {
                srCallback.onFloorCleared();
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("不设置设置地板价, unitId: ").append(adUnitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }
}
