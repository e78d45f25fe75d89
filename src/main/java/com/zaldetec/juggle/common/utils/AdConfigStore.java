/*
 * Holds the process-wide ad configuration and runtime state in one lazily created singleton. It
 * combines plain in-memory fields, entries persisted under the "J_AD" name, and calls forwarded to
 * ConfigManager. Each stored read or write first runs ensureInit, which calls the synchronized
 * init with the application context. init picks the backend once, and the typed get/put methods
 * then branch on useMmkv to reach either the MMKV instance or one shared SharedPreferences editor.
 * Several getters cache a stored value in a field, treating "n" or "" as not yet loaded. The
 * getMmkv-based static per-unit helpers build keys from a fixed prefix plus the unit id and
 * swallow storage exceptions.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Ad configuration and state store.
 * Backed by MMKV, or by the "J_AD" SharedPreferences when those already hold data or MMKV cannot be opened.
 */
public class AdConfigStore {

    /**
     * Reassigned by init: true only when the "J_AD" SharedPreferences held no entries at that
     * moment and MMKV opened.
     */
    private static boolean useMmkv = true;
    /**
     * Raised at the end of any init call that received a context; while it stays false, every
     * ensureInit tries init again, so a null context at first use only defers setup.
     */
    private static volatile boolean initialized;
    /**
     * Guards re-entry: init is synchronized, so other threads block on the monitor, but a nested
     * call on the same thread would get in and is turned away by this flag instead.
     */
    private static volatile boolean initializing;
    /**
     * Process-wide switch kept apart from the per-unit corridor keys; only setCorridorFlag changes
     * it and it is never written to storage.
     */
    private static volatile boolean corridorFlag;
    public static volatile boolean testMode;
    public static volatile boolean logEnabled;
    /**
     * Memory-only counters changed through their setters; they start at 0 in every new process.
     */
    volatile int interCount;
    volatile int rewardCount;
    /**
     * Stays null when MMKV could not be opened; getMmkv then returns null, and the static helpers
     * that dereference it fall into their catch blocks.
     */
    private MMKV kv;
    private SharedPreferences prefs;
    /**
     * One editor shared by every SharedPreferences write, created in init only when useMmkv is
     * false; values put without apply or commit stay pending in it until commitEdits or the next
     * apply or commit on it.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Session copy of the first-load marker; while StringUtils.isEmpty reports it empty,
     * getFirstLoadInter falls back to the stored isFirstLoadInter entry.
     */
    volatile String firstLoadInter;
    volatile String firstLoadReward;
    private boolean offlineFlag;
    private boolean allowAd;
    private double ecpmBase;
    private double avgEcpm;
    private volatile int pollInterval;
    volatile List<String> testSegments;
    /**
     * Segment codes added by addSegment for this process only, kept in insertion order with
     * duplicates.
     */
    private volatile ArrayList<String> segmentsList = new ArrayList<>();
    public volatile boolean enabled = true;
    private volatile String adConfigId = "";
    private volatile String appKey = "";
    private volatile boolean interReady = false;
    private volatile boolean rewardReady = false;
    /**
     * Show counters live only in memory and change only through the add and reset methods.
     */
    private long interShowCount = 0;
    private long rewardShowCount = 0;
    private boolean interEnabled = true;
    private boolean bannerEnabled = true;
    public volatile double lastEcpm = 0;
    /**
     * Memory-only map filled by putCorridor and drained by removeCorridor; empty keys and empty
     * values never enter it.
     */
    private final ConcurrentHashMap<String, String> corridorCache = new ConcurrentHashMap<>();
    /**
     * Empty string doubles as the not-loaded marker, so getEventsStop reads the events_stop entry
     * again while it stays empty.
     */
    public String eventsStop = "";
    public long cacheTime = 1;
    public boolean adShowing = false;
    public boolean forceSkipAb = false;
    public String appVersion = "";
    public String channelName = "";
    volatile int maxShowCount = 9999;
    volatile String adMode = "normal";
    volatile String sceneName = "default";
    /**
     * "n" means not loaded; getAbtestGroup replaces it from the abtest entry.
     */
    volatile String abtestGroup = "n";
    volatile String interGroup = "n";
    /**
     * "n" means unread; getInterPreEcpm loads it with a "" default, so after the first read the
     * field leaves "n" even when nothing was stored. rewardPreEcpm follows the same rule.
     */
    volatile String interPreEcpm = "n";
    volatile String rewardPreEcpm = "n";
    volatile String interSetting = "n";
    volatile String rewardSetting = "n";
    volatile String bannerSetting = "n";
    volatile String nativeSetting = "n";
    volatile String interAbGroup = "n";
    /**
     * Fallback returned by getInterReqCode for an unknown or empty unit; no method in this class
     * changes it from "n".
     */
    volatile String interReqCode = "n";
    /**
     * Fallback for getInterPreValue; no method in this class changes it from "n", and the two
     * reward defaults below behave the same way.
     */
    volatile String interPreValueDefault = "n";
    volatile String interReqCodeValue = "n";
    volatile String rewardReqCodeValue = "n";
    volatile String rewardReqCodeDefault = "n";
    volatile String rewardPreValueDefault = "n";
    /**
     * Per-ad-unit values keyed by ad unit id, held in memory here; their setters also forward each
     * entry to ConfigManager.
     */
    HashMap<String, String> rewardPreValues = new HashMap<>();
    HashMap<String, String> interPreValues = new HashMap<>();
    HashMap<String, String> rewardReqCodes = new HashMap<>();
    HashMap<String, String> interReqCodes = new HashMap<>();
    volatile boolean rewardEnabled = true;
    volatile boolean nativeEnabled = true;
    volatile String segmentA = "";
    volatile String segmentB = "";
    volatile String segmentC = "";
    volatile String segmentD = "";
    volatile String segmentE = "";
    volatile String segmentF = "";
    volatile String segmentG = "";
    volatile boolean segmentEnabled = true;
    /**
     * "n" means not loaded; getAbCodeNum fills it from the ab_code_num entry.
     */
    volatile String abCodeNum = "n";
    private volatile double interEcpm = 0.0;
    private volatile double rewardEcpm = 0.0;
    private volatile double bannerEcpm = 0.0;
    private volatile double nativeEcpm = 0.0;
    private volatile int interCountLimit = 0;
    private int gamePreloadIndex = 0;//游戏预加载进度
    volatile String preloadInter = "";
    volatile String preloadReward = "";
    volatile String preloadBanner = "";
    volatile int rewardSegmentIndex = 0;
    private volatile String interStatus = "n";
    private volatile String rewardStatus = "n";
    private volatile String bannerStatus = "n";

    /**
     * Reads MMKV directly, whatever useMmkv says; for key "u1" the entry is
     * key_interstitial_has_show_by_session_first_check_u1, and a failure, such as a null MMKV,
     * yields false.
     */
    public static boolean isInterShownInSession(String key) {
        try {
            return AdConfigStore.getInstance().getMmkv().getBoolean("key_interstitial_has_show_by_session_first_check_" + key, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes to the MMKV instance directly under key_interstitial_has_show_since_ plus the key;
     * any exception is swallowed, so with no MMKV the flag is simply not stored.
     */
    public static void setInterShownSince(String key, boolean isShown) {
        try {
            AdConfigStore.getInstance().getMmkv().putBoolean("key_interstitial_has_show_since_" + key, isShown);
        } catch (Exception e) {

        }

    }

    /**
     * Reads the entry setInterShownSince writes, defaulting to false when it was never set or MMKV
     * is unavailable.
     */
    public static boolean isInterShownSince(String key) {
        try {
            return AdConfigStore.getInstance().getMmkv().getBoolean("key_interstitial_has_show_since_" + key, false);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Unlike the eCPM helpers, this goes through getBoolean2, so it follows useMmkv and reads
     * SharedPreferences when that is the active backend; it catches nothing.
     */
    public static boolean isCorridorSet(String mixedId) {
        return AdConfigStore.getInstance().getBoolean2("key_rv_can_set_corridor_" + mixedId, false);
    }

    /**
     * The holder class is initialised on the first call, so the constructor runs once, lazily,
     * under the JVM's class-initialisation locking.
     */
    public static AdConfigStore getInstance() {
        return AdConfigStore.SingletonHolder.instance;
    }

    public static void setCorridorFlag(boolean hasCorridor) {
        corridorFlag = hasCorridor;
    }

    /**
     * Session-check flag for rewarded units, read from MMKV directly with false on absence or
     * failure.
     */
    public static boolean isRewardShownInSession(String key) {
        try {
            return AdConfigStore.getInstance().getMmkv().getBoolean("key_reward_has_show_by_session_first_check_" + key, false);
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Returns 0.0 both when nothing was stored and when MMKV is unavailable, so callers cannot
     * tell the two apart.
     */
    public static double getInterLastEcpm(String mixedId) {
        double ecpm = 0.0;
        try {
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_is_last_show_ecpm_since_" + mixedId, 0.0);
        } catch (Exception e) {

        }
        return ecpm;

    }

    public static boolean isRewardShownSince(String key) {
        try {
            return AdConfigStore.getInstance().getMmkv().getBoolean("key_reward_has_show_since_" + key, false);
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean isCorridorFlag() {
        return corridorFlag;
    }

    /**
     * Writes via putBoolean2, the backend isCorridorSet reads; on the SharedPreferences path it is
     * applied asynchronously.
     */
    public static void setCorridorSet(String mixedId, boolean isSet) {
        getInstance().putBoolean2("key_rv_can_set_corridor_" + mixedId, isSet);
    }

    /**
     * Stored as a double under key_rv_last_show_ecpm_since_ plus the id, which getRewardLastEcpm
     * reads back with decodeDouble; an exception leaves the old value in place.
     */
    public static void setRewardLastEcpm(String mixedId, double price) {
        try {
            AdConfigStore.getInstance().getMmkv().encode("key_rv_last_show_ecpm_since_" + mixedId, price);
        } catch (Exception e) {

        }
    }

    /**
     * Banner counterpart of setRewardLastEcpm, under key_banner_last_show_ecpm_since_, read back
     * by getBannerLastEcpm.
     */
    public static void setBannerLastEcpm(String mixedId, double price) {
        try {
            AdConfigStore.getInstance().getMmkv().encode("key_banner_last_show_ecpm_since_" + mixedId, price);
        } catch (Exception e) {

        }
    }

    public static double getRewardLastEcpm(String key) {
        double ecpm = 0.0;
        try {
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_rv_last_show_ecpm_since_" + key, 0.0);
        } catch (Exception e) {

        }
        return ecpm;
    }

    public static void setRewardShownInSession(String key, boolean isShown) {
        try {
            AdConfigStore.getInstance().getMmkv().putBoolean("key_reward_has_show_by_session_first_check_" + key, isShown);
        } catch (Exception e) {

        }

    }

    public static void setRewardShownSince(String key, boolean isShown) {
        try {
            AdConfigStore.getInstance().getMmkv().putBoolean("key_reward_has_show_since_" + key, isShown);
        } catch (Exception e) {

        }

    }

    /**
     * Initialises lazily from ContextProvider. If init is already running on another thread, it
     * waits for it to finish.
     */
    private void ensureInit() {
        if (!initialized) {
            init(AppContextHolder.getAppContext());
        }
    }

    public static double getBannerLastEcpm(String key) {
        double ecpm = 0.0;
        try {
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("key_banner_last_show_ecpm_since_" + key, 0.0);
        } catch (Exception e) {

        }
        return ecpm;
    }

    /**
     * Interstitial counterpart of setCorridorSet, using the key_is_can_set_corridor_ prefix and
     * the same useMmkv-aware backend.
     */
    public static void setInterCorridorSet(String mixedId, boolean isSet) {
        getInstance().putBoolean2("key_is_can_set_corridor_" + mixedId, isSet);
    }

    /**
     * Also reached through setInterstitialEcpm and saveInsertEcpm; getInterLastEcpm reads the same
     * key.
     */
    public static void setInterLastEcpm(String mixedId, double price) {
        try {
            AdConfigStore.getInstance().getMmkv().encode("key_is_last_show_ecpm_since_" + mixedId, price);
        } catch (Exception e) {

        }

    }

    public static boolean isInterCorridorSet(String mixedId) {
        return AdConfigStore.getInstance().getBoolean2("key_is_can_set_corridor_" + mixedId, false);
    }

    public static void setInterShownInSession(String key, boolean isShown) {
        try {
            AdConfigStore.getInstance().getMmkv().putBoolean("key_interstitial_has_show_by_session_first_check_" + key, isShown);
        } catch (Exception e) {

        }
    }

    /**
     * Private so the holder's single instance is the only one; it does no setup, leaving storage
     * to init.
     */
    private AdConfigStore() {
    }

    /**
     * Opens the "J_AD" SharedPreferences and MMKV stores once and fixes useMmkv for the rest of
     * the process; a null context or a call while already initialized or initializing returns
     * without changes.
     */
    public synchronized void init(Context context) {
        if (context == null) return; // No-op if context is null.
        if (initialized || initializing) return; // Prevent re-init or re-entrant init.

        // Set before any storage work so a nested ensureInit from this same thread returns at the
        // guard above instead of recursing.
        initializing = true;
        prefs = context.getSharedPreferences("J_AD", Context.MODE_PRIVATE);
        // Example: first launch with an empty file gives true; a file holding any entry gives
        // false, and MMKV is still opened below but the typed get/put methods ignore it.
        useMmkv = prefs.getAll().isEmpty();

        // MMKV.initialize has to run before mmkvWithID; any failure here leaves kv null.
        try {
            MMKV.initialize(context);
            kv = MMKV.mmkvWithID("J_AD");
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException whose message mentions multi-process triggers one retry
            // in MULTI_PROCESS_MODE; other messages, a null message, or a failed retry leave kv
            // null.
            if (e.getMessage() != null && e.getMessage().contains("multi-process")) {
                try {
                    kv = MMKV.mmkvWithID("J_AD", MMKV.MULTI_PROCESS_MODE);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        // Without an MMKV instance the SharedPreferences path is forced even when the file was
        // empty, so useMmkv true implies kv is non-null after init.
        if (kv == null) {
            useMmkv = false;
        }
        // The editor exists only on this path; MMKV-path writes never touch prefsEditor.
        if (!useMmkv) {
            prefsEditor = prefs.edit();
        }
        // initialized is raised before initializing is cleared, so a thread reading the flags
        // outside the lock never sees both false after setup.
        initialized = true;
        initializing = false;
    }

    public String getAdConfigId() {
        return adConfigId;
    }

    public void setAdConfigId(String adConfigId) {
        this.adConfigId = adConfigId;
    }

    public int getInterCountLimit() {
        return this.interCountLimit;
    }

    public void setInterCountLimit(int interCountLimit) {
        this.interCountLimit = interCountLimit;
    }

    public int getInterCount() {
        return interCount;
    }

    public void setInterCount(int interCount) {
        this.interCount = interCount;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    /**
     * True when forced or when the code from getAbCodeNum equals "1102" or "1103"; that call may
     * read storage the first time.
     */
    public boolean isSkipAb() {
        return forceSkipAb || "1102".equals(getAbCodeNum()) || "1103".equals(getAbCodeNum());
    }

    public String getPreloadInter() {
        return preloadInter;
    }

    public void setPreloadInter(String preloadInter) {
        this.preloadInter = preloadInter;
    }

    public String getPreloadReward() {
        return preloadReward;
    }

    public void setPreloadReward(String preloadReward) {
        this.preloadReward = preloadReward;
    }

    public String getPreloadBanner() {
        return preloadBanner;
    }

    public void setPreloadBanner(String preloadBanner) {
        this.preloadBanner = preloadBanner;
    }

    /**
     * The stored flag defaults to "yes" when never written; once setFirstLoadInter ran, the field
     * wins for this process and the store holds "no" for later ones.
     */
    public String getFirstLoadInter() {
        if (StringUtils.isEmpty(firstLoadInter)) {
            return getMmkv().getString("isFirstLoadInter", "yes");
        } else {
            return firstLoadInter;
        }
    }

    /**
     * Stores "no" whatever the argument, so the stored entry only marks that a first load has
     * happened; the argument itself is kept in memory only.
     */
    public void setFirstLoadInter(String firstLoadInter) {
        this.firstLoadInter = firstLoadInter;
        getMmkv().putString("isFirstLoadInter", "no");
    }

    /**
     * Same scheme as the interstitial pair, under the isFirstLoadReward entry.
     */
    public String getFirstLoadReward() {
        if (StringUtils.isEmpty(firstLoadReward)) {
            return getMmkv().getString("isFirstLoadReward", "yes");
        } else {
            return firstLoadReward;
        }
    }

    public void setFirstLoadReward(String firstLoadReward) {
        this.firstLoadReward = firstLoadReward;
        getMmkv().putString("isFirstLoadReward", "no");
    }

    public boolean isOfflineFlag() {
        return offlineFlag;
    }

    public void setOfflineFlag(boolean offlineFlag) {
        this.offlineFlag = offlineFlag;
    }

    public boolean isAllowAd() {
        return allowAd;
    }

    public void setAllowAd(boolean allowAd) {
        this.allowAd = allowAd;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public boolean isInterEnabled() {
        return interEnabled;
    }

    public void setInterEnabled(boolean interEnabled) {
        this.interEnabled = interEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean rewardEnabled) {
        this.rewardEnabled = rewardEnabled;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public void setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public boolean isSegmentEnabled() {
        return segmentEnabled;
    }

    public void setSegmentEnabled(boolean segmentEnabled) {
        this.segmentEnabled = segmentEnabled;
    }

    public boolean isInterReady() {
        return interReady;
    }

    public void setInterReady(boolean interReady) {
        this.interReady = interReady;
    }

    public boolean isRewardReady() {
        return rewardReady;
    }

    public void setRewardReady(boolean rewardReady) {
        this.rewardReady = rewardReady;
    }

    public double getEcpmBase() {
        return ecpmBase;
    }

    public void setEcpmBase(double ecpmBase) {
        this.ecpmBase = ecpmBase;
    }

    public double getAvgEcpm() {
        return avgEcpm;
    }

    public void setAvgEcpm(double avgEcpm) {
        this.avgEcpm = avgEcpm;
    }

    public List<String> getTestSegments() {
        return testSegments;
    }

    public void setTestSegments(List<String> testSegments) {
        this.testSegments = testSegments;
    }

    /**
     * While the field is "n", each call reads the abtest entry; once another value is stored or
     * set, later calls return the field without touching storage. Example: nothing stored gives
     * the default "n", so the next call reads again.
     */
    public String getAbtestGroup() {
        ensureInit();
        if ("n".equals(abtestGroup)) {
            abtestGroup = getString2("abtest", "n");
        }
        return abtestGroup;
    }

    /**
     * Memory only; the abtest entry is not written, so a new process reads whatever was stored
     * before.
     */
    public void setAbtestGroup(String abtestGroup) {
        this.abtestGroup = abtestGroup;
    }

    public void setInterSetting(String interSetting) {
        this.interSetting = interSetting;
    }

    public void setRewardSetting(String rewardSetting) {
        this.rewardSetting = rewardSetting;
    }

    public void setBannerSetting(String bannerSetting) {
        this.bannerSetting = bannerSetting;
    }

    public void setNativeSetting(String nativeSetting) {
        this.nativeSetting = nativeSetting;
    }

    public String getInterAbGroup() {
        return interAbGroup;
    }

    public void setInterAbGroup(String interAbGroup) {
        this.interAbGroup = interAbGroup;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Returns kv regardless of useMmkv, so callers using it directly reach MMKV even while the
     * typed methods use SharedPreferences; the result can be null.
     */
    public MMKV getMmkv() {
        ensureInit();
        return kv;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getGamePreloadIndex() { return gamePreloadIndex;  }

    public void setGamePreloadIndex(int gameIndex) { this.gamePreloadIndex = gameIndex;  }

    /**
     * The key includes the current preload index, e.g. index 3 gives isGamePreloadAd3, so
     * setGamePreloadIndex must be called first to target the right slot.
     */
    public void setGamePreload(boolean isGamePreload) { getMmkv().putBoolean("isGamePreloadAd" + getGamePreloadIndex(), isGamePreload); }

    public boolean isGamePreload() {
        return getMmkv().getBoolean("isGamePreloadAd" + getGamePreloadIndex(),false);
    }

    public void setTestNetworkTimeout(boolean isTimeOut) { getMmkv().putBoolean("key_is_allow_test_network_timeout", isTimeOut); }

    /**
     * Defaults to true when the entry was never written; isAmazonBanner below has the same
     * default.
     */
    public boolean isTestNetworkTimeout() {
         return getMmkv().getBoolean("key_is_allow_test_network_timeout",true);
    }

    public void setAmazonBanner(boolean isAmazonBanner) { getMmkv().putBoolean("key_is_allow_amazon_banner", isAmazonBanner); }

    public boolean isAmazonBanner() {
        return getMmkv().getBoolean("key_is_allow_amazon_banner",true);
    }

    /**
     * 配置是否需要漏斗上报
     */
    public void setFunnelReport(boolean isAllowFunnelReport) { getMmkv().putBoolean("key_is_allow_funnel_report", isAllowFunnelReport); }

    /**
     * With nothing stored, every call reads storage again because "" is both the marker and the
     * default; assigning the public field directly bypasses storage.
     */
    public String getEventsStop() {
        ensureInit();
        if ("".equals(eventsStop)) {
            eventsStop = getString2("events_stop", "");
        }
        return eventsStop;
    }

    /**
     * The pre-value, request-code and pre-eCPM setters also hand the value to ConfigManager, which
     * the revenue reports read.
     */
    public void setPreValue(String adUnit,String preValue) {
        interPreValues.put(adUnit,preValue);
        ConfigManager.getInstance().setPreValue(adUnit, preValue);
    }

    public void setPreValueReward(String adUnit,String preValueReward) {
        rewardPreValues.put(adUnit,preValueReward);
        ConfigManager.getInstance().setRewardPreValue(adUnit, preValueReward);
    }

    /**
     * Null or empty ids, and ids never passed to setPreValue, get interPreValueDefault; a unit set
     * to null is still found by containsKey and returns null.
     */
    public String getInterPreValue(String adUnit){
        if(!TextUtils.isEmpty(adUnit) && interPreValues.containsKey(adUnit)){
            new StringBuilder().append("getPreValue_adUnitId:").append(adUnit).append(",value:").append(interPreValues.get(adUnit));
            return interPreValues.get(adUnit);
        }else{
            return interPreValueDefault;
        }
    }

    public String getRewardPreValue(String adUnit){
        if(!TextUtils.isEmpty(adUnit) && rewardPreValues.containsKey(adUnit)){
            new StringBuilder().append("getPreValueReward_adUnitId:").append(adUnit).append(",value:").append(rewardPreValues.get(adUnit));
            return rewardPreValues.get(adUnit);
        }else{
            return rewardPreValueDefault;
        }
    }

    public void setReqCode(String adUnit,String reqCode){
        interReqCodes.put(adUnit,reqCode);
        ConfigManager.getInstance().setReqCode(adUnit, reqCode);
    }

    public void setReqCodeReward(String adUnit,String reqCodeReward){
        rewardReqCodes.put(adUnit,reqCodeReward);
        ConfigManager.getInstance().setReqCodeReward(adUnit, reqCodeReward);
    }

    /**
     * For an unknown or empty unit, this falls back to the interReqCode field.
     */
    public String getInterReqCode(String adunit) {
        if (!TextUtils.isEmpty(adunit) && interReqCodes.containsKey(adunit)) {
            new StringBuilder().append("getReqCode_adUnitId:").append(adunit).append(",value:").append(interReqCodes.get(adunit));
            return interReqCodes.get(adunit);
        } else {
            return interReqCode;
        }
    }

    /**
     * Unknown or empty units get rewardReqCodeDefault, which no method in this class changes from
     * "n".
     */
    public String getRewardReqCode(String adunit){
        if(!TextUtils.isEmpty(adunit) && rewardReqCodes.containsKey(adunit)){
            new StringBuilder().append("getReqCodeReward_adUnitId:").append(adunit).append(",value:").append(rewardReqCodes.get(adunit));
            return rewardReqCodes.get(adunit);
        }else{
            return rewardReqCodeDefault;
        }
    }

    /**
     * Storage is read only while the field is "n"; since the read defaults to "", later calls skip
     * storage unless setInterPreEcpm stores "n" again.
     */
    public String getInterPreEcpm(){
        ensureInit();
        if(StringUtils.equals("n",interPreEcpm)){
            interPreEcpm = getString2("interPreEcpm","");
        }
        return interPreEcpm;
    }

    /**
     * Order is persist, update the cached field, then forward; a null value is stored as "" by
     * putString2 but cached and forwarded as null.
     */
    public void setInterPreEcpm(String interPreEcpm){
        ensureInit();
        putString2("interPreEcpm",interPreEcpm);
        this.interPreEcpm = interPreEcpm;
        ConfigManager.getInstance().setInterPreEcpm(interPreEcpm);
    }

    /**
     * Same load-once rule as getInterPreEcpm, under the rewardPreEcpm entry.
     */
    public String getRewardPreEcpm(){
        ensureInit();
        if(StringUtils.equals("n",rewardPreEcpm)){
            rewardPreEcpm = getString2("rewardPreEcpm","");
        }
        return rewardPreEcpm;
    }

    public void setRewardPreEcpm(String rewardPreEcpm){
        ensureInit();
        putString2("rewardPreEcpm",rewardPreEcpm);
        this.rewardPreEcpm = rewardPreEcpm;
        ConfigManager.getInstance().setRewardPreEcpm(rewardPreEcpm);
    }

    public String getInterReqCodeValue() {
        return interReqCodeValue;
    }

    public void setInterReqCodeValue(String interReqCodeValue){
        this.interReqCodeValue = interReqCodeValue;
    }

    public String getRewardReqCodeValue() {
        return rewardReqCodeValue;
    }

    /**
     * Sets the value that getRewardReqCodeValue returns.
     */
    public void setRewardCode(String rewardReqCode){
        this.rewardReqCodeValue = rewardReqCode;
    }

    public String getInterStatus() {
        return interStatus;
    }

    public void setInterStatus(String interStatus) {
        this.interStatus = interStatus;
    }

    public String getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(String rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public String getBannerStatus() {
        return bannerStatus;
    }

    public void setBannerStatus(String bannerStatus) {
        this.bannerStatus = bannerStatus;
    }

    public String getSegmentA() {
        return segmentA;
    }

    public void setSegmentA(String segmentA) {
        this.segmentA = segmentA;
    }

    public String getSegmentB() {
        return segmentB;
    }

    public void setSegmentB(String segmentB) {
        this.segmentB = segmentB;
    }

    public String getSegmentC() {
        return segmentC;
    }

    public void setSegmentC(String segmentC) {
        this.segmentC = segmentC;
    }

    public String getSegmentD() {
        return segmentD;
    }

    public void setSegmentD(String segmentD) {
        this.segmentD = segmentD;
    }

    public String getSegmentE() {
        return segmentE;
    }

    public void setSegmentE(String segmentE) {
        this.segmentE = segmentE;
    }

    public String getSegmentF() {
        return segmentF;
    }

    public void setSegmentF(String segmentF) {
        this.segmentF = segmentF;
    }

    public int getRewardSegmentIndex() {
        return rewardSegmentIndex;
    }

    public void setRewardSegmentIndex(int rewardSegmentIndex) {
        this.rewardSegmentIndex = rewardSegmentIndex;
    }

    /**
     * Not synchronized; counts are per process and start at 0.
     */
    public void addInterShowCount() {
        interShowCount += 1;
    }

    public void addRewardShowCount() {
        rewardShowCount += 1;
    }

    public void resetInterShowCount() {
        interShowCount = 0;
    }

    public void resetRewardShowCount() {
        rewardShowCount = 0;
    }

    public long getInterShowCount() {
        return interShowCount;
    }

    public long getRewardShowCount() {
        return rewardShowCount;
    }

    /**
     * Returns "" rather than defaultValue when prefs is null, meaning init has not run with a
     * context, or when key is null; a null result also becomes "". Lazy getters such as
     * getAbtestGroup then cache that "" and stop reading.
     */
    public String getString2(String key, String defaultValue) {
        ensureInit();
        if (prefs == null) {
            return "";
        }
        if (key == null) return "";
        String value;
        if (useMmkv) {
            value = kv.decodeString(key, defaultValue);
        } else {
            value = prefs.getString(key, defaultValue);
        }
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * A null key is ignored and a null value is stored as ""; on SharedPreferences the apply is
     * asynchronous and also writes anything already queued on the shared editor.
     */
    public void putString2(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) value = "";
        if (useMmkv) {
            kv.encode(key, value);
        } else {
            prefsEditor.putString(key, value);
            prefsEditor.apply();
        }
    }

    /**
     * A null value is stored as ""; on SharedPreferences only the shared editor is updated and the
     * value reaches disk with commitEdits or the next apply or commit, while on MMKV it is written
     * at once.
     */
    public void putStringIfNotNull(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) value = "";
        if (useMmkv) {
            putString2(key, value);
        } else {
            prefsEditor.putString(key, value);
        }
    }

    /**
     * Same deferred behaviour for ints; only the key can be null, so only the key is checked.
     */
    public void putIntIfNotNull(String key, int value) {
        ensureInit();
        if (key == null) return;
        if (useMmkv) {
            putInt(key, value);
        } else {
            prefsEditor.putInt(key, value);
        }
    }

    /**
     * Returns defaultValue when the key is absent from whichever backend useMmkv selects.
     */
    public int getInt(String key, int defaultValue) {
        ensureInit();
        if (useMmkv) {
            return kv.decodeInt(key, defaultValue);
        } else {
            return prefs.getInt(key, defaultValue);
        }
    }

    public void putInt(String key, int value) {
        ensureInit();
        if (useMmkv) {
            kv.encode(key, value);
        } else {
            prefsEditor.putInt(key, value);
            prefsEditor.apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        ensureInit();
        if (useMmkv) {
            return kv.decodeLong(key, defaultValue);
        } else {
            return prefs.getLong(key, defaultValue);
        }
    }

    public void putLong(String key, long value) {
        ensureInit();
        if (useMmkv) {
            kv.encode(key, value);
        } else {
            prefsEditor.putLong(key, value);
            prefsEditor.apply();
        }
    }

    public MMKV getVal() {
        return getMmkv();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean2(key, defaultValue);
    }

    /**
     * Follows useMmkv, unlike the getMmkv-based helpers; the corridor flags are read through here.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        ensureInit();
        if (useMmkv) {
            return kv.decodeBool(key, defaultValue);
        } else {
            return prefs.getBoolean(key, defaultValue);
        }
    }

    public void putBoolean2(String key, boolean value) {
        ensureInit();
        if (useMmkv) {
            kv.encode(key, value);
        } else {
            prefsEditor.putBoolean(key, value);
            prefsEditor.apply();
        }
    }

    /**
     * commit blocks until the write reaches disk and also writes any entries queued on the shared
     * editor; MMKV writes need no such step.
     */
    public void putStringCommit(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) value = "";
        if (useMmkv) {
            kv.encode(key, value);
        } else {
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        }
    }

    /**
     * Writes out what putStringIfNotNull and putIntIfNotNull only queued; on the MMKV path there
     * is nothing to flush.
     */
    public void commitEdits() {
        ensureInit();
        if (!useMmkv) {
            SharedPreferences.Editor editor = this.prefsEditor;
            if (editor != null) {
                editor.commit();
            }
        }
    }

    public double getInterEcpm() {
        return interEcpm;
    }

    public void setInterEcpm(double interEcpm) {
        this.interEcpm = interEcpm;
    }

    public double getRewardEcpm() {
        return rewardEcpm;
    }

    public void setRewardEcpm(double rewardEcpm) {
        this.rewardEcpm = rewardEcpm;
    }

    public double getBannerEcpm() {
        return bannerEcpm;
    }

    public void setBannerEcpm(double bannerEcpm) {
        this.bannerEcpm = bannerEcpm;
    }

    public double getNativeEcpm() {
        return nativeEcpm;
    }

    public void setNativeEcpm(double ecpm) {
        this.nativeEcpm = ecpm;
    }

    /**
     * Display width in pixels taken from the application context's resources; getScreenHeight
     * reads the height the same way.
     */
    public int getScreenWidth() {
        return AppContextHolder.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return AppContextHolder.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * No duplicate check, so adding the same code twice shows it twice in getSegmentsJson; null is
     * added as well.
     */
    public void addSegment(String ab){
        if (segmentsList!=null){
            segmentsList.add(ab);
        }
        if(DebugConfig.debug){
            new StringBuilder().append("vsputils中保存的mSegmentsList:").append(segmentsList.toString());
        }
    }

    /**
     * Uses ArrayList.toString, so codes a and b give "[a, b]" without quotes; an empty list gives
     * "".
     */
    public String getSegmentsJson(){
        String sResult = "";
        if (segmentsList!=null&&!segmentsList.isEmpty()){
            sResult = segmentsList.toString();
        }
        return sResult;
    }

    /**
     * Same lazy "n" rule as getAbtestGroup, under the ab_code_num entry.
     */
    public String getAbCodeNum(){
        ensureInit();
        if ("n".equals(abCodeNum)){
            abCodeNum = getString2("ab_code_num","n");
        }
        return abCodeNum;
    }

    /**
     * Writes getSegmentsJson under s_ad_seg, an empty string when no segments were added; a null
     * upMap or a JSON error is swallowed.
     */
    public void putSegment(JSONObject upMap){

        try {
            upMap.put("s_ad_seg",getSegmentsJson());
        }catch (Exception e){

        }
    }

    /**
     * Ignores an empty key or value; the same key overwrites the previous value.
     */
    public void putCorridor(String key, String value){
        try{
            if(StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)){
                corridorCache.put(key,value);
            }
        }catch(Exception e){

        }
    }

    /**
     * Removes and returns the value; an absent key gives null, an empty key gives "".
     */
    public String removeCorridor(String key){
        try{
            if(StringUtils.isNotEmpty(key)){
                return corridorCache.remove(key);
            }
        }catch(Exception e){

        }
        return "";
    }

    /**
     * Always false, as is isFeatureDisabledB.
     */
    public boolean isFeatureDisabledA() {
        return false;
    }

    public boolean isFeatureDisabledB() {
        return false;
    }

    /**
     * Holder idiom: the instance is created when this class first loads, on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final AdConfigStore instance = new AdConfigStore();
    }

    // The members below are kept by ConfigManager, the same store under its other name; they
    // read and change its state.

    public boolean isStubB() {
        return ConfigManager.getInstance().isStubB();
    }

    public static boolean isInterShown(String adUnitId) {
        return ConfigManager.isInterShown(adUnitId);
    }

    public static void setInterShown(String adUnitId, boolean isShown) {
        ConfigManager.setInterShown(adUnitId, isShown);
    }

    public static void saveInterEcpm(String adUnitId, double ecpm) {
        ConfigManager.saveInterEcpm(adUnitId, ecpm);
    }

    public static void setInterCorridorForUnit(String adUnitId, boolean flag) {
        ConfigManager.setInterCorridorForUnit(adUnitId, flag);
    }

    public static void setInterShownFirstCheck(String adUnitId, boolean flag) {
        ConfigManager.setInterShownFirstCheck(adUnitId, flag);
    }

    public static boolean isRewardShown(String adUnitId) {
        return ConfigManager.isRewardShown(adUnitId);
    }

    public static void setRewardShown(String adUnitId, boolean isShown) {
        ConfigManager.setRewardShown(adUnitId, isShown);
    }

    public static void saveRewardEcpm(String adUnitId, double ecpm) {
        ConfigManager.saveRewardEcpm(adUnitId, ecpm);
    }

    public static void setRewardCorridorForUnit(String adUnitId, boolean flag) {
        ConfigManager.setRewardCorridorForUnit(adUnitId, flag);
    }

    public static void setRewardShownFirstCheck(String adUnitId, boolean flag) {
        ConfigManager.setRewardShownFirstCheck(adUnitId, flag);
    }

    public static void setEnabledFlag(boolean flag) {
        ConfigManager.setEnabledFlag(flag);
    }

    public boolean isTestAdUnit() {
        return ConfigManager.getInstance().isTestAdUnit();
    }

    public void cacheUnitValue(String key, String value) {
        ConfigManager.getInstance().cacheUnitValue(key, value);
    }

    public void incrementInterFail() {
        ConfigManager.getInstance().incrementInterFail();
    }

    public void resetInterFail() {
        ConfigManager.getInstance().resetInterFail();
    }

    public void incrementRewardFail() {
        ConfigManager.getInstance().incrementRewardFail();
    }

    public void resetRewardFail() {
        ConfigManager.getInstance().resetRewardFail();
    }

    public boolean isPreloaded() {
        return ConfigManager.getInstance().isPreloaded();
    }

    public void setAdGroupId(String id) {
        ConfigManager.getInstance().setAdGroupId(id);
    }

    public void appendSegmentInfo(JSONObject evt) {
        ConfigManager.getInstance().appendSegmentInfo(evt);
    }

    public void setFunnelFlag(boolean funnelFlag) {
        ConfigManager.getInstance().setFunnelFlag(funnelFlag);
    }

    public boolean isTestFlag() {
        return ConfigManager.getInstance().isTestFlag();
    }

    public void setTestFlag(boolean testFlag) {
        ConfigManager.getInstance().setTestFlag(testFlag);
    }

    public void setRewardCorridor(boolean v) {
        ConfigManager.getInstance().setRewardCorridor(v);
    }

    public boolean getBooleanConfig(String key, boolean defaultValue) {
        return ConfigManager.getInstance().getBooleanConfig(key, defaultValue);
    }

    public int getIntConfig(String key, int defaultValue) {
        return ConfigManager.getInstance().getIntConfig(key, defaultValue);
    }

    public void putIntSafe(String key, int value) {
        ConfigManager.getInstance().putIntSafe(key, value);
    }

    public void commit() {
        ConfigManager.getInstance().commit();
    }

    public void setInterEcpmValue(double v) {
        ConfigManager.getInstance().setInterEcpmValue(v);
    }

    public double getInterEcpmValue() {
        return ConfigManager.getInstance().getInterEcpmValue();
    }

    public void setAdSwitch(int v) {
        ConfigManager.getInstance().setAdSwitch(v);
    }

    public void setSegments(List<String> list) {
        ConfigManager.getInstance().setSegments(list);
    }

    public List<String> getSegments() {
        return ConfigManager.getInstance().getSegments();
    }

    public String getGameState() {
        return ConfigManager.getInstance().getGameState();
    }

    public String getBidToken() {
        return ConfigManager.getInstance().getBidToken();
    }

    public void setConfigCode(String code) {
        ConfigManager.getInstance().setConfigCode(code);
    }

    public String getConfigCode() {
        return ConfigManager.getInstance().getConfigCode();
    }

    public void setSampleLevel(int level) {
        ConfigManager.getInstance().setSampleLevel(level);
    }

    public String getBannerReqState() {
        return ConfigManager.getInstance().getBannerReqState();
    }

    public String getRewardReqState() {
        return ConfigManager.getInstance().getRewardReqState();
    }

    public void setInterEcpmMin(double v) {
        ConfigManager.getInstance().setInterEcpmMin(v);
    }

    public double getInterEcpmMin() {
        return ConfigManager.getInstance().getInterEcpmMin();
    }

    public void setGamePreloadAd(boolean preload) {
        ConfigManager.getInstance().setGamePreloadAd(preload);
    }

    public void setRewardPreValue(String adUnitId, String preValueReward) {
        ConfigManager.getInstance().setRewardPreValue(adUnitId, preValueReward);
    }

    public void setInterPreState(String value) {
        ConfigManager.getInstance().setInterPreState(value);
    }

    public void setRewardPreState(String value) {
        ConfigManager.getInstance().setRewardPreState(value);
    }

    public void setInterEcpmCache(String value) {
        ConfigManager.getInstance().setInterEcpmCache(value);
    }

    public void setRewardEcpmCache(String value) {
        ConfigManager.getInstance().setRewardEcpmCache(value);
    }

    public void setAbTestCode(String value) {
        ConfigManager.getInstance().setAbTestCode(value);
    }

    public String getAbTestCode() {
        return ConfigManager.getInstance().getAbTestCode();
    }

    public void setPreloadMode(String mode) {
        ConfigManager.getInstance().setPreloadMode(mode);
    }

    public String getPreloadMode() {
        return ConfigManager.getInstance().getPreloadMode();
    }

    public void setPriorityScore(int priority) {
        ConfigManager.getInstance().setPriorityScore(priority);
    }

    public int getPriorityScore() {
        return ConfigManager.getInstance().getPriorityScore();
    }

    public void setInterType(String value) {
        ConfigManager.getInstance().setInterType(value);
    }

    public void setInterRetryValue(String value) {
        ConfigManager.getInstance().setInterRetryValue(value);
    }

    public int getConfigVersion() {
        return ConfigManager.getInstance().getInstallDays();
    }

    public int getSdkVersion() {
        return ConfigManager.getInstance().getInstallHours();
    }

    public void setRewardEcpmFloor(double v) {
        ConfigManager.getInstance().setRewardEcpmFloor(v);
    }

    // Other names callers use for the values above and in ConfigManager.

    public MMKV getPrefs() {
        // Returns the MMKV instance, not the SharedPreferences, even when useMmkv is false;
        // getStorage and getKv do the same.
        return getMmkv();
    }

    public MMKV getStorage() {
        return getMmkv();
    }

    public MMKV getKv() {
        return getMmkv();
    }

    /**
     * Same rules as getString2, including "" for a null key or before init.
     */
    public String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    /**
     * Reads this store's own backend via getLong, unlike getIntConfig and getBooleanConfig, which
     * ask ConfigManager.
     */
    public long getLongConfig(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    /**
     * The ad way number (ConfigManager's priority score), the key of the per-way values.
     */
    public int getDayIndex() {
        return ConfigManager.getInstance().getPriorityScore();
    }

    /**
     * Same priority score as getDayIndex and getCorridorKey.
     */
    public int getSessionId() {
        return ConfigManager.getInstance().getPriorityScore();
    }

    public int getCorridorKey() {
        return ConfigManager.getInstance().getPriorityScore();
    }

    /**
     * Same value as getAbTestCode.
     */
    public String getAbEach() {
        return ConfigManager.getInstance().getAbTestCode();
    }

    public String getGameType() {
        return ConfigManager.getInstance().getBidToken();
    }

    public String getGameId() {
        return ConfigManager.getInstance().getGameState();
    }

    /**
     * 1 marks the first session; the last-session values are then left out of the reports.
     */
    public void setIsFirst(int isFirst) {
        ConfigManager.getInstance().setAdConfigLevel(isFirst);
    }

    public int getInstallDays() {
        return ConfigManager.getInstance().getInstallDays();
    }

    public int getInstallHours() {
        return ConfigManager.getInstance().getInstallHours();
    }

    /**
     * Writes the key_is_last_show_ecpm_since_ entry that getInterLastEcpm reads, as saveInsertEcpm
     * also does.
     */
    public static void setInterstitialEcpm(String key, double ecpm) {
        setInterLastEcpm(key, ecpm);
    }

    public static void saveInsertEcpm(String key, double ecpm) {
        setInterLastEcpm(key, ecpm);
    }

    /**
     * Interstitial corridor aliases map to key_is_can_set_corridor_, the reward ones below to
     * key_rv_can_set_corridor_.
     */
    public static boolean isInterstitialUseu(String key) {
        return isInterCorridorSet(key);
    }

    public static void setInterstitialUseu(String key, boolean isSet) {
        setInterCorridorSet(key, isSet);
    }

    public static void setInterstitialCorridor(String key, boolean isSet) {
        setInterCorridorSet(key, isSet);
    }

    /**
     * Alias of isCorridorSet, so it follows useMmkv.
     */
    public static boolean isRewardUseu(String key) {
        return isCorridorSet(key);
    }

    public static void setRewardUseu(String key, boolean isSet) {
        setCorridorSet(key, isSet);
    }

    public static void setRewardCorridor(String key, boolean isSet) {
        setCorridorSet(key, isSet);
    }

    /**
     * The rewarded last-show eCPM under key, as setRewardLastEcpm.
     */
    public static void saveEcpm(String key, double ecpm) {
        setRewardLastEcpm(key, ecpm);
    }

    /**
     * Alias of setInterShownSince, readable through isInterShownSince.
     */
    public static void setInsertShown(String key, boolean isShown) {
        setInterShownSince(key, isShown);
    }
}
