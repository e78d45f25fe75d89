/*
 * Sets interstitial and rewarded floor prices from stored eCPM data and hands them to a
 * PriceCallback. Each method prefers the eCPM last shown for the current priority score, scaled by
 * AdScopeUtil.getFloorFactor2. Otherwise it falls back to a configured load eCPM scaled by
 * AdScopeUtil.getFloorFactor. A positive failure factor from AdFailFactor is then applied; a
 * positive floor goes to onFloorPrice, zero clears it, and a negative value or an exception
 * reports nothing.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.factor.AdFailFactor;

public class FloorPriceSetter3 {

    /**
     * dictEcpm and lastEcpm are the fallbacks handed to the two factor lookups. Example: last
     * shown eCPM 4.0, factor 1.2 and failure factor 0.9 give 4.0 * 1.2 * 0.9 = 4.32.
     */
    public static void setInsertFloorPrice(String adunit,
                                           String unitName,
                                           int failTime,
                                           int showType,
                                           double lastEcpm,
                                           double dictEcpm,
                                           PriceCallback cb) {
        try {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            // The priority score, as a string, is the key for the stored eCPM, so a different
            // score reads a different stored value.
            double lastInterEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");//插屏上次真实显示的ecpm
            double factor;
            double floorPrice;
            // A zero or negative last shown eCPM counts as none, so the configured load eCPM is
            // used instead.
            if (lastInterEcpm > 0) {
                factor = AdScopeUtil.getFloorFactor2(unitName, dictEcpm);//上次有ecpm
                floorPrice = lastInterEcpm * factor;//上次显示的ecpm乘系数
            } else {
                factor = AdScopeUtil.getFloorFactor(unitName, lastEcpm);//上次没有ecpm
                floorPrice = factor * adunit2LoadEcpm;
            }
            // This check comes after the price is computed, so a null callback still runs the
            // config and factor lookups but skips the failure factor and reporting.
            if (cb == null) {
                return;
            }
            double failFactor = AdFailFactor.getFailFactorBy72005(unitName, showType, failTime);//地板价失败系数
            // A zero or negative failure factor is ignored, so it can neither clear the floor nor
            // flip its sign.
            if (failFactor > 0) {
                floorPrice = floorPrice * failFactor;//floorPrice乘失败系数
            }
            if (floorPrice > 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder debugStr = new StringBuilder("设置地板价").append(": ").append(floorPrice);
                    debugStr.append(", lastShowEcpm").append(": ")
                            .append(lastInterEcpm).append(", adunit2LoadEcpm").append(": ").append(adunit2LoadEcpm)
                            .append(", extraMultiFactor").append(": ").append(factor)
                            .append(", failFactor").append(": ").append(failFactor).append(", continueFailNum").append(": ").append(failTime)
                            .append(", unitId").append(": ").append(unitName).append(", abeach").append(": ").append(ConfigManager.getInstance().getBannerReqState());
                }
                cb.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0){
                if (AdFlags.adEnabled) {
                    StringBuilder debugStr = new StringBuilder("清空地板价").append(", ");
                    debugStr.append("lastShowEcpm").append(": ").append(lastInterEcpm)
                            .append(", adunit2LoadEcpm").append(": ").append(adunit2LoadEcpm)
                            .append(", extraMultiFactor").append(": ").append(factor)
                            .append(", failFactor").append(": ").append(failFactor).append(", continueFailNum").append(": ").append(failTime)
                            .append(", unitId").append(": ").append(unitName).append(", abeach").append(": ").append(ConfigManager.getInstance().getBannerReqState());
                }
                cb.onFloorCleared();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewarded version of setInsertFloorPrice: it reads the last rewarded eCPM and uses
     * ConfigManager.getInterEcpmMin as the fallback load eCPM. The steps and callback rules are
     * otherwise the same.
     */
    public static void setRewardFloorPrice(String adunit,
                                           String unitName,
                                           int failTime,
                                           int showType,
                                           double lastEcpm,
                                           double dictEcpm,
                                           PriceCallback cb) {
        try {
            double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastRewardEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");//激励上次真实显示的ecpm
            double factor;
            double floorPrice;
            if (lastRewardEcpm > 0) {
                factor = AdScopeUtil.getFloorFactor2(unitName, dictEcpm);//上次有ecpm
                floorPrice = lastRewardEcpm * factor;//上次显示的ecpm乘系数
            } else {
                factor = AdScopeUtil.getFloorFactor(unitName, lastEcpm);//上次没有ecpm
                floorPrice = factor * adunit2LoadEcpm;
            }
            if (cb == null) {
                return;
            }
            double failFactor = AdFailFactor.getFailFactorBy72005(unitName, showType, failTime);//地板价失败系数
            if (failFactor > 0) {
                floorPrice = floorPrice * failFactor;//floorPrice乘失败系数
            }
            if (floorPrice > 0) {
                if (AdFlags.adEnabled) {
                    StringBuilder debugStr = new StringBuilder("设置地板价").append(": ").append(floorPrice);
                    debugStr.append(", lastShowEcpm").append(": ").append(lastRewardEcpm)
                            .append(", adunit2LoadEcpm").append(": ").append(adunit2LoadEcpm)
                            .append(", extraMultiFactor").append(": ").append(factor)
                            .append(", failFactor").append(": ").append(failFactor).append(", continueFailNum").append(": ").append(failTime)
                            .append(", unitId").append(": ").append(unitName).append(", abeach").append(": ").append(ConfigManager.getInstance().getRewardReqState());
                }
                cb.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0){
                if (AdFlags.adEnabled) {
                    StringBuilder debugStr = new StringBuilder("清空地板价").append(", ");
                    debugStr.append("lastShowEcpm").append(": ").append(lastRewardEcpm)
                            .append(", adunit2LoadEcpm").append(": ").append(adunit2LoadEcpm)
                            .append(", extraMultiFactor").append(": ").append(factor)
                            .append(", failFactor").append(": ").append(failFactor).append(", continueFailNum").append(": ").append(failTime)
                            .append(", unitId").append(": ").append(unitName).append(", abeach").append(": ").append(ConfigManager.getInstance().getRewardReqState());
                }
                cb.onFloorCleared();
            }
        } catch (Exception e) {
        }
    }
}
