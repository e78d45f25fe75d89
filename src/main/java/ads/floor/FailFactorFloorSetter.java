/*
 * Computes a floor price for an interstitial or rewarded ad unit, lowers it after consecutive load
 * failures, and passes it to a PriceCallback. Each setter starts from the last shown eCPM for the
 * current priority score. If that eCPM is positive it is multiplied by getFloorFactor2; otherwise
 * a configured default eCPM is multiplied by getFloorFactor. getFailFactor then turns the failure
 * count into a power of a fail factor, which scales the price when positive. A positive result
 * goes to onFloorPrice, exactly zero goes to onFloorCleared, a negative result produces no call,
 * and any exception is swallowed without a callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.LocalTimeRangeUtil;

public class FailFactorFloorSetter {


    /**
     * concurrency is the consecutive failure count passed to getFailFactor, and retryCount is the
     * fallback count it uses. For example, a last eCPM of 10, a factor of 0.9 and a fail factor of
     * 0.64 give a floor of 5.76.
     */
    public static void setInterAdunitFloorPrice(String tag, String adUnitId, int concurrency, int retryCount, double defaultFloor, double defaultCapThreshold, PriceCallback callback) {
        try {
            double defaultEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double showEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double result = 0;
            double insFactor = 0;
            if (showEcpm > 0) {
                insFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultCapThreshold);
                result = showEcpm * insFactor;
            } else {
                insFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFloor);
                result = insFactor * defaultEcpm;
            }
            // With a null callback the fail factor is never computed and nothing is reported.
            if (callback != null) {
                double failFactor = getFailFactor(adUnitId, concurrency, retryCount);
                // A fail factor of 0 means no scaling step applies, so the base price is kept.
                if (failFactor > 0) {
                    result *= failFactor;
                }
                if (result > 0) {
                    if (AdFlags.adEnabled) {
                        String logSetFloor = "设置地板价: " + result + ", lastShowEcpm: " + showEcpm
                                + ", adunit2LoadEcpm: " + defaultEcpm + ", extraMultiFactor: "
                                + insFactor + ", failFactor: " + failFactor + ", continueFailNum: "
                                + concurrency + ", unitId: " + adUnitId + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                    }
                    callback.onFloorPrice(0, result);
                } else if (result == 0) {
                    if (AdFlags.adEnabled) {
                        String logClearFloor = "清空地板价, lastShowEcpm: " + showEcpm + ", adunit2LoadEcpm: "
                                + defaultEcpm + ", extraMultiFactor: " + insFactor + ", failFactor: "
                                + failFactor + ", continueFailNum: " + concurrency + ", unitId: "
                                + adUnitId + ", abeach: " + ConfigManager.getInstance().getBannerReqState();
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }


    public static void setRewardAdunitFloorPrice(String tag, String adUnitId, int concurrency, int retryCount, double defaultFloor, double defaultCapThreshold, PriceCallback callback) {
        try {
            // For rewarded units the fallback base is read from getInterEcpmMin, and it is used
            // only when there is no positive last rewarded eCPM.
            double defaultEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double showEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double result = 0;
            double rewardFactor = 0;
            if (showEcpm > 0) {
                rewardFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultCapThreshold);
                result = showEcpm * rewardFactor;
            } else {
                rewardFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFloor);
                result = rewardFactor * defaultEcpm;
            }
            if (callback != null) {
                double failFactor = getFailFactor(adUnitId, concurrency, retryCount);
                if (failFactor > 0) {
                    result *= failFactor;
                }
                if (result > 0) {
                    if (AdFlags.adEnabled) {
                        String logSetFloor = "设置地板价: " + result + ", lastShowEcpm: " + showEcpm
                                + ", adunit2LoadEcpm: " + defaultEcpm + ", extraMultiFactor: "
                                + rewardFactor + ", failFactor: " + failFactor + ", continueFailNum: "
                                + concurrency + ", unitId: " + adUnitId + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                    }
                    callback.onFloorPrice(0, result);
                } else if (result == 0) {
                    if (AdFlags.adEnabled) {
                        String logClearFloor = "清空地板价, lastShowEcpm: " + showEcpm + ", adunit2LoadEcpm: "
                                + defaultEcpm + ", extraMultiFactor: " + rewardFactor + ", failFactor: "
                                + failFactor + ", continueFailNum: " + concurrency + ", unitId: "
                                + adUnitId + ", abeach: " + ConfigManager.getInstance().getRewardReqState();
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }

    // 连续失败次数每满 count 次，失败系数再乘一次
    public static double getFailFactor(String adUnitId, int concurrency, int retryCount) {
        try {
            // When a session time range exists for the unit it may override the count and factor;
            // otherwise both come from AdScopeUtil, with retryCount and 0.8 as defaults.
            LocalTimeRangeUtil.SessionTimeRange range = LocalTimeRangeUtil.getSessionTimeRange(adUnitId);
            int count = -1;
            double factor = -1;
            if (range != null) {
                // A range count of zero or less means unset, so the configured count is used
                // instead.
                count = range.count <= 0 ? AdScopeUtil.getCount(adUnitId, retryCount) : range.count;
                // A range fail factor of 0 is taken as is, and the positivity check below then
                // makes the result 0.
                factor = range.failFactor >= 0 ? range.failFactor : AdScopeUtil.getFailFactor(adUnitId, 0.8);
            } else {
                count = AdScopeUtil.getCount(adUnitId, retryCount);
                factor = AdScopeUtil.getFailFactor(adUnitId, 0.8);
            }
            int powerNum = -1;
            double failFactor = 0;
            // All three inputs must be positive; otherwise the result stays 0, which the setters
            // treat as no scaling.
            if (concurrency > 0 && count > 0 && factor > 0) {
                // Example: 7 failures with a count of 3 give floorDiv 2, so a factor of 0.8 yields
                // 0.8^2 = 0.64; 2 failures give 0, and the result stays 0.
                powerNum = Math.floorDiv(concurrency, count);
                if (powerNum > 0) {
                    failFactor = Math.pow(factor, powerNum);
                }
            }
            String logFormat = "getPowFailFactor count: " + count + ", failFactor: " + factor
                    + ", failFactor: " + factor
                    + ", count: " + count
                    + " continueFailNum:" + concurrency;
            return failFactor;
        } catch (Exception e) {
            // Any exception while reading the config returns 0, so callers apply no failure
            // scaling.
            return 0;
        }
    }

}
