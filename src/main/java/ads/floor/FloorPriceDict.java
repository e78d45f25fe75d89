/*
 * Computes a floor price for an ad unit from install attribution data or from the user's last
 * eCPM. getAdUnitFloorPrice lazily caches attribution fields from AdConfigStore in static fields
 * and ranks the source with the tables built in the static block. It then buckets install age and
 * asks AdPriceCalculator for the price. getFloorPriceByEcpm (interstitial) and
 * getFloorPriceByLastEcpm (rewarded) prefer a stored positive last eCPM scaled by a CorridorConfig
 * factor. Otherwise they fall back to getAdUnitFloorPrice with -1 as its default.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.config.ExtraEcpmThresholdHelper;
import app.lists.ImmutableList;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Picks a floor price for an ad unit. The media source and campaign give a level, and the
 * getInstallHours() value picks a time bucket.
 */
public class FloorPriceDict {
    /**
     * Public and static, so any code may preset it; it is re-read from AdConfigStore on each call
     * while it is null or empty.
     */
    public static String mediaSource;
    /**
     * Read only when mediaSource is empty, and used as the source only when it equals "Organic"
     * ignoring case.
     */
    public static String afStatus;
    /**
     * getAdUnitFloorPrice writes it back lowercased, so after one call with a source present it
     * holds the lowercased form.
     */
    public static String campaign;
    /**
     * Keys are lowercased sources and values are lowercased campaigns that raise the level to
     * very_high. As a ConcurrentHashMap it rejects a null key, which the caller avoids by checking
     * for an empty source first.
     */
    public static Map<String, List<String>> veryHighCampaigns = new ConcurrentHashMap<>();
    /**
     * Checked after middleMediaSources, so a source in both lists would rank middle.
     */
    public static List<String> highMediaSources = new ArrayList<>();
    public static List<String> middleMediaSources = new ArrayList<>();

    static {
        // Every key and campaign is lowercased because lookups lowercase the source and campaign
        // before comparing; an entry added without toLowerCase would never match.
        veryHighCampaigns.put("digitalturbine_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{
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
        veryHighCampaigns.put("aura_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{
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
        veryHighCampaigns.put("googleadwords_int".toLowerCase(), SevenItemListHelper.asList(
                "KR-3.0-XH-Tachi-0916".toLowerCase(),
                "KR-036-PUR-XH-250627-HK".toLowerCase(),
                "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()));
        veryHighCampaigns.put("Facebook Ads".toLowerCase(),
                SingleItemListFactory.asList("FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()));
        veryHighCampaigns.put("applovin_int".toLowerCase(),
                SingletonListHelper.asList("Juggle-WW-BC-ROAS0".toLowerCase()));
        veryHighCampaigns.put("mintegral_int".toLowerCase(),
                SingleItemListFactory.asList("JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()));
        veryHighCampaigns.put("unityads_int".toLowerCase(),
                SingleItemListFactory.asList("US-LYQ-ROAS7-试玩视频-0927".toLowerCase()));
        // Sources in neither list rank low, unless a campaign match in veryHighCampaigns applies.
        highMediaSources.add("aura_int".toLowerCase());
        highMediaSources.add("digitalturbine_int".toLowerCase());
        highMediaSources.add("lenovotabpai4p_int".toLowerCase());
        highMediaSources.add("Facebook Ads".toLowerCase());
        highMediaSources.add("tiktokglobal_int".toLowerCase());
        highMediaSources.add("xiaomipai_int".toLowerCase());
        highMediaSources.add("oppopaipreinstall_int".toLowerCase());
        highMediaSources.add("vivootapreload_int".toLowerCase());
        middleMediaSources.add("metaweb_int".toLowerCase());
        middleMediaSources.add("snapchat_int".toLowerCase());
        middleMediaSources.add("restricted".toLowerCase());
        middleMediaSources.add("unityads_int".toLowerCase());
        middleMediaSources.add("googleadwords_int".toLowerCase());
        middleMediaSources.add("mintegral_int".toLowerCase());
        middleMediaSources.add("appgrowth_int".toLowerCase());
        middleMediaSources.add("applovin_int".toLowerCase());
        middleMediaSources.add("liftoff_int".toLowerCase());
        middleMediaSources.add("organic".toLowerCase());
        middleMediaSources.add("ironsource_int".toLowerCase());
        middleMediaSources.add("oppoglobal_int".toLowerCase());
        middleMediaSources.add("oppo_int".toLowerCase());
        middleMediaSources.add("xiaomiglobal_int".toLowerCase());
        middleMediaSources.add("xiaomipreload_int".toLowerCase());
        middleMediaSources.add("vivopreload_int".toLowerCase());
    }

    /**
     * Never throws: any exception inside returns defFactor, so a caller passing -1 can tell a
     * failed lookup from a computed price.
     */
    public static double getAdUnitFloorPrice(String adUnitKey, double defFactor) {
        try {
            // Each of the three attribution reads runs only while its cached field is empty, so an
            // empty stored value is fetched again on later calls.
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String afMediaSource = mediaSource;
            // Example: an empty source and status "ORGANIC" give afMediaSource "organic", which is
            // in middleMediaSources, so the level is middle. Any other status leaves the source
            // empty and the level low.
            if (StringUtils.isEmpty(afMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    boolean organic = "Organic".equalsIgnoreCase(afStatus);
                    if (organic) {
                        afMediaSource = afStatus;
                    }
                }
            }
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            String level = "low";
            if (StringUtils.isNotEmpty(afMediaSource)) {
                afMediaSource = afMediaSource.toLowerCase();
                // The lists set the base level, and the campaign match below can only lift it to
                // very_high.
                if (middleMediaSources.contains(afMediaSource)) {
                    level = "middle";
                } else if (highMediaSources.contains(afMediaSource)) {
                    level = "high";
                }
                // The campaign is consulted only when a source exists, and it must match exactly
                // after lowercasing. A match gives very_high whichever list held the source, or
                // none.
                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    boolean containKey = veryHighCampaigns.containsKey(afMediaSource);
                    if (containKey) {
                        List<String> list = veryHighCampaigns.get(afMediaSource);
                        if (list != null && list.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }

            // The bounds are strict: 24 hours gives in_24h, 25 and 168 give 24_168h, 169 gives
            // 168_744h, and 745 gives out_744h. Zero or negative values fall into in_24h.
            // getInstallHourKey repeats these bounds and must be kept in step.
            int installHours = ConfigManager.getInstance().getInstallHours();
            String timeKey = "in_24h";
            if (installHours > 744) {
                timeKey = "out_744h";
            } else if (installHours > 168) {
                timeKey = "168_744h";
            } else if (installHours > 24) {
                timeKey = "24_168h";
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitKey);
                sb.append(",mediaSource: ");
                sb.append(afMediaSource);
                sb.append(",campaign: ");
                sb.append(campaign);
                sb.append(",level : ");
                sb.append(level);
                sb.append(",install hour: ");
                sb.append(installHours);
                sb.append(",installHourKey : ");
                sb.append(timeKey);
            }
            // The level and bucket strings are passed as they are, so changing their spelling
            // changes what AdPriceCalculator receives.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitKey, level, timeKey, defFactor);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("getAdUnitFloorPriceFromDictBy77005 error:");
                sb.append(e);
            }
            return defFactor;
        }
    }

    /**
     * The last interstitial eCPM is read under a key built from the priority score. A positive
     * value is scaled by a CorridorConfig factor; zero or negative falls back to the dictionary
     * price.
     */
    public static double getFloorPriceByEcpm(String type, String adUnitKey, double defFactor) {
        double initFloorPriceDefault = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double finalPrice;
        if (initFloorPriceDefault > 0) {
            boolean isExtraThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            // With the extra threshold switch off, the threshold is 0, so every positive eCPM
            // takes the getFloorFactor branch.
            double thresholdEcpm = isExtraThresholdSwitchOpen ? EcpmThresholdHelper.getInterEcpmThresholdByKey(getInstallHourKey(), 0) : 0;
            // Example: an eCPM of 2.0 against a threshold of 3.0 uses getFloorFactor2 with default
            // 0, and a factor of 0.5 would give a floor of 1.0. An eCPM of 4.0 uses getFloorFactor
            // with defFactor instead. A factor of 0 yields a floor of 0.
            double floorFactor = initFloorPriceDefault >= thresholdEcpm ? CorridorConfig.getFloorFactor(adUnitKey, defFactor) : CorridorConfig.getFloorFactor2(adUnitKey, 0);
            finalPrice = floorFactor * initFloorPriceDefault;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitKey);
                sb.append(", lastEcpm: ");
                sb.append(initFloorPriceDefault);
                sb.append(",isThresholdSwitchOpen: ");
                sb.append(isExtraThresholdSwitchOpen);
                sb.append(", ecpmThreshold : ");
                sb.append(thresholdEcpm);
                sb.append(",floorPrice: ");
                sb.append(finalPrice);
            }
        } else {
            // -1 is returned here if the dictionary lookup throws.
            double newFactor = getAdUnitFloorPrice(adUnitKey, -1);
            finalPrice = newFactor;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitKey);
                sb.append(", lastEcpm: ");
                sb.append(initFloorPriceDefault);
                sb.append(", floorPrice: ");
                sb.append(finalPrice);
            }
        }
        return finalPrice;
    }

    /**
     * Same bucket bounds as getAdUnitFloorPrice; the result keys the eCPM threshold tables.
     */
    private static String getInstallHourKey() {
        int installHours = ConfigManager.getInstance().getInstallHours();
        String timeKey = "in_24h";
        if (installHours > 744) {
            timeKey = "out_744h";
        } else if (installHours > 168) {
            timeKey = "168_744h";
        } else if (installHours > 24) {
            timeKey = "24_168h";
        }
        return timeKey;
    }

    /**
     * Reads the rewarded last eCPM, the rewarded threshold switch and the rewarded thresholds,
     * then applies the same factor choice and fallback.
     */
    public static double getFloorPriceByLastEcpm(String type, String adUnitKey, double defFactor) {
        double initFloorPriceDefault = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double finalPrice;
        if (initFloorPriceDefault > 0) {
            boolean isExtraThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            double thresholdEcpm = isExtraThresholdSwitchOpen ? EcpmThresholdHelper.getRewardEcpmThresholdByKey(getInstallHourKey(), 0) : 0;
            double floorFactor = initFloorPriceDefault >= thresholdEcpm ? CorridorConfig.getFloorFactor(adUnitKey, defFactor) : CorridorConfig.getFloorFactor2(adUnitKey, 0);
            finalPrice = floorFactor * initFloorPriceDefault;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitKey);
                sb.append(", lastEcpm: ");
                sb.append(initFloorPriceDefault);
                sb.append(",isThresholdSwitchOpen: ");
                sb.append(isExtraThresholdSwitchOpen);
                sb.append(", ecpmThreshold : ");
                sb.append(thresholdEcpm);
                sb.append(",floorPrice: ");
                sb.append(finalPrice);
            }
        } else {
            double newFactor = getAdUnitFloorPrice(adUnitKey, -1);
            finalPrice = newFactor;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(adUnitKey);
                sb.append(", lastEcpm: ");
                sb.append(initFloorPriceDefault);
                sb.append(", floorPrice: ");
                sb.append(finalPrice);
            }
        }
        return finalPrice;
    }
}
