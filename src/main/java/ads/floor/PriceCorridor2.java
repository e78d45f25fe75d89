/*
 * Sets a price-corridor floor for interstitial and rewarded requests and reports it through a
 * PriceCallback. Each method picks a base eCPM and a floor factor. With a positive last shown eCPM
 * it uses the extra factor and raises the base to the tracked maximum eCPM if that is higher;
 * otherwise it uses a configured eCPM and the default factor. When both are positive, the product
 * is scaled by a fail factor from AdFloorPriceUpdater, which also receives the load success count.
 * Any exception ends the call with no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridor2 {

    /**
     * The result reaches the caller only through the callback. A positive price goes to
     * onFloorPrice(0, price), and onFloorCleared runs when the base or factor is exactly zero.
     * Nothing happens when either is negative or when callback is null.
     */
    public static void setInsertPriceCorridor(String placement, String adUnitId, int continueFailNum, double defaultFactor, double extraFactor, int failStep, int failLimit,double ecpmRatio,double failFactor, PriceCallback callback) {
        try {
            //上次展示的ecpm
            double useEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorFactor=0;
            if(useEcpm>0)
            {
                // getFloorFactor2 with extraFactor is used only on this branch; the fallback
                // branch uses getFloorFactor with defaultFactor.
                floorFactor = AdScopeUtil.getFloorFactor2(adUnitId, extraFactor);
                //插屏最大eCPM
                double maxEcpm = MaxEcpmTracker.getInterstitialMaxEcpm();
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setInsertPriceCorridors==> 上次展示的eCPM lastEcpm = ").append(useEcpm)
                            .append(", maxEcpm = ").append(maxEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
                // The base can only rise here. For example, a last eCPM of 1.5 and a maximum of
                // 2.0 give 2.0, while a maximum of 1.0 or 0 keeps 1.5.
                if (maxEcpm > 0 && maxEcpm > useEcpm) {
                    useEcpm = maxEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setInsertPriceCorridors==> useEcpm = ").append(useEcpm)
                            .append(", maxEcpm = ").append(maxEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
            }
            else {
                // The fallback base is the configured interstitial eCPM; if it is zero, the floor
                // is cleared below.
                useEcpm = ConfigManager.getInstance().getInterEcpmValue();
                floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setInsertPriceCorridors==> interLoadEcpm = ").append(useEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
            }
            if(callback!=null)
            {
                if (useEcpm > 0 && floorFactor > 0) {
                    // The load success count is read only when a price will be set. It goes to the
                    // fail-factor computation together with the step, limit, ratio and fail-factor
                    // inputs.
                    int loadSuccessCount = AdLoadCounter.getInterLoadSuccessCount();
                    double failParam = AdFloorPriceUpdater.getFailFactor(placement, adUnitId, continueFailNum, loadSuccessCount, failStep, failLimit, ecpmRatio, failFactor);
                    double corridorFloorPrice;
                    // A non-positive fail parameter is skipped rather than applied. For example, a
                    // base of 2.0, a factor of 0.7 and a fail parameter of 0.8 give 1.12; with a
                    // fail parameter of 0 the price is 1.4.
                    if (failParam > 0) {
                        corridorFloorPrice = useEcpm * floorFactor * failParam;
                    } else {
                        corridorFloorPrice = useEcpm * floorFactor;
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setInsertPriceCorridors==> 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice)
                                .append(", adUnit1LoadSuccessCount = ").append(loadSuccessCount)
                                .append(", continueFailNum = ").append(continueFailNum)
                                .append(", failFactor = ").append(failParam);
                    }
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (useEcpm == 0 || floorFactor == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rewarded version of setInsertPriceCorridor. It follows the same flow but reads the rewarded
     * last eCPM, the rewarded maximum eCPM and the rewarded load success count.
     */
    public static void setRewardPriceCorridor(String placement, String adUnitId, int continueFailNum, double defaultFactor, double extraFactor, int failStep, int failLimit,double ecpmRatio,double failFactor,PriceCallback callback) {
        try {
            //激励上次展示的ecpm
            double useEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorFactor=0;
            if(useEcpm>0)
            {
                floorFactor = AdScopeUtil.getFloorFactor2(adUnitId, extraFactor);
                //激励最大eCPM
                double maxEcpm = MaxEcpmTracker.getRewardMaxEcpm();
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setRewardPriceCorridors==> 上次展示的eCPM lastEcpm = ").append(useEcpm)
                            .append(", maxEcpm = ").append(maxEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
                // As on the interstitial path, the rewarded maximum replaces the base only when it
                // is positive and strictly greater.
                if (maxEcpm > 0 && maxEcpm > useEcpm) {
                    useEcpm = maxEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setRewardPriceCorridors==> lastEcpm = ").append(useEcpm)
                            .append(", maxEcpm = ").append(maxEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
            }
            else {
                // The rewarded fallback base comes from getInterEcpmMin in ConfigManager.
                useEcpm = ConfigManager.getInstance().getInterEcpmMin();
                floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("setRewardPriceCorridors==> rewardLoadEcpm = ").append(useEcpm)
                            .append(", floorPriceFactorFormExtra = ").append(floorFactor);
                }
            }
            if(callback!=null)
            {
                // Both checks use strict comparison, so a negative base or factor falls to the
                // next branch, which fires only on an exact zero.
                if (useEcpm > 0 && floorFactor > 0) {
                    int loadSuccessCount = AdLoadCounter.getRewardLoadSuccessCount();
                    double failParam = AdFloorPriceUpdater.getFailFactor(placement, adUnitId, continueFailNum, loadSuccessCount, failStep, failLimit, ecpmRatio, failFactor);
                    double corridorFloorPrice;
                    if (failParam > 0) {
                        corridorFloorPrice = useEcpm * floorFactor * failParam;
                    } else {
                        corridorFloorPrice = useEcpm * floorFactor;
                    }
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setRewardPriceCorridors==> 设置地板价 corridorFloorPrice = ").append(corridorFloorPrice)
                                .append(", adUnit1LoadSuccessCount = ").append(loadSuccessCount)
                                .append(", continueFailNum = ").append(continueFailNum)
                                .append(", failFactor = ").append(failParam);
                    }
                    // The first callback argument is always 0 here; only the second carries the
                    // computed floor.
                    callback.onFloorPrice(0, corridorFloorPrice);
                } else if (useEcpm == 0 || floorFactor == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }

}
