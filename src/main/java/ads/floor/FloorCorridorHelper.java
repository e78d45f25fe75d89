/*
 * Ranks the install's media source and age to look up ad floor prices, and computes floor
 * corridors for interstitial and rewarded ads from a last eCPM. getAdUnitFloorPrice sorts the
 * source into high, middle or low, buckets install hours into one of four keys and asks
 * AdPriceCalculator; getInsertFloorPriceFromDict turns that value into a PriceCallback event. The
 * corridor methods choose a factor tier from EcpmThresholdHelper thresholds and scale it by a fail
 * factor per consecutive failure, then report a positive floor or a cleared one. The static
 * mediaSource and afStatus are filled lazily from AdConfigStore and kept for later calls.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FloorCorridorHelper {


    /**
     * Media source cached across calls: getAdUnitFloorPrice reads it from the AdConfigStore key
     * media_source only while StringUtils.isEmpty reports it empty, so once a non-empty value is
     * stored it is reused until something reassigns this public field.
     */
    public static String mediaSource;

    /**
     * Cached af_status, loaded only when no media source is available; only a case-insensitive
     * match of Organic is used, and any other value leaves the source empty and the level low.
     */
    public static String afStatus;

    /**
     * Sources that rank high; entries are lowercased at load because lookups lowercase the source
     * first, which makes matching case-insensitive. A source in neither list ranks low.
     */
    private static final List<String> highSources = new ArrayList<>();
    /**
     * Sources that rank middle, checked only after the high list misses; Organic is stored as
     * organic, which is how an Organic af_status reaches this tier.
     */
    private static final List<String> middleSources = new ArrayList<>();

    static {
        highSources.add("nubia8rk_int".toLowerCase());
        highSources.add("lenovotabpai4p_int".toLowerCase());
        highSources.add("restricted".toLowerCase());
        highSources.add("unicornrujn_int".toLowerCase());
        highSources.add("aura_int".toLowerCase());
        highSources.add("Facebook Ads".toLowerCase());
        highSources.add("digitalturbine_int".toLowerCase());
        highSources.add("tvscientific_int".toLowerCase());
        highSources.add("tiktokglobal_int".toLowerCase());
        highSources.add("appgrowth_int".toLowerCase());
        

        middleSources.add("applovin_int".toLowerCase());
        middleSources.add("mintegral_int".toLowerCase());
        middleSources.add("ironsource_int".toLowerCase());
        middleSources.add("snapchat_int".toLowerCase());
        middleSources.add("luckygames1_int".toLowerCase());
        middleSources.add("googleadwords_int".toLowerCase());
        middleSources.add("onedigitalturbine_int".toLowerCase());
        middleSources.add("Organic".toLowerCase());
        middleSources.add("unityads_int".toLowerCase());
        middleSources.add("liftoff_int".toLowerCase());
    }


    /**
     * Queries both interstitial managers before the flag-gated text building, so each isAdReady
     * call runs on every invocation; returns true only when both report ready, and false if either
     * does not.
     */
    public static boolean checkInsertAdUnitReady2(){
        boolean isReady1 = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        boolean isReady2 = MaxInterstitialManager.getInstance().isAdReady();
        if(AdFlags.adEnabled){

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                    "Business77036Helper-checkInsertAdUnitReady()   插屏 adUnitId:");
            stringBuilder.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
            stringBuilder.append(" 缓存 ");
            stringBuilder.append(isReady1 ? "true" : "false");
        }
        if (AdFlags.adEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                    "Business77036Helper-checkInsertAdUnitReady()   插屏 adUnitId:");
            stringBuilder.append(MaxInterstitialManager.getInstance().getAdUnitId());
            stringBuilder.append(" 缓存 ");
            stringBuilder.append(isReady2 ? "true" : "false");
        }
        return isReady1 && isReady2;
    }


    /**
     * Same pattern for the two rewarded managers: isReady is queried on both before any branch,
     * and the result needs both to be true.
     */
    public static boolean checkRewardAdUnitReady2(){
        boolean isReady1 = RewardAdMaxManager2.getInstance().isReady();
        boolean isReady2 = MaxRewardAdManager.getInstance().isReady();
        if(AdFlags.adEnabled){

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                    "Business77036Helper-checkRewardAdUnitReady()   激励 adUnitId:");
            stringBuilder.append(RewardAdMaxManager2.getInstance().getAdUnitId());
            stringBuilder.append(" 缓存 ");
            stringBuilder.append(isReady1 ? "ture" : "false");
        }
        if (AdFlags.adEnabled) {

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(
                    "Business77036Helper-checkRewardAdUnitReady()   激励 adUnitId:");
            stringBuilder.append(MaxRewardAdManager.getInstance().getAdUnitIdOrDefault());
            stringBuilder.append(" 缓存 ");
            stringBuilder.append(isReady2 ? "ture" : "false");
        }
        return isReady1 && isReady2;
    }

    /**
     * Returns the Floor1 value for this ad unit from AdPriceCalculator.getFloor1ByLevelAndHour,
     * using the install's level and install-hour key; any exception inside, including one from
     * AdConfigStore or ConfigManager, yields defaultFloorPrice instead.
     */
    public static double getAdUnitFloorPrice(String adUnitId, double defaultFloorPrice){
        try {
            // Lazy load: while the cache stays empty, every call reads the store again, so a store
            // that keeps returning an empty value is queried on each call.
            if( StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            // Local copy, so the Organic fallback below changes only this call's source and never
            // the cached mediaSource.
            String source = mediaSource;
            if (StringUtils.isEmpty(source)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    // Example: media_source empty and af_status ORGANIC give source ORGANIC,
                    // lowercased below to organic, which the middle list holds, so the level is
                    // middle; af_status of any other text leaves the source empty and the level
                    // low.
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        source = afStatus;
                    }
                }
            }
            String level="low";
            // High is checked before middle, so a source present in both lists would rank high; an
            // empty source or one in neither list keeps low.
            if (StringUtils.isNotEmpty(source))  {
                source=source.toLowerCase();
                if (highSources.contains(source)) {
                    level = "high";
                } else if (middleSources.contains(source)) {
                    level = "middle";
                }
            }

            String installHourKey = "in_24h";
            int installHour = ConfigManager.getInstance().getInstallHours();
            // Buckets use strict greater-than: 24 hours or fewer, including 0, give in_24h, 25 to
            // 168 give 24_168h, 169 to 744 give 168_744h, and above 744 give out_744h; for example
            // 200 hours maps to 168_744h and exactly 168 maps to 24_168h.
            if (installHour > 744) {
                installHourKey = "out_744h";
            }else if (installHour > 168) {
                installHourKey = "168_744h";
            }else if (installHour > 24) {
                installHourKey = "24_168h";
            }

            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("adUnitId: " );
                stringBuilder.append(adUnitId);
                stringBuilder.append(",mediaSource: ");
                stringBuilder.append(source);
                stringBuilder.append(",level : ");
                stringBuilder.append(level);
                stringBuilder.append(",install hour: ");
                stringBuilder.append(installHour);
                stringBuilder.append(",installHourKey : ");
                stringBuilder.append(installHourKey);
            }
            // The level and key strings are passed unchanged, so their exact spellings here are
            // part of the lookup; defaultFloorPrice is passed along as well.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId,level,installHourKey,defaultFloorPrice);
        } catch (Exception e) {
            if(AdFlags.adEnabled){
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("getAdUnitFloorPriceFromDict error: " );
                stringBuilder.append(e);
            }
            // Any exception falls back to the caller's default, which is why
            // getInsertFloorPriceFromDict sees -1 on failure.
            return defaultFloorPrice;
        }

    }

    /**
     * Thin pass-through to AdScopeUtil.getCount with the ad unit id and default in the same order.
     */
    public static int getAdUnitIntConfig(String adUnitId, int defaultValue){
        return AdScopeUtil.getCount(adUnitId,defaultValue);
    }

    /**
     * 从配置字典获取插屏广告地板价
     */
    public static void getInsertFloorPriceFromDict(String adUnitId, PriceCallback callback) {
        // Passes -1 as the default, so a failed lookup lands below zero. A positive value sets the
        // floor with 0 as the first callback argument, exactly 0 calls onFloorCleared, and a
        // negative value returns without calling the callback at all.
        double floorPrice = getAdUnitFloorPrice(adUnitId,-1);
        if(floorPrice>0){
            callback.onFloorPrice(0, floorPrice);
            return;
        }
        if(floorPrice == 0){
            callback.onFloorCleared();
            return;
        }
        // 未配置地板价
        boolean adEnabled = AdFlags.adEnabled;
    }


    /**
     * 设置插屏广告地板价
     */
    public static void setCorridorByLastEcpm(String adKey, double floorPrice, int continueFailNum, double floorPriceFactor1, double floorPriceFactor2, double floorPriceFactor3, double failFactor, PriceCallback callback){
        try {
            double lastEcpm = floorPrice;
            double tempIndex;
            if(AdFlags.adEnabled){
                // lastEcpm starts as the caller's floorPrice argument; only while
                // AdFlags.adEnabled is set can a positive test_last_ecpm from the MMKV store
                // replace it, and a stored value of 0 or less keeps the argument.
                double test_last_ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("test_last_ecpm", 0);
                if(test_last_ecpm > 0){
                    lastEcpm = test_last_ecpm;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append( "Business77036Helper-setInsertFloorCorridorPrice()   dokit 修改 lastEcpm:");
                stringBuilder.append(lastEcpm);
            }
            // With the switch on, lastEcpm is compared against two thresholds in order; with it
            // off, the first factor tier is used whatever the eCPM.
            boolean insertSwitchOn = EcpmThresholdHelper.isInsertSwitchOn();
            if(insertSwitchOn){
                 // Both thresholds are fetched with argument 0 on each call, so their current
                 // values decide the tier every time.
                 double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByTime(0);
                 double ecpmThreshold2 = EcpmThresholdHelper.getInterEcpmThresholdSecond(0);
                if(AdFlags.adEnabled){

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(
                            "Business77036Helper-setInsertFloorCorridorPrice()   插屏 阈值开关：开, adUnitId:");
                    stringBuilder.append(adKey);
                    stringBuilder.append(", ecpmThreshold:");
                    stringBuilder.append(ecpmThreshold);
                    stringBuilder.append(", ecpmThreshold_2:");
                    stringBuilder.append(ecpmThreshold2);
                }
                // Tier choice, checked top down: lastEcpm at or above the first threshold uses
                // getFloorFactor with floorPriceFactor1, else at or above the second uses
                // getFloorFactor2 with floorPriceFactor2, else getFloorFactor3 with
                // floorPriceFactor3. Example: thresholds 10 and 5 with lastEcpm 7 take the second
                // tier, while lastEcpm 10 takes the first because the comparison is inclusive.
                if(lastEcpm >= ecpmThreshold){
                    tempIndex = AdScopeUtil.getFloorFactor(adKey, floorPriceFactor1);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setInsertFloorCorridorPrice()   lastEcpm >= ecpmThreshold, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append(", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold:");
                        stringBuilder.append(ecpmThreshold);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }else if(lastEcpm >= ecpmThreshold2){
                    tempIndex = AdScopeUtil.getFloorFactor2(adKey, floorPriceFactor2);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setInsertFloorCorridorPrice()   lastEcpm >= ecpmThreshold_2, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append( ", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold_2:");
                        stringBuilder.append(ecpmThreshold2);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }else{
                    tempIndex = AdScopeUtil.getFloorFactor3(adKey, floorPriceFactor3);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setInsertFloorCorridorPrice()   lastEcpm < ecpmThreshold_2, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append(", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold_2:");
                        stringBuilder.append(ecpmThreshold2);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }

            }else{
                // With the switch off, this branch makes the same getFloorFactor call as the top
                // tier, so floorPriceFactor2 and floorPriceFactor3 are not consulted.
                tempIndex = AdScopeUtil.getFloorFactor(adKey, floorPriceFactor1);
                if(AdFlags.adEnabled){

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(
                            "Business77036Helper-setInsertFloorCorridorPrice()   插屏 阈值开关：关!!, adUnitId:");
                    stringBuilder.append(adKey);
                    stringBuilder.append("lastEcpm：");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", factor:");
                    stringBuilder.append(tempIndex);
                }
            }

            // Worked example of the formula below: lastEcpm 10, factor 0.8, fail factor 0.9 and
            // two consecutive failures give 10 times 0.8 times 0.81 = 6.48; with zero failures
            // Math.pow returns 1 and the floor is just 8.
            double tempFailFactor = AdScopeUtil.getFailFactor(adKey, failFactor);
            // 地板价 = lastEcpm * 系数 * 失败系数^连续失败次数
            double corridorFloorPrice = lastEcpm*tempIndex*Math.pow(tempFailFactor,continueFailNum);
           if(AdFlags.adEnabled){
               StringBuilder stringBuilder = new StringBuilder();
               stringBuilder.append( "Business77036Helper-setInsertFloorCorridorPrice()   插屏 floorPrice:");
               stringBuilder.append(corridorFloorPrice);
               stringBuilder.append(", lastEcpm:");
               stringBuilder.append(lastEcpm);
               stringBuilder.append(", factor:");
               stringBuilder.append(tempIndex);
               stringBuilder.append(", retryAttempt:");
               stringBuilder.append(continueFailNum);
               stringBuilder.append(", failFactor:");
               stringBuilder.append(tempFailFactor);
           }
           // Result routing: above zero sets the floor with 0 as the first argument, exactly zero
           // clears it, and a negative result, from a negative factor or lastEcpm or an odd
           // failure count with a negative fail factor, falls through without any callback.
           if(corridorFloorPrice > 0){
               callback.onFloorPrice(0, corridorFloorPrice);
               return;
           }

            if(corridorFloorPrice == 0){
                callback.onFloorCleared();
                return;
            }
            // 未配置地板价
            boolean adEnabled = AdFlags.adEnabled;
        } catch (Exception e) {
            // Exceptions, including a null callback reaching onFloorPrice or onFloorCleared, are
            // caught here and no callback is made.
            if(AdFlags.adEnabled){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append( "Business77036Helper-setInsertFloorCorridorPrice()   异常, e:");
                stringBuilder.append(e.getMessage());
            }
        }
    }

    /**
     * 设置激励视频广告地板价
     */
    public static void setRewardFloorCorridorPrice2(String adKey, double floorPrice, int continueFailNum, double floorPriceFactor1, double floorPriceFactor2, double floorPriceFactor3, double failFactor, PriceCallback callback){
        // Mirrors setCorridorByLastEcpm, using the reward switch and reward thresholds.
        // Keep the tier order and formula in step.
        try {
            // As in the interstitial method, a positive test_last_ecpm replaces the argument only
            // while AdFlags.adEnabled is set; both methods read the same key, so one stored value
            // affects both ad types.
            double lastEcpm = floorPrice;
            double tempIndex;
            if(AdFlags.adEnabled){
                double test_last_ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("test_last_ecpm", 0);
                if(test_last_ecpm > 0){
                    lastEcpm = test_last_ecpm;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append( "Business77036Helper-setRewardFloorCorridorPrice()   dokit 修改 lastEcpm:");
                stringBuilder.append(lastEcpm);
            }
            // Reward tiering follows isRewardSwitchOn, independent of the interstitial switch, so
            // one ad type can use thresholds while the other uses only the first factor.
            boolean rewardSwitchOn = EcpmThresholdHelper.isRewardSwitchOn();
            if(rewardSwitchOn){
                // Thresholds come from the reward getters, again with argument 0; the comparisons
                // below are inclusive like the interstitial ones.
                double ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(0);
                double ecpmThreshold2 = EcpmThresholdHelper.getRewardEcpmThresholdSecond(0);
                if(AdFlags.adEnabled){

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(
                            "Business77036Helper-setRewardFloorCorridorPrice()   激励 阈值开关：开, adUnitId:");
                    stringBuilder.append(adKey);
                    stringBuilder.append(", ecpmThreshold:");
                    stringBuilder.append(ecpmThreshold);
                    stringBuilder.append(", ecpmThreshold_2:");
                    stringBuilder.append(ecpmThreshold2);
                }
                if(lastEcpm >= ecpmThreshold){
                    tempIndex = AdScopeUtil.getFloorFactor(adKey, floorPriceFactor1);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setRewardFloorCorridorPrice()   lastEcpm >= ecpmThreshold, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append(", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold:");
                        stringBuilder.append(ecpmThreshold);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }else if(lastEcpm >= ecpmThreshold2){
                    tempIndex = AdScopeUtil.getFloorFactor2(adKey, floorPriceFactor2);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setRewardFloorCorridorPrice()   lastEcpm >= ecpmThreshold_2, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append(", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold_2:");
                        stringBuilder.append(ecpmThreshold2);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }else{
                    tempIndex = AdScopeUtil.getFloorFactor3(adKey, floorPriceFactor3);
                    if(AdFlags.adEnabled){

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(
                                "Business77036Helper-setRewardFloorCorridorPrice()   lastEcpm < ecpmThreshold_2, adUnitId:");
                        stringBuilder.append(adKey);
                        stringBuilder.append(", lastEcpm：");
                        stringBuilder.append(lastEcpm);
                        stringBuilder.append(", ecpmThreshold_2:");
                        stringBuilder.append(ecpmThreshold2);
                        stringBuilder.append(", factor:");
                        stringBuilder.append(tempIndex);
                    }
                }

            }else{
                tempIndex = AdScopeUtil.getFloorFactor(adKey, floorPriceFactor1);
                if(AdFlags.adEnabled){

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(
                            "Business77036Helper-setRewardFloorCorridorPrice()   激励 阈值开关：关!!, adUnitId:");
                    stringBuilder.append(adKey);
                    stringBuilder.append("lastEcpm：");
                    stringBuilder.append(lastEcpm);
                    stringBuilder.append(", factor:");
                    stringBuilder.append(tempIndex);
                }
            }
            // Example: lastEcpm 4, factor 1.2, fail factor 0.5 and three failures give 4 times 1.2
            // times 0.125 = 0.6.
            double tempFailFactor = AdScopeUtil.getFailFactor(adKey, failFactor);
            // 地板价 = lastEcpm * 系数 * 失败系数^连续失败次数
            double corridorFloorPrice = lastEcpm*tempIndex*Math.pow(tempFailFactor,continueFailNum);

            if(AdFlags.adEnabled){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append( "Business77036Helper-setRewardFloorCorridorPrice()   激励 floorPrice:");
                stringBuilder.append(corridorFloorPrice);
                stringBuilder.append(", lastEcpm:");
                stringBuilder.append(lastEcpm);
                stringBuilder.append(", factor:");
                stringBuilder.append(tempIndex);
                stringBuilder.append(", retryAttempt:");
                stringBuilder.append(continueFailNum);
                stringBuilder.append(",failFactor:");
                stringBuilder.append(tempFailFactor);
            }
            // Same routing as the interstitial method: positive sets, zero clears, and a negative
            // or NaN result makes no callback.
            if(corridorFloorPrice > 0){
                callback.onFloorPrice(0, corridorFloorPrice);
                return;
            }

            if(corridorFloorPrice == 0){
                callback.onFloorCleared();
                return;
            }
            // 未配置地板价
            boolean adEnabled = AdFlags.adEnabled;
        } catch (Exception e) {
            // A caught exception ends the call without any callback, as in the interstitial
            // method.
            if(AdFlags.adEnabled){
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append( "Business77036Helper-setRewardFloorCorridorPrice()   异常, e:");
                stringBuilder.append(e.getMessage());
            }
        }
    }
}
