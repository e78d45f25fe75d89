/*
 * Computes a corridor floor for interstitial and rewarded units and reports it through a
 * PriceCallback. A positive stored last eCPM is the base. Its factor comes from getFloorFactor2
 * when the shared AdPriceCorridor unit-2 eCPM is positive, and from getFloorFactor3 otherwise.
 * Without a last eCPM, the unit-2 eCPM itself becomes the base, with a getFloorFactor factor. The
 * product is further scaled by a failure factor from AdFailFactor when that factor is positive.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridor {
    public static boolean insertCorridorEnabled = false;
    public static boolean rewardCorridorEnabled = false;

    /**
     * When base and factor are both positive, onFloorPrice(0.0, price) sets the floor; when either
     * is exactly zero, the floor is cleared. Other combinations, such as a negative factor with a
     * positive base, send nothing, as does any exception. Example: base 2.0, factor 1.1 and
     * failure factor 0.9 give 1.98; a failure factor of 0 leaves 2.2.
     */
    public static void setInsertPriceCorridors(String from, String adUnitId, int defCount, int maxProjectNum, double defCorridor,
                                               double defCorridor2, double expeDefCorridor, double expe2DefCorridor, PriceCallback callback) {
        try {
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            double floorPriceFactorFormExtra;
            // A zero or negative stored value is replaced by the unit-2 eCPM below. So if both are
            // zero, the floor is cleared.
            if (lastShowEcpm > 0.0) {
                if (AdPriceCorridor.insertAdUnit2Ecpm > 0) {
                    floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(adUnitId, defCorridor2);
                } else {
                    floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor3(adUnitId, expeDefCorridor);
                }
                if (AdFlags.adEnabled) {
                    String message = "setInsertPriceCorridors==> lastShowEcpm = " + lastShowEcpm
                            +", insertAdUnit2Ecpm的值为:" + AdPriceCorridor.insertAdUnit2Ecpm
                            +", floorPriceFactorFormExtra = " + floorPriceFactorFormExtra;
                }
            } else {
                // Reusing lastShowEcpm here lets the single computation below serve both bases.
                lastShowEcpm = AdPriceCorridor.insertAdUnit2Ecpm;
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(adUnitId, defCorridor);
                if (AdFlags.adEnabled) {
                    String message = "setInsertPriceCorridors==> insertAdUnit2LoadEcpm = " + lastShowEcpm
                            +", floorPriceFactorFormExtra = " + floorPriceFactorFormExtra;
                }
            }

            if (callback != null) {
                if (lastShowEcpm > 0 && floorPriceFactorFormExtra > 0) {
                    // The failure factor depends on maxProjectNum, defCount and expe2DefCorridor.
                    // A non-positive result is ignored rather than zeroing the price.
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, maxProjectNum,
                            expe2DefCorridor, defCount);
                    double corridorFloorPrice;
                    if (failFactor > 0) {
                        corridorFloorPrice = lastShowEcpm * floorPriceFactorFormExtra * failFactor;
                    }else{
                        corridorFloorPrice = lastShowEcpm * floorPriceFactorFormExtra;
                    }
                    if (AdFlags.adEnabled) {
                        String message = "setInsertPriceCorridors==> 设置地板价 corridorFloorPrice = " + corridorFloorPrice
                        +", defCount = " + maxProjectNum
                        +", continueFailNum = " + defCount
                        +", failFactor = " + failFactor;
                    }
                    callback.onFloorPrice(0.0, corridorFloorPrice);
                }else if(lastShowEcpm == 0 || floorPriceFactorFormExtra == 0){
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewarded counterpart of setInsertPriceCorridors, using the rewarded last eCPM and
     * AdPriceCorridor.rewardAdUnit2Ecpm with the same factor choice and callback rules.
     */
    public static void setRewardPriceCorridors(String from, String adUnitId, int defCount, int maxProjectNum, double defCorridor,
                                               double defCorridor2, double expeDefCorridor, double expe2DefCorridor, PriceCallback callback) {
        try {
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            double floorPriceFactorFormExtra;
            if (lastShowEcpm > 0.0) {
                if (AdPriceCorridor.rewardAdUnit2Ecpm > 0) {
                    floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor2(adUnitId, defCorridor2);
                } else {
                    floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor3(adUnitId, expeDefCorridor);
                }
                if (AdFlags.adEnabled) {
                    String message = "setRewardPriceCorridors==> lastShowEcpm = " + lastShowEcpm
                            +", rewardAdUnit2LoadEcpm的值为:" + AdPriceCorridor.rewardAdUnit2Ecpm
                            +", floorPriceFactorFormExtra = " + floorPriceFactorFormExtra;
                }
            } else {
                // With no rewarded last eCPM, the rewarded unit-2 eCPM becomes the base; if that
                // is also zero, the check at the end clears the floor.
                lastShowEcpm = AdPriceCorridor.rewardAdUnit2Ecpm;
                floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(adUnitId, defCorridor);
                if (AdFlags.adEnabled) {
                    String message = "setRewardPriceCorridors==> rewardAdUnit2LoadEcpm = " + lastShowEcpm
                            +", floorPriceFactorFormExtra = " + floorPriceFactorFormExtra;
                }
            }

            if (callback != null) {
                if (lastShowEcpm > 0 && floorPriceFactorFormExtra > 0) {
                    double failFactor = AdFailFactor.getFailFactorBy85017(adUnitId, maxProjectNum,
                            expe2DefCorridor, defCount);
                    double corridorFloorPrice;
                    if (failFactor > 0) {
                        corridorFloorPrice = lastShowEcpm * floorPriceFactorFormExtra * failFactor;
                    }else{
                        corridorFloorPrice = lastShowEcpm * floorPriceFactorFormExtra;
                    }
                    if (AdFlags.adEnabled) {
                        String message = "setRewardPriceCorridors==> 设置地板价 corridorFloorPrice = " + corridorFloorPrice
                                +", defCount = " + maxProjectNum
                                +", continueFailNum = " + defCount
                                +", failFactor = " + failFactor;
                    }
                    callback.onFloorPrice(0.0, corridorFloorPrice);
                }else if(lastShowEcpm == 0 || floorPriceFactorFormExtra == 0){
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
