/*
 * Pushes a floor price for an interstitial or rewarded unit to a PriceCallback. The base price is
 * a factor times either the last-shown eCPM for the current priority score or a load eCPM. When a
 * last show exists, the factor prefers a local-time value from LocalTimeRangeUtil over the
 * AdScopeUtil value. When a callback is given, a failure factor from AdFailFactor, keyed by unit,
 * call order and consecutive failures, scales the base. The sign of the result then decides
 * whether to set a floor, clear it, or do nothing.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.LocalTimeRangeUtil;
import ads.factor.AdFailFactor;

public class FloorPriceUpdater {

    /**
     * applyFloorPrice
     * 计算地板价使用上一次显示的ecpm，没有上一次展示的数据使用加载的ecpm
     * 再乘以失败系数，大于0时设置地板价，等于0时清空地板价
     * continueFailNum 连续的失败次数
     * adIndex 当前调用顺序
     */
    public static void applyFloorPrice(String placement, String adUnitId, int continueFailNum, int adIndex, double defaultFactor, double defaultFactor2, PriceCallback callback) {
        try {
            // Read before the branch, but used for the price only when no positive last-show eCPM
            // exists.
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            String currentPriority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(currentPriority);
            double extraMultiFactor;
            // Both branches below overwrite this -1.
            double floorPrice = -1.0;
            if (lastShowEcpm > 0) {
                //如果有本地时间的比例信息，优先使用本地时间内的比例因子
                extraMultiFactor = LocalTimeRangeUtil.getLocalTimeFloorFactorOrDefault(adUnitId, -1.0);
                // Written as !(x > 0) so that a zero, negative or NaN local factor all fall back
                // to the second AdScopeUtil factor.
                if(!(extraMultiFactor > 0)){
                    //如果没有本地时间比例因子，就使用下发的比例因子
                    extraMultiFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor2);
                }
                // Example: lastShowEcpm 2.0 with a local factor of 0.9 gives 1.8 before the
                // failure factor.
                floorPrice = extraMultiFactor * lastShowEcpm;
            } else {
                extraMultiFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                floorPrice = extraMultiFactor * adunit2LoadEcpm;
            }
            // Without a callback, the computed price is discarded and nothing else happens.
            if (callback != null) {
                // 需要乘以失败系数值
               double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adIndex, continueFailNum);
               // A failure factor of zero or less is ignored rather than zeroing the price. For
               // example, 1.8 with failFactor 0.5 becomes 0.9, but with failFactor 0 it stays 1.8.
               if(failFactor > 0){
                   floorPrice = floorPrice * failFactor;
               }
               // A positive price is sent with a first argument of 0, and exactly zero clears the
               // floor. A negative price, possible from a negative factor or eCPM, calls neither
               // method.
               if(floorPrice > 0){
                   if (AdFlags.adEnabled) {
                       new StringBuilder().append("设置地板价: ").append(floorPrice)
                               .append(", lastShowEcpm: ").append(lastShowEcpm).append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                               .append(", extraMultiFactor: ").append(extraMultiFactor).append(", failFactor: ").append(failFactor)
                               .append(", continueFailNum: ").append(continueFailNum)
                               .append(", unitId: ").append(adUnitId)
                               .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                   }
                   callback.onFloorPrice(0, floorPrice);
               }else if(floorPrice == 0){
                   if (AdFlags.adEnabled) {
                       new StringBuilder().append("清空地板价, lastShowEcpm: ").append(lastShowEcpm)
                               .append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                               .append(", extraMultiFactor: ").append(extraMultiFactor).append(", failFactor: ").append(failFactor)
                               .append(", continueFailNum: ").append(continueFailNum)
                               .append(", unitId: ").append(adUnitId)
                               .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                   }
                  callback.onFloorCleared();
               }
            }
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    /**
     * applyRewardFloorPrice
     * 与 applyFloorPrice 相同的计算方式，使用激励相关的ecpm
     */
    public static void applyRewardFloorPrice(String placement, String adUnitId, int continueFailNum, int adIndex, double defaultFactor, double defaultFactor2, PriceCallback callback) {
        try {
            // Rewarded counterpart: the load eCPM comes from getInterEcpmMin and the last-shown
            // eCPM from getRewardLastEcpm. The factor order, failure scaling and callback rules
            // match applyFloorPrice.
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            String currentPriority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(currentPriority);
            double extraMultiFactor;
            double floorPrice = -1.0;
            if (lastShowEcpm > 0) {
                //如果有本地时间的比例信息，优先使用本地时间内的比例因子
                extraMultiFactor = LocalTimeRangeUtil.getLocalTimeFloorFactorOrDefault(adUnitId, -1.0);
                if(!(extraMultiFactor > 0)){
                    //如果没有本地时间比例因子，就使用下发的比例因子
                    extraMultiFactor = AdScopeUtil.getFloorFactor2(adUnitId, defaultFactor2);
                }
                floorPrice = extraMultiFactor * lastShowEcpm;
            } else {
                extraMultiFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                floorPrice = extraMultiFactor * adunit2LoadEcpm;
            }
            if (callback != null) {
                // 需要乘以失败系数值
                double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adIndex, continueFailNum);
                if(failFactor > 0){
                    floorPrice = floorPrice * failFactor;
                }
                if(floorPrice > 0){
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("设置地板价: ").append(floorPrice)
                                .append(", lastShowEcpm: ").append(lastShowEcpm).append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                                .append(", extraMultiFactor: ").append(extraMultiFactor).append(", failFactor: ").append(failFactor)
                                .append(", continueFailNum: ").append(continueFailNum)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    callback.onFloorPrice(0, floorPrice);
                }else if(floorPrice == 0){
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("清空地板价, lastShowEcpm: ").append(lastShowEcpm)
                                .append(", adunit2LoadEcpm: ").append(adunit2LoadEcpm)
                                .append(", extraMultiFactor: ").append(extraMultiFactor).append(", failFactor: ").append(failFactor)
                                .append(", continueFailNum: ").append(continueFailNum)
                                .append(", unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
    }

}
