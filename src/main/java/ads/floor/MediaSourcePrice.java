/*
 * Classifies the install's attribution into a price level and asks AdPriceCalculator for a floor
 * or a show-count factor for that level. Each public method lazily fills the shared static
 * mediaSource, afStatus and campaign from AdConfigStore. It derives a level (low, middle, high or
 * very_high) from the static source lists and per-source campaign lists. It then pairs that level
 * with an install-age bucket or a one-based show count. On any exception a method returns the
 * caller's default or a built-in show-count factor.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import app.lists.ImmutableList;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MediaSourcePrice {

    /**
     * Maps a lower-cased media source to the lower-cased campaign names that earn the very_high
     * level. Keys and entries are lower-cased when built, so lookups must lower-case both sides. A
     * source missing from the map can never reach very_high.
     */
    public static Map<String, List<String>> campaignSelectsBySource;
    /**
     * Lower-cased sources rated high. This list is checked only after middleSources misses, so a
     * key in both lists would rate middle.
     */
    public static List<String> highSources = new ArrayList<>();
    /**
     * Lower-cased sources rated middle, including the organic value that the af_status fallback
     * can supply.
     */
    public static List<String> middleSources = new ArrayList<>();

    static {
        // ConcurrentHashMap rejects null keys and values, so each source key and list put here
        // must be non-null.
        campaignSelectsBySource = new ConcurrentHashMap<>();
        campaignSelectsBySource.put("digitalturbine_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{
                ("DT-BlockBlast-US-S25-CPP-250116").toLowerCase(),
                ("Block Blast Adventure Master - Android - 20407 - US - S24").toLowerCase(),
                ("DT-BlockBlast-USCC-Dynamic-CPP-240509").toLowerCase(),
                ("DT-BlockBlast-Cricket-Dynamic-CPP-240509").toLowerCase(),
                ("DT-BlockBlast-US-PWG-Dynamic-CPP-240530").toLowerCase(),
                ("DT-BlockBlast-ATT-Dynamic-CPP-240509").toLowerCase(),
                ("DT-BlockBlast-Tracfone-Dynamic-CPP-240509").toLowerCase(),
                ("DT-BlockBlast-US-Moto-CPP-240725").toLowerCase(),
                ("DT-BlockBlast-Verizon-Dynamic-CPP-240509").toLowerCase(),
                ("DT-BlockBlast-AU-Moto-Dynamic-CPP-241022").toLowerCase(),
                ("DT-BlockBlast-DE-Dynamic-CPI-241025").toLowerCase(),
                ("DT-BlockBlast-FR-Dynamic-CPI-241025").toLowerCase(),
                ("DT-BlockBlast-CL-Dynamic-CPI-241025").toLowerCase(),
        }));

        campaignSelectsBySource.put("aura_int".toLowerCase(), ImmutableList.unmodifiableList(new String[]{
                ("AURA-BlockBlast-US-S25-Silent-CPP-250121").toLowerCase(),
                ("AURA-BlockBlast-US-ATT-OS15-Silent-CPP-250326").toLowerCase(),
                ("Aura-BlockBlast-US-DISH-CPI-240827").toLowerCase(),
                ("AURA-BlockBlast-US-OS14-Metro-Silent-CPP-250415").toLowerCase(),
                ("AURA-BlockBlast-US-ATT-OS14-Silent-CPP-250326").toLowerCase(),
                ("AURA-BlockBlast-US-OS14-Magenta-Silent-CPP-250415").toLowerCase(),
                ("AURA-BlockBlast-US-Dish-Silent-CPP-240529").toLowerCase(),
                ("AURA-BlockBlast-US-Tmobile-Silent-OS15-CPP-250402").toLowerCase(),
                ("AURA-BlockBlast-US-ATT-Silent-CPP-240529").toLowerCase(),
                ("AURA-BlockBlast-CA-CPI-240925").toLowerCase(),
                ("AURA-BlockBlast-AU-OOBE-CPI-241105").toLowerCase(),
                ("AURA-BlockBlast-DE-CPI-240912").toLowerCase(),

        }));

        // Entries hold non-ASCII characters and symbols. String.toLowerCase uses the default
        // locale, the same conversion applied to campaign at lookup, so both sides match.
        campaignSelectsBySource.put("googleadwords_int".toLowerCase(), SevenArgListBuilder.toList("KR-3.0-XH-Tachi-0916".toLowerCase(),
                "KR-036-PUR-XH-250627-HK".toLowerCase(),
                "WW全-029-UAC3.0-taichi0013-RC-250515-IAA&IAP-HK".toLowerCase(),
                "CA-BC-3.0-LH13-Total-0127-Day07-20%-双点位-混合变现".toLowerCase(),
                "ASIA-3.0-taichi0013-004-XH-250227-纯试玩".toLowerCase(),
                "东亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase(),
                "东南亚-029-UAC3.0-taichi-XH-250428-HK".toLowerCase()
        ));

        campaignSelectsBySource.put("Facebook Ads".toLowerCase(), SingleArgListBuilder.toList("FS-Juggle-004-T1-RC-CPE-AAA-80%-250507-X19".toLowerCase()));
        campaignSelectsBySource.put("applovin_int".toLowerCase(), SingleArgListBuilder.toList("Juggle-WW-BC-ROAS0".toLowerCase()));
        campaignSelectsBySource.put("mintegral_int".toLowerCase(), SingleArgListBuilder.toList("JUGGLE_WW_XH_241225_ROAS_DAY7".toLowerCase()));
        campaignSelectsBySource.put("unityads_int".toLowerCase(), SingleArgListBuilder.toList("US-LYQ-ROAS7-试玩视频-0927".toLowerCase()));

        highSources.add("aura_int".toLowerCase());
        highSources.add("digitalturbine_int".toLowerCase());
        highSources.add("lenovotabpai4p_int".toLowerCase());
        highSources.add("Facebook Ads".toLowerCase());
        highSources.add("tiktokglobal_int".toLowerCase());
        highSources.add("xiaomipai_int".toLowerCase());
        highSources.add("oppopaipreinstall_int".toLowerCase());
        highSources.add("vivootapreload_int".toLowerCase());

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
     * Attribution values cached across calls. Each is read from AdConfigStore only while empty, so
     * a non-empty value is never re-read. campaign is replaced by its lower-cased form on first
     * use.
     */
    public static String campaign;
    public static String mediaSource;
    public static String afStatus;


    /**
     * 根据安装时长返回广告价格
     */
    public static double priceByInstallHour(String adUnitId, double defaultPrice) {
        // Resolves the level and buckets the install age from ConfigManager.getInstallHours.
        // Returns AdPriceCalculator's floor for that unit, level and bucket, with defaultPrice as
        // its fallback. An exception anywhere returns defaultPrice directly.
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String effectiveMediaSource = mediaSource;
            // Without a media source, only an af_status equal to Organic in any case stands in for
            // it, and becomes organic, which rates middle. Any other status leaves the source
            // empty and the level low. The fallback is local, so mediaSource stays empty and is
            // fetched again on the next call.
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            // Kept when the source is empty or in neither list. A campaign listed under the source
            // in campaignSelectsBySource overrides whatever list level was found, so low, middle
            // or high can each become very_high.
            String level = "low";
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                effectiveMediaSource = effectiveMediaSource.toLowerCase();
                if (middleSources.contains(effectiveMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(effectiveMediaSource)) {
                    level = "high";
                }

                if (StringUtils.isNotEmpty(campaign)) {
                    // Overwrites the cached campaign with its lower-cased form so it matches the
                    // map's lower-cased entries.
                    campaign = campaign.toLowerCase();
                    if (campaignSelectsBySource.containsKey(effectiveMediaSource)) {
                        List<String> select = campaignSelectsBySource.get(effectiveMediaSource);
                        if (select != null && select.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }
            int hours = ConfigManager.getInstance().getInstallHours();
            String installHourKey;
            // Buckets use strict greater-than: 24 hours stays in_24h, 25 to 168 give 24_168h, 169
            // to 744 give 168_744h, and 745 or more give out_744h. Zero or negative hours fall
            // into in_24h.
            if (hours > 24 * 31) {
                installHourKey = "out_744h";
            } else if (hours > 7 * 24) {
                installHourKey = "168_744h";
            } else if (hours > 1 * 24) {
                installHourKey = "24_168h";
            } else {
                installHourKey = "in_24h";
            }

            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(effectiveMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(",install hour: ").append(hours)
                        .append(",installHourKey : ").append(installHourKey);
            }

            return AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, installHourKey, defaultPrice);

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
        return defaultPrice;
    }

    /**
     * 根据展示次数返回广告价格
     */
    public static double priceByShowCount(String adUnitId, int totalShowCount) {
        // Resolves the level as priceByInstallHour does, then asks AdPriceCalculator for a factor
        // keyed by level and one-based show number. showCountFactor is the fallback value, and on
        // any exception that built-in factor is returned directly.
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String effectiveMediaSource = mediaSource;
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            String level = "low";
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                effectiveMediaSource = effectiveMediaSource.toLowerCase();
                if (middleSources.contains(effectiveMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(effectiveMediaSource)) {
                    level = "high";
                }

                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (campaignSelectsBySource.containsKey(effectiveMediaSource)) {
                        List<String> select = campaignSelectsBySource.get(effectiveMediaSource);
                        if (select != null && select.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }

            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(effectiveMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(", showCount: ").append((totalShowCount >= 0) ? totalShowCount + 1 : "100+");
            }
            // A negative totalShowCount counts as unbounded and is sent as Integer.MAX_VALUE.
            // Otherwise the count becomes one-based, so 0 prior shows asks for show 1.
            return AdPriceCalculator.getFloorFactorByLevelAndShowCount(adUnitId, level, (totalShowCount >= 0) ? totalShowCount + 1 : Integer.MAX_VALUE, showCountFactor(totalShowCount));

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
        return showCountFactor(totalShowCount);

    }

    /**
     * 备用系数
     */
    public static double priceByShowCountAlt(String adUnitId, int totalShowCount) {
        // Same level resolution and calculator lookup as priceByShowCount; only the fallback
        // differs, using backupShowCountFactor.
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }
            String effectiveMediaSource = mediaSource;
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }
            String level = "low";
            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                effectiveMediaSource = effectiveMediaSource.toLowerCase();
                if (middleSources.contains(effectiveMediaSource)) {
                    level = "middle";
                } else if (highSources.contains(effectiveMediaSource)) {
                    level = "high";
                }

                if (StringUtils.isNotEmpty(campaign)) {
                    campaign = campaign.toLowerCase();
                    if (campaignSelectsBySource.containsKey(effectiveMediaSource)) {
                        List<String> select = campaignSelectsBySource.get(effectiveMediaSource);
                        if (select != null && select.contains(campaign)) {
                            level = "very_high";
                        }
                    }
                }
            }

            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ").append(adUnitId)
                        .append(",mediaSource: ").append(effectiveMediaSource)
                        .append(",campaign:").append(campaign)
                        .append(",level : ").append(level)
                        .append(", showCount: ").append((totalShowCount >= 0) ? totalShowCount + 1 : "100+");
            }
            return AdPriceCalculator.getFloorFactorByLevelAndShowCount(adUnitId, level, (totalShowCount >= 0) ? totalShowCount + 1 : Integer.MAX_VALUE, backupShowCountFactor(totalShowCount));

        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
        return backupShowCountFactor(totalShowCount);

    }

    /**
     * Built-in factor by one-based show number: shows 1 to 20 give 3.0, 21 to 40 give 2.5, 41 to
     * 60 give 2.0 and higher give 1.8. For example, totalShowCount 25 means show 26 and returns
     * 2.5.
     */
    private static double showCountFactor(int totalShowCount) {
        // Negative counts map to Integer.MAX_VALUE and so to 1.8. A totalShowCount of
        // Integer.MAX_VALUE overflows to Integer.MIN_VALUE when incremented and also reaches the
        // 1.8 branch.
        int totalShows = (totalShowCount >= 0) ? totalShowCount + 1 : Integer.MAX_VALUE;
        if (totalShows >= 1 && totalShows <= 10) {
            return 3.0;
        } else if (totalShows >= 11 && totalShows <= 20) {
            return 3.0;
        } else if (totalShows >= 21 && totalShows <= 40) {
            return 2.5;
        } else if (totalShows >= 41 && totalShows <= 60) {
            return 2.0;
        } else {
            return 1.8;
        }
    }

    /**
     * Returns the same values for the same show ranges as showCountFactor. Each is kept on its
     * own, so changing one leaves the other as it is.
     */
    private static double backupShowCountFactor(int totalShowCount) {
        int totalShows = (totalShowCount >= 0) ? totalShowCount + 1 : Integer.MAX_VALUE;
        if (totalShows >= 1 && totalShows <= 10) {
            return 3.0;
        } else if (totalShows >= 11 && totalShows <= 20) {
            return 3.0;
        } else if (totalShows >= 21 && totalShows <= 40) {
            return 2.5;
        } else if (totalShows >= 41 && totalShows <= 60) {
            return 2.0;
        } else {
            return 1.8;
        }
    }


}
