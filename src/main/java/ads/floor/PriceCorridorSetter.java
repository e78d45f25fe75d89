/*
 * Computes a floor for interstitial or rewarded loads from the last stored eCPM and reports it
 * through PriceCallback. Each method reads the stored eCPM for the current priority score; a
 * positive value uses the extra factor, otherwise a ConfigManager eCPM with the default factor.
 * The product is scaled by AdFailFactor.getFailFactorBy72005 when that is positive, then a
 * positive floor is sent with onFloorPrice and a zero eCPM or factor triggers onFloorCleared.
 * Exceptions are swallowed silently.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridorSetter {
    /**
     * 设置插屏地板价相关参数
     * @param adUnitId adunit
     * @param adKey key
     * @param continueFailNum 连续失败次数
     * @param defCount 默认连续失败次数
     * @param floorPriceFactor 设置地板价的默认系数
     * @param floorPriceFactorFormExtra 从高系数过来的地板价系数
     * @param callback 回调
     */
    public static void setInsertPriceCorridors(String adUnitId, String adKey, int continueFailNum, int defCount, double floorPriceFactor, double floorPriceFactorFormExtra, PriceCallback callback) {
        try {
            // The stored eCPM is keyed by the priority score as a string, so a change in score
            // reads a different stored value.
            double lastEcpm = AdConfigStore.getInterLastEcpm(
                    String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double tempFloorPriceFactor=0;
            // Zero and negative stored values both take the fallback branch.
            if (lastEcpm > 0) {
                // 有上次记录的 ecpm 就用记录的 ecpm * floorPriceFactorFormExtra 系数设置地板价
                tempFloorPriceFactor = AdScopeUtil.getFloorFactor2(adKey,floorPriceFactorFormExtra);
                if(AdFlags.adEnabled){
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append("setInsertPriceCorridors==> lastEcpm = ");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", floorPriceFactorFormExtra = ");
                    stringBuilder.append(tempFloorPriceFactor);
                }
            } else {
                // 没有上次的 ecpm 就用 默认值设置地板价
                lastEcpm = ConfigManager.getInstance().getInterEcpmValue();
                tempFloorPriceFactor = AdScopeUtil.getFloorFactor(adKey,floorPriceFactor);
                if(AdFlags.adEnabled){
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append("setInsertPriceCorridors==> interLoadEcpm = ");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", floorPriceFactorFormExtra = ");
                    stringBuilder.append(tempFloorPriceFactor);
                }
            }
            // A null callback skips the whole computation, including the fail factor lookup.
            if (callback != null) {
                // Example: lastEcpm 5 and factor 1.2 give 6; a fail factor of 0.5 halves it to 3,
                // while a fail factor of 0 or below leaves 6. The failure count is not applied as
                // a power here but passed to AdFailFactor along with defCount.
                if (lastEcpm > 0 && tempFloorPriceFactor > 0) {
                    double floorPrice = lastEcpm * tempFloorPriceFactor;
                    double failFactor = AdFailFactor.getFailFactorBy72005(adKey, defCount, continueFailNum);
                    if (failFactor > 0) {
                        floorPrice = floorPrice * failFactor;
                    }
                    if(AdFlags.adEnabled){
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("setInsertPriceCorridors==> 设置地板价 corridorFloorPrice = ");
                        stringBuilder.append(floorPrice);
                        stringBuilder.append(", defCount = ");
                        stringBuilder.append(defCount);
                        stringBuilder.append(", continueFailNum = ");
                        stringBuilder.append(continueFailNum);
                        stringBuilder.append(", failFactor = ");
                        stringBuilder.append(failFactor);
                    }
                    callback.onFloorPrice(0, floorPrice);
                } else if (lastEcpm == 0 || tempFloorPriceFactor == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * 设置激励秒准地板价相关参数
     * @param adUnitId adunit
     * @param adKey key
     * @param continueFailNum 连续失败次数
     * @param defCount 默认连续失败次数
     * @param floorPriceFactor 设置地板价的默认系数
     * @param floorPriceFactorFormExtra 从高系数过来的地板价系数
     * @param callback 回调
     */
    public static void setRewardPriceCorridors(String adUnitId, String adKey, int continueFailNum, int defCount, double floorPriceFactor, double floorPriceFactorFormExtra, PriceCallback callback) {
        // Same flow as setInsertPriceCorridors, but it uses the reward stored eCPM and
        // ConfigManager.getInstance().getInterEcpmMin(). Keep the two in step.
        try {
            // Reads the reward store with the same priority-score key.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(
                    String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double temFloorPriceFactor=0;
            if (lastEcpm > 0) {
                temFloorPriceFactor = AdScopeUtil.getFloorFactor2(adKey,
                        floorPriceFactorFormExtra);
                if(AdFlags.adEnabled){
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append("setRewardPriceCorridors==> lastEcpm = ");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", floorPriceFactorFormExtra = ");
                    stringBuilder.append(temFloorPriceFactor);
                }
            } else {
                // A non-positive reward eCPM falls back to the minimum config eCPM, paired with
                // the default factor.
                lastEcpm = ConfigManager.getInstance().getInterEcpmMin();
                temFloorPriceFactor = AdScopeUtil.getFloorFactor(adKey,
                        floorPriceFactor);
                if(AdFlags.adEnabled){
                    StringBuilder stringBuilder=new StringBuilder();
                    stringBuilder.append("setRewardPriceCorridors==> rewardLoadEcpm = ");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", floorPriceFactorFormExtra = ");
                    stringBuilder.append(temFloorPriceFactor);
                }
            }
            if (callback != null) {
                if (lastEcpm > 0 && temFloorPriceFactor > 0) {
                    double floorPrice = lastEcpm * temFloorPriceFactor;
                    // Fail factor scaling matches the interstitial method, including skipping a
                    // non-positive fail factor.
                    double failFactor = AdFailFactor.getFailFactorBy72005(adKey, defCount, continueFailNum);
                    if (failFactor > 0) {
                        floorPrice = floorPrice * failFactor;
                    }
                    if(AdFlags.adEnabled){
                        StringBuilder stringBuilder=new StringBuilder();
                        stringBuilder.append("setRewardPriceCorridors==> 设置地板价 corridorFloorPrice = ");
                        stringBuilder.append(floorPrice);
                        stringBuilder.append(", defCount = ");
                        stringBuilder.append(defCount);
                        stringBuilder.append(", continueFailNum = ");
                        stringBuilder.append(continueFailNum);
                        stringBuilder.append(", failFactor = ");
                        stringBuilder.append(failFactor);
                    }
                    callback.onFloorPrice(0, floorPrice);
                } else if (lastEcpm == 0 || temFloorPriceFactor == 0) {
                    // As above, only an exact zero in lastEcpm or the factor clears the floor.
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
}
