/*
 * Computes a floor price for interstitial and rewarded ads from stored eCPM values and per-unit
 * factors, and returns it rather than applying it. Both methods follow the same shape. They read
 * the last shown eCPM, keyed by the current priority score. If that value is positive, they
 * multiply the larger of it and the tracked max eCPM by the getFloorFactor2 factor; otherwise they
 * multiply a configured eCPM by the getFloorFactor factor. Any exception yields -1, so a caller
 * can tell a failure from a computed floor of zero.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

/**
 * 地板价计算类 - 统一处理广告地板价计算逻辑
 */
public class FloorPriceCalc2 {
    /**
     * 计算插屏广告地板价
     *
     * @param defaultFactor         默认地板价系数 地板价=底价*defaultFactor
     * @param extraDefault  补充系数 地板价=上次展示的ecpm * extraDefault
     * @return 计算后的地板价，出错时返回 -1
     */
    public static double getInterFloorPrice(String placement, String adUnitId,
                                            double defaultFactor, double extraDefault) {
        try {
            // The priority score is turned into a string and used as the lookup key, so a
            // different score reads a different stored last eCPM.
            double defECpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            double corridorFloorPrice = 0;

            // A last eCPM of zero or below takes the default branch; the extraDefault factor and
            // the max eCPM are used only when the value is positive.
            if(defECpm>0){
                // extraDefault is the fallback factor passed for this unit; the placement argument
                // takes no part in the result.
                double floorPriceFactorFormExtra  = CorridorConfig.getFloorFactor2(adUnitId,extraDefault);
                //如果上次ecpm大于0则反算 ,上次ecpm乘地板系数
                double maxEcpm = MaxEcpmTracker.getInterstitialMaxEcpm();
                if(AdFlags.adEnabled){
                    String logMessage = "getInterFloorPrice==> " +
                            "上次展示的eCPM lastEcpm = " +defECpm + ", " +
                            "maxEcpm = " +maxEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }

                //取更高的 eCPM
                double useEcpm = (maxEcpm > 0 && maxEcpm > defECpm) ? maxEcpm : defECpm;

                // Example: last eCPM 2.0, max eCPM 3.0 and factor 0.8 give useEcpm 3.0 and a floor
                // of 2.4; a max eCPM of 0, or any value not above 2.0, leaves useEcpm at 2.0 and
                // the floor at 1.6.
                corridorFloorPrice = useEcpm * floorPriceFactorFormExtra;

                if(AdFlags.adEnabled){
                    String logMessage = "getInterFloorPrice==> " +
                            "设置地板价 corridorFloorPrice = " + (corridorFloorPrice) + ", " +
                            "useEcpm = " +useEcpm + ", " +
                            "maxEcpm = " +maxEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }
            }else {
                //使用默认系数,默认ecpm
                double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();

                //从配置中获取地板价系数
                double floorPriceFactorFormExtra = CorridorConfig.getFloorFactor(adUnitId,defaultFactor);
                // Example: configured eCPM 1.5 with factor 0.5 gives 0.75; a configured eCPM of 0
                // gives a floor of 0, which callers must not confuse with the -1 error value.
                corridorFloorPrice = adunit2LoadEcpm * floorPriceFactorFormExtra;

                if(AdFlags.adEnabled){
                    String logMessage = "getInterFloorPrice==> " +
                            "设置地板价 corridorFloorPrice = " + (corridorFloorPrice) + ", " +
                            "interLoadEcpm = " +adunit2LoadEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }
            }

            return corridorFloorPrice;
        } catch (Exception e) {
            return -1;
        }
    }
    /**
     * 计算激励广告地板价
     *
     * @param defaultFactor        默认地板价系数 地板价=底价*defaultFactor
     * @param extraDefault         补充系数 地板价=上次展示的ecpm * extraDefault
     * @return 计算后的地板价，出错时返回 -1
     */
    public static double getRewardFloorPrice(String placement, String adUnitId,
                                             double defaultFactor, double extraDefault
    ) {
        try {
            // Same flow as the interstitial method, but it reads the rewarded last eCPM and,
            // further down, the rewarded max eCPM.
            double defECpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double corridorFloorPrice = 0;

            if(defECpm>0){
                double floorPriceFactorFormExtra  = CorridorConfig.getFloorFactor2(adUnitId,extraDefault);

                //如果上次ecpm大于0则反算 ,上次ecpm乘地板系数
                double maxEcpm = MaxEcpmTracker.getRewardMaxEcpm();

                if(AdFlags.adEnabled){
                    String logMessage = "getRewardFloorPrice==> " +
                            "上次展示的eCPM lastEcpm = " +defECpm + ", " +
                            "maxEcpm = " +maxEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }
                // The max eCPM is used only when it is positive and above the last eCPM, so the
                // base is never below the last shown eCPM.
                double useEcpm = (maxEcpm > 0 && maxEcpm > defECpm) ? maxEcpm : defECpm;

                corridorFloorPrice = useEcpm * floorPriceFactorFormExtra;
                if(AdFlags.adEnabled){
                    String logMessage = "getRewardFloorPrice==> " +
                            "设置地板价 corridorFloorPrice = " + (corridorFloorPrice) + ", " +
                            "useEcpm = " +useEcpm + ", " +
                            "maxEcpm = " +maxEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }
            }else {
                //使用默认系数，默认ecpm
                double adunit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();

                //从配置中获取地板价系数
                double floorPriceFactorFormExtra = CorridorConfig.getFloorFactor(adUnitId,defaultFactor);
                // The default branch here multiplies getInterEcpmMin, whereas the interstitial
                // method uses getInterEcpmValue, by the configured factor.
                corridorFloorPrice = adunit2LoadEcpm * floorPriceFactorFormExtra;

                if(AdFlags.adEnabled){
                    String logMessage = "getRewardFloorPrice==> " +
                            "设置地板价 corridorFloorPrice = " + (corridorFloorPrice) + ", " +
                            "rewardLoadEcpm = " +adunit2LoadEcpm + ", " +
                            "floorPriceFactorFormExtra = " +floorPriceFactorFormExtra;

                }
            }
            return corridorFloorPrice;
        } catch (Exception e) {
            // Callers must check for this negative value before treating the result as a price.
            return -1;
        }
    }
}
