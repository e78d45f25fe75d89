/*
 * Gives game code one facade over the persisted key-value store and the ad session values,
 * delegating almost every call to ConfigManager or AdConfigStore, so nothing persisted is held
 * here. Static methods cover per-key show flags and last eCPMs. The single instance from
 * getInstance covers typed get and put, report fields, show counters, pre-eCPM values and request
 * codes. A few instance fields keep state in memory only, and it resets when the process restarts.
 * Some setters feed a report value through a ConfigManager method with a different name, so follow
 * the setter and its comment rather than the delegate's name.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's key-value store and ad session state under the names the game code uses. The state
 * itself lives in ConfigManager (the same "J_AD" store) and AdConfigStore, so a value set through
 * either name is read back through the other.
 */
public class VSPUtils {

    /**
     * Read by the plan-53 corridor checks; nothing in the app turns it on.
     */
    public static boolean isOneCaseParallelLoadTwo = false;

    private static volatile boolean isValidBannerAverageEcpm = false;

    /**
     * True while the game is in the foreground: DemokApplication sets it as its first activity
     * starts and its last one stops.
     */
    public volatile boolean isForeground = true;
    public volatile boolean isGameExemptionNum = false;
    public volatile boolean isClosebBusiness58BiddingBanner = false;

    /**
     * Volatile fields become visible across threads at once, but they live only in memory and
     * start again from these defaults on every launch.
     */
    private volatile String networkType = "";
    private volatile String reqIdLoad = "";
    private volatile String reqIdRewardLoad = "";
    private volatile String reqCodeLoad = "";
    private volatile String reqCodeRewardLoad = "";
    private volatile boolean startHsEvent = true;

    /**
     * Initialization-on-demand holder: the instance is built on the first getInstance call, and
     * class initialization makes that thread-safe without locks.
     */
    private static class Holder {
        private static final VSPUtils INSTANCE = new VSPUtils();
    }

    public static VSPUtils getInstance() {
        return Holder.INSTANCE;
    }

    private VSPUtils() {
    }

    /**
     * Calls ConfigManager.getInstance on every use instead of keeping the result in a field.
     */
    private static ConfigManager cm() {
        return ConfigManager.getInstance();
    }

    // ---- per-key "since" values, kept by AdConfigStore ----

    public static boolean isInterShowedSince(String key) {
        // Static and keyed by the caller, so these per-key values need no VSPUtils instance.
        return AdConfigStore.isInterShownSince(key);
    }

    public static void setInterShowedSince(String key, boolean showed) {
        AdConfigStore.setInterShownSince(key, showed);
    }

    public static boolean isRewardShowedSince(String key) {
        return AdConfigStore.isRewardShownSince(key);
    }

    public static void setRewardShowedSince(String key, boolean showed) {
        AdConfigStore.setRewardShownSince(key, showed);
    }

    public static double getInterLastShowEcpmSince(String key) {
        return AdConfigStore.getInterLastEcpm(key);
    }

    public static void setInterLastShowEcpmSince(String key, double ecpm) {
        AdConfigStore.setInterLastEcpm(key, ecpm);
    }

    public static double getRewardLastShowEcpmSince(String key) {
        return AdConfigStore.getRewardLastEcpm(key);
    }

    public static void setRewardLastShowEcpmSince(String key, double ecpm) {
        AdConfigStore.setRewardLastEcpm(key, ecpm);
    }

    public static void setIsValidBannerAverageEcpm(boolean valid) {
        isValidBannerAverageEcpm = valid;
    }

    // ---- the key-value store ----

    public MMKV getMMKV() {
        // Exposes the store handle itself, so a read or write through it skips ConfigManager's
        // typed wrappers.
        return cm().getMmkv();
    }

    public String getString(String key, String defaultValue) {
        // Each typed get and put forwards its key and value to ConfigManager unchanged.
        return cm().getString2(key, defaultValue);
    }

    public void putString(String key, String value) {
        cm().putString2(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return cm().getIntConfig(key, defaultValue);
    }

    public void putInt(String key, int value) {
        cm().putInt(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return cm().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        cm().putLong(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return cm().getBooleanConfig(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        cm().putBoolean2(key, value);
    }

    /**
     * A string set is kept as the text of a JSON array under key.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        // A null from the store means no entry, and text that fails to parse as a JSON array also
        // returns the caller's default. Otherwise a fresh set is built, so duplicates collapse and
        // order is lost: stored ["a","b","a"] gives {a, b}.
        String text = getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        Set<String> set = new HashSet<>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (JSONException e) {
            return defaultValue;
        }
        return set;
    }

    /**
     * A null set is written as "[]", so a later getStringSet returns an empty set instead of the
     * caller's default.
     */
    public void putStringSet(String key, Set<String> value) {
        JSONArray array = new JSONArray();
        if (value != null) {
            for (String s : value) {
                array.put(s);
            }
        }
        putString(key, array.toString());
    }

    // ---- report fields ----

    public String getGame_id() {
        return cm().getGameId();
    }

    public String getGame_type() {
        return cm().getGameType();
    }

    public String getsAdId() {
        return cm().getAdId();
    }

    public void setsAdId(String sAdId) {
        cm().setConfigCode(sAdId);
    }

    public String getAbTest() {
        return cm().getAbTestCode();
    }

    public String getAbCodeNum() {
        return cm().getAbCodeNum();
    }

    public void setAbCodeNum(String abCodeNum) {
        cm().setAbCodeNum(abCodeNum);
    }

    /**
     * The ad way number (ConfigManager's priority score), the key of the per-way values.
     */
    public int getAdwaynum() {
        return cm().getPriorityScore();
    }

    public String getsFrom() {
        return getString("s_from", "");
    }

    public List<String> getKeywords() {
        return cm().getSegments();
    }

    /**
     * Replaces the whole segment list, while addSegmentKeywordByVspUtils hands ConfigManager one
     * segment at a time.
     */
    public void setKeywords(List<String> words) {
        cm().setSegments(words);
    }

    public void putAdSegment(JSONObject jsonObject) {
        cm().appendSegmentInfo(jsonObject);
    }

    public void addSegmentKeywordByVspUtils(String segment) {
        cm().addSegment(segment);
    }

    public String getExtraPlatform() {
        return getString("s_ad_extra_platform_pangle", "");
    }

    public void setExtraPlatform(String platform) {
        putString("s_ad_extra_platform_pangle", platform);
    }

    /**
     * Writes a different key from the one getExtraPlatform and setExtraPlatform share, so
     * getExtraPlatform never returns this value.
     */
    public void setAdxExtraPlatform(String platform) {
        putString("s_ad_extra_platform", platform);
    }

    /**
     * 0 and false are the defaults passed here when the key is absent.
     */
    public int getGameBannerRefreshTime() {
        return getInt("game_banner_refresh_time", 0);
    }

    public boolean isOpenReload() {
        return getBoolean("is_open_reload", false);
    }

    public boolean isAllowAmazonBanner() {
        return cm().isAllowAmazonBanner();
    }

    public boolean isAllowTestNetworkTimeOut() {
        return cm().isAllowTestNetworkTimeout();
    }

    public boolean isAllowFunnelReport() {
        // Reads the store handle directly rather than through ConfigManager's typed getters, and
        // is false when the key was never written.
        return getMMKV().getBoolean("key_is_allow_funnel_report", false);
    }

    public int getCurrentDaySinceInstall() {
        return TimeUtil.getCurrentDaySinceInstall();
    }

    public int getCurrentHourSinceInstall() {
        return TimeUtil.getCurrentHourSinceInstall();
    }

    /**
     * The installed app's version code, 0 when it cannot be read.
     */
    public int getCurrentVersionCode() {
        // Any failure, such as a missing app context or an unknown package name, lands in the
        // catch and reads as 0.
        try {
            Context context = AppContextHolder.getAppContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The version code saved by the previous run, "" when none.
     */
    public String getLastVersionCode() {
        // Stored as text, while getCurrentVersionCode returns an int. A comparison must convert,
        // and must handle the "" of a first run before parsing it as a number.
        return getString("last_version_code", "");
    }

    // ---- ad session values reported with the revenue events ----

    public int getInterTimes() {
        // Setters overwrite the count, so an increment is a read followed by a write, both made by
        // the caller.
        return cm().getInterCount();
    }

    public void setInterTimes(int times) {
        cm().setInterCount(times);
    }

    public int getRewardTimes() {
        return cm().getRewardCount();
    }

    public void setRewardTimes(int times) {
        cm().setRewardCount(times);
    }

    public String getInterPreEcpm() {
        return cm().getInterPreEcpm();
    }

    public void setInterPreEcpm(String value) {
        cm().setInterPreEcpm(value);
    }

    public String getRewardPreEcpm() {
        return cm().getRewardPreEcpm();
    }

    public void setRewardPreEcpm(String value) {
        cm().setRewardPreEcpm(value);
    }

    /**
     * Keyed by ad unit id, so each unit keeps its own pre value; the rewarded form below goes
     * through a separate ConfigManager method.
     */
    public void setPreValue(String adUnitId, String value) {
        cm().setPreValue(adUnitId, value);
    }

    public void setPreValueReward(String adUnitId, String value) {
        cm().setRewardPreValue(adUnitId, value);
    }

    /**
     * Request codes are kept per ad unit id, with interstitial and rewarded codes going through
     * separate ConfigManager methods.
     */
    public String getReqCode(String adUnitId) {
        return cm().getReqCode(adUnitId);
    }

    public void setReqCode(String adUnitId, String reqCode) {
        cm().setReqCode(adUnitId, reqCode);
    }

    public String getReqCodeReward(String adUnitId) {
        return cm().getReqCodeReward(adUnitId);
    }

    public void setReqCodeReward(String adUnitId, String reqCode) {
        cm().setReqCodeReward(adUnitId, reqCode);
    }

    /**
     * The banner request code, sent as ar22 with the next banner revenue.
     */
    public void setReqCodeBanner(String reqCode) {
        cm().setInterPreState(reqCode);
    }

    /**
     * The interstitial request id, sent as ar21 with the next interstitial revenue.
     */
    public void setReqId(String reqId) {
        cm().setInterRetryValue(reqId);
    }

    /**
     * The rewarded request id, sent as ar21 with the next rewarded revenue.
     */
    public void setReqIdReward(String reqId) {
        cm().setRewardPreState(reqId);
    }

    public void setReqIdLoad(String reqId) {
        reqIdLoad = reqId;
    }

    public void setReqIdRewardLoad(String reqId) {
        reqIdRewardLoad = reqId;
    }

    public void setReqCodeLoad(String reqCode) {
        reqCodeLoad = reqCode;
    }

    public void setReqCodeRewardLoad(String reqCode) {
        reqCodeRewardLoad = reqCode;
    }

    /**
     * The interstitial last-show eCPM, sent as s_lastecpm_is.
     */
    public void setInterLastEcpm(double ecpm) {
        cm().setBannerEcpmFloor(ecpm);
    }

    /**
     * The rewarded last-show eCPM, sent as s_lastecpm_rv.
     */
    public void setRvLastEcpm(double ecpm) {
        cm().setInterEcpmAvg(ecpm);
    }

    /**
     * The last session's interstitial average eCPM, sent as lastsession_is.
     */
    public void setLastSessionIsAverage(double ecpm) {
        cm().setRewardEcpmFloor(ecpm);
    }

    /**
     * The last session's rewarded average eCPM, sent as lastsession_rv.
     */
    public void setLastSessionRvAverage(double ecpm) {
        cm().setRewardEcpmCeil(ecpm);
    }

    /**
     * 1 marks the first session; the last-session values are then left out of the reports.
     */
    public void setFirstSessionByBx5022(int isFirst) {
        cm().setAdConfigLevel(isFirst);
    }

    public void setNetworkType(String type) {
        networkType = type;
    }

    public void setStartHsEvent(boolean start) {
        startHsEvent = start;
    }
}
