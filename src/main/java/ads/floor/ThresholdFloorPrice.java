/*
 * Computes floor prices for interstitial and reward ads and reports them through a PriceCallback
 * instead of calling the managers directly. getAdUnitFloorPrice gives the configured floor from
 * the media-source tier and install-hour bucket. The two applyEcpm methods turn a last eCPM into a
 * scaled floor when it meets a per-bucket threshold, and clear the floor otherwise. When there is
 * no last eCPM, they fall back to the configured floor.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import ads.factor.AdFailFactor;
import ad.config.ExtraEcpmThresholdHelper;

public class ThresholdFloorPrice {
    // 高价媒体渠道
    public static List<String> highMediaSources = new ArrayList<>();
    // 中等价格的渠道
    public static List<String> middleMediaSources = new ArrayList<>();

    /**
     * This cache is separate from FloorPriceDict3's, so each class loads its own copy from
     * AdConfigStore.
     */
    public static String mediaSource;
    public static String afStatus;

    static {
        // Unlike FloorPriceDict3, tiktokglobal_int and appgrowth_int are in the high tier here,
        // and two more sources are in the middle tier.
        highMediaSources.add("nubia8rk_int".toLowerCase());
        highMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highMediaSources.add("restricted".toLowerCase());
        highMediaSources.add("unicornrujn_int".toLowerCase());
        highMediaSources.add("aura_int".toLowerCase());
        highMediaSources.add("Facebook Ads".toLowerCase());
        highMediaSources.add("digitalturbine_int".toLowerCase());
        highMediaSources.add("tvscientific_int".toLowerCase());
        highMediaSources.add("tiktokglobal_int".toLowerCase());
        highMediaSources.add("appgrowth_int".toLowerCase());

        middleMediaSources.add("applovin_int".toLowerCase());
        middleMediaSources.add("mintegral_int".toLowerCase());
        middleMediaSources.add("ironsource_int".toLowerCase());
        middleMediaSources.add("snapchat_int".toLowerCase());
        middleMediaSources.add("luckygames1_int".toLowerCase());
        middleMediaSources.add("googleadwords_int".toLowerCase());
        middleMediaSources.add("onedigitalturbine_int".toLowerCase());
        middleMediaSources.add("Organic".toLowerCase());
        middleMediaSources.add("unityads_int".toLowerCase());
        middleMediaSources.add("liftoff_int".toLowerCase());
    }
    /**
     * 根据媒体渠道和用户安装时长返回广告位的地板价
     *
     * @param adUnitId id
     * @param defaultFloorPrice 出错或无配置时的默认值
     * @return 地板价
     */
    public static double getAdUnitFloorPrice(String adUnitId, double defaultFloorPrice) {
        try {
            String media_source = mediaSource;
            // Resolves the media source the same way as FloorPriceDict3: cached value, then stored
            // value, then an Organic af_status, and otherwise the low tier.
            if (StringUtils.isEmpty(media_source)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
                media_source = mediaSource;
            }
            if (StringUtils.isEmpty(media_source)) {
                if (StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    media_source = afStatus;
                }
            }

            String level = "low";
            if (StringUtils.isNotEmpty(media_source)) {
                media_source = media_source.toLowerCase();
                if (highMediaSources.contains(media_source)) {
                    level = "high";
                } else if (middleMediaSources.contains(media_source)) {
                    level = "middle";
                }
            }

            String installTimeHourKey = getInstallHourKey();

            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installTimeHourKey, defaultFloorPrice);
        } catch (Exception e) {
            return defaultFloorPrice;
        }
    }

    /**
     * Shared by the configured-floor lookup and the eCPM threshold lookup, so both use the same
     * hour buckets.
     */
    public static String getInstallHourKey() {
        String installHourKey;
        int installHour = ConfigManager.getInstance().getInstallHours();
        if (installHour > 744) {
            installHourKey = "out_744h";
        } else if(installHour > 168){
            installHourKey = "168_744h";
        } else if (installHour > 24) {
            installHourKey = "24_168h";
        } else {
            installHourKey = "in_24h";
        }
        return installHourKey;
    }

    /**
     * 上次 eCPM 达到阈值时按系数设置地板价，否则清空；无上次 eCPM 时使用配置的地板价
     */
    public static void applyEcpmFloorPrice(double preEcpm, String adUnitId, int adScope, int adShowFailNum, int adLoadFailNum, PriceCallback callback) {
        // -1 makes the callback get neither call.
        double setPrice = -1;
        if (preEcpm > 0) {
            String installTimeHourKey;

            // With the interstitial threshold switch off, a positive last eCPM clears the floor
            // instead of scaling it.
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            if (isThresholdSwitchOpen) {
                installTimeHourKey = ThresholdFloorPrice.getInstallHourKey();
                // The threshold is looked up with 0 as the default; if that default comes back,
                // any positive eCPM meets it.
                double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0);
                if (preEcpm >= ecpmThreshold) {
                    double floorRatio = AdScopeUtil.getFloorFactor(adUnitId,adScope);
                    double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adShowFailNum, adLoadFailNum);
                    // The fail factor is applied only when positive; otherwise the scope factor is
                    // used alone. For example, a factor of 0.9, a fail factor of 0.5 and an eCPM
                    // of 10 give 4.5.
                    if (failFactor > 0) {
                        floorRatio *= failFactor;
                    }
                    setPrice = floorRatio * preEcpm;
                } else {
                    setPrice = 0;
                }
            } else {
                setPrice = 0;
            }
        } else {

            // With no last eCPM, the configured floor is used with a -1 default, so a failed
            // lookup reports nothing.
            setPrice = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId, -1);
        }
        // With a null callback the computed price is discarded.
        if (callback != null){
            if (setPrice > 0){
                callback.onFloorPrice(0,setPrice);
            } else if (setPrice == 0){
                callback.onFloorCleared();
            }
        }
    }

    /**
     * 上次 eCPM 达到阈值时按系数设置地板价，否则清空；无上次 eCPM 时使用配置的地板价
     */
    public static void applyEcpmFloorPriceSwitched(double preEcpm, String adUnitId, int adScope, int adShowFailNum, int adLoadFailNum, PriceCallback callback) {
        double setPrice = -1;
        if (preEcpm > 0) {
            // The reward variant reads the hour bucket before checking the reward switch, though
            // it is used only when the switch is open.
            String installTimeHourKey = getInstallHourKey();
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            if (isThresholdSwitchOpen) {
                double ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0);
                if (preEcpm >= ecpmThreshold) {
                    double floorRatio = AdScopeUtil.getFloorFactor(adUnitId,adScope);
                    double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adShowFailNum, adLoadFailNum);
                    if (failFactor > 0) {
                        floorRatio *= failFactor;
                    }
                    setPrice = floorRatio * preEcpm;
                } else {
                    setPrice = 0;
                }
            } else {
                setPrice = 0;
            }
        } else {
            // As in the interstitial path, a configured floor of 0 leads to onFloorCleared.
            setPrice = ThresholdFloorPrice.getAdUnitFloorPrice(adUnitId,-1);
        }

        if (callback != null){
            if (setPrice > 0){
                callback.onFloorPrice(0,setPrice);
            } else if (setPrice == 0){
                callback.onFloorCleared();
            }
        }
    }
}
