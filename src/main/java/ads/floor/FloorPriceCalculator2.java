/*
 * The shown flag and cached eCPM are looked up under the priority score as a string, not under the
 * adUnitId passed in. adUnitId only feeds the factor and install-hour lookups and the debug text.
 * The getters take their factor from EcpmThresholdHelper with a fixed default per ad type, while
 * the setters take it from AdScopeUtil with a caller-supplied default. When nothing has been
 * shown, all four fall back to AdLevelResolver.getPriceByInstallHour with -1.0 as the default. The
 * setters then turn the sign of the price into onFloorPrice, onFloorCleared or no call.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

//工具类：FloorPriceCalculator2.java
// 说明：负责计算地板价（floor price），支持插屏（inter）和激励（reward）广告类型，
// 根据历史展示状态（hasShow）和缓存的eCPM值（lastEcpm）确定地板价。
// 如果有历史数据，使用eCPM乘以地板因子；否则使用默认设置。
// 包含通过回调设置地板价的方法，例如 setInterFloorPrice 用于插屏广告。
public class FloorPriceCalculator2 {

    /*用于插屏地板价 */
    public static double getFloorPrice(String adUnitId){
        double floorPrice = 0;
        double lastEcpm;  //缓存的 ecpm
        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isInterShownSince(unitId);

        if (hasShow) { //历史有展示
            double floorPriceFactor;
            lastEcpm = AdConfigStore.getInterLastEcpm(unitId);
            // If a show is recorded but the cached eCPM is zero or less, this returns 0 rather
            // than falling back to the install-hour price.
            if (lastEcpm > 0){
                // Default passed to EcpmThresholdHelper. If it is returned unchanged, a lastEcpm
                // of 10.0 gives a floor of 8.8.
                double FLOOR_PRICE_FACTOR_INTERSTITIAL = 0.88;
                floorPriceFactor = EcpmThresholdHelper.getInsertFloorFactor(lastEcpm, FLOOR_PRICE_FACTOR_INTERSTITIAL);
                floorPrice = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", floorPriceFactorFromDict : ").append(floorPriceFactor).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
            }
        } else { //历史无展示
            // With no recorded show, the price comes from the install-hour lookup. Its -1.0
            // default passes through unchanged if returned.
            floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        return floorPrice;
    }

    /*用于激励地板价 */
    public static double computeRewardFloorPrice(String adUnitId){
        double floorPrice = 0;
        double lastEcpm;  //缓存的 ecpm
        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isRewardShownSince(unitId);

        if (hasShow) { //历史有展示
            double floorPriceFactor;
            lastEcpm = AdConfigStore.getRewardLastEcpm(unitId);
            if (lastEcpm > 0){
                // This default is above 1, so when it is used the floor exceeds the last eCPM:
                // lastEcpm 10.0 gives 12.7.
                double FLOOR_PRICE_FACTOR_REWARD = 1.27;
                floorPriceFactor = EcpmThresholdHelper.getRewardFloorFactor(lastEcpm, FLOOR_PRICE_FACTOR_REWARD);
                floorPrice = lastEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(floorPrice).append(", floorPriceFactorFromDict : ").append(floorPriceFactor).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
            }
        } else { //历史无展示
            // As in the interstitial getter, a returned -1.0 default becomes the result as is.
            floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", isLoadByRetryAttempt: false, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }
        return floorPrice;
    }

    /**
     * 设置插屏地板价。
     */
    public static void setInterFloorPrice(String tag, String adUnitId, double FLOOR_PRICE_FACTOR, PriceCallback priceCallback){
        double floorPrice = 0;
        // The caller's default factor. AdScopeUtil's per-unit value replaces it only when a
        // positive cached eCPM exists.
        double floorPriceFactor = FLOOR_PRICE_FACTOR;

        double lastEcpm;  //缓存的 ecpm

        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isInterShownSince(unitId);

        if (hasShow) { //历史有展示
            lastEcpm = AdConfigStore.getInterLastEcpm(unitId);
            // With a shown flag but a cached eCPM of zero or less, the floor stays 0, and the
            // callback step below turns that into onFloorCleared.
            if (lastEcpm > 0){
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
                floorPrice = lastEcpm * floorPriceFactor;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else { //历史无展示
            // A negative result here, such as the -1.0 default, leads to the branch below that
            // calls nothing.
            floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }

        // With a null callback, the price is computed and the method returns without any callback.
        if (priceCallback != null) {
            if (floorPrice > 0) { //设置地板价
                priceCallback.onFloorPrice(0, floorPrice);
            }else if(floorPrice == 0){
                priceCallback.onFloorCleared();
                // 置空地板价
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }

    }

    // 设置激励地板价
    public static void setRewardFloorPrice(String tag, String adUnitId, double FLOOR_PRICE_FACTOR, PriceCallback priceCallback){
        double floorPrice = 0;
        double floorPriceFactor = FLOOR_PRICE_FACTOR;
        double lastEcpm;  //缓存的 ecpm

        String unitId = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        boolean hasShow = AdConfigStore.isRewardShownSince(unitId);

        if (hasShow) { //历史有展示
            lastEcpm = AdConfigStore.getRewardLastEcpm(unitId);
            if (lastEcpm > 0){
                // Uses the same factor source as the interstitial setter; only the shown flag and
                // the cached eCPM come from the reward entries.
                floorPriceFactor = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
                floorPrice = lastEcpm * floorPriceFactor;
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(lastEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        } else { //历史无展示
            floorPrice = AdLevelResolver.getPriceByInstallHour(adUnitId, -1.0);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("设置地板价: ").append(floorPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
            }
        }


        if (priceCallback != null) {
            // Same sign mapping as the interstitial setter: positive sets, zero clears, negative
            // does nothing.
            if (floorPrice > 0) {
                priceCallback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0) {
                priceCallback.onFloorCleared();
                // 置空地板价
            } else {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        }
    }
}
