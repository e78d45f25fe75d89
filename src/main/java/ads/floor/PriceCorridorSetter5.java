/*
 * Computes interstitial and rewarded floor prices and reports them through a PriceCallback instead
 * of touching ad managers. Each method bases the floor on the last show eCPM stored for the
 * current priority score. When that value is not positive, it falls back to a configured eCPM. The
 * base is multiplied by a floor factor and, when positive, by a failure factor derived from the
 * consecutive fail count. The method then reports either the price or a clear. The caller supplies
 * the factors, fail count and threshold switch, and both methods swallow exceptions.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.factor.AdFailFactor;

/**
 * 设置地板价设置器
 */
public class PriceCorridorSetter5 {

    /**
     * 设置插卡地板价（增加失败因子）
     *
     * @param tag                   日志前缀
     * @param adUnitId              广告单元id
     * @param floorFactorA          原地板系数A
     * @param floorFactorA1         拆分后地板系数A
     * @param failedAdPriceA        原插卡失败因子
     * @param preventFailedAdPriceA 拆分后插卡失败因子
     * @param continueFailNum       连续失败数
     * @param useThreshold          是否启用阈值
     * @param conf                  地板价回调
     */
    public static void setInsertPriceCorridors(
            String tag, String adUnitId, double floorFactorA, double floorFactorA1,
            int failedAdPriceA, double preventFailedAdPriceA, int continueFailNum, boolean useThreshold,
            PriceCallback conf) {

        try {
            // Fallback base, used only when no positive show eCPM is stored under the current
            // priority score.
            double adUnit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append(tag)
                            .append(" setInsertPriceCorridorsBy86019() ")
                                .append(" lastEcpm=")
                                    .append(lastEcpm)
                                        .append(", adUnit2LoadEcpm:").append(adUnit2LoadEcpm)
                                            .append(", continueFailNum:")
                                                .append(continueFailNum);
            }

            double floorFactor = 0d;

            // Without a positive show eCPM, the base becomes the configured eCPM, or 0 when that
            // is not positive either. The factor then comes from getFloorFactor with floorFactorA,
            // and useThreshold is ignored on this path.
            if (lastEcpm <= 0) {
                if (adUnit2LoadEcpm > 0) {
                    lastEcpm = adUnit2LoadEcpm;
                } else {
                    lastEcpm = 0d;
                }
                floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorFactorA);
            } else {
                // With a real show eCPM, the factor is either looked up by eCPM threshold, passing
                // 1.0 as the second argument, or taken from getFloorFactor2 with floorFactorA1.
                if (useThreshold) {
                    floorFactor = EcpmThresholdHelper.getInsertFloorFactor(lastEcpm, 1.0d);
                } else {
                    floorFactor = AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA1);
                }
            }

            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append(tag)
                        .append(" setInsertPriceCorridorsBy86019() ")
                            .append(" useEcpm=")
                                .append(lastEcpm)
                                    .append(", floorFactor:").append(floorFactor);
            }

            // With a null callback, the work above is done but nothing is reported.
            if (conf != null) {
                if (lastEcpm > 0 && floorFactor > 0) {
                    // Only computed when both base and factor are positive, so the failure factor
                    // lookup is skipped otherwise.
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, failedAdPriceA, preventFailedAdPriceA, continueFailNum);

                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append(tag)
                                .append(" setInsertPriceCorridorsBy86019() ")
                                    .append(" failFactor:")
                                        .append(failFactor);
                    }

                    // Example: eCPM 3.0 and factor 0.9 give 2.7. A failure factor of 0.8 lowers it
                    // to 2.16, while a failure factor of 0 or less leaves 2.7. The first callback
                    // argument is always 0.
                    if (failFactor > 0) {
                        conf.onFloorPrice(0.0d, lastEcpm * floorFactor * failFactor);
                    } else {
                        conf.onFloorPrice(0.0d, lastEcpm * floorFactor);
                    }
                } else if (lastEcpm == 0 || floorFactor == 0) {
                    conf.onFloorCleared();
                }
            }
        } catch (Exception e) {
            // On an exception, no callback method runs.
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("setInsertPriceCorridorsBy86019()  ")
                        .append(" exception:")
                            .append(e.getMessage());
            }
        }
    }

    /**
     * 设置激励地板价（增加失败因子）
     *
     * @param tag                   日志前缀
     * @param adUnitId              广告单元id
     * @param floorFactorA          原地板系数A
     * @param floorFactorA1         拆分后地板系数A
     * @param failedAdPriceA        原激励失败因子
     * @param preventFailedAdPriceA 拆分后激励失败因子
     * @param continueFailNum       连续失败数
     * @param useThreshold          是否启用阈值
     * @param conf                  地板价回调
     */
    public static void setRewardPriceCorridors(
            String tag, String adUnitId, double floorFactorA, double floorFactorA1,
            int failedAdPriceA, double preventFailedAdPriceA, int continueFailNum, boolean useThreshold,
            PriceCallback conf) {

        // Mirrors setInsertPriceCorridors, using the rewarded show eCPM and threshold lookup. The
        // fallback base comes from ConfigManager.getInterEcpmMin.
        try {
            double adUnit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append(tag)
                        .append(" setRewardPriceCorridorsBy86019() ")
                            .append(" lastEcpm=")
                                .append(lastEcpm)
                                    .append(", adUnit2LoadEcpm:").append(adUnit2LoadEcpm)
                                            .append(", continueFailNum:")
                                                .append(continueFailNum);
            }

            double floorFactor = 0d;

            // Same fallback rule: the base becomes the configured minimum eCPM or 0, and the
            // factor comes from floorFactorA regardless of useThreshold.
            if (lastEcpm <= 0) {
                if (adUnit2LoadEcpm > 0) {
                    lastEcpm = adUnit2LoadEcpm;
                } else {
                    lastEcpm = 0d;
                }
                floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorFactorA);
            } else {
                if (useThreshold) {
                    floorFactor = EcpmThresholdHelper.getRewardFloorFactor(lastEcpm, 1.0d);
                } else {
                    floorFactor = AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA1);
                }
            }

            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append(tag)
                        .append(" setRewardPriceCorridorsBy86019() ")
                            .append(" useEcpm=")
                                .append(lastEcpm)
                                    .append(", floorFactor:").append(floorFactor);
            }

            if (conf != null) {
                if (lastEcpm > 0 && floorFactor > 0) {
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, failedAdPriceA, preventFailedAdPriceA, continueFailNum);

                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append(tag)
                                .append(" setRewardPriceCorridorsBy86019() ")
                                    .append(" failFactor:")
                                        .append(failFactor);
                    }

                    // The failure factor applies only when positive, exactly as in the
                    // interstitial method.
                    if (failFactor > 0) {
                        conf.onFloorPrice(0.0d, lastEcpm * floorFactor * failFactor);
                    } else {
                        conf.onFloorPrice(0.0d, lastEcpm * floorFactor);
                    }
                } else if (lastEcpm == 0 || floorFactor == 0) {
                    // Clears on a zero base or zero factor. A negative factor with a positive base
                    // reports nothing.
                    conf.onFloorCleared();
                }
            }

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                    .append("setRewardPriceCorridorsBy86019()  ")
                        .append(" exception:")
                            .append(e.getMessage());
            }
        }
    }
}
