/*
 * Keeps ad-related settings and runtime state in one lazily created singleton, and persists some
 * of them in an MMKV store or a SharedPreferences file. Any method that touches storage goes
 * through ensureInit, which runs init with the context from AppContextHolder on first use. init
 * then picks, once, which store backs the generic typed get/put methods. Most static per-ad-unit
 * helpers build a key from a fixed prefix plus the ad unit id (and sometimes a payload), talk to
 * MMKV directly, and turn any exception into a default of false, 0 or 0.0. Most other members are
 * in-memory fields with getters and setters, several of which load from storage the first time
 * while they still hold an "n" or empty placeholder.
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

public class ConfigManager {
    /**
     * Chooses the backend for the generic typed get/put methods: true means MMKV, false means
     * prefs through prefsEditor. It is static but is only written in init, and there is only one
     * instance.
     */
    private static boolean prefsEmpty = true;
    
    /**
     * Opened in init. getString2 tests it for null to tell whether init has run.
     */
    private SharedPreferences prefs;
    /**
     * Created only when prefsEmpty ends up false, and shared by every prefs-backed write, so edits
     * staged by the Safe puts ride along with the next apply or commit.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Stays null when MMKV could not be opened. getMmkv then returns null, and the static helpers
     * fall into their catch defaults.
     */
    private MMKV mmkv ;


    /**
     * These flags are written inside the synchronized init(). A call that arrives while init() is
     * running waits for it to finish, so its caller sees prefs and mmkv as init() left them.
     */
    private static volatile boolean initDone = false;
    private static volatile boolean initInProgress = false;
    /**
     * Reads initDone without the lock and only enters the synchronized init when it is false. If
     * AppContextHolder gives a null context, init returns without setting initDone, so the next
     * call tries again.
     */
    private void ensureInit() {
        if (!initDone) {
            init(AppContextHolder.getAppContext());
        }
    }

    /**
     * prefsEmpty is decided before MMKV is opened, from whether the preferences file has data;
     * when MMKV cannot be opened, the preferences are used.
     */
    public synchronized void init(Context context) {
        // Because init is synchronized, a second thread blocks here until the first call finishes,
        // and then it leaves through the initDone check.
        if (context == null || initDone || initInProgress) return;
        initInProgress = true;
        prefs = context.getSharedPreferences("J_AD", Context.MODE_PRIVATE);
        // Existing data keeps the app on prefs, while an empty file moves the typed get/put
        // methods to MMKV. For example, a fresh install has no entries, so prefsEmpty is true and
        // MMKV is used.
        prefsEmpty = prefs.getAll().isEmpty();
        // MMKV初始化：多进程ID检查，避免IllegalArgumentException崩溃
        try {
            // MMKV must be initialized with a context before any mmkvWithID call can open a store.
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID("J_AD");
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            // Only an IllegalArgumentException whose message mentions multi-process gets a second
            // attempt, opening the same ID in MMKV.MULTI_PROCESS_MODE. Every other failure leaves
            // mmkv null.
            if (msg != null && msg.contains("multi-process")) {
                try {
                    mmkv = MMKV.mmkvWithID("J_AD", MMKV.MULTI_PROCESS_MODE);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        // With no MMKV store, the typed get/put methods must use prefs, otherwise they would
        // dereference a null mmkv.
        if (mmkv == null) {
            prefsEmpty = false;
        }
        // The editor exists only on the prefs path, and every use of prefsEditor sits in a branch
        // that requires prefsEmpty to be false.
        if (!prefsEmpty) {
            prefsEditor = prefs.edit();
        }
        // Set even when MMKV failed to open, so init is never retried; the preferences serve
        // then.
        initDone = true;
        initInProgress = false;
    }

    /**
     * The JVM creates the instance when this holder class is first loaded, on the first
     * getInstance call. The private constructor does nothing, and storage is opened later by
     * ensureInit.
     */
    private static class SingletonHolder {
        private static final ConfigManager instance = new ConfigManager();
    }
    public boolean isStubA() { return false; }
    public boolean isStubB() { return false; }
    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }
    private ConfigManager() {
    }

    private volatile int adSwitch;

    /**
     * Builds the key by appending the unit id, for example "key_interstitial_has_show_since_u1". A
     * missing key, a null store or any exception all give false.
     */
    public static boolean isInterShown(String adUnitId) {
        try {
            return getInstance().getMmkv().getBoolean("key_interstitial_has_show_since_" + adUnitId, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setInterShown(String adUnitId, boolean isShown) {
        try {
            getInstance().getMmkv().putBoolean("key_interstitial_has_show_since_" + adUnitId, isShown);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores a double under a key for this unit only. The payload-qualified variant uses the same
     * prefix followed by "_" and the payload.
     */
    public static void saveInterEcpm(String adUnitId, double ecpm) {
        try {
            getInstance().getMmkv().encode("key_is_last_show_ecpm_since_" + adUnitId, ecpm);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns 0.0 both when nothing was saved and when the store could not be read, so a caller
     * cannot tell these two cases apart.
     */
    public static double getInterEcpm(String adUnitId) {
        double result = 0.0;
        try {
            result = getInstance().getMmkv().decodeDouble("key_is_last_show_ecpm_since_" + adUnitId, 0.0);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The key combines unit and payload, for example unit "u1" with payload "p" reads
     * "key_is_unit_load_success_count_u1_p". It returns 0 when the key is absent or on error.
     */
    public static int getInterLoadCount(String adUnitId, String payload) {
        try {
            return getInstance().getMmkv().decodeInt("key_is_unit_load_success_count_" + adUnitId + "_" + payload, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Reads the current count and writes it back plus one. A missing key counts as 0, so the first
     * call stores 1, and a stored 2 becomes 3.
     */
    public static void incrementInterLoadCount(String adUnitId, String payload) {
        try {
            getInstance().getMmkv().encode("key_is_unit_load_success_count_" + adUnitId + "_" + payload, getInterLoadCount(adUnitId, payload) + 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes 0 rather than removing the key. getInterLoadCount returns 0 either way.
     */
    public static void resetInterLoadCount(String adUnitId, String payload) {
        try {
            getInstance().getMmkv().encode("key_is_unit_load_success_count_" + adUnitId + "_" + payload, 0);
        } catch (Exception ignored) {
        }
    }

    public static void saveInterEcpmForUnit(String adUnitId, String payload, double ecpm) {
        try {
            getInstance().getMmkv().encode("key_is_last_show_ecpm_since_" + adUnitId + "_" + payload, ecpm);
        } catch (Exception ignored) {
        }
    }

    public static double getInterEcpmForUnit(String adUnitId, String payload) {
        try {
            return getInstance().getMmkv().decodeDouble("key_is_last_show_ecpm_since_" + adUnitId + "_" + payload, 0.0);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Unlike its neighbours, this goes through getBooleanConfig, so the flag lives in whichever
     * store init chose, and nothing here catches exceptions.
     */
    public static boolean isInterCorridorForUnit(String adUnitId) {
        return getInstance().getBooleanConfig("key_is_can_set_corridor_" + adUnitId, false);
    }

    public static void setInterCorridorForUnit(String adUnitId, boolean flag) {
        getInstance().putBoolean2("key_is_can_set_corridor_" + adUnitId, flag);
    }

    /**
     * Kept under its own prefix, separate from the key that setInterShown writes, so clearing one
     * flag leaves the other as it was.
     */
    public static void setInterShownFirstCheck(String adUnitId, boolean flag) {
        try {
            getInstance().getMmkv().putBoolean("key_interstitial_has_show_by_session_first_check_" + adUnitId, flag);
        } catch (Exception ignored) {
        }
    }

    public static boolean isInterShownFirstCheck(String adUnitId) {
        try {
            return getInstance().getMmkv().getBoolean("key_interstitial_has_show_by_session_first_check_" + adUnitId, false);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The rewarded helpers below mirror the interstitial ones with their own key prefixes, so
     * values for the two ad types never share a key.
     */
    public static boolean isRewardShown(String adUnitId) {
        try {
            return getInstance().getMmkv().getBoolean("key_reward_has_show_since_" + adUnitId, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setRewardShown(String adUnitId, boolean isShown) {
        try {
            getInstance().getMmkv().putBoolean("key_reward_has_show_since_" + adUnitId, isShown);
        } catch (Exception ignored) {
        }
    }

    public static void saveRewardEcpm(String adUnitId, double ecpm) {
        try {
            getInstance().getMmkv().encode("key_rv_last_show_ecpm_since_" + adUnitId, ecpm);
        } catch (Exception ignored) {
        }
    }

    public static double getRewardEcpm(String adUnitId) {
        double result = 0.0;
        try {
            result = getInstance().getMmkv().decodeDouble("key_rv_last_show_ecpm_since_" + adUnitId, 0.0);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Banner eCPM has only the per-unit form. There is no payload-qualified key.
     */
    public static void saveBannerEcpm(String adUnitId, double ecpm) {
        try {
            getInstance().getMmkv().encode("key_banner_last_show_ecpm_since_" + adUnitId, ecpm);
        } catch (Exception ignored) {
        }
    }

    public static double getBannerEcpm(String adUnitId) {
        double result = 0.0;
        try {
            result = getInstance().getMmkv().decodeDouble("key_banner_last_show_ecpm_since_" + adUnitId, 0.0);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static int getRewardLoadCount(String adUnitId, String payload) {
        try {
            return getInstance().getMmkv().decodeInt("key_rv_unit_load_success_count_" + adUnitId + "_" + payload, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same read-then-write-plus-one as the interstitial counter, under the rewarded prefix. A
     * missing key yields 1.
     */
    public static void incrementRewardLoadCount(String adUnitId, String payload) {
        try {
            getInstance().getMmkv().encode("key_rv_unit_load_success_count_" + adUnitId + "_" + payload, getRewardLoadCount(adUnitId, payload) + 1);
        } catch (Exception ignored) {
        }
    }

    public static void resetRewardLoadCount(String adUnitId, String payload) {
        try {
            getInstance().getMmkv().encode("key_rv_unit_load_success_count_" + adUnitId + "_" + payload, 0);
        } catch (Exception ignored) {
        }
    }

    public static void saveRewardEcpmForUnit(String adUnitId, String payload, double ecpm) {
        try {
            getInstance().getMmkv().encode("key_rv_last_show_ecpm_since_" + adUnitId + "_" + payload, ecpm);
        } catch (Exception ignored) {
        }
    }

    public static double getRewardEcpmForUnit(String adUnitId, String payload) {
        try {
            return getInstance().getMmkv().decodeDouble("key_rv_last_show_ecpm_since_" + adUnitId + "_" + payload, 0.0);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Like the interstitial corridor flag, this is stored in the chosen backend through
     * getBooleanConfig, not directly in MMKV.
     */
    public static boolean isRewardCorridorForUnit(String adUnitId) {
        return getInstance().getBooleanConfig("key_rv_can_set_corridor_" + adUnitId, false);
    }

    public static void setRewardCorridorForUnit(String adUnitId, boolean flag) {
        getInstance().putBoolean2("key_rv_can_set_corridor_" + adUnitId, flag);
    }

    public static void setRewardShownFirstCheck(String adUnitId, boolean flag) {
        try {
            getInstance().getMmkv().putBoolean("key_reward_has_show_by_session_first_check_" + adUnitId, flag);
        } catch (Exception ignored) {
        }
    }

    public static boolean isRewardShownFirstCheck(String adUnitId) {
        try {
            return getInstance().getMmkv().getBoolean("key_reward_has_show_by_session_first_check_" + adUnitId, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setEnabledFlag(boolean flag) {
        enabledFlag = flag;
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    public static volatile boolean globalFlagA = false;
    public static volatile boolean globalFlagB = false;

    public volatile boolean enabled = true;
    public volatile boolean autoRetryEnabled = true;
    public volatile double totalRamGb = 0.0;
    public static volatile boolean bx5424Disabled = false;
    private volatile String appVersion = "";
    private volatile String gameId = "";
    private volatile boolean loaded;
    private volatile boolean preloaded;
    /**
     * Changed only by the increment and reset methods, and starts at 0.
     */
    private long interFailCount;
    private long rewardFailCount;

    private static volatile boolean enabledFlag;

    private boolean interEnabled = true;
    private boolean rewardEnabled = true;

    public volatile double ecpmFloor = 0.0;

    public volatile String adSource = "";

    public volatile String adTag = "";

    /**
     * Holds only entries whose key and value are both non-empty. ConcurrentHashMap would reject
     * nulls, and the checks in cacheUnitValue keep those out.
     */
    private final ConcurrentHashMap<String, String> unitCache = new ConcurrentHashMap<>();

    /**
     * An empty string means not loaded yet. getEventsStop fills it from the "events_stop" key.
     */
    public String eventsStop = "";

    public long sampleRate = 1;

    public boolean debugMode = false;
    public boolean isTestMode = false;
    public String adGroupId = "";
    public String segmentId = "";

    public String getAppVersion() { return appVersion; }

    public void setAppVersion(String v) { appVersion = v; }

    public void setGameId(String id) {
        // getGameId reads the game id back from gameState, where the reports find it.
        setGameState(id);
    }

    public boolean isInterEnabled() {
        return interEnabled;
    }

    /**
     * True when isTestMode is set or the ab code equals either listed value. getAbCodeNum may read
     * storage the first time it is called.
     */
    public boolean isTestAdUnit() {
        return isTestMode || "1102".equals(getAbCodeNum()) || "1103".equals(getAbCodeNum());
    }

    public void setInterEnabled(boolean v) {
        interEnabled = v;
    }

    public boolean isRewardEnabled() {
        return rewardEnabled;
    }

    public void setRewardEnabled(boolean v) {
        rewardEnabled = v;
    }

    /**
     * Returns the removed value, or null when the key had no entry (as ConcurrentHashMap.remove
     * does), and "" for a null or empty key.
     */
    public String removeCachedUnit(String key) {
        try {
            if (StringUtils.isNotEmpty(key)) {
                return unitCache.remove(key);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A pair with an empty key or empty value is dropped silently. A later call with a key that is
     * already present replaces the old value.
     */
    public void cacheUnitValue(String key, String value) {
        try {
            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
                unitCache.put(key, value);
            }
        } catch (Exception ignored) {
        }
    }

    public void incrementInterFail() {
        interFailCount++;
    }

    public void resetInterFail() {
        interFailCount = 0;
    }

    public void incrementRewardFail() {
        rewardFailCount++;
    }

    public void resetRewardFail() {
        rewardFailCount = 0;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean v) {
        loaded = v;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean v) {
        preloaded = v;
    }

    public long getInterFailCount() {
        return interFailCount;
    }

    public long getRewardFailCount() {
        return rewardFailCount;
    }

    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public void setAdGroupId(String id) {
        adGroupId = id;
    }

    public void setSegmentId(String id) {
        segmentId = id;
    }

    public String getAdGroupId() {
        return adGroupId;
    }

    public String getSegmentId() {
        return segmentId;
    }

    /**
     * While the field is still "", every call reads storage again. If "events_stop" is missing or
     * stored as "", the read repeats on each call.
     */
    public String getEventsStop() {
        ensureInit();
        if ("".equals(eventsStop)) {
            eventsStop = getString2("events_stop", "");
        }
        return eventsStop;
    }

    private boolean funnelFlag;
    private boolean testFlag;

    /**
     * Stored as the caller's list reference. getSegments and getAdKeywords return that same
     * object.
     */
    volatile List<String> segments;

    
    /**
     * Starts at 9999. getAdWayNum reports this value.
     */
    volatile int priorityScore = 9999;

    volatile String adLevel = "normal";

    /**
     * Writes "s_ad_seg" with the text from getSegmentsText, which is "" when no segment was added.
     * A null evt throws inside the try and leaves nothing written.
     */
    public void appendSegmentInfo(JSONObject evt) {
        try {
            evt.put("s_ad_seg", getSegmentsText());
        } catch (Exception ignored) {
        }
    }

    

    volatile String preloadMode = "default";

    

    /**
     * "n" marks the value as not loaded. getAbTestCode replaces it from the "abtest" key.
     */
    volatile String abTestCode = "n";

    volatile String defaultInterValue = "n";

    volatile String interPreEcpm = "n";
    volatile String rewardPreEcpm = "n";
    volatile String rewardLastEcpm = "n";
    volatile String interEcpmCache = "n";
    volatile String rewardEcpmCache = "n";

    volatile String interType = "n";
    volatile String interRetryValue = "n";

    /**
     * Returned by getReqCode for any unit that has no entry in reqCodeMap.
     */
    volatile String defaultReqCode = "n";

    volatile String defaultPreValue = "n";
    volatile String interPreState = "n";
    volatile String rewardPreState = "n";
    volatile String defaultRewardReqCode = "n";
    volatile String defaultRewardPreValue = "n";
    /**
     * The four maps below are keyed by ad unit id. Each getter falls back to its matching default
     * field when the id is empty or has no entry.
     */
    HashMap<String, String> rewardPreValueMap = new HashMap<>();

    HashMap<String, String> interPreValueMap = new HashMap<>();
    HashMap<String, String> rewardReqCodeMap = new HashMap<>();

    HashMap<String, String> reqCodeMap = new HashMap<>();

    /**
     * Reads MMKV directly, whatever backend init picked, and defaults to true when the key was
     * never written.
     */
    public boolean isAllowAmazonBanner() {
        return getMmkv().getBoolean("key_is_allow_amazon_banner", true);
    }

    public void setAllowAmazonBanner(boolean enabled) {
        getMmkv().putBoolean("key_is_allow_amazon_banner", enabled);
    }

    public boolean isAllowTestNetworkTimeout() {
        return getMmkv().getBoolean("key_is_allow_test_network_timeout", true);
    }

    public void setTestNetworkTimeoutAllowed(boolean allowed) {
        getMmkv().putBoolean("key_is_allow_test_network_timeout", allowed);
    }

    /**
     * Writes only the MMKV key. The in-memory funnelFlag below is a separate value that this call
     * does not change.
     */
    public void setFunnelReportAllowed(boolean allowed) {
        getMmkv().putBoolean("key_is_allow_funnel_report", allowed);
    }

    public boolean isFunnelFlag() {
        return funnelFlag;
    }

    public void setFunnelFlag(boolean funnelFlag) {
        this.funnelFlag = funnelFlag;
    }

    public boolean isTestFlag() {
        return testFlag;
    }

    public void setTestFlag(boolean testFlag) {
        this.testFlag = testFlag;
    }

    /**
     * These in-memory corridor flags are separate from the per-unit corridor flags kept in storage
     * by the static helpers.
     */
    volatile boolean interCorridor = true;
    volatile boolean rewardCorridor = true;

    public void setInterCorridor(boolean v) {
        interCorridor = v;
    }

    public void setRewardCorridor(boolean v) {
        rewardCorridor = v;
    }

    public boolean isInterCorridor() {
        return interCorridor;
    }

    public boolean isRewardCorridor() {
        return rewardCorridor;
    }

    

    volatile String segmentKeyA = "";
    volatile String segmentKeyB = "";
    volatile String segmentKeyC = "";
    volatile String segmentKeyD = "";
    volatile String segmentKeyE = "";
    volatile String segmentKeyF = "";
    volatile String segmentKeyG = "";

    

    volatile boolean bannerEnabled = true;

    

    volatile String abCodeNum = "n";

    

    private volatile double rewardEcpmFloor = 0.0;
    private volatile double rewardEcpmCeil = 0.0;
    private volatile double bannerEcpmFloor = 0.0;
    private volatile double interEcpmAvg = 0.0;    

    
    private volatile int adConfigLevel = 0;

    

    /**
     * bannerEcpmValue holds the largest eCPM passed to updateMaxEcpm, and getMaxEcpm returns it.
     */
    private double interEcpmMin;
    private double interEcpmValue;
    private double bannerEcpmValue;
    private double maxRewardEcpm;

    
    /**
     * Its value becomes the suffix of the key that setGamePreloadAd and isGamePreloadAd use.
     */
    private int interRetryCount = 0;

    

    /**
     * Also returned by getGameId and written by setGameId.
     */
    volatile String gameState = "";

    

    /**
     * Also read and written through getGameType and setGameType.
     */
    volatile String bidToken = "";

    

    /**
     * Also returned by getAdId.
     */
    volatile String configCode = "";

    

    volatile int sampleLevel = 0;

    

    private volatile String bannerState = "n";
    private volatile String bannerReqState = "n";
    private volatile String rewardReqState = "n";

    /**
     * May return null, either when init could not run for want of a context or when MMKV failed to
     * open.
     */
    public MMKV getMmkv() {
        ensureInit();
        return mmkv;
    }

    /**
     * prefsEmpty decides which store answers. A key written while the other backend was active is
     * not visible here.
     */
    public boolean getBooleanConfig(String key, boolean defaultValue) {
        ensureInit();
        if (prefsEmpty) {
            return mmkv.decodeBool(key, defaultValue);
        }
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * On prefs, apply queues the write to disk asynchronously. The in-memory prefs reflect the new
     * value right away.
     */
    public void putBoolean2(String key, boolean value) {
        ensureInit();
        if (prefsEmpty) {
            mmkv.encode(key, value);
        } else {
            prefsEditor.putBoolean(key, value);
            prefsEditor.apply();
        }
    }

    public int getIntConfig(String key, int defaultValue) {
        ensureInit();
        if (prefsEmpty) {
            return mmkv.decodeInt(key, defaultValue);
        }
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        ensureInit();
        if (prefsEmpty) {
            mmkv.encode(key, value);
        } else {
            prefsEditor.putInt(key, value);
            prefsEditor.apply();
        }
    }

    /**
     * On the prefs path, this only stages the value in the shared editor. It reaches storage on
     * the next commit() or on any apply or commit by another put, and getIntConfig does not see it
     * before then.
     */
    public void putIntSafe(String key, int value) {
        ensureInit();
        if (key == null) return;
        if (prefsEmpty) {
            putInt(key, value);
            return;
        }
        prefsEditor.putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        ensureInit();
        if (prefsEmpty) {
            return mmkv.decodeLong(key, defaultValue);
        }
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Same backend split as putInt, with apply on the prefs path.
     */
    public void putLong(String key, long value) {
        ensureInit();
        if (prefsEmpty) {
            mmkv.encode(key, value);
        } else {
            prefsEditor.putLong(key, value);
            prefsEditor.apply();
        }
    }

    /**
     * A null key is ignored and a null value is stored as "", so getString2 later returns ""
     * rather than the default.
     */
    public void putString2(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) {
            value = "";
        }
        if (prefsEmpty) {
            mmkv.encode(key, value);
        } else {
            prefsEditor.putString(key, value);
            prefsEditor.apply();
        }
    }

    /**
     * On prefs, commit writes synchronously before returning. MMKV persists on encode either way.
     */
    public void putStringCommit(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) {
            value = "";
        }
        if (prefsEmpty) {
            mmkv.encode(key, value);
        } else {
            prefsEditor.putString(key, value);
            prefsEditor.commit();
        }
    }

    /**
     * Stages without flushing on the prefs path, like putIntSafe. On MMKV it writes at once
     * through putString2.
     */
    public void putStringSafe(String key, String value) {
        ensureInit();
        if (key == null) return;
        if (value == null) {
            value = "";
        }
        if (prefsEmpty) {
            putString2(key, value);
            return;
        }
        prefsEditor.putString(key, value);
    }

    /**
     * Flushes values staged by putIntSafe and putStringSafe. With the MMKV backend there is
     * nothing to flush.
     */
    public void commit() {
        ensureInit();
        if (!prefsEmpty && prefsEditor != null) {
            prefsEditor.commit();
        }
    }

    /**
     * Returns "" when prefs is still null (init has not run) or the key is null. Otherwise it
     * returns the stored value or defaultValue, and a null from either becomes "".
     */
    public String getString2(String key, String defaultValue) {
        ensureInit();
        if (prefs == null) return "";
        if (key == null) return "";
        String result;
        if (prefsEmpty) {
            result = mmkv.decodeString(key, defaultValue);
        } else {
            result = prefs.getString(key, defaultValue);
        }
        return (result == null) ? "" : result;
    }

    public void setInterEcpmValue(double v) {
        interEcpmValue = v;
    }

    public double getInterEcpmValue() {
        return interEcpmValue;
    }

    public void setBannerEcpmFloor(double v) {
        bannerEcpmFloor = v;
    }

    public double getBannerEcpmFloor() {
        return bannerEcpmFloor;
    }

    public void setAdSwitch(int v) {
        adSwitch = v;
    }

    public int getAdSwitch() {
        return adSwitch;
    }

    public void setSegments(List<String> list) {
        segments = list;
    }

    public List<String> getSegments() {
        return segments;
    }

    public void setGameState(String state) {
        gameState = state;
    }

    public String getGameState() {
        return gameState;
    }

    public void setBidToken(String token) {
        bidToken = token;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setConfigCode(String code) {
        configCode = code;
    }

    public String getConfigCode() {
        return configCode;
    }

    public void setSampleLevel(int level) {
        sampleLevel = level;
    }

    public int getSampleLevel() {
        return sampleLevel;
    }

    public void setBannerState(String state) {
        bannerState = state;
    }

    public String getBannerState() {
        return bannerState;
    }

    public void setBannerReqState(String state) {
        bannerReqState = state;
    }

    public String getBannerReqState() {
        return bannerReqState;
    }

    public void setRewardReqState(String state) {
        rewardReqState = state;
    }

    public String getRewardReqState() {
        return rewardReqState;
    }

    /**
     * Keeps a running maximum from 0.0. For example, 1.2 followed by 0.8 leaves 1.2, and a value
     * that is never above 0.0 is never stored.
     */
    public void updateMaxEcpm(double ecpm) {
        if (ecpm > bannerEcpmValue) {
            bannerEcpmValue = ecpm;
        }
    }

    public double getMaxEcpm() {
        return bannerEcpmValue;
    }

    /**
     * Same running maximum for rewarded eCPM, also starting at 0.0.
     */
    public void updateMaxRewardEcpm(double ecpm) {
        if (ecpm > maxRewardEcpm) {
            maxRewardEcpm = ecpm;
        }
    }

    public double getMaxRewardEcpm() {
        return maxRewardEcpm;
    }

    public void setInterEcpmMin(double v) {
        interEcpmMin = v;
    }

    public double getInterEcpmMin() {
        return interEcpmMin;
    }

    public void setInterCount(int v) {
        interCount = v;
    }

    public int getInterCount() {
        return interCount;
    }

    public void setRewardCount(int v) {
        rewardCount = v;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    

    

    volatile int interCount = 0;
    volatile int rewardCount = 0;
    volatile String firstLoadInter;
    volatile String firstLoadReward;

    public void setInterRetryCount(int cnt) {
        interRetryCount = cnt;
    }

    public int getInterRetryCount() {
        return interRetryCount;
    }

    /**
     * The key depends on interRetryCount. With a count of 2, the key is "isGamePreloadAd2", so
     * changing the count switches which flag is read and written.
     */
    public void setGamePreloadAd(boolean preload) {
        getMmkv().putBoolean("isGamePreloadAd" + String.valueOf(getInterRetryCount()), preload);
    }

    public boolean isGamePreloadAd() {
        return getMmkv().getBoolean("isGamePreloadAd" + String.valueOf(getInterRetryCount()), false);
    }

    /**
     * Keeps the given flag in memory but always stores "no" in MMKV, whatever flag is passed.
     */
    public void setFirstLoadInter(String flag) {
        firstLoadInter = flag;
        getMmkv().putString("isFirstLoadInter", "no");
    }

    public void setFirstLoadReward(String flag) {
        firstLoadReward = flag;
        getMmkv().putString("isFirstLoadReward", "no");
    }

    /**
     * Returns the in-memory value when it is non-empty. Otherwise it falls back to MMKV, giving
     * "yes" if setFirstLoadInter was never called and "no" in a later process after it was.
     */
    public String getFirstLoadInter() {
        String result;
        if (StringUtils.isEmpty(firstLoadInter)) {
            result = getMmkv().getString("isFirstLoadInter", "yes");
        } else {
            result = firstLoadInter;
        }
        return result;
    }

    public String getFirstLoadReward() {
        String result;
        if (StringUtils.isEmpty(firstLoadReward)) {
            result = getMmkv().getString("isFirstLoadReward", "yes");
        } else {
            result = firstLoadReward;
        }
        return result;
    }

    public void setReqCode(String adUnitId, String reqCode) {
        reqCodeMap.put(adUnitId, reqCode);
    }

    /**
     * For an empty or unknown id, returns defaultReqCode. For example, "u1" mapped to "a" returns
     * "a", and "u2" with no entry returns "n".
     */
    public String getReqCode(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && reqCodeMap.containsKey(adUnitId)) {
            new StringBuilder().append("getReqCode_adUnitId:").append(adUnitId).append(",value:").append(reqCodeMap.get(adUnitId));
            return reqCodeMap.get(adUnitId);
        }
        return defaultReqCode;
    }

    public void setPreValue(String adUnitId, String preValue) {
        interPreValueMap.put(adUnitId, preValue);
    }

    public String getPreValue(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && interPreValueMap.containsKey(adUnitId)) {
            new StringBuilder().append("getPreValue_adUnitId:").append(adUnitId).append(",value:").append(interPreValueMap.get(adUnitId));
            return interPreValueMap.get(adUnitId);
        }
        return defaultPreValue;
    }

    public void setReqCodeReward(String adUnitId, String reqCodeReward) {
        rewardReqCodeMap.put(adUnitId, reqCodeReward);
    }

    public String getReqCodeReward(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && rewardReqCodeMap.containsKey(adUnitId)) {
            new StringBuilder().append("getReqCodeReward_adUnitId:").append(adUnitId).append(",value:").append(rewardReqCodeMap.get(adUnitId));
            return rewardReqCodeMap.get(adUnitId);
        }
        return defaultRewardReqCode;
    }

    public void setRewardPreValue(String adUnitId, String preValueReward) {
        rewardPreValueMap.put(adUnitId, preValueReward);
    }

    public String getPreValueReward(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId) && rewardPreValueMap.containsKey(adUnitId)) {
            new StringBuilder().append("getPreValueReward_adUnitId:").append(adUnitId).append(",value:").append(rewardPreValueMap.get(adUnitId));
            return rewardPreValueMap.get(adUnitId);
        }
        return defaultRewardPreValue;
    }

    public void setInterPreState(String value) {
        interPreState = value;
    }

    public String getInterPreState() {
        return interPreState;
    }

    public void setRewardPreState(String value) {
        rewardPreState = value;
    }

    public String getRewardPreState() {
        return rewardPreState;
    }

    /**
     * Persists under "interPreEcpm" through the chosen backend before updating the field, so a
     * later process can load it in getInterPreEcpm.
     */
    public void setInterPreEcpm(String value) {
        ensureInit();
        putString2("interPreEcpm", value);
        interPreEcpm = value;
    }

    /**
     * "n" means not loaded yet. After one read with a missing key, the field becomes "", so
     * storage is not read again.
     */
    public String getInterPreEcpm() {
        ensureInit();
        if (StringUtils.isEqual("n", interPreEcpm)) {
            interPreEcpm = getString2("interPreEcpm", "");
        }
        return interPreEcpm;
    }

    public void setRewardPreEcpm(String value) {
        ensureInit();
        putString2("rewardPreEcpm", value);
        rewardPreEcpm = value;
    }

    public String getRewardPreEcpm() {
        ensureInit();
        if (StringUtils.isEqual("n", rewardPreEcpm)) {
            rewardPreEcpm = getString2("rewardPreEcpm", "");
        }
        return rewardPreEcpm;
    }

    public void setRewardLastEcpm(String value) {
        rewardLastEcpm = value;
    }

    public void setInterEcpmCache(String value) {
        interEcpmCache = value;
    }

    public void setRewardEcpmCache(String value) {
        rewardEcpmCache = value;
    }

    /**
     * Changes memory only and writes nothing to storage. Setting "n" makes the next getAbTestCode
     * read "abtest" again.
     */
    public void setAbTestCode(String value) {
        abTestCode = value;
    }

    public String getAbTestCode() {
        ensureInit();
        if ("n".equals(abTestCode)) {
            abTestCode = getString2("abtest", "n");
        }
        return abTestCode;
    }

    public void setPreloadMode(String mode) {
        preloadMode = mode;
    }

    public String getPreloadMode() {
        return preloadMode;
    }

    public void setPriorityScore(int priority) {
        priorityScore = priority;
    }

    public int getPriorityScore() {
        return priorityScore;
    }

    public void setInterType(String value) {
        interType = value;
    }

    public void setInterRetryValue(String value) {
        interRetryValue = value;
    }

    public String getInterRetryValue() {
        return interRetryValue;
    }

    private volatile ArrayList<String> segmentList = new ArrayList<>();

    /**
     * Appends in call order and keeps duplicates. Nothing in this class removes entries.
     */
    public void addSegment(String item) {
        if (segmentList != null) segmentList.add(item);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("vsputils中保存的mSegmentsList:").append(segmentList.toString());
        }
    }

    /**
     * Uses ArrayList.toString, so the segments "a" and "b" become "[a, b]". Returns "" when the
     * list is empty.
     */
    public String getSegmentsText() {
        if (segmentList == null || segmentList.isEmpty()) {
            return "";
        }
        return segmentList.toString();
    }

    public void setSegmentKeyA(String value) {
        segmentKeyA = value;
    }

    public void setSegmentKeyB(String value) {
        segmentKeyB = value;
    }

    public void setSegmentKeyC(String value) {
        segmentKeyC = value;
    }

    public void setSegmentKeyD(String value) {
        segmentKeyD = value;
    }

    public void setSegmentKeyE(String value) {
        segmentKeyE = value;
    }

    public void setSegmentKeyF(String value) {
        segmentKeyF = value;
    }

    public String getSegmentKeyA() {
        return segmentKeyA;
    }

    public String getSegmentKeyB() {
        return segmentKeyB;
    }

    public String getSegmentKeyC() {
        return segmentKeyC;
    }

    public String getSegmentKeyD() {
        return segmentKeyD;
    }

    public String getSegmentKeyE() {
        return segmentKeyE;
    }

    public String getSegmentKeyF() {
        return segmentKeyF;
    }

    public void setBannerEnabled(boolean enabled) {
        bannerEnabled = enabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public int getInstallDays() {
        return TimeUtil.getCurrentDaySinceInstall();
    }

    public int getInstallHours() {
        return TimeUtil.getCurrentHourSinceInstall();
    }

    /**
     * Saves the code under "ab_code_num" and keeps it for getAbCodeNum.
     */
    public void setAbCodeNum(String value) {
        abCodeNum = value;
        putString2("ab_code_num", value);
    }

    /**
     * Reads "ab_code_num" only while the field is "n". If the key is missing, the default "n"
     * keeps it in that state, so storage is read on every call.
     */
    public String getAbCodeNum() {
        ensureInit();
        if ("n".equals(abCodeNum)) {
            abCodeNum = getString2("ab_code_num", "n");
        }
        return abCodeNum;
    }

    

    public void setRewardEcpmFloor(double v) {
        rewardEcpmFloor = v;
    }

    public double getRewardEcpmFloor() {
        return rewardEcpmFloor;
    }

    public void setRewardEcpmCeil(double v) {
        rewardEcpmCeil = v;
    }

    public double getRewardEcpmCeil() {
        return rewardEcpmCeil;
    }

    public void setInterEcpmAvg(double v) {
        interEcpmAvg = v;
    }

    public double getInterEcpmAvg() {
        return interEcpmAvg;
    }

    

    public void setAdConfigLevel(int level) {
        adConfigLevel = level;
    }

    public int getAdConfigLevel() {
        return adConfigLevel;
    }

    // The members below are the names other callers use for values this class keeps.

    /**
     * Read by the plan-53 corridor checks; nothing in the app turns it on.
     */
    public static boolean isOneCaseParallelLoadTwo = false;

    /**
     * The four accessors below all return the same MMKV store as getMmkv, including null when it
     * could not be opened.
     */
    public MMKV getStorage() {
        return getMmkv();
    }

    public MMKV getPreferences() {
        return getMmkv();
    }

    public MMKV getPrefs() {
        return getMmkv();
    }

    public MMKV getCacheMmkv() {
        return getMmkv();
    }

    /**
     * Game type and bid token are one field, so setGameType and setBidToken overwrite each other.
     */
    public String getGameType() {
        return getBidToken();
    }

    public void setGameType(String gameType) {
        setBidToken(gameType);
    }

    public String getGameId() {
        return getGameState();
    }

    public String getAdId() {
        return getConfigCode();
    }

    /**
     * Goes through putBoolean2, so the value lands in the chosen backend, not necessarily in MMKV,
     * which the static helpers write with its own putBoolean.
     */
    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public String getString(String key, String defaultValue) {
        return getString2(key, defaultValue);
    }

    /**
     * Returns the rewarded request code for the unit, or defaultRewardReqCode when there is none.
     */
    public String getRewardReqCode(String adUnitId) {
        return getReqCodeReward(adUnitId);
    }

    public String getAbTestGroup() {
        return getAbTestCode();
    }

    public List<String> getAdKeywords() {
        return getSegments();
    }

    /**
     * Returns priorityScore, which is 9999 until setPriorityScore is called.
     */
    public int getAdWayNum() {
        return getPriorityScore();
    }

    /**
     * Writes interCount, the same field getInterCount reads.
     */
    public void setInterShowTimes(int times) {
        setInterCount(times);
    }

    public void setRewardShowTimes(int times) {
        setRewardCount(times);
    }

    /**
     * Whole days since install, as getInstallDays.
     */
    public int getCloakLevel() {
        return getInstallDays();
    }

    /**
     * Returns getEventsStop, which may read "events_stop" from storage on this call.
     */
    public String getReportEventConfig() {
        return getEventsStop();
    }
}
