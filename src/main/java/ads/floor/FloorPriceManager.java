/*
 * Derives floor prices for interstitial and rewarded units and hands them to a PriceCallback. Each
 * apply method first reads the stored last eCPM for the current priority score. With a positive
 * value, it scales that eCPM by a per-unit factor, subject to an optional install-age threshold.
 * Otherwise it falls back to a table floor that getFloorPriceFromDict picks by media-source level
 * and install-age bucket. Both paths then shrink the floor by a failure factor raised to
 * maxProjectNum. The attribution values are cached in static fields on the first non-empty read
 * and shared by every later call.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.config.ExtraEcpmThresholdHelper;

import java.util.ArrayList;
import java.util.List;

public class FloorPriceManager {
    /**
     * Attribution sources that map to the "high" level. Lookups lower-case the source first, so
     * entries must stay lower-case to match.
     */
    public static List<String> highLevelSources = new ArrayList<>();
    static {
        highLevelSources.add("nubia8rk_int".toLowerCase());
        highLevelSources.add("lenovotabpai4p_int".toLowerCase());
        highLevelSources.add("restricted".toLowerCase());
        highLevelSources.add("unicornrujn_int".toLowerCase());
        highLevelSources.add("aura_int".toLowerCase());
        highLevelSources.add("Facebook Ads".toLowerCase());
        highLevelSources.add("digitalturbine_int".toLowerCase());
        highLevelSources.add("tvscientific_int".toLowerCase());
        highLevelSources.add("tiktokglobal_int".toLowerCase());
        highLevelSources.add("appgrowth_int".toLowerCase());
    }

    /**
     * Sources that map to the "middle" level, checked only after highLevelSources misses. Its
     * lower-cased organic entry also catches the af_status fallback.
     */
    public static List<String> middleLevelSources = new ArrayList<>();
    static {
        middleLevelSources.add("applovin_int".toLowerCase());
        middleLevelSources.add("mintegral_int".toLowerCase());
        middleLevelSources.add("ironsource_int".toLowerCase());
        middleLevelSources.add("snapchat_int".toLowerCase());
        middleLevelSources.add("luckygames1_int".toLowerCase());
        middleLevelSources.add("googleadwords_int".toLowerCase());
        middleLevelSources.add("onedigitalturbine_int".toLowerCase());
        middleLevelSources.add("Organic".toLowerCase());
        middleLevelSources.add("unityads_int".toLowerCase());
        middleLevelSources.add("liftoff_int".toLowerCase());
    }

    /**
     * Cached attribution value. It is re-read from AdConfigStore only while empty, so once filled
     * it stays as is unless code assigns it.
     */
    public static String mediaSource;
    public static String afStatus;

    /**
     * Returns the table floor for the unit, or defaultFloorPrice when the lookup throws. The level
     * and the bucket key AdPriceCalculator.getFloor1ByLevelAndHour, which also receives the
     * default. Example: with no media source, af_status "organic" and 100 install hours, the level
     * is "middle" and the key is "24_168h".
     */
    public static double getFloorPriceFromDict(String adUnitId, double defaultFloorPrice) {
        double result = defaultFloorPrice;
        try {

            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSourceValue = mediaSource;
            if(StringUtils.isEmpty(mediaSourceValue)){
                // af_status is consulted only when no media source is known, and only the value
                // Organic (in any case) is used. Any other status leaves the level at low.
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if(!TextUtils.isEmpty(afStatus)){
                    if("Organic".equalsIgnoreCase(afStatus)){
                        mediaSourceValue = afStatus;
                    }
                }
            }
            // Unknown or empty sources default to the low level.
            String level = "low";
            if(StringUtils.isNotEmpty(mediaSourceValue)){
                mediaSourceValue = mediaSourceValue.toLowerCase();
                if(highLevelSources.contains(mediaSourceValue)){
                    level = "high";
                }else if(middleLevelSources.contains(mediaSourceValue)){
                    level = "middle";
                }
            }

            int installTimeHour = ConfigManager.getInstance().getInstallHours();
            String installTimeHourKey = "out_744h";
            // Nested checks bucket the install age with inclusive upper bounds. 24 hours is
            // in_24h, 168 is 24_168h, 744 is 168_744h and 745 is out_744h. A negative count lands
            // in in_24h.
            if(installTimeHour <= 744){
                installTimeHourKey = "168_744h";
                if(installTimeHour <= 168){
                    installTimeHourKey = "24_168h";
                    if(installTimeHour <= 24){
                        installTimeHourKey = "in_24h";
                    }
                }
            }

            if(AdFlags.adEnabled){
                String message = "adUnitId: "+adUnitId+",mediaSource: "+mediaSourceValue
                        +",level : "+level
                        +",install hour: "+installTimeHour
                        +",installHourKey : "+installTimeHourKey;
            }

            result = AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId,level,installTimeHourKey,defaultFloorPrice);
        }catch (Exception e){
            if(AdFlags.adEnabled){
                String message = "getAdUnitFloorPriceFromDict error: "+e;
            }
        }
        // On any exception, result still holds defaultFloorPrice.
        return result;
    }

    /**
     * Same bucketing as the nested checks in getFloorPriceFromDict, written as early returns in
     * ascending order.
     */
    private static String getInstallHourKey() {
        int installTimeHour = ConfigManager.getInstance().getInstallHours();
        if (installTimeHour <= 24) return "in_24h";
        if (installTimeHour <= 168) return "24_168h";
        if (installTimeHour <= 744) return "168_744h";
        return "out_744h";
    }

    /**
     * Multiplies the floor by the failure factor raised to maxProjectNum. For example, a factor of
     * 0.8 and two failures give 0.64, which turns 3.0 into 1.92. A zero or negative count or floor
     * returns the input unchanged, as does an exception from getFailFactor.
     */
    private static double applyFailureMultiplier(String adUnitId, double floorPrice, int maxProjectNum) {
        if (maxProjectNum > 0 && floorPrice > 0) {
            try {
                double failureFactor = AdScopeUtil.getFailFactor(adUnitId, 0.8);
                double mulValue = Math.pow(failureFactor, maxProjectNum);
                // A non-positive product, such as one from a zero factor, is skipped so the floor
                // is neither wiped out nor made negative.
                if (mulValue > 0) {
                    floorPrice *= mulValue;
                }
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId
                            + " 失败需要额外 * " + failureFactor + "的" + maxProjectNum + "次幂，系数：" + mulValue;
                }
            } catch (Exception e) {
            }
        }
        return floorPrice;
    }

    /**
     * Sends the interstitial floor to the callback: onFloorPrice(0.0, floor) for a positive floor,
     * onFloorCleared for exactly zero, and nothing for -1.0 or on any exception. Example: lastEcpm
     * 2.0, threshold 1.5, factor 1.2 and no failures give 2.4. With lastEcpm 1.0 the threshold is
     * missed, the floor is 0 and it gets cleared.
     */
    public static void applyInterLastEcpmFloor(String from, String adUnitId, double defaultFactor,
                                               double extMultiplier, int maxProjectNum,
                                               PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorPrice;
            if (lastEcpm > 0) {
                String installTimeHourKey = getInstallHourKey();
                boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
                double thresholdPrice = 0;
                // The install-age threshold applies only when the test flag is off and the
                // interstitial threshold switch is open. Otherwise it stays 0 and every positive
                // lastEcpm passes.
                if (!ConfigManager.getInstance().isTestFlag() && isThresholdSwitchOpen) {
                    thresholdPrice = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0.0);
                }
                double adjustedFloor = 0;
                // Below the threshold the floor stays 0. applyFailureMultiplier passes that
                // through unchanged, and it later clears the floor.
                if (lastEcpm >= thresholdPrice) {
                    adjustedFloor = AdScopeUtil.getFloorFactor2(adUnitId, extMultiplier) * lastEcpm;
                }
                floorPrice = applyFailureMultiplier(adUnitId, adjustedFloor, maxProjectNum);
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ", lastEcpm: " + lastEcpm + ""
                            + ",isThresholdSwitchOpen: " + isThresholdSwitchOpen + ""
                            + ",installTimeHourKey:" + installTimeHourKey + ""
                            + ", ecpmThreshold : " + thresholdPrice + ""
                            + ",floorPrice: " + floorPrice;
                }
            } else {
                // With no positive last eCPM, the table floor scaled by the getFloorFactor factor
                // takes over.
                double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                floorPrice = -1.0;
                // A default of -1.0 marks a missing table entry, and dictFloor >= 0 tells the
                // cases apart. A zero entry gives a floor of 0, which clears the floor.
                double dictFloor = FloorPriceManager.getFloorPriceFromDict(adUnitId, -1.0);
                if (dictFloor >= 0) {
                    floorPrice = applyFailureMultiplier(adUnitId, floorFactor * dictFloor, maxProjectNum);
                }
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ", lastEcpm: " + lastEcpm
                            + ", floorFactor: " + floorFactor + ", floorDict: " + dictFloor + ", floorPrice: " + floorPrice;
                }
            }

            // Negative floors, including the -1.0 marker for a missing table entry, fall through
            // both checks and trigger no callback.
            if (callback != null) {
                if (floorPrice > 0) {
                    callback.onFloorPrice(0.0, floorPrice);
                } else if (floorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewarded counterpart of applyInterLastEcpmFloor with the same flow and callback rules. It
     * reads the rewarded last eCPM, threshold switch and threshold.
     */
    public static void applyRewardLastEcpmFloor(String from, String adUnitId, double defaultFactor,
                                                double extFactor, int maxProjectNum,
                                                PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorPrice;
            if (lastEcpm > 0) {
                String installTimeHourKey = getInstallHourKey();
                boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
                double thresholdPrice = 0;
                // Here the threshold is skipped when the funnel flag is set, rather than the test
                // flag.
                if (!ConfigManager.getInstance().isFunnelFlag() && isThresholdSwitchOpen) {
                    thresholdPrice = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0);
                }
                double adjustedFloor = 0;
                if (lastEcpm >= thresholdPrice) {
                    adjustedFloor = AdScopeUtil.getFloorFactor2(adUnitId, extFactor) * lastEcpm;
                }
                floorPrice = applyFailureMultiplier(adUnitId, adjustedFloor, maxProjectNum);
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ", lastEcpm: " + lastEcpm + ""
                            + ",isThresholdSwitchOpen: " + isThresholdSwitchOpen + ""
                            + ",installTimeHourKey:" + installTimeHourKey + ""
                            + ", ecpmThreshold : " + thresholdPrice + ""
                            + ",floorPrice: " + floorPrice;
                }
            } else {
                double floorFactor = AdScopeUtil.getFloorFactor(adUnitId, defaultFactor);
                floorPrice = -1.0;
                double dictFloor = FloorPriceManager.getFloorPriceFromDict(adUnitId, -1.0);
                if (dictFloor >= 0) {
                    floorPrice = applyFailureMultiplier(adUnitId, floorFactor * dictFloor, maxProjectNum);
                }
                if (AdFlags.adEnabled) {
                    String message = "adUnitId: " + adUnitId + ", lastEcpm: " + lastEcpm
                            + ", floorFactor: " + floorFactor + ", floorDict: " + dictFloor + ", floorPrice: " + floorPrice;
                }
            }

            // Same dispatch as the interstitial method: positive sets the floor, zero clears it,
            // negative sends nothing.
            if (callback != null) {
                if (floorPrice > 0) {
                    callback.onFloorPrice(0.0, floorPrice);
                } else if (floorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
