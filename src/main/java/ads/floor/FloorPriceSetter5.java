/*
 * Computes floor prices for interstitial and rewarded units and delivers them through a
 * PriceCallback instead of returning them. Each method first picks a base eCPM and a base factor.
 * With no positive last shown eCPM, it uses the configured load eCPM and getFloorFactor. With a
 * last eCPM at or above the load eCPM, it uses the last eCPM and getFloorFactor2; otherwise it
 * uses the load eCPM and getFloorFactor3. The factor is then scaled by a fail factor from
 * AdFailFactor, and the WithStats variants also add a success increment. A positive floor goes to
 * onFloorPrice, exactly zero goes to onFloorCleared, and a negative floor triggers no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.factor.AdFailFactor;

/**
 * 地板价设置助手类 - 统一处理广告地板价设置逻辑
 */
public class FloorPriceSetter5 {
    /**
     * 计算并设置插屏地板价（兼容统计维度）
     *
     * @param adUnitId                插屏单元ID
     * @param failFactor              失败系数
     * @param callback                地板价回调
     */
    public static void setInterFloorWithStats(String placement, String adUnitId,
                                              int attempts, double interLoadFactor,double interReqFactor1,double interReqFactor2,double failFactor,
                                              int scale,int cnt,
                                              double successFactor, PriceCallback callback) {
        // The load eCPM is read up front because it serves both as the fallback base and as the
        // threshold that the last shown eCPM is compared against.
        double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
        double defECpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        double extraFloorPriceFactor = 0;
        double useEcpm = 0;
        // When a positive last eCPM exists, the base is the larger of it and the load eCPM, each
        // paired with its own factor source; a tie goes to the last eCPM.
        if(defECpm>0){
            if(defECpm >= adunit2LoadEcpm){
                // In this variant interReqFactor1 feeds getFloorFactor2, interReqFactor2 feeds
                // getFloorFactor3, and interLoadFactor is the default-branch fallback.
                // setInterFloor shifts these by one, so argument order matters when moving a call
                // between them.
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId,interReqFactor1);
                useEcpm = defECpm;
            }else{
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId,interReqFactor2);
                useEcpm = adunit2LoadEcpm;
            }
        }else {
            // 使用默认系数
            extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId,interLoadFactor);
            useEcpm = adunit2LoadEcpm;
        }

        // 检查回调是否有效
        if (callback != null) {
            // 计算地板价
            double overrideFailFactor = 1.0;
            // With a null callback none of the following runs and no floor is produced. The fail
            // factor is consulted only after at least one attempt, and a non-positive result from
            // it leaves the multiplier at 1.0, so the base factor is unchanged.
            if (attempts > 0) {
                double  overrideFactor = AdFailFactor.getFailFactor(adUnitId, 1, attempts,failFactor);
                if (overrideFactor > 0) {
                    overrideFailFactor = overrideFactor;
                }
            }
            double adjustedFactor = extraFloorPriceFactor*overrideFailFactor;

            double overrideSuccessFactor = 0;
            // The success increment grows in steps: successFactorAdd times the number of whole
            // blocks of size loop in scale. Example: scale 7 with loop 3 gives div 2, so an add of
            // 0.05 contributes 0.1; scale 2 with loop 3 gives div 0 and adds nothing.
            if(scale>0){
                double  successFactorAdd = AdScopeUtil.getFloorFactorAdd(adUnitId,successFactor);
                int loop = AdScopeUtil.getCount(adUnitId,cnt);
                // Requiring loop above zero keeps Math.floorDiv from throwing ArithmeticException
                // on a zero divisor, and a negative count also turns the increment off.
                if(loop>0){
                    int div = Math.floorDiv(scale,loop);
                    if(div>0){
                        overrideSuccessFactor = successFactorAdd * div;
                    }
                }
            }

            // The increment is added after fail scaling, so the fail factor does not scale it.
            // Example: useEcpm 2.0, base factor 0.8, fail factor 0.9 and increment 0.1 give 2.0 ×
            // (0.72 + 0.1) = 1.64.
            double corridorFloorPrice = useEcpm * (adjustedFactor+overrideSuccessFactor);

            // 设置地板价
            if (corridorFloorPrice > 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "设置地板价: " + corridorFloorPrice + ", " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "continueSuccessNum: " + scale + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getBannerReqState();

                }
                // The first argument is always 0.0; only the second carries the computed floor.
                callback.onFloorPrice(0.0, corridorFloorPrice);
            } else if (corridorFloorPrice == 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "清空地板价, " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "continueSuccessNum: " + scale + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getBannerReqState();

                }
                // Clearing happens only on an exact zero, for example when the load eCPM is 0 in
                // the default branch; a negative product reaches neither callback.
                callback.onFloorCleared();
            }
        }
    }
    /**
     * 计算并设置插屏地板价
     *
     * @param adUnitId      插屏单元ID
     * @param factor        失败系数
     * @param callback      地板价回调
     */
    public static void setInterFloor(String placement, String adUnitId,
                                     int attempts, double factor,double interReqFactor1,double interReqFactor2,double interReqFactor3,
                                     PriceCallback callback
    ) {
        double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
        double defECpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        double extraFloorPriceFactor = 0;
        double useEcpm = 0;

        if(defECpm>0){
            if(defECpm >= adunit2LoadEcpm){
                // Here interReqFactor2 and interReqFactor3 feed the two last-eCPM branches, and
                // interReqFactor1 feeds the default branch.
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId,interReqFactor2);
                useEcpm = defECpm;
            }else{
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId,interReqFactor3);
                useEcpm = adunit2LoadEcpm;
            }
        }else {
            // 使用默认系数
            extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId,interReqFactor1);
            useEcpm = adunit2LoadEcpm;
        }

        // 检查回调是否有效
        if (callback != null) {
            // 计算地板价
            double overrideFactor = AdFailFactor.getFailFactor(adUnitId, 1, attempts,factor);
            double corridorFloorPrice = 0;
            // A non-positive fail factor falls back to the unscaled product. Example: useEcpm 2.0,
            // factor 0.8 and fail factor 0.9 give 1.44; a fail factor of 0 gives 1.6.
            if(overrideFactor > 0){
                corridorFloorPrice = useEcpm * extraFloorPriceFactor * overrideFactor;
            }else {
                corridorFloorPrice = useEcpm * extraFloorPriceFactor;

            }

            // 设置地板价
            if (corridorFloorPrice > 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "设置地板价: " + corridorFloorPrice + ", " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getBannerReqState();

                }
                // As in the other methods, the first argument is fixed at 0.0.
                callback.onFloorPrice(0.0, corridorFloorPrice);
            } else if (corridorFloorPrice == 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "清空地板价, " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getBannerReqState();

                }
                // Only an exact zero clears the floor; a negative product emits nothing.
                callback.onFloorCleared();
            }
        }
    }

    /**
     * 计算并设置激励视频地板价（兼容统计维度）
     *
     * @param adUnitId                       激励视频单元ID
     * @param failFactor                  失败系数
     * @param callback                     地板价回调
     */
    public static void setRewardFloorWithStats(String placement, String adUnitId,
                                               int attempts, double interLoadFactor,double interReqFactor1,double interReqFactor2,double failFactor,
                                               int scale,int cnt,
                                              double successFactor, PriceCallback callback) {
        // Rewarded counterpart of setInterFloorWithStats: the load eCPM comes from getInterEcpmMin
        // and the last eCPM from the rewarded store, and the rest of the math is the same.
        double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
        double defECpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        double extraFloorPriceFactor = 0;
        double useEcpm = 0;
        if(defECpm>0){
            if(defECpm >= adunit2LoadEcpm){
                // The factor arguments map as in setInterFloorWithStats: interReqFactor1 here,
                // interReqFactor2 below, and interLoadFactor in the default branch.
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId,interReqFactor1);
                useEcpm = defECpm;
            }else{
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId,interReqFactor2);
                useEcpm = adunit2LoadEcpm;
            }
        }else {
            // 使用默认系数
            extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId,interLoadFactor);
            useEcpm = adunit2LoadEcpm;
        }

        // 检查回调是否有效
        if (callback != null) {
            // 计算地板价
            double overrideFailFactor = 1.0;
            // The fail factor is consulted only for a positive attempts count, with 1.0 kept when
            // it returns zero or less.
            if ( attempts > 0) {
                double  overrideFactor = AdFailFactor.getFailFactor(adUnitId, 1, attempts,failFactor);
                if (overrideFactor > 0) {
                    overrideFailFactor = overrideFactor;
                }
            }
            double adjustedFactor = extraFloorPriceFactor*overrideFailFactor;

            double overrideSuccessFactor = 0;
            if(scale>0){
                double  successFactorAdd = AdScopeUtil.getFloorFactorAdd(adUnitId,successFactor);
                int loop = AdScopeUtil.getCount(adUnitId,cnt);
                // Same success-increment rule as the interstitial variant, including the guard
                // that keeps floorDiv off a zero divisor.
                if(loop>0){
                    int div = Math.floorDiv(scale,loop);
                    if(div>0){
                        overrideSuccessFactor = successFactorAdd * div;
                    }
                }
            }

            // Same formula: useEcpm × (base factor × fail factor + success increment), with the
            // increment left unscaled by the fail factor.
            double corridorFloorPrice = useEcpm * (adjustedFactor+overrideSuccessFactor);

            // 设置地板价
            if (corridorFloorPrice > 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "设置地板价: " + corridorFloorPrice + ", " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "continueSuccessNum: " + scale + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getRewardReqState();

                }
                callback.onFloorPrice(0.0, corridorFloorPrice);
            } else if (corridorFloorPrice == 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "清空地板价, " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "continueSuccessNum: " + scale + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getRewardReqState();

                }
                // Again only an exact zero clears; negative results emit no callback.
                callback.onFloorCleared();
            }
        }
    }
    /**
     * 计算并设置激励视频地板价
     *
     * @param adUnitId                       激励视频单元ID
     * @param factor                      失败系数
     * @param callback                     地板价回调
     */
    public static void setRewardFloor(String placement, String adUnitId,
                                      int attempts, double factor,double interReqFactor1,double interReqFactor2,double interReqFactor3,
                                      PriceCallback callback
    ) {
        // Rewarded counterpart of setInterFloor: getInterEcpmMin is the load eCPM and the last
        // eCPM comes from the rewarded store.
        double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
        double defECpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        double extraFloorPriceFactor = 0;
        double useEcpm = 0;

        if(defECpm>0){
            if(defECpm >= adunit2LoadEcpm){
                // As in setInterFloor, interReqFactor2 and interReqFactor3 feed the last-eCPM
                // branches and interReqFactor1 feeds the default branch.
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId,interReqFactor2);
                useEcpm = defECpm;
            }else{
                extraFloorPriceFactor = AdScopeUtil.getFloorFactor3(adUnitId,interReqFactor3);
                useEcpm = adunit2LoadEcpm;
            }
        }else {
            // 使用默认系数
            extraFloorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId,interReqFactor1);
            useEcpm = adunit2LoadEcpm;
        }

        // 检查回调是否有效
        if (callback != null) {
            // 计算地板价
            double overrideFactor = AdFailFactor.getFailFactor(adUnitId, 1, attempts,factor);
            double corridorFloorPrice = 0;
            // As in setInterFloor, the fail factor is queried regardless of attempts, and a
            // non-positive value leaves the product unscaled.
            if(overrideFactor > 0){
                corridorFloorPrice = useEcpm * extraFloorPriceFactor * overrideFactor;
            }else {
                corridorFloorPrice = useEcpm * extraFloorPriceFactor;

            }

            // 设置地板价
            if (corridorFloorPrice > 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "设置地板价: " + corridorFloorPrice + ", " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getRewardReqState();

                }
                // The computed floor is passed as the second argument; the first stays 0.0.
                callback.onFloorPrice(0.0, corridorFloorPrice);
            } else if (corridorFloorPrice == 0) {
                if(AdFlags.adEnabled){
                    String logMessage = "清空地板价, " +
                            "lastShowEcpm: " + defECpm + ", " +
                            "adunit2LoadEcpm: " + adunit2LoadEcpm + ", " +
                            "extraFloorPriceFactor: " + extraFloorPriceFactor + ", " +
                            "continueFailNum: " + attempts + ", " +
                            "unitId: " + adUnitId+ ", "+"abeach: "+ConfigManager.getInstance().getRewardReqState();

                }
                callback.onFloorCleared();
            }
        }
    }
}
