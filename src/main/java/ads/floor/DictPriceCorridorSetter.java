/*
 * Computes floor prices for interstitial and reward units and pushes them to a PriceCallback. The
 * dictionary-method calls forward to LastEcpmPriceProvider; the last-eCPM variants multiply the
 * unit's realPrice by a factor from AdScopeUtil, choosing getFloorFactor or getFloorFactor2 by
 * comparing realPrice to a time-based eCPM threshold when that threshold switch is on, then pass
 * the product through applyRetryPowFactor. A positive result sets the floor, zero clears it and a
 * negative result leaves the callback uncalled.
 */
package ads.floor;

import ad.config.ExtraEcpmThresholdHelper;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

/**
 * Thin wrappers over LastEcpmPriceProvider, plus last-eCPM floors that choose a factor by an eCPM
 * threshold.
 */
public class DictPriceCorridorSetter {

    /**
     * 获取地板价格
     * @param adUnitId 广告单位id
     * @param price 价格
     */
    public static double getDictFloorPrice(String adUnitId,double price){
        // Unlike the setters below, this has no try block, so exceptions from the provider reach
        // the caller.
        return LastEcpmPriceProvider.getFloorPrice(adUnitId,price);
    }

    /**
     * 设置插屏字典法
     */
    public static void setInterDictPriceCorridors(String adUnitId, double realPrice, PriceCallback callback){
        try {
            // Exceptions are swallowed, so a failure leaves the callback uncalled.
            LastEcpmPriceProvider.applyInterDictCorridor(adUnitId, realPrice, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 按上一次eCPM设置插屏地板价
     */
    public static void setInterLastEcpmPriceCorridors3(String adUnitId, double realPrice, boolean retry, int errorCode, double floorPriceFactorFormExtra, double extraDefFactor, PriceCallback callback){
        double ecpmThreshold;
        double interceptPrice;
        // A realPrice of zero or less does nothing at all; the callback is never invoked.
        if (realPrice > 0) {
            try {
                // With the switch off the threshold is never read and getFloorFactor always
                // applies.
                if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
                    ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1.0);
                    // Example: with threshold 3.0, realPrice 4.0 takes getFloorFactor, say 0.8,
                    // giving 4.0 * 0.8 = 3.2, while realPrice 2.0 falls below and uses
                    // getFloorFactor2 instead.
                    if (realPrice >= ecpmThreshold) {
                        double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorFormExtra);
                        interceptPrice = realPrice * floorFactor;
                    } else {
                        double floorFactor2 = AdScopeUtil.getFloorFactor2(adUnitId, extraDefFactor);
                        interceptPrice = realPrice * floorFactor2;
                    }
                } else {
                    double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorFormExtra);
                    interceptPrice = realPrice * floorFactor;
                }
                // The retry flag and error code go to applyRetryPowFactor, whose result replaces
                // the product before the callback sees it.
                interceptPrice = LastEcpmPriceProvider.applyRetryPowFactor(adUnitId, interceptPrice, retry, errorCode);
                if (callback != null) {
                    if (interceptPrice > 0) {
                        callback.onFloorPrice(0, interceptPrice);
                    } else if (interceptPrice == 0) {
                        // 清除地板价
                        callback.onFloorCleared();
                    } else {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置激励字典法
     */
    public static void setRewardDictPriceCorridors(String adUnitId, double realPrice, PriceCallback callback){
        try {
            LastEcpmPriceProvider.applyRewardDictCorridor(adUnitId, realPrice, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 按上一次eCPM设置激励地板价
     */
    public static void setRewardLastEcpmPriceCorridors3(String adUnitId,double realPrice, boolean retry, int errorCode, double floorPriceFactorFormExtra, double extraDefFactor, PriceCallback callback){
        double ecpmThreshold;
        double interceptPrice;
        if (realPrice > 0){
            try {
                // Same selection as the interstitial version, but against the reward threshold
                // switch and getRewardEcpmThresholdByTime.
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()){
                    ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0);
                    if (realPrice >= ecpmThreshold){

                        double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorFormExtra);
                        interceptPrice = realPrice * floorFactor;
                    }else {
                        double floorFactor = AdScopeUtil.getFloorFactor2(adUnitId, extraDefFactor);
                        interceptPrice = realPrice * floorFactor;
                    }
                }else {

                    double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactorFormExtra);
                    interceptPrice = realPrice * floorFactor;
                }
                interceptPrice = LastEcpmPriceProvider.applyRetryPowFactor(adUnitId, interceptPrice, retry, errorCode);
                if (callback != null) {
                    // Zero clears the floor and negative values are dropped without a call.
                    if (interceptPrice > 0) {
                        callback.onFloorPrice(0, interceptPrice);
                    } else if (interceptPrice == 0) {
                        // 清除地板价
                        callback.onFloorCleared();
                    } else {
                    }
                }
            }catch (Exception exception){
            }
        }
    }

}
