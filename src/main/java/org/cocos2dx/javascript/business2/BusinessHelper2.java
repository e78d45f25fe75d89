/*
 * Turns stored ad-revenue history, install age, country and attribution values into keyword
 * strings and integer segments for the ad layer at session start, and reports banner session
 * figures as analytics events. Keyword methods append to a caller's list or to
 * AppActivity.keywordsList, while segment methods call FiAdManager.addSegment directly.
 * Session-boundary methods read the previous session's stored figure first, then report it, then
 * reset or clear the store so the new session starts counting afresh. The load helpers start a
 * higher-level interstitial or reward load and arm a five-second check on the main-thread Handler,
 * which falls back to a lower-level load when the ad is not ready or the load fails. Shared state
 * lives in static fields (pending checks, in-memory ecpm counters, last-session show flags) and in
 * key-value storage reached through VSPUtils and SharedPrefsUtils.
 */
package org.cocos2dx.javascript.business2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxSegment;
import com.zaldetec.juggle.ad.admob.type.interstitial.TwoAdmobInterstitialAdManager;
import com.zaldetec.juggle.ad.admob.type.reward.TwoAdmobRewardAdManager;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5732;
import com.zaldetec.juggle.ad.almax.helper.Business5309Helper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessHelper;
import com.zaldetec.juggle.ad.sdkbusiness.banner.BusinessBannerSessionKeyword;
import com.zaldetec.juggle.ad.sdkbusiness.banner.BusinessBannerSessionKeywordByAdmob;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.business.inter.BusinessManagerBy50;
import org.cocos2dx.javascript.model.AbTestFlags;
import com.zaldetec.juggle.ad.almax.helper.SessionCorridorHelper;
import org.cocos2dx.javascript.model.KeyWordsLevelHelper;
import org.json.JSONObject;

/**
 * Every member is static, so the fields below are process-wide state shared by all callers and
 * kept until the process ends.
 */
public class BusinessHelper2 {

    /**
     * Returned by the matching banner ad-unit selector when the average ecpm is zero or negative,
     * including the -1 sentinel the report methods use; each default pairs with its own five-tier
     * family below.
     */
    public static final String DEFAULT_ADMOB_BANNER_ID_203806 = "YOUR_ADMOB_BANNER_UNIT_ID_203806_DEFAULT";
    public static final String DEFAULT_ADMOB_BANNER_ID_203904 = "YOUR_ADMOB_BANNER_UNIT_ID_203904_DEFAULT";

    public static final String TAG = "BusinessHelper2";

    /**
     * Keys for the raw adRevenue of the latest interstitial and reward show. setLastShowEcpm
     * writes them; the last-show keyword methods read them, multiply by 1000 and then encode 0
     * back.
     */
    private static final String KEY_INTERSTITIAL_LAST_SHOW_ECPM = "key_interstitial_last_show_ecpm";
    private static final String KEY_REWARD_LAST_SHOW_ECPM = "key_reward_last_show_ecpm";

    /**
     * Bound to the main Looper, so every delayed load and five-second check posted here runs on
     * the UI thread, in post order.
     */
    public static Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null while a five-second interstitial check is pending. The load methods arm a check
     * only when this is null, and the task itself, the listeners and removeInterDelayTask set it
     * back to null. The plain and ByAdmob interstitial flows share this one field.
     */
    public static RunnableTask sInterLoadDelayTask;
    /**
     * Reward counterpart of sInterLoadDelayTask, shared by both five-second reward flows and
     * cleared by removeRewardDelayTask.
     */
    public static RunnableTask sRewardLoadDelayTask;

    /**
     * isUSCountry, isEuCountry and isJKCCountry upper-case the stored country code before calling
     * contains, so entries must be upper-case two-letter codes.
     */
    public static final List<String> US_GROUP_LIST = UsCountryListFactory.of("US");

    public static final List<String> EU_GROUP_LIST = EuCountryListFactory.of("DE","GB","FR","IT","ES","CH","SE","NL");
    public static final List<String> JKC_GROUP_LIST = JkcCountryListFactory.of("JP","KR","CN");

    /**
     * Built by Arrays.asList, so the list is fixed-size: add or remove at runtime throws, and
     * changes go in this literal.
     */
    public static final List<String> LOW_ECPM_GROUP_LIST = java.util.Arrays.asList("DZ","AR","EG","PK","BR","PH","CO","GE","KZ","MY","BD","MX","ZA","RS","TH","TR","IN","ID");

    /**
     * In-memory accumulators for setSessionEcpmCountFromStart, kept as colon-joined pairs that
     * start at 0:0. They go back to 0:0 only when the process restarts, so they cover shows since
     * process start.
     */
    private static String interstitialEcpmAndCount = "0:0";
    private static String rewardEcpmAndCount = "0:0";

    /**
     * Null until setSegmentKeywordBy6427USEU assigns them from storage.
     * saveCanSetCorridorBy6427USEU unboxes them, so that assignment must happen first.
     */
    private static Boolean hasShowAdLastSessionBy6427USEUInter;
    private static Boolean hasShowAdLastSessionBy6427USEUReward;

    /**
     * Lower-case tokens compared with the lower-cased af_status or media_source in
     * getKeyWordBx6024us; a source not listed here yields no keyword.
     */
    private static final String IRONSOURCE_6024 = "ironsource";
    private static final String MISTPLAY_6024 = "mistplay";
    private static final String MOLOCO_6024 = "moloco";
    private static final String ORGANIC_6024 = "organic";
    private static final String TIKTOKGLOBAL_6024  = "tiktokglobal";
    private static final String SNAPCHAT_6024 = "snapchat";

    /**
     * When the banner power-limit flag is on, waits three seconds on the shared thread pool and
     * then closes the banner if the frame rate or the free memory is at or below the limits held
     * in BusinessHelper. The frame-rate test runs first, and memory is checked only when that test
     * does not close the banner. Example with a frame limit of 30: a reading of 25 closes the
     * banner, while a reading of 0 counts as no reading and falls through to the memory test.
     */
    public static void InvisibleBannerByFpsOrRAM(){
        if (AbTestFlags.isBannerPowerLimitEnabled()){
            if (AptLog.debug) {
                AptLog.d("powerCurrentRamLimit:" + BusinessHelper.powerCurrentRamLimit +
                        " powerCurrentFpsLimit：" + BusinessHelper.powerCurrentFpsLimit);
            }
            ThreadPoolUtils.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        int fps = HSTracker.getFps();
                        if (AptLog.debug) {
                            AptLog.d("HSTracker.getFps():" + fps);
                        }
                        // The reading must be positive; zero or negative skips the frame test
                        // instead of closing the banner.
                        if (fps > 0 && fps <= BusinessHelper.powerCurrentFpsLimit) {
                            AppActivity.closeBanner();
                        } else {
                            // The available memory comes as a string and is parsed to a double. A
                            // value that does not parse throws NumberFormatException, the catch
                            // below swallows it, and the banner stays. Example with a 2.0 limit:
                            // "1.5" closes the banner, "3" does not.
                            if (!TextUtils.isEmpty(HSTracker.getAvailableRam())) {
                                double availableRam = Double.parseDouble(HSTracker.getAvailableRam());
                                if (AptLog.debug) {
                                    AptLog.d("availableRam = " + availableRam + "GB, "
                                            + "powerCurrentRamLimit = " + BusinessHelper.powerCurrentRamLimit + "GB");
                                }
                                if (availableRam > 0 && (availableRam <= BusinessHelper.powerCurrentRamLimit)) {
                                    AppActivity.closeBanner();
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * Picks the banner unit from the last-session average ecpm kept by
     * BusinessBannerSessionKeywordByAdmob; the tier bounds live in the overload.
     */
    public static String getAdmobBannerNeedAdunitId() {
        double value = BusinessBannerSessionKeywordByAdmob.getBannerLastSessionAverageEcpm();
        return getAdmobBannerNeedAdunitId(value);
    }

    /**
     * Maps an ecpm onto five tiered unit IDs using the strict upper bounds 0.2, 0.4, 0.6 and 1;
     * values at or below zero get the default. Every bound is exclusive, so 0.2 lands in tier 2
     * and exactly 1.0 in tier 5. Example: 0.35 fails < 0.2, passes < 0.4 and returns the tier-2
     * ID.
     */
    public static String getAdmobBannerNeedAdunitId(double ecpm) {
        String adUnitId = DEFAULT_ADMOB_BANNER_ID_203806;
        if (ecpm <= 0) {
            adUnitId = DEFAULT_ADMOB_BANNER_ID_203806;
        } else if (ecpm < 0.2) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203806_TIER_1";
        } else if (ecpm < 0.4) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203806_TIER_2";
        } else if (ecpm < 0.6) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203806_TIER_3";
        } else if (ecpm < 1) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203806_TIER_4";
        } else {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203806_TIER_5";
        }
        return adUnitId;
    }

    /**
     * Same bounds as getAdmobBannerNeedAdunitId(double), with its own default and tier IDs. It
     * reads the ecpm itself, so no supplied value can be passed. Keep the two ladders in step when
     * a bound changes.
     */
    public static String getAdmobBannerNeedAdunitIdBy203904() {
        String adUnitId = DEFAULT_ADMOB_BANNER_ID_203904;
        double ecpm = BusinessBannerSessionKeywordByAdmob.getBannerLastSessionAverageEcpm();
        if (ecpm <= 0) {
            adUnitId = DEFAULT_ADMOB_BANNER_ID_203904;
        } else if (ecpm < 0.2) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203904_TIER_1";
        } else if (ecpm < 0.4) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203904_TIER_2";
        } else if (ecpm < 0.6) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203904_TIER_3";
        } else if (ecpm < 1) {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203904_TIER_4";
        } else {
            adUnitId = "YOUR_ADMOB_BANNER_UNIT_ID_203904_TIER_5";
        }
        return adUnitId;
    }

    /**
     * Reads the per-type shown flag that setHasShowAdByType6427USEU writes. The key embeds
     * AppActivity.abtest, so a different abtest name reads a different flag. Any other ad type, or
     * a storage exception, yields false.
     */
    private static boolean getHasShowAdByType6427USEU(WAdConfig.AdType adType) {
        try {
            if (WAdConfig.AdType.interstitialAd == adType) {
                return VSPUtils.getInstance().getMMKV().getBoolean("inter_6427_useu_"+AppActivity.abtest, false);
            } else if (WAdConfig.AdType.rewardAd == adType) {
                return VSPUtils.getInstance().getMMKV().getBoolean("reward_6427_useu_"+AppActivity.abtest, false);
            }
        } catch (Exception e){

        }
        return false;
    }

    /**
     * Resolves one keyword from attribution data, with af_status first. media_source is consulted
     * only when af_status is empty, matches no token, or its handler returned empty. Source
     * matching ignores case through toLowerCase, but the campaign checks inside the handlers are
     * case-sensitive substring tests. Example: af_status tiktokglobal with campaign CPE_x gets
     * empty from its handler (it needs VO, ROAS or VBO), so a media_source of organic then gives
     * 6008:1 because the campaign contains CPE.
     */
    private static String getKeyWordBx6024us(String strMediaSource, String strAfStatus, String strCampaign) {
        String keyWord = "";
        if (!TextUtils.isEmpty(strAfStatus)) {
            if (ORGANIC_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleOrganic(strCampaign);
            } else if (MISTPLAY_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleMistplay(strCampaign);
            } else if (IRONSOURCE_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleIronSource(strCampaign);
            } else if (MOLOCO_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleMoloco(strCampaign);
            } else if (TIKTOKGLOBAL_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleTiktokglobal(strCampaign);
            } else if (SNAPCHAT_6024.equals(strAfStatus.toLowerCase())) {
                keyWord = handleSnapchat(strCampaign);
            }
        }

        // The empty-keyword test is what makes media_source a fallback. Without it, a media_source
        // match would overwrite an af_status result.
        if (!TextUtils.isEmpty(strMediaSource) && TextUtils.isEmpty(keyWord)) {
            if (ORGANIC_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleOrganic(strCampaign);
            } else if (MISTPLAY_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleMistplay(strCampaign);
            } else if (IRONSOURCE_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleIronSource(strCampaign);
            } else if (MOLOCO_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleMoloco(strCampaign);
            } else if (TIKTOKGLOBAL_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleTiktokglobal(strCampaign);
            } else if (SNAPCHAT_6024.equals(strMediaSource.toLowerCase())) {
                keyWord = handleSnapchat(strCampaign);
            }
        }
        return keyWord;
    }

    /**
     * Exact, case-sensitive lookup from a media_source value to a numbered 5527 keyword. Any value
     * not listed, including a differently cased spelling, returns the empty string, and the caller
     * then adds nothing. The suffixes run 1 to 27 in list order with no repeats.
     */
    private static String getNeedKeywordByMediaSource(String source) {
        String strNeedKeyword = "";
        if ("organic".equals(source)) {
            strNeedKeyword = "5527:1";
        } else if ("googleadwords_int".equals(source)) {
            strNeedKeyword = "5527:2";
        } else if ("digitalturbine_int".equals(source)) {
            strNeedKeyword = "5527:3";
        } else if ("aura_int".equals(source)) {
            strNeedKeyword = "5527:4";
        } else if ("applovin_int".equals(source)) {
            strNeedKeyword = "5527:5";
        } else if ("tiktokglobal_int".equals(source)) {
            strNeedKeyword = "5527:6";
        } else if ("oppo_int".equals(source)) {
            strNeedKeyword = "5527:7";
        } else if ("unityads_int".equals(source)) {
            strNeedKeyword = "5527:8";
        } else if ("xiaomipai_int".equals(source)) {
            strNeedKeyword = "5527:9";
        } else if ("vivootapreload_int".equals(source)) {
            strNeedKeyword = "5527:10";
        } else if ("liftoff_int".equals(source)) {
            strNeedKeyword = "5527:11";
        } else if ("oppopaipreinstall_int".equals(source)) {
            strNeedKeyword = "5527:12";
        } else if ("vivopreload_int".equals(source)) {
            strNeedKeyword = "5527:13";
        } else if ("xiaomipreload_int".equals(source)) {
            strNeedKeyword = "5527:14";
        } else if ("mintegral_int".equals(source)) {
            strNeedKeyword = "5527:15";
        } else if ("xiaomiglobal_int".equals(source)) {
            strNeedKeyword = "5527:16";
        } else if ("Facebook Ads".equals(source)) {
            strNeedKeyword = "5527:17";
        } else if ("shalltrypai_int".equals(source)) {
            strNeedKeyword = "5527:18";
        } else if ("mistplay_int".equals(source)) {
            strNeedKeyword = "5527:19";
        } else if ("moloco_int".equals(source)) {
            strNeedKeyword = "5527:20";
        } else if ("thespotlight_int".equals(source)) {
            strNeedKeyword = "5527:21";
        } else if ("kashkick_int".equals(source)) {
            strNeedKeyword = "5527:22";
        } else if ("snapchat_int".equals(source)) {
            strNeedKeyword = "5527:23";
        } else if ("bigoads_int".equals(source)) {
            strNeedKeyword = "5527:24";
        } else if ("taurus_int".equals(source)) {
            strNeedKeyword = "5527:25";
        } else if ("tapjoy_int".equals(source)) {
            strNeedKeyword = "5527:26";
        } else if ("engagerewards_int".equals(source)) {
            strNeedKeyword = "5527:27";
        }

        return strNeedKeyword;
    }

    /**
     * Returns 6008:1 only when the campaign contains the upper-case substring CPE. An empty
     * campaign or a lower-case cpe gives empty, which lets the caller fall back to media_source.
     */
    private static String handleIronSource(String strCampaign) {
        String keyWord = "";
        if (!TextUtils.isEmpty(strCampaign) && strCampaign.contains("CPE")) {
            keyWord = "6008:1";
        }
        return keyWord;
    }

    /**
     * Any of VO, ROAS or VBO in the campaign gives 6008:1. Example: US_ROAS_7 gives 6008:1, while
     * CPE_1 gives empty and allows the fallback.
     */
    private static String handleMistplay(String strCampaign) {
        String keyWord = "";
        if (!TextUtils.isEmpty(strCampaign) && (strCampaign.contains("VO") || strCampaign.contains("ROAS") || strCampaign.contains("VBO"))) {
            keyWord = "6008:1";
        }
        return keyWord;
    }

    /**
     * CPE in the campaign gives 6008:1; anything else gives empty, matching handleIronSource.
     */
    private static String handleMoloco(String strCampaign) {
        String keyWord = "";
        if (!TextUtils.isEmpty(strCampaign) && strCampaign.contains("CPE")) {
            keyWord = "6008:1";
        }
        return keyWord;
    }

    /**
     * The only handler that never returns empty: CPE or CPP in the campaign gives 6008:1, and
     * anything else, including an empty campaign, gives 6008:2. An organic af_status therefore
     * always stops the media_source fallback.
     */
    private static String handleOrganic(String strCampaign) {
        String keyword = "";

        if (!TextUtils.isEmpty(strCampaign)) {
            if (strCampaign.contains("CPE") || strCampaign.contains("CPP")) {
                keyword = "6008:1";
            } else {
                keyword = "6008:2";
            }
        } else {
            keyword = "6008:2";
        }
        return keyword;
    }

    /**
     * Ignores the campaign and returns 6008:2, so a matching af_status here also always ends the
     * lookup.
     */
    private static String handleSnapchat(String strCampaign) {
        return "6008:2";
    }

    /**
     * Same VO, ROAS or VBO test as handleMistplay, but the result is 6008:2 instead of 6008:1;
     * otherwise empty.
     */
    private static String handleTiktokglobal(String strCampaign) {
        String keyWord = "";
        if (!TextUtils.isEmpty(strCampaign) && (strCampaign.contains("VO") || strCampaign.contains("ROAS") || strCampaign.contains("VBO"))) {
            keyWord = "6008:2";
        }
        return keyWord;
    }

    /**
     * True only when the stored country code, upper-cased, is JP, KR, AU, CA or GB. The empty
     * default fails the isNotEmpty test and gives false.
     */
    public static boolean isBx5622T1Country() {
        boolean isBx5622T1Country = false;
        String strMCC = VSPUtils.getInstance().getString("hs_country_code_value", "");
        if (StringUtils.isNotEmpty(strMCC)) {
            if (StringUtils.equals(strMCC.toUpperCase(), "JP")
                    || StringUtils.equals(strMCC.toUpperCase(), "KR")
                    || StringUtils.equals(strMCC.toUpperCase(), "AU")
                    || StringUtils.equals(strMCC.toUpperCase(), "CA")
                    || StringUtils.equals(strMCC.toUpperCase(), "GB")){
                isBx5622T1Country = true;
            }
        }
        return isBx5622T1Country;
    }

    public static boolean isEuCountry() {
        // The default "n" is in no region list, so a missing country code reads as outside the
        // region. The two checks below follow the same pattern.
        String strMCC = VSPUtils.getInstance().getString("hs_country_code_value", "n");
        return EU_GROUP_LIST.contains(strMCC.toUpperCase());
    }

    public static boolean isJKCCountry() {
        String strMCC = VSPUtils.getInstance().getString("hs_country_code_value", "n");
        return JKC_GROUP_LIST.contains(strMCC.toUpperCase());
    }

    public static boolean isLowEcpmCountryList() {
        String strMCC = VSPUtils.getInstance().getString("hs_country_code_value", "n");
        return LOW_ECPM_GROUP_LIST.contains(strMCC.toUpperCase());
    }

    /**
     * True when at least one full day has passed since the end of the local day of the last
     * recorded banner session open; a missing timestamp (0) gives false. The stored time is moved
     * to 23:59:59.000 of its own day, and the gap to now is divided by 86,400,000 ms using integer
     * division. Example: a session at 10:00 on day D gives an end of D 23:59:59. At D+1 20:00 the
     * gap is 20 hours, which is 0 days, so false. At D+2 00:00 the gap is just over a day, so
     * true.
     */
    private static boolean isNoLogin() {
        long lastSessionTimeStamp = VSPUtils.getInstance().getMMKV().getLong("banner_last_session_open_time_banner_extra_bx6222us", 0);
        if (AptLog.debug) {
            AptLog.d("isNoLogin#lastSessionTimeStamp: " + lastSessionTimeStamp);
        }
        boolean isNoLogin = false;
        if (lastSessionTimeStamp != 0) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastSessionTimeStamp);
                calendar.add(Calendar.DAY_OF_YEAR, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 000);
                long lastSessionDayEndTimestamp = calendar.getTimeInMillis();
                // Negative when now is before the computed day end, for example later the same
                // day. The division below then gives zero or less, and the result stays false.
                long interval = System.currentTimeMillis() - lastSessionDayEndTimestamp;
                if (AptLog.debug) {
                    AptLog.d("isNoLogin#lastSessionDayEndTimestamp: " + lastSessionDayEndTimestamp);
                    AptLog.d("isNoLogin#interval: " + interval);
                    AptLog.d("isNoLogin#interval: " + interval / (1000 * 60 * 60 * 24));
                }
                if (interval / (1000 * 60 * 60 * 24) >= 1) {//大于等于一天
                    isNoLogin = true;
                }
            } catch (Exception e) {

            }

        }
        return isNoLogin;
    }

    /**
     * Splits hours since install into the buckets 0–72, 73–168, 169–336 and above 336. Returns
     * false only when the stored previous hour is in the same bucket as the current hour. When the
     * buckets differ, it stores the current hour and returns true, so the next call in that bucket
     * returns false. A negative stored hour counts as no bucket. Example: current 100 with stored
     * 50 stores 100 and returns true; a later call with current 120 and stored 100 returns false.
     */
    private static boolean isNotSetSegmentBy6326Hour(int currentHourSinceInstall, long preHour) {
        boolean isNotSetSegmentBy6326Hour = true;
        if (currentHourSinceInstall <= 72) {
            if (preHour < 0 || preHour > 72) {
                SharedPrefsUtils.setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall);
            } else {
                isNotSetSegmentBy6326Hour = false;
            }
        } else if (currentHourSinceInstall <= 168) {
            if (preHour <= 72 || preHour > 168) {
                SharedPrefsUtils.setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall);
            } else {
                isNotSetSegmentBy6326Hour = false;
            }
        } else if (currentHourSinceInstall <= 336) {
            if (preHour <= 168 || preHour > 336) {
                SharedPrefsUtils.setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall);
            } else {
                isNotSetSegmentBy6326Hour = false;
            }
        } else if (currentHourSinceInstall <= Integer.MAX_VALUE) {
            if (preHour <= 336 || preHour > Integer.MAX_VALUE) {
                SharedPrefsUtils.setBusinessPreOpenAppInstallHourBy6326(currentHourSinceInstall);
            } else {
                isNotSetSegmentBy6326Hour = false;
            }
        } else {
            isNotSetSegmentBy6326Hour = false;
        }

        if (AptLog.debug) {
            AptLog.d("currentHourSinceInstall：" + currentHourSinceInstall + ",preHour:" + preHour + ",isNotSetSegment:" + isNotSetSegmentBy6326Hour);
        }

        return isNotSetSegmentBy6326Hour;
    }

    public static boolean isUSCountry() {
        String strMCC = VSPUtils.getInstance().getString("hs_country_code_value", "n");
        return US_GROUP_LIST.contains(strMCC.toUpperCase());
    }

    /**
     * Posts loadInterOne to the main thread after delay milliseconds. No reference to the posted
     * lambda is kept, so removeInterDelayTask cannot cancel it.
     */
    public static void loadOneInterDelay(AppActivity activity, long delay) {
        sMainHandler.postDelayed(() -> org.cocos2dx.javascript.business.BusinessHelper.loadInterOne(activity), delay);
    }

    /**
     * Starts a reward load through FiAdManager.reward.load. A failure reaches the script side
     * through AppActivity.evalString with rewardCallback and rewardFail; a success only logs. The
     * two methods below differ only in which load call they make.
     */
    public static void loadRewardPa(AppActivity activity) {
        FiAdManager.reward.load(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.e("loadRewardPa fail, errorMsg:" + errorMsg);
                }
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadRewardPa  load success, adsource:" + wAdConfig.networkName);
                }
            }
        });
    }

    /**
     * Reward load through loadThree, with the same failure callback to the script.
     */
    public static void loadRewardThree(AppActivity activity) {
        FiAdManager.reward.loadThree(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.e("loadRewardThree fail, errorMsg:" + errorMsg);
                }
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadRewardThree  load success, adsource:" + wAdConfig.networkName);
                }
            }
        });
    }

    /**
     * Both five-second reward flows use this as their fallback, so a failure here is where the
     * script receives rewardFail after a higher-level load has given up.
     */
    public static void loadRewardTwo(AppActivity activity) {
        FiAdManager.reward.loadtwo(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.e("loadRewardTwo fail, errorMsg:" + errorMsg);
                }
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadRewardTwo  load success, adsource:" + wAdConfig.networkName);
                }
            }
        });
    }

    /**
     * Starts the higher-level interstitial load and arms a five-second check on the main Handler.
     * Three outcomes end the flow. A success cancels the check. A failure whose message
     * isLoadingErrorMsg does not accept cancels the check and falls back to loadInterOne at once.
     * If neither arrives in time, the check asks TwoOrnInterstitialAdMaxManager whether it is
     * ready and falls back when it is not. A failure that isLoadingErrorMsg accepts leaves the
     * check running.
     */
    public static void loadThreeInterAfter5sCheckLoadOne(AppActivity activity) {
        FiAdManager.interstitial.loadtwo(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeInterAfter5sCheckLoadOne  loadtwo onInterstitialLoadFail adUnitId:" + adUnitId + ",message:" + errorMsg);
                }
                // Cancelling before the fallback keeps the pending check from starting a second
                // loadInterOne later.
                if (!BusinessHelper.isLoadingErrorMsg(errorMsg)) {
                    //加载失败，取消5秒检查，正常走加载逻辑
                    removeInterDelayTask();
                    org.cocos2dx.javascript.business.BusinessHelper.loadInterOne(activity);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(WAdConfig adConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeInterAfter5sCheckLoadOne loadtwo onInterstitialLoadSuccess adUnitId: " + adConfig.adUnitId);
                }
                removeInterDelayTask();
            }
        });
        try {
            // One check at a time: if an earlier call's check is still pending, this call starts
            // the load but arms nothing new, and the earlier check decides the fallback.
            if (sInterLoadDelayTask == null) {
                sInterLoadDelayTask = new RunnableTask(() -> {
                    try {
                        if (AptLog.debug) {
                            AptLog.d("loadThreeInterAfter5sCheckLoadOne delay check");
                        }
                        // Cleared before the readiness test so a later call can arm a fresh check,
                        // even if the fallback below throws.
                        sInterLoadDelayTask = null;
                        if (!TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                            //直接算失败处理,加载1广告
                            org.cocos2dx.javascript.business.BusinessHelper.loadInterOne(activity);
                        } else {
                            if (AptLog.debug) {
                                AptLog.d("loadThreeInterAfter5sCheckLoadOne delay check is ready");
                            }
                        }
                    } catch (Exception e) {

                    }
                });
                sMainHandler.postDelayed(sInterLoadDelayTask, 5000);
            }
        } catch (Exception e) {

        }
    }

    //加载三级广告
    public static void loadThreeInterAfter5sCheckLoadOneByAdmob(AppActivity activity) {
        // Same flow as loadThreeInterAfter5sCheckLoadOne, except the check tests
        // TwoAdmobInterstitialAdManager for readiness. Both flows share sInterLoadDelayTask, so a
        // pending check from either one stops the other from arming.
        FiAdManager.interstitial.loadtwo(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeInterAfter5sCheckLoadOneByAdmob  loadtwo onInterstitialLoadFail adUnitId:" + adUnitId + ",message:" + errorMsg);
                }
                if (!BusinessHelper.isLoadingErrorMsg(errorMsg)) {
                    //加载失败，取消5秒检查，正常走加载逻辑
                    removeInterDelayTask();
                    org.cocos2dx.javascript.business.BusinessHelper.loadInterOne(activity);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(WAdConfig adConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeInterAfter5sCheckLoadOneByAdmob loadtwo onInterstitialLoadSuccess adUnitId: " + adConfig.adUnitId);
                }
                removeInterDelayTask();
            }
        });
        try {
            if (sInterLoadDelayTask == null) {
                sInterLoadDelayTask = new RunnableTask(() -> {
                    try {
                        if (AptLog.debug) {
                            AptLog.d("loadThreeInterAfter5sCheckLoadOneByAdmob delay check");
                        }
                        sInterLoadDelayTask = null;
                        if (!TwoAdmobInterstitialAdManager.getInstance().isReady()) {
                            //直接算失败处理,加载1广告
                            org.cocos2dx.javascript.business.BusinessHelper.loadInterOne(activity);
                        } else {
                            if (AptLog.debug) {
                                AptLog.d("loadThreeInterAfter5sCheckLoadOneByAdmob delay check is ready");
                            }
                        }
                    } catch (Exception e) {

                    }
                });
                sMainHandler.postDelayed(sInterLoadDelayTask, 5000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reward counterpart of the interstitial check flow. It loads through
     * FiAdManager.reward.loadThree and falls back to loadRewardTwo after a failure that
     * isLoadingErrorMsg does not accept, or after five seconds when TwoPaRewardAdMaxManager is not
     * ready. It shares sRewardLoadDelayTask with the ByAdmob reward flow.
     */
    public static void loadThreeRewardAfter5sCheckLoadOne(AppActivity activity) {
        FiAdManager.reward.loadThree(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeRewardAfter5sCheckLoadOne  loadThree onRewardLoadFile adUnitId:" + adUnitId + ",message:" + errorMsg);
                }
                if (!BusinessHelper.isLoadingErrorMsg(errorMsg)) {
                    //加载失败，取消5秒检查，正常走加载逻辑
                    removeRewardDelayTask();
                    loadRewardTwo(activity);
                }
            }

            @Override
            public void onRewardLoadSuccess(WAdConfig adConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeRewardAfter5sCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:" + adConfig.adUnitId);
                }
                removeRewardDelayTask();
            }
        });

        try {
            if (sRewardLoadDelayTask == null) {
                sRewardLoadDelayTask = new RunnableTask(() -> {
                    try {
                        if (AptLog.debug) {
                            AptLog.d("loadThreeRewardAfter5sCheckLoadOne delay check");
                        }
                        // Cleared before the readiness test so the next call may arm again.
                        sRewardLoadDelayTask = null;
                        if (!TwoPaRewardAdMaxManager.getInstance().isReady()) {
                            //直接算失败处理,加载2广告
                            loadRewardTwo(activity);
                        } else {
                            if (AptLog.debug) {
                                AptLog.d("loadThreeRewardAfter5sCheckLoadOne delay check is ready");
                            }
                        }
                    } catch (Exception e) {

                    }
                });
                sMainHandler.postDelayed(sRewardLoadDelayTask, 5000);
            }
        } catch (Exception e) {

        }
    }

    //加载三级激励
    public static void loadThreeRewardAfter5sCheckLoadOneByAdmob(AppActivity activity) {
        // Same reward flow as loadThreeRewardAfter5sCheckLoadOne, but the five-second check tests
        // TwoAdmobRewardAdManager; the fallback is loadRewardTwo in both.
        FiAdManager.reward.loadThree(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadFail(String adUnitId, String errorMsg) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeRewardAfter5sCheckLoadOneByAdmob  loadThree onRewardLoadFile adUnitId:" + adUnitId + ",message:" + errorMsg);
                }
                if (!BusinessHelper.isLoadingErrorMsg(errorMsg)) {
                    //加载失败，取消5秒检查，正常走加载逻辑
                    removeRewardDelayTask();
                    loadRewardTwo(activity);
                }
            }

            @Override
            public void onRewardLoadSuccess(WAdConfig adConfig) {
                if (AptLog.debug) {
                    AptLog.d("loadThreeRewardAfter5sCheckLoadOneByAdmob  loadThree onRewardLoadSuccess adUnitId:" + adConfig.adUnitId);
                }
                removeRewardDelayTask();
            }
        });

        try {
            if (sRewardLoadDelayTask == null) {
                sRewardLoadDelayTask = new RunnableTask(() -> {
                    try {
                        if (AptLog.debug) {
                            AptLog.d("loadThreeRewardAfter5sCheckLoadOneByAdmob delay check");
                        }
                        sRewardLoadDelayTask = null;
                        if (!TwoAdmobRewardAdManager.getInstance().isReady()) {
                            //直接算失败处理,加载2广告
                            loadRewardTwo(activity);
                        } else {
                            if (AptLog.debug) {
                                AptLog.d("loadThreeRewardAfter5sCheckLoadOneByAdmob delay check is ready");
                            }
                        }
                    } catch (Exception e) {

                    }
                });
                sMainHandler.postDelayed(sRewardLoadDelayTask, 5000);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Delayed loadRewardTwo on the main thread. Like loadOneInterDelay it keeps no handle, so
     * removeRewardDelayTask does not stop it.
     */
    public static void loadTwoRewardDelay(AppActivity activity, long delay) {
        sMainHandler.postDelayed(() -> loadRewardTwo(activity), delay);
    }

    /**
     * Removes the pending check from the main Handler by its RunnableTask instance and nulls the
     * field. With nothing pending it only nulls the field.
     */
    public static void removeInterDelayTask() {
        try {
            if (sInterLoadDelayTask != null) {
                sMainHandler.removeCallbacks(sInterLoadDelayTask);
            }
            sInterLoadDelayTask = null;
        } catch (Exception e) {

        }
    }

    public static void removeRewardDelayTask() {
        try {
            if (sRewardLoadDelayTask != null) {
                sMainHandler.removeCallbacks(sRewardLoadDelayTask);
            }
            sRewardLoadDelayTask = null;
        } catch (Exception e) {

        }
    }

    /**
     * Sends the s_banner_session event with the average ecpm and the keyword string. A
     * non-positive ecpm goes out as -1 and a null or empty keyword as an empty string, so the
     * event always carries both properties. Example: ecpm 0 with null keywords sends -1 and "".
     */
    public static void reportBannerLastSessionAvgEcpm(double ecpm, String keywords) {
        double eventValue = ecpm > 0 ? ecpm : -1;
        String keyword = StringUtils.isEmpty(keywords) ? "" : keywords;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_lastecpmavg", eventValue);
        jsonBuilder.put("s_banner_keyword", keyword);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("reportBannerLastSessionAvgEcpm name= s_banner_session，value = " + jsonBuilder.builder().toString());
        }
    }

    /**
     * Adds s_banner_is_nologin only when the no-login report flag is on, so with the flag off the
     * property is absent rather than false. setBannerAvgSessionKeyword6222 passes the isNoLogin
     * result here.
     */
    public static void reportBannerLastSessionAvgEcpm(double ecpm, String keywords, boolean isUser) {
        double eventValue = ecpm > 0 ? ecpm : -1;
        String keyword = StringUtils.isEmpty(keywords) ? "" : keywords;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_lastecpmavg", eventValue);
        jsonBuilder.put("s_banner_keyword", keyword);
        if(AbTestFlags.isReportNoLoginEnabled()) {
            jsonBuilder.put("s_banner_is_nologin", isUser);
        }
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("reportBannerLastSessionAvgEcpm name= s_banner_session，value = " + jsonBuilder.builder().toString());
        }
    }

    /**
     * Reports the all-banner average from BusinessBannerSessionKeyword under its own event and
     * property name; non-positive values become -1, and no keyword is sent.
     */
    public static void reportBannerLastSessionAvgEcpmAll() {
        double ecpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpmAll();
        double eventValue = ecpm > 0 ? ecpm : -1;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_lastecpmavg_all", eventValue);
        GlDataManager.thinking.eventTracking("s_banner_session_all", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("reportBannerLastSessionAvgEcpmAll:" + jsonBuilder.builder().toString());
        }
    }

    /**
     * Uses the same s_banner_session event name as the keyword reports but carries adUnitId
     * instead of s_banner_keyword, so the two shapes differ only by their properties.
     */
    public static void reportBannerLastSessionAvgEcpmByAdmob(double ecpm, String adunitId) {
        double eventValue = ecpm > 0 ? ecpm : -1;
        String unitId = TextUtils.isEmpty(adunitId)?"":adunitId;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_lastecpmavg", eventValue);
        jsonBuilder.put("adUnitId", unitId);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("admobbanner3806 reportBannerLastSessionAvgEcpm name= s_banner_session，value = " + jsonBuilder.builder().toString());
        }
    }

    /**
     * Same shape as the average report, but the value goes under s_banner_lastecpm; used by the
     * last-session last-ecpm keyword methods.
     */
    private static void reportBannerLastSessionLastEcpm(double ecpm, String keywords) {
        double eventValue = ecpm > 0 ? ecpm : -1;
        String keyword = StringUtils.isEmpty(keywords) ? "" : keywords;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_lastecpm", eventValue);
        jsonBuilder.put("s_banner_keyword", keyword);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("reportBannerLastSessionLastEcpm name= s_banner_session，value = " + jsonBuilder.builder().toString());
        }
    }

    /**
     * Maximum-ecpm form of the banner report, sent under s_banner_maxecpm with the same -1 and
     * empty-string defaults.
     */
    public static void reportBannerLastSessionMaxEcpm(double ecpm, String keywords) {
        double eventValue = ecpm > 0 ? ecpm : -1;
        String keyword = StringUtils.isEmpty(keywords) ? "" : keywords;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_maxecpm", eventValue);
        jsonBuilder.put("s_banner_keyword", keyword);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
        if (AptLog.debug) {
            AptLog.e("reportBannerLastSessionMaxEcpm name= s_banner_session，value = " + jsonBuilder.builder().toString());
        }
    }

    /**
     * 安装超过24小时且上次会话有插屏/激励展示时，才允许设置对应的 corridor
     */
    public static void saveCanSetCorridorBy6427USEU() {
        // Each flag is true only after more than 24 hours since install and only if the last
        // session showed that ad type; exactly 24 hours still gives false. Both values come from
        // the static Boolean fields, so setSegmentKeywordBy6427USEU must have set them first.
        VSPUtils.getInstance().putBoolean("inter_6427_useu_can_set_corridor", AppActivity.getCurrentHourSinceInstall() > 24 && hasShowAdLastSessionBy6427USEUInter);
        VSPUtils.getInstance().putBoolean("reward_6427_useu_can_set_corridor", AppActivity.getCurrentHourSinceInstall() > 24 && hasShowAdLastSessionBy6427USEUReward);
    }

    /**
     * Stores adRevenue times 1000 under the per-type 6427 key; other ad types are ignored, and
     * wAdConfig must be non-null. Example: adRevenue 0.004 stores 4.0. setSegmentKeywordBy6427USEU
     * writes 0 back for a type the last session did not show.
     */
    public static void saveEcpmByTypeBy6427USEU(WAdConfig wAdConfig) {
        if (WAdConfig.AdType.interstitialAd == wAdConfig.adType) {
            setLastSessionInterEcpmBy6427USEU(wAdConfig.adRevenue*1000);
        } else if (WAdConfig.AdType.rewardAd == wAdConfig.adType) {
            setLastSessionRewardEcpmBy6427USEU(wAdConfig.adRevenue*1000);
        }
    }
    /**
     * Session-start banner step: reads the last-session average, maps a positive value to a
     * keyword added to AppActivity.keywordsList, reports it, and only then calls the clear. Keep
     * the read before clearCurrentDayAndSessionEcpmCount. Any exception skips the remaining steps,
     * including the clear.
     */
    public static void setBannerAvgSessionKeyword5622() {
        try {
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            String keywords = "";
            if (lastSessionAvgEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
            }
            if (AptLog.debug) {
                AptLog.d("setBannerAvgSessionKeyword5622 mBannerLastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
            }

            //banner数据上报
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);

            BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
        } catch (Exception e) {

        }
    }

    /**
     * Differs from the 5622 form by recording in VSPUtils whether the positive average mapped to a
     * keyword. When the average is zero or negative, the validity flag is not written at all and
     * keeps its earlier value.
     */
    public static void setBannerAvgSessionKeyword6123() {
        try {
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            String keywords = "";
            if (lastSessionAvgEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                if (StringUtils.isNotEmpty(keywords)) {
                    AppActivity.keywordsList.add(keywords);
                    VSPUtils.setIsValidBannerAverageEcpm(true);
                } else {
                    VSPUtils.setIsValidBannerAverageEcpm(false);
                }
            }
            if (AptLog.debug) {
                AptLog.d("setBannerAvgSessionKeyword6123 : lastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
            }

            //banner数据上报
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
            BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
        } catch (Exception e) {

        }
    }

    /**
     * isNoLogin is evaluated before the open time is overwritten at the end, because it compares
     * now with the previous session's stored time. When it is true, the keywords are skipped, but
     * the average is still reported together with that flag.
     */
    public static void setBannerAvgSessionKeyword6222() {
        try {
            boolean isUSUser = isNoLogin();
            if (AptLog.debug) {
                AptLog.d("setBannerAvgSessionKeyword6222#isNoLogin: " + isUSUser);
            }
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            String keywords = "";
            if (!isUSUser && lastSessionAvgEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
            }
            if (AptLog.debug) {
                AptLog.d("setBannerAvgSessionKeyword6222 mBannerLastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
            }

            //banner数据上报
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords, isUSUser);
            BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
            // Records this session's open time under the key isNoLogin reads, so the next session
            // measures its gap from now. An exception earlier in the method skips this write.
            VSPUtils.getInstance().getMMKV().putLong("banner_last_session_open_time_banner_extra_bx6222us", System.currentTimeMillis());
        } catch (Exception e) {

        }
    }

    /**
     * Same keyword and report steps as the 5622 form, but it never calls
     * clearCurrentDayAndSessionEcpmCount, so the stored counts are left for another path to clear.
     */
    public static void setBannerAvgSessionKeywordUsNoClear() {
        try {
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            String keywords = "";
            if (lastSessionAvgEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
            }
            if (AptLog.debug) {
                AptLog.d("setBannerAvgSessionKeywordUsNoClear mBannerLastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
            }
            //banner数据上报
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
        } catch (Exception e) {

        }
    }

    /**
     * Acts only when the session JSON carries is_first. A first session (1) reports -1 with an
     * empty keyword and still clears the counts; any other value uses the stored average as the
     * 5622 form does. A non-integer is_first makes getInt throw, and the catch then skips both the
     * report and the clear.
     */
    public static void setBannerLastSessionAvgEcpmKeywordsWithFirst(JSONObject object) {
        try {
            if (object != null) {
                if (object.has("is_first")) {
                    int isFirst = object.getInt("is_first");
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:" + isFirst);
                    }
                    double lastSessionAvgEcpm = -1;
                    String keywords = "";
                    if (isFirst != 1) {
                        lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();

                        if (lastSessionAvgEcpm > 0) {
                            keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                        }

                        if (StringUtils.isNotEmpty(keywords)) {
                            AppActivity.keywordsList.add(keywords);
                        }
                    }
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
                    }

                    //banner数据上报
                    reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
                    BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies average-based keywords only when the install-hour bucket matches the last stored
     * hour; a bucket change reports -1 with no keyword. When both keyword families map, they
     * become one segment through keywordsParseCommonKeySegment instead of keywordsList entries;
     * otherwise whichever one exists goes into keywordsList. A negative hour since install skips
     * everything, including the clear.
     */
    public static void setBannerLastSessionAvgEcpmKeywordsWithFirstBy6326TimeSlot() {
        try {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();

            if (currentHourSinceInstall >= 0) {
                // Besides answering, this call stores the current hour when the bucket changed, so
                // the sequence of sessions decides the result.
                boolean isNotSetSegmentBy6326Hour = isNotSetSegmentBy6326Hour(currentHourSinceInstall, SharedPrefsUtils.getBusinessPreOpenAppInstallHourBy6326());
                double lastSessionAvgEcpm = -1;
                String keywords = "";
                if (isNotSetSegmentBy6326Hour) {
                    if (AptLog.debug)
                        AptLog.d("SegmentBy6326Hour is not set");
                } else {
                    if (AptLog.debug)
                        AptLog.d("SegmentBy6326Hour ok,");

                    lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
                    String bannerKeywords = "";
                    String newBannerKeywords = "";
                    if (lastSessionAvgEcpm > 0) {
                        bannerKeywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                        newBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                    }

                    if (StringUtils.isNotEmpty(bannerKeywords) && StringUtils.isNotEmpty(newBannerKeywords)) {
                        MaxSegment segment = KatAdALMaxAdapter.keywordsParseCommonKeySegment(bannerKeywords, newBannerKeywords);
                        if (segment != null) {
                            FiAdManager.addSegment(segment.getKey(), segment.getValues());
                        }
                        // The report gets both families joined by a comma, even though on this
                        // path neither one is added to keywordsList.
                        keywords = bannerKeywords + "," + newBannerKeywords;
                    } else if (StringUtils.isNotEmpty(bannerKeywords)) {
                        AppActivity.keywordsList.add(bannerKeywords);
                        keywords = bannerKeywords;
                    } else if (StringUtils.isNotEmpty(newBannerKeywords)) {
                        AppActivity.keywordsList.add(newBannerKeywords);
                        keywords = newBannerKeywords;
                    }
                }

                if (AptLog.debug) {
                    AptLog.d("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
                }

                //banner数据上报
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
                BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 首次会话清空当日会话ecpm统计，非首次会话按上次会话ecpm均值设置关键字
     * */
    public static void setBannerLastSessionAvgEcpmKeywordsWithFirstClear(JSONObject object) {
        // Clearing happens only on a first session. Later sessions read and report the average but
        // do not call the clear here.
        try {
            if (object != null) {
                if (object.has("is_first")) {
                    int isFirst = object.getInt("is_first");
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:" + isFirst);
                    }
                    double lastSessionAvgEcpm = -1;
                    String keywords = "";
                    if (isFirst == 1) {
                        BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
                        if (AptLog.debug) {
                            AptLog.d("isFirst==1 ");
                        }
                    } else {
                        lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();

                        if (lastSessionAvgEcpm > 0) {
                            keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                        }

                        if (StringUtils.isNotEmpty(keywords)) {
                            AppActivity.keywordsList.add(keywords);
                        }
                    }
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
                    }

                    reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the previous session's last banner ecpm instead of the average, then writes -1 back.
     * The -1 fails the > 0 test, so a session with no newly saved value gets no keyword.
     */
    public static void setBannerLastSessionLastEcpmKeywords() {
        try {
            double lastSessionLastBannerEcpm = BusinessBannerSessionKeyword.getLastSessionLastBannerEcpm();
            String keywords = "";
            if (lastSessionLastBannerEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionLastBannerEcpm);
            }
            if (AptLog.debug) {
                AptLog.d("setBannerLastSessionLastEcpmKeywords lastSessionLastBannerEcpm: " + lastSessionLastBannerEcpm + "，keywords: " + keywords);
            }

            if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
            }

            reportBannerLastSessionLastEcpm(lastSessionLastBannerEcpm, keywords);
            // The reset runs after the report, so the reported value is the one read above.
            BusinessBannerSessionKeyword.saveLastSessionLastBannerEcpm(-1);
        } catch (Exception e) {

        }
    }

    /**
     * On a first session nothing is read and -1 is reported, yet the stored last ecpm is still
     * reset to -1, so any leftover value is dropped.
     */
    public static void setBannerLastSessionLastEcpmKeywordsWithFirst(JSONObject object) {
        try {
            if (object != null) {
                if (object.has("is_first")) {
                    int isFirst = object.getInt("is_first");
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionLastEcpmKeywordsWithFirst isFirst:" + isFirst);
                    }
                    double lastSessionLastBannerEcpm = -1;
                    String keywords = "";
                    if (isFirst == 1) {
                    } else {
                        lastSessionLastBannerEcpm = BusinessBannerSessionKeyword.getLastSessionLastBannerEcpm();
                        if (lastSessionLastBannerEcpm > 0) {
                            keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionLastBannerEcpm);
                        }
                        if (StringUtils.isNotEmpty(keywords)) {
                            AppActivity.keywordsList.add(keywords);
                        }
                    }
                    if (AptLog.debug) {
                        AptLog.d("setBannerLastSessionLastEcpmKeywordsWithFirst lastSessionLastBannerEcpm: " + lastSessionLastBannerEcpm + "，keywords: " + keywords);
                    }

                    reportBannerLastSessionLastEcpm(lastSessionLastBannerEcpm, keywords);
                    BusinessBannerSessionKeyword.saveLastSessionLastBannerEcpm(-1);
                }
            }
        } catch (Exception e) {

        }
    }

    /***
     * 保存进入前台的次数
     * **/
    public static void setForegroundActivityCount(int iForegroundCount) {
        // Passes the count on only when Business5309Helper.isOptShowFailPlan accepts the current
        // abtest; otherwise the count is dropped.
        try {
            if (Business5309Helper.isOptShowFailPlan(AppActivity.abtest)) {
                Business5309Helper.setForegroundActivityCount(iForegroundCount);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes only for the bx6427us and bx6427eu groups; for any other abtest it does nothing, and
     * getHasShowAdByType6427USEU keeps returning the stored value or false.
     */
    public static void setHasShowAdByType6427USEU(WAdConfig.AdType adType, boolean hasShowAd) {
        try {
            if (StringUtils.equals(AppActivity.abtest, "bx6427us") || StringUtils.equals(AppActivity.abtest, "bx6427eu")) {
                if (WAdConfig.AdType.interstitialAd == adType) {
                    VSPUtils.getInstance().getMMKV().putBoolean("inter_6427_useu_"+AppActivity.abtest, hasShowAd);
                } else if (WAdConfig.AdType.rewardAd == adType) {
                    VSPUtils.getInstance().getMMKV().putBoolean("reward_6427_useu_"+AppActivity.abtest, hasShowAd);
                }
            }
        } catch (Exception e){

        }
    }

    /**
     * Records is_first in VSPUtils, adds the previous-session interstitial keywords on non-first
     * sessions, and in both cases resets the stored interstitial day-and-session pair to the
     * default. A null object throws inside the try, and the list stays unchanged.
     */
    public static void setInsertKeyWordByPreSession(ArrayList<String> keywordsList, JSONObject object) {
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.d("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

                if (isFirst != 1) {
                    BusinessManagerBy50.setKeyWordByPreSessionEcpmByIs(keywordsList);
                }
                SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByIs(BusinessManagerBy50.DEFAULT_ECPM_AND_COUNT);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The stored value is raw adRevenue, so it is multiplied by 1000 before the lookup; example:
     * 0.0025 is looked up as 2.5. A zero or missing value adds nothing. It does not reset the
     * stored value; setKeywordByPreStartInterval does that after calling it.
     */
    private static void setInterstitialKeywordByLastShowEcpm(ArrayList<String> keywordsList) {
        double lastShowEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
        if (AptLog.debug) {
            AptLog.d("lastShowEcpm:" + lastShowEcpm);
        }
        if (lastShowEcpm > 0) {
            String interKeyWordsByEcpm = KeyWordsLevelHelper.getInterKeyWordsByEcpm(lastShowEcpm * 1000);
            if (AptLog.debug) {
                AptLog.d("interKeyWordsByEcpm:" + interKeyWordsByEcpm);
            }
            keywordsList.add(interKeyWordsByEcpm);
        }
    }

    /***
     * 6008方案
     * */
    public static void setKeyWordAppsFlyerMediaSourceBy6008(ArrayList<String> keywordsList) {
        // Adds 1214:101 once when media_source or af_status equals organic, ignoring case.
        // af_status is tested only when media_source did not match, so the keyword can never be
        // added twice.
        if (keywordsList == null) {
            return;
        }
        String strMediaSource = VSPUtils.getInstance().getString("media_source", "");
        String strAfStatus = VSPUtils.getInstance().getString("af_status", "");
        if (AptLog.debug) {
            AptLog.d("6008方案mediaSource:" + strMediaSource + ",afStatus:" + strAfStatus);
        }
        String keywordRe = "";
        if (!TextUtils.isEmpty(strMediaSource)) {
            if ("organic".equals(strMediaSource.toLowerCase())) {
                keywordRe = "1214:101";
            }
        }

        if (TextUtils.isEmpty(keywordRe) && !TextUtils.isEmpty(strAfStatus)) {
            if ("organic".equals(strAfStatus.toLowerCase())) {
                keywordRe = "1214:101";
            }
        }

        if (!TextUtils.isEmpty(keywordRe)) {
            keywordsList.add(keywordRe);
        }
    }

    /**
     * Adds the fixed 5506:1 keyword; a null list throws inside the try and is ignored.
     */
    public static void setKeyWordByBannerSession(ArrayList<String> keywordsList) {
        try {
            String keyword = "5506:1";
            keywordsList.add(keyword);
        } catch (Exception e) {

        }
    }

    /**
     * Compares the stored code, ignoring case, with its own inline country sets rather than the
     * region list constants. The default n2 and any unlisted code fall to 5206:4. Example: a
     * stored gb gives 5206:3.
     */
    public static void setKeyWordByCountryForBX5206(ArrayList<String> integerList) {
        String strCountryCode = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        String keyword = "";

        if ("US".equalsIgnoreCase(strCountryCode)) {//美国
            keyword = "5206:1";
        } else if ("JP".equalsIgnoreCase(strCountryCode)
                || "KR".equalsIgnoreCase(strCountryCode)
                || "CN".equalsIgnoreCase(strCountryCode)) {//亚洲国家
            keyword = "5206:2";
        } else if ("DE".equalsIgnoreCase(strCountryCode)
                || "GB".equalsIgnoreCase(strCountryCode)
                || "FR".equalsIgnoreCase(strCountryCode)
                || "IT".equalsIgnoreCase(strCountryCode)
                || "ES".equalsIgnoreCase(strCountryCode)
                || "CH".equalsIgnoreCase(strCountryCode)
                || "SE".equalsIgnoreCase(strCountryCode)
                || "NL".equalsIgnoreCase(strCountryCode)) {//欧洲国家
            keyword = "5206:3";
        } else {//其他国家
            keyword = "5206:4";
        }

        integerList.add(keyword);
    }

    /**
     * 根据 af_status、media_source 和 campaign 计算 6008 关键字，af_status 优先
     */
    public static void setKeyWordByMediaSourceAndAfStatus6024(ArrayList<String> integerList) {
        // A null list returns before any storage read. Missing values default to empty strings,
        // which getKeyWordBx6024us treats as absent.
        if (integerList == null) {
            return;
        }
        try {
            String strMediaSource = VSPUtils.getInstance().getString("media_source", "");
            String strAfStatus = VSPUtils.getInstance().getString("af_status", "");
            String strCampaign = VSPUtils.getInstance().getString("campaign", "");

            String keyword = getKeyWordBx6024us(strMediaSource, strAfStatus, strCampaign);
            if (!TextUtils.isEmpty(keyword)) {
                integerList.add(keyword);
            }

            if (AptLog.debug) {
                AptLog.d("设置的keyword:" + keyword + "方案6024us获取到的mediaSource:" + strMediaSource +
                        ",afStatus:" + strAfStatus + ",campaign:" + strCampaign);
            }

        } catch (Exception e) {

        }
    }

    public static void setKeyWordByMediaSourceAndAfStatus6024ByTest(ArrayList<String> integerList) {
        if (integerList == null) {
            return;
        }
        try {
            // Random inputs for getKeyWordBx6024us. The bounds 7 and 10 passed to nextInt equal
            // the array lengths, so every element can be drawn, including the empty string.
            String[] MEDIA_SOURCE_6024 = { "", "ORGANIC", "MISTPLAY", "IRONSOURCE", "MOLOCO", "TIKTOKGLOBAL", "SNAPCHAT" };
            String[] AF_STATUS_6024 = { "", "ORGANIC", "MISTPLAY", "IRONSOURCE", "MOLOCO", "TIKTOKGLOBAL", "SNAPCHAT" };
            String[] CAMPAIN_6024 = { "", "CPE", "CPP", "VO", "ROAS", "VBO", "CPE","CP","VO","ROAS" };

            Random random = new Random();
            String strMediaSource = MEDIA_SOURCE_6024[random.nextInt(7)];
            String strAfStatus = AF_STATUS_6024[random.nextInt(7)];
            String strCampaign = CAMPAIN_6024[random.nextInt(10)];

            //仅用于测试打印，不加入关键字列表
            String keyword = getKeyWordBx6024us(strMediaSource, strAfStatus, strCampaign);

            if (AptLog.debug) {
                AptLog.d("设置的keyword:" + keyword + "方案6024us获取到的mediaSource:" + strMediaSource +
                        ",afStatus:" + strAfStatus + ",campaign:" + strCampaign);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Static synchronized, so it and setKeyWordByPerSessionNotClear lock the class and cannot
     * interleave. A first session clears the current-day session ecpm instead of adding keywords;
     * other sessions add the interstitial keyword before the reward one.
     */
    public static synchronized void setKeyWordByPerSessionJustIsFirstClear(ArrayList<String> integerList, JSONObject object) {
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.d("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

                if (isFirst != 1) {
                    BusinessManagerBy50.setKeyWordByPreSessionEcpmByIs(integerList);//is上一次会话
                    BusinessManagerBy50.setKeyWordByPreSessionEcpmByRv(integerList);//rv上一次会话
                } else {
                    BusinessManagerBy50.clearCurrentDaySessionEcpm();//is&rv当日上一会话
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Forces the first-session flag to 0 and always adds both previous-session keywords, with no
     * is_first check and no clear.
     */
    public static synchronized void setKeyWordByPerSessionNotClear(ArrayList<String> integerList) {
        try {
            VSPUtils.getInstance().setFirstSessionByBx5022(0);
            BusinessManagerBy50.setKeyWordByPreSessionEcpmByIs(integerList);//is上一次会话
            BusinessManagerBy50.setKeyWordByPreSessionEcpmByRv(integerList);//rv上一次会话
        } catch (Exception e) {

        }
    }

    /**
     * Reads hours since install from VSPUtils, not AppActivity, and always adds one keyword:
     * 6007:1 up to and including 48 hours, 6007:2 after that.
     */
    public static void setKeyWordByPreSessionBy6005other(ArrayList<String> integerList, JSONObject object) {
        try {
            int hour = VSPUtils.getInstance().getCurrentHourSinceInstall();
            if (hour <= 48) {
                integerList.add("6007:1");
            } else {
                integerList.add("6007:2");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds 815:1 only within the first 24 hours, inclusive; after that nothing is added.
     */
    public static void setKeyWordByPreSessionByNewUserAnd24Hour(ArrayList<String> integerList, JSONObject object) {
        try {
            if (AppActivity.getCurrentHourSinceInstall() <= 24 && integerList != null) {
                integerList.add("815:1");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps hours since install to one keyword using the inclusive bounds 24, 48, 96 and 336;
     * beyond 336 nothing is added. Example: hour 60 fails <= 48, passes <= 96 and adds 1031:3.
     */
    public static void setKeyWordByPreSessionByNewUserAnd24HourByBx5526(ArrayList<String> integerList) {
        try {
            if (integerList == null) {
                return;
            }
            int iHour = AppActivity.getCurrentHourSinceInstall();
            String keyWord = "";
            if (iHour <= 24) {
                keyWord = "815:1";
            } else if (iHour <= 48) {
                keyWord = "1031:2";
            } else if (iHour <= 96) {
                keyWord = "1031:3";
            } else if (iHour <= 336) {
                keyWord = "1031:4";
            }
            if (!TextUtils.isEmpty(keyWord)) {
                integerList.add(keyWord);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds 6007:1 only up to 48 hours since install, using the AppActivity hour; after that
     * nothing is added.
     */
    public static void setKeyWordByPreSessionByNewUserAnd48HourBy6005(ArrayList<String> integerList, JSONObject object) {
        try {
            if (AppActivity.getCurrentHourSinceInstall() <= 48 && integerList != null) {
                integerList.add("6007:1");
            }
        } catch (Exception e) {

        }
    }

    //6024方案
    public static void setKeyWordByPreSessionByNewUserAnd48HourBy6024(ArrayList<String> integerList) {
        // Same rule as setKeyWordByPreSessionByNewUserAnd48HourBy6005.
        try {
            if (AppActivity.getCurrentHourSinceInstall() <= 48 && integerList != null) {
                integerList.add("6007:1");
            }
        } catch (Exception e) {

        }
    }

    //6024-jkc方案
    public static void setKeyWordByPreSessionByNewUserAnd48HourBy6024jkc(ArrayList<String> integerList) {
        // Same two-way split as setKeyWordByPreSessionBy6005other, on the VSPUtils hour. Unlike
        // the AppActivity-based 48-hour forms, it adds 6007:2 after 48 hours.
        try {
            int hour = VSPUtils.getInstance().getCurrentHourSinceInstall();
            if (hour <= 48) {
                integerList.add("6007:1");
            } else {
                integerList.add("6007:2");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requires a non-null list; nothing here catches the NullPointerException.
     */
    public static void setKeyWordForBX5207(ArrayList<String> integerList) {
        integerList.add("5207:1");
    }

    public static void setKeyWordForBX5508(ArrayList<String> integerList) {
        try {
            String strKeyword = "5508:1";
            integerList.add(strKeyword);
        } catch (Exception e) {

        }
    }

    public static void setKeyWordForBX5526(ArrayList<String> integerList) {
        if (integerList == null) {
            return;
        }
        integerList.add("5526:1");
    }

    /**
     * media_source decides whenever it is non-empty, even when it maps to nothing. Only an empty
     * media_source lets af_status count, and then only the exact value Organic, which adds the
     * organic entry 5527:1. Example: empty media_source with a lower-case organic af_status adds
     * nothing.
     */
    public static void setKeyWordForBX5527(ArrayList<String> integerList) {
        if (integerList == null) {
            return;
        }
        String strMediaSource = VSPUtils.getInstance().getString("media_source", "");
        String strAfStatus = VSPUtils.getInstance().getString("af_status", "");

        String keyWord = "";
        if (!TextUtils.isEmpty(strMediaSource)) {
            keyWord = getNeedKeywordByMediaSource(strMediaSource);

            if (!TextUtils.isEmpty(keyWord)) {
                integerList.add(keyWord);
            }

        } else {
            if (!TextUtils.isEmpty(strAfStatus)) {
                if ("Organic".equals(strAfStatus)) {
                    keyWord = getNeedKeywordByMediaSource("organic");

                    if (!TextUtils.isEmpty(keyWord)) {
                        integerList.add(keyWord);
                    }
                }
            }
        }
    }

    public static void setKeyWordForBX5724(ArrayList<String> integerList) {
        if (integerList == null) {
            return;
        }
        integerList.add("5724:1");
    }

    public static void setKeyWordForBX5725(ArrayList<String> integerList){
        if (integerList == null){
            return;
        }
        integerList.add("5725:1");
    }

    //上一次会话的最后一次展示的ecpm 设置is和rv keyword
    public static void setKeywordByLastShowEcpm(ArrayList<String> keywordsList, JSONObject object) {
        // Non-first sessions multiply each stored last-show adRevenue by 1000, save that ecpm in
        // VSPUtils even when it is zero, and add the matching interstitial and reward keywords
        // when it is positive. Both stored values are then reset to 0 whatever is_first says, so a
        // first session drops anything left over.
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.d("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

                if (isFirst != 1) {
                    double interLastShowEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
                    if (AptLog.debug) {
                        AptLog.d("interLastShowEcpm:" + interLastShowEcpm);
                    }
                    // Saved before the > 0 test, so a zero still overwrites the ecpm saved by an
                    // earlier session.
                    VSPUtils.getInstance().setInterLastEcpm(interLastShowEcpm * 1000);
                    if (interLastShowEcpm > 0) {
                        String interKeyWordsByEcpm = KeyWordsLevelHelper.getInterKeyWordsByEcpm(interLastShowEcpm * 1000);
                        if (AptLog.debug) {
                            AptLog.d("interKeyWordsByEcpm:" + interKeyWordsByEcpm);
                        }
                        keywordsList.add(interKeyWordsByEcpm);
                    }

                    double rewardLastShowEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_REWARD_LAST_SHOW_ECPM, 0);
                    if (AptLog.debug) {
                        AptLog.d("rewardLastShowEcpm:" + rewardLastShowEcpm);
                    }
                    VSPUtils.getInstance().setRvLastEcpm(rewardLastShowEcpm * 1000);
                    if (rewardLastShowEcpm > 0) {
                        String rewardWordsByEcpm = KeyWordsLevelHelper.getRewardKeyWordsByEcpm(rewardLastShowEcpm * 1000);
                        if (AptLog.debug) {
                            AptLog.d("rewardWordsByEcpm:" + rewardWordsByEcpm);
                        }
                        keywordsList.add(rewardWordsByEcpm);
                    }
                }
                VSPUtils.getInstance().getMMKV().encode(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
                VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Interstitial-only form of setKeywordByLastShowEcpm; the reward value is neither read nor
     * reset.
     */
    public static void setKeywordByLastShowEcpmBy6101ByInterstitial(ArrayList<String> keywordsList, JSONObject object) {
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.d("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

                if (isFirst != 1) {
                    double interLastShowEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
                    if (AptLog.debug) {
                        AptLog.d("interLastShowEcpm:" + interLastShowEcpm);
                    }
                    VSPUtils.getInstance().setInterLastEcpm(interLastShowEcpm * 1000);
                    if (interLastShowEcpm > 0) {
                        String interKeyWordsByEcpm = KeyWordsLevelHelper.getInterKeyWordsByEcpm(interLastShowEcpm * 1000);
                        if (AptLog.debug) {
                            AptLog.d("interKeyWordsByEcpm:" + interKeyWordsByEcpm);
                        }
                        keywordsList.add(interKeyWordsByEcpm);
                    }
                }
                VSPUtils.getInstance().getMMKV().encode(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Picks the keyword source by how long ago the app last stopped, measured on the
     * elapsedRealtime clock. A gap under 30 minutes (1,800,000 ms) uses the last-show ecpm values;
     * otherwise the previous-session averages from BusinessManagerBy50 are used. Example: a stop
     * stored at 5,000,000 with now at 5,900,000 is a 900,000 ms gap, so the last-show keywords are
     * used.
     */
    public static void setKeywordByPreStartInterval(ArrayList<String> keywordsList, JSONObject object) {
       try {
           if (object.has("is_first")) {
               int isFirst = object.getInt("is_first");
               if (AptLog.debug) {
                   AptLog.d("isFirst:" + isFirst);
               }
               VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

               if (isFirst != 1) {
                   long lastActivityStopRealtime = VSPUtils.getInstance().getLong("last_activity_stop_realtime", 0);
                   if (AptLog.debug) {
                       AptLog.d("lastActivityStopRealtime:" + lastActivityStopRealtime);
                   }
                   if (lastActivityStopRealtime > 0) {
                       // elapsedRealtime restarts at boot, so after a reboot it is usually below
                       // the stored stop time. The first comparison then fails and the average
                       // path is taken.
                       if (SystemClock.elapsedRealtime() > lastActivityStopRealtime && (SystemClock.elapsedRealtime() - lastActivityStopRealtime) < 30 * 60 * 1000) {
                           setInterstitialKeywordByLastShowEcpm(keywordsList);
                           setRewardKeywordByLastShowEcpm(keywordsList);
                       } else {
                           BusinessManagerBy50.setKeyWordByPreSessionEcpmByIs(keywordsList);
                           BusinessManagerBy50.setKeyWordByPreSessionEcpmByRv(keywordsList);
                       }
                   } else {
                       BusinessManagerBy50.setKeyWordByPreSessionEcpmByIs(keywordsList);
                       BusinessManagerBy50.setKeyWordByPreSessionEcpmByRv(keywordsList);
                   }
               }
               // These resets run for first and non-first sessions alike, after the reads above,
               // so both stores start empty in the new session.
               BusinessManagerBy50.clearCurrentDaySessionEcpm();
               VSPUtils.getInstance().getMMKV().encode(KEY_INTERSTITIAL_LAST_SHOW_ECPM, 0);
               VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM, 0);
           }
       } catch (Exception e) {

       }
    }

    private static void setLastSessionInterEcpmBy6427USEU(double ecpm) {
        VSPUtils.getInstance().getMMKV().encode("inter_6427_useu_last_ecpm", ecpm);
    }
    private static void setLastSessionRewardEcpmBy6427USEU(double ecpm) {
        VSPUtils.getInstance().getMMKV().encode("reward_6427_useu_last_ecpm", ecpm);
    }

    /**
     * The flag checks run in a fixed order, and only the first enabled one writes. The first two
     * branches store raw adRevenue under the last-show keys, the first only for the max mediation
     * platform. The 6504 and abtest branches store adRevenue times 1000 under a key built from
     * adwaynum or the abtest name. Example: adRevenue 0.003 is stored as 0.003 by the first branch
     * and as 3.0 by the abtest branch.
     */
    public static void setLastShowEcpm(WAdConfig wAdConfig, String strMediationPlatfrom) {
        if (AbTestFlags.isMaxLastShowEcpmTest()) {
            if(wAdConfig!=null && "max".equals(strMediationPlatfrom)) {
                if( WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType) ) {
                    VSPUtils.getInstance().getMMKV().encode(KEY_INTERSTITIAL_LAST_SHOW_ECPM, wAdConfig.adRevenue);
                } else if(WAdConfig.AdType.rewardAd.equals(wAdConfig.adType)) {
                    VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM, wAdConfig.adRevenue);
                }
            }
        }else if (AbTestFlags.isInterLastShowEcpmTest()){
            if(WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType)) {
                VSPUtils.getInstance().getMMKV().encode(KEY_INTERSTITIAL_LAST_SHOW_ECPM, wAdConfig.adRevenue);
            }
        } else if (SessionCorridorHelper.isBusiness6504ExtraSupport()) {
            if(WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType)) {
                VSPUtils.setInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"", wAdConfig.adRevenue * 1000);
            } else if(WAdConfig.AdType.rewardAd.equals(wAdConfig.adType)) {
                VSPUtils.setRewardLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"", wAdConfig.adRevenue * 1000);
            }
        } else if (AbTestFlags.isAbtestEcpmTest()) {
            if(WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType)) {
                VSPUtils.setInterLastShowEcpmSince(AppActivity.abtest, wAdConfig.adRevenue * 1000);
            } else if(WAdConfig.AdType.rewardAd.equals(wAdConfig.adType)) {
                VSPUtils.setRewardLastShowEcpmSince(AppActivity.abtest, wAdConfig.adRevenue * 1000);
            }
        }
    }

    /**
     * On a first session, zeroes both abtest-keyed last-show ecpm values written by the abtest
     * branch of setLastShowEcpm; other sessions leave them.
     */
    public static void setLastShowEcpmBy6502(JSONObject object) {
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (isFirst == 1) {
                    VSPUtils.setInterLastShowEcpmSince(AppActivity.abtest, 0);
                    VSPUtils.setRewardLastShowEcpmSince(AppActivity.abtest, 0);
                }
            }
        } catch (Exception e) {

        }
    }

    /**按上次会话banner ecpm均值设置segment，两次启动间隔不少于30分钟时ecpm按两倍计算*/
    public static void setNewAddBannerAvgSegmentByTimeInterval() {
        // The doubled value only drives the keyword choice; every report below sends the undoubled
        // average. Example: an average of 0.3 after a 40-minute gap is looked up at 0.6 and
        // reported as 0.3. With no stored stop time the gap test fails, and the average is used as
        // is.
        try {
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            if (AptLog.debug) {
                AptLog.d("设置segment根据两次启动的时间间隔 mBannerLastSessionAvgEcpm:" + lastSessionAvgEcpm);
            }
            String keywords = "";
            String newAddBannerKeywords = "";
            if (lastSessionAvgEcpm > 0) {
                long lastActivityStopRealtime = VSPUtils.getInstance().getLong("last_activity_stop_realtime", 0);
                if (AptLog.debug) {
                    AptLog.d("lastActivityStopRealtime:" + lastActivityStopRealtime);
                }
                if (lastActivityStopRealtime > 0 && ((SystemClock.elapsedRealtime() - lastActivityStopRealtime) >= 30 * 60 * 1000)) {
                    double ecpm = lastSessionAvgEcpm * 2;
                    keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(ecpm);
                    newAddBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(ecpm);
                } else {
                    keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                    newAddBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                }
            }

            // When both families map, they go into one segment and not into keywordsList; when
            // only one maps, it goes into keywordsList. Every branch reports, so the event is sent
            // even when there is no keyword.
            if (StringUtils.isNotEmpty(keywords) && StringUtils.isNotEmpty(newAddBannerKeywords)) {
                MaxSegment segment = KatAdALMaxAdapter.keywordsParseCommonKeySegment(keywords, newAddBannerKeywords);
                if (segment != null) {
                    FiAdManager.addSegment(segment.getKey(), segment.getValues());
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords + "," + newAddBannerKeywords);
            } else if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
            } else if (StringUtils.isNotEmpty(newAddBannerKeywords)) {
                AppActivity.keywordsList.add(newAddBannerKeywords);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, newAddBannerKeywords);
            } else {
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
            }

            if (AptLog.debug) {
                AptLog.d("setNewAddBannerAvgSegmentByTimeInterval mBannerLastSessionAvgEcpm: " + lastSessionAvgEcpm
                        + "，keywords: " + keywords + "，mNewAddBannerLastSessionKeyword：" + newAddBannerKeywords);
            }
            BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
        } catch (Exception e) {

        }
    }

    /**
     * Same segment-or-list branching as setNewAddBannerAvgSegmentByTimeInterval, without the
     * time-gap doubling, followed by the clear.
     */
    public static void setNewAddBannerAvgSessionKeywordUS() {
        try {
            double lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();
            String keywords = "";
            String newAddBannerKeywords = "";
            if (lastSessionAvgEcpm > 0) {
                keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                newAddBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(lastSessionAvgEcpm);
            }

            if (StringUtils.isNotEmpty(keywords) && StringUtils.isNotEmpty(newAddBannerKeywords)) {
                MaxSegment segment = KatAdALMaxAdapter.keywordsParseCommonKeySegment(keywords, newAddBannerKeywords);
                if (segment != null) {
                    FiAdManager.addSegment(segment.getKey(), segment.getValues());
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords + "," + newAddBannerKeywords);
            } else if (StringUtils.isNotEmpty(keywords)) {
                AppActivity.keywordsList.add(keywords);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
            } else if (StringUtils.isNotEmpty(newAddBannerKeywords)) {
                AppActivity.keywordsList.add(newAddBannerKeywords);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, newAddBannerKeywords);
            } else {
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
            }

            if (AptLog.debug) {
                AptLog.d("setNewAddBannerAvgSessionKeywordUS mBannerLastSessionAvgEcpm: " + lastSessionAvgEcpm
                        + "，keywords: " + keywords + "，mNewAddBannerLastSessionKeyword：" + newAddBannerKeywords);
            }
            BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
        } catch (Exception e) {

        }
    }
    //设置segment:
    //默认ecpm是-1 取上次会话ecpm均值
    public static void setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst(JSONObject object) {
        // A first session reports -1 with an empty keyword and still clears the counts. Other
        // sessions follow the segment-or-list branching and report the keyword string that was
        // applied, joined by a comma when a segment was built.
        try {
            if (object != null) {
                if (object.has("is_first")) {
                    int isFirst = object.getInt("is_first");
                    if (AptLog.debug) {
                        AptLog.d("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:" + isFirst);
                    }
                    double lastSessionAvgEcpm = -1;
                    String keywords = "";
                    String newAddBannerKeywords = "";
                    if (isFirst != 1) {
                        lastSessionAvgEcpm = BusinessBannerSessionKeyword.getBannerLastSessionAverageEcpm();

                        if (lastSessionAvgEcpm > 0) {
                            keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                            newAddBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(lastSessionAvgEcpm);
                        }

                        if (StringUtils.isNotEmpty(keywords) && StringUtils.isNotEmpty(newAddBannerKeywords)) {
                            MaxSegment segment = KatAdALMaxAdapter.keywordsParseCommonKeySegment(keywords, newAddBannerKeywords);
                            if (segment != null) {
                                FiAdManager.addSegment(segment.getKey(), segment.getValues());
                            }
                            keywords = keywords + "," + newAddBannerKeywords;
                        } else if (StringUtils.isNotEmpty(keywords)) {
                            AppActivity.keywordsList.add(keywords);
                        } else if (StringUtils.isNotEmpty(newAddBannerKeywords)) {
                            AppActivity.keywordsList.add(newAddBannerKeywords);
                            keywords = newAddBannerKeywords;
                        }

                    }
                    if (AptLog.debug) {
                        AptLog.d("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: " + lastSessionAvgEcpm + "，keywords: " + keywords);
                    }

                    reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, keywords);
                    BusinessBannerSessionKeyword.clearCurrentDayAndSessionEcpmCount();
                }
            }
        } catch (Exception e) {

        }
    }
    /**
     * Uses the previous session's maximum banner ecpm instead of the average, reports it under
     * s_banner_maxecpm, then writes -1 back so the next session's maximum starts over. A null
     * object skips everything, including the reset; the object's contents are not read.
     */
    public static void setNewAddBannerLastSessionMaxEcpmKeywordsBy6304(JSONObject object) {
        if(object!=null) {
            try {
                double lastSessionMaxEcpm = BusinessBannerSessionKeyword.getLastSessionBannerMaxEcpm();
                String keywords = "";
                String newAddBannerKeywords = "";
                if (lastSessionMaxEcpm > 0) {
                    keywords = KeyWordsLevelHelper.getBannerKeyWordsByEcpm(lastSessionMaxEcpm);
                    newAddBannerKeywords = KeyWordsLevelHelper.getNewAddBannerKeyWordsByEcpm(lastSessionMaxEcpm);
                }

                if (StringUtils.isNotEmpty(keywords) && StringUtils.isNotEmpty(newAddBannerKeywords)) {
                    MaxSegment segment = KatAdALMaxAdapter.keywordsParseCommonKeySegment(keywords, newAddBannerKeywords);
                    if (segment != null) {
                        FiAdManager.addSegment(segment.getKey(), segment.getValues());
                    }
                    keywords = keywords + "," + newAddBannerKeywords;
                } else if (StringUtils.isNotEmpty(keywords)) {
                    AppActivity.keywordsList.add(keywords);
                } else if (StringUtils.isNotEmpty(newAddBannerKeywords)) {
                    AppActivity.keywordsList.add(newAddBannerKeywords);
                    keywords = newAddBannerKeywords;
                }

                if (AptLog.debug) {
                    AptLog.d("setNewAddBannerLastSessionMaxEcpmKeywordsBy6304 lastSessionMaxEcpm: " + lastSessionMaxEcpm + "，keywords: " + newAddBannerKeywords);
                }

                reportBannerLastSessionMaxEcpm(lastSessionMaxEcpm, keywords);
                BusinessBannerSessionKeyword.saveLastSessionBannerMaxEcpm(-1);

            } catch (Exception e) {

            }
        }

    }

    /**
     * Reward counterpart of setInsertKeyWordByPreSession: non-first sessions add the
     * previous-session reward keyword, and the reward day-and-session pair is reset to the default
     * either way.
     */
    public static void setRewardKeyWordByPreSession(ArrayList<String> keywordsList, JSONObject object) {
        try {
            if (object.has("is_first")) {
                int isFirst = object.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.d("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);

                if (isFirst != 1) {
                    BusinessManagerBy50.setKeyWordByPreSessionEcpmByRv(keywordsList);
                }
                SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByRv(BusinessManagerBy50.DEFAULT_ECPM_AND_COUNT);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reward form of setInterstitialKeywordByLastShowEcpm: the raw value is multiplied by 1000
     * before getRewardKeyWordsByEcpm, and zero adds nothing.
     */
    private static void setRewardKeywordByLastShowEcpm(ArrayList<String> keywordsList) {
        double lastShowEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_REWARD_LAST_SHOW_ECPM, 0);
        if (AptLog.debug) {
            AptLog.d("lastShowEcpm:" + lastShowEcpm);
        }
        if (lastShowEcpm > 0) {
            String rewardWordsByEcpm = KeyWordsLevelHelper.getRewardKeyWordsByEcpm(lastShowEcpm * 1000);
            if (AptLog.debug) {
                AptLog.d("rewardWordsByEcpm:" + rewardWordsByEcpm);
            }
            keywordsList.add(rewardWordsByEcpm);
        }
    }

    /**
     * The test flags are checked in order, and only the first enabled one adds its segment and
     * sets the extra map type; with none enabled, nothing changes. The map types run 1, 2, 5, 10
     * across the first four flags and again across the last four.
     */
    public static void setSegmentAndCutEcpmMapBy5732() {
        if (AbTestFlags.isSegment5732Test()) {
            FiAdManager.addSegment(5732, Bx5732SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(1);
        } else if (AbTestFlags.isSegment5733Test()) {
            FiAdManager.addSegment(5733, SegmentValuesByInterval.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(2);
        } else if (AbTestFlags.isSegment5734Test()) {
            FiAdManager.addSegment(5734, Bx5734SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(5);
        } else if (AbTestFlags.isSegment5735Test()) {
            FiAdManager.addSegment(5735, Bx5735SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(10);
        } else if (AbTestFlags.isSegment5736Test()) {
            FiAdManager.addSegment(5736, Bx5736SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(1);
        } else if (AbTestFlags.isSegment5737Test()) {
            FiAdManager.addSegment(5737, Bx5737SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(2);
        } else if (AbTestFlags.isSegment5738Test()) {
            FiAdManager.addSegment(5738, Bx5738SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(5);
        } else if (AbTestFlags.isSegment5739Test()) {
            FiAdManager.addSegment(5739, Bx5739SegmentValuesFactory.of(1));
            ExtraBusinessHelperBy5732.setIsExtraMapType(10);
        }
    }

    /**
     * Every call adds exactly one 9321 segment. The region checks run in the order US, EU, JKC,
     * low-ecpm, so a code found in several lists takes the earliest. Anything else, including a
     * missing code, falls to the other group.
     */
    public static void setSegmentKeywordBy6206() {
        if (isUSCountry()) {
            FiAdManager.addSegment(9321, UsSegmentValuesFactory.of(11));
        } else if (isEuCountry()) {
            FiAdManager.addSegment(9321, EuSegmentValuesFactory.of(12));
        } else if(isJKCCountry()) {
            FiAdManager.addSegment(9321, JkcSegmentValuesFactory.of(13));
        } else if(isLowEcpmCountryList()) {
            FiAdManager.addSegment(9321, LowEcpmSegmentValuesFactory.of(14));
        } else {
            FiAdManager.addSegment(9321, OtherSegmentValuesFactory.of(15));
        }
    }

    /**
     * 6223方案
     * */
    public static void setSegmentKeywordBy6223() {
        // Adds a 9412 segment for each ad type whose stored unit-1 load result is false, then
        // clears the stored results so the next session records its own. In one call both branches
        // may add under the same key 9412.
        try {
            if(!SharedPrefsUtils.getLastIsSessionLoadUnit1ResultBy6223()){
                FiAdManager.addSegment(9412,LoadUnitOneInterSegmentValuesFactory.of(1));
            }

            if(!SharedPrefsUtils.getLastRvSessionLoadUnit1ResultBy6223()){
                FiAdManager.addSegment(9412,LoadUnitOneRewardSegmentValuesFactory.of(2));
            }
            SharedPrefsUtils.clearLastSessionLoadUnit1ResultBy6223();
        }catch (Exception e){

        }
    }

    /**
     * Reads only the reward result, then calls the same clear method as setSegmentKeywordBy6223.
     */
    public static void setSegmentKeywordBy6223ByReward() {
        try {
            if(!SharedPrefsUtils.getLastRvSessionLoadUnit1ResultBy6223()){
                FiAdManager.addSegment(9412,LoadUnitOneRewardOnlySegmentValuesFactory.of(2));
            }
            SharedPrefsUtils.clearLastSessionLoadUnit1ResultBy6223();
        }catch (Exception e){

        }
    }

    /**
     * 安装24小时内设置固定segment，之后按上次会话是否展示过插屏/激励设置6427 segment
     * 插屏：21有展示，31无展示；激励：22有展示，32无展示
     */
    public static void setSegmentKeywordBy6427USEU() {
        // The steps run in a fixed order: read the last session's shown flags into the static
        // fields, add the segment, save the corridor permissions from those fields, reset the
        // stored flags for the new session, and zero the stored ecpm for any type not shown.
        // Moving the reset before the read would lose the last session's answer. Example after 30
        // hours with an interstitial shown and no reward: segment 6427 gets 21 and 32, and only
        // the reward ecpm is zeroed.
        try {
            hasShowAdLastSessionBy6427USEUInter = getHasShowAdByType6427USEU(WAdConfig.AdType.interstitialAd);
            hasShowAdLastSessionBy6427USEUReward = getHasShowAdByType6427USEU(WAdConfig.AdType.rewardAd);

            if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                FiAdManager.addSegment(6427, FirstDaySegmentValuesFactory.of(1));
            } else {
                List<Integer> integerList = new ArrayList<>();
                if (hasShowAdLastSessionBy6427USEUInter) {
                    integerList.add(21);
                } else {
                    integerList.add(31);
                }

                if (hasShowAdLastSessionBy6427USEUReward) {
                    integerList.add(22);
                } else {
                    integerList.add(32);
                }
                FiAdManager.addSegment(6427, integerList);
            }

            // Must run after the two fields above are assigned; it unboxes them.
            saveCanSetCorridorBy6427USEU();

            //重置展示标志位
            setHasShowAdByType6427USEU(WAdConfig.AdType.interstitialAd, false);
            setHasShowAdByType6427USEU(WAdConfig.AdType.rewardAd, false);

            //上次会话未展示时清除插屏 激励ecpm
            if (!hasShowAdLastSessionBy6427USEUInter) {
                setLastSessionInterEcpmBy6427USEU(0);
            }
            if (!hasShowAdLastSessionBy6427USEUReward) {
                setLastSessionRewardEcpmBy6427USEU(0);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 按是否展示过插屏/激励设置6428 segment
     */
    public static void setSegmentKeywordBy6428() {
        // Builds one value per ad type from the abtest-keyed showed flags, interstitial first, and
        // adds them under segment 6428. setShowedSince writes those flags.
        try {
            List<Integer> integerList = new ArrayList<>();
            if (!VSPUtils.isInterShowedSince(AppActivity.abtest)) {
                integerList.add(11);//0,false
            } else {
                integerList.add(21);//1,true
            }
            if (!VSPUtils.isRewardShowedSince(AppActivity.abtest)) {
                integerList.add(12);//0,false
            } else {
                integerList.add(22);//1,true
            }

            FiAdManager.addSegment(6428, integerList);
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same segment key 6428 as setSegmentKeywordBy6428, but decides by whether the
     * adwaynum-keyed last-show ecpm is positive. On a first session both values are zeroed first,
     * so the result is 11 and 12.
     */
    public static void setSegmentKeywordBy6504(int isFirst) {
        try {
            if (isFirst == 1) {//首次会话 清空数据
                VSPUtils.setInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"", 0);
                VSPUtils.setRewardLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"", 0);
            }

            //设置人群
            List<Integer> integerList = new ArrayList<>();
            if ((VSPUtils.getInterLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"")) > 0) {
                integerList.add(21);//1,true
            } else {
                integerList.add(11);//0,false
            }

            if ((VSPUtils.getRewardLastShowEcpmSince(VSPUtils.getInstance().getAdwaynum()+"")) > 0) {
                integerList.add(22);//1,true
            } else {
                integerList.add(12);//0,false
            }

            FiAdManager.addSegment(6428, integerList);
        } catch (Exception e) {

        }
    }

    /**
     * For each shown ad, folds adRevenue into the in-memory pair through
     * BusinessManagerBy50.getNewEcpmAndCount and saves the result, per type and only when that
     * type's counting flag is on. A null config or another ad type does nothing.
     */
    public static void setSessionEcpmCountFromStart(WAdConfig wAdConfig) {
        if(wAdConfig!=null) {
            if( WAdConfig.AdType.interstitialAd.equals(wAdConfig.adType) ) {
                if(AbTestFlags.isInterEcpmCountEnabled()) {
                    interstitialEcpmAndCount = BusinessManagerBy50.getNewEcpmAndCount(interstitialEcpmAndCount, wAdConfig.adRevenue);
                    if (AptLog.debug) {
                        AptLog.d("interstitialEcpmAndCount:" + interstitialEcpmAndCount);
                    }
                    SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByIs(interstitialEcpmAndCount);
                }
            } else if(WAdConfig.AdType.rewardAd.equals(wAdConfig.adType)) {
                if(AbTestFlags.isRewardEcpmCountEnabled()) {
                    rewardEcpmAndCount = BusinessManagerBy50.getNewEcpmAndCount(rewardEcpmAndCount, wAdConfig.adRevenue);
                    if (AptLog.debug) {
                        AptLog.d("rewardEcpmAndCount:" + rewardEcpmAndCount);
                    }
                    SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByRv(rewardEcpmAndCount);
                }
            }
        }
    }

    /**
     * Writes only for the bx6428us, bx6428eu and bx6503 groups; for any other abtest the flags
     * keep their stored values.
     */
    public static void setShowedSince(WAdConfig.AdType adType, boolean showed) {
        try {
            if (StringUtils.equals(AppActivity.abtest, "bx6428us") || StringUtils.equals(AppActivity.abtest, "bx6428eu")
                    || StringUtils.equals(AppActivity.abtest, "bx6503")) {
                if (WAdConfig.AdType.interstitialAd.equals(adType)) {
                    VSPUtils.setInterShowedSince(AppActivity.abtest, showed);
                } else if (WAdConfig.AdType.rewardAd.equals(adType)) {
                    VSPUtils.setRewardShowedSince(AppActivity.abtest, showed);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the delayed work in a named object, so the check fields keep the exact instance that
     * Handler.removeCallbacks must match. A null task makes run do nothing.
     */
    static class RunnableTask implements Runnable {
        public Runnable task;

        public RunnableTask(Runnable delayTask) {
            this.task = delayTask;
        }

        @Override
        public void run() {
            Runnable delayTask = task;
            if (delayTask != null) {
                delayTask.run();
            }
        }
    }
}
