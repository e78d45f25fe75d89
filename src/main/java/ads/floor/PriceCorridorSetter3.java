/*
 * Sets interstitial and reward floor prices as base eCPM times floor factor, optionally times a
 * fail factor, and reports them through a PriceCallback. Each of the four methods picks its base
 * the same way: the stored last shown eCPM under the priority score, lifted to the tracked maximum
 * when larger and paired with getFloorFactor2, or, with no positive last eCPM, a ConfigManager
 * fallback paired with getFloorFactor. The plain variants take their fail factor from
 * getFailFactorBy72005, while the ByDict variants use getFailFactorBy85008 with a per-format max
 * multi count from ExtraAbtestParser. Exceptions are swallowed, so a failure sends no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ad.config.ExtraAbtestParser;
import ads.factor.AdFailFactor;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridorSetter3 {

    /**
     * 插屏地板价
     * @param unitName      场景名称
     * @param unitId        场景id
     * @param callback      地板价回调
     */
    public static void setInsertPriceCorridors(String unitName, final String unitId, int fill, int failCount, double defFactor, double defFactor2, PriceCallback callback) {
        try {
            double interLoadEcpm;// 该场景的eCPM值
            // The priority score, as a string, keys the stored interstitial last eCPM; a value of
            // zero or below selects the fallback branch.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                // 地板价 = 系数 * 上一次展示的eCPM
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId, defFactor2);
                double maxEcpm = MaxEcpmTracker.getInterstitialMaxEcpm();
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm = maxEcpm;
                interLoadEcpm = lastEcpm;
            } else {
                // 兜底策略1: case1: 没有 上一次展示的eCPM  -> 采用上次加载的eCPM & 系数
                interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                // The fallback uses getFloorFactor with defFactor, while the main branch uses
                // getFloorFactor2 with defFactor2, so each default applies to a different branch.
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((interLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    double failFactor = AdFailFactor.getFailFactorBy72005(unitId, failCount, fill);
                    // A fail factor of zero or below is skipped rather than zeroing the floor,
                    // e.g. base 2.0 and factor 0.5 still give 1.0.
                    if (failFactor > 0) {
                        corridorFloorPrice = interLoadEcpm * floorPriceFactorFormExtra * failFactor;
                    } else {
                        corridorFloorPrice = interLoadEcpm * floorPriceFactorFormExtra;
                    }
                    // The first argument to onFloorPrice is 0 in every call in this class.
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
     * 插屏地板价, 失败系数按插屏的最大倍数计算
     * @param unitName      场景名称
     * @param unitId        场景id
     * @param callback      地板价回调
     */
    public static void setInsertPriceCorridorsByDict(String unitName, final String unitId, int fill, int failCount, double defFactor, double defFactor2, PriceCallback callback) {
        try {
            double interLoadEcpm;// 该场景的eCPM值
            // Base and factor selection match setInsertPriceCorridors; only the fail factor
            // differs.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                // 地板价 = 系数 * 上一次展示的eCPM
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId, defFactor2);
                double maxEcpm = MaxEcpmTracker.getInterstitialMaxEcpm();
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm = maxEcpm;
                interLoadEcpm = lastEcpm;
            } else {
                // 兜底策略1: case1: 没有 上一次展示的eCPM  -> 采用上次加载的eCPM & 系数
                interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((interLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    // The interstitial max multi count read from ExtraAbtestParser is passed
                    // alongside failCount and fill.
                    double failFactor = AdFailFactor.getFailFactorBy85008(unitId, failCount, fill, ExtraAbtestParser.interstitialMaxMultiCount);
                    if (failFactor > 0) {
                        // Example: base 1.5, factor 0.8 and fail factor 1.25 give 1.5 * 0.8 * 1.25
                        // = 1.5.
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
     * 激励地板价
     */
    public static void setRewardPriceCorridors(String unitName, final String unitId, int fill, int failCount, double defFactor, double defFactor2, PriceCallback callback) {
        try {
            double rewardLoadEcpm;// 该场景的eCPM值
            // Reward reads its own stored last eCPM and the reward maximum from MaxEcpmTracker.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0 ;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId, defFactor2);
                double maxEcpm = MaxEcpmTracker.getRewardMaxEcpm();
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm = maxEcpm;
                rewardLoadEcpm = lastEcpm;
            } else {
                // 兜底策略1: case2: 没有 上一次展示的eCPM -> 采用上次加载的eCPM & 系数
                rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((rewardLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    // Same fail-factor source as the plain interstitial variant, taking failCount
                    // and fill.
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

    /**
     * 激励地板价, 失败系数按激励的最大倍数计算
     */
    public static void setRewardPriceCorridorsByDict(String unitName, final String unitId, int fill, int failCount, double defFactor, double defFactor2, PriceCallback callback) {
        try {
            double rewardLoadEcpm;// 该场景的eCPM值
            // Base and factor selection match setRewardPriceCorridors; only the fail factor
            // differs.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            boolean useEcpmEnabled = lastEcpm > 0 ;
            double floorPriceFactorFormExtra;// 地板价系数
            if (useEcpmEnabled) {
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(unitId, defFactor2);
                double maxEcpm = MaxEcpmTracker.getRewardMaxEcpm();
                // 配置的最大eCPM和上一次展示的eCPM比较, 获取大的值
                if (maxEcpm > 0 && maxEcpm > lastEcpm) lastEcpm = maxEcpm;
                rewardLoadEcpm = lastEcpm;
            } else {
                // 兜底策略1: case2: 没有 上一次展示的eCPM -> 采用上次加载的eCPM & 系数
                rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(unitId, defFactor);
            }

            if (callback != null) {
                // Safe Check: 没有eCPM || 系数为0 -> 地板价无效
                if ((rewardLoadEcpm > 0) && floorPriceFactorFormExtra > 0) {
                    double corridorFloorPrice;
                    // Uses the reward max multi count from ExtraAbtestParser instead of the
                    // interstitial one.
                    double failFactor = AdFailFactor.getFailFactorBy85008(unitId, failCount, fill, ExtraAbtestParser.rewardMaxMultiCount);
                    if (failFactor > 0) {
                        // Example: base 3.0, factor 0.6 and fail factor 2.0 give 3.6; a fail
                        // factor of 0 would leave 1.8.
                        corridorFloorPrice = rewardLoadEcpm * floorPriceFactorFormExtra * failFactor;
                    } else {
                        corridorFloorPrice = rewardLoadEcpm * floorPriceFactorFormExtra;
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else {
                    // 默认不设置地板价
                    if (rewardLoadEcpm == 0 || floorPriceFactorFormExtra == 0) {
                        // Reached, for example, when there is no positive last eCPM and
                        // getInterEcpmMin returns 0.
                        callback.onFloorCleared();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
