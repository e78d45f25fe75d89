/*
 * Sets interstitial and rewarded floors from the larger of the last shown eCPM and a configured
 * eCPM. That value is multiplied by the unit's floor factor and, when positive, by a failure
 * factor. A positive product goes to onFloorPrice with 0 as the first argument, and the floor is
 * cleared when either input is exactly zero. Exceptions from the lookups propagate to the caller.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.factor.AdFailFactor;

public class PriceCorridorSetter2 {

    public static void setInsertPriceCorridors(String adUnitId, double lastEcpm,
                                               int continueFailNum, int type, PriceCallback cb) {
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");//上一次插屏显示的ecpm
        double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();

        // Taking the maximum means one positive source is enough; a last shown eCPM of 0 and a
        // configured 2.5 give 2.5.
        double insertMaxEcpm = Math.max(lastShowEcpm, adunit2LoadEcpm);
        if (cb == null) {
            return;
        }
        double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, lastEcpm);//获取ecpm倍数
        // Negative values fail both this test and the zero test below, so a negative maximum or
        // factor triggers no callback.
        if (insertMaxEcpm > 0 && floorPriceFactor > 0) {
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, continueFailNum, type);//获取地板价失败次数系数
            if (AdFlags.adEnabled) {
                StringBuilder debugString = new StringBuilder()
                        .append("setInsertPriceCorridorsBy81007()   ").append("插屏-地板价设置")
                        .append(" lastShowEcpm:").append(lastShowEcpm)
                        .append(", lastLoadEcpm:").append(adunit2LoadEcpm)
                        .append(", floorPriceFactor:").append(floorPriceFactor)
                        .append(", failFactor:").append(failFactor)
                        .append(", adUnitId:").append(adUnitId);
            }
            // Example: maximum 2.5, factor 1.2 and failure factor 0.8 give 2.5 * 1.2 * 0.8 = 2.4;
            // without a positive failure factor it is 2.5 * 1.2 = 3.0.
            if (failFactor > 0) {
                cb.onFloorPrice(0, insertMaxEcpm * floorPriceFactor * failFactor);
            } else {
                cb.onFloorPrice(0, insertMaxEcpm * floorPriceFactor);
            }
        } else if (insertMaxEcpm == 0 || floorPriceFactor == 0) {
            if (AdFlags.adEnabled) {
                StringBuilder debugString = new StringBuilder()
                        .append("setInsertPriceCorridorsBy81007()   ").append("插屏-清空地板价")
                        .append(" lastShowEcpm:").append(lastShowEcpm)
                        .append(", lastLoadEcpm:").append(adunit2LoadEcpm)
                        .append(", floorPriceFactor:").append(floorPriceFactor)
                        .append(", adUnitId:").append(adUnitId);
            }
            cb.onFloorCleared();
        }
    }

    /**
     * Rewarded counterpart: takes the larger of the last rewarded eCPM and
     * ConfigManager.getInterEcpmMin and applies the same factor, failure-factor and clearing
     * rules.
     */
    public static void setRewardPriceCorridors(String adUnitId, double lastEcpm,
                                               int continueFailNum, int type, PriceCallback cb) {
        double lastShowEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");//上一次激励视频显示的ecpm
        double rewardAdunitLastEcpm = ConfigManager.getInstance().getInterEcpmMin();
        double rewardMaxEcpm = Math.max(lastShowEcpm, rewardAdunitLastEcpm);
        if (cb == null) {
            return;
        }
        double floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, lastEcpm);
        if (rewardMaxEcpm > 0 && floorPriceFactor > 0) {
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, continueFailNum, type);
            if (AdFlags.adEnabled) {
                StringBuilder debugString = new StringBuilder()
                        .append("setRewardPriceCorridorsBy81007()   ").append("激励-地板价设置")
                        .append(" lastShowEcpm:").append(lastShowEcpm)
                        .append(", lastLoadEcpm:").append(rewardAdunitLastEcpm)
                        .append(", floorPriceFactor:").append(floorPriceFactor)
                        .append(", failFactor:").append(failFactor)
                        .append(", adUnitId:").append(adUnitId);
            }
            if (failFactor > 0) {
                cb.onFloorPrice(0, rewardMaxEcpm * floorPriceFactor * failFactor);
            } else {
                cb.onFloorPrice(0, rewardMaxEcpm * floorPriceFactor);
            }
        } else if (floorPriceFactor == 0 || rewardMaxEcpm == 0) {
            if (AdFlags.adEnabled) {
                StringBuilder debugString = new StringBuilder()
                        .append("setRewardPriceCorridorsBy81007()   ").append("激励-清空地板价")
                        .append(" lastShowEcpm:").append(lastShowEcpm)
                        .append(", lastLoadEcpm:").append(rewardAdunitLastEcpm)
                        .append(", floorPriceFactor:").append(floorPriceFactor)
                        .append(", adUnitId:").append(adUnitId);
            }
            cb.onFloorCleared();
        }
    }

}
