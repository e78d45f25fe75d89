/*
 * Chooses an ad unit's floor price either from a dictionary lookup or from the last stored eCPM.
 * The dictionary path ranks the user into a consumer level from the cached media source, af_status
 * and campaign. It then buckets install age into an hour key and asks the price calculator for the
 * floor at that level and key. The eCPM paths scale the last interstitial or reward eCPM by a
 * corridor factor chosen against an install-age threshold. When no positive eCPM is stored, they
 * fall back to the dictionary price. A separate method picks a retry-attempt factor by type.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.lists.ImmutableList;
import ad.config.ExtraEcpmThresholdHelper;

public class AdFloorPriceDict {

    /**
     * Cached attribution values, lazily read from the config store and reread while empty;
     * campaign is rewritten in lowercase once it has been compared.
     */
    public static String mediaSource;
    public static String afStatus;
    public static String campaign;

    /**
     * Keys are lowercase media sources and each value lists lowercase campaign names, so a match
     * needs both sides lowercased before lookup.
     */
    public static Map<String, List<String>> campaignsByMedia = new ConcurrentHashMap<>();

    /**
     * Both tier lists hold lowercase sources with no overlap; because middleMedia is checked
     * first, a source added to both would rank middle.
     */
    public static List<String> highMedia = new ArrayList<>();
    public static List<String> middleMedia = new ArrayList<>();
    static {

        // campaigns per media source that raise the level to very_high
        String digitalturbine_int = "digitalturbine_int";
		digitalturbine_int = digitalturbine_int.toLowerCase();
		campaignsByMedia.put(digitalturbine_int, ImmutableList.unmodifiableList(new String[]{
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
			"DT-BlockBlast-CL-Dynamic-CPI-241025".toLowerCase()
		}));

        String aura_int = "aura_int";
		aura_int = aura_int.toLowerCase();
		campaignsByMedia.put(aura_int, ImmutableList.unmodifiableList(new String[]{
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
		"AURA-BlockBlast-DE-CPI-240912".toLowerCase()
		}));


        String googleadwords_int = "googleadwords_int";
        googleadwords_int = googleadwords_int.toLowerCase();
        campaignsByMedia.put(googleadwords_int, SevenItemList.asList(
                "KR-3.0-XH-Tachi-0916".toLowerCase(),
                "KR-036-PUR-XH-250627-HK".toLowerCase(),
                "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()
                ));

        String fb = "Facebook Ads";
        fb = fb.toLowerCase();
        campaignsByMedia.put(fb, SingleItemListC.asList("FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()));

        String applovin_int = "applovin_int";
        applovin_int = applovin_int.toLowerCase();
        campaignsByMedia.put(applovin_int, ObjectListHelper.wrapObjectAsList("Juggle-WW-BC-ROAS0".toLowerCase()));


        String mintegral_int = "mintegral_int";
        mintegral_int = mintegral_int.toLowerCase();
        campaignsByMedia.put(mintegral_int, ObjectLists2.toList("JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()));

        String unityads_int = "unityads_int";
        unityads_int = unityads_int.toLowerCase();
        campaignsByMedia.put(unityads_int, SingleArgList.toList("US-LYQ-ROAS7-试玩视频-0927".toLowerCase()));

        highMedia.add("aura_int".toLowerCase());
        highMedia.add("digitalturbine_int".toLowerCase());
        highMedia.add("lenovotabpai4p_int".toLowerCase());
        highMedia.add("Facebook Ads".toLowerCase());
        highMedia.add("tiktokglobal_int".toLowerCase());
        highMedia.add("xiaomipai_int".toLowerCase());
        highMedia.add("oppopaipreinstall_int".toLowerCase());
        highMedia.add("vivootapreload_int".toLowerCase());

        middleMedia.add("metaweb_int".toLowerCase());
        middleMedia.add("snapchat_int".toLowerCase());
        middleMedia.add("restricted".toLowerCase());
        middleMedia.add("unityads_int".toLowerCase());
        middleMedia.add("googleadwords_int".toLowerCase());
        middleMedia.add("mintegral_int".toLowerCase());
        middleMedia.add("appgrowth_int".toLowerCase());
        middleMedia.add("applovin_int".toLowerCase());
        middleMedia.add("liftoff_int".toLowerCase());
        // Matches an af_status of "Organic" in any casing once it has been lowercased.
        middleMedia.add("organic".toLowerCase());
        middleMedia.add("ironsource_int".toLowerCase());
        middleMedia.add("oppoglobal_int".toLowerCase());
        middleMedia.add("oppo_int".toLowerCase());
        middleMedia.add("xiaomiglobal_int".toLowerCase());
        middleMedia.add("xiaomipreload_int".toLowerCase());
        middleMedia.add("vivopreload_int".toLowerCase());

    }

    /**
     * The level starts at "low" and becomes "middle" or "high" from the tier lists. It is raised
     * to "very_high" whenever the campaign is listed under that same media source, whatever the
     * tier. Example: a highMedia source with an unlisted campaign gives "high", and the same
     * source with a listed campaign gives "very_high".
     */
    public static double getDictFloorPrice(String adUnitId, double defaultValue) {
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String effectiveMediaSource = mediaSource;

            // When the media source is empty, af_status replaces it only if it equals "Organic"
            // ignoring case; the cached field itself stays empty and is reread on the next call.
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }
            // The campaign is loaded even when no media source is known, but it affects the level
            // only when one is.
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }

            String consumerLevel = "low";

            // With no media source and a non-Organic status, the level stays "low".
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                effectiveMediaSource = effectiveMediaSource.toLowerCase();
                if (middleMedia.contains(effectiveMediaSource)) {
                    consumerLevel = "middle";
                } else if (highMedia.contains(effectiveMediaSource)) {
                    consumerLevel = "high";
                }
                if (StringUtils.isNotEmpty(campaign)) {
                    // Overwrites the cached field with its lowercase form, so later calls compare
                    // and log the lowercased name.
                    campaign = campaign.toLowerCase();
                    if (campaignsByMedia.containsKey(effectiveMediaSource)) {
                        List<String> campaignNames = campaignsByMedia.get(effectiveMediaSource);
                        if (campaignNames != null && campaignNames.contains(campaign)) {
                            consumerLevel = "very_high";
                        }
                    }
                }
            }

            String installTimeKey = getInstallHourKey();


            if (DebugConfig.isDebug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",mediaSource: ").append(effectiveMediaSource).append(",campaign:").append(campaign).append(",level : ").append(consumerLevel)
                        .append(",installHourKey : ").append(installTimeKey);
            }

            // The calculator receives the caller's default, and an exception during classification
            // also returns it.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, consumerLevel, installTimeKey, defaultValue);
        } catch (Exception e) {


            return defaultValue;
        }
    }

    /**
     * Types 2 through 5 each select a retry-attempt factor for the ad unit, with defaultValue as
     * that lookup's fallback; any other type, such as 1, returns defaultValue untouched.
     */
    public static double getFloorPriceByType(String adUnitId, int windType, double defaultValue) {
        if (windType == 2) {
            defaultValue = CorridorConfig.getFloorFactorRetryAttempt2(adUnitId, defaultValue);
        } else if (windType == 3) {
            defaultValue = CorridorConfig.getFloorFactorRetryAttempt3(adUnitId, defaultValue);
        } else if (windType == 4) {
            defaultValue = CorridorConfig.getFloorFactorRetryAttempt4(adUnitId, defaultValue);
        } else if (windType == 5) {
            defaultValue = CorridorConfig.getFloorFactorRetryAttempt5(adUnitId, defaultValue);
        }

        return defaultValue;
    }

    /**
     * Returns the last interstitial eCPM × a corridor factor, or the dictionary price when no
     * positive eCPM is stored. In that fallback the dictionary default is -1, so a failed lookup
     * returns -1 rather than either argument.
     */
    public static double getEcpmFloorPrice(String windType, String adUnitId, double historyEcpmConstant, double defaultEcpm) {
        double ecpmValue = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double ecpmFloorPrice = 0;
        if (ecpmValue <= 0) {
            ecpmFloorPrice = getDictFloorPrice(adUnitId, -1);
        } else {
            boolean isInterstitialThresholdOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            String installTime = getInstallHourKey();
            // With the switch closed, the threshold is 0, so any positive eCPM takes the
            // historyEcpmConstant factor. With it open, an eCPM below the install-bucket threshold
            // takes the second factor, with defaultEcpm as its fallback. Example: eCPM 5,
            // threshold 8 and second factor 0.5 give 2.5.
            double ecpmThreshold = isInterstitialThresholdOpen ? EcpmThresholdHelper.getInterEcpmThresholdByKey(installTime, 0) : 0;
            double ecpmItem = ecpmValue >= ecpmThreshold ? CorridorConfig.getFloorFactor(adUnitId, historyEcpmConstant) : CorridorConfig.getFloorFactor2(adUnitId, defaultEcpm);
            // A zero or negative factor yields a zero or negative floor, which is returned as is.
            ecpmFloorPrice = ecpmValue * ecpmItem;
            if (DebugConfig.isDebug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(ecpmValue)
                        .append(",isThresholdSwitchOpen: ").append(isInterstitialThresholdOpen)
                        .append(",installTimeHourKey:").append(installTime)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(ecpmFloorPrice);
            }
        }
        return ecpmFloorPrice;
    }

    // 获取用户安装时间区间
    public static String getInstallHourKey() {
        // Boundary hours fall in the lower bucket: up to 24 → in_24h, 25–168 → 24_168h, 169–744 →
        // 168_744h, over 744 → out_744h. Example: 200 hours → 168_744h. Zero or negative hours
        // stay in_24h.
        String installTimeHourKey = "in_24h";
        int installHour = ConfigManager.getInstance().getInstallHours();

        if (installHour > 24 * 31) {
            installTimeHourKey = "out_744h";
        } else if (installHour > 24 * 7) {
            installTimeHourKey = "168_744h";
        } else if (installHour > 24) {
            installTimeHourKey = "24_168h";
        }
        return installTimeHourKey;
    }


    /**
     * Reward counterpart of getEcpmFloorPrice: it uses the reward last eCPM, the reward threshold
     * switch and reward thresholds, with the same -1 dictionary fallback.
     */
    public static double getEcpmFloorPriceAlt(String windType, String adUnitId, double historyEcpmConstant, double defaultEcpm) {
        double ecpmValue = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double ecpmFloorPrice = 0;
        if (ecpmValue <= 0) {
            ecpmFloorPrice = getDictFloorPrice(adUnitId, -1);
        } else {
            boolean isRewardThresholdOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            String installTime = getInstallHourKey();
            double ecpmThreshold = isRewardThresholdOpen ? EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTime, 0) : 0;
            double ecpmItem = ecpmValue >= ecpmThreshold ? CorridorConfig.getFloorFactor(adUnitId, historyEcpmConstant) : CorridorConfig.getFloorFactor2(adUnitId, defaultEcpm);
            ecpmFloorPrice = ecpmValue * ecpmItem;
            if (DebugConfig.isDebug) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(", lastEcpm: ").append(ecpmValue)
                        .append(",isThresholdSwitchOpen: ").append(isRewardThresholdOpen)
                        .append(",installTimeHourKey:").append(installTime)
                        .append(", ecpmThreshold : ").append(ecpmThreshold)
                        .append(",floorPrice: ").append(ecpmFloorPrice);
            }
        }
        return ecpmFloorPrice;
    }
}
