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

public class AdConfigParser {
    /**
     * Stays 0 until a "power_58_2" block with "power_current_fps_limit" is parsed. That branch is
     * the only writer in this class.
     */
    public static int fpsLimit = 0;
    /**
     * A ConcurrentHashMap rejects null keys and values. optDouble never returns null, so every put
     * here receives a real Double.
     */
    private static final ConcurrentHashMap<String, Double> rewardEcpms = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Double> interstitialEcpms = new ConcurrentHashMap<>();
    /**
     * Stays 0.0 until the same "power_58_2" block supplies "power_current_ram_limit".
     */
    public static double ramLimit = 0.0;

    /**
     * Copies every key of "pre_ecpm.reward" into rewardEcpms. optDouble yields NaN for a
     * non-numeric value, so such keys are stored as NaN rather than skipped. Empty keys are
     * dropped. Nothing in this class removes entries, so a key left out of a later payload keeps
     * its old value.
     */
    private static void parseRewardEcpms(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Double valueOf = Double.valueOf(jSONObject.optDouble(next));
                    if (StringUtils.isNotEmpty(next)) {
                        rewardEcpms.put(next, valueOf);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    // Sets the price ceiling to a multiple of the shown eCPM when the ad unit matches.
    public static void applyPriceCorridor(AdSdkSettings adSdkSettings, String str) {
        String str2 = adSdkSettings.bannerId;
        // The condition is negated: any abtest code outside these eight uses the fixed-id branch
        // right below. Only the eight listed codes reach the dynamic branch, or the fixed-id
        // fallback at the end when dynamic reward ids are off.
        if (!StringUtils.isEqual("bx5301other", str) && !StringUtils.isEqual("bx5303other", str) && !StringUtils.isEqual("bx5307other", str) && !StringUtils.isEqual("bx5316other", str) && !StringUtils.isEqual("bx5309other", str) && !StringUtils.isEqual("bx5301other_5351other", str) && !StringUtils.isEqual("bx5301other_5352other", str) && !StringUtils.isEqual("bx5301other_5353other", str)) {
            if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_1")) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板系数2.0:: ");
                sb.append(str2);
                sb.append(" abtest:");
                sb.append(str);
                // The ceiling is ratio×1000 times the factor, and the floor is always 0. With
                // ratio 0.004 the shown eCPM is 4.0, so factor 2 gives a ceiling of 8.0 and factor
                // 3 gives 12.0.
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_2")) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("设置天花板系数3.0:: ");
                sb2.append(str2);
                sb2.append(" abtest:");
                sb2.append(str);
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_3")) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("设置天花板系数2.0:: ");
                sb3.append(str2);
                sb3.append(" abtest:");
                sb3.append(str);
                AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_4")) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("设置天花板系数3.0:: ");
                sb4.append(str2);
                sb4.append(" abtest:");
                sb4.append(str);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
        } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
            // Index 0 of the comma-separated server reward ids gets ceiling factor 2 and index 1
            // gets factor 3. With "a,b", bannerId "a" sets the pa corridor at ratio×1000×2 and "b"
            // sets the one-pa corridor at ratio×1000×3.
            String splitPart = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 0);
            String splitPart2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(splitPart) && StringUtils.isEqual(str2, splitPart)) {
                StringBuilder sb5 = new StringBuilder();
                sb5.append("dynamic设置天花板系数2.0:");
                sb5.append(str2);
                sb5.append(" ,abtest:");
                sb5.append(str);
                AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (!TextUtils.isEmpty(splitPart2) && StringUtils.isEqual(str2, splitPart2)) {
                StringBuilder sb6 = new StringBuilder();
                sb6.append("dunamic设置天花板系数3.0:");
                sb6.append(str2);
                sb6.append(" ,abtest:");
                sb6.append(str);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
            // This is a separate if, not an else, so it runs even after a dynamic match above. It
            // only runs when either server entry is empty. For example, with server ids "a," the
            // first entry is "a" and the second is empty, so a bannerId of "a" gets factor 2 here
            // and the fixed ids are then checked too.
            if (TextUtils.isEmpty(splitPart) || TextUtils.isEmpty(splitPart2)) {
                if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_3")) {
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("设置天花板系数2.0:: ");
                    sb7.append(str2);
                    sb7.append(" abtest:");
                    sb7.append(str);
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_4")) {
                    StringBuilder sb8 = new StringBuilder();
                    sb8.append("设置天花板系数3.0:: ");
                    sb8.append(str2);
                    sb8.append(" abtest:");
                    sb8.append(str);
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
                }
            }
        } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_3")) {
            StringBuilder sb9 = new StringBuilder();
            sb9.append("设置天花板系数2.0:: ");
            sb9.append(str2);
            sb9.append(" abtest:");
            sb9.append(str);
            AdController.getSelectiveUnitIds().setPaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
        } else if (StringUtils.isEqual(str2, "YOUR_AD_UNIT_ID_4")) {
            StringBuilder sb10 = new StringBuilder();
            sb10.append("设置天花板系数3.0:: ");
            sb10.append(str2);
            sb10.append(" abtest:");
            sb10.append(str);
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
        }
    }

    /**
     * Acts only for abtest "bx5405". Interstitials need dynamic interstitial ids enabled, and
     * rewards need dynamic video ids enabled. In both cases only the second comma-separated server
     * id gets the factor-2 ceiling, for example ratio 0.003 giving 6.0.
     */
    public static void applyDynamicPriceCorridor(AdSdkSettings adSdkSettings, String str) {
        String str2 = adSdkSettings.bannerId;
        if (StringUtils.isEqual("bx5405", str)) {
            // When dynamic interstitial ids are enabled but the ad is a reward, this condition is
            // false, so the reward test below still runs.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                String splitPart = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(splitPart) && StringUtils.isEqual(str2, splitPart)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInterstitialoneOrnPriceCorridors dynamic设置天花板价系数2.0 :");
                    sb.append(str2);
                    sb.append(" ,abtest:");
                    sb.append(str);
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                }
            } else if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
                String splitPart2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(splitPart2) && StringUtils.isEqual(str2, splitPart2)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("setRewardonePaPriceCorridors dynamic设置天花板价系数2.0 :");
                    sb2.append(str2);
                    sb2.append(" ,abtest:");
                    sb2.append(str);
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
                }
            }
        }
    }

    /**
     * Adds one tag only when the stored campaign exactly matches a listed value. The match is
     * case-sensitive, and percent-encoded spellings are separate entries. A null list or an empty
     * campaign adds nothing.
     */
    public static void addCampaignTags(ArrayList<String> arrayList) {
        String string = ConfigManager.getInstance().getString2("campaign", "");
        if (arrayList != null && StringUtils.isNotEmpty(string) && ("DT-BlockBlast-Tracfone-Dynamic-CPP-240509".equals(string) || "AURA-Block-US-Tmobile-Silent-CPP-240826".equals(string) || "DT-BlockBlast-Cricket-Dynamic-CPP-240509".equals(string) || "DT-BlockBlast-US-PWG-Dynamic-CPP-240530".equals(string) || "DT-BlockBlast-Verizon-Dynamic-CPP-240509".equals(string) || "AURA-BlockBlast-US-ATT-Silent-CPP-240529".equals(string) || "Block%20Blast%20Adventure%20Master_US_CPP".equals(string) || "Aura-BlockBlast-US-DISH-GSL-CPI-240826".equals(string) || "DT-BlockBlast-ATT-Dynamic-CPP-240509".equals(string) || "AURA-BlockBlast-US-Dish-Silent-CPP-240529".equals(string) || "US-BC-3.0-LH17-Total-0221-Day7-15%-混变模型".equals(string) || "Android-US-ZYW-KashKick-CPI-240429".equals(string) || "Block Blast Adventure Master - Android - 20407 - US - S24".equals(string) || "US_JUGGLE_BC_iaatroas_0424".equals(string) || "Aura-BlockBlast-US-DISH-CPP-240731".equals(string) || "Aura-BlockBlast-US-ZFold6-CPP-240722".equals(string) || "Juggle-WW-BC-ROAS0_Banner".equals(string) || "Juggle-WW-BC-ROAS7".equals(string) || "JUGGLE_US_XH_CPI_0918_ROAS".equals(string) || "DT-BlockBlast-USCC-Dynamic-CPP-240509".equals(string) || "ASIA-ROAS-XH-1013".equals(string) || "JUGGLE_US_XH_240816_ROAS_DAY7".equals(string) || "US-AND-LYQ-CPI-customize-240718".equals(string) || "DT-BlockBlast-US-Moto-CPP-240725".equals(string) || "US-BC-3.0-LH20-Total-0724-Day1-12%-纯Total0012".equals(string) || "JUGGLE_US_XH_CPI_240220_ROAS_NewVideo".equals(string) || "JUGGLE_US_XH_CPI_0706_ROAS".equals(string) || "AND-US-ZYW-Fluent-CPI-240630-RON".equals(string) || "MobileWeb".equals(string) || "Aura-BlockBlast-US-DISH-CPI-240827".equals(string) || "Aura-Block%20Blast-US-Samaung%20Galaxy%20A35-CPP".equals(string) || "Android-US-ZYW-Male-Influence-CPI-240718".equals(string) || "Mobupps-US-CTV-ZYW-CPI-240702".equals(string) || "DT-BlockBlast-US-ZFlod6-CPP-240711".equals(string) || "Block Blast Adventure Master - Android - 20407 - US - New - CPP-Dynamic".equals(string) || "Aura-Block%20Blast-US-ATT-CPI-GSL".equals(string))) {
            // An SDK version of 168 or less gets suffix 7, and anything above gets suffix 8.
            if (ConfigManager.getInstance().getSdkVersion() <= 168) {
                arrayList.add("3268:7");
            } else {
                arrayList.add("3268:8");
            }
        }
    }

    /**
     * Maps the SDK version into buckets of 24: up to 24 gives "815:1", 25 to 48 gives "815:2", and
     * so on, up to 145–168 giving "815:7". For example, 50 gives "815:3". Values of 0 or below
     * land in the first bucket, and above 168 nothing is added. The tag is appended even if
     * already present.
     */
    public static void addHourlyTags(ArrayList<String> arrayList) {
        if (arrayList != null) {
            int sdkVersion = ConfigManager.getInstance().getSdkVersion();
            if (sdkVersion <= 24) {
                arrayList.add("815:1");
            } else if (sdkVersion <= 48) {
                arrayList.add("815:2");
            } else if (sdkVersion <= 72) {
                arrayList.add("815:3");
            } else if (sdkVersion <= 96) {
                arrayList.add("815:4");
            } else if (sdkVersion <= 120) {
                arrayList.add("815:5");
            } else if (sdkVersion <= 144) {
                arrayList.add("815:6");
            } else if (sdkVersion <= 168) {
                arrayList.add("815:7");
            }
        }
    }

    /**
     * A reward show with dynamic video ids enabled always updates lastEcpm. It persists the value
     * only for the four bx6125 codes, then applies factor 2 to the second server reward id. An
     * interstitial show is handled only for the two lowecpm codes: the first server id gets factor
     * 2 and the second gets factor 3.
     */
    public static void recordShowEcpm(AdSdkSettings adSdkSettings, String str) {
        String str2 = adSdkSettings.bannerId;
        if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo() && adSdkSettings.adType == AdSdkSettings.AdType.rewardAd) {
            StringBuilder sb = new StringBuilder();
            sb.append("lastShowEcpm:");
            sb.append(adSdkSettings.ratio * 1000.0d);
            sb.append(" abtest:");
            sb.append(str);
            // ratio×1000 is the eCPM kept in memory. For example, a ratio of 0.0025 stores 2.5.
            MaxRewardAdManager2.getInstance().lastEcpm = adSdkSettings.ratio * 1000.0d;
            if (StringUtils.isEqual("bx6125us", str) || StringUtils.isEqual("bx6125eujkc", str) || StringUtils.isEqual("bx6125other", str) || StringUtils.isEqual("bx6125lowecpm", str)) {
                // restoreLastShowEcpm reads this key back on a later config that is not a first
                // run.
                ConfigManager.getInstance().getMmkv().encode("key_reward_last_show_ecpm_for_pa", adSdkSettings.ratio * 1000.0d);
            }
            String splitPart = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(splitPart) && StringUtils.isEqual(str2, splitPart)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("setRewardOnePaPriceCorridors 设置天花板系数2.0:");
                sb2.append(str2);
                sb2.append(" ,abtest:");
                sb2.append(str);
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            }
        } else if (DynamicAdunitConfig.isAllowDynamicAdunitIds() && adSdkSettings.adType == AdSdkSettings.AdType.interstitialAd && (StringUtils.isEqual(str, "bx6124lowecpm") || StringUtils.isEqual(str, "bx6125lowecpm"))) {
            String splitPart2 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
            String splitPart3 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
            if (!TextUtils.isEmpty(splitPart2) && StringUtils.isEqual(str2, splitPart2)) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("dynamic设置天花板系数2.0:");
                sb3.append(str2);
                sb3.append(" ,abtest:");
                sb3.append(str);
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 2.0d, 0d);
            } else if (!TextUtils.isEmpty(splitPart3) && StringUtils.isEqual(str2, splitPart3)) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("dynamic设置天花板系数3.0:");
                sb4.append(str2);
                sb4.append(" ,abtest:");
                sb4.append(str);
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(adSdkSettings.ratio * 1000.0d * 3.0d, 0d);
            }
        }
    }

    /**
     * is_first equal to 1 resets the persisted value to 0 but leaves the in-memory lastEcpm as it
     * is. Any other integer copies the persisted value into memory, defaulting to 0 when none was
     * saved. A missing key does nothing. A non-integer value, or a null object, throws and is
     * swallowed.
     */
    public static void restoreLastShowEcpm(JSONObject jSONObject) {
        try {
            if (jSONObject.has("is_first")) {
                int i = jSONObject.getInt("is_first");
                StringBuilder sb = new StringBuilder();
                sb.append("isFirst:");
                sb.append(i);
                if (i == 1) {
                    ConfigManager.getInstance().getMmkv().encode("key_reward_last_show_ecpm_for_pa", 0.0d);
                } else {
                    double decodeDouble = ConfigManager.getInstance().getMmkv().decodeDouble("key_reward_last_show_ecpm_for_pa", 0.0d);
                    MaxRewardAdManager2.getInstance().lastEcpm = decodeDouble;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("设置保存的lastShowRewardEcpm");
                    sb2.append(decodeDouble);
                }
            }
        } catch (Exception unused) {
        }
    }

    public static double getDefaultInterstitialEcpm() {
        return getInterstitialEcpm("default");
    }

    // Returns -1 when no value is stored for the key.
    public static double getInterstitialEcpm(String str) {
        try {
            ConcurrentHashMap<String, Double> concurrentHashMap = interstitialEcpms;
            if (concurrentHashMap.containsKey(str)) {
                return concurrentHashMap.get(str).doubleValue();
            }
        } catch (Exception unused) {
        }
        return -1.0d;
    }

    public static double getDefaultRewardEcpm() {
        return getRewardEcpm("default");
    }

    // Returns -1 when no value is stored for the key.
    public static double getRewardEcpm(String str) {
        try {
            ConcurrentHashMap<String, Double> concurrentHashMap = rewardEcpms;
            if (concurrentHashMap.containsKey(str)) {
                return concurrentHashMap.get(str).doubleValue();
            }
        } catch (Exception unused) {
        }
        return -1.0d;
    }

    /**
     * True only when the current abtest code, the base RV abtest and the extra RV abtest all match
     * one of the three listed combinations. A partial match returns false.
     */
    public static boolean isExtraRvEnabled() {
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return (StringUtils.isEqual("bx6101jkc", abTestCode) && StringUtils.isEqual("bx6101jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122jkc", AbtestConfig.isRvExtraAbtest)) || (StringUtils.isEqual("bx6027other", abTestCode) && StringUtils.isEqual("bx6027other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122lowecpm", AbtestConfig.isRvExtraAbtest)) || (StringUtils.isEqual("bx6101other", abTestCode) && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6122other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * Matches a fixed substring of the load error message, case-sensitive. A null or empty message
     * returns false.
     */
    public static boolean isAdLoading(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        return str.contains("ad is loading, this call to load is invalid");
    }

    /**
     * Also matches the fixed timeout message. Any change to either message text stops the match.
     */
    public static boolean isAdLoadingOrTimeout(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        if (str.contains("ad is loading, this call to load is invalid") || str.contains("max request timeout!!! time is 65s")) {
            return true;
        }
        return false;
    }

    /**
     * Holds two independent else-if chains, interstitial first and then reward. In each chain only
     * the first key present is parsed, so the order of the tests is the priority between
     * experiments. Reordering them changes which experiment wins when a payload carries several.
     */
    private static void parseExtraBusiness(JSONObject jSONObject) {
        // One try covers both chains. A value that is not an object under a tested key throws at
        // getJSONObject. That skips the reward chain, the delay-check parsing and the
        // banner-bidding parsing, and the error is swallowed.
        try {
            if (jSONObject.has("abeach_is_extra_business_86004")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_86004"));
            } else if (jSONObject.has("abeach_is_extra_business_86010")) {
                ExtraAbtestParser.parseInterstitialExtra(jSONObject.getJSONObject("abeach_is_extra_business_86010"));
            } else if (jSONObject.has("abeach_is_extra_business_86003")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_86003"));
            } else if (jSONObject.has("abeach_is_extra_business_86008")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_86008"));
            } else if (jSONObject.has("abeach_is_extra_business_86108")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_86108"));
            } else if (jSONObject.has("abeach_is_extra_business_85020")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_85020"));
            } else if (jSONObject.has("abeach_is_extra_business_85008")) {
                ExtraAbtestParser.parseInterstitialExtra(jSONObject.getJSONObject("abeach_is_extra_business_85008"));
            } else if (jSONObject.has("abeach_is_extra_business_85019")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_85019"));
            } else if (jSONObject.has("abeach_is_extra_business_82022")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_82022"));
            } else if (jSONObject.has("abeach_is_extra_business_82109")) {
                AbTestEcpmConfigB.parseInterstitialAbTestEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82109"));
            } else if (jSONObject.has("abeach_is_extra_business_82009")) {
                AbTestEcpmConfigA.parseInterstitialAbTestEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82009"));
            } else if (jSONObject.has("abeach_is_extra_business_82122")) {
                AbTestConfig.parseInterstitialAbTest(jSONObject.getJSONObject("abeach_is_extra_business_82122"));
            } else if (jSONObject.has("abeach_is_extra_business_82103")) {
                EcpmThresholdConfig.parseInterstitialEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82103"));
            } else if (jSONObject.has("abeach_is_extra_business_82003")) {
                EcpmThresholdConfig.parseInterstitialEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82003"));
            } else if (jSONObject.has("abeach_is_extra_business_82119")) {
                AbTestEcpmConfigB.parseInterstitialAbTestEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82119"));
            } else if (jSONObject.has("abeach_is_extra_business_82019")) {
                AbTestEcpmConfigA.parseInterstitialAbTestEcpm(jSONObject.getJSONObject("abeach_is_extra_business_82019"));
            } else if (jSONObject.has("abeach_is_extra_business_82012")) {
                EcpmRangeConfig.parseInterstitialEcpmRange(jSONObject.getJSONObject("abeach_is_extra_business_82012"));
            } else if (jSONObject.has("abeach_is_extra_business_77046")) {
                SegmentConfig.parseInterstitialSegment(jSONObject.getJSONObject("abeach_is_extra_business_77046"));
            } else if (jSONObject.has("abeach_is_extra_business_77210")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77210"));
            } else if (jSONObject.has("abeach_is_extra_business_77110")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77110"));
            } else if (jSONObject.has("abeach_is_extra_business_77208")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77208"));
            } else if (jSONObject.has("abeach_is_extra_business_77108")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77108"));
            } else if (jSONObject.has("abeach_is_extra_business_77003")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77003"));
            } else if (jSONObject.has("abeach_is_extra_business_77005")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77005"));
            } else if (jSONObject.has("abeach_is_extra_business_74002")) {
                ShowCompareConfig.parseInterstitialShowCompare(jSONObject.getJSONObject("abeach_is_extra_business_74002"));
            } else if (jSONObject.has("abeach_is_extra_business_77011")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_77011"));
            } else if (jSONObject.has("abeach_is_extra_business_6828")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_6828"));
            } else if (jSONObject.has("abeach_is_extra_business_6829")) {
                DisableB2bConfig.parseInterstitialDisableB2b(jSONObject.getJSONObject("abeach_is_extra_business_6829"));
            } else if (jSONObject.has("abeach_is_extra_business_73003")) {
                DisableB2bConfig.parseInterstitialDisableB2b(jSONObject.getJSONObject("abeach_is_extra_business_73003"));
            } else if (jSONObject.has("abeach_is_extra_business_72210")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_72210"));
            } else if (jSONObject.has("abeach_is_extra_business_72110")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_72110"));
            } else if (jSONObject.has("abeach_is_extra_business_72010")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_72010"));
            } else if (jSONObject.has("abeach_is_extra_business_72031")) {
                AbtestConfig.parseInterstitial(jSONObject.getJSONObject("abeach_is_extra_business_72031"));
            }
            // The whole object is passed, not the value under this key.
            if (jSONObject.has("is_delay_check_status_time_71027")) {
                DelayCheckConfig.parseInterstitialDelayCheck(jSONObject);
            }
            if (jSONObject.has("abeach_rv_extra_business_86004")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_86004"));
            } else if (jSONObject.has("abeach_rv_extra_business_86010")) {
                ExtraAbtestParser.parseRewardExtra(jSONObject.getJSONObject("abeach_rv_extra_business_86010"));
            } else if (jSONObject.has("abeach_rv_extra_business_86003")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_86003"));
            } else if (jSONObject.has("abeach_rv_extra_business_86008")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_86008"));
            } else if (jSONObject.has("abeach_rv_extra_business_86108")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_86108"));
            } else if (jSONObject.has("abeach_rv_extra_business_85020")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_85020"));
            } else if (jSONObject.has("abeach_rv_extra_business_85008")) {
                ExtraAbtestParser.parseRewardExtra(jSONObject.getJSONObject("abeach_rv_extra_business_85008"));
            } else if (jSONObject.has("abeach_rv_extra_business_85019")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_85019"));
            } else if (jSONObject.has("abeach_rv_extra_business_82022")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_82022"));
            } else if (jSONObject.has("abeach_rv_extra_business_82109")) {
                AbTestEcpmConfigB.parseRewardAbTestEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82109"));
            } else if (jSONObject.has("abeach_rv_extra_business_82009")) {
                AbTestEcpmConfigA.parseRewardAbTestEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82009"));
            } else if (jSONObject.has("abeach_rv_extra_business_82122")) {
                AbTestConfig.parseRewardAbTest(jSONObject.getJSONObject("abeach_rv_extra_business_82122"));
            } else if (jSONObject.has("abeach_rv_extra_business_82103")) {
                EcpmThresholdConfig.parseRewardEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82103"));
            } else if (jSONObject.has("abeach_rv_extra_business_82003")) {
                EcpmThresholdConfig.parseRewardEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82003"));
            } else if (jSONObject.has("abeach_rv_extra_business_82119")) {
                AbTestEcpmConfigB.parseRewardAbTestEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82119"));
            } else if (jSONObject.has("abeach_rv_extra_business_82019")) {
                AbTestEcpmConfigA.parseRewardAbTestEcpm(jSONObject.getJSONObject("abeach_rv_extra_business_82019"));
            } else if (jSONObject.has("abeach_rv_extra_business_82012")) {
                EcpmRangeConfig.parseRewardEcpmRange(jSONObject.getJSONObject("abeach_rv_extra_business_82012"));
            } else if (jSONObject.has("abeach_rv_extra_business_77046")) {
                SegmentConfig.parseRewardSegment(jSONObject.getJSONObject("abeach_rv_extra_business_77046"));
            } else if (jSONObject.has("abeach_rv_extra_business_77210")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77210"));
            } else if (jSONObject.has("abeach_rv_extra_business_77110")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77110"));
            } else if (jSONObject.has("abeach_rv_extra_business_77208")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77208"));
            } else if (jSONObject.has("abeach_rv_extra_business_77108")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77108"));
            } else if (jSONObject.has("abeach_rv_extra_business_77003")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77003"));
            } else if (jSONObject.has("abeach_rv_extra_business_77005")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77005"));
            } else if (jSONObject.has("abeach_rv_extra_business_74002")) {
                ShowCompareConfig.parseRewardShowCompare(jSONObject.getJSONObject("abeach_rv_extra_business_74002"));
            } else if (jSONObject.has("abeach_rv_extra_business_77011")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_77011"));
            } else if (jSONObject.has("abeach_rv_extra_business_6828")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_6828"));
            } else if (jSONObject.has("abeach_rv_extra_business_6829")) {
                DisableB2bConfig.parseRewardDisableB2b(jSONObject.getJSONObject("abeach_rv_extra_business_6829"));
            } else if (jSONObject.has("abeach_rv_extra_business_6829")) {
                DisableB2bConfig.parseRewardDisableB2b(jSONObject.getJSONObject("abeach_rv_extra_business_6829"));
            } else if (jSONObject.has("abeach_rv_extra_business_73003")) {
                DisableB2bConfig.parseRewardDisableB2b(jSONObject.getJSONObject("abeach_rv_extra_business_73003"));
            } else if (jSONObject.has("abeach_rv_extra_business_72110")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_72110"));
            } else if (jSONObject.has("abeach_rv_extra_business_72010")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_72010"));
            } else if (jSONObject.has("abeach_rv_extra_business_72031")) {
                AbtestConfig.parseReward2(jSONObject.getJSONObject("abeach_rv_extra_business_72031"));
            }
            // Like the interstitial delay check, this receives the whole object.
            if (jSONObject.has("rv_delay_check_status_time_71027")) {
                DelayCheckConfig.parseRewardDelayCheck(jSONObject);
            }
            // Tested after both chains and independently of them. An exception earlier in this
            // method skips it.
            if (jSONObject.has("extra_bidding_banner_refresh_ba72006")) {
                BannerBiddingConfig.parseBannerBidding(jSONObject);
            }
        } catch (Exception unused) {
        }
    }

    public static void parseBusinessCustomParams(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.has("ad_info")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("ad_info");
                if (jSONObject2 != null && jSONObject2.has("business_custom_params")) {
                    String string = jSONObject2.getString("business_custom_params");
                    if (!TextUtils.isEmpty(string)) {
                        new JSONObject(string);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Parses the server ad config. "pre_ecpm", the corridor and the threshold settings are objects
     * inside "ad_info". "extra" holds a JSON string that is parsed a second time. Only keys
     * present are applied, so state from an earlier parse stays when a later payload omits a key.
     */
    public static void parseAdInfo(JSONObject jSONObject) {
        // One outer try covers nearly all steps. The first step that throws, for example
        // getJSONObject on a key whose value is not an object, skips every later step in this
        // method. Only the "bigo" and local-time steps have their own try, so a failure there does
        // not stop the rest.
        try {
            if (jSONObject != null && jSONObject.has("ad_info")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("ad_info");
                if (jSONObject2 != null) {
                    if (jSONObject2.has("pre_ecpm")) {
                        parsePreEcpm(jSONObject2.getJSONObject("pre_ecpm"));
                    }
                    // Either key is enough, and the whole "ad_info" object is passed on, not the
                    // value of the key.
                    if (jSONObject2.has("business_corridor") || jSONObject2.has("business_corridor_default_adwaynum")) {
                        AdPriceCalculator.parseBusinessCorridor(jSONObject2);
                    }
                    if (jSONObject2.has("business_ecpm_threshold")) {
                        EcpmThresholdHelper.parseBusinessEcpmThreshold(jSONObject2);
                    }
                }
                if (jSONObject2 != null && jSONObject2.has("extra")) {
                    // "extra" must hold a JSON string. The constructor below throws on text that
                    // is not a JSON object, which ends this parse.
                    String string = jSONObject2.getString("extra");
                    if (!TextUtils.isEmpty(string)) {
                        JSONObject jSONObject3 = new JSONObject(string);
                        if (jSONObject3.has("extra_business_abtest_301332")) {
                            parseAdxConfig(jSONObject3.getJSONObject("extra_business_abtest_301332"));
                        }
                        if (jSONObject3.has("adx_extra_business_abtest_321372")) {
                            parseAdxInterstitialReward(jSONObject3.getJSONObject("adx_extra_business_abtest_321372"));
                        }
                        // The 301332 and 321372 blocks above are tested independently of this
                        // pair. One payload can apply the adx_max settings two or three times, and
                        // the last call wins for each key it carries.
                        if (jSONObject3.has("extra_business_abtest_301302")) {
                            parseAdxConfig(jSONObject3.getJSONObject("extra_business_abtest_301302"));
                        } else if (jSONObject3.has("adx_max")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb = new StringBuilder();
                                sb.append("adx_max:");
                                sb.append(jSONObject3);
                            }
                            applyAdxMaxSettings(jSONObject3.getJSONObject("adx_max"));
                        }
                        // The 6226 block wins over a bare "pangle" block. Both lead to
                        // applyPangleSettings, the first through the nested
                        // "interstitial_reward.pangle" path.
                        if (jSONObject3.has("extra_business_abtest_6226")) {
                            parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_6226"));
                        } else if (jSONObject3.has("pangle")) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("pangle:");
                            sb2.append(jSONObject3);
                            applyPangleSettings(jSONObject3.getJSONObject("pangle"));
                        }
                        // This inner try keeps a bad "bigo" block from skipping the banner,
                        // corridor and ad unit steps that follow.
                        try {
                            if (jSONObject3.has("bigo")) {
                                JSONObject optJSONObject = jSONObject3.optJSONObject("bigo");
                                if (AdFlags.adEnabled) {
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append("bigo:");
                                    sb3.append(jSONObject3);
                                }
                                applyBigoSettings(optJSONObject);
                            }
                        } catch (Exception unused) {
                        }
                        if (jSONObject3.has("extra_banner")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append("extra_banner:");
                                sb4.append(jSONObject3);
                            }
                            BannerPelriMex.parseExtras(jSONObject3.getJSONObject("extra_banner"));
                        }
                        if (jSONObject3.has("data")) {
                            AbtestConfig.parseCorridors(jSONObject3.optJSONObject("data"));
                        }
                        if (jSONObject3.has("extra_layer_adunit")) {
                            parseLayerAdUnits(jSONObject3.optJSONObject("extra_layer_adunit"));
                        }
                        if (jSONObject3.has("cut")) {
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("cut_jsonExtra:");
                            sb5.append(jSONObject3);
                            applyCutSettings(jSONObject3.getJSONObject("cut"));
                        }
                        if (jSONObject3.has("business_corridor_data")) {
                            if (AdFlags.adEnabled) {
                                StringBuilder sb6 = new StringBuilder();
                                sb6.append("business_corridor_data:");
                                sb6.append(jSONObject3);
                            }
                            CorridorDataHelper.applyCorridorData(jSONObject3);
                        }
                        if (jSONObject3.has("is_rv_delay_load_time")) {
                            AbtestConfig.parseRvDelayLoadTime(jSONObject3);
                        }
                        if (jSONObject3.has("extra_adunits")) {
                            AdUnit2Config.parseAdUnit2(jSONObject3.getJSONObject("extra_adunits"));
                        }
                        if (jSONObject3.has("b2b_ad_unit_ids")) {
                            B2bAdUnitHelper.parseB2bAdUnits(jSONObject3.getJSONObject("b2b_ad_unit_ids"));
                        }
                        if (jSONObject3.has("auto_retry_ad_unit_ids")) {
                            AutoRetryAdUnitIdsHelper.parseAutoRetryAdUnitIds2(jSONObject3.optJSONObject("auto_retry_ad_unit_ids"));
                        }
                        if (jSONObject3.has("extra_segments")) {
                            SegmentConfigHelper.parseSegmentConfig(jSONObject3.optJSONObject("extra_segments"));
                        }
                        // parseExtraBusiness swallows its own errors, so it never stops the steps
                        // after it.
                        parseExtraBusiness(jSONObject3);
                        if (jSONObject3.has("extra_threshold_switch")) {
                            ExtraEcpmThresholdHelper.parseEcpmThreshold2(jSONObject3);
                        }
                        try {
                            if (jSONObject3.has("extra_local_hour_time_85018")) {
                                LocalTimeConfig.parseExtraLocalTime(jSONObject3);
                            }
                        } catch (Exception unused2) {
                        }
                        if (jSONObject3.has("extra_preloading_ad")) {
                            PreLoadingConfig.parsePreLoading2(jSONObject3);
                        }
                        // Only the first key present in this long chain is applied, so the order
                        // of the tests sets the priority. "power_58_2" sets the RAM limit before
                        // the FPS limit, and each has its own try.
                        if (jSONObject3.has("business_58_banner")) {
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append("business_58_banner:");
                            sb7.append(jSONObject3);
                            parseBusiness58Banner(jSONObject3.getJSONObject("business_58_banner"));
                        } else if (jSONObject3.has("power_58_2")) {
                            parseRamLimit(jSONObject3.getJSONObject("power_58_2"));
                            parseFpsLimit(jSONObject3.getJSONObject("power_58_2"));
                        } else if (jSONObject3.has("extra_business_abtest_6807")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6807"));
                        } else if (jSONObject3.has("extra_business_abtest_5974")) {
                            JSONObject optJSONObject2 = jSONObject3.optJSONObject("extra_business_abtest_5974");
                            if (optJSONObject2 != null && optJSONObject2.has("extra_banner")) {
                                parseExtraBanner(optJSONObject2.optJSONObject("extra_banner"));
                            }
                        } else if (jSONObject3.has("extra_business_abtest_5975")) {
                            JSONObject optJSONObject3 = jSONObject3.optJSONObject("extra_business_abtest_5975");
                            if (optJSONObject3 != null && optJSONObject3.has("extra_banner")) {
                                parseExtraBanner(optJSONObject3.optJSONObject("extra_banner"));
                            }
                        } else if (jSONObject3.has("extra_business_abtest_5977")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_5977"));
                        } else if (jSONObject3.has("extra_business_abtest_5976")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_5976"));
                        } else if (jSONObject3.has("extra_business_abtest_6727")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6727"));
                        } else if (jSONObject3.has("extra_business_abtest_6705")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6705"));
                        } else if (jSONObject3.has("extra_business_abtest_6603")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6603"));
                        } else if (jSONObject3.has("extra_business_abtest_6609")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6609"));
                        } else if (jSONObject3.has("extra_business_abtest_6610")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6610"));
                        } else if (jSONObject3.has("extra_business_abtest_6522")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6522"));
                        } else if (jSONObject3.has("extra_business_abtest_6523")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6523"));
                        } else if (jSONObject3.has("extra_business_abtest_6502")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6502"));
                        } else if (jSONObject3.has("extra_business_abtest_6503")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6503"));
                        } else if (jSONObject3.has("extra_business_abtest_6504")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6504"));
                        } else if (jSONObject3.has("extra_business_abtest_6525")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6525"));
                        } else if (jSONObject3.has("extra_business_abtest_6506")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6506"));
                        } else if (jSONObject3.has("extra_business_abtest_6607")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6607"));
                        } else if (jSONObject3.has("extra_business_abtest_6623")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6623"));
                        } else if (jSONObject3.has("extra_business_abtest_6724")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6724"));
                        } else if (jSONObject3.has("extra_business_abtest_6524")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6524"));
                        } else if (jSONObject3.has("extra_business_abtest_6323")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6323"));
                        } else if (jSONObject3.has("extra_business_abtest_6324")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6324"));
                        } else if (jSONObject3.has("extra_business_abtest_6422")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6422"));
                        } else if (jSONObject3.has("extra_business_abtest_6429")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6429"));
                        } else if (jSONObject3.has("extra_business_abtest_6423")) {
                            AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6423"));
                        } else {
                            if (jSONObject3.has("extra_business_abtest_6430")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6430"));
                            } else if (jSONObject3.has("extra_business_abtest_6103")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6103"));
                            } else if (jSONObject3.has("extra_business_abtest_6104")) {
                                BannerRefreshSwitchConfig.parseBannerRefreshSwitch(jSONObject3.getJSONObject("extra_business_abtest_6104"));
                            } else if (jSONObject3.has("extra_business_abtest_6123")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6123"));
                            } else if (jSONObject3.has("extra_business_abtest_6126")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6126"));
                            } else if (jSONObject3.has("extra_business_abtest_6127")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6127"));
                            } else if (jSONObject3.has("extra_business_abtest_6222")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6222"));
                            } else if (jSONObject3.has("extra_business_abtest_6225")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6225"));
                            } else if (jSONObject3.has("extra_business_abtest_6302")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6302"));
                            } else if (jSONObject3.has("extra_business_abtest_6305")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6305"));
                            } else if (jSONObject3.has("extra_business_abtest_6306")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6306"));
                            } else if (jSONObject3.has("extra_business_abtest_6322")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6322"));
                            } else if (jSONObject3.has("extra_business_abtest_6326")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6326"));
                            } else if (jSONObject3.has("extra_business_abtest_6409")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6409"));
                            } else if (jSONObject3.has("extra_business_abtest_5932")) {
                                // This branch feeds the block to BiddingBannerRefreshConfig rather
                                // than AbtestConfig.parseExtra. It then applies any nested
                                // "interstitial_reward.pangle" settings.
                                JSONObject jSONObject4 = jSONObject3.getJSONObject("extra_business_abtest_5932");
                                BiddingBannerRefreshConfig.parseBannerRefreshConfig(jSONObject4);
                                if (jSONObject4.has("interstitial_reward")) {
                                    JSONObject jSONObject5 = jSONObject4.getJSONObject("interstitial_reward");
                                    if (jSONObject5.has("pangle")) {
                                        applyPangleSettings(jSONObject5.getJSONObject("pangle"));
                                    }
                                }
                            } else if (jSONObject3.has("extra_business_abtest_5934")) {
                                JSONObject jSONObject6 = jSONObject3.getJSONObject("extra_business_abtest_5934");
                                AbtestConfig.parseExtra(jSONObject6);
                                if (jSONObject6.has("interstitial_reward")) {
                                    JSONObject jSONObject7 = jSONObject6.getJSONObject("interstitial_reward");
                                    if (jSONObject7.has("pangle")) {
                                        applyPangleSettings(jSONObject7.getJSONObject("pangle"));
                                    }
                                }
                            } else if (jSONObject3.has("extra_business_abtest_6122")) {
                                JSONObject jSONObject8 = jSONObject3.getJSONObject("extra_business_abtest_6122");
                                AbtestConfig.parseExtra(jSONObject8);
                                if (jSONObject8.has("interstitial_reward")) {
                                    JSONObject jSONObject9 = jSONObject8.getJSONObject("interstitial_reward");
                                    if (jSONObject9.has("pangle")) {
                                        applyPangleSettings(jSONObject9.getJSONObject("pangle"));
                                    }
                                }
                            } else if (jSONObject3.has("extra_business_abtest_203905")) {
                                JSONObject jSONObject10 = jSONObject3.getJSONObject("extra_business_abtest_203905");
                                AbtestConfig.parseExtra(jSONObject10);
                                if (jSONObject10.has("interstitial_reward")) {
                                    JSONObject jSONObject11 = jSONObject10.getJSONObject("interstitial_reward");
                                    if (jSONObject11.has("pangle")) {
                                        applyPangleSettings(jSONObject11.getJSONObject("pangle"));
                                    }
                                }
                            } else if (jSONObject3.has("extra_business_abtest_5931")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5931"));
                            } else if (jSONObject3.has("extra_business_abtest_5933")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5933"));
                            } else if (jSONObject3.has("extra_business_abtest_5935")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5935"));
                            } else if (jSONObject3.has("extra_business_abtest_5936")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5936"));
                            } else if (jSONObject3.has("extra_business_abtest_5937")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5937"));
                            } else if (jSONObject3.has("extra_business_abtest_5938")) {
                                parsePangleInterstitialReward(jSONObject3.getJSONObject("extra_business_abtest_5938"));
                            } else if (jSONObject3.has("extra_business_abtest_6303")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6303"));
                            } else if (jSONObject3.has("extra_business_abtest_6304")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6304"));
                            } else if (jSONObject3.has("extra_business_abtest_6325")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6325"));
                            } else if (jSONObject3.has("extra_business_abtest_301221")) {
                                parseAdxInterstitialAbtest(jSONObject3.getJSONObject("extra_business_abtest_301221"));
                            } else if (jSONObject3.has("extra_business_abtest_5732")) {
                                RefreshIntervalConfig.parseRefreshInterval(jSONObject3.getJSONObject("extra_business_abtest_5732"));
                            } else if (jSONObject3.has("extra_business_abtest_6403")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6403"));
                            } else if (jSONObject3.has("extra_business_abtest_6404")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6404"));
                            } else if (jSONObject3.has("extra_business_abtest_6424")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6424"));
                            } else if (jSONObject3.has("extra_business_abtest_6505")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6505"));
                            } else if (jSONObject3.has("extra_business_abtest_6606")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6606"));
                            } else if (jSONObject3.has("extra_business_abtest_6703")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6703"));
                            } else if (jSONObject3.has("extra_business_abtest_6725")) {
                                AbtestConfig.parseExtra(jSONObject3.getJSONObject("extra_business_abtest_6725"));
                            }
                        }
                        // These two keys are read on every parse, whatever branch the chain above
                        // took. An empty string leaves the previous value in place.
                        if (jSONObject3.has("insert_adunit_rprm")) {
                            String optString = jSONObject3.optString("insert_adunit_rprm");
                            if (!TextUtils.isEmpty(optString)) {
                                ConfigManager.getInstance().adSource = optString;
                            }
                        }
                        if (jSONObject3.has("reward_adunit_rprm")) {
                            String optString2 = jSONObject3.optString("reward_adunit_rprm");
                            if (!TextUtils.isEmpty(optString2)) {
                                ConfigManager.getInstance().adTag = optString2;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached for any exception thrown outside the inner tries. Every step after the
            // failing key is skipped for this parse.
            StringBuilder sb8 = new StringBuilder();
            sb8.append("cut json解析错误:");
            sb8.append(e.getMessage());
        }
    }

    /**
     * Wraps a bare ad_info object under "ad_info" so it goes through the same parsing as a full
     * payload. A null argument does nothing.
     */
    public static void parseFallbackAdInfo(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("ad_info", jSONObject);
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("兜底:");
                    sb.append(jSONObject2.toString());
                }
                parseAdInfo(jSONObject2);
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("解析错误:");
                sb2.append(e.getMessage());
            }
        }
    }

    /**
     * Applies the generic extra parsing first, then any nested "interstitial_reward.adx_max"
     * settings. Errors are swallowed, so settings applied before the failure stay.
     */
    private static void parseAdxConfig(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                AbtestConfig.parseExtra(jSONObject);
                if (jSONObject.has("interstitial_reward")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("interstitial_reward");
                    if (jSONObject2.has("adx_max")) {
                        applyAdxMaxSettings(jSONObject2.getJSONObject("adx_max"));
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
     * Only the string "1" sets globalFlagA to true, and any other non-empty string sets it to
     * false. An empty or missing value keeps the previous flag.
     */
    private static void parseBusiness58Banner(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.has("business_58_is_close_bidding_banner")) {
                String string = jSONObject.getString("business_58_is_close_bidding_banner");
                StringBuilder sb = new StringBuilder();
                sb.append("business58IsCloseBiddingBanner:");
                sb.append(string);
                if (!TextUtils.isEmpty(string)) {
                    if ("1".equals(string)) {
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
     * Each key is applied independently. The platform value is written both as the ad platform and
     * as the game id. The first getString that throws stops the keys after it.
     */
    private static void applyAdxMaxSettings(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                // getString is called twice on the same key, so both targets receive the same
                // value.
                if (jSONObject.has("s_ad_extra_platform")) {
                    AdUnitConfig.getInstance().setAdPlatform(jSONObject.getString("s_ad_extra_platform"));
                    ConfigManager.getInstance().setGameId(jSONObject.getString("s_ad_extra_platform"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("adx s_ad_extra_platform：");
                        sb.append(AdUnitConfig.getInstance().getAdPlatform());
                    }
                }
                if (jSONObject.has("adx_insert_adunit")) {
                    AdUnitConfig.getInstance().setAdxInsertAdUnits(jSONObject.getString("adx_insert_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("adx adx_insert_adunit：");
                        sb2.append(AdUnitConfig.getInstance().getAdxInsertAdUnits());
                    }
                }
                if (jSONObject.has("adx_reward_adunit")) {
                    AdUnitConfig.getInstance().setAdxRewardAdUnits(jSONObject.getString("adx_reward_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("adx adx_reward_adunit：");
                        sb3.append(AdUnitConfig.getInstance().getAdxRewardAdUnits());
                    }
                }
                if (jSONObject.has("adx_insert_adunit_cross")) {
                    AdUnitConfig.getInstance().setAdxInsertCrossAdUnits(jSONObject.getString("adx_insert_adunit_cross"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("adx adx_insert_adunit_cross：");
                        sb4.append(AdUnitConfig.getInstance().getAdxInsertCrossAdUnits());
                    }
                }
                if (jSONObject.has("adx_reward_adunit_cross")) {
                    AdUnitConfig.getInstance().setAdxRewardCrossAdUnits(jSONObject.getString("adx_reward_adunit_cross"));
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

    private static void parseAdxInterstitialAbtest(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                AbtestConfig.parseExtra(jSONObject);
                if (jSONObject.has("interstitial_reward")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("interstitial_reward");
                    if (jSONObject2.has("adx_max")) {
                        applyAdxMaxSettings(jSONObject2.getJSONObject("adx_max"));
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * optString does not throw, so every key present is applied. A missing key keeps the previous
     * value.
     */
    private static void applyBigoSettings(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("bigo_platform")) {
                    BigoConfig.getInstance().setChannelList(jSONObject.optString("bigo_platform"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("bigo bigoPlatForm：");
                        sb.append(BigoConfig.getInstance().getChannelList());
                    }
                }
                if (jSONObject.has("bigo_is_adunit")) {
                    BigoConfig.getInstance().setBigoInsertAdUnits(jSONObject.optString("bigo_is_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("bigo bigoInterAdunit：");
                        sb2.append(BigoConfig.getInstance().getBigoInsertAdUnits());
                    }
                }
                if (jSONObject.has("bigo_rv_adunit")) {
                    BigoConfig.getInstance().setBigoRewardAdUnits(jSONObject.optString("bigo_rv_adunit"));
                    if (AdFlags.adEnabled) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("bigo bigoRewardAdunit：");
                        sb3.append(BigoConfig.getInstance().getBigoRewardAdUnits());
                    }
                }
                if (jSONObject.has("bigo_appid")) {
                    BigoConfig.getInstance().setRequestId(jSONObject.optString("bigo_appid"));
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

    public static void parseExtraBanner(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                BannerPelriMex.parseExtras(jSONObject);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * The platform value is written both as the ad network and as the app version. The first key
     * that throws stops the remaining keys.
     */
    private static void applyPangleSettings(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("pangle_platform")) {
                    FloorPriceCut.getInstance().setAdNetwork(jSONObject.getString("pangle_platform"));
                    ConfigManager.getInstance().setAppVersion(jSONObject.getString("pangle_platform"));
                    StringBuilder sb = new StringBuilder();
                    sb.append("pangle panglePlatForm：");
                    sb.append(FloorPriceCut.getInstance().getAdNetwork());
                }
                if (jSONObject.has("pangle_is_adunit")) {
                    FloorPriceCut.getInstance().setAdSourceName(jSONObject.getString("pangle_is_adunit"));
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("pangle pangleInterAdunit：");
                    sb2.append(FloorPriceCut.getInstance().getAdSourceName());
                }
                if (jSONObject.has("pangle_rv_adunit")) {
                    FloorPriceCut.getInstance().setAdPlacement(jSONObject.getString("pangle_rv_adunit"));
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("pangle pangleRewardAdunit：");
                    sb3.append(FloorPriceCut.getInstance().getAdPlacement());
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Both values are stored as strings, exactly as received.
     */
    private static void applyCutSettings(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("game_exemption_num")) {
                    FloorPriceCut.getInstance().gameExemptionNum = jSONObject.getString("game_exemption_num");
                    StringBuilder sb = new StringBuilder();
                    sb.append("cut gameExemptionNum：");
                    sb.append(FloorPriceCut.getInstance().gameExemptionNum);
                }
                if (jSONObject.has("game_exemption_num_by_start")) {
                    FloorPriceCut.getInstance().gameExemptionNumByStart = jSONObject.getString("game_exemption_num_by_start");
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("cut gameExemptionNumByStart:");
                    sb2.append(FloorPriceCut.getInstance().gameExemptionNumByStart);
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * The insert ad unit goes to bannerUnitId and the reward ad unit to interUnitId. A missing key
     * keeps the previous value, and a present empty string clears it.
     */
    private static void parseLayerAdUnits(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                if (jSONObject.has("extra_layer_insert_adunit")) {
                    AdController.bannerUnitId = jSONObject.optString("extra_layer_insert_adunit");
                }
                if (jSONObject.has("extra_layer_reward_adunit")) {
                    AdController.interUnitId = jSONObject.optString("extra_layer_reward_adunit");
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
     * Nested settings are read from "adx_interstitial_reward" here, not from "interstitial_reward"
     * as in the other adx parsers.
     */
    private static void parseAdxInterstitialReward(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                AdxExtraConfig.parseAdxExtra(jSONObject);
                if (jSONObject.has("adx_interstitial_reward")) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("adx_interstitial_reward");
                    if (jSONObject2.has("adx_max")) {
                        applyAdxMaxSettings(jSONObject2.getJSONObject("adx_max"));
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
     * Unlike its siblings, this method lets JSONException reach the caller. Inside parseAdInfo, a
     * malformed block here therefore stops every later step through the outer catch.
     */
    private static void parsePangleInterstitialReward(JSONObject jSONObject) throws JSONException {
        if (jSONObject != null) {
            AbtestConfig.parseExtra(jSONObject);
            if (jSONObject.has("interstitial_reward")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("interstitial_reward");
                if (jSONObject2.has("pangle")) {
                    applyPangleSettings(jSONObject2.getJSONObject("pangle"));
                }
            }
        }
    }

    /**
     * A value that cannot be read as an int throws and leaves the previous limit in place.
     */
    private static void parseFpsLimit(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.has("power_current_fps_limit")) {
                fpsLimit = jSONObject.getInt("power_current_fps_limit");
                StringBuilder sb = new StringBuilder();
                sb.append("power_current_fps_limit：");
                sb.append(fpsLimit);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * A value that cannot be read as a double throws and leaves the previous limit in place.
     */
    private static void parseRamLimit(JSONObject jSONObject) {
        try {
            if (jSONObject != null && jSONObject.has("power_current_ram_limit")) {
                ramLimit = jSONObject.getDouble("power_current_ram_limit");
                StringBuilder sb = new StringBuilder();
                sb.append("power_current_ram_limit：");
                sb.append(ramLimit);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Both maps are read only when "version" is "v1" or "v2". Any other or missing version ignores
     * the block. The interstitial step runs first, so a non-object "interstitial" value skips the
     * reward step as well.
     */
    private static void parsePreEcpm(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                String optString = jSONObject.optString("version");
                if (StringUtils.isEqual("v1", optString) || StringUtils.isEqual("v2", optString)) {
                    if (jSONObject.has("interstitial")) {
                        parseInterstitialEcpms(jSONObject.getJSONObject("interstitial"));
                    }
                    if (jSONObject.has("reward")) {
                        parseRewardEcpms(jSONObject.getJSONObject("reward"));
                    }
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Same rules as the reward map: non-numeric values become NaN, empty keys are skipped, and
     * existing entries are only overwritten. An exception stops the loop but keeps the entries
     * already stored.
     */
    private static void parseInterstitialEcpms(JSONObject jSONObject) {
        if (jSONObject != null) {
            try {
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    Double valueOf = Double.valueOf(jSONObject.optDouble(next));
                    if (StringUtils.isNotEmpty(next)) {
                        interstitialEcpms.put(next, valueOf);
                    }
                }
            } catch (Exception unused) {
            }
        }
    }
}
