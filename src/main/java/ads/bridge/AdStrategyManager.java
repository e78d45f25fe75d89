/*
 * Turns stored ad history into mediation segments and targeting keywords at session start, and
 * chains interstitial and reward loads with fallbacks. The stored history covers banner eCPM
 * averages, last-shown eCPMs, load results, corridor flags, install age, country and attribution
 * source. Segments go to FiAdManager.addSegment; keywords are appended either to a caller's list
 * or to the shared AppActivity.keywordsList. Most session-start helpers follow one order: read a
 * stored value, report it, then reset it so the next session starts clean. Load chains start a
 * load through AdDispatch and arm a 5 s DelayedTask in interstitialTask or rewardTask; whichever
 * of listener or task acts first clears that field and picks the next load.
 */
package ads.bridge;

import com.zaldetec.juggle.ad.api.FiAdManager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxSegment;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ads.floor.AdShowGate;
import ad.banner.AdmobBannerEcpmCache;
import ad.banner.BannerEcpmCache;
import ad.config.RefreshIntervalConfig;
import ad.dispatch.AdController;
import ad.interstitial.admob.InterstitialAdManager;
import ad.keyword.KeywordManager;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.admob.RewardAdManager;
import manager.AdDispatch;
import ads.manager.AdConfigPrefs;
import ads.manager.AdLoadHelper;
import app.interstitial.AdLoadListener2;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.EcpmKeywordTable;
import org.json.JSONObject;

public class AdStrategyManager {
    /**
     * Pending background timeout armed by scheduleInterstitialLoad; null means none is armed,
     * which is the condition that lets the next call arm one. The load listener and
     * onInterstitialScheduleTimeout both set it back to null, so it never points at a finished
     * timer for long.
     */
    private static ScheduledFuture<?> interstitialSchedule;
    /**
     * Reward counterpart of interstitialSchedule, armed by loadRewardThreeDelayed and cleared
     * either by the listener or by clearRewardScheduleAndLoad when the timer fires.
     */
    private static ScheduledFuture<?> rewardSchedule;
    /**
     * Shared 5 s check for every interstitial chain in this class. Only one can be pending: a
     * chain started while it is set loads its ad but arms no check of its own, so the already
     * pending check runs its own method. Each check method nulls it on entry and
     * cancelInterstitialTask nulls it after removing the callback.
     */
    public static DelayedTask interstitialTask;
    /**
     * Reward counterpart of interstitialTask, shared by the loadThreeReward* and
     * loadTwoRewardWithDelay chains and cleared by cancelRewardTask or by the check methods on
     * entry.
     */
    public static DelayedTask rewardTask;
    /**
     * Boxed flags loaded by reportInterSegmentShow6427 from the values saved by saveUseuFlag6427.
     * updateCorridorCanSet unboxes them once more than 24 hours have passed since install, so by
     * then reportInterSegmentShow6427 must already have filled them.
     */
    private static Boolean interUseuEnabled;
    private static Boolean rewardUseuEnabled;

    /**
     * Upper-case codes compared against the stored country code after toUpperCase. The four lists
     * share no code, so reportRegionSegment puts each country in at most one of them, and
     * addCountryKeyword5206 repeats the US, East Asia and Europe lists in its own branches.
     */
    public static final List<String> usCountries = List.of("US");
    public static final List<String> europeCountries = List.of("DE", "GB", "FR", "IT", "ES", "CH", "SE", "NL");
    public static final List<String> eastAsiaCountries = List.of("JP", "KR", "CN");
    public static final List<String> emergingCountries = List.of("DZ", "AR", "EG", "PK", "BR", "PH", "CO", "GE", "KZ", "MY", "BD", "MX", "ZA", "RS", "TH", "TR", "IN", "ID");

    /**
     * Handler bound to the main looper: the 5 s DelayedTask checks, the delayed loads and the PA
     * retry all run on the main thread through it, and removeCallbacks on the same handler is what
     * cancels a pending check.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Running interstitial total, seeded with "0:0" and updated by
     * KeywordManager.increaseEcpmCount in accumulateInterEcpm, which also writes it to the
     * session-count prefs. The field is never reloaded from prefs, so each process starts again
     * from "0:0" even when prefs still hold an older total.
     */
    private static String interstitialEcpmAndCount = "0:0";
    /**
     * Reward twin of interstitialEcpmAndCount, updated by the reward branch of accumulateInterEcpm
     * and mirrored to the reward session-count prefs.
     */
    private static String rewardEcpmAndCount = "0:0";

    /**
     * Returns "6008:1" when the campaign text contains VO, ROAS or VBO, otherwise empty; an empty
     * result lets getSourceCode go on to media_source. A null or empty campaign also gives empty.
     */
    private static String getMistplayCode(String campaign) {
        if (!TextUtils.isEmpty(campaign) && (campaign.contains("VO") || campaign.contains("ROAS") || campaign.contains("VBO"))) {
            return "6008:1";
        } else {
            return "";
        }
    }

    /**
     * 记录加载成功的插屏、激励广告 ecpm 和数量
     */
    public static void reportAdLoadEcpm(AdSdkSettings adSettings) {
        // Only the bx6602lowecpm test records anything, and a null ad or an ad type other than
        // interstitial or reward is ignored. Each successful load folds its ratio into the
        // persisted load-success total for its type, read fresh from prefs each time, so totals
        // survive restarts until applyIsFirstSegments resets them. reportInterSegmentShow and
        // reportRewardSegmentShow fall back to these totals when the shown-ad totals parse to zero
        // or less.
        if (StringUtils.equals("bx6602lowecpm", AppActivity.abtest) && adSettings != null) {
            if (adSettings.adType == AdSdkSettings.AdType.interstitialAd) {
                String oldString = AdConfigPrefs.getLoadSuccessCountByIs();
                // increaseEcpmCount returns a new string rather than changing stored state, so the
                // write on the set call below is what actually keeps it.
                String result = KeywordManager.increaseEcpmCount(oldString, adSettings.ratio);
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("ad load success interEcpmAndCountBy:");
                    logBuilder.append(oldString);
                    logBuilder.append(",newInterEcpmAndCount:");
                    logBuilder.append(result);
                }
                AdConfigPrefs.setLoadSuccessCountByIs(result);
            } else if (adSettings.adType == AdSdkSettings.AdType.rewardAd) {
                String oldString = AdConfigPrefs.getLoadSuccessCountByRv();
                String result = KeywordManager.increaseEcpmCount(oldString, adSettings.ratio);
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("ad load success rvEcpmAndCountBy:");
                    logBuilder.append(oldString);
                    logBuilder.append(",newRvEcpmAndCount:");
                    logBuilder.append(result);
                }
                AdConfigPrefs.setLoadSuccessCountByRv(result);
            }
        }
    }

    /**
     * 根据 is_first 处理 segments 和计数
     */
    public static void applyIsFirstSegments(JSONObject config) {
        // Runs only when config has is_first. With is_first other than 1 the previous session's
        // levels are reported first, and only then are the four counters reset; swapping the order
        // would report levels computed from the default values. With is_first equal to 1 only the
        // reset happens. A null config throws inside the try and is swallowed, leaving the
        // counters untouched.
        try {
            if (config.has("is_first")) {
                if (config.optInt("is_first") != 1) {
                    // 展示成功上报插屏档位
                    reportInterSegmentShow();
                    // 展示成功上报激励档位
                    reportRewardSegmentShow();
                }
                // Session counts and load-success counts for both types go back to
                // KeywordManager.DEFAULT_ECPM, so the new session's accumulateInterEcpm and
                // reportAdLoadEcpm calls start from that value.
                String defaultCount = KeywordManager.DEFAULT_ECPM;
                AdConfigPrefs.setSessionCountByIs(defaultCount);
                AdConfigPrefs.setSessionCountByRv(defaultCount);
                AdConfigPrefs.setLoadSuccessCountByIs(defaultCount);
                AdConfigPrefs.setLoadSuccessCountByRv(defaultCount);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Returns "6008:1" only when the campaign text contains CPE, otherwise empty.
     */
    private static String getMolocoCode(String campaign) {
        if (!TextUtils.isEmpty(campaign) && campaign.contains("CPE")) {
            return "6008:1";
        }
        return "";
    }

    /**
     * Reads the current-day banner average, looks up a keyword only for a positive average, adds a
     * non-empty keyword to the shared AppActivity.keywordsList, reports the event and finally
     * clears the day cache. A zero or negative average yields an empty keyword, sent as -1 and "".
     * Because the clear is the last step inside the try, an exception earlier leaves the cache as
     * it was.
     */
    public static void reportBannerAvgEcpm() {
        try {
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            String lastSessionAvgEcpmKeyword = "";
            if (lastSessionAvgEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerAvgSessionKeyword5622 mBannerLastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
            }
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            BannerEcpmCache.clearCurrentDayBanner();
        } catch (Exception ignored) {
        }
    }

    /**
     * Puts the user into one bucket of segment 9321: 11 for US, 12 Europe, 13 East Asia, 14
     * emerging, 15 anything else. A missing stored code reads as "n" in every check and matches no
     * list, so it lands in 15. Example: a stored "br" is upper-cased to BR, fails the first three
     * lists and gives 14.
     */
    public static void reportRegionSegment() {
        boolean isUsCountry = isUsCountry();
        Integer i = 9321;
        if (isUsCountry) {
            FiAdManager.addSegment(i, List.of(11));
        } else if (isEuropeanCountry()) {
            FiAdManager.addSegment(i, List.of(12));
        } else if (isEastAsiaCountry()) {
            FiAdManager.addSegment(i, List.of(13));
        } else if (isEmergingCountry()) {
            FiAdManager.addSegment(i, List.of(14));
        } else {
            FiAdManager.addSegment(i, List.of(15));
        }
    }

    /**
     * Organic users default to "6008:2"; only a campaign containing CPE or CPP gives "6008:1". It
     * never returns empty, so once af_status or media_source names the organic source,
     * getSourceCode does not look further.
     */
    private static String getOrganicCode(String campaign) {
        if (!TextUtils.isEmpty(campaign)) {
            return (campaign.contains("CPE") || campaign.contains("CPP")) ? "6008:1" : "6008:2";
        }
        return "6008:2";
    }

    /**
     * Same flow as reportBannerAvgEcpm, plus it records in AdConfigStore's enabled flag whether a
     * positive average produced a keyword. The flag is written only inside the positive-average
     * branch, so with no average it keeps the value from an earlier call.
     */
    public static void reportBannerAvgEcpmKeyword() {
        try {
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            String lastSessionAvgEcpmKeyword = "";
            if (lastSessionAvgEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                    AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                    AdConfigStore.setEnabledFlag(true);
                } else {
                    AdConfigStore.setEnabledFlag(false);
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerAvgSessionKeyword6123 : lastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
            }
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            BannerEcpmCache.clearCurrentDayBanner();
        } catch (Exception ignored) {
        }
    }

    /**
     * Adds 9412 value 1 when the last interstitial load failed and value 2 when the last reward
     * load failed, as two separate addSegment calls under the same key. The stored results are
     * reset afterwards, so each failure is reported in one session only.
     */
    public static void reportMissingSegments() {
        try {
            if (!AdConfigPrefs.getLastInterLoadResult()) {
                FiAdManager.addSegment(9412, List.of(1));
            }
            if (!AdConfigPrefs.getLastRvLoadResult()) {
                FiAdManager.addSegment(9412, List.of(2));
            }
            AdConfigPrefs.resetLoadResults();
        } catch (Exception exception) {
        }
    }

    /**
     * Like reportBannerAvgEcpm, except that a user whose previous session's day ended a full day
     * or more ago gets no keyword while the average is still reported, together with the isNoLogin
     * flag. isNoLogin is evaluated first on purpose: the timestamp it reads is overwritten with
     * the current time at the end of this method.
     */
    public static void reportBannerKeywordNoLogin() {
        try {
            boolean isNoLogin = isNoLogin();
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerAvgSessionKeyword6222#isNoLogin: ");
                logBuilder.append(isNoLogin);
            }
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            String lastSessionAvgEcpmKeyword = "";
            // Both conditions must hold; a returning user within a day and a positive average are
            // needed for a keyword, e.g. average 0.3 with isNoLogin true still reports 0.3 but
            // with an empty keyword.
            if (!isNoLogin && lastSessionAvgEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerAvgSessionKeyword6222 mBannerLastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
            }
            reportBannerAvgEcpmNoLoginFlag(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword, isNoLogin);
            BannerEcpmCache.clearCurrentDayBanner();
            // Stores this session's start as the reference for the next isNoLogin check. On the
            // very first run nothing is stored yet, the default 0 is read, and isNoLogin returns
            // false.
            AdConfigStore.getInstance().getMmkv().putLong("banner_last_session_open_time_banner_extra_bx6222us", System.currentTimeMillis());
        } catch (Exception ignored) {
        }
    }

    /**
     * Reward-only variant of reportMissingSegments. It still resets both stored load results, so
     * the interstitial outcome is dropped without being reported.
     */
    public static void reportRewardMissingSegment() {
        try {
            if (!AdConfigPrefs.getLastRvLoadResult()) {
                FiAdManager.addSegment(9412, List.of(2));
            }
            AdConfigPrefs.resetLoadResults();
        } catch (Exception exception) {
        }
    }

    /**
     * Same campaign test as getMistplayCode (VO, ROAS or VBO) but yields "6008:2"; any other
     * campaign gives empty.
     */
    private static String getTiktokCode(String campaign) {
        if (!TextUtils.isEmpty(campaign) && (campaign.contains("VO") || campaign.contains("ROAS") || campaign.contains("VBO"))) {
            return "6008:2";
        } else {
            return "";
        }
    }

    /**
     * Same as reportBannerAvgEcpm but the day cache is not cleared, so a second call in the same
     * process reads the same average and appends the same keyword to keywordsList again.
     */
    public static void reportBannerAvgEcpmNoClear() {
        try {
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            String lastSessionAvgEcpmKeyword = "";
            if (lastSessionAvgEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerAvgSessionKeywordUsNoClear mBannerLastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
            }
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
        } catch (Exception exception) {
        }
    }

    /**
     * Loads the 6427 flags saved during the previous session into the shared Boolean fields,
     * reports segment 6427, then clears the saved flags. Within the first 24 hours after install
     * only value 1 is sent; after that the list holds 21 or 31 for interstitial and 22 or 32 for
     * reward. Example: 30 hours after install with only the reward flag saved, the list is [31,
     * 22].
     */
    public static void reportInterSegmentShow6427() {
        try {
            AdSdkSettings.AdType adType = AdSdkSettings.AdType.interstitialAd;
            interUseuEnabled = getUseuFlag(adType);
            AdSdkSettings.AdType adType2 = AdSdkSettings.AdType.rewardAd;
            rewardUseuEnabled = getUseuFlag(adType2);
            if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                FiAdManager.addSegment(6427, List.of(1));
            } else {
                List<Integer> list = new ArrayList<>();
                if (interUseuEnabled) {
                    list.add(Integer.valueOf(21));
                } else {
                    list.add(Integer.valueOf(31));
                }
                if (rewardUseuEnabled) {
                    list.add(Integer.valueOf(22));
                } else {
                    list.add(Integer.valueOf(32));
                }
                FiAdManager.addSegment(6427, list);
            }
            // Has to come after the fields are loaded above and before the saved flags are cleared
            // below, because it copies the loaded values into the can-set-corridor keys.
            updateCorridorCanSet();
            saveUseuFlag6427(adType, false);
            saveUseuFlag6427(adType2, false);
            // A type whose flag was false also has its saved show eCPM zeroed, so only a type that
            // set its flag last session keeps its eCPM into this one.
            if (!interUseuEnabled) {
                saveInterUseuLastEcpm(0.0d);
            }
            if (!rewardUseuEnabled) {
                saveRewardUseuLastEcpm(0.0d);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Starts interstitial load two and, if none is pending, arms a background timeout that calls
     * loadInterstitialOrn after delayMillis. A failure that is not an in-progress load cancels the
     * timeout and falls back immediately. A success cancels the timeout only when
     * AbTestFlags.isCancelInterScheduleOnLoad is true; otherwise the fallback load still happens
     * when the timer fires.
     */
    public static void scheduleInterstitialLoad(final AppActivity activity, long delayMillis) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String message) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadtwo-----onInterstitialLoadFail errorMsg:");
                sb.append(message);
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("interstitialSchedule:");
                logBuilder.append(AdStrategyManager.getInterstitialSchedule());
                // Errors classified as a load already in progress are ignored, which keeps the
                // timeout armed and avoids starting a second load on top of the running one.
                if (!AbTestFlags.isAdLoadingError(message)) {
                    if (AdStrategyManager.getInterstitialSchedule() != null) {
                        // cancel(false) stops a timer that has not fired yet without interrupting
                        // one already running; the field is cleared here so the next call to this
                        // method can arm a fresh timer.
                        AdStrategyManager.getInterstitialSchedule().cancel(false);
                        AdStrategyManager.setInterstitialSchedule(null);
                    }
                    AdLoadHelper.loadInterstitialOrn(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adType) {
                // Whether success cancels the timeout depends on the test flag; without it the
                // fallback load after delayMillis runs even though load two succeeded.
                if (AbTestFlags.isCancelInterScheduleOnLoad() && AdStrategyManager.getInterstitialSchedule() != null) {
                    AdStrategyManager.getInterstitialSchedule().cancel(false);
                    AdStrategyManager.setInterstitialSchedule(null);
                }
            }
        });
        // Only one timeout exists at a time: a second call while one is pending starts another
        // load but keeps the first timer and its original delay.
        if (interstitialSchedule == null) {
            interstitialSchedule = BackgroundExecutor.getInstance()
                    .schedule(() -> {
                        onInterstitialScheduleTimeout(activity);
                    }, delayMillis, TimeUnit.MILLISECONDS);
            StringBuilder sb = new StringBuilder();
            sb.append("  开始 interstitialSchedule:");
            sb.append(interstitialSchedule);
        }
    }

    /**
     * 根据 is_first 处理 banner ECPM 关键词
     */
    public static void handleBannerAvgEcpmFirst(JSONObject config) {
        // With is_first equal to 1 the cache is not read, the event reports -1 and "", and the
        // cache is still cleared, dropping anything collected before the first session. Otherwise
        // it reads, adds the keyword and reports like reportBannerAvgEcpm. A null config or a
        // missing key does nothing; a non-integer is_first throws and is swallowed.
        try {
            if (config != null && config.has("is_first")) {
                String lastSessionAvgEcpmKeyword = "";
                // -1 is the value reported when nothing was read; reportBannerLastSessionAvgEcpm
                // would send -1 for any non-positive value anyway.
                double lastSessionAvgEcpm = -1;
                int isFirst = config.getInt("is_first");
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:");
                    logBuilder.append(isFirst);
                }
                if (isFirst != 1) { // is_first != 1 时，加载之前数据
                    lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
                    if (lastSessionAvgEcpm > 0) {
                        lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                    }
                    if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                        AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: ");
                    logBuilder.append(lastSessionAvgEcpm);
                    logBuilder.append("，keywords: ");
                    logBuilder.append(lastSessionAvgEcpmKeyword);
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
                BannerEcpmCache.clearCurrentDayBanner();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 上报插屏、激励按 abtest 记录的通道情况, 6428
     */
    public static void reportInterstitialCorridor() {
        // Corridor flags here are keyed by the current abtest name; values are 11 or 21 for
        // interstitial and 12 or 22 for reward under segment 6428. Unlike reportCorridorByUser,
        // the flags are neither copied nor reset, so they carry over into following sessions until
        // saveCorridorFlag overwrites them.
        try {
            List<Integer> list = new ArrayList<>();
            // 插屏
            if (!AdConfigStore.isInterstitialUseu(AppActivity.abtest)) {
                list.add(Integer.valueOf(11));
            } else {
                list.add(Integer.valueOf(21));
            }
            // 激励
            if (!AdConfigStore.isRewardUseu(AppActivity.abtest)) {
                list.add(Integer.valueOf(12));
            } else {
                list.add(Integer.valueOf(22));
            }
            FiAdManager.addSegment(6428, list);
        } catch (Exception exception) {
        }
    }

    /**
     * 国家是否为 JP、KR、AU、CA、GB 之一
     */
    public static boolean isHighValueCountry() {
        // Comparison is case-insensitive through toUpperCase. The empty default fails the
        // isNotEmpty test first, so a missing code returns false without any comparison.
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "");
        return StringUtils.isNotEmpty(countryCode)
                && (StringUtils.equals(countryCode.toUpperCase(), "JP") ||
                StringUtils.equals(countryCode.toUpperCase(), "KR") ||
                StringUtils.equals(countryCode.toUpperCase(), "AU") ||
                StringUtils.equals(countryCode.toUpperCase(), "CA") ||
                StringUtils.equals(countryCode.toUpperCase(), "GB"));
    }

    /**
     * Negative hours since install return before anything is read, reported or cleared.
     * needSegmentUpdate returns true when the install-age band differs from the one stored
     * earlier; in that case this session's keyword is skipped and -1 is reported. Only an
     * unchanged band builds keywords from the day average. Example: stored 50 and now 60 both fall
     * in the first band, so the average is looked up.
     */
    public static void reportBannerSegmentsAndKeywords() {
        try {
            int currentDaySinceInstall = AppActivity.getCurrentHourSinceInstall();
            if (currentDaySinceInstall < 0) {
                return;
            }
            double lastSessionAvgEcpm = -1;
            long preOpenAppTimeHour = AdConfigPrefs.getPreOpenAppTimeHour();
            boolean isNotSetSegment = needSegmentUpdate(currentDaySinceInstall, preOpenAppTimeHour);
            String lastSessionAvgEcpmKeyword = "";
            // When both keywords exist they become one segment through AdController.buildSegment
            // and are not added to keywordsList; when only one exists, that one goes to
            // keywordsList instead. A null segment from buildSegment adds nothing, but the joined
            // keyword is still reported.
            if (!isNotSetSegment) {
                lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
                String lastSessionAvgEcpmKeyword2 = "";
                String newAddBannerLastSessionKeyword = "";
                if (lastSessionAvgEcpm > 0) {
                    lastSessionAvgEcpmKeyword2 = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                    newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastSessionAvgEcpm);
                }
                if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword2) && StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                    MaxSegment segment = AdController.buildSegment(lastSessionAvgEcpmKeyword2, newAddBannerLastSessionKeyword);
                    if (segment != null) {
                        FiAdManager.addSegment(segment.getKey(), segment.getValues());
                    }
                    // The reported keyword is the two values joined with a comma, banner keyword
                    // first.
                    lastSessionAvgEcpmKeyword = lastSessionAvgEcpmKeyword2 + ',' + newAddBannerLastSessionKeyword;
                } else if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword2)) {
                    AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword2);
                    lastSessionAvgEcpmKeyword = lastSessionAvgEcpmKeyword2;
                } else if (StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                    AppActivity.keywordsList.add(newAddBannerLastSessionKeyword);
                    lastSessionAvgEcpmKeyword = newAddBannerLastSessionKeyword;
                }
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
            }
            reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            // Cleared on every branch that reaches here, including the band-change branch that
            // read nothing, so an average is never reused by a later session.
            BannerEcpmCache.clearCurrentDayBanner();

        } catch (Exception exception) {
        }
    }

    /**
     * With flag 1 both stored eCPMs for the priority-score key are zeroed first, so the segment
     * then reports 11 and 12. Any other flag value leaves them as stored: a positive interstitial
     * eCPM gives 21, otherwise 11; a positive reward eCPM gives 22, otherwise 12. Example: flag 0,
     * interstitial 3.5 and reward 0 gives [21, 12] under 6428.
     */
    public static void reportCorridorByHour(int flag) {
        try {
            // flag 为 1 时先清零插屏和激励的 ecpm
            if (flag == 1) {
                // The priority score turned into text is the storage key shared with
                // saveLastShowEcpm and the other priority-score corridor methods, so all of them
                // read and write the same entries.
                AdConfigStore.setInterstitialEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0d);
                AdConfigStore.setRewardLastEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0d);
            }
            List<Integer> list = new ArrayList<>();
            // 插屏 ecpm 是否大于 0
            if (AdConfigStore.getInterLastEcpm("" + AdConfigStore.getInstance().getPriorityScore()) > 0) {
                list.add(Integer.valueOf(21));
            } else {
                list.add(Integer.valueOf(11));
            }
            // 激励 ecpm 是否大于 0
            if (AdConfigStore.getRewardLastEcpm("" + AdConfigStore.getInstance().getPriorityScore()) > 0) {
                list.add(Integer.valueOf(22));
            } else {
                list.add(Integer.valueOf(12));
            }
            FiAdManager.addSegment(6428, list);
        } catch (Exception exception) {
        }
    }

    public static boolean isEuropeanCountry() {
        // The default "n" is upper-cased to "N", which is in none of the lists, so a missing code
        // returns false; the same holds for the US, East Asia and emerging checks.
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "n");
        return europeCountries.contains(countryCode.toUpperCase());
    }

    /**
     * Differs from handleBannerAvgEcpmFirst in when the cache is cleared: only a first session
     * clears it, while later sessions read and report but leave the day cache in place for
     * whatever reads it next.
     */
    public static void handleBannerEcpmFirst(JSONObject config) {
        try {
            if (config != null && config.has("is_first")) {
                String lastSessionAvgEcpmKeyword = "";
                double lastSessionAvgEcpm = -1;
                int isFirst = config.getInt("is_first");
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:");
                    logBuilder.append(isFirst);
                }
                if (isFirst == 1) {
                    BannerEcpmCache.clearCurrentDayBanner();
                } else {
                    lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
                    if (lastSessionAvgEcpm > 0) {
                        lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                    }
                    if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                        AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: ");
                    logBuilder.append(lastSessionAvgEcpm);
                    logBuilder.append("，keywords: ");
                    logBuilder.append(lastSessionAvgEcpmKeyword);
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Reads the interstitial and reward useu flags for the priority-score key, reports 21 or 31
     * and 22 or 32 under 6427, copies the flags into the can-set-corridor keys for the same key,
     * then clears them. A flag that was false also zeroes that type's eCPM. Example: interstitial
     * flag true, reward false gives [21, 32], keeps the interstitial eCPM and zeroes the reward
     * one.
     */
    public static void reportCorridorByUser() {
        try {
            List<Integer> list = new ArrayList<>();
            // 插屏
            boolean interstitialUseu = AdConfigStore.isInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore());
            if (interstitialUseu) {
                list.add(Integer.valueOf(21));
            } else {
                list.add(Integer.valueOf(31));
            }
            // 激励
            boolean rewardUseu = AdConfigStore.isRewardUseu("" + AdConfigStore.getInstance().getPriorityScore());
            if (rewardUseu) {
                list.add(Integer.valueOf(22));
            } else {
                list.add(Integer.valueOf(32));
            }
            FiAdManager.addSegment(6427, list);
            // Saved before the reset below; after it both flags would read false and the copy
            // would lose last session's state.
            saveInterUseuCorridor(interstitialUseu);
            saveRewardUseuCorridor(rewardUseu);

            // 重置
            AdConfigStore.setInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore(), false);
            AdConfigStore.setRewardUseu("" + AdConfigStore.getInstance().getPriorityScore(), false);
            if (!interstitialUseu) {
                AdConfigStore.setInterstitialEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0d);
            }
            if (!rewardUseu) {
                AdConfigStore.setRewardLastEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0d);
            }

        } catch (Exception exception) {
        }
    }

    public static boolean isEastAsiaCountry() {
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "n");
        return eastAsiaCountries.contains(countryCode.toUpperCase());
    }

    /**
     * 上次启动的 banner 最后一次 ecpm 及关键词
     */
    public static void reportBannerLastEcpmKeywords() {
        // Works from the single last banner eCPM (getSessionEcpm) rather than the day average.
        // After reporting it writes -1 back, so a second call before a new value is stored reports
        // -1 with no keyword.
        try {
            double lastSessionEcpm = BannerEcpmCache.getSessionEcpm();
            String lastSessionKeyword = "";
            if (lastSessionEcpm > 0) {
                lastSessionKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionEcpm);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerLastSessionLastEcpmKeywords lastSessionLastBannerEcpm: ");
                logBuilder.append(lastSessionEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionKeyword);
            }
            if (StringUtils.isNotEmpty(lastSessionKeyword)) {
                AppActivity.keywordsList.add(lastSessionKeyword);
            }
            reportBannerLastEcpm(lastSessionEcpm, lastSessionKeyword);
            BannerEcpmCache.setSessionEcpm(-1);
        } catch (Exception exception) {
        }
    }

    /**
     * Interstitial half of reportCorridorByUser: the list holds one value, 21 or 31, and the
     * reward flag and reward eCPM are left untouched.
     */
    public static void reportCorridorInterOnly() {
        try {
            List<Integer> list = new ArrayList<>();
            // 插屏
            boolean interstitialUseu = AdConfigStore.isInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore());
            if (interstitialUseu) {
                list.add(Integer.valueOf(21));
            } else {
                list.add(Integer.valueOf(31));
            }
            FiAdManager.addSegment(6427, list);
            saveInterUseuCorridor(interstitialUseu);

            // 重置
            AdConfigStore.setInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore(), false);
            if (!interstitialUseu) {
                AdConfigStore.setInterstitialEcpm("" + AdConfigStore.getInstance().getPriorityScore(), 0.0d);
            }

        } catch (Exception exception) {
        }
    }

    public static boolean isEmergingCountry() {
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "n");
        return emergingCountries.contains(countryCode.toUpperCase());
    }

    /**
     * With is_first equal to 1 the stored value is not read but is still reset to -1 at the end,
     * so the event carries -1 and "". Otherwise it behaves like reportBannerLastEcpmKeywords. A
     * null config or a missing key does nothing.
     */
    public static void handleBannerLastEcpmFirst(JSONObject config) {
        try {
            if (config != null && config.has("is_first")) {
                String lastSessionKeyword = "";
                int isFirst = config.getInt("is_first");
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionLastEcpmKeywordsWithFirst isFirst:");
                    logBuilder.append(isFirst);
                }
                double lastSessionEcpm;
                if (isFirst == 1) {
                    lastSessionEcpm = -1;
                } else { // is_first != 1 时，加载之前数据
                    lastSessionEcpm = BannerEcpmCache.getSessionEcpm();
                    if (lastSessionEcpm > 0) {
                        lastSessionKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionEcpm);
                    }
                    if (StringUtils.isNotEmpty(lastSessionKeyword)) {
                        AppActivity.keywordsList.add(lastSessionKeyword);
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setBannerLastSessionLastEcpmKeywordsWithFirst lastSessionLastBannerEcpm: ");
                    logBuilder.append(lastSessionEcpm);
                    logBuilder.append("，keywords: ");
                    logBuilder.append(lastSessionKeyword);
                }
                reportBannerLastEcpm(lastSessionEcpm, lastSessionKeyword);
                BannerEcpmCache.setSessionEcpm(-1);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Keys every read and write by AbtestConfig.isRvExtraAbtest instead of the priority score and
     * reports under 6609: 1 for a set interstitial flag, 11 otherwise, 2 for a set reward flag, 12
     * otherwise. The flags are copied into the corridor store before being cleared, and a false
     * flag also zeroes that type's eCPM. Example: both flags set gives [1, 2] and keeps both
     * eCPMs.
     */
    public static void reportCorridorByInstallId() {
        try {
            String mediaSource = AbtestConfig.isRvExtraAbtest;
            boolean mIsInterstitialUseu = AdConfigStore.isInterstitialUseu(mediaSource);
            boolean mIsRewardUseu = AdConfigStore.isRewardUseu(mediaSource);
            AdConfigStore.setInterstitialCorridor(mediaSource, mIsInterstitialUseu);
            AdConfigStore.setRewardCorridor(mediaSource, mIsRewardUseu);

            List<Integer> list = new ArrayList<>();
            // 插屏
            if (mIsInterstitialUseu) {
                list.add(1);
            } else {
                list.add(11);
            }
            // 激励
            if (mIsRewardUseu) {
                list.add(2);
            } else {
                list.add(12);
            }
            FiAdManager.addSegment(6609, list);
            AdConfigStore.setInterstitialUseu(mediaSource, false);
            AdConfigStore.setRewardUseu(mediaSource, false);
            if (!mIsInterstitialUseu) {
                AdConfigStore.setInterstitialEcpm(mediaSource, 0.0d);
            }
            if (!mIsRewardUseu) {
                AdConfigStore.setRewardLastEcpm(mediaSource, 0.0d);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * True only when a timestamp was stored and at least one whole day has passed since 23:59:59
     * of the stored day. Example: stored 10:00 on some day, now 00:30 two days later is about 24.5
     * hours past that day's end, 1 whole day, so true; now 20:00 the next day is about 20 hours
     * past, 0 days, so false.
     */
    private static boolean isNoLogin() {
        long timeStamp = AdConfigStore.getInstance().getMmkv().getLong("banner_last_session_open_time_banner_extra_bx6222us", 0);
        if (AdFlags.adEnabled) {
            StringBuilder sb38 = new StringBuilder();
            sb38.append("isNoLogin#lastSessionTimeStamp: ");
            sb38.append(timeStamp);
        }
        // 判断当前会话是否离上次登录大于1天
        if (timeStamp != 0) {
            try {
                // 获取上次登录当天的 23:59:59 的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeStamp);
                // Adding zero days keeps the stored date; the fields set below move the time to
                // the last second of that same day.
                calendar.add(Calendar.DAY_OF_YEAR, 0);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 0);
                long lastSessionDayEndTimestamp = calendar.getTimeInMillis();
                long interval = System.currentTimeMillis() - lastSessionDayEndTimestamp;
                if (AdFlags.adEnabled) {
                    StringBuilder sb39 = new StringBuilder();
                    sb39.append("isNoLogin#lastSessionDayEndTimestamp: ");
                    sb39.append(lastSessionDayEndTimestamp);
                    StringBuilder sb40 = new StringBuilder();
                    sb40.append("isNoLogin#interval: ");
                    sb40.append(interval);
                    StringBuilder sb41 = new StringBuilder();
                    sb41.append("isNoLogin#interval: ");
                    sb41.append(interval / (1000 * 60 * 60 * 24));
                }
                // Integer division truncates, so anything less than 24 hours past the day end
                // counts as 0 days, and a current time earlier than the day end, such as a clock
                // set backwards, gives a negative interval that is also under 1.
                if (interval / (1000 * 60 * 60 * 24) >= 1) {
                    return true;
                }
            } catch (Exception exception) {
            }
        }
        return false;
    }

    /**
     * Uses the pre-install session eCPM with the same two-keyword split as
     * reportBannerSegmentsAndKeywords: both keywords form one segment, a single keyword goes to
     * keywordsList. The value is reset to -1 afterwards, so each stored value is reported once.
     */
    public static void reportBannerLastEcpmSegments() {
        try {
            double lastEcpm = BannerEcpmCache.getPreInstallSessionEcpm();
            String mReportBannerLastSessionKeyword = "";
            String lastSessionAvgEcpmKeyword = "";
            String newAddBannerLastSessionKeyword = "";
            if (lastEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastEcpm);
                newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastEcpm);
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword) && StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                MaxSegment segment = AdController.buildSegment(lastSessionAvgEcpmKeyword, newAddBannerLastSessionKeyword);
                if (segment != null) {
                    FiAdManager.addSegment(segment.getKey(), segment.getValues());
                }
                mReportBannerLastSessionKeyword = lastSessionAvgEcpmKeyword + ',' + newAddBannerLastSessionKeyword;
            } else if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                mReportBannerLastSessionKeyword = lastSessionAvgEcpmKeyword;
            } else if (StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                AppActivity.keywordsList.add(newAddBannerLastSessionKeyword);
                mReportBannerLastSessionKeyword = newAddBannerLastSessionKeyword;
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setBannerLastSessionLastEcpmSegments mReportBannerLastSessionKeyword: ");
                logBuilder.append(mReportBannerLastSessionKeyword);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
                logBuilder.append("，mNewAddBannerLastSessionKeyword：");
                logBuilder.append(newAddBannerLastSessionKeyword);
            }
            reportBannerLastEcpm(lastEcpm, mReportBannerLastSessionKeyword);
            BannerEcpmCache.setPreInstallSessionEcpm(-1);
        } catch (Exception exception) {
        }
    }

    /**
     * Same reads and list as reportCorridorByInstallId but reported under 6610, and the useu flags
     * are left as they are, so they still hold last session's values in the next one. A false flag
     * still zeroes that type's eCPM.
     */
    public static void reportCorridorNoSegment() {
        try {
            String mediaSource = AbtestConfig.isRvExtraAbtest;
            boolean mIsInterstitialUseu = AdConfigStore.isInterstitialUseu(mediaSource);
            boolean mIsRewardUseu = AdConfigStore.isRewardUseu(mediaSource);
            AdConfigStore.setInterstitialCorridor(mediaSource, mIsInterstitialUseu);
            AdConfigStore.setRewardCorridor(mediaSource, mIsRewardUseu);

            List<Integer> list = new ArrayList<>();
            // 判断插屏展示情况
            if (mIsInterstitialUseu) {
                list.add(1);
            } else {
                list.add(11);
            }
            // 判断激励展示情况
            if (mIsRewardUseu) {
                list.add(2);
            } else {
                list.add(12);
            }
            FiAdManager.addSegment(6610, list);
            if (!mIsInterstitialUseu) {
                AdConfigStore.setInterstitialEcpm(mediaSource, 0.0d);
            }
            if (!mIsRewardUseu) {
                AdConfigStore.setRewardLastEcpm(mediaSource, 0.0d);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按安装后小时数分段：不超过 72 小时、72-168 小时、168-336 小时、超过 336 小时。
     * 上次设置时所在分段与当前相同则返回 false，否则记录当前小时数并返回 true。
     *
     * @param currentHour 距离安装的小时数
     * @param savedHour    上次设置 segment 时的小时数
     */
    private static boolean needSegmentUpdate(int currentHour, long savedHour) {
        // Example: saved 50, current 80 moves from the first band to the second, stores 80 and
        // returns true; a later call at 100 finds 80 in that second band and returns false. A
        // negative saved hour fails every band test, so it always counts as a change. currentHour
        // is an int, so the last condition holds for every hour above 336.
        boolean res = false;
        if (currentHour <= 72) {
            if (savedHour >= 0 && savedHour <= 72) {
                res = false;
            } else {
                res = true;
                // Only a change writes the hour, so the stored value stays at the hour when the
                // current band was first seen, not the latest call.
                AdConfigPrefs.setPreOpenAppTimeHour(currentHour);
            }
        } else if (currentHour <= 7 * 24) {
            if (savedHour > 72 && savedHour <= 7 * 24) {
                res = false;
            } else {
                res = true;
                AdConfigPrefs.setPreOpenAppTimeHour(currentHour);
            }
        } else if (currentHour <= 14 * 24) {
            if (savedHour > 7 * 24 && savedHour <= 14 * 24) {
                res = false;
            } else {
                res = true;
                AdConfigPrefs.setPreOpenAppTimeHour(currentHour);
            }
        } else if (currentHour <= Integer.MAX_VALUE) {
            if (savedHour > 14 * 24 && savedHour <= Integer.MAX_VALUE) {
                res = false;
            } else {
                res = true;
                AdConfigPrefs.setPreOpenAppTimeHour(currentHour);
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("currentHourSinceInstall：");
            logBuilder.append(currentHour);
            logBuilder.append(",preHour:");
            logBuilder.append(savedHour);
            logBuilder.append(",isNotSetSegment:");
            logBuilder.append(res);
        }
        return res;
    }

    public static void reportSegment5976() {
        FiAdManager.addSegment(5976, List.of(1));
    }

    /**
     * A first session (is_first 1) clears the corridor flags, eCPMs and useu flags for the
     * priority-score key and reports 6705 with [1, 2]. Later sessions copy the useu flags into the
     * corridor store and report 11 for a set interstitial flag or 1 otherwise, and 12 for a set
     * reward flag or 2 otherwise; the useu flags are not cleared on that path. A false flag zeroes
     * that type's eCPM.
     */
    public static void handleFirstFlagSegments(JSONObject config) {
        try {
            if (config != null && config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("isFirst:");
                logBuilder.append(isFirst);
                if (isFirst == 1) {
                    String mediaSource = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    AdConfigStore.setInterstitialCorridor(mediaSource, false);
                    AdConfigStore.setRewardCorridor(mediaSource, false);
                    AdConfigStore.setInterstitialEcpm(mediaSource, 0.0d);
                    AdConfigStore.setRewardLastEcpm(mediaSource, 0.0d);

                    AdConfigStore.setInterstitialUseu(mediaSource, false);
                    AdConfigStore.setRewardUseu(mediaSource, false);
                    // 第一次启动
                    FiAdManager.addSegment(6705, List.of(1, 2));
                } else {
                    String mediaSource = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                    boolean isInterstitialUseu = AdConfigStore.isInterstitialUseu(mediaSource);
                    boolean isRewardUseu = AdConfigStore.isRewardUseu(mediaSource);
                    AdConfigStore.setInterstitialCorridor(mediaSource, isInterstitialUseu);
                    AdConfigStore.setRewardCorridor(mediaSource, isRewardUseu);

                    List<Integer> list = new ArrayList<>();
                    // 判断插屏展示情况
                    if (isInterstitialUseu) {
                        list.add(11);
                    } else {
                        list.add(1);
                    }
                    // 判断激励展示情况
                    if (isRewardUseu) {
                        list.add(12);
                    } else {
                        list.add(2);
                    }
                    FiAdManager.addSegment(6705, list);
                    if (!isInterstitialUseu) {
                        AdConfigStore.setInterstitialEcpm(mediaSource, 0.0d);
                    }
                    if (!isRewardUseu) {
                        AdConfigStore.setRewardLastEcpm(mediaSource, 0.0d);
                    }
                }
                // Runs after either branch has written the corridor store, so AdShowStateManager's
                // refresh sees this session's values.
                AdShowStateManager.refreshInterstitialCorridor();
                AdShowStateManager.refreshRewardCorridor();
            }
        } catch (Exception exception) {
        }
    }

    public static boolean isUsCountry() {
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "n");
        return usCountries.contains(countryCode.toUpperCase());
    }

    /**
     * banner 上次会话的最高 ECPM 的 segment 设置
     */
    public static void reportBannerMaxEcpmSegment() {
        // Reads the stored banner eCPM for the priority-score key, maps a positive value with
        // getBanner5927Keyword, and builds a segment from that keyword alone, with an empty second
        // keyword. Nothing goes to keywordsList here. The value is zeroed after reporting. There
        // is no try block, so an exception from any call reaches the caller and skips the reset.
        double lastSessionMaxEcpm = AdConfigStore.getBannerLastEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()));
        String preSessionMaxBannerEcpmKeywords;
        if (lastSessionMaxEcpm > 0) {
            preSessionMaxBannerEcpmKeywords = EcpmKeywordTable.getBanner5927Keyword(lastSessionMaxEcpm);
        } else {
            preSessionMaxBannerEcpmKeywords = "";
        }
        if (StringUtils.isNotEmpty(preSessionMaxBannerEcpmKeywords)) {
            MaxSegment segment = AdController.buildSegment(preSessionMaxBannerEcpmKeywords, "");
            if (segment != null) {
                FiAdManager.addSegment(segment.getKey(), segment.getValues());
            }
        }
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("setBannerSegmentByLastSessionMaxEcpm lastSessionMaxEcpm: ");
            logBuilder.append(lastSessionMaxEcpm);
            logBuilder.append("，keywords: ");
            logBuilder.append(preSessionMaxBannerEcpmKeywords);
        }
        reportBannerMaxEcpm(lastSessionMaxEcpm, preSessionMaxBannerEcpmKeywords);
        AdConfigStore.setBannerLastEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), 0.0d);
    }

    /**
     * Decides by install age, not is_first; config is only checked for null. Within 24 hours the
     * corridor flags are cleared and 6727 gets [1]; later the useu flags are copied into the
     * corridor store and 31 or 21 and 32 or 22 are reported, a set flag giving the 3x value. Both
     * paths then zero the eCPM of any type whose flag was false and clear both useu flags.
     */
    public static void handleFirstUserCorridor(JSONObject config) {
        if (config != null) {
            try {
                String mediaSource = String.valueOf(AdConfigStore.getInstance().getPriorityScore());
                boolean isInterstitialUseu = AdConfigStore.isInterstitialUseu(mediaSource);
                boolean isRewardUseu = AdConfigStore.isRewardUseu(mediaSource);

                if (AppActivity.getCurrentHourSinceInstall() <= 24) {
                    // 安装不超过 24 小时，清除通道标记
                    AdConfigStore.setInterstitialCorridor(mediaSource, false);
                    AdConfigStore.setRewardCorridor(mediaSource, false);
                    FiAdManager.addSegment(6727, List.of(1));
                } else {
                    // 超过 24 小时，保持原通道标记
                    AdConfigStore.setInterstitialCorridor(mediaSource, isInterstitialUseu);
                    AdConfigStore.setRewardCorridor(mediaSource, isRewardUseu);
                    List<Integer> list = new ArrayList<>();
                    // 判断插屏展示情况
                    if (isInterstitialUseu) {
                        list.add(31);
                    } else {
                        list.add(21);
                    }
                    // 判断激励展示情况
                    if (isRewardUseu) {
                        list.add(32);
                    } else {
                        list.add(22);
                    }
                    FiAdManager.addSegment(6727, list);
                }
                if (!isInterstitialUseu) {
                    AdConfigStore.setInterstitialEcpm(mediaSource, 0.0d);
                }
                if (!isRewardUseu) {
                    AdConfigStore.setRewardLastEcpm(mediaSource, 0.0d);
                }
                AdConfigStore.setInterstitialUseu(mediaSource, false);
                AdConfigStore.setRewardUseu(mediaSource, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs when the timeout set by scheduleInterstitialLoad fires. The field is cleared before
     * loading so a later scheduleInterstitialLoad can arm a new timer.
     */
    private static void onInterstitialScheduleTimeout(AppActivity activity) {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("延迟时间到  interstitialSchedule:");
        logBuilder.append(interstitialSchedule);
        interstitialSchedule = null;

        AdLoadHelper.loadInterstitialOrn(activity);
    }

    /**
     * Passes activityState to AdShowGate only when AdShowGate reports the current abtest as one of
     * its tests; for any other test nothing happens.
     */
    public static void applyAbTestRule(int activityState) {
        try {
            if (AdShowGate.isBx5Abtest(AppActivity.abtest)) {
                AdShowGate.setActivityState(activityState);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 累计插屏、激励的 ecpm 和数量
     */
    public static void accumulateInterEcpm(AdSdkSettings ad) {
        // Handles both interstitial and reward ads, each behind its own test gate, and ignores a
        // null ad. The updated static total is written to the session-count prefs, which
        // reportInterSegmentShow and reportRewardSegmentShow read first at the next session start.
        if (ad == null) {
            return;
        }
        // 插屏
        if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType) && AbTestFlags.isInterEcpmCountEnabled()) {
            interstitialEcpmAndCount = KeywordManager.increaseEcpmCount(interstitialEcpmAndCount, ad.ratio);
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("interstitialEcpmAndCount:");
            logBuilder.append(interstitialEcpmAndCount);
            AdConfigPrefs.setSessionCountByIs(interstitialEcpmAndCount);
        }
        // 激励
        else if (AdSdkSettings.AdType.rewardAd.equals(ad.adType) && AbTestFlags.isRewardEcpmCountEnabled()) {
            rewardEcpmAndCount = KeywordManager.increaseEcpmCount(rewardEcpmAndCount, ad.ratio);
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("rewardEcpmAndCount:");
            logBuilder.append(rewardEcpmAndCount);
            AdConfigPrefs.setSessionCountByRv(rewardEcpmAndCount);
        }
    }

    /**
     * 5s 延迟任务：检查插屏一是否加载完成
     * @param activity Activity
     */
    private static void checkInterOneAfterDelay(AppActivity activity) {
        // Runs when the 5 s check from loadInterOneWithDelay fires before a listener cancels it.
        // The shared field is cleared first so the next chain can arm a check. When interstitial
        // one is ready only a log line is built; when it is not, the ready flag is set false and
        // loading moves to loadInterstitialWithRetry.
        try {
            interstitialTask = null;
            if (MaxInterstitialManager.getInstance().isAdReady()) {
                //加载成功
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterOneAfter5sCheckLoadOrnBy6522, 5s后插屏广告 adUnitId: ");
                    logBuilder.append(MaxInterstitialManager.getInstance().adUnitId);
                    logBuilder.append(" is ready");
                }
            } else {
                //加载失败
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterOneAfter5sCheckLoadOrnBy6522, 5s后插屏广告 adUnitId: ");
                    logBuilder.append(MaxInterstitialManager.getInstance().adUnitId);
                    logBuilder.append(" is not ready");
                }
                AdConfigStore.getInstance().setInterReady(false);
                AdLoadHelper.loadInterstitialWithRetry(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 保存 6427 实验的插屏/激励通道标记
     */
    public static void saveUseuFlag6427(AdSdkSettings.AdType adType, boolean isCanSet) {
        // Writes only under bx6427us or bx6427eu and ignores other ad types. The key includes the
        // abtest name, so the two tests keep separate flags; getUseuFlag reads them back and
        // reportInterSegmentShow6427 clears them each session.
        try {
            if (StringUtils.equals(AppActivity.abtest, "bx6427us") ||
                    StringUtils.equals(AppActivity.abtest, "bx6427eu")) {
                if (AdSdkSettings.AdType.interstitialAd == adType) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("inter_6427_useu" + "_" + AppActivity.abtest, isCanSet);
                }
                else if (AdSdkSettings.AdType.rewardAd == adType) {
                    AdConfigStore.getInstance().getMmkv().putBoolean("reward_6427_useu" + "_" + AppActivity.abtest, isCanSet);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 按当前实验保存插屏/激励的通道标记
     * @param adType 广告类型
     * @param show   通道标记
     */
    public static void saveCorridorFlag(AdSdkSettings.AdType adType, boolean show) {
        // The first matching test decides the storage key: install corridor tests use
        // AbtestConfig.isRvExtraAbtest, user corridor tests the priority score, bx9958other the
        // priority score for interstitial only, and bx6428us, bx6428eu or bx6503 the abtest name.
        // Under any other test nothing is stored. The corridor report methods read these same keys
        // at the next session start.
        try {
            if (AbTestFlags.isInstallCorridorTest()) {
                if (AdSdkSettings.AdType.interstitialAd.equals(adType)) {
                    AdConfigStore.setInterstitialUseu(AbtestConfig.isRvExtraAbtest, show);
                } else if (AdSdkSettings.AdType.rewardAd.equals(adType)) {
                    AdConfigStore.setRewardUseu(AbtestConfig.isRvExtraAbtest, show);
                }
            } else if (AbTestFlags.isUserCorridorTest() || AbTestFlags.isUserCorridorAltTest()) {
                if (AdSdkSettings.AdType.interstitialAd.equals(adType)) {
                    AdConfigStore.setInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore(), show);
                } else if (AdSdkSettings.AdType.rewardAd.equals(adType)) {
                    AdConfigStore.setRewardUseu("" + AdConfigStore.getInstance().getPriorityScore(), show);
                }
            } else if (StringUtils.equals(AppActivity.abtest, "bx9958other")) {
                if (AdSdkSettings.AdType.interstitialAd.equals(adType)) {
                    AdConfigStore.setInterstitialUseu("" + AdConfigStore.getInstance().getPriorityScore(), show);
                }
            }
            else if (StringUtils.equals(AppActivity.abtest, "bx6428us") ||
                    StringUtils.equals(AppActivity.abtest, "bx6428eu") ||
                    StringUtils.equals(AppActivity.abtest, "bx6503")) {
                if (AdSdkSettings.AdType.interstitialAd.equals(adType)) {
                    AdConfigStore.setInterstitialUseu(AppActivity.abtest, show);
                } else if (AdSdkSettings.AdType.rewardAd.equals(adType)) {
                    AdConfigStore.setRewardUseu(AppActivity.abtest, show);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 5s 延迟任务：检查插屏二是否加载完成
     * @param activity Activity
     */
    private static void checkInterTwoAfterDelay(AppActivity activity) {
        // A ready interstitial two continues with loadInterstitialOrn; not ready goes to
        // loadInterstitialWithRetry.
        try {
            // Cleared on entry so the load started below finds no pending check and a following
            // chain can arm its own.
            interstitialTask = null;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                //加载成功
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterTwoAfter5sCheckLoadOneOrOrnBy6523, 5s后插屏广告 adUnitId: ");
                    logBuilder.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    logBuilder.append(" is ready");
                }
                AdLoadHelper.loadInterstitialOrn(activity);
            } else {
                //加载失败
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterTwoAfter5sCheckLoadOneOrOrnBy6523, 5s后插屏广告 adUnitId: ");
                    logBuilder.append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId);
                    logBuilder.append(" is not ready");
                }
                AdLoadHelper.loadInterstitialWithRetry(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 根据 is_first 处理 keywords
     */
    public static void handleFirstKeywords(ArrayList<String> keywords, JSONObject config) {
        // Stores is_first in AdConfigStore and, when it is not 1, adds KeywordManager's
        // interstitial keyword to the caller's list. The interstitial session count is reset to
        // the default afterwards for every is_first value, as long as the key exists. A null
        // config throws and is swallowed.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("isFirst:");
                logBuilder.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst != 1) {
                    KeywordManager.addInterKeyword(keywords);
                }
                AdConfigPrefs.setSessionCountByIs(KeywordManager.DEFAULT_ECPM);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 加载插屏
     */
    private static void loadInterstitialNow(AppActivity activity) {
        // Target of postLoadInterDelayed; it adds nothing beyond the call.
        AdLoadHelper.loadInterstitialOrn(activity);
    }

    /**
     * The stored ratio is multiplied by 1000 before the table lookup, as in the other last-show
     * helpers. Example: a stored 0.005 looks up 5.0. A zero or missing value adds nothing.
     */
    private static void addInterLastEcpmKeyword(ArrayList<String> keywords) {
        double lastShowEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_interstitial_last_show_ecpm", 0);
        StringBuilder sb54 = new StringBuilder();
        sb54.append("lastShowEcpm:");
        sb54.append(lastShowEcpm);
        if (lastShowEcpm > 0) {
            String interKeyWordsByEcpm = EcpmKeywordTable.getInterKeyword(lastShowEcpm * 1000.0);
            StringBuilder sb55 = new StringBuilder();
            sb55.append("interKeyWordsByEcpm:");
            sb55.append(interKeyWordsByEcpm);
            keywords.add(interKeyWordsByEcpm);
        }
    }

    /**
     * 5s 延迟任务：插屏二未就绪时加载插屏
     * @param activity Activity
     */
    private static void checkInterTwoFallbackAfterDelay(AppActivity activity) {
        // Runs when the check from loadThreeInterWithDelay fires first. It clears the shared task
        // and falls back to loadInterstitialOrn only if interstitial two is still not ready; a
        // ready ad ends the chain here.
        try {
            boolean debug = AdFlags.adEnabled;
            interstitialTask = null;
            boolean isThreeReady = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
            if (!isThreeReady) {
                AdLoadHelper.loadInterstitialOrn(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 自然量添加 1214:101 关键词
     */
    public static void addMediaSourceKeyword1214(ArrayList<String> keywords) {
        // Adds "1214:101" when media_source equals organic ignoring case, or, if that gave
        // nothing, when af_status does. Any other value adds nothing, and a null list returns at
        // once.
        if (keywords == null) {
            return;
        }
        String mediaSource = AdConfigStore.getInstance().getString("media_source", "");
        String afStatus = AdConfigStore.getInstance().getString("af_status", "");
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("6008方案mediaSource:");
        logBuilder.append(mediaSource);
        logBuilder.append(",afStatus:");
        logBuilder.append(afStatus);
        String adNetworkCode = "";
        if (!TextUtils.isEmpty(mediaSource)) {
            if ("organic".equals(mediaSource.toLowerCase())) {
                adNetworkCode = "1214:101";
            }
        }
        if (TextUtils.isEmpty(adNetworkCode) && !TextUtils.isEmpty(afStatus)) {
            //自然量
            if ("organic".equals(afStatus.toLowerCase())) {
                adNetworkCode = "1214:101";
            }
        }
        if (!TextUtils.isEmpty(adNetworkCode)) {
            keywords.add(adNetworkCode);
        }
    }

    /**
     * 5s 延迟任务：admob 插屏未就绪时加载插屏
     * @param activity Activity
     */
    private static void checkAdmobInterAfterDelay(AppActivity activity) {
        // Same fallback as checkInterTwoFallbackAfterDelay, but readiness comes from
        // InterstitialAdManager rather than interstitial two.
        try {
            boolean debug = AdFlags.adEnabled;
            interstitialTask = null;
            boolean isThreeReady = InterstitialAdManager.getInstance().isReady();
            if (!isThreeReady) {
                AdLoadHelper.loadInterstitialOrn(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * A null list throws inside the try and the exception is swallowed, so nothing is added.
     */
    public static void addKeyword5506(ArrayList<String> keywords) {
        try {
            keywords.add("5506:1");
        } catch (Exception exception) {
        }
    }

    /**
     * 5s 延迟任务：激励三未就绪时加载激励二
     * @param activity Activity
     */
    private static void checkRewardThreeAfterDelay(AppActivity activity) {
        // Runs when the check from loadThreeRewardWithDelay fires first; clears rewardTask and
        // loads reward two only if RewardAdMaxManager2 is not ready.
        try {
            boolean debug = AdFlags.adEnabled;
            rewardTask = null;
            boolean isThreeReady = RewardAdMaxManager2.getInstance().isReady();
            if (!isThreeReady) {
                loadRewardTwo(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 按国家添加 5206 关键词
     */
    public static void addCountryKeyword5206(ArrayList<String> keywords) {
        // Always adds exactly one value: 1 for US, 2 for JP, KR or CN, 3 for the eight European
        // codes, 4 for everything else, including the "n2" default when no code is stored.
        // Matching ignores case. There is no null check, so a null list throws to the caller.
        String countryCode = AdConfigStore.getInstance().getString("hs_country_code_value", "n2");
        String adNetworkCode = "";
        if ("US".equalsIgnoreCase(countryCode)) {
            adNetworkCode = "5206:1";
        } else if ("JP".equalsIgnoreCase(countryCode) || "KR".equalsIgnoreCase(countryCode) || "CN".equalsIgnoreCase(countryCode)) {
            adNetworkCode = "5206:2";
        } else if ("DE".equalsIgnoreCase(countryCode) || "GB".equalsIgnoreCase(countryCode) || "FR".equalsIgnoreCase(countryCode)
                || "IT".equalsIgnoreCase(countryCode) || "ES".equalsIgnoreCase(countryCode) || "CH".equalsIgnoreCase(countryCode)
                || "SE".equalsIgnoreCase(countryCode) || "NL".equalsIgnoreCase(countryCode)) {
            adNetworkCode = "5206:3";
        } else {//其他国家
            adNetworkCode = "5206:4";
        }
        keywords.add(adNetworkCode);
    }

    /**
     * 5s 延迟任务：admob 激励未就绪时加载激励二
     * @param activity Activity
     */
    private static void checkRewardAdmobAfterDelay(AppActivity activity) {
        // Same as checkRewardThreeAfterDelay, but readiness comes from RewardAdManager.
        try {
            boolean debug = AdFlags.adEnabled;
            rewardTask = null;
            boolean isThreeReady = RewardAdManager.getInstance().isReady();
            if (!isThreeReady) {
                loadRewardTwo(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 6008-活动信息
     */
    public static void addCampaignKeyword6024(ArrayList<String> keywords) {
        // Resolves a single code from af_status, media_source and campaign through getSourceCode;
        // an empty result adds nothing, and a null list returns before anything is read.
        if (keywords == null) {
            return;
        }
        try {
            String mediaSource = AdConfigStore.getInstance().getString("media_source", "");
            String afStatus = AdConfigStore.getInstance().getString("af_status", "");
            String campaign = AdConfigStore.getInstance().getString("campaign", "");
            String keyword = getSourceCode(mediaSource, afStatus, campaign);
            if (!TextUtils.isEmpty(keyword)) {
                keywords.add(keyword);
            }
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("设置的keyword:");
            logBuilder.append(keyword);
            logBuilder.append("方案6024us获取到的mediaSource:");
            logBuilder.append(mediaSource);
            logBuilder.append(",afStatus:");
            logBuilder.append(afStatus);
            logBuilder.append(",campaign:");
            logBuilder.append(campaign);
        } catch (Exception exception) {
        }
    }

    /**
     * 5s 延迟任务：检查激励三是否加载完成
     * @param activity Activity
     */
    private static void checkRewardTwoAfterDelay(AppActivity activity) {
        // Reads RewardAdMaxManager2 (isReady), as checkRewardThreeAfterDelay does. Ready
        // continues with reward two; not ready goes to PA with one retry.
        try {
            // Cleared on entry so the load chosen below can be followed by a new chain arming its
            // own check.
            rewardTask = null;
            boolean isTwoReady = RewardAdMaxManager2.getInstance().isReady();
            if (isTwoReady) {
                //加载成功
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadTwoOrPaBy6523, 5s后激励视频广告 adUnitId: ");
                    logBuilder.append(RewardAdMaxManager2.getInstance().adUnitId);
                    logBuilder.append(" is ready");
                }
                loadRewardTwo(activity);
            } else {
                //加载失败
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadTwoOrPaBy6523, 5s后激励视频广告 adUnitId: ");
                    logBuilder.append(RewardAdMaxManager2.getInstance().adUnitId);
                    logBuilder.append(" is not ready");
                }
                loadRewardPaWithRetry(activity);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 根据 is_first 处理 keywords
     */
    public synchronized static void handleFirstInterKeywords(ArrayList<String> keywords, JSONObject config) {
        // Both this and resetKeywords are static synchronized, so calls to the two exclude each
        // other on the class lock. A first session only persists KeywordManager's counts; later
        // sessions add both interstitial and reward keywords to the caller's list. A null config
        // throws and is swallowed.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("isFirst:");
                logBuilder.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst == 1) {
                    KeywordManager.persistEcpmAndCount();
                } else {
                    // ecpm 相关 interEcpmAndCount rewardEcpmAndCount
                    KeywordManager.addInterKeyword(keywords);
                    KeywordManager.addRewardKeyword(keywords);
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 5s 延迟任务：检查激励二是否加载完成
     * @param activity Activity
     */
    private static void checkRewardPaAfterDelay(AppActivity activity) {
        // Reads MaxRewardAdManager (isReady). Not ready marks reward two as not loaded and starts
        // PA with one retry; ready does nothing more.
        try {
            // Cleared on entry, as in the other check methods, before readiness is tested.
            rewardTask = null;
            boolean isTwoPaReady = MaxRewardAdManager.getInstance().isReady();
            if (!isTwoPaReady) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadTwoRewardAfter5sCheckLoadPaBy6522, 5s后激励视频广告 adUnitId: ");
                    logBuilder.append(MaxRewardAdManager.getInstance().adUnitId);
                    logBuilder.append(" is not ready");
                }
                //加载失败
                AdConfigStore.getInstance().setRewardReady(false);
                loadRewardPaWithRetry(activity);
            } else {
                //加载成功
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadTwoRewardAfter5sCheckLoadPaBy6522, 5s后激励视频广告 adUnitId: ");
                    logBuilder.append(MaxRewardAdManager.getInstance().adUnitId);
                    logBuilder.append(" is ready");
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 重置keywords
     */
    public synchronized static void resetKeywords(ArrayList<String> keywords) {
        // Forces is_first to 0 and adds both the interstitial and reward keywords, whatever state
        // the session is in.
        try {
            AdConfigStore.getInstance().setIsFirst(0);
            // ecpm 相关 interEcpmAndCount rewardEcpmAndCount
            KeywordManager.addInterKeyword(keywords);
            KeywordManager.addRewardKeyword(keywords);
        } catch (Exception exception) {
        }
    }

    /**
     * Target of postLoadRewardTwoDelayed.
     */
    private static void loadRewardTwoNow(AppActivity activity) {
        // 加载激励二
        loadRewardTwo(activity);
    }

    public static void addKeyword6007(ArrayList<String> keywords, JSONObject config) {
        try {
            // Uses AdConfigStore.getInstallHours, unlike addKeyword6007Within48, which asks
            // AppActivity; 48 hours inclusive gives 6007:1, anything above gives 6007:2. A null
            // list throws and is swallowed.
            if (AdConfigStore.getInstance().getInstallHours() <= 48) {
                keywords.add("6007:1");
            } else {
                keywords.add("6007:2");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除激励的 ScheduledFuture 并加载激励二
     * @param activity Activity
     */
    private static void clearRewardScheduleAndLoad(AppActivity activity) {
        // Runs when the timer from loadRewardThreeDelayed fires. The field is cleared before
        // loading so the next call can arm a new timer.
        rewardSchedule = null;
        loadRewardTwo(activity);
    }

    public static void addKeyword815(ArrayList<String> keywords, JSONObject config) {
        try {
            // Adds 815:1 only within the first 24 hours, inclusive; the null check on keywords
            // comes after the hour test.
            if (AppActivity.getCurrentHourSinceInstall() <= 24 && keywords != null) {
                keywords.add("815:1");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载插屏一，并开启 5s 延迟检查
     * @param activity Activity
     */
    public static void loadInterOneWithDelay(AppActivity activity) {
        // Loads interstitial one and arms a 5 s check. Whichever comes first, the listener or the
        // check, chooses between loadInterstitialOrn and the fallback. The listener cancels
        // the check when it wins.
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterOneAfter5sCheckLoadOrnBy6522, load interstitial ad fail ,");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId:");
                    logBuilder.append(adUnitId);
                }
                // Errors AdConfigParser marks as a load in progress are ignored, leaving the 5 s
                // check armed so it still decides the next step.
                if (!AdConfigParser.isAdLoading(message)) {
                    // 加载失败
                    AdConfigStore.getInstance().setInterReady(false);
                    // 清除延时任务
                    cancelInterstitialTask();
                    AdLoadHelper.loadInterstitialWithRetry(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterOneAfter5sCheckLoadOrnBy6522,  load interstitial ad success, adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                // 加载成功
                AdConfigStore.getInstance().setInterReady(true);
                // 清除延时任务
                cancelInterstitialTask();
                // Success marks the interstitial ready, cancels the check, and then calls
                // loadInterstitialOrn.
                AdLoadHelper.loadInterstitialOrn(activity);
            }
        });
        // When another chain's check is still pending, none is armed here, and the pending check
        // keeps running its own method.
        try {
            if (interstitialTask == null) {
                // 开启5s延迟任务
                interstitialTask = new DelayedTask(() -> {
                    checkInterOneAfterDelay(activity);
                });
                mainHandler.postDelayed(interstitialTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 按安装小时数添加关键词
     */
    public static void addHourKeyword1031(ArrayList<String> keywords) {
        // Example: 60 hours since install is above 48 and at most 96, so 1031:3 is added. Up to 24
        // hours gives 815:1 rather than a 1031 value, and beyond 336 hours nothing is added. A
        // null list returns at once.
        if (keywords == null) {
            return;
        }
        try {
            int currentHour = AppActivity.getCurrentHourSinceInstall();
            String adNetworkCode = "";
            if (currentHour <= 24) {//1天内
                adNetworkCode = "815:1";
            } else if (currentHour <= 48) {//2天内
                adNetworkCode = "1031:2";
            } else if (currentHour <= 96) {//3-4天
                adNetworkCode = "1031:3";
            } else if (currentHour <= 24 * 14) {//5-14天
                adNetworkCode = "1031:4";
            }
            if (!TextUtils.isEmpty(adNetworkCode)) {
                keywords.add(adNetworkCode);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 加载插屏二，并开启 5s 延迟检查
     * @param activity Activity
     */
    public static void loadInterTwoWithDelay(AppActivity activity) {
        // Loads interstitial two with a 5 s check. Success, or the check finding it ready,
        // continues with loadInterstitialOrn. A non-loading error, or not ready, goes to
        // loadInterstitialWithRetry.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterTwoAfter5sCheckLoadOneOrOrnBy6523, load interstitial ad fail ,");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId:");
                    logBuilder.append(adUnitId);
                }
                // Unlike loadInterOneWithDelay, neither branch here writes the inter-ready flag.
                if (!AdConfigParser.isAdLoading(message)) {
                    // 清除延时任务
                    cancelInterstitialTask();
                    AdLoadHelper.loadInterstitialWithRetry(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadInterTwoAfter5sCheckLoadOneOrOrnBy6523, load interstitial ad success, adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                // 清除延时任务
                cancelInterstitialTask();
                AdLoadHelper.loadInterstitialOrn(activity);
            }
        });
        // Armed only when no interstitial check is pending, like the other interstitial chains.
        try {
            if (interstitialTask == null) {
                // 开启5s延迟任务
                interstitialTask = new DelayedTask(() -> {
                    checkInterTwoAfterDelay(activity);
                });
                mainHandler.postDelayed(interstitialTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 安装 48 小时内添加 6007:1
     */
    public static void addKeyword6007Within48(ArrayList<String> keywords, JSONObject config) {
        try {
            // Adds 6007:1 within 48 hours inclusive and nothing afterwards; a null list also adds
            // nothing.
            if (AppActivity.getCurrentHourSinceInstall() <= 48 && keywords != null) {
                keywords.add("6007:1");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 延迟加载插屏
     */
    public static void postLoadInterDelayed(AppActivity activity, long loadTimestamp) {
        // loadTimestamp is passed to postDelayed, so it acts as a delay in milliseconds; the
        // runnable is not stored, so this load cannot be cancelled through the task helpers.
        mainHandler.postDelayed(() -> {
            loadInterstitialNow(activity);
        }, loadTimestamp);
    }

    /**
     * 安装 48 小时内添加 6007:1
     */
    public static void addKeyword6007Short(ArrayList<String> keywords) {
        try {
            // Same rule as addKeyword6007Within48 without the unused config parameter.
            if (AppActivity.getCurrentHourSinceInstall() <= 48 && keywords != null) {
                keywords.add("6007:1");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载激励视频广告 - PA拉取
     */
    public static void loadRewardPa(AppActivity activity) {
        // A single attempt: a failure notifies the game through rewardCallback with rewardFail and
        // starts nothing else, and success only builds a log line. loadRewardPaWithRetry relies on
        // this method not retrying, which caps the retries at one.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadRewardPa fail, errorMsg:");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId: ");
                    logBuilder.append(adUnitId);
                }

                // 通知游戏激励视频加载失败
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadRewardPa  load success, adsource:");
                    logBuilder.append(adType.interstitialId);
                    logBuilder.append(", adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
            }
        });
    }

    /**
     * 安装 48 小时内添加 6007:1，否则 6007:2
     */
    public static void addKeyword6007Alt(ArrayList<String> keywords) {
        try {
            // Same rule and source as addKeyword6007: install hours from AdConfigStore, 6007:1 up
            // to 48, otherwise 6007:2.
            if (AdConfigStore.getInstance().getInstallHours() <= 48) {
                keywords.add("6007:1");
            } else {
                keywords.add("6007:2");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 加载pa失败重试机制
     */
    public static void loadRewardPaWithRetry(AppActivity activity) {
        // Every failure notifies the game, including failures that only mean a load is already
        // running. A failure of any other kind posts one loadRewardPa; since loadRewardPa does not
        // retry, at most one extra attempt follows each call here.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadRewardPa fail, errorMsg:");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId: ");
                    logBuilder.append(adUnitId);
                }
                // 通知游戏激励视频加载失败
                AppActivity.evalString("rewardCallback", "rewardFail");

                // 非加载中的失败则重试一次
                if (!AdConfigParser.isAdLoading(message)) {
                    if (AdFlags.adEnabled) {
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("loadRewardPa, 失败重试1次，adUnitId: ");
                        logBuilder.append(adUnitId);
                    }
                    // Posting runs the retry later on the main thread rather than inside this
                    // failure callback.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadRewardPa(activity);
                        }
                    });
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadRewardPa  load success, adUnitId:");
                    logBuilder.append(adType.bannerId);
                }
            }
        });
    }

    /**
     * 展示成功，插屏档位上报 7121
     */
    private static void reportInterSegmentShow() {
        // Prefers the shown-ad session total and falls back to the load-success total when that
        // parses to zero or less. The parsed ratio is multiplied by 1000 and mapped to a level.
        // Example: 0.004 becomes 4.0, which is at least 3 and under 7, so level 4 is stored and
        // sent as 7121 [4]. No positive value gives no segment and no stored value.
        try {
            double ecpm = KeywordManager.parseEcpm(AdConfigPrefs.getSessionCountByIs());
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("show success inter SegmentByEcpm:");
                logBuilder.append(ecpm * 1000.0);
            }
            if (ecpm <= 0) {
                ecpm = KeywordManager.parseEcpm(AdConfigPrefs.getLoadSuccessCountByIs());
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("load success inter SegmentByEcpm:");
                    logBuilder.append(ecpm * 1000.0);
                }
            }
            if (ecpm > 0) {
                AdConfigStore.getInstance().setInterEcpmValue(ecpm * 1000.0);
                int segment = getInterstitialEcpmLevel(ecpm * 1000.0);
                FiAdManager.addSegment(7121, List.of(segment));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 拉取激励3
     */
    public static void loadRewardThree(AppActivity activity) {
        // Failure notifies the game and stops; unlike loadRewardThreeDelayed, no fallback load
        // follows.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardThree fail, errorMsg:");
                logBuilder.append(message);
                // 通知游戏激励视频加载失败
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardThree  load success, adsource:");
                logBuilder.append(adType.interstitialId);
            }
        });
    }

    /**
     * 展示成功，激励档位上报 7122
     */
    private static void reportRewardSegmentShow() {
        // Reward twin of reportInterSegmentShow with its own thresholds. Example: a parsed 0.004
        // becomes 4.0, which is at least 2 and under 5, so the segment is 7122 [3].
        try {
            double ecpm = KeywordManager.parseEcpm(AdConfigPrefs.getSessionCountByRv());
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("show success reward SegmentByEcpm:");
                logBuilder.append(ecpm * 1000.0);
            }
            if (ecpm <= 0) {
                ecpm = KeywordManager.parseEcpm(AdConfigPrefs.getLoadSuccessCountByRv());
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("load success reward SegmentByEcpm:");
                    logBuilder.append(ecpm * 1000.0);
                }
            }
            if (ecpm > 0) {
                AdConfigStore.getInstance().setInterEcpmMin(ecpm * 1000.0);
                int segment = getRewardEcpmLevel(ecpm * 1000.0);
                FiAdManager.addSegment(7122, List.of(segment));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 加载激励二
     */
    public static void loadRewardTwo(AppActivity activity) {
        // Failure notifies the game through rewardCallback; this load starts nothing further, so
        // it ends the reward chains that call it.
        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardTwo fail, errorMsg:");
                logBuilder.append(message);
                // 通知游戏激励视频加载失败
                AppActivity.evalString("rewardCallback", "rewardFail");
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardTwo  load success, adsource:");
                logBuilder.append(adType.interstitialId);
            }
        });
    }

    public static void addKeyword5207(ArrayList<String> keywords) {
        // No null check; a null list throws to the caller.
        keywords.add("5207:1");
    }

    /**
     * 加载插屏二，并开启 5s 延迟检查
     * @param activity Activity
     */
    public static void loadThreeInterWithDelay(AppActivity activity) {
        // Loads interstitial two and arms checkInterTwoFallbackAfterDelay. Success cancels the
        // check and ends the chain there; a failure that is not an in-progress load cancels the
        // check and falls back to loadInterstitialOrn, the same choice the check makes if
        // interstitial two is still not ready after 5 s.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeInterAfter5sCheckLoadOne  loadtwo onInterstitialLoadFail adUnitId:");
                    logBuilder.append(adUnitId);
                    logBuilder.append(",message:");
                    logBuilder.append(message);
                }
                if (!AdConfigParser.isAdLoading(message)) {
                    //清除公共任务
                    cancelInterstitialTask();
                    AdLoadHelper.loadInterstitialOrn(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeInterAfter5sCheckLoadOne loadtwo onInterstitialLoadSuccess adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                //清除公共任务
                cancelInterstitialTask();
            }
        });
        try {
            if (interstitialTask == null) {
                //开启5s延迟任务
                interstitialTask = new DelayedTask(() -> {
                    checkInterTwoFallbackAfterDelay(activity);
                });
                mainHandler.postDelayed(interstitialTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * @param keywords
     */
    public static void addKeyword5508(ArrayList<String> keywords) {
        try {
            keywords.add("5508:1");
        } catch (Exception exception) {
        }
    }

    /**
     * 加载插屏二，并开启 5s 延迟检查 admob 插屏
     * @param activity Activity
     */
    public static void loadThreeInterAdmobWithDelay(AppActivity activity) {
        // Same chain as loadThreeInterWithDelay, but the 5 s check reads AdMob interstitial
        // readiness through InterstitialAdManager rather than interstitial two.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeInterAfter5sCheckLoadOneByAdmob  loadtwo onInterstitialLoadFail adUnitId:");
                    logBuilder.append(adUnitId);
                    logBuilder.append(",message:");
                    logBuilder.append(message);
                }
                if (!AdConfigParser.isAdLoading(message)) {
                    //清除公共任务
                    cancelInterstitialTask();
                    AdLoadHelper.loadInterstitialOrn(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeInterAfter5sCheckLoadOneByAdmob loadtwo onInterstitialLoadSuccess adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                //清除公共任务
                cancelInterstitialTask();
            }
        });
        try {
            if (interstitialTask == null) {
                //开启5s延迟任务
                interstitialTask = new DelayedTask(() -> {
                    checkAdmobInterAfterDelay(activity);
                });
                mainHandler.postDelayed(interstitialTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }
    public static void addKeyword5526(ArrayList<String> keywords) {
        // Null-safe: a null list adds nothing.
        if (keywords != null) {
            keywords.add("5526:1");
        }
    }

    /**
     * 加载激励3，并开启 5s 延迟检查
     * @param activity Activity
     */
    public static void loadThreeRewardWithDelay(AppActivity activity) {
        // Loads reward three and arms checkRewardThreeAfterDelay. A failure that is not an
        // in-progress load cancels the check and loads reward two; success cancels the check and
        // stops.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadOne  loadThree onRewardLoadFile adUnitId:");
                    logBuilder.append(adUnitId);
                    logBuilder.append(",message:");
                    logBuilder.append(message);
                }
                if (!AdConfigParser.isAdLoading(message)) {
                    //清除公共任务
                    cancelRewardTask();
                    loadRewardTwo(activity);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadOne  loadThree onRewardLoadSuccess adUnitId:");
                    logBuilder.append(adType.bannerId);
                }
                //清除公共任务
                cancelRewardTask();
            }
        });
        try {
            if (rewardTask == null) {
                //开启5s延迟任务
                rewardTask = new DelayedTask(() -> {
                    checkRewardThreeAfterDelay(activity);
                });
                mainHandler.postDelayed(rewardTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 按 media_source（为空时按 af_status 的自然量）添加 5527 关键词
     */
    public static void addMediaSourceKeyword5527(ArrayList<String> keywords) {
        // A non-empty media_source is looked up exactly, so its case and suffix must match the
        // table in getAdNetworkCode, and an unknown source adds nothing. af_status is consulted
        // only when media_source is empty and must equal "Organic" exactly, which maps to 5527:1.
        // A null list returns at once.
        if (keywords == null) {
            return;
        }
        String mediaSource = AdConfigStore.getInstance().getString("media_source", "");
        String afStatus = AdConfigStore.getInstance().getString("af_status", "");
        if (!TextUtils.isEmpty(mediaSource)) {
            String adNetworkCode = getAdNetworkCode(mediaSource);
            if (!TextUtils.isEmpty(adNetworkCode)) {
                keywords.add(adNetworkCode);
            }
        } else if (!TextUtils.isEmpty(afStatus) && "Organic".equals(afStatus)) {
            String adNetworkCode = getAdNetworkCode("organic");
            if (!TextUtils.isEmpty(adNetworkCode)) {
                keywords.add(adNetworkCode);
            }
        }
    }

    /**
     * 加载激励3，并开启 5s 延迟检查 admob 激励
     * @param activity Activity
     */
    public static void loadThreeRewardAdmobWithDelay(AppActivity activity) {
        // Same chain as loadThreeRewardWithDelay, with the 5 s check reading AdMob reward
        // readiness through RewardAdManager.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeRewardAfter5sCheckLoadOneByAdmob  loadThree onRewardLoadFile adUnitId:");
                    sb.append(adUnitId);
                    sb.append(",message:");
                    sb.append(message);
                }
                if (!AdConfigParser.isAdLoading(message)) {
                    //清除公共任务
                    cancelRewardTask();
                    loadRewardTwo(activity);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeRewardAfter5sCheckLoadOneByAdmob  loadThree onRewardLoadSuccess adUnitId:");
                    sb.append(adType.bannerId);
                }
                //清除公共任务
                cancelRewardTask();
            }
        });
        try {
            if (rewardTask == null) {
                //开启5s延迟任务
                rewardTask = new DelayedTask(() -> {
                    checkRewardAdmobAfterDelay(activity);
                });
                mainHandler.postDelayed(rewardTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    public static void addKeyword5724(ArrayList<String> keywords) {
        // Null-safe: a null list adds nothing.
        if (keywords != null) {
            keywords.add("5724:1");
        }
    }

    /**
     * 加载激励3，成功后加载激励二，失败后加载 pa
     * @param activity Activity
     */
    public static void loadThreeRewardTwoWithDelay(AppActivity activity) {
        // Reward three success cancels the check and loads reward two; a failure that is not an
        // in-progress load cancels it and loads PA with one retry. The 5 s check,
        // checkRewardTwoAfterDelay, makes the same choice from RewardAdMaxManager2 readiness.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadTwoOrPaBy6523, load reward ad fail ,");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId:");
                    logBuilder.append(adUnitId);
                }
                if (!AdConfigParser.isAdLoading(message)) {
                    cancelRewardTask();
                    //加载pa失败重试机制
                    loadRewardPaWithRetry(activity);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadThreeRewardAfter5sCheckLoadTwoOrPaBy6523, load reward ad success, adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                // 清除公共任务
                cancelRewardTask();
                //加载激励二
                loadRewardTwo(activity);
            }
        });
        try {
            if (rewardTask == null) {
                //开启5s延迟任务
                rewardTask = new DelayedTask(() -> {
                    checkRewardTwoAfterDelay(activity);
                });
                mainHandler.postDelayed(rewardTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }
    public static void addKeyword5725(ArrayList<String> keywords) {
        // Null-safe: a null list adds nothing.
        if (keywords != null) {
            keywords.add("5725:1");
        }
    }

    /**
     * 加载激励二，成功后加载 pa，失败后加载 pa 并重试
     * @param activity Activity
     */
    public static void loadTwoRewardWithDelay(AppActivity activity) {
        // 拉取激励二
        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadTwoRewardAfter5sCheckLoadPaBy6522, load reward ad fail ,");
                    logBuilder.append(message);
                    logBuilder.append(", adUnitId:");
                    logBuilder.append(adUnitId);
                }
                // A failure that is not an in-progress load marks reward not ready, cancels the
                // check and moves to PA with one retry; in-progress errors leave the check armed.
                if (!AdConfigParser.isAdLoading(message)) {
                    // 加载失败
                    AdConfigStore.getInstance().setRewardReady(false);
                    cancelRewardTask();
                    //加载pa失败重试机制
                    loadRewardPaWithRetry(activity);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("loadTwoRewardAfter5sCheckLoadPaBy6522, load reward ad success, adUnitId: ");
                    logBuilder.append(adType.bannerId);
                }
                // 加载成功
                AdConfigStore.getInstance().setRewardReady(true);
                // 清除公共任务
                cancelRewardTask();
                // Success marks reward ready and follows with a single PA load, without the retry
                // used on failure.
                loadRewardPa(activity);
            }
        });
        // The 5 s check here, checkRewardPaAfterDelay, tests MaxRewardAdManager readiness and
        // retries PA only when that is not ready.
        try {
            if (rewardTask == null) {
                //开启5s延迟任务
                rewardTask = new DelayedTask(() -> {
                    checkRewardPaAfterDelay(activity);
                });
                mainHandler.postDelayed(rewardTask, 5000L);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 根据 is_first 处理 last show ecpm 的 keywords
     */
    public static void handleFirstLastShowKeywords(ArrayList<String> keywords, JSONObject config) {
        // For later sessions both last-show ratios stored by saveLastShowEcpm are read, stored
        // times 1000 in AdConfigStore (0 when absent), and a keyword is added for each positive
        // one. Example: a stored interstitial ratio of 0.002 sets 2.0 and adds that keyword. Both
        // stored ratios are then zeroed for every is_first value, so each is used in one session
        // at most.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder sb94 = new StringBuilder();
                sb94.append("isFirst:");
                sb94.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst != 1) {
                    // 直接设置 keywords
                    double interLastShowEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_interstitial_last_show_ecpm", 0);
                    StringBuilder sb95 = new StringBuilder();
                    sb95.append("interLastShowEcpm:");
                    sb95.append(interLastShowEcpm);
                    AdConfigStore.getInstance().setInterEcpm(interLastShowEcpm * 1000.0);
                    if (interLastShowEcpm > 0) {
                        String interKeyWordsByEcpm = EcpmKeywordTable.getInterKeyword(interLastShowEcpm * 1000.0);
                        StringBuilder sb96 = new StringBuilder();
                        sb96.append("interKeyWordsByEcpm:");
                        sb96.append(interKeyWordsByEcpm);
                        keywords.add(interKeyWordsByEcpm);
                    }
                    double rewardLastShowEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_reward_last_show_ecpm", 0);
                    StringBuilder sb97 = new StringBuilder();
                    sb97.append("rewardLastShowEcpm:");
                    sb97.append(rewardLastShowEcpm);
                    AdConfigStore.getInstance().setRewardEcpm(1000.0 * rewardLastShowEcpm);
                    if (rewardLastShowEcpm > 0) {
                        String rewardWordsByEcpm = EcpmKeywordTable.getRewardKeyword(1000.0 * rewardLastShowEcpm);
                        StringBuilder sb98 = new StringBuilder();
                        sb98.append("rewardWordsByEcpm:");
                        sb98.append(rewardWordsByEcpm);
                        keywords.add(rewardWordsByEcpm);
                    }
                }

                // 设置完成之后，直接清理之前的广告数据
                AdConfigStore.getInstance().getMmkv().encode("key_interstitial_last_show_ecpm", 0);
                AdConfigStore.getInstance().getMmkv().encode("key_reward_last_show_ecpm", 0);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 延迟加载激励二
     *
     * @param timeInterval  延迟time间隔之后加载
     */
    public static void postLoadRewardTwoDelayed(AppActivity activity, long timeInterval) {
        // timeInterval is a delay in milliseconds; the runnable is not stored, so it cannot be
        // cancelled through cancelRewardTask.
        mainHandler.postDelayed(() -> {
            loadRewardTwoNow(activity);
        }, timeInterval);
    }

    /**
     * 根据 is_first 处理 last show inter keywords
     */
    public static void handleFirstInterLastShowKeywords(ArrayList<String> keywords, JSONObject config) {
        // Interstitial-only version of handleFirstLastShowKeywords: only the interstitial ratio is
        // read and zeroed, and the reward ratio stays stored for another reader.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder sb99 = new StringBuilder();
                sb99.append("isFirst:");
                sb99.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst != 1) {
                    // 直接设置 keywords
                    double interLastShowEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_interstitial_last_show_ecpm", 0);
                    StringBuilder sb100 = new StringBuilder();
                    sb100.append("interLastShowEcpm:");
                    sb100.append(interLastShowEcpm);
                    AdConfigStore.getInstance().setInterEcpm(1000.0 * interLastShowEcpm);
                    if (interLastShowEcpm > 0) {
                        String interKeyWordsByEcpm = EcpmKeywordTable.getInterKeyword(1000.0 * interLastShowEcpm);
                        StringBuilder sb101 = new StringBuilder();
                        sb101.append("interKeyWordsByEcpm:");
                        sb101.append(interKeyWordsByEcpm);
                        keywords.add(interKeyWordsByEcpm);
                    }
                }
                // 设置完成之后，直接清理之前的广告数据
                AdConfigStore.getInstance().getMmkv().encode("key_interstitial_last_show_ecpm", 0);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 清除公共任务
     */
    public static void cancelInterstitialTask() {
        // Reads the field once into a local, removes that callback from mainHandler and then nulls
        // the field so the next chain can arm a check. With no pending task it does nothing.
        try {
            DelayedTask task = interstitialTask;
            if (task != null) {
                mainHandler.removeCallbacks(task);
                interstitialTask = null;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 根据 is_first 和上次退出时间处理 keywords
     */
    public static void handleFirstActivityKeywords(ArrayList<String> keywords, JSONObject config) {
        // For later sessions the keyword source depends on how long the app was stopped: under 30
        // minutes uses the last-shown eCPMs, while 30 minutes or more, or no usable stop time,
        // uses KeywordManager's accumulated keywords. Example: stopped 10 minutes ago adds
        // last-shown keywords. Counts are persisted and both last-show ratios cleared for every
        // is_first value.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder sb102 = new StringBuilder();
                sb102.append("isFirst:");
                sb102.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst != 1) {
                    long lastActivityStopRealtime = AdConfigStore.getInstance().getLong("last_activity_stop_realtime", 0);
                    StringBuilder sb103 = new StringBuilder();
                    sb103.append("lastActivityStopRealtime:");
                    sb103.append(lastActivityStopRealtime);
                    // elapsedRealtime counts from boot, so a stop time recorded before a reboot
                    // can be larger than now; that case, like a missing stop time, falls back to
                    // KeywordManager's keywords.
                    if (lastActivityStopRealtime > 0 && SystemClock.elapsedRealtime() > lastActivityStopRealtime) {
                        //关闭app时间小于 30min, 直接设置 keywords
                        final long INTERVAL_LAST_SHOW_KEYWORD = 30 * 60 * 1000;
                        if ((SystemClock.elapsedRealtime() - lastActivityStopRealtime) < INTERVAL_LAST_SHOW_KEYWORD) {
                            // 插屏的上一次 ecpm
                            addInterLastEcpmKeyword(keywords);
                            // 激励的上一次 ecpm
                            addRewardLastShowKeyword(keywords);
                        }
                        else {
                            KeywordManager.addInterKeyword(keywords);
                            KeywordManager.addRewardKeyword(keywords);
                        }
                    }
                    else {
                        KeywordManager.addInterKeyword(keywords);
                        KeywordManager.addRewardKeyword(keywords);
                    }
                }

                KeywordManager.persistEcpmAndCount();
                // 设置完成之后，直接清理之前的广告数据
                AdConfigStore.getInstance().getMmkv().encode("key_interstitial_last_show_ecpm", 0);
                AdConfigStore.getInstance().getMmkv().encode("key_reward_last_show_ecpm", 0);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 清除公共任务
     */
    public static void cancelRewardTask() {
        // Same steps as cancelInterstitialTask for the reward field.
        try {
            DelayedTask task = rewardTask;
            if (task != null) {
                mainHandler.removeCallbacks(task);
                rewardTask = null;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 保存插屏通道对应展示时的ecpm
     * @param ecpm ecpm
     */
    private static void saveInterUseuLastEcpm(double ecpm) {
        // Stored as a plain value in MMKV under a fixed key, shared by every abtest;
        // reportInterSegmentShow6427 zeroes it when the interstitial flag was false.
        AdConfigStore.getInstance().getMmkv().encode("inter_6427_useu_last_ecpm", ecpm);
    }

    static ScheduledFuture<?> getInterstitialSchedule() {
        return interstitialSchedule;
    }

    static void setInterstitialSchedule(ScheduledFuture<?> schedule) {
        interstitialSchedule = schedule;
    }

    static ScheduledFuture<?> getRewardSchedule() {
        return rewardSchedule;
    }

    static void setRewardSchedule(ScheduledFuture<?> schedule) {
        rewardSchedule = schedule;
    }

    /**
     * 上次启动的 banner 平均 ECPM 及关键词
     *
     * @param lastSessionAvgEcpm    上次启动的 banner 平均 ECPM
     * @param lastSessionKeyword    上次启动的 banner 平均 ECPM 分档
     */
    public static void reportBannerLastSessionAvgEcpm(double lastSessionAvgEcpm, String lastSessionKeyword) {
        // A non-positive average is sent as -1 and a null or empty keyword as "", so the
        // s_banner_session event always carries both fields.
        EventParamBuilder builder = new EventParamBuilder();
        builder.putDouble("s_banner_lastecpmavg", lastSessionAvgEcpm > 0 ? lastSessionAvgEcpm : -1d);
        builder.putString("s_banner_keyword", StringUtils.isEmpty(lastSessionKeyword) ? "" : lastSessionKeyword);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("reportBannerLastSessionAvgEcpm name= s_banner_session，value = ");
            logBuilder.append(builder.build().toString());
        }
    }

    /**
     * 保存激励通道对应展示时的ecpm
     * @param ecpm ecpm
     */
    private static void saveRewardUseuLastEcpm(double ecpm) {
        AdConfigStore.getInstance().getMmkv().encode("reward_6427_useu_last_ecpm", ecpm);
    }

    /**
     * When the test is on, a single check runs 3 seconds later. A positive fps at or below
     * AdConfigParser.fpsLimit closes the banner and skips the memory test. Otherwise a non-empty
     * available-RAM string is parsed and, if positive and at or below ramLimit, also closes it.
     * Zero readings count as unknown. A non-numeric RAM string throws and is swallowed. Example:
     * fps 0 and RAM 0.8 with a limit of 1.0 closes the banner through the memory test.
     */
    public static void monitorBannerPerformance() {
        // 是否打开 banner 内存限制功能
        if (AbTestFlags.isBannerPowerLimitEnabled()) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("powerCurrentRamLimit:");
            logBuilder.append(AdConfigParser.ramLimit);
            logBuilder.append(" powerCurrentFpsLimit：");
            logBuilder.append(AdConfigParser.fpsLimit);
            BackgroundExecutor.getInstance()
                    .schedule(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 判断 fps 是否小于指定的值，如果小于指定的值，则隐藏 banner 广告
                                int fps = HSTracker.getFps();
                                StringBuilder sb = new StringBuilder();
                                sb.append("HSTracker.getFps():");
                                sb.append(fps);
                                if (fps > 0 && fps <= AdConfigParser.fpsLimit) {
                                    AppActivity.closeBanner();
                                    return;
                                }
                                if (!TextUtils.isEmpty(HSTracker.getAvailableRam())) {
                                    double availableRam = Double.parseDouble(HSTracker.getAvailableRam());
                                    StringBuilder logBuilder = new StringBuilder();
                                    logBuilder.append("availableRam = ");
                                    logBuilder.append(availableRam);
                                    logBuilder.append("GB, powerCurrentRamLimit = ");
                                    logBuilder.append(AdConfigParser.ramLimit);
                                    logBuilder.append("GB");

                                    // 如果当前可用内存小于指定内存，则隐藏 banner 广告
                                    if (availableRam > 0 &&
                                            availableRam <= AdConfigParser.ramLimit) {
                                        AppActivity.closeBanner();
                                    }
                                }
                            } catch (Exception exception) {
                            }
                        }
                    }, 3L, TimeUnit.SECONDS);
        }
    }

    /**
     * 上次启动的 banner 平均 ECPM 及关键词是否无登陆
     *
     * @param lastSessionAvgEcpm    上次启动的 banner 平均 ECPM
     * @param lastSessionKeyword    上次启动的 banner 平均 ECPM 分档
     * @param isNoLogin             是否无登陆用户
     */
    public static void reportBannerAvgEcpmNoLoginFlag(double lastSessionAvgEcpm, String lastSessionKeyword, boolean isNoLogin) {
        // Same fields as reportBannerLastSessionAvgEcpm; the no-login flag is added only when
        // AbTestFlags.isReportNoLoginEnabled is true.
        EventParamBuilder builder = new EventParamBuilder();
        builder.putDouble("s_banner_lastecpmavg", lastSessionAvgEcpm > 0 ? lastSessionAvgEcpm : -1d);
        builder.putString("s_banner_keyword", StringUtils.isEmpty(lastSessionKeyword) ? "" : lastSessionKeyword);
        if (AbTestFlags.isReportNoLoginEnabled()) {
            builder.putBoolean("s_banner_is_nologin", isNoLogin);
        }
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("reportBannerLastSessionAvgEcpm name= s_banner_session，value = ");
            logBuilder.append(builder.build().toString());
        }
    }

    /**
     * 按当前实验保存展示时的 ecpm
     * @param ad Ad
     * @param adPlatform 广告平台
     */
    public static void saveLastShowEcpm(AdSdkSettings ad, String adPlatform) {
        // The first matching test wins. The install, user, bx9958other and abtest branches store
        // the ratio times 1000 under their own key, while the two last-show branches store the raw
        // ratio in MMKV, later scaled by 1000 in handleFirstLastShowKeywords. The max branch also
        // needs adPlatform "max". Every branch except that one reads ad.adType, so ad must be
        // non-null there.
        if (AbTestFlags.isInstallEcpmTest()) {
            // 插屏
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                AdConfigStore.setInterstitialEcpm(AbtestConfig.isRvExtraAbtest, ad.ratio * 1000.0);
                // 激励
            } else if (AdSdkSettings.AdType.rewardAd.equals(ad.adType)) {
                AdConfigStore.setRewardLastEcpm(AbtestConfig.isRvExtraAbtest, ad.ratio * 1000.0);
            }

        } else if (AbTestFlags.isMaxLastShowEcpmTest()) {
            if (ad != null) {
                if ("max".equals(adPlatform)) {
                    if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                        AdConfigStore.getInstance().getMmkv().encode("key_interstitial_last_show_ecpm", ad.ratio);
                    } else if (AdSdkSettings.AdType.rewardAd.equals(ad.adType)) {
                        AdConfigStore.getInstance().getMmkv().encode("key_reward_last_show_ecpm", ad.ratio);
                    }
                }
            }
        } else if (AbTestFlags.isInterLastShowEcpmTest()) {
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                AdConfigStore.getInstance().getMmkv().encode("key_interstitial_last_show_ecpm", ad.ratio);
            }
        } else if (AbTestFlags.isUserEcpmTest() || AbTestFlags.isUserCorridorTest() || AbTestFlags.isUserEcpmAltTest() || AbTestFlags.isUserCorridorAltTest()) {
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                AdConfigStore.setInterstitialEcpm("" + AdConfigStore.getInstance().getPriorityScore(), ad.ratio * 1000.0);
            } else if (AdSdkSettings.AdType.rewardAd.equals(ad.adType)) {
                AdConfigStore.setRewardLastEcpm("" + AdConfigStore.getInstance().getPriorityScore(), ad.ratio * 1000.0);
            }
        } else if (StringUtils.equals(AppActivity.abtest, "bx9958other")) {
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                AdConfigStore.setInterstitialEcpm("" + AdConfigStore.getInstance().getPriorityScore(), ad.ratio * 1000.0);
            }
        } else if (AbTestFlags.isAbtestEcpmTest() || StringUtils.equals(AppActivity.abtest, "bx6604lowecpm")) {
            // 激励和插屏分开计算
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                // 保存值
                AdConfigStore.setInterstitialEcpm(AppActivity.abtest, ad.ratio * 1000.0);
            } else if (AdSdkSettings.AdType.rewardAd.equals(ad.adType)) {
                AdConfigStore.setRewardLastEcpm(AppActivity.abtest, ad.ratio * 1000.0);
            }
        } else if (AbTestFlags.isAbtestInterEcpmTest()) {
            if (AdSdkSettings.AdType.interstitialAd.equals(ad.adType)) {
                // 保存值
                AdConfigStore.setInterstitialEcpm(AppActivity.abtest, ad.ratio * 1000.0);
            }
        }
    }

    /**
     * Chooses from the current AdMob day-session eCPM through the bands of
     * getBannerAdUnitIdByEcpm.
     */
    public static String getBannerAdUnitId() {
        return getBannerAdUnitIdByEcpm(AdmobBannerEcpmCache.getAdmobDaySessionEcpm());
    }

    /**
     * banner 所有会话的平均 ECPM
     */
    public static void reportBannerAvgEcpmAll() {
        // Reads the all-day average without clearing it, so repeated calls report the same value
        // until the cache changes.
        double lastSessionAvgEcpm = BannerEcpmCache.getAllDaySessionEcpm();
        // 事件上报
        EventParamBuilder builder = new EventParamBuilder();
        builder.putDouble("s_banner_lastecpmavg_all", lastSessionAvgEcpm > 0 ? lastSessionAvgEcpm : -1d);
        GlDataManager.thinking.eventTracking("s_banner_session_all", builder.build());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("reportBannerLastSessionAvgEcpmAll:").append(builder.build().toString());
        }
    }

    /**
     * 第一次启动时把插屏、激励的 ECPM 清零
     * @param config 配置
     */
    public static void resetFirstSessionEcpm(JSONObject config) {
        try {
            // Zeroes both eCPMs under the abtest-name key only when is_first is 1; other values or
            // a missing key leave them. A null config throws and is swallowed.
            if (config.has("is_first") && config.getInt("is_first") == 1) {
                // 重置
                AdConfigStore.setInterstitialEcpm(AppActivity.abtest, 0.0);
                AdConfigStore.setRewardLastEcpm(AppActivity.abtest, 0.0);
            }
        } catch (Exception exception) {
        }
    }

    public static void reportAdmobBannerAvgEcpm(double lastSessionAvgEcpm, String adUnitId) {
        EventParamBuilder builder = new EventParamBuilder();
        // Same event name as the other banner reports but with the ad unit id instead of a
        // keyword; a null or empty id is sent as "".
        builder.putDouble("s_banner_lastecpmavg", lastSessionAvgEcpm > 0 ? lastSessionAvgEcpm : -1d);
        builder.putString("adUnitId", TextUtils.isEmpty(adUnitId) ? "" : adUnitId);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if (AdFlags.adEnabled) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("admobbanner3806 reportBannerLastSessionAvgEcpm name= s_banner_session，value = ");
            logBuilder.append(builder.build().toString());
        }
    }

    /**
     * 第一次启动时把插屏的 ECPM 清零
     * @param config 配置
     */
    public static void resetFirstInterEcpm(JSONObject config) {
        try {
            // Interstitial-only version of resetFirstSessionEcpm.
            if (config.has("is_first") && config.getInt("is_first") == 1) {
                // 重置
                AdConfigStore.setInterstitialEcpm(AppActivity.abtest, 0.0);
            }
        } catch (Exception exception) {
        }
    }

    public static String getBannerAdUnit() {
        // Same bands as getBannerAdUnitIdByEcpm: zero or less, under 0.2, 0.4, 0.6, 1.0, and 1.0
        // or more, each returning its own id. Example: 0.45 falls in the under-0.6 band.
        double ecpm = AdmobBannerEcpmCache.getAdmobDaySessionEcpm();
        if (ecpm <= 0.0) {
            return "ca-app-pub-0000000000000000/0000000001";
        } else if (ecpm < 0.2) {
            return "ca-app-pub-0000000000000000/0000000002";
        } else if (ecpm < 0.4) {
            return "ca-app-pub-0000000000000000/0000000003";
        } else if (ecpm < 0.6) {
            return "ca-app-pub-0000000000000000/0000000004";
        } else if (ecpm < 1.0) {
            return "ca-app-pub-0000000000000000/0000000005";
        } else {
            return "ca-app-pub-0000000000000000/0000000006";
        }
    }

    /**
     * 上次启动的 banner 最后一次 ecpm 的关键词上报
     */
    private static void reportBannerLastEcpm(double lastSessionAvgEcpm, String lastSessionKeyword) {
        EventParamBuilder builder = new EventParamBuilder();
        // Uses the s_banner_lastecpm field instead of the average field; non-positive values are
        // sent as -1.
        builder.putDouble("s_banner_lastecpm", lastSessionAvgEcpm > 0 ? lastSessionAvgEcpm : -1d);
        builder.putString("s_banner_keyword", StringUtils.isEmpty(lastSessionKeyword) ? "" : lastSessionKeyword);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("reportBannerLastSessionLastEcpm name= s_banner_session，value = ").append(builder.build().toString());
        }
    }

    /**
     * 设置 banner 的 segment, 要根据两次启动的时间间隔设置 segment
     */
    public static void setBannerSegmentByInterval() {
        // If the app was stopped 30 minutes or more ago, the keyword lookup uses twice the day
        // average, while the event still reports the raw average. Example: average 0.3 after a
        // 45-minute stop looks up 0.6. A missing stop time or a shorter gap uses the average
        // unchanged. A positive and a non-positive average both report, and the cache is cleared
        // afterwards.
        try {
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            StringBuilder sb37 = new StringBuilder();
            sb37.append("设置segment根据两次启动的时间间隔 mBannerLastSessionAvgEcpm:");
            sb37.append(lastSessionAvgEcpm);
            String lastSessionAvgEcpmKeyword = "";
            String newAddBannerLastSessionKeyword = "";
            if (lastSessionAvgEcpm > 0) {
                long lastActivityStopRealtime = AdConfigStore.getInstance().getLong("last_activity_stop_realtime", 0);
                StringBuilder sb38 = new StringBuilder();
                sb38.append("lastActivityStopRealtime:");
                sb38.append(lastActivityStopRealtime);

                final long minutes30 = 30 * 60 * 1000;
                // A stop time of 0, meaning none stored, skips the doubling even for a long
                // absence.
                if (lastActivityStopRealtime > 0 && (SystemClock.elapsedRealtime() - lastActivityStopRealtime) >= minutes30) {
                    // 关闭app时间不少于 30 分钟, 按 2 倍的 ecpm 设置
                    double ecpm = 2 * lastSessionAvgEcpm;
                    lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(ecpm);
                    newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(ecpm);
                }
                else { // 否则按 1 倍的 ecpm 设置
                    lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                    newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastSessionAvgEcpm);
                }
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword) && StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                MaxSegment segment = AdController.buildSegment(lastSessionAvgEcpmKeyword, newAddBannerLastSessionKeyword);
                if (segment != null) {
                    FiAdManager.addSegment(segment.getKey(), segment.getValues());
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword + "," + newAddBannerLastSessionKeyword);
            } else if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            } else if (StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                AppActivity.keywordsList.add(newAddBannerLastSessionKeyword);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, newAddBannerLastSessionKeyword);
            } else {
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            }
            if (AdFlags.adEnabled) {
                StringBuilder sb39 = new StringBuilder();
                sb39.append("setNewAddBannerAvgSegmentByTimeInterval mBannerLastSessionAvgEcpm: ");
                sb39.append(lastSessionAvgEcpm);
                sb39.append("，keywords: ");
                sb39.append(lastSessionAvgEcpmKeyword);
                sb39.append("，mNewAddBannerLastSessionKeyword：");
                sb39.append(newAddBannerLastSessionKeyword);
            }
            BannerEcpmCache.clearCurrentDayBanner();
        } catch (Exception e) {
        }
    }

    /**
     * 读取 6427 实验保存的插屏/激励通道标记
     * @param adType 广告类型
     */
    private static boolean getUseuFlag(AdSdkSettings.AdType adType) {
        // Reads the flags written by saveUseuFlag6427 under the current abtest; any other ad type
        // or an exception returns false.
        try {
            if (AdSdkSettings.AdType.interstitialAd == adType) {
                return AdConfigStore.getInstance().getMmkv().getBoolean("inter_6427_useu" + "_" + AppActivity.abtest, false);
            }
            if (AdSdkSettings.AdType.rewardAd == adType) {
                return AdConfigStore.getInstance().getMmkv().getBoolean("reward_6427_useu" + "_" + AppActivity.abtest, false);
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 上次启动的 banner 最大 ECPM 的关键词上报
     *
     * @param lastSessionMaxEcpm            上一次会话的最大 banner 的 ECPM
     * @param preSessionMaxBannerEcpmKeywords banner 的 ECPM 分档
     */
    public static void reportBannerMaxEcpm(double lastSessionMaxEcpm, String preSessionMaxBannerEcpmKeywords) {
        EventParamBuilder builder = new EventParamBuilder();
        // Uses the s_banner_maxecpm field; a non-positive max is sent as -1.
        builder.putDouble("s_banner_maxecpm", lastSessionMaxEcpm > 0 ? lastSessionMaxEcpm : -1d);
        builder.putString("s_banner_keyword", StringUtils.isEmpty(preSessionMaxBannerEcpmKeywords) ? "" : preSessionMaxBannerEcpmKeywords);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if (AdFlags.adEnabled) {
            new StringBuilder().append("reportBannerLastSessionMaxEcpm name= s_banner_session，value = ").append(builder.build().toString());
        }
    }

    /**
     * 设置 us 的 banner keyword
     */
    public static void setBannerAvgKeywordUs() {
        // Same keyword and segment split as setBannerSegmentByInterval but always with the plain
        // day average, with no stop-time scaling.
        try {
            double lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
            String lastSessionAvgEcpmKeyword = "";
            String newAddBannerLastSessionKeyword = "";
            if (lastSessionAvgEcpm > 0) {
                lastSessionAvgEcpmKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastSessionAvgEcpm);
            }
            if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword) && StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                MaxSegment segment = AdController.buildSegment(lastSessionAvgEcpmKeyword, newAddBannerLastSessionKeyword);
                if (segment != null) {
                    FiAdManager.addSegment(segment.getKey(), segment.getValues());
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword + "," + newAddBannerLastSessionKeyword);
            } else if (StringUtils.isNotEmpty(lastSessionAvgEcpmKeyword)) {
                AppActivity.keywordsList.add(lastSessionAvgEcpmKeyword);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            } else if (StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                AppActivity.keywordsList.add(newAddBannerLastSessionKeyword);
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, newAddBannerLastSessionKeyword);
            } else {
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
            }
            if (AdFlags.adEnabled) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("setNewAddBannerAvgSessionKeywordUS mBannerLastSessionAvgEcpm: ");
                logBuilder.append(lastSessionAvgEcpm);
                logBuilder.append("，keywords: ");
                logBuilder.append(lastSessionAvgEcpmKeyword);
                logBuilder.append("，mNewAddBannerLastSessionKeyword：");
                logBuilder.append(newAddBannerLastSessionKeyword);
            }
            BannerEcpmCache.clearCurrentDayBanner();
        } catch (Exception e) {
        }
    }

    /**
     * 拉激励3，延迟到期后加载激励二
     *
     * @param timeInterval  延迟time间隔之后加载
     */
    public static void loadRewardThreeDelayed(AppActivity activity, long timeInterval) {
        // Reward counterpart of scheduleInterstitialLoad: loads reward three and, if none is
        // pending, arms a background timer that clears rewardSchedule and loads reward two. Every
        // failure notifies the game; a failure that is not an in-progress load also cancels the
        // timer and loads reward two at once. Success cancels the timer only when
        // AbTestFlags.isCancelRewardScheduleOnLoad is true.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String message) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardThree fail, errorMsg:");
                logBuilder.append(message);
                // 通知游戏激励视频加载失败
                AppActivity.evalString("rewardCallback", "rewardFail");

                if (!AbTestFlags.isAdLoadingError(message)) {
                    if (getRewardSchedule() != null) {
                        getRewardSchedule().cancel(false);
                        setRewardSchedule(null);
                    }
                    loadRewardTwo(activity);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adType) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("loadRewardThree  load success, adsource:");
                logBuilder.append(adType.interstitialId);
                if (AbTestFlags.isCancelRewardScheduleOnLoad() && getRewardSchedule() != null) {
                    getRewardSchedule().cancel(false);
                    setRewardSchedule(null);
                }
            }
        });
        // Only one reward timer at a time: a second call while one is pending loads again but
        // keeps the first timer and its delay.
        if (rewardSchedule == null) {
            rewardSchedule = BackgroundExecutor.getInstance()
                    .schedule(() -> {
                        // 延迟时间到了后，加载激励二
                        clearRewardScheduleAndLoad(activity);
                    }, timeInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 根据 is_first 处理 banner ECPM 对应的 segments
     */
    public static void handleFirstBannerAvgSegment(JSONObject config) {
        // Combines the is_first gate of handleBannerAvgEcpmFirst with the two-keyword split of
        // reportBannerSegmentsAndKeywords. A first session reads nothing and reports -1 and "",
        // and the cache is cleared on both paths.
        try {
            if (config != null && config.has("is_first")) {
                double lastSessionAvgEcpm = -1;
                int isFirst = config.getInt("is_first");
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder("");
                    logBuilder.append("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst isFirst:");
                    logBuilder.append(isFirst);
                }
                String lastSessionAvgEcpmKeyword = "";
                if (isFirst != 1) { // is_first != 1 时，加载之前数据
                    String newAddBannerLastSessionKeyword = "";
                    String bannerKeyword = "";
                    lastSessionAvgEcpm = BannerEcpmCache.getCurrentDaySessionEcpm();
                    if (lastSessionAvgEcpm > 0) {
                        bannerKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionAvgEcpm);
                        newAddBannerLastSessionKeyword = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastSessionAvgEcpm);
                    }
                    if (StringUtils.isNotEmpty(bannerKeyword) && StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                        MaxSegment segment = AdController.buildSegment(bannerKeyword, newAddBannerLastSessionKeyword);
                        if (segment != null) {
                            FiAdManager.addSegment(segment.getKey(), segment.getValues());
                        }
                        lastSessionAvgEcpmKeyword = bannerKeyword + "," + newAddBannerLastSessionKeyword;
                    } else if (StringUtils.isNotEmpty(bannerKeyword)) {
                        AppActivity.keywordsList.add(bannerKeyword);
                        lastSessionAvgEcpmKeyword = bannerKeyword;
                    } else if (StringUtils.isNotEmpty(newAddBannerLastSessionKeyword)) {
                        AppActivity.keywordsList.add(newAddBannerLastSessionKeyword);
                        lastSessionAvgEcpmKeyword = newAddBannerLastSessionKeyword;
                    }
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setNewAddBannerLastSessionAvgEcpmKeywordsWithFirst lastSessionAvgEcpm: ");
                    logBuilder.append(lastSessionAvgEcpm);
                    logBuilder.append("，keywords: ");
                    logBuilder.append(lastSessionAvgEcpmKeyword);
                }
                reportBannerLastSessionAvgEcpm(lastSessionAvgEcpm, lastSessionAvgEcpmKeyword);
                BannerEcpmCache.clearCurrentDayBanner();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * banner 上次会话最大 ECPM 的关键词和 segment 设置
     */
    public static void handleFirstBannerMaxSegment(JSONObject config) {
        if (config != null) {
            try {
                // config is only checked for null here; is_first is not read. The max value is
                // reset to -1 after reporting, so each stored max is used once.
                double lastSessionMaxEcpm = BannerEcpmCache.getMaxSessionEcpm();
                String lastSessionMaxEcpmKeyword = "";
                String bannerKeyword;
                String lastSessionMaxNewAddKeywords;
                if (lastSessionMaxEcpm > 0) {
                    bannerKeyword = EcpmKeywordTable.getBannerKeyword(lastSessionMaxEcpm);
                    lastSessionMaxNewAddKeywords = EcpmKeywordTable.getNewAddBannerKeywordByEcpm(lastSessionMaxEcpm);
                } else {
                    bannerKeyword = "";
                    lastSessionMaxNewAddKeywords = "";
                }
                if (StringUtils.isNotEmpty(bannerKeyword) && StringUtils.isNotEmpty(lastSessionMaxNewAddKeywords)) {
                    MaxSegment segment = AdController.buildSegment(bannerKeyword, lastSessionMaxNewAddKeywords);
                    if (segment != null) {
                        FiAdManager.addSegment(segment.getKey(), segment.getValues());
                    }
                    lastSessionMaxEcpmKeyword = bannerKeyword + "," + lastSessionMaxNewAddKeywords;
                } else if (StringUtils.isNotEmpty(bannerKeyword)) {
                    AppActivity.keywordsList.add(bannerKeyword);
                    lastSessionMaxEcpmKeyword = bannerKeyword;
                } else if (StringUtils.isNotEmpty(lastSessionMaxNewAddKeywords)) {
                    AppActivity.keywordsList.add(lastSessionMaxNewAddKeywords);
                    lastSessionMaxEcpmKeyword = lastSessionMaxNewAddKeywords;
                }
                if (AdFlags.adEnabled) {
                    StringBuilder logBuilder = new StringBuilder();
                    logBuilder.append("setNewAddBannerLastSessionMaxEcpmKeywordsBy6304 lastSessionMaxEcpm: ");
                    logBuilder.append(lastSessionMaxEcpm);
                    logBuilder.append("，keywords: ");
                    logBuilder.append(lastSessionMaxNewAddKeywords);
                }
                reportBannerMaxEcpm(lastSessionMaxEcpm, lastSessionMaxEcpmKeyword);
                BannerEcpmCache.setMaxSessionEcpm(-1);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * af_status is tried first and media_source only when af_status gave an empty code; both match
     * six source names ignoring case. Example: af_status naming the organic source with a campaign
     * containing CPP gives "6008:1" without looking at media_source. A matched source whose
     * campaign test fails returns empty, which lets media_source try again.
     */
    private static String getSourceCode(String mediaSource, String afStatus, String campaign) {
        String adNetworkCode = "";
        if (!TextUtils.isEmpty(afStatus)) {
            if ("organic".equals(afStatus.toLowerCase())) {
                adNetworkCode = getOrganicCode(campaign);
            } else if ("mistplay".equals(afStatus.toLowerCase())) {
                adNetworkCode = getMistplayCode(campaign);
            } else if ("ironsource".equals(afStatus.toLowerCase())) {
                adNetworkCode = getIronsourceCode(campaign);
            } else if ("moloco".equals(afStatus.toLowerCase())) {
                adNetworkCode = getMolocoCode(campaign);
            } else if ("tiktokglobal".equals(afStatus.toLowerCase())) {
                adNetworkCode = getTiktokCode(campaign);
            } else if ("snapchat".equals(afStatus.toLowerCase())) {
                adNetworkCode = getSnapchatCode(campaign);
            }
        }
        // af_status 未得到结果时按 media_source 判断
        if (!TextUtils.isEmpty(mediaSource) && TextUtils.isEmpty(adNetworkCode)) {
            if ("organic".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getOrganicCode(campaign);
            } else if ("mistplay".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getMistplayCode(campaign);
            } else if ("ironsource".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getIronsourceCode(campaign);
            } else if ("moloco".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getMolocoCode(campaign);
            } else if ("tiktokglobal".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getTiktokCode(campaign);
            } else if ("snapchat".equals(mediaSource.toLowerCase())) {
                adNetworkCode = getSnapchatCode(campaign);
            }
        }
        return adNetworkCode;
    }

    /**
     * Within the first 24 hours both keys become false without reading the fields, because &&
     * stops early. Later they copy interUseuEnabled and rewardUseuEnabled, which
     * reportInterSegmentShow6427 must have filled.
     */
    public static void updateCorridorCanSet() {
        AdConfigStore.getInstance().putBoolean("inter_6427_useu_can_set_corridor",
                AppActivity.getCurrentHourSinceInstall() > 24 && interUseuEnabled);

        AdConfigStore.getInstance().putBoolean("reward_6427_useu_can_set_corridor",
                AppActivity.getCurrentHourSinceInstall() > 24 && rewardUseuEnabled);
    }

    /**
     * ironsource对应的adNetwork
     *
     * @return
     */
    private static String getIronsourceCode(String campaignFeild) {
        // Same rule as getMolocoCode: "6008:1" only when the campaign contains CPE, otherwise
        // empty.
        String adNetworkCode = "";
        if (!TextUtils.isEmpty(campaignFeild)) {
            if (campaignFeild.contains("CPE")) {
                adNetworkCode = "6008:1";
            }
        }
        return adNetworkCode;
    }

    /**
     * snapchat对应的adNetwork
     *
     * @return
     */
    private static String getSnapchatCode(String campaignFeild) {
        // Ignores the campaign and always returns "6008:2", so this source never hands over to
        // media_source in getSourceCode.
        return "6008:2";
    }

    /**
     * 6008-归因渠道 非us
     * mediaSource       adNetwork
     * organic(自然量)        5527:1
     * googleadwords_int	5527:2
     * digitalturbine_int	5527:3
     * aura_int	5527:4
     * applovin_int	5527:5
     * tiktokglobal_int	5527:6
     * oppo_int	5527:7
     * unityads_int	5527:8
     * xiaomipai_int	5527:9
     * vivootapreload_int	5527:10
     * liftoff_int	5527:11
     * oppopaipreinstall_int	5527:12
     * vivopreload_int	5527:13
     * xiaomipreload_int	5527:14
     * mintegral_int	5527:15
     * xiaomiglobal_int	5527:16
     * Facebook Ads	5527:17
     * shalltrypai_int	5527:18
     * mistplay_int	5527:19
     * moloco_int	    5527:20
     * thespotlight_int	5527:21
     * kashkick_int	    5527:22
     * snapchat_int	    5527:23
     * bigoads_int	    5527:24
     * taurus_int	    5527:25
     * tapjoy_int	    5527:26
     * engagerewards_int   5527:27
     */
    private static String getAdNetworkCode(String mediaSource) {
        // Exact, case-sensitive comparison against the table above; any other value, including a
        // differently cased one, returns empty.
        String adNetworkCode = "";
        if ("organic".equals(mediaSource)) {
            adNetworkCode = "5527:1";
        } else if ("googleadwords_int".equals(mediaSource)) {
            adNetworkCode = "5527:2";
        } else if ("digitalturbine_int".equals(mediaSource)) {
            adNetworkCode = "5527:3";
        } else if ("aura_int".equals(mediaSource)) {
            adNetworkCode = "5527:4";
        } else if ("applovin_int".equals(mediaSource)) {
            adNetworkCode = "5527:5";
        } else if ("tiktokglobal_int".equals(mediaSource)) {
            adNetworkCode = "5527:6";
        } else if ("oppo_int".equals(mediaSource)) {
            adNetworkCode = "5527:7";
        } else if ("unityads_int".equals(mediaSource)) {
            adNetworkCode = "5527:8";
        } else if ("xiaomipai_int".equals(mediaSource)) {
            adNetworkCode = "5527:9";
        } else if ("vivootapreload_int".equals(mediaSource)) {
            adNetworkCode = "5527:10";
        } else if ("liftoff_int".equals(mediaSource)) {
            adNetworkCode = "5527:11";
        } else if ("oppopaipreinstall_int".equals(mediaSource)) {
            adNetworkCode = "5527:12";
        } else if ("vivopreload_int".equals(mediaSource)) {
            adNetworkCode = "5527:13";
        } else if ("xiaomipreload_int".equals(mediaSource)) {
            adNetworkCode = "5527:14";
        } else if ("mintegral_int".equals(mediaSource)) {
            adNetworkCode = "5527:15";
        } else if ("xiaomiglobal_int".equals(mediaSource)) {
            adNetworkCode = "5527:16";
        } else if ("Facebook Ads".equals(mediaSource)) {
            adNetworkCode = "5527:17";
        } else if ("shalltrypai_int".equals(mediaSource)) {
            adNetworkCode = "5527:18";
        } else if ("mistplay_int".equals(mediaSource)) {
            adNetworkCode = "5527:19";
        } else if ("moloco_int".equals(mediaSource)) {
            adNetworkCode = "5527:20";
        } else if ("thespotlight_int".equals(mediaSource)) {
            adNetworkCode = "5527:21";
        } else if ("kashkick_int".equals(mediaSource)) {
            adNetworkCode = "5527:22";
        } else if ("snapchat_int".equals(mediaSource)) {
            adNetworkCode = "5527:23";
        } else if ("bigoads_int".equals(mediaSource)) {
            adNetworkCode = "5527:24";
        } else if ("taurus_int".equals(mediaSource)) {
            adNetworkCode = "5527:25";
        } else if ("tapjoy_int".equals(mediaSource)) {
            adNetworkCode = "5527:26";
        } else if ("engagerewards_int".equals(mediaSource)) {
            adNetworkCode = "5527:27";
        }
        return adNetworkCode;
    }

    /**
     * 记录通道对应展示时的 ecpm
     * @param ad Ad
     */
    public static void saveLastShowEcpmUseu(AdSdkSettings ad) {
        // Stores the ratio times 1000 in the 6427 last-eCPM keys; other ad types store nothing. ad
        // must be non-null.
        AdSdkSettings.AdType adType = ad.adType;
        // 插屏
        if (AdSdkSettings.AdType.interstitialAd == adType) {
            saveInterUseuLastEcpm(ad.ratio * 1000.0);
        }
        // 激励
        else if (AdSdkSettings.AdType.rewardAd == adType) {
            saveRewardUseuLastEcpm(ad.ratio * 1000.0);
        }
    }

    /**
     * 根据 is_first 处理激励 keywords
     */
    public static void handleFirstRewardKeywords(ArrayList<String> keywords, JSONObject config) {
        // Reward twin of handleFirstKeywords: later sessions add the reward keyword, and the
        // reward session count is reset for every is_first value once the key exists.
        try {
            if (config.has("is_first")) {
                int isFirst = config.getInt("is_first");
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("isFirst:");
                logBuilder.append(isFirst);
                AdConfigStore.getInstance().setIsFirst(isFirst);
                if (isFirst != 1) {
                    // ecpm 相关 reward
                    KeywordManager.addRewardKeyword(keywords);
                }
                AdConfigPrefs.setSessionCountByRv(KeywordManager.DEFAULT_ECPM);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 保存插屏的通道
     * @param isCanSet 通道标记
     */
    public static void saveInterUseuCorridor(boolean isCanSet) {
        // The priority score is appended directly to the prefix with no separator, so each
        // priority score gets its own flag.
        AdConfigStore.getInstance().putBoolean("inter_useu_can_set_corridor" + AdConfigStore.getInstance().getPriorityScore(), isCanSet);
    }

    private static void addRewardLastShowKeyword(ArrayList<String> keywords) {
        // Reward twin of addInterLastEcpmKeyword: the stored ratio times 1000 is looked up, and
        // nothing is added for zero or a missing value.
        double lastShowEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_reward_last_show_ecpm", 0);
        StringBuilder sb113 = new StringBuilder();
        sb113.append("lastShowEcpm:");
        sb113.append(lastShowEcpm);
        if (lastShowEcpm > 0) {
            String rewardWordsByEcpm = EcpmKeywordTable.getRewardKeyword(lastShowEcpm * 1000.0);
            StringBuilder sb114 = new StringBuilder();
            sb114.append("rewardWordsByEcpm:");
            sb114.append(rewardWordsByEcpm);
            keywords.add(rewardWordsByEcpm);
        }
    }

    /**
     * 保存激励的通道
     * @param isCanSet 通道标记
     */
    public static void saveRewardUseuCorridor(boolean isCanSet) {
        // Reward twin of saveInterUseuCorridor, with the same key layout.
        AdConfigStore.getInstance().putBoolean("reward_useu_can_set_corridor" + AdConfigStore.getInstance().getPriorityScore(), isCanSet);
    }

    /**
     * 按实验设置对应的 segment 和 banner 刷新间隔
     */
    public static void setSegmentsByCountry() {
        // The first enabled test among 5732 to 5739 adds its own segment with value 1 and sets the
        // matching refresh interval. 5732 to 5735 and 5736 to 5739 use the same intervals in the
        // same order: 1, 2, 5, 10. With no test enabled, neither segment nor interval changes.
        if (AbTestFlags.isSegment5732Test()) {
            FiAdManager.addSegment(5732, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(1);
        }  else if (AbTestFlags.isSegment5733Test()) {
            FiAdManager.addSegment(5733, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(2);
        }  else if (AbTestFlags.isSegment5734Test()) {
            FiAdManager.addSegment(5734, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(5);
        }  else if (AbTestFlags.isSegment5735Test()) {
            FiAdManager.addSegment(5735, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(10);
        } else if (AbTestFlags.isSegment5736Test()) {
            FiAdManager.addSegment(5736, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(1);
        }  else if (AbTestFlags.isSegment5737Test()) {
            FiAdManager.addSegment(5737, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(2);
        }  else if (AbTestFlags.isSegment5738Test()) {
            FiAdManager.addSegment(5738, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(5);
        }  else if (AbTestFlags.isSegment5739Test()) {
            FiAdManager.addSegment(5739, List.of(1));
            // 设置 refreshInterval
            RefreshIntervalConfig.setRefreshInterval(10);
        }
    }

    public static String getBannerAdUnitIdByEcpm(double ecpm) {
        // Each upper bound is exclusive: 0.2 exactly falls in the under-0.4 band, and 1.0 exactly
        // in the last one.
        if (ecpm <= 0.0) {
            return "ca-app-pub-0000000000000000/0000000007";
        } else if (ecpm < 0.2) {
            return "ca-app-pub-0000000000000000/0000000008";
        } else if (ecpm < 0.4) {
            return "ca-app-pub-0000000000000000/0000000009";
        } else if (ecpm < 0.6) {
            return "ca-app-pub-0000000000000000/0000000010";
        } else if (ecpm < 1.0) {
            return "ca-app-pub-0000000000000000/0000000011";
        } else {
            return "ca-app-pub-0000000000000000/0000000012";
        }
    }

    /**
     * 获取当前为哪一档，插屏
     * @return 1 - 7
     */
    private static int getInterstitialEcpmLevel(double levelEcpm) {
        // Thresholds are inclusive lower bounds: 30 gives 7, 29.9 gives 6, 0.5 gives 2, and
        // anything under 0.5, including negatives, gives 1.
        if (levelEcpm >= 30) {
            return 7;
        }
        else if (levelEcpm >= 15) {
            return 6;
        }
        else if (levelEcpm >= 7) {
            return 5;
        }
        else if (levelEcpm >= 3) {
            return 4;
        }
        else if (levelEcpm >= 1.5) {
            return 3;
        }
        else if (levelEcpm >= 0.5) {
            return 2;
        }
        return 1;
    }

    /**
     * 获取当前为哪一档，奖励
     * @return 1 - 7
     */
    private static int getRewardEcpmLevel(double levelEcpm) {
        // Example: 20 gives 6, 1 gives 2, 0.99 gives 1. The thresholds are higher than the
        // interstitial ones, so the same value can land in a lower reward level.
        if (levelEcpm >= 40) {
            return 7;
        }
        else if (levelEcpm >= 20) {
            return 6;
        }
        else if (levelEcpm >= 10) {
            return 5;
        }
        else if (levelEcpm >= 5) {
            return 4;
        }
        else if (levelEcpm >= 2) {
            return 3;
        }
        else if (levelEcpm >= 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Runnable wrapper posted on mainHandler. Each chain creates its own instance, so
     * removeCallbacks in cancelInterstitialTask and cancelRewardTask removes exactly the task
     * stored in the field.
     */
    static class DelayedTask implements Runnable {
        public Runnable task;

        public DelayedTask(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The inner task is public and read once here; setting it to null before it runs makes
            // a posted wrapper do nothing.
            Runnable current = task;
            if (current != null) {
                current.run();
            }
        }
    }
}
