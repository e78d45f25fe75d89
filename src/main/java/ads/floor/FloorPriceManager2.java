/*
 * Computes ad floor prices for interstitial and rewarded requests. resolveFloorPrice first puts
 * the user's install media source into a channel level: low, middle or high, or very_high when the
 * campaign is whitelisted for that source. It then buckets the hours since install and asks
 * AdPriceCalculator for the floor for that level and bucket. The two apply methods prefer a stored
 * last-shown eCPM scaled by a corridor factor, fall back to resolveFloorPrice, and report the
 * result through PriceCallback. Source values are read from AdConfigStore lazily and cached in
 * static fields shared by every call, and each public method catches all exceptions.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;

import app.lists.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FloorPriceManager2 {
    /**
     * Maps a lowercased media source to its lowercased campaign names, and a match on both
     * promotes the level to very_high. Keys and entries must stay lowercase because
     * resolveFloorPrice lowercases both values before the lookup.
     */
    public static Map<String, List<String>> campaignWhitelists = new ConcurrentHashMap<>();
    /**
     * Lowercased sources rated high, filled only in the static block and only read afterwards. A
     * source listed both here and in middleLevelSources would resolve to middle, since middle is
     * checked first.
     */
    public static List<String> highLevelSources = new ArrayList<>();
    public static List<String> middleLevelSources = new ArrayList<>();
    /**
     * Cached source value. Null or empty means not yet read, so resolveFloorPrice queries
     * AdConfigStore again on every call until a non-empty value comes back.
     */
    public static String mediaSource = null;
    public static String afStatus = null;
    /**
     * Cached campaign, which resolveFloorPrice overwrites with its lowercase form once a media
     * source is present.
     */
    public static String campaign = null;

    static {
        // 初始化渠道列表
        // digitalturbine_int 渠道的 campaign 名称
        campaignWhitelists.put("digitalturbine_int".toLowerCase(),
                ImmutableList.unmodifiableList(new String[]{
                        "DT-BlockBlast-US-S25-CPP-250116".toLowerCase(),
                        "Block Blast Adventure Master - Android - 20407 - US - S24".toLowerCase(),
                        "DT-BlockBlast-USCC-Dynamic-CPP-240509".toLowerCase(),
                        "DT-BlockBlast-Cricket-Dynamic-CPP-240509".toLowerCase(),
                        "DT-BlockBlast-US-PWG-Dynamic-CPP-240530".toLowerCase(),
                        "DT-BlockBlast-ATT-Dynamic-CPP-240509".toLowerCase(),
                        "DT-BlockBlast-Tracfone-Dynamic-CPP-240509".toLowerCase(),
                        "DT-BlockBlast-US-Moto-CPP-240725".toLowerCase(),
                        "DT-BlockBlast-Verizon-Dynamic-CPP-240509".toLowerCase(),
                        "DT-BlockBlast-AU-Moto-Dynamic-CPP-241022".toLowerCase(),
                        "DT-BlockBlast-DE-Dynamic-CPI-241025".toLowerCase(),
                        "DT-BlockBlast-FR-Dynamic-CPI-241025".toLowerCase(),
                        "DT-BlockBlast-CL-Dynamic-CPI-241025".toLowerCase(),
                }));

        // aura_int 渠道特有的 campaign 名称
        campaignWhitelists.put("aura_int".toLowerCase(),
                ImmutableList.unmodifiableList(new String[]{
                        "AURA-BlockBlast-US-S25-Silent-CPP-250121".toLowerCase(),
                        "AURA-BlockBlast-US-ATT-OS15-Silent-CPP-250326".toLowerCase(),
                        "Aura-BlockBlast-US-DISH-CPI-240827".toLowerCase(),
                        "AURA-BlockBlast-US-OS14-Metro-Silent-CPP-250415".toLowerCase(),
                        "AURA-BlockBlast-US-ATT-OS14-Silent-CPP-250326".toLowerCase(),
                        "AURA-BlockBlast-US-OS14-Magenta-Silent-CPP-250415".toLowerCase(),
                        "AURA-BlockBlast-US-Dish-Silent-CPP-240529".toLowerCase(),
                        "AURA-BlockBlast-US-Tmobile-Silent-OS15-CPP-250402".toLowerCase(),
                        "AURA-BlockBlast-US-ATT-Silent-CPP-240529".toLowerCase(),
                        "AURA-BlockBlast-CA-CPI-240925".toLowerCase(),
                        "AURA-BlockBlast-AU-OOBE-CPI-241105".toLowerCase(),
                        "AURA-BlockBlast-DE-CPI-240912".toLowerCase(),
                }));

        // googleadwords_int 渠道特有的 campaign 名称
        campaignWhitelists.put("googleadwords_int".toLowerCase(),
                ListOf7.listOf(
                        "KR-3.0-XH-Tachi-0916".toLowerCase(),
                        "KR-036-PUR-XH-250627-HK".toLowerCase(),
                        "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                        "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                        "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                        "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                        "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()
                ));

        // FB Ads 渠道
        campaignWhitelists.put("Facebook Ads".toLowerCase(),
                ListWrapper2.wrapToList("FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()));

        // applovin_int 渠道特有的 campaign 名称
        campaignWhitelists.put("applovin_int".toLowerCase(),
                SingleItemListE.asList("Juggle-WW-BC-ROAS0".toLowerCase()));

        // mintegral_int 渠道特有的 campaign 名称
        campaignWhitelists.put("mintegral_int".toLowerCase(),
                SingleItemListD.asList("JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()));

        // unityads_int 渠道特有的 campaign 名称
        campaignWhitelists.put("unityads_int".toLowerCase(),
                ObjectListHelperAlt.wrapObjectAsListAlt("US-LYQ-ROAS7-试玩视频-0927".toLowerCase()));


        // 高级别渠道
        highLevelSources.add("aura_int".toLowerCase());
        highLevelSources.add("digitalturbine_int".toLowerCase());
        highLevelSources.add("lenovotabpai4p_int".toLowerCase());
        // Stored as "facebook ads", which matches the lowercased whitelist key above.
        highLevelSources.add("Facebook Ads".toLowerCase());
        highLevelSources.add("tiktokglobal_int".toLowerCase());
        highLevelSources.add("xiaomipai_int".toLowerCase());
        highLevelSources.add("oppopaipreinstall_int".toLowerCase());
        highLevelSources.add("vivootapreload_int".toLowerCase());

        // 中等级别渠道
        middleLevelSources.add("metaweb_int".toLowerCase());
        middleLevelSources.add("snapchat_int".toLowerCase());
        middleLevelSources.add("restricted".toLowerCase());
        middleLevelSources.add("unityads_int".toLowerCase());
        middleLevelSources.add("googleadwords_int".toLowerCase());
        middleLevelSources.add("mintegral_int".toLowerCase());
        middleLevelSources.add("appgrowth_int".toLowerCase());
        middleLevelSources.add("applovin_int".toLowerCase());
        middleLevelSources.add("liftoff_int".toLowerCase());
        // Users with no media source but an af_status of Organic land here through the fallback in
        // resolveFloorPrice, so they get level middle.
        middleLevelSources.add("organic".toLowerCase());
        middleLevelSources.add("ironsource_int".toLowerCase());
        middleLevelSources.add("oppoglobal_int".toLowerCase());
        middleLevelSources.add("oppo_int".toLowerCase());
        middleLevelSources.add("xiaomiglobal_int".toLowerCase());
        middleLevelSources.add("xiaomipreload_int".toLowerCase());
        middleLevelSources.add("vivopreload_int".toLowerCase());
    }

    /**
     * Returns the floor from AdPriceCalculator for this unit's channel level and install-hour
     * bucket, or defaultPrice if any step throws. The apply methods pass -1.0, so a failure from
     * them shows up as a negative price.
     */
    public static double resolveFloorPrice(String adUnitId, double defaultPrice) {
        try {
            if (com.zaldetec.juggle.common.utils.StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // Works on a local copy so the Organic fallback and the lowercasing below never
            // overwrite the cached field; the cache holds only what AdConfigStore returned.
            String mediaSource = FloorPriceManager2.mediaSource;
            // 当mediaSource 为 null 或 "" 时，如果有 AF status 且为 Organic，则使用 Organic
            if (com.zaldetec.juggle.common.utils.StringUtils.isEmpty(mediaSource)) {
                if (com.zaldetec.juggle.common.utils.StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                // Only the Organic status stands in for a missing source, and any other af_status
                // leaves the level at low.
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    mediaSource = afStatus;
                }
            }

            // The campaign is loaded even when no source is known, but it only affects the level
            // when mediaSource is non-empty.
            if (com.zaldetec.juggle.common.utils.StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            // 确定渠道级别
            String channelLevel = "low"; // 默认为低级别
            if (com.zaldetec.juggle.common.utils.StringUtils.isNotEmpty(mediaSource)) {
                // 获取小写的mediaSource以进行比较
                mediaSource = mediaSource.toLowerCase();

                // A source in neither list keeps the level low.
                if (middleLevelSources.contains(mediaSource)) {
                    channelLevel = "middle";
                } else if (highLevelSources.contains(mediaSource)) {
                    channelLevel = "high";
                }

                // 判断campaign是否在指定的白名单内
                if (com.zaldetec.juggle.common.utils.StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    // The whitelist overrides the base level. For example, digitalturbine_int with
                    // a listed campaign becomes very_high instead of high, and googleadwords_int
                    // with a listed one becomes very_high instead of middle.
                    if (campaignWhitelists.containsKey(mediaSource)) {
                        List<String> campaigns = campaignWhitelists.get(mediaSource);
                        if (campaigns != null && campaigns.contains(campaign)) {
                            channelLevel = "very_high";
                        }
                    }
                }
            }

            // Buckets exclude their lower bound. 24 hours gives in_24h, 25 and 168 give 24_168h,
            // 169 gives 168_744h and 745 gives out_744h; zero or negative hours fall into in_24h.
            int installTime = ConfigManager.getInstance().getInstallHours();
            String installTimeCategory;
            if (installTime > 744) {
                installTimeCategory = "out_744h";
            } else if (installTime > 168) {
                installTimeCategory = "168_744h";
            } else if (installTime > 24) {
                installTimeCategory = "24_168h";
            } else {
                installTimeCategory = "in_24h";
            }

            // The description string is built only when AdFlags.adEnabled is true and has no
            // effect on the returned price.
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitId);
                sb.append(",");
                sb.append("mediaSource: ");
                sb.append(mediaSource);
                sb.append(",");
                sb.append("campaign:");
                sb.append(campaign);
                sb.append(",");
                sb.append("level : ");
                sb.append(channelLevel);
                sb.append(",");
                sb.append("install hour: ");
                sb.append(installTime);
                sb.append(",");
                sb.append("installHourKey : ");
                sb.append(installTimeCategory);
            }

            // defaultPrice is passed on as well, so what comes back for an unmatched level or
            // bucket is decided by AdPriceCalculator.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, channelLevel, installTimeCategory, defaultPrice);
        } catch (Exception e) {
        }

        return defaultPrice;
    }

    /**
     * Computes the interstitial floor and reports it through the callback. A positive price calls
     * onFloorPrice(0.0, price) and exactly zero calls onFloorCleared. A negative price, a null
     * callback or an exception calls nothing.
     */
    public static void applyInterstitialFloor(String adUnit, String adUnitId, double defaultPrice, PriceCallback callback) {
        try {
            // The priority score, as text, is the key for the stored last interstitial eCPM, so
            // users with different scores read separate values.
            String userTag = String.valueOf(ConfigManager.getInstance().getPriorityScore());

            double lastEcpm = AdConfigStore.getInterLastEcpm(userTag);

            double finalPrice;
            // For example, a lastEcpm of 2.0 and a factor of 0.8 give a floor of 1.6. The factor
            // comes from CorridorConfig, with defaultPrice as its fallback argument.
            if (lastEcpm > 0.0) {
                double floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, defaultPrice);
                finalPrice = lastEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ");
                    sb.append(finalPrice);
                    sb.append(", lastEcpm: ");
                    sb.append(lastEcpm);
                    sb.append(", floorPriceFactor: ");
                    sb.append(floorPriceFactor);
                    sb.append(", unitId: ");
                    sb.append(adUnitId);
                    sb.append(", abeach: ");
                    sb.append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // 如果 lastEcpm 无效，使用默认地板价
                finalPrice = resolveFloorPrice(adUnitId, -1.0);

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ");
                    sb.append(finalPrice);
                    sb.append(", lastEcpm: ");
                    sb.append(lastEcpm);
                    sb.append(", corridorFloorPrice: ");
                    sb.append(finalPrice);
                    sb.append(", unitId: ");
                    sb.append(adUnitId);
                    sb.append(", abeach: ");
                    sb.append(ConfigManager.getInstance().getBannerReqState());
                }
            }

            // 调用回调方法
            if (callback != null) {
                // When resolveFloorPrice fails in the fallback branch it returns -1.0, which
                // matches neither branch here, so no callback method runs.
                if (finalPrice > 0.0) {
                    callback.onFloorPrice(0.0, finalPrice);
                } else if (finalPrice == 0.0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same flow as applyInterstitialFloor, but keyed on the stored reward eCPM; the description
     * string carries the AB test code instead of the banner request state.
     */
    public static void applyRewardFloor(String adUnit, String adUnitId, double defaultPrice, PriceCallback callback) {
        try {
            String userTag = String.valueOf(ConfigManager.getInstance().getPriorityScore());

            // A zero or negative stored value means no usable history and sends the flow to
            // resolveFloorPrice.
            double lastEcpm = AdConfigStore.getRewardLastEcpm(userTag);

            double finalPrice;
            if (lastEcpm > 0.0) {
                double floorPriceFactor = CorridorConfig.getFloorFactor(adUnitId, defaultPrice);
                finalPrice = lastEcpm * floorPriceFactor;

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ");
                    sb.append(finalPrice);
                    sb.append(", lastEcpm: ");
                    sb.append(lastEcpm);
                    sb.append(", floorPriceFactor: ");
                    sb.append(floorPriceFactor);
                    sb.append(", unitId: ");
                    sb.append(adUnitId);
                    sb.append(", abeach: ");
                    sb.append(ConfigManager.getInstance().getAbTestCode());
                }
            } else {
                // 如果 lastEcpm 无效，使用默认地板价
                finalPrice = resolveFloorPrice(adUnitId, -1.0);

                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("设置地板价: ");
                    sb.append(finalPrice);
                    sb.append(", lastEcpm: ");
                    sb.append(lastEcpm);
                    sb.append(", corridorFloorPrice: ");
                    sb.append(finalPrice);
                    sb.append(", unitId: ");
                    sb.append(adUnitId);
                    sb.append(", abeach: ");
                    sb.append(ConfigManager.getInstance().getAbTestCode());
                }
            }

            // 调用回调方法
            if (callback != null) {
                // The comparison with 0.0 is exact, so only a result of exactly zero clears the
                // floor.
                if (finalPrice > 0.0) {
                    callback.onFloorPrice(0.0, finalPrice);
                } else if (finalPrice == 0.0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
}
