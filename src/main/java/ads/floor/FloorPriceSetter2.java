/*
 * Sets interstitial and reward floor prices from either a positive cached last eCPM or a
 * ConfigManager baseline. The chosen eCPM is scaled by a local-time-range or per-unit factor, and
 * optionally by a failure factor from AdFailFactor. Whether the cached eCPM is positive decides
 * which factor lookup and default apply. The product is then reported through the PriceCallback,
 * and this class keeps no state.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.MultiLocalTimeRangeUtil;

public class FloorPriceSetter2 {

    public static void setInterFloorPrice(String tag, String adUnitId, double FLOOR_PRICE_FACTOR, double FLOOR_PRICE_FACTOR2, double failDefault, int weightLev, int requestNum, PriceCallback priceCallback){
        double useEcpm = ConfigManager.getInstance().getInterEcpmValue();
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactor;
        // Without a cached eCPM, useEcpm keeps the getInterEcpmValue baseline. The factor comes
        // from the first time-range lookup and falls back to AdScopeUtil when that lookup is
        // negative.
        if (lastEcpm <= 0) {//没有缓存
            floorPriceFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor(adUnitId);
            if (floorPriceFactor < 0){
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, FLOOR_PRICE_FACTOR);
            }
        } else {//有缓存

            //用线上配置的缓存因子
            double configFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor2(adUnitId);
            // Zero counts as a configured factor here, so a 0 from the time-range config clears
            // the floor below instead of falling back to FLOOR_PRICE_FACTOR2.
            if (configFactor >= 0) {//有因子读因子
                floorPriceFactor = configFactor;
            } else {//没有因子读因子
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, FLOOR_PRICE_FACTOR2);
            }
            useEcpm = lastEcpm;
        }
        if (priceCallback != null) {
            if (useEcpm > 0 && floorPriceFactor > 0) {
                double floorPrice = useEcpm * floorPriceFactor;
                double factor = AdFailFactor.getFailFactorBy85017(adUnitId,weightLev,failDefault,requestNum);
                // The failure factor is applied only when positive. For example, eCPM 5.0, factor
                // 0.9 and failure factor 0.8 give 3.6, while a failure factor of 0 leaves 4.5.
                if (factor > 0){ //有因子 读因子
                    floorPrice = useEcpm * floorPriceFactor * factor;
                }
                priceCallback.onFloorPrice(0, floorPrice);//返回本地缓存的数据
            } else if (useEcpm == 0 || floorPriceFactor == 0){
                priceCallback.onFloorCleared();
                // 置空地板价
            } else {
            }
        }
    }

    public static void setRewardFloorPrice(String tag, String adUnitId, double FLOOR_PRICE_FACTOR, double FLOOR_PRICE_FACTOR2,  double failDefault, int weightLev, int requestNum, PriceCallback priceCallback){
        // This baseline is used only when no positive reward eCPM is cached.
        double useEcpm = ConfigManager.getInstance().getInterEcpmMin();
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double floorPriceFactor;
        if (lastEcpm <= 0) {//没有缓存
            floorPriceFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor(adUnitId);
            if (floorPriceFactor < 0){
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, FLOOR_PRICE_FACTOR);
            }
        } else {//有缓存

            //用线上配置的缓存因子
            double configFactor = MultiLocalTimeRangeUtil.getLocalTimeRangeFloorFactor2(adUnitId);
            // As in the interstitial method, a configured 0 is accepted and leads to
            // onFloorCleared.
            if (configFactor >= 0) {//有因子 读因子
                floorPriceFactor = configFactor;
            } else {
                floorPriceFactor = AdScopeUtil.getFloorFactor2(adUnitId, FLOOR_PRICE_FACTOR2);
            }
            useEcpm = lastEcpm;
        }
        if (priceCallback != null) {
            if (useEcpm > 0 && floorPriceFactor > 0) {
                double floorPrice = useEcpm * floorPriceFactor;
                double factor = AdFailFactor.getFailFactorBy85017(adUnitId,weightLev,failDefault,requestNum);
                if (factor > 0){ //有因子 读因子
                    floorPrice = useEcpm * floorPriceFactor * factor;
                }
                priceCallback.onFloorPrice(0, floorPrice);//返回本地缓存的数据
            } else if (useEcpm == 0 || floorPriceFactor == 0){
                priceCallback.onFloorCleared();
                // 置空地板价
            } else {
            }
        }
    }


}
