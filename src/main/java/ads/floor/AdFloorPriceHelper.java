/*
 * Turns the last cached interstitial or reward eCPM into a floor price and passes it to a
 * PriceCallback. Both getters read the cached eCPM keyed by the string form of ConfigManager's
 * priority score. A positive value is multiplied by a CorridorConfig factor, and
 * EcpmThresholdHelper's switch and threshold check decide which factor lookup is used. A value of
 * zero or less defers to LastEcpmPriceProvider, with -1.0 as its default. The set methods call a
 * getter and map the sign of its result onto the callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

public class AdFloorPriceHelper {

    /**
     * 插屏获取地板价
     * @param adUnitId 广告单元 ID
     * @param floorPriceFactor 地板价因子
     */
    public static double getInsertFloorPrice(String adUnitId, double floorPriceFactor) {
        double floorPrice = 0;

        //用上次缓存的数据
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        if (lastEcpm > 0) { //ecpm > 0

            if (EcpmThresholdHelper.isInsertSwitchOn()) { //阈值开关开启

                // This check picks the lookup only while the switch is on. A passing eCPM keeps
                // the caller's factor as the default: for example, eCPM 2.0 with a factor of 0.8
                // returned gives a floor of 1.6.
                if (EcpmThresholdHelper.checkInterstitialEcpm2(lastEcpm)) {
                    floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                    floorPrice = lastEcpm * floorPriceFactor;
                } else {
                    // A failing eCPM uses the second lookup with 0.0 as its default. If that
                    // default comes back, the floor is 0, and setInsertFloorPrice turns it into
                    // onFloorCleared.
                    floorPriceFactor = CorridorConfig.getFloorFactor2(adUnitId, 0.0);
                    floorPrice = lastEcpm * floorPriceFactor;
                }

            } else { //阈值开关关闭
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                floorPrice = lastEcpm * floorPriceFactor;
            }

        } else { //没有上次缓存的数据/ecpm <= 0  //走字典数据
            // If the provider returns its -1.0 default, the negative price makes the set methods
            // invoke neither callback method.
            floorPrice = LastEcpmPriceProvider.getFloorPrice(adUnitId, -1.0);
        }

        return floorPrice;
    }

    /**
     * 激励获取地板价
     * @param adUnitId 广告单元 ID
     * @param floorPriceFactor 地板价因子
     */
    public static double getRewardFloorPrice(String adUnitId, double floorPriceFactor) {
        double floorPrice = 0;

        //用上次缓存的数据
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

        if (lastEcpm > 0) { //ecpm > 0
            if (EcpmThresholdHelper.isRewardSwitchOn()) { //阈值开关开启
                if (EcpmThresholdHelper.checkRewardEcpm2(lastEcpm)) {
                    floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                    floorPrice = lastEcpm * floorPriceFactor;
                } else {
                    floorPriceFactor = CorridorConfig.getFloorFactor2(adUnitId, 0.0);
                    floorPrice = lastEcpm * floorPriceFactor;
                }
            } else { //阈值开关关闭
                floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, floorPriceFactor);
                floorPrice = lastEcpm * floorPriceFactor;
            }

        } else { //没有上次缓存的数据/ecpm <= 0  //走字典数据
            floorPrice = LastEcpmPriceProvider.getFloorPrice(adUnitId, -1.0);
        }

        return floorPrice;
    }

    /**
     * 兜底情况使用
     */
    public static double getFallbackFloorPrice(String adUnitId, double floorPriceFactor) {
        // Ignores the cached eCPM and returns CorridorConfig's retry-attempt factor for the unit,
        // with the caller's value as the default.
        return CorridorConfig.getFloorFactorRetryAttempt(adUnitId, floorPriceFactor);
    }

    /**
     * 77035 获取插屏缓存 ECPM，设置地板价。
     */
    public static void setInsertFloorPrice(String adUnitId, double floorPriceFactor, PriceCallback priceCallback) {
        double price = getInsertFloorPrice(adUnitId, floorPriceFactor);

        // A positive price sets the floor with 0 as the first argument, and exactly zero clears
        // it. A negative price invokes neither callback method.
        if (price > 0) {
            priceCallback.onFloorPrice(0, price);
        } else if (price == 0) {
            priceCallback.onFloorCleared();
        } else {
        }
    }

    /**
     * 77035 获取激励缓存 ECPM，设置地板价。
     */
    public static void setRewardFloorPrice(String adUnitId, double floorPriceFactor, PriceCallback priceCallback) {
        double price = getRewardFloorPrice(adUnitId, floorPriceFactor);

        if (price > 0) {
            priceCallback.onFloorPrice(0, price);
        } else if (price == 0) {
            priceCallback.onFloorCleared();
        } else {
        }
    }
}
