/*
 * Computes interstitial and rewarded floor prices from the install's attribution data, the last
 * recorded eCPM and how many ads have been shown. A static block fills two lists and a map once;
 * these sort a lowercased media source into low, middle or high, and a matching campaign raises
 * the level to very_high. The lazily cached mediaSource, afStatus and campaign fields feed that
 * choice on every call. The two create...Strategy methods return PriceProvider objects that
 * compute a price on demand, while the two update...FloorPrice methods push the result to a
 * PriceCallback instead. Both level lookups return the factor passed in when anything inside them
 * throws.
 */
package ads.floor;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import ad.config.ExtraEcpmThresholdHelper;
import app.lists.ImmutableList;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdFloorPrice2 {

    /**
     * Sources ranked high. They are checked only after the middle list, so a key present in both
     * would rank middle. Entries are stored lowercased because lookups lowercase the source first.
     */
    public static List<String> highLevelMediaSources = new ArrayList<>();// 高数据媒体
    /**
     * Sources ranked middle. This includes "organic", which the afStatus fallback produces after
     * lowercasing.
     */
    public static List<String> middleLevelMediaSources = new ArrayList<>();// 中数据媒体
    /**
     * Maps a lowercased media source to the lowercased campaign names that raise its level to
     * very_high. A match overrides the middle or high rank from the lists, so a source from the
     * middle list can still reach very_high when its campaign is listed here.
     */
    public static Map<String, List<String>> campaignsByAdUnit = new ConcurrentHashMap<String, List<String>>();// 媒体来源对应的高数据的campaign

    /**
     * Filled from AdConfigStore on first use. While the stored value is empty it is re-read on
     * every call, so the store keeps being polled until it returns something non-empty; the same
     * holds for afStatus and campaign.
     */
    public static String mediaSource;// 缓存mediaSource
    public static String afStatus;
    /**
     * Overwritten with its lowercased form once a source is present, so later calls compare the
     * already-lowercased value.
     */
    public static String campaign;

    static {
        // Every key and campaign is lowercased here because both level lookups lowercase the
        // source and the campaign before comparing. An entry stored with uppercase letters would
        // never match.
        campaignsByAdUnit.put("digitalturbine_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{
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

        campaignsByAdUnit.put("aura_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{// Aura 高數據來源的campaign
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
        campaignsByAdUnit.put("googleadwords_int".toLowerCase(), SevenArgListBuilder.toList(// Google 高數據來源的campaign
                "KR-3.0-XH-Tachi-0916".toLowerCase(),
                "KR-036-PUR-XH-250627-HK".toLowerCase(),
                "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()
        ));
        campaignsByAdUnit.put("Facebook Ads".toLowerCase(), SingleItemList2.toList(// facebook 高數據來源的campaign
                "FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()
        ));
        campaignsByAdUnit.put("applovin_int".toLowerCase(), ObjectLists.singletonList(// applovin 高數據來源的campaign
                "Juggle-WW-BC-ROAS0".toLowerCase()
        ));
        campaignsByAdUnit.put("mintegral_int".toLowerCase(), ListOf1.listOf(// mintegral 高數據來源的campaign
                "JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()
        ));
        campaignsByAdUnit.put("unityads_int".toLowerCase(), ListOf1Copy.listOf(// unityads 高數據來源的campaign
                "US-LYQ-ROAS7-试玩视频-0927".toLowerCase()
        ));


        highLevelMediaSources.add("aura_int".toLowerCase());// 高数据媒体
        highLevelMediaSources.add("digitalturbine_int".toLowerCase());
        highLevelMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highLevelMediaSources.add("Facebook Ads".toLowerCase());
        highLevelMediaSources.add("tiktokglobal_int".toLowerCase());
        highLevelMediaSources.add("xiaomipai_int".toLowerCase());
        highLevelMediaSources.add("oppopaipreinstall_int".toLowerCase());
        highLevelMediaSources.add("vivootapreload_int".toLowerCase());

        middleLevelMediaSources.add("metaweb_int".toLowerCase());// 中数据媒体
        middleLevelMediaSources.add("snapchat_int".toLowerCase());
        middleLevelMediaSources.add("restricted".toLowerCase());
        middleLevelMediaSources.add("unityads_int".toLowerCase());
        middleLevelMediaSources.add("googleadwords_int".toLowerCase());
        middleLevelMediaSources.add("mintegral_int".toLowerCase());
        middleLevelMediaSources.add("appgrowth_int".toLowerCase());
        middleLevelMediaSources.add("applovin_int".toLowerCase());
        middleLevelMediaSources.add("liftoff_int".toLowerCase());
        middleLevelMediaSources.add("organic".toLowerCase());
        middleLevelMediaSources.add("ironsource_int".toLowerCase());

        middleLevelMediaSources.add("oppoglobal_int".toLowerCase());
        middleLevelMediaSources.add("oppo_int".toLowerCase());
        middleLevelMediaSources.add("xiaomiglobal_int".toLowerCase());
        middleLevelMediaSources.add("xiaomipreload_int".toLowerCase());
        middleLevelMediaSources.add("vivopreload_int".toLowerCase());
    }

    /**
     * Resolves the audience level, then asks AdPriceCalculator for the factor for that level and
     * the 1-based show count. extraFactor is passed through to the calculator and is also returned
     * unchanged if anything throws. A negative showCount maps to Integer.MAX_VALUE, so showCount 4
     * becomes count 5 while -1 becomes MAX_VALUE.
     */
    private static double getFloorPriceByShowCount(String adUnitId, int showCount,  double extraFactor) {
        try {
            if (StringUtils.isEmpty(mediaSource)){
                mediaSource = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSourceValue = mediaSource;
            // With no media source, afStatus stands in only when it equals "Organic" in any case.
            // It then lowercases to "organic" and ranks middle. Any other afStatus leaves the
            // source empty, so the level stays low.
            if (StringUtils.isEmpty(mediaSourceValue)){
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) &&  "Organic".equalsIgnoreCase(afStatus)){
                    mediaSourceValue = afStatus;
                }
            }
            if (StringUtils.isEmpty(campaign)){
                campaign = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("campaign", "");
            }
            // This is the default when the source is empty or in neither list. The campaign check
            // below runs only when a source exists, so a listed campaign with no source still
            // ranks low.
            String level = "low";
            if (StringUtils.isNotEmpty(mediaSourceValue)) {
                mediaSourceValue = mediaSourceValue.toLowerCase();
                if(middleLevelMediaSources.contains(mediaSourceValue)){ // 中数据媒体的
                    level = "middle";
                } else if(highLevelMediaSources.contains(mediaSourceValue)){ // 高数据媒体
                    level = "high";
                }

                // very_high needs both the source key and the campaign in that key's list. For
                // example, a source in the high list whose campaign is absent stays high.
                if (StringUtils.isNotEmpty(campaign)){
                    campaign = campaign.toLowerCase();
                    if (campaignsByAdUnit.containsKey(mediaSourceValue)){ // 单独配置的高campaign
                        List<String> adCampaigns = campaignsByAdUnit.get(mediaSourceValue);
                        if (adCampaigns != null && adCampaigns.contains(campaign)){
                            level = "very_high";
                        }
                    }
                }
            }
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
                Object showCountValue;

                if(showCount >= 0){
                    showCountValue = showCount + 1;
                } else {
                    showCountValue = "100+";
                }
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",mediaSource: ").append(mediaSourceValue).
                        append(",campaign:").append(campaign).append(",level : ").append(level).
                        append(", showCount: ").append( showCountValue);
            }
            // This is the same conversion that getInsertFactor and getRewardFactor use, so the
            // tier factor and the count the calculator receives agree for the same showCount.
            int count ;
            if(showCount >= 0){
                count = showCount + 1;
            } else {
                count = Integer.MAX_VALUE;
            }
            double floor = AdPriceCalculator.getFloorFactorByLevelAndShowCount(adUnitId,
                    level, count, extraFactor);
            return floor;
        } catch (Exception throwable) {
            // 出错时返回传入的系数
        }

        return extraFactor;
    }

    //  通过投放检测场景
    public static double getFloorPriceByInstallHour(String adUnitId, double extraFactor) {
        // Resolves the level exactly as getFloorPriceByShowCount does, but the calculator is keyed
        // by install-age bucket instead of show count. Every caller in this class passes -1 as
        // extraFactor, so an exception yields -1. The update methods then neither push nor clear
        // the floor.
        try {

            if (StringUtils.isEmpty(mediaSource)){
                mediaSource = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("media_source", "");
            }
            String mediaSourceValue = mediaSource;
            if (StringUtils.isEmpty(mediaSourceValue)){
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)){
                    mediaSourceValue = afStatus;
                }
            }
            if (StringUtils.isEmpty(campaign)){
                campaign = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getString2("campaign", "");
            }
            String level = "low";
            if (StringUtils.isNotEmpty(mediaSourceValue)) {
                mediaSourceValue = mediaSourceValue.toLowerCase();
                if(middleLevelMediaSources.contains(mediaSourceValue)){ // 中数据媒体的
                    level = "middle";
                } else if(highLevelMediaSources.contains(mediaSourceValue)){ // 高数据媒体
                    level = "high";
                }

                if (StringUtils.isNotEmpty(campaign)){
                    campaign = campaign.toLowerCase();
                    if (campaignsByAdUnit.containsKey(mediaSourceValue)){ // 单独配置的高campaign
                        List<String> adCampaigns = campaignsByAdUnit.get(mediaSourceValue);
                        if (adCampaigns != null && adCampaigns.contains(campaign)){
                            level = "very_high";
                        }
                    }
                }
            }

            String installHourKey = getInstallHourKey();

            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) new StringBuilder().append("adUnitId: ").append(adUnitId).append(",mediaSource: ").append(mediaSourceValue).append(",campaign:").
                    append(campaign).append(",level : ").append(level).append(",installHourKey : ").append(installHourKey);

            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, extraFactor);
        } catch (Exception throwable) {
        }

        return extraFactor;
    }


    // 按安装时长（小时）分组
    private static String getInstallHourKey() {
        // Buckets include their upper bound. 24 hours gives "in_24h", 25 gives "24_168h", 168
        // stays "24_168h", 169 gives "168_744h" and 745 gives "out_744h". Zero or negative hours
        // fall into "in_24h". These strings are passed as keys to EcpmThresholdHelper and
        // AdPriceCalculator.
        int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
        if(installHours > 744) return "out_744h";
        if(installHours > 168) return "168_744h";
        if(installHours > 24) return "24_168h";
        return "in_24h";
    }

    /**
     * Package-level access to the private bucket function. The strategies call this, while the
     * update methods call getInstallHourKey directly; both give the same result.
     */
    static String getInstallHourKeyValue() {
        return getInstallHourKey();
    }



    /**
     * Reads the interstitial show count, picks its tier factor and hands both to
     * getFloorPriceByShowCount. The insert strategy uses the result as the multiplier of the last
     * eCPM.
     */
    public static double getInsertFloorPrice(String adUnitId) {
        int showCount = com.zaldetec.juggle.common.utils.ShowCountRecorder.getNewInsertShowCount();

        double extra = getInsertFactor(showCount);
        return getFloorPriceByShowCount(adUnitId,  showCount, extra);
    }


    /**
     * Tier table on the 1-based count: 1–10 gives 3.0, 11–20 gives 2.8, 21–40 gives 2.4, 41–60
     * gives 2.0, and anything higher or a negative showCount gives 1.8. For showCount 14 the count
     * is 15 and the factor is 2.8. The value goes to AdPriceCalculator as extraFactor and is what
     * comes back if that call throws.
     */
    private static double getInsertFactor(int showCount) {
        double extra;

        int count ;
        if(showCount >= 0){
            count = showCount + 1;
        } else {
            count = Integer.MAX_VALUE;
        }

        if (count >= 1 && count <= 10) {
            extra = 3.0 ;
        } else if (count >= 11 && count <= 20) {
            extra = 2.8 ;
        } else if (count >= 21 && count <= 40) {
            extra = 2.4 ;
        } else if (count >= 41 && count <= 60) {
            extra = 2.0 ;
        } else {
            extra = 1.8 ;
        }
        return extra;
    }

    /**
     * Returns a provider that computes the interstitial floor on each call from the last eCPM
     * stored under the current priority score. With no positive eCPM the install-hour result is
     * used directly as the price; otherwise the price is lastEcpm times a factor.
     */
    public static PriceProvider createInsertFloorPriceStrategy() {
        return new PriceProvider() {
            @Override
            public double getPrice(String placement, String adUnitId) {
                double lastEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInterLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
                double floorPrice;
                // For zero or negative eCPM the install-hour result is the price itself, not a
                // multiplier. It is -1 if that lookup threw.
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPriceByInstallHour(adUnitId, -1);
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
                    }
                } else {
                    double factor, floorFactorThreshold;
                    boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();// 额外的ecpm阈值开关是否打开
                    String installTimeHourKey = AdFloorPrice2.getInstallHourKeyValue(); // 安装时长分组
                    // With the switch off the threshold is 0.0, so every positive eCPM takes the
                    // show-count branch. The CorridorConfig branch is reachable only with the
                    // switch on and the eCPM below the configured threshold for the install-age
                    // bucket.
                    if(isThresholdSwitchOpen){
                        // 取对应的插屏ecpm阈值
                        floorFactorThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0.0);
                    } else {
                        floorFactorThreshold =  0.0;  // 未开实验， 给一个 0
                    }

                    if (lastEcpm >= floorFactorThreshold) {
                        factor = getInsertFloorPrice(adUnitId);
                    } else {// 额外的ecpm阈值开关是开的， ecpm值小于阈值
                        factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    }

                    // For example, lastEcpm 2.0 with a returned factor of 2.8 gives a floor of
                    // 5.6.
                    floorPrice = lastEcpm * factor;
                    if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled)new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").
                            append(lastEcpm).append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen).append(",installTimeHourKey:").
                            append(installTimeHourKey).append(", ecpmThreshold : ").append(floorFactorThreshold).
                            append(",floorPrice: ").append(floorPrice);
                }
                return floorPrice;
            }
        };
    }


    /**
     * Rewarded counterpart of getInsertFloorPrice. It uses the rewarded show count and
     * getRewardFactor, and the reward strategy uses the result as its multiplier.
     */
    public static double getRewardFloorPrice(String adUnitId) {
        int showCount = com.zaldetec.juggle.common.utils.ShowCountRecorder.getNewRewardShowCount();
        double extra = getRewardFactor(showCount);
        return getFloorPriceByShowCount(adUnitId,  showCount, extra);
    }

    /**
     * Same tiers as getInsertFactor. For example, showCount 45 gives count 46 and factor 2.0;
     * showCount -1 gives 1.8.
     */
    private static double getRewardFactor(int showCount) {
        double extra;
        int count ;
        if(showCount >= 0){
            count = showCount + 1;
        } else {
            count = Integer.MAX_VALUE;
        }
        if (count >= 1 && count <= 10) {
            extra = 3.0 ;
        } else if (count >= 11 && count <= 20) {
            extra = 2.8 ;
        } else if (count >= 21 && count <= 40) {
            extra = 2.4 ;
        } else if (count >= 41 && count <= 60) {
            extra = 2.0 ;
        } else {
            extra = 1.8 ;
        }
        return extra;
    }

    /**
     * Rewarded counterpart of createInsertFloorPriceStrategy. It uses the rewarded last eCPM, the
     * rewarded threshold switch and threshold, and getRewardFloorPrice as the factor at or above
     * the threshold.
     */
    public static PriceProvider createRewardFloorPriceStrategy() {
        return new PriceProvider() {
            @Override
            public double getPrice(String placement, String adUnitId) {
                double lastEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getRewardLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
                double floorPrice;
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPriceByInstallHour(adUnitId, -1);
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
                    }
                } else {
                    double factor, floorFactorThreshold;
                    boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();// 额外的ecpm阈值开关是否打开
                    String installTimeHourKey = AdFloorPrice2.getInstallHourKeyValue(); // 安装时长分组
                    if(isThresholdSwitchOpen){
                        floorFactorThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0.0);
                    } else {
                        floorFactorThreshold =  0.0;
                    }
                    if (lastEcpm >= floorFactorThreshold) {
                        factor = getRewardFloorPrice(adUnitId);
                    } else {// 额外的ecpm阈值开关是开的， ecpm值小于阈值
                        factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    }

                    floorPrice = lastEcpm * factor;
                    if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled)new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").
                            append(lastEcpm).append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen).append(",installTimeHourKey:").
                            append(installTimeHourKey).append(", ecpmThreshold : ").append(floorFactorThreshold).
                            append(",floorPrice: ").append(floorPrice);
                }
                return floorPrice;
            }
        };
    }

    /**
     * Pushes the interstitial floor to priceCallback. Unlike the strategy, above the threshold the
     * factor comes from CorridorConfig.getFloorFactor with defaultFactor. Below it,
     * getFloorFactor2 takes threshold as its default.
     */
    public static void updateInsertFloorPrice(String placement, String adUnitId, double defaultFactor, double threshold, PriceCallback priceCallback) {
        double lastEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInterLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        double floorPrice;
        if (lastEcpm <= 0) {
            floorPrice = getFloorPriceByInstallHour(adUnitId, -1);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
            }
        } else {
            double factor, floorFactorThreshold;
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();// 额外的ecpm阈值开关是否打开
            String installTimeHourKey = getInstallHourKey(); // 安装时长分组
            if(isThresholdSwitchOpen){
                // 取对应的插屏ecpm阈值
                floorFactorThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0.0);
            } else {
                floorFactorThreshold =  0.0;  // 未开实验， 给一个 0
            }

            if (lastEcpm >= floorFactorThreshold) {
                factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultFactor);
            } else {// 额外的ecpm阈值开关是开的， ecpm值小于阈值
                factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, threshold);
            }

            // For example, lastEcpm 1.5 and a factor of 1.2 give a floor of 1.8.
            floorPrice = lastEcpm * factor;
            if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled)new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").
                    append(lastEcpm).append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen).append(",installTimeHourKey:").
                    append(installTimeHourKey).append(", ecpmThreshold : ").append(floorFactorThreshold).
                    append(",floorPrice: ").append(floorPrice);
        }
        // A positive floor is pushed and an exact zero clears it. A negative floor, such as the -1
        // fallback from getFloorPriceByInstallHour, leaves the callback untouched. The first
        // argument to onFloorPrice is 0 on every push here.
        if (priceCallback != null) {
            if(floorPrice > 0){
                priceCallback.onFloorPrice(0,   floorPrice);
            } else if(floorPrice == 0){
                priceCallback.onFloorCleared();
            }
        }
    }





    /**
     * Rewarded counterpart of updateInsertFloorPrice. It has the same branches and callback rules,
     * using the rewarded last eCPM, switch and threshold table, with defaultFactor and threshold
     * again going to CorridorConfig.
     */
    public static void updateRewardFloorPrice(String placement, String adUnitId, double defaultFactor, double
            threshold, PriceCallback priceCallback) {
        double lastEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getRewardLastEcpm(String.valueOf(com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getPriorityScore()));
        double floorPrice;
        if (lastEcpm <= 0) {
            floorPrice = getFloorPriceByInstallHour(adUnitId, -1);
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled){
            }
        } else {
            double factor, floorFactorThreshold;
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();// 额外的ecpm阈值开关是否打开
            String installTimeHourKey = getInstallHourKey(); // 安装时长分组
            if(isThresholdSwitchOpen){
                floorFactorThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0.0);
            } else {
                floorFactorThreshold =  0.0;
            }
            if (lastEcpm >= floorFactorThreshold) {
                factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultFactor);
            } else {// 额外的ecpm阈值开关是开的， ecpm值小于阈值
                factor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, threshold);
            }

            floorPrice = lastEcpm * factor;
            if(com.zaldetec.juggle.common.utils.AdFlags.adEnabled)new StringBuilder().append("adUnitId: ").append(adUnitId).append(", lastEcpm: ").
                    append(lastEcpm).append(",isThresholdSwitchOpen: ").append(isThresholdSwitchOpen).append(",installTimeHourKey:").
                    append(installTimeHourKey).append(", ecpmThreshold : ").append(floorFactorThreshold).
                    append(",floorPrice: ").append(floorPrice);
        }
        // Same push rules as the interstitial version: a positive floor is set, zero clears, and a
        // negative floor sends nothing.
        if (priceCallback != null) {
            if(floorPrice > 0){
                priceCallback.onFloorPrice(0,   floorPrice);
            } else if(floorPrice == 0){
                priceCallback.onFloorCleared();
            }
        }
    }

}
