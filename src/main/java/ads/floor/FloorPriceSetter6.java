/*
 * Computes an ad floor price for interstitial and rewarded units and reports it through a
 * PriceCallback. Each method picks a reference eCPM: the configured value, or the last stored eCPM
 * keyed by priority score plus unit id when a show is recorded and that value is at least as high.
 * It then picks a multiplier from AdScopeUtil, with the caller's defaults as fallbacks. On retries
 * the multiplier shrinks by a failure factor raised to the fail count; otherwise it rises in steps
 * per configured number of successful shows. The two methods share no state and differ only in
 * which stored values they read.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class FloorPriceSetter6 {


    /**
     * Reads the requested eCPM from ConfigManager and the last eCPM from AdConfigStore, keyed by
     * the priority score concatenated with adUnitId. It then chooses the eCPM and multiplier,
     * adjusts the multiplier and calls back. defFloorPriceFactor only seeds the local before a
     * branch replaces it, so it matters only as the fallback given to getFloorFactor. With a null
     * callback the computed price is not reported.
     */
    public static void setInterFloorPrice(String tag,
                                          String adUnitId,
                                          boolean isRetry,
                                          int loadFailCount,
                                          int showSuccessCount,
                                          double defFloorPriceFactor,
                                          double defIfEcpmBigFloorPriceFactor,
                                          double defIfEcpmSmallFloorPriceFactor,
                                          int defCountOfShows,
                                          double defFloorPriceFactorFailBase,
                                          double defFloorPriceFactorAdd,
                                          PriceCallback callback
    ) {

        double adUnit2ShowEcpm = ConfigManager.getInstance().getInterEcpmValue();
        double adUnit2ShowEcpm2 = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId);

        if (AdFlags.adEnabled) {
            new StringBuilder().append(tag).append(" setInterFloorPriceBy85013().  lastEcpm=").append(adUnit2ShowEcpm2)
                    .append(", adUnit2LoadEcpm:").append(adUnit2ShowEcpm);
        }
        double useEcpm = adUnit2ShowEcpm;
        double floorPriceFactor = defFloorPriceFactor;
        // The last eCPM counts only when a show is recorded for the current priority score. On a
        // tie the last value wins because the test is >=, and it pairs with the big-eCPM
        // multiplier. A lower last value keeps the requested eCPM with the small-eCPM multiplier.
        if (AdConfigStore.isInterShownSince(String.valueOf(ConfigManager.getInstance().getPriorityScore()))) {
            // 展示过，展示的比请求的高
            if (adUnit2ShowEcpm2 >= adUnit2ShowEcpm) {
                useEcpm = adUnit2ShowEcpm2;
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defIfEcpmBigFloorPriceFactor);
            } else {
                floorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId, defIfEcpmSmallFloorPriceFactor);
            }
        } else {
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFloorPriceFactor);
        }


        if (AdFlags.adEnabled) {
            new StringBuilder().append(tag).append(" setInterFloorPriceBy85013()   useEcpm:").append(useEcpm)
                    .append(", 当前系数:").append(floorPriceFactor);
        }
        // Adjustments run only for a positive eCPM. Retry takes precedence, so a retry never gets
        // the show-success bonus even when showSuccessCount is positive.
        if (useEcpm > 0) {
            // 重试，一定是失败
            if (isRetry) {
                double floorPriceFactorFail = AdScopeUtil.getFailFactor(adUnitId, defFloorPriceFactorFailBase);
                // Compounds per failure: factor 0.8 with fail factor 0.9 and loadFailCount 2
                // becomes 0.8 * 0.81 = 0.648. A count of 0 leaves it unchanged, since the power is
                // 1.
                floorPriceFactor = floorPriceFactor * (Math.pow(floorPriceFactorFail, loadFailCount));
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setInterFloorPriceBy85013()   重试，一定是失败，retryAttempt:")
                            .append(loadFailCount)
                            .append(", failFactor:").append(floorPriceFactorFail)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            } else if (showSuccessCount > 0) {
                int countOfShows = AdScopeUtil.getCount(adUnitId, defCountOfShows);
                double floorPriceFactorAdd = AdScopeUtil.getFloorFactorAdd(adUnitId, defFloorPriceFactorAdd);
                if (countOfShows > 0) {
                    // One bonus step per full block of countOfShows successes: 7 successes with
                    // countOfShows 3 give 2 steps, so an add of 0.05 raises the factor by 0.1.
                    // Fewer successes than countOfShows give 0 steps. The countOfShows > 0 check
                    // keeps floorDiv from dividing by zero.
                    int addFactor = Math.floorDiv(showSuccessCount, countOfShows);
                    if (addFactor > 0) {
                        floorPriceFactor = floorPriceFactor + (addFactor * floorPriceFactorAdd);
                    }
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setInterFloorPriceBy85013()   连续成功次数:")
                            .append(showSuccessCount)
                            .append(", 配置连续次数:").append(countOfShows)
                            .append(", 配置的额外系数:").append(floorPriceFactorAdd)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            }
        }


        if (callback != null) {
            // A price is set only when both eCPM and multiplier are positive, with 0.0 as the
            // first argument and the product second; eCPM 10 and factor 0.648 give 6.48. If both
            // are nonzero but not both positive, neither callback method is called. If either is
            // zero the floor is cleared.
            if (useEcpm > 0 && floorPriceFactor > 0) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setInterFloorPriceBy85013()   设置地板价：")
                            .append(useEcpm * floorPriceFactor);
                }
                callback.onFloorPrice(0.0d, useEcpm * floorPriceFactor);
            } else if (floorPriceFactor != 0 && useEcpm != 0) {
            } else {
                // 其它情况清空地板价
                callback.onFloorCleared();
            }
        }

    }


    /**
     * Same flow as setInterFloorPrice for rewarded units. The requested eCPM comes from
     * ConfigManager.getInterEcpmMin, the last eCPM from AdConfigStore.getRewardLastEcpm and the
     * shown check from isRewardShownSince. Lookups, adjustments and callback rules are identical,
     * so a rule changed in one method must be changed in the other to keep them matched.
     */
    public static void setRewardFloorPrice(String tag,
                                           String adUnitId,
                                           boolean isRetry,
                                           int loadFailCount,
                                           int showSuccessCount,
                                           double defFloorPriceFactor,
                                           double defIfEcpmBigFloorPriceFactor,
                                           double defIfEcpmSmallFloorPriceFactor,
                                           int defCountOfShows,
                                           double defFloorPriceFactorFailBase,
                                           double defFloorPriceFactorAdd,
                                           PriceCallback callback
    ) {

        double adUnit2ShowEcpm = ConfigManager.getInstance().getInterEcpmMin();
        double adUnit2ShowEcpm2 = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + adUnitId);

        if (AdFlags.adEnabled) {
            new StringBuilder().append(tag).append(" setRewardFloorPriceBy85013().  lastEcpm=").append(adUnit2ShowEcpm2)
                    .append(", adUnit2LoadEcpm").append(adUnit2ShowEcpm);
        }
        double useEcpm = adUnit2ShowEcpm;
        double floorPriceFactor = defFloorPriceFactor;
        // As on the interstitial path, a recorded rewarded show for this priority score lets an
        // equal or higher last eCPM replace the requested one.
        if (AdConfigStore.isRewardShownSince(String.valueOf(ConfigManager.getInstance().getPriorityScore()))) {
            // 展示过，展示的比请求的高
            if (adUnit2ShowEcpm2 >= adUnit2ShowEcpm) {
                useEcpm = adUnit2ShowEcpm2;
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, defIfEcpmBigFloorPriceFactor);
            } else {
                floorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId, defIfEcpmSmallFloorPriceFactor);
            }
        } else {
            floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, defFloorPriceFactor);
        }


        if (AdFlags.adEnabled) {
            new StringBuilder().append(tag).append(" setRewardFloorPriceBy85013()   useEcpm:").append(useEcpm)
                    .append(", 当前系数:").append(floorPriceFactor);
        }
        if (useEcpm > 0) {
            // 重试，一定是失败
            if (isRetry) {
                double floorPriceFactorFail = AdScopeUtil.getFailFactor(adUnitId, defFloorPriceFactorFailBase);
                // Compounds per failure as on the interstitial path; 1.0 with fail factor 0.5
                // after 3 failures gives 0.125.
                floorPriceFactor = floorPriceFactor * (Math.pow(floorPriceFactorFail, loadFailCount));
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setRewardFloorPriceBy85013()   重试，一定是失败，retryAttempt:")
                            .append(loadFailCount)
                            .append(", failFactor:").append(floorPriceFactorFail)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            } else if (showSuccessCount > 0) {
                int countOfShows = AdScopeUtil.getCount(adUnitId, defCountOfShows);
                double floorPriceFactorAdd = AdScopeUtil.getFloorFactorAdd(adUnitId, defFloorPriceFactorAdd);
                if (countOfShows > 0) {
                    // Steps are whole blocks of countOfShows successes; 10 successes with
                    // countOfShows 4 give 2 steps.
                    int addFactor = Math.floorDiv(showSuccessCount, countOfShows);
                    if (addFactor > 0) {
                        floorPriceFactor = floorPriceFactor + (addFactor * floorPriceFactorAdd);
                    }
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setRewardFloorPriceBy85013()   连续成功次数:")
                            .append(showSuccessCount)
                            .append(", 配置连续次数:").append(countOfShows)
                            .append(", 配置的额外系数:").append(floorPriceFactorAdd)
                            .append(", floorPriceFactor:").append(floorPriceFactor);
                }
            }
        }


        if (callback != null) {
            // Same three outcomes as the interstitial callback: set a positive product, do nothing
            // for nonzero values that are not both positive, or clear when either is zero.
            if (useEcpm > 0 && floorPriceFactor > 0) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append(tag).append(" setRewardFloorPriceBy85013()   设置地板价：")
                            .append(useEcpm * floorPriceFactor);
                }
                callback.onFloorPrice(0.0d, useEcpm * floorPriceFactor);
            } else if (floorPriceFactor != 0 && useEcpm != 0) {
            } else {
                // 其它情况清空地板价
                callback.onFloorCleared();
            }
        }

    }


}
