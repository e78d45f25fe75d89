/*
 * Reads the remote ad configuration JSON and pushes its values into shared static state: the
 * per-key eCPM maps held here, fpsLimit and ramLimit, and settings on singletons such as
 * ConfigManager, AdController, BigoConfig and the A/B test parser classes. parseAdInfo is the main
 * entry point. It walks "ad_info" and then the JSON text in its "extra" field in a fixed order,
 * handing each sub-object to the private parse and apply helpers; parseFallbackAdInfo feeds a bare
 * ad_info object through the same path. A second group of methods works on a shown ad: they turn
 * its eCPM (ratio × 1000) into price ceilings, record that eCPM for reward ads, and restore it
 * from storage on a later start. Small helpers add audience tags by install age and campaign, and
 * classify load-error messages. Parsing failures are caught inside parseAdInfo and the helpers it
 * calls, so a bad key leaves earlier values in place instead of failing the caller.
 */
package ad.parse;

import floor.AdPriceCalculator;
import ads.floor.EcpmThresholdHelper;
import ad.model.AdSdkSettings;
import ad.dispatch.AdController;
import ad.bigo.BigoConfig;
import ad.state.DynamicAdunitConfig;
import app.reward.MaxRewardAdManager2;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.BannerPelriMex;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ad.config.AbTestConfig;
import ad.config.AbTestEcpmConfigA;
import ad.config.AbTestEcpmConfigB;
import ad.config.AdUnit2Config;
import ad.config.AdxExtraConfig;
import ad.config.AutoRetryAdUnitIdsHelper;
import ad.config.B2bAdUnitHelper;
import ad.config.BannerBiddingConfig;
import ad.config.BiddingBannerRefreshConfig;
import ad.config.BannerRefreshSwitchConfig;
import ad.config.CorridorDataHelper;
import ad.config.DelayCheckConfig;
import ad.config.DisableB2bConfig;
import ad.config.EcpmRangeConfig;
import ad.config.EcpmThresholdConfig;
import ad.config.ExtraAbtestParser;
import ad.config.ExtraEcpmThresholdHelper;
import ad.config.LocalTimeConfig;
import ad.config.RefreshIntervalConfig;
import ad.config.SegmentConfig;
import ad.config.SegmentConfigHelper;
import ad.config.ShowCompareConfig;

/**
 * Every member is static, so all state lives on the class itself and is shared by every caller and
 * thread that uses it.
 */
public class AdConfigParser {
    /**
     * Frame-rate limit read from "power_current_fps_limit" inside the "power_58_2" object. It
     * stays 0 until that key is parsed, and keeps its last value when a later parse of it fails.
     */
    public static int fpsLimit = 0;
    /**
     * Reward eCPM values keyed by the names found under pre_ecpm.reward. Only parseRewardEcpms
     * writes it and only getRewardEcpm reads it. Entries are added or overwritten but never
     * removed, so a key from an earlier config survives a later config that omits it. The
     * concurrent map lets readers run while a parse writes, but it rejects null keys.
     */
    private static final ConcurrentHashMap<String, Double> rewardEcpms = new ConcurrentHashMap<>();
    /**
     * Interstitial counterpart of rewardEcpms, filled from pre_ecpm.interstitial by
     * parseInterstitialEcpms and read by getInterstitialEcpm, with the same keep-old-keys
     * behaviour.
     */
    private static final ConcurrentHashMap<String, Double> interstitialEcpms = new ConcurrentHashMap<>();
    /**
     * RAM limit read from "power_current_ram_limit" inside "power_58_2"; 0.0 until that key is
     * parsed.
     */
    public static double ramLimit = 0.0;

    /**
     * Copies every key/value pair of pre_ecpm.reward into rewardEcpms. optDouble yields NaN when a
     * value is missing or not numeric, and that NaN is stored as is, so getRewardEcpm can return
     * NaN rather than -1 for such a key. Example: {"default":1.5,"x":"abc"} stores default → 1.5
     * and x → NaN. Empty keys are skipped.
     */
    private static void parseRewardEcpms(JSONObject ecpms) {
        // A null object is a no-op. If walking the keys fails, the catch ends the loop and the
        // entries already put stay in the map.
        if (ecpms != null) {
            try {
                Iterator<String> keys = ecpms.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Double ecpm = Double.valueOf(ecpms.optDouble(key));
                    if (StringUtils.isNotEmpty(key)) {
                        rewardEcpms.put(key, ecpm);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    // Sets the price ceiling to a multiple of the shown eCPM when the ad unit matches.
    public static void applyPriceCorridor(AdSdkSettings adSdkSettings, String abTest) {
        // The id is taken from bannerId whatever the ad type, and every branch below compares it
        // with fixed ids or with ids from the server lists.
        String adUnitId = adSdkSettings.bannerId;
        // For any A/B code outside these eight, only the four fixed ids are checked. Listed codes
        // go to the dynamic reward-id logic when isAllowDynamicAdunitIdsByVideo() is true, and
        // otherwise to the bottom branches, which check only fixed ids 3 and 4. Each ceiling is
        // ratio × 1000 × factor with a floor argument of 0. Example: ratio 0.004 gives 4.0, so
        // factor 2.0 sets a ceiling of 8.0 and factor 3.0 sets 12.0.
        if (!StringUtils.isEqual("bx5301other", abTest) && !StringUtils.isEqual("bx5303other", abTest) && !StringUtils.isEqual("bx5307other", abTest) && !StringUtils.isEqual("bx5316other", abTest) && !StringUtils.isEqual("bx5309other", abTest) && !StringUtils.isEqual("bx5301other_5351other", abTest) && !StringUtils.isEqual("bx5301other_5352other", abTest) && !StringUtils.isEqual("bx5301other_5353other", abTest)) {
            // Fixed ids 1 and 2 drive the two interstitial corridors (Orn and One), ids 3 and 4
            // the two Pa corridors; ids 1 and 3 use factor 2.0, ids 2 and 4 use factor 3.0.
            if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_1")) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板系数2.0:: ");
                sb.append(adUnitId);
                sb.append(" abtest:");
                sb.append(abTest);
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_2")) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("设置天花板系数3.0:: ");
                sb2.append(adUnitId);
                sb2.append(" abtest:");
                sb2.append(abTest);
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_3")) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("设置天花板系数2.0:: ");
                sb3.append(adUnitId);
                sb3.append(" abtest:");
                sb3.append(abTest);
                AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_4")) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("设置天花板系数3.0:: ");
                sb4.append(adUnitId);
                sb4.append(" abtest:");
                sb4.append(abTest);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
        } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
            // Entries 0 and 1 of the server reward id list, as returned by getSplitPart. An empty
            // result turns off the matching branch below through the TextUtils.isEmpty checks.
            String firstRewardId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
            String secondRewardId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            // The first server id gets the Pa corridor at factor 2.0 and the second the OnePa
            // corridor at factor 3.0, the same pairing as fixed ids 3 and 4.
            if (!TextUtils.isEmpty(firstRewardId) && StringUtils.isEqual(adUnitId, firstRewardId)) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("dynamic设置天花板系数2.0:");
                sb5.append(adUnitId);
                sb5.append(" ,abtest:");
                sb5.append(abTest);
                AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (!TextUtils.isEmpty(secondRewardId) && StringUtils.isEqual(adUnitId, secondRewardId)) {
                StringBuilder sb6 = new StringBuilder();
                sb6.append("dunamic设置天花板系数3.0:");
                sb6.append(adUnitId);
                sb6.append(" ,abtest:");
                sb6.append(abTest);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
            // When either server entry is empty, fixed ids 3 and 4 are checked as well. This runs
            // after the dynamic match, so with an empty first entry and a second entry equal to
            // fixed id 4, setOnePaPriceCorridors is called twice with the same value.
            if (TextUtils.isEmpty(firstRewardId) || TextUtils.isEmpty(secondRewardId)) {
                if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_3")) {
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("设置天花板系数2.0:: ");
                    sb7.append(adUnitId);
                    sb7.append(" abtest:");
                    sb7.append(abTest);
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_4")) {
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("设置天花板系数3.0:: ");
                    sb8.append(adUnitId);
                    sb8.append(" abtest:");
                    sb8.append(abTest);
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
                }
            }
        } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_3")) {
            StringBuilder sb9 = new StringBuilder();
            sb9.append("设置天花板系数2.0:: ");
            sb9.append(adUnitId);
            sb9.append(" abtest:");
            sb9.append(abTest);
            AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
        } else if (StringUtils.isEqual(adUnitId, "YOUR_AD_UNIT_ID_4")) {
            StringBuilder sb10 = new StringBuilder();
            sb10.append("设置天花板系数3.0:: ");
            sb10.append(adUnitId);
            sb10.append(" abtest:");
            sb10.append(abTest);
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
        }
    }

    /**
     * Only for A/B code "bx5405". It sets a factor-2.0 ceiling when the id equals entry 1 of the
     * server list for the ad's type: the One interstitial corridor for interstitials and the OnePa
     * corridor for reward ads. The interstitial test runs first; if dynamic interstitial ids are
     * allowed but the ad is a reward ad, the else-if is still tried. Example: ratio 0.0025 → 2.5 →
     * ceiling 5.0. Any other code, or an id that is not entry 1, changes nothing.
     */
    public static void applyDynamicPriceCorridor(AdSdkSettings adSdkSettings, String abTest) {
        String adUnitId = adSdkSettings.bannerId;
        if (StringUtils.isEqual("bx5405", abTest)) {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                String secondInterstitialId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(secondInterstitialId) && StringUtils.isEqual(adUnitId, secondInterstitialId)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInterstitialoneOrnPriceCorridors dynamic设置天花板价系数2.0 :");
                    sb.append(adUnitId);
                    sb.append(" ,abtest:");
                    sb.append(abTest);
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
                String secondRewardId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(secondRewardId) && StringUtils.isEqual(adUnitId, secondRewardId)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("setRewardonePaPriceCorridors dynamic设置天花板价系数2.0 :");
                    sb2.append(adUnitId);
                    sb2.append(" ,abtest:");
                    sb2.append(abTest);
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                }
            }
        }
    }

    /**
     * Adds one tag when the stored "campaign" value equals one of the listed names exactly; the
     * comparison is case-sensitive and percent-encoded names are compared as written. An install
     * age up to 168 hours adds "3268:7" and anything older adds "3268:8". Example: 168 hours gives
     * "3268:7" and 169 hours gives "3268:8". A null list or an empty campaign adds nothing. A new
     * campaign has to be added as another equals clause in this condition.
     */
    public static void addCampaignTags(ArrayList<String> tags) {
        String campaign = ConfigManager.getInstance().getString2("campaign", "");
        if (tags != null && StringUtils.isNotEmpty(campaign) && ("DT-BlockBlast-Tracfone-Dynamic-CPP-240509".equals(campaign) || "AURA-Block-US-Tmobile-Silent-CPP-240826".equals(campaign) || "DT-BlockBlast-Cricket-Dynamic-CPP-240509".equals(campaign) || "DT-BlockBlast-US-PWG-Dynamic-CPP-240530".equals(campaign) || "DT-BlockBlast-Verizon-Dynamic-CPP-240509".equals(campaign) || "AURA-BlockBlast-US-ATT-Silent-CPP-240529".equals(campaign) || "Block%20Blast%20Adventure%20Master_US_CPP".equals(campaign) || "Aura-BlockBlast-US-DISH-GSL-CPI-240826".equals(campaign) || "DT-BlockBlast-ATT-Dynamic-CPP-240509".equals(campaign) || "AURA-BlockBlast-US-Dish-Silent-CPP-240529".equals(campaign) || "US-BC-3.0-LH17-Total-0221-Day7-15%-混变模型".equals(campaign) || "Android-US-ZYW-KashKick-CPI-240429".equals(campaign) || "Block Blast Adventure Master - Android - 20407 - US - S24".equals(campaign) || "US_JUGGLE_BC_iaatroas_0424".equals(campaign) || "Aura-BlockBlast-US-DISH-CPP-240731".equals(campaign) || "Aura-BlockBlast-US-ZFold6-CPP-240722".equals(campaign) || "Juggle-WW-BC-ROAS0_Banner".equals(campaign) || "Juggle-WW-BC-ROAS7".equals(campaign) || "JUGGLE_US_XH_CPI_0918_ROAS".equals(campaign) || "DT-BlockBlast-USCC-Dynamic-CPP-240509".equals(campaign) || "ASIA-ROAS-XH-1013".equals(campaign) || "JUGGLE_US_XH_240816_ROAS_DAY7".equals(campaign) || "US-AND-LYQ-CPI-customize-240718".equals(campaign) || "DT-BlockBlast-US-Moto-CPP-240725".equals(campaign) || "US-BC-3.0-LH20-Total-0724-Day1-12%-纯Total0012".equals(campaign) || "JUGGLE_US_XH_CPI_240220_ROAS_NewVideo".equals(campaign) || "JUGGLE_US_XH_CPI_0706_ROAS".equals(campaign) || "AND-US-ZYW-Fluent-CPI-240630-RON".equals(campaign) || "MobileWeb".equals(campaign) || "Aura-BlockBlast-US-DISH-CPI-240827".equals(campaign) || "Aura-Block%20Blast-US-Samaung%20Galaxy%20A35-CPP".equals(campaign) || "Android-US-ZYW-Male-Influence-CPI-240718".equals(campaign) || "Mobupps-US-CTV-ZYW-CPI-240702".equals(campaign) || "DT-BlockBlast-US-ZFlod6-CPP-240711".equals(campaign) || "Block Blast Adventure Master - Android - 20407 - US - New - CPP-Dynamic".equals(campaign) || "Aura-Block%20Blast-US-ATT-CPI-GSL".equals(campaign))) {
            if (ConfigManager.getInstance().getInstallHours() <= 168) {
                tags.add("3268:7");
            } else {
                tags.add("3268:8");
            }
        }
    }

    /**
     * Splits install age into 24-hour steps and adds "815:n", where n is the day from 1 to 7 and
     * each upper bound is inclusive. Example: 24 hours gives "815:1", 25 hours "815:2", 150 hours
     * "815:7". Above 168 hours no tag is added, and zero or negative hours fall into "815:1". A
     * null list adds nothing.
     */
    public static void addHourlyTags(ArrayList<String> tags) {
        if (tags != null) {
            int installHours = ConfigManager.getInstance().getInstallHours();
            if (installHours <= 24) {
                tags.add("815:1");
            } else if (installHours <= 48) {
                tags.add("815:2");
            } else if (installHours <= 72) {
                tags.add("815:3");
            } else if (installHours <= 96) {
                tags.add("815:4");
            } else if (installHours <= 120) {
                tags.add("815:5");
            } else if (installHours <= 144) {
                tags.add("815:6");
            } else if (installHours <= 168) {
                tags.add("815:7");
            }
        }
    }

    /**
     * Handles a shown ad's eCPM, computed as ratio × 1000. The reward branch runs first and needs
     * dynamic reward ids plus a reward ad type. The interstitial branch runs only when that fails,
     * and only for the two "lowecpm" A/B codes. Other combinations change nothing. Example: ratio
     * 0.003 gives 3.0, so the OnePa ceiling becomes 6.0 and an interstitial at entry 1 gets 9.0.
     */
    public static void recordShowEcpm(AdSdkSettings adSdkSettings, String abTest) {
        String adUnitId = adSdkSettings.bannerId;
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
            StringBuilder sb = new StringBuilder();
            sb.append("lastShowEcpm:");
            sb.append(adSdkSettings.ratio * 1000.0d);
            sb.append(" abtest:");
            sb.append(abTest);
            // lastEcpm is updated for every A/B code in this branch, not just the four below.
            MaxRewardAdManager2.getInstance().lastEcpm = adSdkSettings.ratio * 1000.0d;
            if (StringUtils.isEqual("bx6125us", abTest) || StringUtils.isEqual("bx6125eujkc", abTest) || StringUtils.isEqual("bx6125other", abTest) || StringUtils.isEqual("bx6125lowecpm", abTest)) {
                // The value is persisted only for these four codes, so restoreLastShowEcpm can
                // hand it back to lastEcpm on a later start. Other codes leave the stored value as
                // it was.
                ConfigManager.getInstance().getMmkv().encode("key_reward_last_show_ecpm_for_pa", adSdkSettings.ratio * 1000.0d);
            }
            // Only entry 1 of the server reward list gets a ceiling here, at factor 2.0; entry 0
            // is left alone in this method.
            String secondRewardId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(secondRewardId) && StringUtils.isEqual(adUnitId, secondRewardId)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("setRewardOnePaPriceCorridors 设置天花板系数2.0:");
                sb2.append(adUnitId);
                sb2.append(" ,abtest:");
                sb2.append(abTest);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            }
        } else if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd && (StringUtils.isEqual(abTest, "bx6124lowecpm") || StringUtils.isEqual(abTest, "bx6125lowecpm"))) {
            // Entry 0 maps to the Orn interstitial corridor at factor 2.0 and entry 1 to the One
            // interstitial corridor at factor 3.0.
            String firstInterstitialId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
            String secondInterstitialId = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(firstInterstitialId) && StringUtils.isEqual(adUnitId, firstInterstitialId)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("dynamic设置天花板系数2.0:");
                sb3.append(adUnitId);
                sb3.append(" ,abtest:");
                sb3.append(abTest);
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (!TextUtils.isEmpty(secondInterstitialId) && StringUtils.isEqual(adUnitId, secondInterstitialId)) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("dynamic设置天花板系数3.0:");
                sb4.append(adUnitId);
                sb4.append(" ,abtest:");
                sb4.append(abTest);
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
        }
    }

    /**
     * Reads the value that recordShowEcpm persists. When "is_first" is 1 the stored eCPM is reset
     * to 0 and lastEcpm is left unchanged. Any other integer loads the stored value (0.0 if none
     * was saved) into lastEcpm. A missing key does nothing. A null config or a non-numeric
     * "is_first" throws inside the try and is ignored.
     */
    public static void restoreLastShowEcpm(JSONObject config) {
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(isFirst);
                if (isFirst == 1) {
                    ConfigManager.getInstance().getMmkv().encode("key_reward_last_show_ecpm_for_pa", 0.0d);
                } else {
                    double savedEcpm = ConfigManager.getInstance().getMmkv().decodeDouble("key_reward_last_show_ecpm_for_pa", 0.0d);
                    MaxRewardAdManager2.getInstance().lastEcpm = savedEcpm;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("设置保存的lastShowRewardEcpm");
                    sb2.append(savedEcpm);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Shortcut for the "default" key. It returns -1 when pre_ecpm.interstitial had no "default"
     * entry.
     */
    public static double getDefaultInterstitialEcpm() {
        return getInterstitialEcpm("default");
    }

    // Returns -1 when no value is stored for the key.
    public static double getInterstitialEcpm(String key) {
        // A null key makes the concurrent map throw, which the catch turns into -1. A NaN stored
        // by the parser comes back as NaN. Nothing ever removes entries, so the get after
        // containsKey always finds one.
        try {
            if (interstitialEcpms.containsKey(key)) {
                return interstitialEcpms.get(key).doubleValue();
            }
        } catch (Exception unused) {
        }
        return -1.0d;
    }

    /**
     * Shortcut for the "default" key of the reward map, with -1 when it is absent.
     */
    public static double getDefaultRewardEcpm() {
        return getRewardEcpm("default");
    }

    // Returns -1 when no value is stored for the key.
    public static double getRewardEcpm(String key) {
        // Same lookup rules as getInterstitialEcpm: a null key gives -1 through the catch, and a
        // stored NaN is returned unchanged.
        try {
            if (rewardEcpms.containsKey(key)) {
                return rewardEcpms.get(key).doubleValue();
            }
        } catch (Exception unused) {
        }
        return -1.0d;
    }

    /**
     * True only when the current A/B code and the two AbtestConfig fields form one of three exact
     * triples: bx6101jkc/bx6101jkc/is_rv_extra_bx6122jkc,
     * bx6027other/bx6027other/is_rv_extra_bx6122lowecpm, or
     * bx6101other/bx6101other/is_rv_extra_bx6122other. A match on one field alone is not enough.
     */
    public static boolean isExtraRvEnabled() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return (StringUtils.isEqual("bx6101jkc", abTestCode) && StringUtils.isEqual("bx6101jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122jkc", AbtestConfig.isRvExtraAbtest)) || (StringUtils.isEqual("bx6027other", abTestCode) && StringUtils.isEqual("bx6027other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122lowecpm", AbtestConfig.isRvExtraAbtest)) || (StringUtils.isEqual("bx6101other", abTestCode) && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * Matches a fixed substring of a load error message; a null or empty message returns false.
     */
    public static boolean isAdLoading(String message) {
        if (StringUtils.isEmpty(message)) {
            return false;
        }
        return message.contains("ad is loading, this call to load is invalid");
    }

    /**
     * Also accepts the timeout text. The match includes the literal "65s", so a timeout message
     * reporting any other duration returns false.
     */
    public static boolean isAdLoadingOrTimeout(String message) {
        if (StringUtils.isEmpty(message)) {
            return false;
        }
        if (message.contains("ad is loading, this call to load is invalid") || message.contains("max request timeout!!! time is 65s")) {
            return true;
        }
        return false;
    }

    /**
     * Runs two independent else-if chains over the same extra object: one for interstitial keys
     * ("abeach_is_…") and one for reward keys ("abeach_rv_…"). In each chain the first key
     * present, in the listed order, is parsed and any later keys are ignored. The delay-check and
     * banner-bidding parsers receive the whole extra object and read their own keys. All steps
     * share one try, so a getJSONObject on a non-object value skips everything after it, including
     * the reward chain.
     */
    private static void parseExtraBusiness(JSONObject extra) {
        try {
            if (extra.has("abeach_is_extra_business_86004")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_86004"));
            } else if (extra.has("abeach_is_extra_business_86010")) {
                ExtraAbtestParser.parseInterstitialExtra(extra.getJSONObject("abeach_is_extra_business_86010"));
            } else if (extra.has("abeach_is_extra_business_86003")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_86003"));
            } else if (extra.has("abeach_is_extra_business_86008")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_86008"));
            } else if (extra.has("abeach_is_extra_business_86108")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_86108"));
            } else if (extra.has("abeach_is_extra_business_85020")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_85020"));
            } else if (extra.has("abeach_is_extra_business_85008")) {
                ExtraAbtestParser.parseInterstitialExtra(extra.getJSONObject("abeach_is_extra_business_85008"));
            } else if (extra.has("abeach_is_extra_business_85019")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_85019"));
            } else if (extra.has("abeach_is_extra_business_82022")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_82022"));
            } else if (extra.has("abeach_is_extra_business_82109")) {
                AbTestEcpmConfigB.parseInterstitialAbTestEcpm(extra.getJSONObject("abeach_is_extra_business_82109"));
            } else if (extra.has("abeach_is_extra_business_82009")) {
                AbTestEcpmConfigA.parseInterstitialAbTestEcpm(extra.getJSONObject("abeach_is_extra_business_82009"));
            } else if (extra.has("abeach_is_extra_business_82122")) {
                AbTestConfig.parseInterstitialAbTest(extra.getJSONObject("abeach_is_extra_business_82122"));
            } else if (extra.has("abeach_is_extra_business_82103")) {
                EcpmThresholdConfig.parseInterstitialEcpm(extra.getJSONObject("abeach_is_extra_business_82103"));
            } else if (extra.has("abeach_is_extra_business_82003")) {
                EcpmThresholdConfig.parseInterstitialEcpm(extra.getJSONObject("abeach_is_extra_business_82003"));
            } else if (extra.has("abeach_is_extra_business_82119")) {
                AbTestEcpmConfigB.parseInterstitialAbTestEcpm(extra.getJSONObject("abeach_is_extra_business_82119"));
            } else if (extra.has("abeach_is_extra_business_82019")) {
                AbTestEcpmConfigA.parseInterstitialAbTestEcpm(extra.getJSONObject("abeach_is_extra_business_82019"));
            } else if (extra.has("abeach_is_extra_business_82012")) {
                EcpmRangeConfig.parseInterstitialEcpmRange(extra.getJSONObject("abeach_is_extra_business_82012"));
            } else if (extra.has("abeach_is_extra_business_77046")) {
                SegmentConfig.parseInterstitialSegment(extra.getJSONObject("abeach_is_extra_business_77046"));
            } else if (extra.has("abeach_is_extra_business_77210")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77210"));
            } else if (extra.has("abeach_is_extra_business_77110")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77110"));
            } else if (extra.has("abeach_is_extra_business_77208")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77208"));
            } else if (extra.has("abeach_is_extra_business_77108")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77108"));
            } else if (extra.has("abeach_is_extra_business_77003")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77003"));
            } else if (extra.has("abeach_is_extra_business_77005")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77005"));
            } else if (extra.has("abeach_is_extra_business_74002")) {
                ShowCompareConfig.parseInterstitialShowCompare(extra.getJSONObject("abeach_is_extra_business_74002"));
            } else if (extra.has("abeach_is_extra_business_77011")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_77011"));
            } else if (extra.has("abeach_is_extra_business_6828")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_6828"));
            } else if (extra.has("abeach_is_extra_business_6829")) {
                DisableB2bConfig.parseInterstitialDisableB2b(extra.getJSONObject("abeach_is_extra_business_6829"));
            } else if (extra.has("abeach_is_extra_business_73003")) {
                DisableB2bConfig.parseInterstitialDisableB2b(extra.getJSONObject("abeach_is_extra_business_73003"));
            } else if (extra.has("abeach_is_extra_business_72210")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_72210"));
            } else if (extra.has("abeach_is_extra_business_72110")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_72110"));
            } else if (extra.has("abeach_is_extra_business_72010")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_72010"));
            } else if (extra.has("abeach_is_extra_business_72031")) {
                AbtestConfig.parseInterstitial(extra.getJSONObject("abeach_is_extra_business_72031"));
            }
            // Runs whatever the interstitial chain matched; the parser is given the whole extra
            // object, not the value of this key.
            if (extra.has("is_delay_check_status_time_71027")) {
                DelayCheckConfig.parseInterstitialDelayCheck(extra);
            }
            // Reward chain, with the same key order and reward-side parsers. Unlike the
            // interstitial chain it has no 72210 entry, so that key changes only interstitial
            // settings.
            if (extra.has("abeach_rv_extra_business_86004")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_86004"));
            } else if (extra.has("abeach_rv_extra_business_86010")) {
                ExtraAbtestParser.parseRewardExtra(extra.getJSONObject("abeach_rv_extra_business_86010"));
            } else if (extra.has("abeach_rv_extra_business_86003")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_86003"));
            } else if (extra.has("abeach_rv_extra_business_86008")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_86008"));
            } else if (extra.has("abeach_rv_extra_business_86108")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_86108"));
            } else if (extra.has("abeach_rv_extra_business_85020")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_85020"));
            } else if (extra.has("abeach_rv_extra_business_85008")) {
                ExtraAbtestParser.parseRewardExtra(extra.getJSONObject("abeach_rv_extra_business_85008"));
            } else if (extra.has("abeach_rv_extra_business_85019")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_85019"));
            } else if (extra.has("abeach_rv_extra_business_82022")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_82022"));
            } else if (extra.has("abeach_rv_extra_business_82109")) {
                AbTestEcpmConfigB.parseRewardAbTestEcpm(extra.getJSONObject("abeach_rv_extra_business_82109"));
            } else if (extra.has("abeach_rv_extra_business_82009")) {
                AbTestEcpmConfigA.parseRewardAbTestEcpm(extra.getJSONObject("abeach_rv_extra_business_82009"));
            } else if (extra.has("abeach_rv_extra_business_82122")) {
                AbTestConfig.parseRewardAbTest(extra.getJSONObject("abeach_rv_extra_business_82122"));
            } else if (extra.has("abeach_rv_extra_business_82103")) {
                EcpmThresholdConfig.parseRewardEcpm(extra.getJSONObject("abeach_rv_extra_business_82103"));
            } else if (extra.has("abeach_rv_extra_business_82003")) {
                EcpmThresholdConfig.parseRewardEcpm(extra.getJSONObject("abeach_rv_extra_business_82003"));
            } else if (extra.has("abeach_rv_extra_business_82119")) {
                AbTestEcpmConfigB.parseRewardAbTestEcpm(extra.getJSONObject("abeach_rv_extra_business_82119"));
            } else if (extra.has("abeach_rv_extra_business_82019")) {
                AbTestEcpmConfigA.parseRewardAbTestEcpm(extra.getJSONObject("abeach_rv_extra_business_82019"));
            } else if (extra.has("abeach_rv_extra_business_82012")) {
                EcpmRangeConfig.parseRewardEcpmRange(extra.getJSONObject("abeach_rv_extra_business_82012"));
            } else if (extra.has("abeach_rv_extra_business_77046")) {
                SegmentConfig.parseRewardSegment(extra.getJSONObject("abeach_rv_extra_business_77046"));
            } else if (extra.has("abeach_rv_extra_business_77210")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77210"));
            } else if (extra.has("abeach_rv_extra_business_77110")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77110"));
            } else if (extra.has("abeach_rv_extra_business_77208")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77208"));
            } else if (extra.has("abeach_rv_extra_business_77108")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77108"));
            } else if (extra.has("abeach_rv_extra_business_77003")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77003"));
            } else if (extra.has("abeach_rv_extra_business_77005")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77005"));
            } else if (extra.has("abeach_rv_extra_business_74002")) {
                ShowCompareConfig.parseRewardShowCompare(extra.getJSONObject("abeach_rv_extra_business_74002"));
            } else if (extra.has("abeach_rv_extra_business_77011")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_77011"));
            } else if (extra.has("abeach_rv_extra_business_6828")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_6828"));
            } else if (extra.has("abeach_rv_extra_business_6829")) {
                DisableB2bConfig.parseRewardDisableB2b(extra.getJSONObject("abeach_rv_extra_business_6829"));
            } else if (extra.has("abeach_rv_extra_business_6829")) {
                DisableB2bConfig.parseRewardDisableB2b(extra.getJSONObject("abeach_rv_extra_business_6829"));
            } else if (extra.has("abeach_rv_extra_business_73003")) {
                DisableB2bConfig.parseRewardDisableB2b(extra.getJSONObject("abeach_rv_extra_business_73003"));
            } else if (extra.has("abeach_rv_extra_business_72110")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_72110"));
            } else if (extra.has("abeach_rv_extra_business_72010")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_72010"));
            } else if (extra.has("abeach_rv_extra_business_72031")) {
                AbtestConfig.parseReward2(extra.getJSONObject("abeach_rv_extra_business_72031"));
            }
            // Runs whatever the reward chain matched; like the interstitial delay check, it gets
            // the whole extra object.
            if (extra.has("rv_delay_check_status_time_71027")) {
                DelayCheckConfig.parseRewardDelayCheck(extra);
            }
            // The banner bidding parser also receives the whole extra object.
            if (extra.has("extra_bidding_banner_refresh_ba72006")) {
                BannerBiddingConfig.parseBannerBidding(extra);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Reads ad_info.business_custom_params, a JSON object stored as a string, and parses it into a
     * JSONObject. A null config, missing keys, an empty string or malformed JSON all end quietly
     * in the catch.
     */
    public static void parseBusinessCustomParams(JSONObject config) {
        try {
            if (config != null && config.has("ad_info")) {
                JSONObject adInfo = config.getJSONObject("ad_info");
                if (adInfo != null && adInfo.has("business_custom_params")) {
                    String customParams = adInfo.getString("business_custom_params");
                    if (!TextUtils.isEmpty(customParams)) {
                        new JSONObject(customParams);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Main entry for the remote config. It works only on config.ad_info, and steps run in source
     * order, so later steps can overwrite settings written by earlier ones. Every getJSONObject
     * call throws when the value is not an object, and that throw skips all remaining steps except
     * inside the two blocks that have their own try. optJSONObject calls hand null to their
     * parsers instead of throwing.
     */
    public static void parseAdInfo(JSONObject config) {
        try {
            // A null config or a missing "ad_info" does nothing. A non-object "ad_info" throws and
            // ends in the bottom catch.
            if (config != null && config.has("ad_info")) {
                JSONObject adInfo = config.getJSONObject("ad_info");
                if (adInfo != null) {
                    // pre_ecpm is parsed before "extra", so the eCPM maps are filled even when the
                    // extra text later fails to parse.
                    if (adInfo.has("pre_ecpm")) {
                        parsePreEcpm(adInfo.getJSONObject("pre_ecpm"));
                    }
                    // Either corridor key is enough, and the corridor parser is given all of
                    // adInfo rather than one value.
                    if (adInfo.has("business_corridor") || adInfo.has("business_corridor_default_adwaynum")) {
                        AdPriceCalculator.parseBusinessCorridor(adInfo);
                    }
                    if (adInfo.has("business_ecpm_threshold")) {
                        EcpmThresholdHelper.parseBusinessEcpmThreshold(adInfo);
                    }
                }
                if (adInfo != null && adInfo.has("extra")) {
                    // "extra" holds JSON text that is parsed here. An empty string skips every
                    // extra setting below, including the rprm values.
                    String extraJson = adInfo.getString("extra");
                    if (!TextUtils.isEmpty(extraJson)) {
                        JSONObject extra = new JSONObject(extraJson);
                        // The 301332 and 321372 objects are handled independently of each other
                        // and of the adx_max choice below.
                        if (extra.has("extra_business_abtest_301332")) {
                            parseAdxConfig(extra.getJSONObject("extra_business_abtest_301332"));
                        }
                        if (extra.has("adx_extra_business_abtest_321372")) {
                            parseAdxInterstitialReward(extra.getJSONObject("adx_extra_business_abtest_321372"));
                        }
                        // A 301302 object takes precedence, so a top-level "adx_max" is ignored
                        // whenever 301302 is present. When 301332 also carried an adx_max block,
                        // the later call overwrites the same AdUnitConfig fields.
                        if (extra.has("extra_business_abtest_301302")) {
                            parseAdxConfig(extra.getJSONObject("extra_business_abtest_301302"));
                        } else if (extra.has("adx_max")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("adx_max:");
                                sb.append(extra);
                            }
                            applyAdxMaxSettings(extra.getJSONObject("adx_max"));
                        }
                        // Likewise, a 6226 object takes precedence over a top-level "pangle"
                        // object.
                        if (extra.has("extra_business_abtest_6226")) {
                            parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_6226"));
                        } else if (extra.has("pangle")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("pangle:");
                            sb2.append(extra);
                            applyPangleSettings(extra.getJSONObject("pangle"));
                        }
                        // This block has its own try, so a failure in the bigo settings does not
                        // stop the steps after it.
                        try {
                            if (extra.has("bigo")) {
                                JSONObject bigo = extra.optJSONObject("bigo");
                                if (AdFlags.adEnabled) {
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append("bigo:");
                                    sb3.append(extra);
                                }
                                applyBigoSettings(bigo);
                            }
                        } catch (Exception unused) {
                        }
                        if (extra.has("extra_banner")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append("extra_banner:");
                                sb4.append(extra);
                            }
                            BannerPelriMex.parseExtras(extra.getJSONObject("extra_banner"));
                        }
                        // optJSONObject returns null when "data" is not an object, and that null
                        // is passed on to parseCorridors.
                        if (extra.has("data")) {
                            AbtestConfig.parseCorridors(extra.optJSONObject("data"));
                        }
                        if (extra.has("extra_layer_adunit")) {
                            parseLayerAdUnits(extra.optJSONObject("extra_layer_adunit"));
                        }
                        // A non-object "cut" throws here and skips everything below it.
                        if (extra.has("cut")) {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("cut_jsonExtra:");
                            sb5.append(extra);
                            applyCutSettings(extra.getJSONObject("cut"));
                        }
                        if (extra.has("business_corridor_data")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb6 = new StringBuilder();
                                sb6.append("business_corridor_data:");
                                sb6.append(extra);
                            }
                            CorridorDataHelper.applyCorridorData(extra);
                        }
                        // Both the delay-load parser and the corridor-data parser above it receive
                        // the whole extra object.
                        if (extra.has("is_rv_delay_load_time")) {
                            AbtestConfig.parseRvDelayLoadTime(extra);
                        }
                        if (extra.has("extra_adunits")) {
                            AdUnit2Config.parseAdUnit2(extra.getJSONObject("extra_adunits"));
                        }
                        if (extra.has("b2b_ad_unit_ids")) {
                            B2bAdUnitHelper.parseB2bAdUnits(extra.getJSONObject("b2b_ad_unit_ids"));
                        }
                        if (extra.has("auto_retry_ad_unit_ids")) {
                            AutoRetryAdUnitIdsHelper.parseAutoRetryAdUnitIds2(extra.optJSONObject("auto_retry_ad_unit_ids"));
                        }
                        if (extra.has("extra_segments")) {
                            SegmentConfigHelper.parseSegmentConfig(extra.optJSONObject("extra_segments"));
                        }
                        // Runs after the ad unit lists and segments are parsed and before the
                        // threshold switch, so both A/B chains see the earlier settings already
                        // applied.
                        parseExtraBusiness(extra);
                        if (extra.has("extra_threshold_switch")) {
                            ExtraEcpmThresholdHelper.parseEcpmThreshold2(extra);
                        }
                        // The local-hour parser has its own try, so its failure does not block the
                        // preloading and A/B steps that follow.
                        try {
                            if (extra.has("extra_local_hour_time_85018")) {
                                LocalTimeConfig.parseExtraLocalTime(extra);
                            }
                        } catch (Exception unused2) {
                        }
                        if (extra.has("extra_preloading_ad")) {
                            PreLoadingConfig.parsePreLoading2(extra);
                        }
                        // One long else-if chain, continued in the nested else further down: only
                        // the first key present in this order is handled, even when the config
                        // carries several. For example, an extra holding both "power_58_2" and
                        // "extra_business_abtest_6807" applies only the power limits.
                        if (extra.has("business_58_banner")) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append("business_58_banner:");
                            sb7.append(extra);
                            parseBusiness58Banner(extra.getJSONObject("business_58_banner"));
                        } else if (extra.has("power_58_2")) {
                            // ramLimit and fpsLimit are read from the same "power_58_2" object,
                            // each guarded by its own try.
                            parseRamLimit(extra.getJSONObject("power_58_2"));
                            parseFpsLimit(extra.getJSONObject("power_58_2"));
                        } else if (extra.has("extra_business_abtest_6807")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6807"));
                        } else if (extra.has("extra_business_abtest_5974")) {
                            // 5974 and 5975 hand only their nested "extra_banner" object on; a
                            // null or missing value is a no-op inside parseExtraBanner.
                            JSONObject abtest = extra.optJSONObject("extra_business_abtest_5974");
                            if (abtest != null && abtest.has("extra_banner")) {
                                parseExtraBanner(abtest.optJSONObject("extra_banner"));
                            }
                        } else if (extra.has("extra_business_abtest_5975")) {
                            JSONObject abtest = extra.optJSONObject("extra_business_abtest_5975");
                            if (abtest != null && abtest.has("extra_banner")) {
                                parseExtraBanner(abtest.optJSONObject("extra_banner"));
                            }
                        } else if (extra.has("extra_business_abtest_5977")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_5977"));
                        } else if (extra.has("extra_business_abtest_5976")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_5976"));
                        } else if (extra.has("extra_business_abtest_6727")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6727"));
                        } else if (extra.has("extra_business_abtest_6705")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6705"));
                        } else if (extra.has("extra_business_abtest_6603")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6603"));
                        } else if (extra.has("extra_business_abtest_6609")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6609"));
                        } else if (extra.has("extra_business_abtest_6610")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6610"));
                        } else if (extra.has("extra_business_abtest_6522")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6522"));
                        } else if (extra.has("extra_business_abtest_6523")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6523"));
                        } else if (extra.has("extra_business_abtest_6502")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6502"));
                        } else if (extra.has("extra_business_abtest_6503")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6503"));
                        } else if (extra.has("extra_business_abtest_6504")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6504"));
                        } else if (extra.has("extra_business_abtest_6525")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6525"));
                        } else if (extra.has("extra_business_abtest_6506")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6506"));
                        } else if (extra.has("extra_business_abtest_6607")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6607"));
                        } else if (extra.has("extra_business_abtest_6623")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6623"));
                        } else if (extra.has("extra_business_abtest_6724")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6724"));
                        } else if (extra.has("extra_business_abtest_6524")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6524"));
                        } else if (extra.has("extra_business_abtest_6323")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6323"));
                        } else if (extra.has("extra_business_abtest_6324")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6324"));
                        } else if (extra.has("extra_business_abtest_6422")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6422"));
                        } else if (extra.has("extra_business_abtest_6429")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6429"));
                        } else if (extra.has("extra_business_abtest_6423")) {
                            AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6423"));
                        } else {
                            // This nested chain continues the one above; it is reached only when
                            // none of the earlier keys matched.
                            if (extra.has("extra_business_abtest_6430")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6430"));
                            } else if (extra.has("extra_business_abtest_6103")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6103"));
                            } else if (extra.has("extra_business_abtest_6104")) {
                                BannerRefreshSwitchConfig.parseBannerRefreshSwitch(extra.getJSONObject("extra_business_abtest_6104"));
                            } else if (extra.has("extra_business_abtest_6123")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6123"));
                            } else if (extra.has("extra_business_abtest_6126")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6126"));
                            } else if (extra.has("extra_business_abtest_6127")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6127"));
                            } else if (extra.has("extra_business_abtest_6222")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6222"));
                            } else if (extra.has("extra_business_abtest_6225")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6225"));
                            } else if (extra.has("extra_business_abtest_6302")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6302"));
                            } else if (extra.has("extra_business_abtest_6305")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6305"));
                            } else if (extra.has("extra_business_abtest_6306")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6306"));
                            } else if (extra.has("extra_business_abtest_6322")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6322"));
                            } else if (extra.has("extra_business_abtest_6326")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6326"));
                            } else if (extra.has("extra_business_abtest_6409")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6409"));
                            } else if (extra.has("extra_business_abtest_5932")) {
                                // 5932 goes to the banner refresh parser instead of
                                // AbtestConfig.parseExtra, then applies any nested
                                // interstitial_reward.pangle settings.
                                JSONObject abtest = extra.getJSONObject("extra_business_abtest_5932");
                                BiddingBannerRefreshConfig.parseBannerRefreshConfig(abtest);
                                if (abtest.has("interstitial_reward")) {
                                    JSONObject interstitialReward = abtest.getJSONObject("interstitial_reward");
                                    if (interstitialReward.has("pangle")) {
                                        applyPangleSettings(interstitialReward.getJSONObject("pangle"));
                                    }
                                }
                            } else if (extra.has("extra_business_abtest_5934")) {
                                // 5934, 6122 and 203905 share one pattern: parseExtra on the whole
                                // object, then any nested interstitial_reward.pangle settings.
                                JSONObject abtest = extra.getJSONObject("extra_business_abtest_5934");
                                AbtestConfig.parseExtra(abtest);
                                if (abtest.has("interstitial_reward")) {
                                    JSONObject interstitialReward = abtest.getJSONObject("interstitial_reward");
                                    if (interstitialReward.has("pangle")) {
                                        applyPangleSettings(interstitialReward.getJSONObject("pangle"));
                                    }
                                }
                            } else if (extra.has("extra_business_abtest_6122")) {
                                JSONObject abtest = extra.getJSONObject("extra_business_abtest_6122");
                                AbtestConfig.parseExtra(abtest);
                                if (abtest.has("interstitial_reward")) {
                                    JSONObject interstitialReward = abtest.getJSONObject("interstitial_reward");
                                    if (interstitialReward.has("pangle")) {
                                        applyPangleSettings(interstitialReward.getJSONObject("pangle"));
                                    }
                                }
                            } else if (extra.has("extra_business_abtest_203905")) {
                                JSONObject abtest = extra.getJSONObject("extra_business_abtest_203905");
                                AbtestConfig.parseExtra(abtest);
                                if (abtest.has("interstitial_reward")) {
                                    JSONObject interstitialReward = abtest.getJSONObject("interstitial_reward");
                                    if (interstitialReward.has("pangle")) {
                                        applyPangleSettings(interstitialReward.getJSONObject("pangle"));
                                    }
                                }
                            } else if (extra.has("extra_business_abtest_5931")) {
                                // parsePangleInterstitialReward may throw JSONException, which
                                // ends the whole method at the bottom catch.
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5931"));
                            } else if (extra.has("extra_business_abtest_5933")) {
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5933"));
                            } else if (extra.has("extra_business_abtest_5935")) {
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5935"));
                            } else if (extra.has("extra_business_abtest_5936")) {
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5936"));
                            } else if (extra.has("extra_business_abtest_5937")) {
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5937"));
                            } else if (extra.has("extra_business_abtest_5938")) {
                                parsePangleInterstitialReward(extra.getJSONObject("extra_business_abtest_5938"));
                            } else if (extra.has("extra_business_abtest_6303")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6303"));
                            } else if (extra.has("extra_business_abtest_6304")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6304"));
                            } else if (extra.has("extra_business_abtest_6325")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6325"));
                            } else if (extra.has("extra_business_abtest_301221")) {
                                // 301221 applies nested adx_max settings after its A/B extras.
                                parseAdxInterstitialAbtest(extra.getJSONObject("extra_business_abtest_301221"));
                            } else if (extra.has("extra_business_abtest_5732")) {
                                RefreshIntervalConfig.parseRefreshInterval(extra.getJSONObject("extra_business_abtest_5732"));
                            } else if (extra.has("extra_business_abtest_6403")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6403"));
                            } else if (extra.has("extra_business_abtest_6404")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6404"));
                            } else if (extra.has("extra_business_abtest_6424")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6424"));
                            } else if (extra.has("extra_business_abtest_6505")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6505"));
                            } else if (extra.has("extra_business_abtest_6606")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6606"));
                            } else if (extra.has("extra_business_abtest_6703")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6703"));
                            } else if (extra.has("extra_business_abtest_6725")) {
                                AbtestConfig.parseExtra(extra.getJSONObject("extra_business_abtest_6725"));
                            }
                        }
                        // These run after the chain on every successful parse. An empty value is
                        // ignored, so the earlier adSource or adTag is kept. Any exception earlier
                        // in the outer try skips both.
                        if (extra.has("insert_adunit_rprm")) {
                            String insertAdUnitRprm = extra.optString("insert_adunit_rprm");
                            if (!TextUtils.isEmpty(insertAdUnitRprm)) {
                                ConfigManager.getInstance().adSource = insertAdUnitRprm;
                            }
                        }
                        if (extra.has("reward_adunit_rprm")) {
                            String rewardAdUnitRprm = extra.optString("reward_adunit_rprm");
                            if (!TextUtils.isEmpty(rewardAdUnitRprm)) {
                                ConfigManager.getInstance().adTag = rewardAdUnitRprm;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            StringBuilder sb8 = new StringBuilder();
            sb8.append("cut json解析错误:");
            sb8.append(e.getMessage());
        }
    }

    /**
     * Wraps a bare ad_info object as {"ad_info": …} so it goes through the same steps as a full
     * config. Example: {"pre_ecpm":{…}} becomes {"ad_info":{"pre_ecpm":{…}}}. Null input does
     * nothing, and errors are caught here or inside parseAdInfo.
     */
    public static void parseFallbackAdInfo(JSONObject adInfo) {
        if (adInfo != null) {
            try {
                JSONObject wrapper = new JSONObject();
                wrapper.put("ad_info", adInfo);
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("兜底:");
                    sb.append(wrapper.toString());
                }
                parseAdInfo(wrapper);
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("解析错误:");
                sb2.append(e.getMessage());
            }
        }
    }

    /**
     * Applies AbtestConfig.parseExtra to the whole object, then any nested
     * interstitial_reward.adx_max block. If parseExtra throws, the adx_max step is skipped.
     */
    private static void parseAdxConfig(JSONObject config) {
        if (config != null) {
            try {
                AbtestConfig.parseExtra(config);
                if (config.has("interstitial_reward")) {
                    JSONObject interstitialReward = config.getJSONObject("interstitial_reward");
                    if (interstitialReward.has("adx_max")) {
                        applyAdxMaxSettings(interstitialReward.getJSONObject("adx_max"));
                    }
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("parseAdx  error: ");
                    sb.append(e);
                }
            }
        }
    }

    /**
     * A "1" sets ConfigManager.globalFlagA to true and any other non-empty value sets it to false.
     * An empty string or a missing key leaves the flag as it was.
     */
    private static void parseBusiness58Banner(JSONObject config) {
        try {
            if (config != null && config.has("business_58_is_close_bidding_banner")) {
                String closeBiddingBanner = config.getString("business_58_is_close_bidding_banner");
                StringBuilder sb = new StringBuilder();
                sb.append("business58IsCloseBiddingBanner:");
                sb.append(closeBiddingBanner);
                if (!TextUtils.isEmpty(closeBiddingBanner)) {
                    if ("1".equals(closeBiddingBanner)) {
                        ConfigManager.getInstance().globalFlagA = true;
                    } else {
                        ConfigManager.getInstance().globalFlagA = false;
                    }
                }
            }
            StringBuilder sb2 = new StringBuilder();
            sb2.append("isClosebBusiness58BiddingBanner:");
            sb2.append(ConfigManager.getInstance().globalFlagA);
        } catch (Exception unused) {
        }
    }

    /**
     * Each key that is present is written to AdUnitConfig; "s_ad_extra_platform" also goes to
     * ConfigManager.setGameId with the same string. Keys that are absent leave their previous
     * values. All writes share one try, so a failing setter skips the keys after it.
     */
    private static void applyAdxMaxSettings(JSONObject config) {
        if (config != null) {
            try {
                if (config.has("s_ad_extra_platform")) {
                    AdUnitConfig.getInstance().setAdPlatform(config.getString("s_ad_extra_platform"));
                    ConfigManager.getInstance().setGameId(config.getString("s_ad_extra_platform"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adx s_ad_extra_platform：");
                        sb.append(AdUnitConfig.getInstance().getAdPlatform());
                    }
                }
                if (config.has("adx_insert_adunit")) {
                    AdUnitConfig.getInstance().setAdxInsertAdUnits(config.getString("adx_insert_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("adx adx_insert_adunit：");
                        sb2.append(AdUnitConfig.getInstance().getAdxInsertAdUnits());
                    }
                }
                if (config.has("adx_reward_adunit")) {
                    AdUnitConfig.getInstance().setAdxRewardAdUnits(config.getString("adx_reward_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("adx adx_reward_adunit：");
                        sb3.append(AdUnitConfig.getInstance().getAdxRewardAdUnits());
                    }
                }
                if (config.has("adx_insert_adunit_cross")) {
                    AdUnitConfig.getInstance().setAdxInsertCrossAdUnits(config.getString("adx_insert_adunit_cross"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("adx adx_insert_adunit_cross：");
                        sb4.append(AdUnitConfig.getInstance().getAdxInsertCrossAdUnits());
                    }
                }
                if (config.has("adx_reward_adunit_cross")) {
                    AdUnitConfig.getInstance().setAdxRewardCrossAdUnits(config.getString("adx_reward_adunit_cross"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append("adx adx_reward_adunit_cross：");
                        sb5.append(AdUnitConfig.getInstance().getAdxRewardCrossAdUnits());
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Same steps as parseAdxConfig, used for the 301221 object. A failure here is swallowed
     * without building a message.
     */
    private static void parseAdxInterstitialAbtest(JSONObject config) {
        if (config != null) {
            try {
                AbtestConfig.parseExtra(config);
                if (config.has("interstitial_reward")) {
                    JSONObject interstitialReward = config.getJSONObject("interstitial_reward");
                    if (interstitialReward.has("adx_max")) {
                        applyAdxMaxSettings(interstitialReward.getJSONObject("adx_max"));
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Copies the "bigo_…" keys into the BigoConfig singleton. optString does not throw on a
     * present key of another type, so a type mismatch does not skip the keys after it. Keys that
     * are absent leave earlier values.
     */
    private static void applyBigoSettings(JSONObject config) {
        if (config != null) {
            try {
                if (config.has("bigo_platform")) {
                    BigoConfig.getInstance().setChannelList(config.optString("bigo_platform"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("bigo bigoPlatForm：");
                        sb.append(BigoConfig.getInstance().getChannelList());
                    }
                }
                if (config.has("bigo_is_adunit")) {
                    BigoConfig.getInstance().setBigoInsertAdUnits(config.optString("bigo_is_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("bigo bigoInterAdunit：");
                        sb2.append(BigoConfig.getInstance().getBigoInsertAdUnits());
                    }
                }
                if (config.has("bigo_rv_adunit")) {
                    BigoConfig.getInstance().setBigoRewardAdUnits(config.optString("bigo_rv_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("bigo bigoRewardAdunit：");
                        sb3.append(BigoConfig.getInstance().getBigoRewardAdUnits());
                    }
                }
                if (config.has("bigo_appid")) {
                    BigoConfig.getInstance().setRequestId(config.optString("bigo_appid"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("bigo app_id：");
                        sb4.append(BigoConfig.getInstance().getRequestId());
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Public entry for banner extras that forwards to BannerPelriMex.parseExtras. Null does
     * nothing and failures are ignored.
     */
    public static void parseExtraBanner(JSONObject config) {
        if (config != null) {
            try {
                BannerPelriMex.parseExtras(config);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * "pangle_platform" goes both to FloorPriceCut.setAdNetwork and to
     * ConfigManager.setAppVersion. "pangle_is_adunit" goes to setAdSourceName and
     * "pangle_rv_adunit" to setAdPlacement. getString throws on a non-string value, which skips
     * the keys after it.
     */
    private static void applyPangleSettings(JSONObject config) {
        if (config != null) {
            try {
                if (config.has("pangle_platform")) {
                    FloorPriceCut.getInstance().setAdNetwork(config.getString("pangle_platform"));
                    ConfigManager.getInstance().setAppVersion(config.getString("pangle_platform"));
                    StringBuilder sb = new StringBuilder();
                    sb.append("pangle panglePlatForm：");
                    sb.append(FloorPriceCut.getInstance().getAdNetwork());
                }
                if (config.has("pangle_is_adunit")) {
                    FloorPriceCut.getInstance().setAdSourceName(config.getString("pangle_is_adunit"));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("pangle pangleInterAdunit：");
                    sb2.append(FloorPriceCut.getInstance().getAdSourceName());
                }
                if (config.has("pangle_rv_adunit")) {
                    FloorPriceCut.getInstance().setAdPlacement(config.getString("pangle_rv_adunit"));
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("pangle pangleRewardAdunit：");
                    sb3.append(FloorPriceCut.getInstance().getAdPlacement());
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Both exemption values are stored on FloorPriceCut as the raw strings from the config, with
     * no numeric check here. A key that is absent keeps its previous value.
     */
    private static void applyCutSettings(JSONObject config) {
        if (config != null) {
            try {
                if (config.has("game_exemption_num")) {
                    FloorPriceCut.getInstance().gameExemptionNum = config.getString("game_exemption_num");
                    StringBuilder sb = new StringBuilder();
                    sb.append("cut gameExemptionNum：");
                    sb.append(FloorPriceCut.getInstance().gameExemptionNum);
                }
                if (config.has("game_exemption_num_by_start")) {
                    FloorPriceCut.getInstance().gameExemptionNumByStart = config.getString("game_exemption_num_by_start");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("cut gameExemptionNumByStart:");
                    sb2.append(FloorPriceCut.getInstance().gameExemptionNumByStart);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * The insert-layer id goes to AdController.bannerUnitId and the reward-layer id to
     * AdController.interUnitId, exactly as assigned here. optString writes whatever string form
     * the present value has.
     */
    private static void parseLayerAdUnits(JSONObject config) {
        if (config != null) {
            try {
                if (config.has("extra_layer_insert_adunit")) {
                    AdController.bannerUnitId = config.optString("extra_layer_insert_adunit");
                }
                if (config.has("extra_layer_reward_adunit")) {
                    AdController.interUnitId = config.optString("extra_layer_reward_adunit");
                }
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("layerIntersAdsConfig: ");
                    sb.append(AdController.bannerUnitId);
                    sb.append(",layerRewardAdsConfig: ");
                    sb.append(AdController.interUnitId);
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("parseLayerAdUnitIds  error: ");
                    sb2.append(e);
                }
            }
        }
    }

    /**
     * The A/B extras go through AdxExtraConfig, and the nested object is looked up as
     * "adx_interstitial_reward", not "interstitial_reward" as in parseAdxConfig.
     */
    private static void parseAdxInterstitialReward(JSONObject config) {
        if (config != null) {
            try {
                AdxExtraConfig.parseAdxExtra(config);
                if (config.has("adx_interstitial_reward")) {
                    JSONObject interstitialReward = config.getJSONObject("adx_interstitial_reward");
                    if (interstitialReward.has("adx_max")) {
                        applyAdxMaxSettings(interstitialReward.getJSONObject("adx_max"));
                    }
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("parseAdx  error: ");
                    sb.append(e);
                }
            }
        }
    }

    /**
     * This method has no try, so a JSONException from parseExtra or getJSONObject reaches the
     * caller; in parseAdInfo that ends all remaining steps.
     */
    private static void parsePangleInterstitialReward(JSONObject config) throws JSONException {
        if (config != null) {
            AbtestConfig.parseExtra(config);
            if (config.has("interstitial_reward")) {
                JSONObject interstitialReward = config.getJSONObject("interstitial_reward");
                if (interstitialReward.has("pangle")) {
                    applyPangleSettings(interstitialReward.getJSONObject("pangle"));
                }
            }
        }
    }

    /**
     * getInt also accepts a number as a string or a fractional number, truncating 29.9 to 29. A
     * value that cannot be read keeps the previous fpsLimit.
     */
    private static void parseFpsLimit(JSONObject config) {
        try {
            if (config != null && config.has("power_current_fps_limit")) {
                fpsLimit = config.getInt("power_current_fps_limit");
                StringBuilder sb = new StringBuilder();
                sb.append("power_current_fps_limit：");
                sb.append(fpsLimit);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * getDouble accepts numbers or numeric strings; a failure keeps the previous ramLimit.
     */
    private static void parseRamLimit(JSONObject config) {
        try {
            if (config != null && config.has("power_current_ram_limit")) {
                ramLimit = config.getDouble("power_current_ram_limit");
                StringBuilder sb = new StringBuilder();
                sb.append("power_current_ram_limit：");
                sb.append(ramLimit);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Only "v1" and "v2" configs are read. A missing version gives "", so nothing is parsed.
     * Interstitial values are parsed before reward values, and a non-object "interstitial" throws,
     * which skips the reward part.
     */
    private static void parsePreEcpm(JSONObject config) {
        if (config != null) {
            try {
                String version = config.optString("version");
                if (StringUtils.isEqual("v1", version) || StringUtils.isEqual("v2", version)) {
                    if (config.has("interstitial")) {
                        parseInterstitialEcpms(config.getJSONObject("interstitial"));
                    }
                    if (config.has("reward")) {
                        parseRewardEcpms(config.getJSONObject("reward"));
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Same rules as parseRewardEcpms: NaN is stored for non-numeric values, empty keys are
     * skipped, and existing keys are overwritten but never removed.
     */
    private static void parseInterstitialEcpms(JSONObject ecpms) {
        if (ecpms != null) {
            try {
                Iterator<String> keys = ecpms.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Double ecpm = Double.valueOf(ecpms.optDouble(key));
                    if (StringUtils.isNotEmpty(key)) {
                        interstitialEcpms.put(key, ecpm);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
