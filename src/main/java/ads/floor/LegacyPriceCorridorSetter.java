/*
 * Sets interstitial and reward floor prices as base eCPM times floor factor, times a fail factor
 * when that is positive, and reports them through a PriceCallback. The base is the last shown eCPM
 * stored under the priority score, raised to the tracked maximum eCPM when that is larger, paired
 * with getFloorFactor2; without a positive last eCPM it falls back to a ConfigManager value paired
 * with getFloorFactor. Both methods swallow exceptions, so a failure means no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class LegacyPriceCorridorSetter {
    public static boolean insertCorridorEnabled;
    public static boolean rewardCorridorEnabled;

    /**
     * 设置插屏价格走廊
     * 目的:按照上一次eCPM * 系数来设置合适的地板价
     */
    public static void setInsertPriceCorridors(String pageName, final String unitId, int fill, int failCount, double defFactor,double defFactor2, PriceCallback callback) {
        try {
            double interLoadEcpm;// 该场景的eCPM值
            // The priority score is turned into a string and used as the key for the stored last
            // eCPM.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                // 地板价 = 系数 * 上一次展示的eCPM
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId, defFactor2);
                double maxEcpm = MaxEcpmTracker.getInterstitialMaxEcpm();
                if (AdFlags.adEnabled){
                }
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm =maxEcpm;
                interLoadEcpm = lastEcpm;
                if (AdFlags.adEnabled){
                }
            } else {
                // 兜底策略1: case1: 没有 上一次展示的eCPM  -> 采用上次加载的eCPM & 系数
                interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((interLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    // getFailFactorBy72005 takes failCount and fill; a result of zero or below
                    // means the plain product is used.
                    double failFactor = AdFailFactor.getFailFactorBy72005(unitId, failCount, fill);
                    if (failFactor > 0) {
                        // Example: base 2.0, factor 0.7 and fail factor 1.1 give 2.0 * 0.7 * 1.1 =
                        // 1.54.
                        corridorFloorPrice = interLoadEcpm * floorPriceFactorFormExtra * failFactor;
                    } else {
                        corridorFloorPrice = interLoadEcpm * floorPriceFactorFormExtra;
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else {
                    // 默认不设置地板价
                    if (interLoadEcpm == 0 || floorPriceFactorFormExtra == 0) {
                        callback.onFloorCleared();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 设置激励价格走廊
     * 目的:按照上一次eCPM * 系数来设置合适的地板价
     */
    public static void setRewardPriceCorridors(String unitName, final String unitId, int fill, int failCount, double defFactor,double defFactor2, PriceCallback callback) {
        try {
            double rewardLoadEcpm;// 该场景的eCPM值
            // Reward reads its own stored last eCPM and the reward maximum from MaxEcpmTracker,
            // keyed the same way.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId,defFactor2);
                double maxEcpm = MaxEcpmTracker.getRewardMaxEcpm();
                if (AdFlags.adEnabled){
                }
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm =maxEcpm;
                rewardLoadEcpm = lastEcpm;
                if (AdFlags.adEnabled){
                }
            } else {
                // 兜底策略1: case2: 没有 上一次展示的eCPM -> 采用上次加载的eCPM & 系数
                rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((rewardLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    double failFactor = AdFailFactor.getFailFactorBy72005(unitId, failCount, fill);
                    if (failFactor > 0) {
                        corridorFloorPrice = rewardLoadEcpm * floorPriceFactorFormExtra * failFactor;
                    } else {
                        corridorFloorPrice = rewardLoadEcpm * floorPriceFactorFormExtra;
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else {
                    // 默认不设置地板价
                    if (rewardLoadEcpm == 0 || floorPriceFactorFormExtra == 0) {
                        callback.onFloorCleared();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
