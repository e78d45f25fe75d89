/*
 * Picks a floor price for interstitial and reward ad units and pushes it to the matching ad
 * manager. getAdUnitFloorPrice sorts the attribution media source into a high, middle or low tier
 * and the install age into an hour bucket, then asks AdPriceCalculator for the configured floor.
 * The two apply methods choose between a floor scaled from the last shown eCPM (used when a show
 * happened since the current priority score) and that configured floor. They then set, clear or
 * leave each manager's floor depending on the result. The media source and af_status values are
 * cached in static fields shared by every call.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdMaxManager2;

public class FloorPriceDict3 {
    // 高价媒体渠道
    private static List<String> highMediaSources = new ArrayList<>();
    // 中等价格的渠道
    private static List<String> middleMediaSources = new ArrayList<>();

    /**
     * Cached media source, loaded from AdConfigStore on the first call that finds it empty. An
     * empty stored value is fetched again on every call.
     */
    public static String mediaSource;
    /**
     * Cached af_status, read only when no media source is known. It is reloaded while it stays
     * empty.
     */
    public static String afStatus;

    static {
        // Entries are lowercased so contains() matches the lowercased source in
        // getAdUnitFloorPrice; "Facebook Ads" is stored as "facebook ads".
        highMediaSources.add("nubia8rk_int".toLowerCase());
        highMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highMediaSources.add("restricted".toLowerCase());
        highMediaSources.add("unicornrujn_int".toLowerCase());
        highMediaSources.add("aura_int".toLowerCase());
        highMediaSources.add("Facebook Ads".toLowerCase());
        highMediaSources.add("digitalturbine_int".toLowerCase());
        highMediaSources.add("tvscientific_int".toLowerCase());

        // "Organic" is stored as "organic", so an Organic af_status used as the source lands in
        // the middle tier.
        middleMediaSources.add("tiktokglobal_int".toLowerCase());
        middleMediaSources.add("applovin_int".toLowerCase());
        middleMediaSources.add("mintegral_int".toLowerCase());
        middleMediaSources.add("ironsource_int".toLowerCase());
        middleMediaSources.add("snapchat_int".toLowerCase());
        middleMediaSources.add("luckygames1_int".toLowerCase());
        middleMediaSources.add("appgrowth_int".toLowerCase());
        middleMediaSources.add("googleadwords_int".toLowerCase());
        middleMediaSources.add("onedigitalturbine_int".toLowerCase());
        middleMediaSources.add("Organic".toLowerCase());
    }

    /**
     * 根据媒体渠道和用户安装时长返回广告位的地板价
     *
     * @param adUnitId id
     * @param defaultFloorPrice 出错或无配置时的默认值
     * @return 地板价
     */
    public static double getAdUnitFloorPrice(String adUnitId, double defaultFloorPrice) {
        // Any exception from the lookups returns defaultFloorPrice unchanged.
        try {
            String media_source = FloorPriceDict3.mediaSource;
            if (StringUtils.isEmpty(media_source)){
                FloorPriceDict3.mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
                media_source = FloorPriceDict3.mediaSource;
            }
            // af_status is used only when no media source is known, and only if it equals
            // "Organic" in any case; any other status leaves the source empty, giving the low
            // tier.
            if (StringUtils.isEmpty(media_source)) {
                if (StringUtils.isEmpty(FloorPriceDict3.afStatus)){
                    FloorPriceDict3.afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    media_source = afStatus;
                }
            }

            // Sources that are empty or in neither list get the low tier.
            String level = "low";
            if (StringUtils.isNotEmpty(media_source)) {
                media_source = media_source.toLowerCase();
                if (highMediaSources.contains(media_source)) {
                    level = "high";
                } else if (middleMediaSources.contains(media_source)) {
                    level = "middle";
                }
            }

            String installHourKey;
            int installHour = ConfigManager.getInstance().getInstallHours();
            // The buckets are above 744 hours, 169–744, 25–168, and 24 or less (zero and negatives
            // included). For example, 200 hours gives "168_744h", and exactly 168 gives "24_168h".
            if (installHour > 744) {
                installHourKey = "out_744h";
            } else if(installHour > 168){
                installHourKey = "168_744h";
            } else if (installHour > 24) {
                installHourKey = "24_168h";
            } else {
                installHourKey = "in_24h";
            }


            // The tier, hour bucket and default are passed through; the configured value or the
            // default comes back from the calculator.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, defaultFloorPrice);
        } catch (Exception e) {
            return defaultFloorPrice;
        }
    }

    /**
     * 按上次展示的 eCPM 或配置的地板价设置或清空地板价
     *
     * @param className        类名
     * @param adUnitId         ID
     * @param defaultFloorCoin 默认地板系数
     */
    public static void applyFloorPriceAllTypes(String className, String adUnitId, double defaultFloorCoin) {
        try {
            // The priority score, as a string, is the key for both the shown-since check and the
            // stored last eCPM.
            String priority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = AdConfigStore.isInterShownSince(priority);
            // The result has three cases: -1 leaves the manager untouched, 0 clears its floor, and
            // a positive value sets it.
            double setPrice = -1;
            if (hasShow) {
                double preEcpm = AdConfigStore.getInterLastEcpm(priority);
                // If a show is recorded but the stored eCPM is not positive, setPrice stays -1 and
                // nothing changes.
                if (preEcpm > 0) {
                    double floorRatio = CorridorConfig.getFloorFactor(adUnitId, defaultFloorCoin);
                    // For example, a factor of 0.8 and a last eCPM of 5.0 set a floor of 4.0.
                    setPrice = floorRatio * preEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(setPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(preEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // With no recent show, the configured floor is used with -1 as the default. A
                // missing config or an error therefore leaves the floor as it is, and a configured
                // 0 clears it.
                setPrice = FloorPriceDict3.getAdUnitFloorPrice(adUnitId,-1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(setPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }

            // className is compared with each manager's name in turn; if none match, no manager is
            // changed.
            if (setPrice > 0) {
                if (StringUtils.isEqual(className, MaxInterstitialManager.getInstance().getLogName())){
                    MaxInterstitialManager.getInstance().setPriceCorridors(0,setPrice);
                } else if (StringUtils.isEqual(className, TwoOrnInterstitialAdMaxManager.getInstance().getClassName())){
                    TwoOrnInterstitialAdMaxManager.getInstance().setPriceCorridors(0,setPrice);
                } else if (StringUtils.isEqual(className, FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag())){
                    FourOrnInterstitialAdMaxManager.getInstance().setCorridor(0,setPrice);
                }
            } else if (setPrice == 0){
                // The same name matching picks which manager has its floor reset.
                if (StringUtils.isEqual(className, MaxInterstitialManager.getInstance().getLogName())){
                    MaxInterstitialManager.getInstance().resetFloorPrice();
                } else if (StringUtils.isEqual(className, TwoOrnInterstitialAdMaxManager.getInstance().getClassName())){
                    TwoOrnInterstitialAdMaxManager.getInstance().resetPriceCorridors();
                } else if (StringUtils.isEqual(className, FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag())){
                    FourOrnInterstitialAdMaxManager.getInstance().resetCorridor();
                }
                if (AdFlags.adEnabled){
                    new StringBuilder().append("清空地板价, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                if (AdFlags.adEnabled){
                    new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
        } catch (Exception e){
            boolean debug = AdFlags.adEnabled;
        }
    }

    /**
     * 按上次展示的 eCPM 或配置的地板价设置或清空地板价
     *
     * @param className        类名
     * @param adUnitId         ID
     * @param defaultFloorCoin 默认地板系数
     */
    public static void applyFloorPriceTwoTypes(String className, String adUnitId, double defaultFloorCoin) {
        // Same three-way flow as applyFloorPriceAllTypes, but keyed on the reward show state and
        // reward last eCPM, and dispatching to the two reward managers.
        try {
            String priority = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            boolean hasShow = AdConfigStore.isRewardShownSince(priority);
            double setPrice = -1;
            if (hasShow) {
                double preEcpm = AdConfigStore.getRewardLastEcpm(priority);
                if (preEcpm > 0) {
                    // The floor factor comes from CorridorConfig per ad unit, with
                    // defaultFloorCoin as the fallback factor.
                    double floorRatio = CorridorConfig.getFloorFactor(adUnitId, defaultFloorCoin);
                    setPrice = floorRatio * preEcpm;
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(setPrice).append(", hasShow: ").append(hasShow).append(", lastEcpm: ").append(preEcpm).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                // Configured floor with -1 default, so a failed lookup causes no change.
                setPrice = getAdUnitFloorPrice(adUnitId,-1);
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("设置地板价: ").append(setPrice).append(", hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }

            if (setPrice > 0) {
                // 0 and the computed price go to whichever reward manager's name matches
                // className.
                if (StringUtils.isEqual(className, MaxRewardAdManager.getInstance().getClassName())){
                    MaxRewardAdManager.getInstance().setPriceParams(0,setPrice);
                } else if (StringUtils.isEqual(className, RewardAdMaxManager2.getInstance().getTag())){
                    RewardAdMaxManager2.getInstance().setExtraParams(0,setPrice);
                }
            }  else if (setPrice == 0){
                // A zero price resets the matching reward manager's floor values.
                if (StringUtils.isEqual(className, MaxRewardAdManager.getInstance().getClassName())){
                    MaxRewardAdManager.getInstance().resetPrice();
                } else if (StringUtils.isEqual(className, RewardAdMaxManager2.getInstance().getTag())){
                    RewardAdMaxManager2.getInstance().resetExtraParams();
                }
                if (AdFlags.adEnabled){
                    new StringBuilder().append("清空地板价, hasShow: ").append(hasShow).append(", unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else{
                if (AdFlags.adEnabled){
                    new StringBuilder().append("不设置设置地板价, unitId: ").append(adUnitId).append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
        } catch (Exception e){
            boolean debug = AdFlags.adEnabled;
        }
    }
}
