/*
 * Keeps ad-related switches, counters and session results in persistent key-value storage through
 * static setter and getter pairs. Most pairs go through the MMKV instance from ConfigManager, and
 * only the local abtest string uses the Android SharedPreferences file "launch_opt". A setter and
 * its getter must build the same key. Where the key ends in AppActivity.abtest or an ad unit id, a
 * separate value is kept per experiment or unit, and a read made after AppActivity.abtest changes
 * finds nothing and returns the default. Each getter supplies its own default for a missing key,
 * mostly false, 0 or "0:0".
 */
package ads.manager;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ApplicationHolder;

/**
 * 广告配置项存储
 */
public class AdConfigPrefs {

    // ============================================================
    // 配置项 set 方法
    // ============================================================

    /** 设置是否允许4g以下memory进行提前load广告 */
    public static void setAllow4gMemoryAddLoad(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_allow_4g_memory_add_load", value);
    }

    /** 设置是否开启增加 ad load 策略 */
    public static void setOpenAddAdLoad(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_open_add_ad_load", value);
    }

    /** 设置 banner 收益上报是否使用旧上报方式 */
    public static void setBannerRevenueUseOldReport(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_banner_revenue_3570_useold_report", value);
    }

    /** 设置商业化是否使用特定方案号的火山实验 */
    public static void setAllowBusinessServerabByAdwayNum(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_allow_business_serverab_by_adway_num", value);
    }

    /** 设置是否允许lowest json */
    public static void setAllowLowestJson(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_allow_lowest_json", value);
    }

    /** 设置新商业化接口兜底开关 */
    public static void setAllowNewBusinessHost(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_allow_new_business_host", value);
    }

    /** 设置接口下发的allow_new */
    public static void setAllowNewBusinessHostByField(String value) {
        ConfigManager.getInstance().getMmkv().putString("key_is_allow_new_business_host_by_field", value);
    }

    /** 设置是否使用旧商业化接口 */
    public static void setAllowOldBusinessHost(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_allow_old_business_host", value);
    }

    /** 设置是否开启服务端实验策略 */
    public static void setOpenServerAb(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_open_serverab", value);
    }

    /** 设置商业化接口预备开启应用间隔 */
    public static void setPreOpenAppTimeHour(long value) {
        // The key ends in AppActivity.abtest, so a value written under one abtest is not seen once
        // it changes, and getPreOpenAppTimeHour then returns its -1 default.
        ConfigManager.getInstance().getMmkv().putLong("key_business_pre_open_app_time_hour_" + AppActivity.abtest, value);
    }

    /** 设置是否关闭bidding banner */
    public static void setCloseBiddingBanner(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_is_close_bidding_banner", value);
    }

    /** 设置app累计冷启动次数 */
    public static void setColdStartAppCount(int value) {
        ConfigManager.getInstance().getMmkv().putInt("key_cold_start_app_count", value);
    }

    /** 设置插屏当日和累计session计数 */
    public static void setSessionCountByIs(String value) {
        // Stored as an opaque string with no parsing here; getSessionCountByIs returns "0:0" until
        // this is first called, so callers own the format on both sides.
        ConfigManager.getInstance().getMmkv().putString("key_current_day_and_session_count_by_is", value);
    }

    /** 设置激励广告当日和累计session计数 */
    public static void setSessionCountByRv(String value) {
        ConfigManager.getInstance().getMmkv().putString("key_current_day_and_session_count_by_rv", value);
    }

    /** 设置当前版本号 */
    public static void setCurrentVersionCode(int value) {
        ConfigManager.getInstance().getMmkv().putInt("key_current_version_code", value);
    }

    /** 设置商业化游戏类型 */
    public static void setBusinessGameType(String value) {
        ConfigManager.getInstance().getMmkv().putString("key_bussiness_game_type", value);
    }

    /** 设置上次banner会话是否展示过GAM广告 */
    public static void setBannerGamAdShown(String adUnitId, boolean value) {
        // One flag per ad unit id: the id is appended to the key, so setting it for one unit
        // leaves every other unit at the getter's false default.
        ConfigManager.getInstance().getMmkv().putBoolean("key_last_banner_session_gam_ad_has_show_by_6325_" + adUnitId, value);
    }

    /** 设置上次banner会话是否展示过常规广告 */
    public static void setBannerNormalAdShown(String adUnitId, boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_last_banner_session_normal_ad_has_show_by_6325_" + adUnitId, value);
    }

    /** 设置上次插屏会话unit1加载结果 */
    public static void setLastInterLoadResult(boolean value) {
        // Keyed by AppActivity.abtest, so each experiment value keeps its own last result.
        ConfigManager.getInstance().getMmkv().putBoolean("key_last_is_session_load_unit1_result_by_6223_" + AppActivity.abtest, value);
    }

    /** 设置上次激励广告会话unit1加载结果 */
    public static void setLastRvLoadResult(boolean value) {
        ConfigManager.getInstance().getMmkv().putBoolean("key_last_rv_session_load_unit1_result_by_6223_" + AppActivity.abtest, value);
    }

    /** 重置会话加载结果 */
    public static void resetLoadResults() {
        // Writes false, which equals the getters' default for a missing key, so after a reset
        // getLastInterLoadResult and getLastRvLoadResult cannot tell a reset from a value never
        // written.
        setLastInterLoadResult(false);
        setLastRvLoadResult(false);
    }


    // ============================================================
    // 配置项 get 方法
    // ============================================================

    /** 获取是否允许4g以下memory进行提前load广告 */
    public static boolean isAllow4gMemoryAddLoad() {
        boolean value = ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_4g_memory_add_load", false);
        return value;
    }

    /** 获取是否开启增加 ad load 策略 */
    public static boolean isOpenAddAdLoad() {
        boolean value = ConfigManager.getInstance().getMmkv().getBoolean("key_is_open_add_ad_load", false);
        return value;
    }

    /** 获取 banner 收益上报是否使用旧上报方式 */
    public static boolean isBannerRevenueUseOldReport() {
        return ConfigManager.getInstance().getMmkv().getBoolean("key_banner_revenue_3570_useold_report", false);
    }

    /** 获取商业化是否使用特定方案号的火山实验 */
    public static boolean isAllowBusinessServerabByAdwayNum() {
        new StringBuilder().append("商业化是否使用火山服务端实验针对特定方案号:").append(ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_business_serverab_by_adway_num", false));
        return ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_business_serverab_by_adway_num", false);
    }

    /** 获取是否允许lowest json */
    public static boolean isAllowLowestJson() {
        // Defaults to true, unlike most flags here, so lowest json stays allowed until
        // setAllowLowestJson(false) is stored.
        return ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_lowest_json", true);
    }

    /** 兜底开关是否允许商业化使用新接口 */
    public static boolean isAllowNewBusinessHost() {
        // Also defaults to true, so this fallback switch only blocks the new host once false has
        // been stored.
        boolean allowNewBusinessHost = ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_new_business_host", true);
        return allowNewBusinessHost;
    }

    /** 本地获取到的allow_new */
    public static boolean isAllowNewBusinessHostByField() {
        try {
            // The stored field is a string, and only text that parses to the integer 1 gives true.
            // Example: "1" or "01" give true and the default "0" gives false. An empty value gives
            // false through TextUtils.isEmpty, and text such as "true" makes Integer.parseInt
            // throw, which ends in false through the catch.
            String allow_new_flag = ConfigManager.getInstance().getMmkv().getString("key_is_allow_new_business_host_by_field", "0");
            return !TextUtils.isEmpty(allow_new_flag) && Integer.parseInt(allow_new_flag) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /** 是否允许新接口 */
    public static boolean isAllowNewInterface() {
        // Both conditions must hold. With the fallback switch at its true default and the stored
        // field "0", the result is false; with the field "1" but the switch set to false, it is
        // also false.
        boolean allowed = isAllowNewBusinessHost() && isAllowNewBusinessHostByField();
        return allowed;
    }

    /** 是否使用旧的接口方案 */
    public static boolean isAllowOldBusinessHost() {
        // Read on its own; nothing in this class makes the old-host flag and isAllowNewInterface
        // exclusive.
        boolean allowOldHost = ConfigManager.getInstance().getMmkv().getBoolean("key_is_allow_old_business_host", false);
        return allowOldHost;
    }

    /** 是否关闭bidding banner */
    public static boolean isCloseBiddingBanner() {
        boolean isCloseBiddingBanner = ConfigManager.getInstance().getMmkv().getBoolean("key_is_close_bidding_banner", false);
        return isCloseBiddingBanner;
    }

    /** 获取上次banner会话是否展示过GAM广告 */
    public static boolean isBannerGamAdShown(String adUnitId) {
        return ConfigManager.getInstance().getMmkv().getBoolean("key_last_banner_session_gam_ad_has_show_by_6325_" + adUnitId, false);
    }

    /** 获取上次banner会话是否展示过常规广告 */
    public static boolean isBannerNormalAdShown(String adUnitId) {
        return ConfigManager.getInstance().getMmkv().getBoolean("key_last_banner_session_normal_ad_has_show_by_6325_" + adUnitId, false);
    }

    /** 获取本地缓存的abtest */
    public static String getAbtestMultiLocal() {
        String abtest_multi_local = "";
        try {
            // Reads the SharedPreferences file "launch_opt" in mode 0 instead of MMKV; any
            // exception is swallowed and the empty default is returned.
            abtest_multi_local = ApplicationHolder.getApplication().getSharedPreferences("launch_opt", 0).getString("key_abtest_multi_local", "");
        } catch (Exception ignored) {
        }
        return abtest_multi_local;
    }

    /** 获取插屏加载成功session计数 */
    public static String getLoadSuccessCountByIs() {
        // The abtest value is appended straight to the key with no separator, and "0:0" is
        // returned until setLoadSuccessCountByIs writes under the same abtest.
        return ConfigManager.getInstance().getMmkv().getString("key_load_success_session_count_by_is" + AppActivity.abtest, "0:0");
    }

    /** 获取激励广告加载成功session计数 */
    public static String getLoadSuccessCountByRv() {
        return ConfigManager.getInstance().getMmkv().getString("key_load_success_session_count_by_rv" + AppActivity.abtest, "0:0");
    }

    /** 获取商业化接口预备开启应用间隔 */
    public static long getPreOpenAppTimeHour() {
        // -1 marks an interval never stored for the current abtest, so callers can tell an unset
        // value from a stored 0.
        return ConfigManager.getInstance().getMmkv().getLong("key_business_pre_open_app_time_hour_" + AppActivity.abtest, -1L);
    }

    /** 获取app累计冷启动次数 */
    public static int getColdStartAppCount() {
        return ConfigManager.getInstance().getMmkv().getInt("key_cold_start_app_count", 0);
    }

    /** 获取插屏当日和累计session计数 */
    public static String getSessionCountByIs() {
        return ConfigManager.getInstance().getMmkv().getString("key_current_day_and_session_count_by_is", "0:0");
    }

    /** 获取激励广告当日和累计session计数 */
    public static String getSessionCountByRv() {
        return ConfigManager.getInstance().getMmkv().getString("key_current_day_and_session_count_by_rv", "0:0");
    }

    /** 获取当前版本号 */
    public static int getCurrentVersionCode() {
        return ConfigManager.getInstance().getMmkv().getInt("key_current_version_code", 0);
    }

    /** 获取上次插屏会话unit1加载结果 */
    public static boolean getLastInterLoadResult() {
        return ConfigManager.getInstance().getMmkv().getBoolean("key_last_is_session_load_unit1_result_by_6223_" + AppActivity.abtest, false);
    }

    /** 获取上次激励广告会话unit1加载结果 */
    public static boolean getLastRvLoadResult() {
        return ConfigManager.getInstance().getMmkv().getBoolean("key_last_rv_session_load_unit1_result_by_6223_" + AppActivity.abtest, false);
    }

    /** 保存本地缓存的abtest */
    public static void setAbtestMultiLocal(String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getAbtestMultiLocal in the same process sees the new value immediately.
        ApplicationHolder.getApplication().getSharedPreferences("launch_opt", 0).edit().putString("key_abtest_multi_local", value).apply();
    }

    /** 设置插屏加载成功session计数 */
    public static void setLoadSuccessCountByIs(String value) {
        // Must build the key exactly as getLoadSuccessCountByIs does, prefix plus
        // AppActivity.abtest, or the getter keeps returning "0:0".
        ConfigManager.getInstance().getMmkv().putString("key_load_success_session_count_by_is" + AppActivity.abtest, value);
    }

    /** 设置激励广告加载成功session计数 */
    public static void setLoadSuccessCountByRv(String value) {
        ConfigManager.getInstance().getMmkv().putString("key_load_success_session_count_by_rv" + AppActivity.abtest, value);
    }

}
