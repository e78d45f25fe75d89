/*
 * Computes ad floor prices, and the multipliers applied to a last eCPM, from the install's
 * attribution and ad history. The media source (or an Organic af_status when no source is stored)
 * and the campaign are read from AdConfigStore and cached in static fields once non-empty. They
 * are mapped to a level of low, middle, high or very_high. getFloorPrice pairs that level with an
 * install-age bucket, and computeFloorPrice pairs it with a one-based show count; both ask
 * AdPriceCalculator for the value and return their default when anything inside throws. The
 * PriceProvider factories and the update methods use the last interstitial or rewarded eCPM when
 * one is stored, and otherwise use the level-based floor as is.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdFloorPrice {
    /**
     * These three are loaded from AdConfigStore only while they are empty. Once a non-empty
     * value is cached, later changes to the stored value are not seen for the rest of the process.
     */
    public static String mediaSource = null;
    public static String afStatus = null;
    public static String campaign = null;
    /**
     * Maps a source to campaign names, all lowercased. A campaign found under its own source lifts
     * the level to very_high, whichever level list the source is in, so a middle source such as
     * googleadwords_int can also reach very_high.
     */
    public static Map<String, List<String>> campaignsBySource = new ConcurrentHashMap<>();
    /**
     * middleLevelSources is checked before this list, so a source added to both lists is treated
     * as middle.
     */
    public static List<String> highLevelSources = new ArrayList<>();
    /**
     * Includes "organic", the lowercased value used when only af_status reports Organic.
     */
    public static List<String> middleLevelSources = new ArrayList<>();
    static {
        // Every key and entry is lowercased here because lookups lowercase the source and campaign
        // first. An entry added without toLowerCase() could never match a mixed-case value.
        campaignsBySource.put("digitalturbine_int".toLowerCase(),
                app.lists.ImmutableList.unmodifiableList(new String[]{"DT-BlockBlast-US-S25-CPP-250116".toLowerCase(),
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
                        "DT-BlockBlast-CL-Dynamic-CPI-241025".toLowerCase()}));
        campaignsBySource.put("aura_int".toLowerCase(),
                app.lists.ImmutableList.unmodifiableList(new String[]{"AURA-BlockBlast-US-S25-Silent-CPP-250121".toLowerCase(),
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
                        "AURA-BlockBlast-DE-CPI-240912".toLowerCase()}));
        campaignsBySource.put("googleadwords_int".toLowerCase(),
                ObjectsToList.toList("KR-3.0-XH-Tachi-0916".toLowerCase(),
                        "KR-036-PUR-XH-250627-HK".toLowerCase(),
                        "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                        "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                        "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                        "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                        "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()));
        campaignsBySource.put("Facebook Ads".toLowerCase(), SingletonList.asList("FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()));
        campaignsBySource.put("applovin_int".toLowerCase(), ObjectListBuilder.toList("Juggle-WW-BC-ROAS0".toLowerCase()));
        campaignsBySource.put("mintegral_int".toLowerCase(), SingleArgListBuilder.toList("JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()));
        campaignsBySource.put("unityads_int".toLowerCase(), SingleItemListWrapper.toList("US-LYQ-ROAS7-试玩视频-0927".toLowerCase()));
        highLevelSources.add("aura_int".toLowerCase());
        highLevelSources.add("digitalturbine_int".toLowerCase());
        highLevelSources.add("lenovotabpai4p_int".toLowerCase());
        highLevelSources.add("Facebook Ads".toLowerCase());
        highLevelSources.add("tiktokglobal_int".toLowerCase());
        highLevelSources.add("xiaomipai_int".toLowerCase());
        highLevelSources.add("oppopaipreinstall_int".toLowerCase());
        highLevelSources.add("vivootapreload_int".toLowerCase());
        middleLevelSources.add("metaweb_int".toLowerCase());
        middleLevelSources.add("snapchat_int".toLowerCase());
        middleLevelSources.add("restricted".toLowerCase());
        middleLevelSources.add("unityads_int".toLowerCase());
        middleLevelSources.add("googleadwords_int".toLowerCase());
        middleLevelSources.add("mintegral_int".toLowerCase());
        middleLevelSources.add("appgrowth_int".toLowerCase());
        middleLevelSources.add("applovin_int".toLowerCase());
        middleLevelSources.add("liftoff_int".toLowerCase());
        middleLevelSources.add("organic".toLowerCase());
        middleLevelSources.add("ironsource_int".toLowerCase());
        middleLevelSources.add("oppoglobal_int".toLowerCase());
        middleLevelSources.add("oppo_int".toLowerCase());
        middleLevelSources.add("xiaomiglobal_int".toLowerCase());
        middleLevelSources.add("xiaomipreload_int".toLowerCase());
        middleLevelSources.add("vivopreload_int".toLowerCase());
    }
    /**
     * Returns an absolute floor for ad unit id. Every shown caller passes -1 as the default, so -1
     * comes back when anything throws. Example: media_source "AURA_INT" is lowercased to
     * "aura_int", which is in highLevelSources, so the level is high. If the campaign also
     * lowercases to one of the names listed under "aura_int", the level becomes very_high.
     */
    public static double getFloorPrice(String id, double defaultFloorPrice) {
        try {
            // The field is reassigned only while empty. An empty stored value is therefore re-read
            // on every call, while a non-empty one is kept.
            if (StringUtils.isEmpty(mediaSource)) mediaSource = AdConfigStore.getInstance().getString2("media_source","");
            String used = mediaSource;
            // af_status is consulted only when no media source is stored, and only a value equal
            // to Organic, ignoring case, is used. Any other status leaves used empty and the level
            // low.
            if (StringUtils.isEmpty(used)) {
                if (StringUtils.isEmpty(afStatus)) afStatus = AdConfigStore.getInstance().getString2("af_status","");
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) used = afStatus;
            }
            // Loaded even when used is empty, though it then has no effect on the level.
            if (StringUtils.isEmpty(campaign)) campaign = AdConfigStore.getInstance().getString2("campaign","");
            String level;
            if (StringUtils.isNotEmpty(used)) {
                // Lowercasing turns "Organic" into "organic", which is in middleLevelSources, so
                // organic installs get middle. No campaign list is keyed by "organic", so they
                // never reach very_high.
                used = used.toLowerCase();
                if (middleLevelSources.contains(used)) level = "middle";
                else if (highLevelSources.contains(used)) level = "high";
                else level = "low";
                if (StringUtils.isNotEmpty(campaign)) {
                    // The lowercased campaign is written back to the static field, so later calls
                    // and the debug strings see the lowercased form.
                    campaign = campaign.toLowerCase();
                    if (campaignsBySource.containsKey(used)) {
                        List<String> list = campaignsBySource.get(used);
                        if (list != null && list.contains(campaign)) level = "very_high";
                    }
                }
            } else {
                // Without a usable source the level is low regardless of the campaign.
                level = "low";
            }
            String installHourKey = getInstallHourKey();
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + id + ",mediaSource: " + used + ",campaign:" + campaign + ",level : " + level + ",installHourKey : " + installHourKey;
            }
            return AdPriceCalculator.getFloor1ByLevelAndHour(id, level, installHourKey, defaultFloorPrice);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                String s = "getAdUnitFloorPriceFromDictBy77005 error:" + e;
            }
        }
        // Reached only when the try block throws, because every path inside it returns.
        return defaultFloorPrice;
    }
    /**
     * Buckets hours with strictly-greater comparisons, so each boundary belongs to the lower
     * bucket. For example, 24 hours gives in_24h, 25 gives 24_168h, 168 gives 24_168h and 745
     * gives out_744h. Zero or negative hours give in_24h.
     */
    private static String getInstallHourKey() {
        int installHours = ConfigManager.getInstance().getInstallHours();
        if (installHours > 744) return "out_744h";
        else if (installHours > 168) return "168_744h";
        else if (installHours > 24) return "24_168h";
        return "in_24h";
    }
    /**
     * Uses the same source, campaign and level resolution as getFloorPrice, with the show count in
     * place of the install-age bucket. Both copies must change together or the two floors will
     * disagree on a user's level. A negative count is sent as Integer.MAX_VALUE, which the debug
     * text labels 100+.
     */
    private static double computeFloorPrice(String id, int showCount, double defaultFloorPrice) {
        try {
            if (StringUtils.isEmpty(mediaSource)) mediaSource = AdConfigStore.getInstance().getString2("media_source","");
            String used = mediaSource;
            if (StringUtils.isEmpty(used)) {
                if (StringUtils.isEmpty(afStatus)) afStatus = AdConfigStore.getInstance().getString2("af_status","");
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) used = afStatus;
            }
            if (StringUtils.isEmpty(campaign)) campaign = AdConfigStore.getInstance().getString2("campaign","");
            String level;
            if (StringUtils.isNotEmpty(used)) {
                used = used.toLowerCase();
                if (middleLevelSources.contains(used)) level = "middle";
                else if (highLevelSources.contains(used)) level = "high";
                else level = "low";
                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (campaignsBySource.containsKey(used)) {
                        List<String> list = campaignsBySource.get(used);
                        if (list != null && list.contains(campaign)) level = "very_high";
                    }
                }
            } else {
                level = "low";
            }
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + id + ",mediaSource: " + used + ",campaign:" + campaign + ",level : " + level + ", showCount: " + (showCount >= 0 ? (showCount + 1) : "100+");
            }
            // Example: showCount 0 is sent as 1, 12 is sent as 13, and -1 is sent as
            // Integer.MAX_VALUE. On an exception defaultFloorPrice is returned, which here is a
            // factor from the count table rather than a price.
            return AdPriceCalculator.getFloorFactorByLevelAndShowCount(id, level, showCount >= 0 ? showCount + 1 : Integer.MAX_VALUE, defaultFloorPrice);
        } catch (Exception e) {
        }
        return defaultFloorPrice;
    }
    /**
     * Returns a multiplier, not a price: newShowCountFloorProvider multiplies it by the last
     * interstitial eCPM. The table factor from getShowCountFactor is the default handed to
     * computeFloorPrice.
     */
    public static double getFloorPriceByShowCount(String id) {
        int showCount = ShowCountRecorder.getNewInsertShowCount();
        double defaultFloorPrice = getShowCountFactor(showCount);
        return computeFloorPrice(id, showCount, defaultFloorPrice);
    }
    /**
     * Each getPrice call rereads the last interstitial eCPM stored under the current priority
     * score, so the floor follows the most recent stored value. With a positive eCPM the floor is
     * CorridorConfig's factor for adId (default 2) times that eCPM, for example 0.5 × 2 = 1.0.
     * Otherwise it is getFloorPrice's level-and-hour floor, which is -1 if that lookup threw.
     */
    public static PriceProvider newEcpmFloorProvider() {
        return new PriceProvider() {
            @Override
            public double getPrice(String mediationName, String adId) {
                double lastEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                double floorPrice;
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPrice(adId, -1);
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ", floorPrice: " + floorPrice;
                    }
                } else {
                    floorPrice = CorridorConfig.getFloorFactor(adId, 2) * lastEcpm;
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ",floorPrice: " + floorPrice;
                    }
                }
                return floorPrice;
            }
        };
    }
    /**
     * Same as newEcpmFloorProvider except that the factor depends on the interstitial show count.
     * Example: a last eCPM of 0.4 and a stored count of 12 give table factor 2.8. If
     * AdPriceCalculator returns that default, the floor is 0.4 × 2.8 = 1.12.
     */
    public static PriceProvider newShowCountFloorProvider() {
        return new PriceProvider() {
            @Override
            public double getPrice(String mediationName, String adId) {
                double lastEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                double floorPrice;
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPrice(adId, -1);
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ", floorPrice: " + floorPrice;
                    }
                } else {
                    floorPrice = getFloorPriceByShowCount(adId) * lastEcpm;
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ",floorPrice: " + floorPrice;
                    }
                }
                return floorPrice;
            }
        };
    }
    /**
     * Rewarded counterpart of getFloorPriceByShowCount. The count comes from ShowCountRecorder's
     * rewarded show counter and the default from getLoadCountFactor, and the result is likewise a
     * multiplier.
     */
    public static double getFloorPriceByLoadCount(String id) {
        int loadCount = ShowCountRecorder.getNewRewardShowCount();
        double defaultFloorPrice = getLoadCountFactor(loadCount);
        return computeFloorPrice(id, loadCount, defaultFloorPrice);
    }
    /**
     * Rewarded version of newEcpmFloorProvider. It reads the last rewarded eCPM, with the same
     * default factor of 2 and the same fallback to getFloorPrice.
     */
    public static PriceProvider newLoadEcpmFloorProvider() {
        return new PriceProvider() {
            @Override
            public double getPrice(String mediationName, String adId) {
                double lastEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                double floorPrice;
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPrice(adId, -1);
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ", floorPrice: " + floorPrice;
                    }
                } else {
                    floorPrice = CorridorConfig.getFloorFactor(adId, 2) * lastEcpm;
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ",floorPrice: " + floorPrice;
                    }
                }
                return floorPrice;
            }
        };
    }
    /**
     * Rewarded version of newShowCountFloorProvider: it multiplies the last rewarded eCPM by
     * getFloorPriceByLoadCount.
     */
    public static PriceProvider newLoadCountFloorProvider() {
        return new PriceProvider() {
            @Override
            public double getPrice(String mediationName, String adId) {
                double lastEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
                double floorPrice;
                if (lastEcpm <= 0) {
                    floorPrice = getFloorPrice(adId, -1);
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ", floorPrice: " + floorPrice;
                    }
                } else {
                    floorPrice = getFloorPriceByLoadCount(adId) * lastEcpm;
                    if (AdFlags.adEnabled) {
                        String s = "adUnitId: " + adId + ", lastEcpm: " + lastEcpm + ",floorPrice: " + floorPrice;
                    }
                }
                return floorPrice;
            }
        };
    }
    /**
     * Maps a zero-based count to a falling factor using the one-based count: 1–10 gives 3, 11–20
     * gives 2.8, 21–40 gives 2.4, 41–60 gives 2, and anything higher gives 1.8. Examples: 0
     * becomes 1 and gives 3, 10 becomes 11 and gives 2.8, 60 becomes 61 and gives 1.8. A negative
     * count becomes Integer.MAX_VALUE and also gives 1.8.
     */
    private static double getShowCountFactor(int count) {
        if (count < 0) count = Integer.MAX_VALUE; else count += 1;
        if (count >= 1 && count <= 10) return 3;
        if (count >= 11 && count <= 20) return 2.8;
        if (count >= 21 && count <= 40) return 2.4;
        if (count >= 41 && count <= 60) return 2;
        return 1.8;
    }
    /**
     * Same table and boundaries as getShowCountFactor, but a separate copy, so editing one leaves
     * the other unchanged.
     */
    private static double getLoadCountFactor(int count) {
        if (count < 0) count = Integer.MAX_VALUE; else count += 1;
        if (count >= 1 && count <= 10) return 3;
        if (count >= 11 && count <= 20) return 2.8;
        if (count >= 21 && count <= 40) return 2.4;
        if (count >= 41 && count <= 60) return 2;
        return 1.8;
    }
    /**
     * Here defaultFloorPrice is the fallback factor for CorridorConfig, not a price. A positive
     * floor is set, and exactly 0 clears it. A negative floor (such as -1 from getFloorPrice) or
     * NaN calls neither callback, so the previous floor stays.
     */
    public static void updateInterFloorPrice(String mediationName, String adId, double defaultFloorPrice, PriceCallback callback) {
        // The eCPM key is the priority score turned into a string, the same key the interstitial
        // providers use.
        double lastShowEcpm = AdConfigStore.getInterLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = getFloorPrice(adId, -1);
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + adId + ", lastEcpm: " + lastShowEcpm + ", floorPrice: " + floorPrice;
            }
        } else {
            // Example: lastShowEcpm 0.5 and a CorridorConfig factor of 1.5 give a floor of 0.75,
            // which is passed to onFloorPrice.
            floorPrice = CorridorConfig.getFloorFactor(adId, defaultFloorPrice) * lastShowEcpm;
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + adId + ", lastEcpm: " + lastShowEcpm + ",floorPrice: " + floorPrice;
            }
        }
        // With a null callback the floor is still computed but nothing is reported.
        if (callback != null) {
            if (floorPrice > 0) {
                callback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0) {
                callback.onFloorCleared();
            }
        }
    }
    /**
     * Rewarded counterpart of updateInterFloorPrice. It reads the last rewarded eCPM and applies
     * the same callback rules, so a negative floor leaves the earlier floor in place.
     */
    public static void updateRewardFloorPrice(String mediationName, String adId, double defaultFloorPrice, PriceCallback callback) {
        double lastShowEcpm = AdConfigStore.getRewardLastEcpm(ConfigManager.getInstance().getPriorityScore() + "");
        double floorPrice;
        if (lastShowEcpm <= 0) {
            floorPrice = getFloorPrice(adId, -1);
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + adId + ", lastEcpm: " + lastShowEcpm + ", floorPrice: " + floorPrice;
            }
        } else {
            floorPrice = CorridorConfig.getFloorFactor(adId, defaultFloorPrice) * lastShowEcpm;
            if (AdFlags.adEnabled) {
                String s = "adUnitId: " + adId + ", lastEcpm: " + lastShowEcpm + ",floorPrice: " + floorPrice;
            }
        }
        if (callback != null) {
            if (floorPrice > 0) {
                callback.onFloorPrice(0, floorPrice);
            } else if (floorPrice == 0) {
                callback.onFloorCleared();
            }
        }
    }
}
