/*
 * Computes multipliers from an ad unit's consecutive-fail or success count, and bumps show
 * counters for one ad unit name. Every factor method floor-divides the streak by a block size,
 * then either raises a base to that quotient or multiplies an addend by it. So the result changes
 * only once per full block. Block sizes and bases come from AdScopeUtil, keyed by the unit id,
 * except where a method uses its arguments directly. Each method catches every exception and then
 * returns the value it has reached, which is 0 if the exception came before the result was set.
 */
package ads.factor;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.StringUtils;

public class AdFailFactor {

    /**
     * 激活触发广告展示次数
     */
    public static void triggerAdByType(AdSdkSettings adSdk, String adUnitName) {
        try {
            // Counting is gated on the recorder's flag. When the flag is off, nothing is recorded.
            if (!ShowCountRecorder.isRecordingEnabled) {
                return;
            }
            if (!StringUtils.isNotEmpty(adUnitName))
                return;
            // Only the unit name "max" with a non-null settings object is counted. Ad types other
            // than interstitial and reward fall through without recording anything.
            if ("max".equals(adUnitName) && adSdk != null){
                if(adSdk.adType == AdSdkSettings.AdType.interstitialAd){
                    ShowCountRecorder.addInsertShowCount();
                }else if(adSdk.adType == AdSdkSettings.AdType.rewardAd){
                    ShowCountRecorder.addRewardShowCount();
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Uses a fixed base of 0.8, so each further full block of count consecutive fails multiplies
     * the result by another 0.8.
     */
    public static double getDefaultFailFactor(String adUnitId, int defCount, int _continuesFailNum) {
        double failFactor = 0;
        try {
            // count comes from AdScopeUtil.getCount with the unit id and defCount. A non-positive
            // count leaves the factor at 0.
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            if (_continuesFailNum > 0 && count > 0) {
                // Example: count 3 and 7 consecutive fails give floorDiv 2, so the factor is 0.8^2
                // = 0.64. With 2 fails the quotient is 0, and the method returns 0 rather than 1.
                int type = Math.floorDiv(_continuesFailNum, count);
                if (type > 0) {
                    failFactor = Math.pow(0.8, type);
                }
            }
        } catch (Exception e) {
        }
        return failFactor;
    }

    /**
     * 72005 策略
     *
     * @param defCount          默认次数
     * @param _continuesFailNum 连败次数
     */
    public static double getFailFactorBy72005(String adUnitId, int defCount, int _continuesFailNum) {
        double failFactor = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            // Unlike getDefaultFailFactor, the base is looked up per unit, with 0.8 passed to
            // AdScopeUtil.getFailFactor. A non-positive streak, count or base keeps the result at
            // 0.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, 0.8);
            if (_continuesFailNum > 0 && count > 0 && extraFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, count);
                if (type > 0) {
                    failFactor = Math.pow(extraFailFactor, type);
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getFailFactorBy72005 defCount: ").append(defCount)
                    .append(", extraFailFactor: ").append(extraFailFactor)
                    .append(", count: ").append(count).append(" continueFailNum:").append(_continuesFailNum);
        } catch (Exception e) {
        }
        return failFactor;
    }

    /**
     * 85008 策略
     *
     * @param defCount             默认次数
     * @param _continuesFailNum    连败次数
     * @param max_multiplier_count 最大可乘次数
     */
    public static double getFailFactorBy85008(String adUnitId, int defCount, int _continuesFailNum, int max_multiplier_count) {
        double failFactor = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, 0.8);
            if (_continuesFailNum > 0 && count > 0 && extraFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, count);
                if (type > 0) {
                    // Caps the exponent. With count 2, 9 fails and cap 3, the quotient 4 drops to
                    // 3, so a base of 0.5 gives 0.125. A cap of 0 turns any full block into base^0
                    // = 1.0.
                    if (type > max_multiplier_count) {
                        type = max_multiplier_count;
                    }
                    failFactor = Math.pow(extraFailFactor, type);
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getFailFactorBy85008 defCount: ").append(defCount)
                    .append(", extraFailFactor: ").append(extraFailFactor)
                    .append(", count: ").append(count).append(" continueFailNum:").append(_continuesFailNum)
                    .append(" maxMultiCount:").append(max_multiplier_count);
        } catch (Exception e) {
        }
        return failFactor;
    }

    /**
     * 85017 策略
     *
     * @param defCount          默认次数
     * @param _continuesFailNum 连败次数
     */
    public static double getFailFactorBy85017(String adUnitId, int defCount, double defFailFactor, int _continuesFailNum) {
        double failFactor = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            // Same computation as the 72005 strategy, except that the base passed to
            // AdScopeUtil.getFailFactor is the caller's defFailFactor instead of the fixed 0.8.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, defFailFactor);
            if (_continuesFailNum > 0 && count > 0 && extraFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, count);
                if (type > 0) {
                    failFactor = Math.pow(extraFailFactor, type);
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getFailFactorBy85017 defCount: ").append(defCount)
                    .append(", extraFailFactor: ").append(extraFailFactor)
                    .append(", configCount: ").append(count).append(" continueFailNum:").append(_continuesFailNum);
        } catch (Exception e) {
        }
        return failFactor;
    }

    /**
     * 85023 策略
     *
     * @param defCount          默认次数
     * @param _continuesFailNum 连败次数
     */
    public static double getFailFactorBy85023(String adUnitId, int defCount, int _continuesFailNum, double defFailFactor) {
        double failFactor = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            // Computes the same result as the 85017 strategy. Only the parameter order differs:
            // defFailFactor comes last here.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, defFailFactor);
            if (_continuesFailNum > 0 && count > 0 && extraFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, count);
                if (type > 0) {
                    failFactor = Math.pow(extraFailFactor, type);
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getFailFactorBy85023 defCount: ").append(defCount)
                    .append(", extraFailFactor: ").append(extraFailFactor)
                    .append(", count: ").append(count).append(" continueFailNum:").append(_continuesFailNum);
        } catch (Exception e) {
        }
        return failFactor;
    }

    /**
     * 85026us 策略
     *
     * @param defCount          默认次数
     * @param _continuesFailNum 连败次数
     */
    public static double getFailFactorBy85026us(String adUnitId, int defCount, int _continuesFailNum, double defFailFactor) {
        double failFactor = 0;
        try {
            // There is no AdScopeUtil lookup: block size and base are the arguments themselves.
            // For example, defCount 4, 10 fails and base 0.9 give 0.9^2 = 0.81.
            if (_continuesFailNum > 0 && defCount > 0 && defFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, defCount);
                if (type > 0) {
                    failFactor = Math.pow(defFailFactor, type);
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getFailFactorBy85026us adUnitId: ").append(adUnitId)
                    .append(",count: ").append(defCount)
                    .append(" continueFailNum:").append(_continuesFailNum)
                    .append(",defFailFactor: ").append(defFailFactor);
        } catch (Exception e) {
        }
        return failFactor;
    }


    /**
     * 获取失败因子
     *
     * @param adUnitId           广告id
     * @param defCount           默认次数
     * @param _continuesFailNum  连败次数
     * @param defaultFailFactor0 原因子
     */
    public static double getFailFactor(String adUnitId, int defCount, int _continuesFailNum, double defaultFailFactor0) {
        double failFactor = 0;
        try {
            // Only the base is looked up. The block size is defCount as given, not passed through
            // AdScopeUtil.getCount.
            double extraFailFactor = AdScopeUtil.getFailFactor(adUnitId, defaultFailFactor0);
            if (_continuesFailNum > 0 && defCount > 0 && extraFailFactor > 0) {
                int type = Math.floorDiv(_continuesFailNum, defCount);
                if (type > 0) {
                    failFactor = Math.pow(extraFailFactor, type);
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder message = new StringBuilder();
                message.append("getFailFactor = ").append(failFactor)
                        .append(", defCount: ").append(defCount)
                        .append(", extraFailFactor: ").append(extraFailFactor)
                        .append(", continueFailNum: ").append(_continuesFailNum)
                        .append(", adUnitId:").append(adUnitId);
            }
        } catch (Exception e) {
            boolean adEnabled = AdFlags.adEnabled;
        }
        return failFactor;
    }

    /**
     * 85011 策略
     *
     * @param defCount                默认次数
     * @param successNum              连败次数
     * @param defaultSuccessAddFactor 加成因子
     */
    public static double getSuccessAddFactorBy85011(String adUnitId, int defCount, int successNum, double defaultSuccessAddFactor) {
        double successAddFactor = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            if (successNum > 0 && count > 0 && defaultSuccessAddFactor > 0) {
                // Success bonuses grow linearly instead of geometrically. For example, successNum
                // 5, count 2 and factor 0.1 give 2 * 0.1 = 0.2, and fewer than count successes
                // give 0.
                int type = Math.floorDiv(successNum, count);
                if (type > 0) {
                    successAddFactor = type * defaultSuccessAddFactor;
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getSuccessAddFactorBy85011 defCount: ").append(defCount)
                    .append(", defSuccessAddFactor: ").append(defaultSuccessAddFactor)
                    .append(", count: ").append(count).append(" continueFailNum:").append(successNum)
                    .append(",factor:").append(successAddFactor);
        } catch (Exception e) {
        }
        return successAddFactor;
    }

    /**
     * 85012 策略
     *
     * @param defCount               默认次数
     * @param successNum             连败次数
     * @param defaultSuccessAddPrice 广告加成价格因子
     */
    public static double getSuccessAddPriceBy85012(String adUnitId, int defCount, int successNum, double defaultSuccessAddPrice) {
        double successAddPrice = 0;
        try {
            int count = AdScopeUtil.getCount(adUnitId, defCount);
            if (successNum > 0 && count > 0 && defaultSuccessAddPrice > 0) {
                // Applies the same linear rule as 85011 to a price. For example, 7 successes with
                // count 3 and price 0.05 give 2 * 0.05 = 0.1.
                int type = Math.floorDiv(successNum, count);
                if (type > 0) {
                    successAddPrice = type * defaultSuccessAddPrice;
                }
            }
            StringBuilder message = new StringBuilder();
            message.append("getSuccessAddPriceBy85012 defCount: ").append(defCount)
                    .append(", defSuccessAddPrice: ").append(defaultSuccessAddPrice)
                    .append(", count: ").append(count).append(" continueFailNum:").append(successNum)
                    .append(",price:").append(successAddPrice);
        } catch (Exception e) {
        }
        return successAddPrice;
    }
}
