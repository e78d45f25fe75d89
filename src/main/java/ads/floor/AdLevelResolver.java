/*
 * Ranks the current user's install source as low, middle, high or very_high, then combines that
 * level with either install age or an ad's show count to get a floor value or factor from
 * AdPriceCalculator. The media source, af_status and campaign values come from AdConfigStore and
 * are cached in static fields that all three public methods share, so whichever method runs first
 * fills them for the others. The level lookup relies on the tables built in the static block.
 * Every key and campaign name there is lowercased, so lowercased runtime values match them
 * regardless of case. Each public method catches any exception and falls back to a locally
 * computed default.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import app.lists.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLevelResolver {

    /**
     * Cached media source, read from the "media_source" key only while null or empty, so an empty
     * stored value is fetched again on every call.
     */
    public static String mediaSource;
    /**
     * Cached af_status value, fetched only while both it and the media source are empty. It
     * replaces the source only when it equals "Organic" ignoring case.
     */
    public static String afStatus;
    /**
     * Cached campaign. After the first non-empty lookup, the methods overwrite it with its
     * lowercase form, so later calls see the lowercased value.
     */
    public static String campaign;

    /**
     * Maps a source name to the campaigns that lift that source to very_high. A campaign counts
     * only under its own source, so a listed campaign seen with a different source gives no match.
     */
    public static Map<String, List<String>> levelsByUnit = new ConcurrentHashMap<>();
    /**
     * Sources ranked high. They are checked only after middleSources, so a name added to both
     * lists resolves to middle; as built here, no name appears in both.
     */
    public static List<String> highSources = new ArrayList<>();
    /**
     * Sources ranked middle, including "organic", which is what an Organic af_status becomes after
     * lowercasing.
     */
    public static List<String> middleSources = new ArrayList<>();

    static {
        // very_high
        levelsByUnit.put("digitalturbine_int".toLowerCase(), ImmutableList.unmodifiableList(
                        new String[]{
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
                        }
                )
        );
        // Every key and campaign goes through toLowerCase because the lookups lowercase the
        // runtime source and campaign first; an entry stored in mixed case would never match.
        levelsByUnit.put("aura_int".toLowerCase(), ImmutableList.unmodifiableList(
                        new String[]{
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
                        }
                )
        );
        levelsByUnit.put("googleadwords_int".toLowerCase(), SevenArgListBuilder.toList(
                                "KR-3.0-XH-Tachi-0916".toLowerCase(),
                                "KR-036-PUR-XH-250627-HK".toLowerCase(),
                                "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                                "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                                "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                                "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                                "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()
                )
        );
        levelsByUnit.put("Facebook Ads".toLowerCase(), SingleArgListBuilder.toList(
                                "FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()
                )
        );
        levelsByUnit.put("applovin_int".toLowerCase(), SingleArgListBuilder.toList(
                                "Juggle-WW-BC-ROAS0".toLowerCase()
                )
        );
        levelsByUnit.put("mintegral_int".toLowerCase(), SingleArgListBuilder.toList(
                                "JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()
                )
        );
        levelsByUnit.put("unityads_int".toLowerCase(), SingleArgListBuilder.toList(
                                "US-LYQ-ROAS7-试玩视频-0927".toLowerCase()
                )
        );
        // high
        highSources.add("aura_int".toLowerCase());
        highSources.add("digitalturbine_int".toLowerCase());
        highSources.add("lenovotabpai4p_int".toLowerCase());
        highSources.add("Facebook Ads".toLowerCase());
        highSources.add("tiktokglobal_int".toLowerCase());
        highSources.add("xiaomipai_int".toLowerCase());
        highSources.add("oppopaipreinstall_int".toLowerCase());
        highSources.add("vivootapreload_int".toLowerCase());
        // middle
        middleSources.add("metaweb_int".toLowerCase());
        middleSources.add("snapchat_int".toLowerCase());
        middleSources.add("restricted".toLowerCase());
        middleSources.add("unityads_int".toLowerCase());
        middleSources.add("googleadwords_int".toLowerCase());
        middleSources.add("mintegral_int".toLowerCase());
        middleSources.add("appgrowth_int".toLowerCase());
        middleSources.add("applovin_int".toLowerCase());
        middleSources.add("liftoff_int".toLowerCase());
        middleSources.add("organic".toLowerCase());
        middleSources.add("ironsource_int".toLowerCase());
        middleSources.add("oppoglobal_int".toLowerCase());
        middleSources.add("oppo_int".toLowerCase());
        middleSources.add("xiaomiglobal_int".toLowerCase());
        middleSources.add("xiaomipreload_int".toLowerCase());
        middleSources.add("vivopreload_int".toLowerCase());
    }

    /**
     * 按用户来源级别和安装时长取值，出错时返回 defaultValue
     */
    public static double getPriceByInstallHour(String adUnitId, double defaultValue) {
        // Steps run in this order: fill the cached attribution values, pick a level, bucket the
        // install age, then ask AdPriceCalculator. Any exception along the way skips to the
        // defaultValue return.
        try {
            // Re-read only while empty, so a source stored once is reused by every later call in
            // the process.
            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String realMediaSource = mediaSource;
            // With no media source, the only fallback is an Organic af_status; any other status
            // leaves the source empty and the level at low.
            if (StringUtils.isEmpty(realMediaSource)) {
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    realMediaSource = afStatus;
                }
            }
            if(StringUtils.isEmpty(campaign)){
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            // 搜索的级别
            String level = "low";
            // The level starts at low and becomes middle or high by source list; very_high then
            // overrides either when the lowercased campaign is listed under that source. For
            // example, source "AURA_INT" becomes "aura_int", which ranks high, and a campaign
            // found in the aura_int list raises it to very_high.
            if (StringUtils.isNotEmpty(realMediaSource)) {
                realMediaSource = realMediaSource.toLowerCase();
                if (middleSources.contains(realMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(realMediaSource)) {
                    level = "high";
                }
                // The campaign is checked only when a source is present, so an empty source stays
                // low whatever the campaign.
                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (levelsByUnit.containsKey(realMediaSource)) {
                        List<String> levels = levelsByUnit.get(realMediaSource);
                        if (levels != null && levels.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }
            String installHourKey;
            // 启动的小时
            int installHour = ConfigManager.getInstance().getInstallHours();
            // 不同启动时间的key
            if (installHour > 744) {
                installHourKey = "out_744h";
            } else if (installHour > 168) {
                installHourKey = "168_744h";
            } else if (installHour > 24) {
                installHourKey = "24_168h";
            } else {
                installHourKey = "in_24h";
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(realMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(",install hour: ").append(installHour)
                        .append(",installHourKey : ").append(installHourKey);
            }
            // defaultValue goes to the calculator as its fallback argument, and this method
            // returns whatever the calculator yields.
            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, defaultValue);
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
        // Reached only after an exception, since every successful path returns above.
        return defaultValue;
    }

    /**
     * 按用户来源级别和展示次数取值，默认系数：
     * Show 1-10: 3.0
     * Show 11-20: 2.8
     * Show 21-40: 2.4
     * Show 41-60: 2.0
     * Show>60: 1.8
     */
    public static double getPriceByShowCount(String adUnitId, int showCount) {
        // Same source, campaign and level steps as getPriceByInstallHour; only the final lookup
        // differs, keyed by show count instead of install age.
        try {
            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String realMediaSource = mediaSource;
            if (StringUtils.isEmpty(realMediaSource)) {
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    realMediaSource = afStatus;
                }
            }
            if(StringUtils.isEmpty(campaign)){
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            // 搜索的级别
            String level = "low";
            if (StringUtils.isNotEmpty(realMediaSource)) {
                realMediaSource = realMediaSource.toLowerCase();
                if (middleSources.contains(realMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(realMediaSource)) {
                    level = "high";
                }
                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (levelsByUnit.containsKey(realMediaSource)) {
                        List<String> levels = levelsByUnit.get(realMediaSource);
                        if (levels != null && levels.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(realMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(", showCount: ").append(showCount >= 0 ? (Object) (showCount + 1) : "100+");
            }
            // The zero-based showCount becomes a one-based count, so showCount 0 is the first
            // show, and a negative count is sent as Integer.MAX_VALUE. The table factor from
            // showCountFactor is the fallback argument: with showCount 15, the count sent is 16
            // and the fallback is 2.8.
            return AdPriceCalculator.getFloorFactorByLevelAndShowCount(adUnitId, level, showCount >= 0 ? (showCount + 1) : Integer.MAX_VALUE, showCountFactor(showCount));
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
        // On any exception, the table factor alone is returned with no level applied.
        return showCountFactor(showCount);
    }


    /**
     *  另外一版本的展示次数系数，默认系数：
     * Show 1-10: 3.0
     * Show 11-20: 2.8
     * Show 21-40: 2.4
     * Show 41-60: 2.0
     * Show>60: 1.8
     */
    public static double getPriceByShowCountAlt(String adUnitId, int showCount) {
        // Same flow as getPriceByShowCount, except that showCountFactorAlt supplies both the
        // fallback and the exception result.
        try {
            if(StringUtils.isEmpty(mediaSource)){
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String realMediaSource = mediaSource;
            if (StringUtils.isEmpty(realMediaSource)) {
                if(StringUtils.isEmpty(afStatus)){
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    realMediaSource = afStatus;
                }
            }
            if(StringUtils.isEmpty(campaign)){
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            // 搜索的级别
            String level = "low";
            if (StringUtils.isNotEmpty(realMediaSource)) {
                realMediaSource = realMediaSource.toLowerCase();
                if (middleSources.contains(realMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(realMediaSource)) {
                    level = "high";
                }
                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (levelsByUnit.containsKey(realMediaSource)) {
                        List<String> levels = levelsByUnit.get(realMediaSource);
                        if (levels != null && levels.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }
            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(realMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(", showCount: ").append(showCount >= 0 ? (Object) (showCount + 1) : "100+");
            }
            // Same one-based conversion as above, with a negative showCount sent as
            // Integer.MAX_VALUE.
            return AdPriceCalculator.getFloorFactorByLevelAndShowCount(adUnitId, level, showCount >= 0 ? (showCount + 1) : Integer.MAX_VALUE, showCountFactorAlt(showCount));
        } catch (Exception ex) {
            if (AdFlags.adEnabled) {
            }
        }
        return showCountFactorAlt(showCount);
    }


    /**
     * Maps a zero-based show count to a multiplier. Adding one first makes showCount 9 the tenth
     * show, still 3.0, and showCount 10 the eleventh, 2.8. A negative count becomes
     * Integer.MAX_VALUE and gets 1.8. Integer.MAX_VALUE itself also gets 1.8, because adding one
     * wraps it negative and no range matches. The starting 1.0 is always replaced.
     */
    private static double showCountFactor(int showCount) {
        double factor = 1.0;
        int realShowCount = showCount >= 0 ? (showCount + 1) : Integer.MAX_VALUE;
        if (realShowCount >= 1 && realShowCount <= 10) {
            factor = 3;
        } else if (realShowCount >= 11 && realShowCount <= 20) {
            factor = 2.8;
        } else if (realShowCount >= 21 && realShowCount <= 40) {
            factor = 2.4;
        } else if (realShowCount >= 41 && realShowCount <= 60) {
            factor = 2.0;

        } else {
            factor = 1.8;
        }
        return factor;
    }

    /**
     * Holds the same ranges and values as showCountFactor. The two tables are separate, so editing
     * one leaves the other unchanged.
     */
    private static double showCountFactorAlt(int showCount) {
        double factor = 1.0;
        int realShowCount = showCount >= 0 ? (showCount + 1) : Integer.MAX_VALUE;
        if (realShowCount >= 1 && realShowCount <= 10) {
            factor = 3;
        } else if (realShowCount >= 11 && realShowCount <= 20) {
            factor = 2.8;
        } else if (realShowCount >= 21 && realShowCount <= 40) {
            factor = 2.4;
        } else if (realShowCount >= 41 && realShowCount <= 60) {
            factor = 2.0;
        } else {
            factor = 1.8;
        }
        return factor;
    }

}
