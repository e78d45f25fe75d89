/*
 * Keeps small app settings and ad-related flags across launches as static getter/setter pairs,
 * each tied to one fixed key. Most pairs read and write the key-value store returned by
 * VSPUtils.getInstance().getMMKV(); only the multi-local abtest string goes to the Android
 * SharedPreferences file "launch_opt". Several keys get the suffix "_" plus an abtest value, so
 * each test group keeps its own copy. isAllowNewBusinessHostServer combines two separately stored
 * switches into the single decision callers use.
 */
package org.cocos2dx.javascript.business;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppUtil;

/**
 * 存储本地轻便数据工具类
 */
public class SharedPrefsUtils {

    private static final String TAG = "SharedPrefsUtils";

    /**
     * The private constructor stops instances from being made, since every member is static.
     */
    private SharedPrefsUtils() {
    }

    private static final String KEY_CURRENT_VERSION_CODE = "key_current_version_code";

    // 关掉bidding banner
    private static final String KEY_IS_CLOSE_BIDDING_BANNER = "key_is_close_bidding_banner";

    private static final String KEY_SET_CURRENT_LOWEST_JSON_VERSION = "key_set_current_lowest_json_version";

    // 是否允许使用最低端json
    private static final String KEY_IS_ALLOW_LOWEST_JSON = "key_is_allow_lowest_json";

    private static final String KEY_ABTEST_MULTI_LOCAL = "key_abtest_multi_local";

    public static void setCurrentVersionCode(int currentVersionCode) {
        VSPUtils.getInstance().getMMKV().putInt(KEY_CURRENT_VERSION_CODE, currentVersionCode);
    }

    /**
     * Returns 0 until setCurrentVersionCode has stored a value.
     */
    public static int getCurrentVersionCode() {
        return VSPUtils.getInstance().getMMKV().getInt(KEY_CURRENT_VERSION_CODE, 0);
    }

    public static void setCloseBiddingBanner(boolean currentVersionCode) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_CLOSE_BIDDING_BANNER, currentVersionCode);
    }

    public static boolean isCloseBiddingBanner() {
        // Returns false until a value has been stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_CLOSE_BIDDING_BANNER, false);
    }

    public static void setAllowLowestJson(boolean isAllowLowestJson) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_LOWEST_JSON, isAllowLowestJson);
    }

    public static boolean isAllowLowestJson() {
        // Defaults to true, so lowest json stays allowed until false is stored explicitly.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_LOWEST_JSON, true);
    }

    // 存在SharedPreferences "launch_opt" 中，而非MMKV
    public static void setAbtestMultiLocal(String abtest) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Because this value lives in "launch_opt" rather than the MMKV store, it must be read
        // back through getAbtestMultiLocal.
        AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE).edit().putString(KEY_ABTEST_MULTI_LOCAL, abtest).apply();
    }


    /**
     * Returns "" both when the key is absent and when reading throws, since any exception is
     * caught and dropped.
     */
    public static String getAbtestMultiLocal() {
        String result = "";
        try {
            result = AppUtil.getApplication().getSharedPreferences("launch_opt", Context.MODE_PRIVATE).getString(KEY_ABTEST_MULTI_LOCAL, "");

        } catch (Exception e) {

        }
        return result;
    }


    // 兜底开关，是否使用新接口。true:支持新走新接口，false:不请求新接口
    private static final String KEY_IS_ALLOW_NEW_BUSINESS_HOST = "key_is_allow_new_business_host";

    public static void setAllowNewBusinessHost(boolean isAllowNewBusinessHost) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_NEW_BUSINESS_HOST, isAllowNewBusinessHost);
    }

    public static boolean isAllowNewBusinessHost() {
        // Defaults to true, so this switch alone does not block the new host before a value is
        // stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_BUSINESS_HOST, true);
    }


    // 兜底开关，是否使用新接口（通过获取allow_new字段是否为1）。true:allow_new:1，false:allow_new:0
    private static final String KEY_IS_ALLOW_NEW_BUSINESS_HOST_BY_FIELD = "key_is_allow_new_business_host_by_field";

    public static void setAllowNewBusinessHostByAllowNewField(String allow_new) {
        // The raw string is stored unchanged; it is only turned into a boolean at read time.
        VSPUtils.getInstance().getMMKV().putString(KEY_IS_ALLOW_NEW_BUSINESS_HOST_BY_FIELD, allow_new);
    }

    // 兜底开关，是否使用新接口（通过获取allow_new字段是否为1）。true:allow_new:1，false:allow_new:0
    public static boolean isAllowNewBusinessHostByAllowNewField() {
        boolean result = false;
        try {
            // The default "0" makes the result false until a value has been stored.
            String allow_new = VSPUtils.getInstance().getMMKV().getString(KEY_IS_ALLOW_NEW_BUSINESS_HOST_BY_FIELD, "0");

            // The check is true only when the string parses to exactly 1. For example, "1" and
            // "01" give true, "0" gives false, and "" or null is caught by isEmpty first. A
            // non-numeric value such as "abc" or " 1" makes parseInt throw, and the catch turns
            // that into false.
            if (!TextUtils.isEmpty(allow_new) && Integer.parseInt(allow_new) == 1) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // 兜底开关与allow_new字段同时允许时才使用新接口，外部直接使用此方法获取。
    public static boolean isAllowNewBusinessHostServer() {
        boolean result = false;
        if (isAllowNewBusinessHost() && isAllowNewBusinessHostByAllowNewField()) {
            result = true;
        }
        return result;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 统计
    ///////////////////////////////////////////////////////////////////////////
    // 记录统计时间戳和次数，时间戳：次数
    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_IS = "key_current_day_and_session_count_by_is";

    /**
     * Stores the given string unchanged; it is not checked against the timestamp:count layout
     * here.
     */
    public static void setCurrentDayAndSessionEcpmCountByIs(String currentDayAndCount) {
        VSPUtils.getInstance().getMMKV().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_IS, currentDayAndCount);
    }

    /**
     * Returned by both the IS and RV getters when nothing is stored. It keeps the timestamp:count
     * layout, with both parts zero.
     */
    public static final String DEFAULT_ECPM_AND_COUNT = "0:0";

    public static String getCurrentDayAndSessionEcpmCountByIs() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_IS,
                DEFAULT_ECPM_AND_COUNT);
    }

    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_RV = "key_current_day_and_session_count_by_rv";

    public static void setCurrentDayAndSessionEcpmCountByRv(String currentDayAndCount) {
        VSPUtils.getInstance().getMMKV().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_RV, currentDayAndCount);
    }


    public static String getCurrentDayAndSessionEcpmCountByRv() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BY_RV,
                DEFAULT_ECPM_AND_COUNT);
    }


    // 管控冷启动次数的值
    private static final String KEY_COLD_START_APP_COUNT = "key_cold_start_app_count";

    public static void setColdStartAppCount(int appCount) {
        VSPUtils.getInstance().getMMKV().putInt(KEY_COLD_START_APP_COUNT, appCount);
    }


    public static int getColdStartAppCount() {
        // Returns 0 until a count has been stored.
        return VSPUtils.getInstance().getMMKV().getInt(KEY_COLD_START_APP_COUNT, 0);
    }


    // 管控游戏类型
    private static final String KEY_GAME_TYPE = "key_bussiness_game_type";

    public static void setGameType(String gameType) {
        VSPUtils.getInstance().getMMKV().putString(KEY_GAME_TYPE, gameType);
    }


    public static String getGameType() {
        // Returns "" when no game type has been stored.
        return VSPUtils.getInstance().getMMKV().getString(KEY_GAME_TYPE, "");
    }


    private static final String KEY_IS_OPEN_SERVERAB = "key_is_open_serverab";

    public static void setAllowServerAB(boolean isAllowServerAB) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_OPEN_SERVERAB, isAllowServerAB);
    }

    public static boolean isAllowServerAB() {
        // Returns false until a value has been stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_OPEN_SERVERAB, false);
    }




    // 新接口下发的newTag
    private static final String KEY_SET_BUSINESS_NEW_TAG = "key_set_business_new_tag";

    public static void setBusinessNewTag(String newtag) {
        VSPUtils.getInstance().getMMKV().putString(KEY_SET_BUSINESS_NEW_TAG, newtag);
    }

    public static String getBusinessNewTag() {
        // Returns "" until a newTag has been stored.
        return VSPUtils.getInstance().getMMKV().getString(KEY_SET_BUSINESS_NEW_TAG, "");
    }




    // 按abtest缓存安装时间（小时）
    private static final String KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR = "key_business_pre_open_app_time_hour";

    /**
     * The key is built from AppActivity.abtest at the moment of the call, so each abtest value
     * gets its own slot. For example, with abtest "B" the key becomes
     * key_business_pre_open_app_time_hour_B. If abtest changes between a set and a later get, the
     * get reads a different key.
     */
    public static void setBusinessPreOpenAppInstallHourBy6326(long installTime) {
        VSPUtils.getInstance().getMMKV().putLong(KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR + "_" + AppActivity.abtest,
                installTime);
    }

    /**
     * A result of -1 means nothing has been stored for the current abtest. This keeps it apart
     * from a stored 0.
     */
    public static long getBusinessPreOpenAppInstallHourBy6326() {
        long result = VSPUtils.getInstance().getMMKV().getLong(KEY_BUSINESS_PRE_OPEN_APP_TIME_HOUR + "_" + AppActivity.abtest,
                -1);
        return result;
    }

    // 上次session插屏unit1 load结果，按abtest区分
    private static final String KEY_LAST_IS_SESSION_LOAD_UNIT1_RESULT_BY_6223 = "key_last_is_session_load_unit1_result_by_6223";

    public static void setLastIsSessionLoadUnit1ResultBy6223(boolean result) {
        // Like the install-hour key, this key is suffixed with the current AppActivity.abtest, so
        // results kept under other abtest values are neither read nor overwritten.
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_LAST_IS_SESSION_LOAD_UNIT1_RESULT_BY_6223 + "_" + AppActivity.abtest,
                result);
    }

    public static boolean getLastIsSessionLoadUnit1ResultBy6223() {
        // Returns false when no result has been stored for the current abtest suffix.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(KEY_LAST_IS_SESSION_LOAD_UNIT1_RESULT_BY_6223 + "_" + AppActivity.abtest,
                false);
        return result;
    }

    // 上次session激励视频unit1 load结果，按abtest区分
    private static final String KEY_LAST_RV_SESSION_LOAD_UNIT1_RESULT_BY_6223 = "key_last_rv_session_load_unit1_result_by_6223";

    public static void setLastRvSessionLoadUnit1ResultBy6223(boolean result) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_LAST_RV_SESSION_LOAD_UNIT1_RESULT_BY_6223 + "_" + AppActivity.abtest,
                result);
    }

    public static boolean getLastRvSessionLoadUnit1ResultBy6223() {
        // Returns false when no result has been stored for the current abtest suffix.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(KEY_LAST_RV_SESSION_LOAD_UNIT1_RESULT_BY_6223 + "_" + AppActivity.abtest,
                false);
        return result;
    }


    /**
     * Writes false to both unit1 flags, but only under the current AppActivity.abtest suffix. Keys
     * stored under other abtest values are left as they were.
     */
    public static void clearLastSessionLoadUnit1ResultBy6223() {
        SharedPrefsUtils.setLastIsSessionLoadUnit1ResultBy6223(false);
        SharedPrefsUtils.setLastRvSessionLoadUnit1ResultBy6223(false);
    }


    // 缓存上次session的banner普通广告是否展示过
    private static final String KEY_LAST_BANNER_SESSION_NORMAL_AD_HAS_SHOW_BY_6325 = "key_last_banner_session_normal_ad_has_show_by_6325";

    public static void setLastBannerSessionNormalAdHasShowBy6325(String abtest, boolean hasShow) {
        // Unlike the unit1 keys, the abtest suffix comes from the caller rather than
        // AppActivity.abtest. The caller must pass the same abtest string to
        // isLastBannerSessionNormalHasShowBy6325 to read this value back.
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_LAST_BANNER_SESSION_NORMAL_AD_HAS_SHOW_BY_6325 + "_" + abtest,
                hasShow);
    }

    public static boolean isLastBannerSessionNormalHasShowBy6325(String abtest) {
        // Returns false when nothing has been stored for this abtest.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(KEY_LAST_BANNER_SESSION_NORMAL_AD_HAS_SHOW_BY_6325 + "_" + abtest,
                false);
        return result;
    }



    // 缓存上次session的banner是否展示过gam广告
    private static final String KEY_LAST_BANNER_SESSION_GAM_AD_HAS_SHOW_BY_6325 = "key_last_banner_session_gam_ad_has_show_by_6325";

    public static void setLastBannerSessionGamAdHasShowBy6325(String abtest, boolean hasShow) {
        // The suffix comes from the abtest argument, so it must match the value passed to
        // isLastBannerSessionGamHasShowBy6325.
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_LAST_BANNER_SESSION_GAM_AD_HAS_SHOW_BY_6325 + "_" + abtest,
                hasShow);
    }

    public static boolean isLastBannerSessionGamHasShowBy6325(String abtest) {
        // Returns false when nothing has been stored for this abtest.
        boolean result = VSPUtils.getInstance().getMMKV().getBoolean(KEY_LAST_BANNER_SESSION_GAM_AD_HAS_SHOW_BY_6325 + "_" + abtest,
                false);
        return result;
    }


    // 管控增加广告请求条数的开关
    private static final String KEY_IS_OPEN_ADD_AD_LOAD = "key_is_open_add_ad_load";

    public static void setAllowAddAdLoadSwitch(boolean isOpen) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_OPEN_ADD_AD_LOAD, isOpen);
    }

    public static boolean isAllowAddAdLoadSwitch() {
        // Returns false until the switch has been stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_OPEN_ADD_AD_LOAD, false);
    }


    // 4G以下内存开启额外loadAd广告意向
    private static final String KEY_IS_ALLOW_4G_MEMORY_ADD_LOAD = "key_is_allow_4g_memory_add_load";

    public static void setAllow4GMemoryAddLoad(boolean isAllow4GMemoryAddLoad) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_4G_MEMORY_ADD_LOAD, isAllow4GMemoryAddLoad);
    }

    public static boolean isAllow4GMemoryAddLoad() {
        // Returns false until a value has been stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_4G_MEMORY_ADD_LOAD, false);
    }

    private static final String KEY_START_LAST_THREE_TIMES = "key_start_last_three_times";

    // 商业化是否针对特定方案号使用服务端实验
    private static final String KEY_IS_ALLOW_BUSINESS_SERVERAB_BY_ADWAYNUM = "key_is_allow_business_serverab_by_adway_num";

    public static boolean isAllowBusinessServerAbByAdwayNum() {
        // Returns false until setAllowBusinessServerAbByAdwayNum has stored a value.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_BUSINESS_SERVERAB_BY_ADWAYNUM, false);
    }


    public static void setAllowBusinessServerAbByAdwayNum(boolean result) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_BUSINESS_SERVERAB_BY_ADWAYNUM, result);
    }



    // banner revenue是否使用旧的3570上报
    private static final String KEY_BANNER_REVENUE_3570_USE_OLD_REPORT = "key_banner_revenue_3570_useold_report";

    public static void setAllowBannerRevenue3570UseOldReport(boolean useOldReport) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_BANNER_REVENUE_3570_USE_OLD_REPORT, useOldReport);
    }

    public static boolean isAllowBannerRevenue3570UseOldReport() {
        // Returns false until a value has been stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_BANNER_REVENUE_3570_USE_OLD_REPORT, false);
    }
}
