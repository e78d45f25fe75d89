/*
 * Reads and writes persisted feature flags and two id strings through the MMKV store obtained from
 * VSPUtils.getInstance(). Each setter and getter pair uses one private key constant. Every getter
 * reads the store on each call with its own default, so a flag that was never set reports that
 * default.
 */
package com.zaldetec.juggle.ad.almax.business;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class SharedPrefsUtils {

    private static final String TAG = "SharedPrefsUtils";

    /**
     * The private constructor keeps this holder of static accessors from being instantiated.
     */
    private SharedPrefsUtils() {
    }

    /**
     * These strings are the stored keys. Changing one makes values already saved under the old
     * name unreachable, so the getters fall back to their defaults.
     */
    private static final String KEY_MAX_SELECTIVE_IDS = "key_max_selective_ids";
    private static final String KEY_MAX_SELECTIVE_OLD_IDS = "key_max_selective_old_ids";
    private static final String KEY_IS_ALLOW_NEW_SELECTIVE_FIX = "key_is_allow_new_selective_fix";
    private static final String KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL = "key_is_allow_fix_bug_new_maxinterstitial";
    private static final String KEY_IS_REVERT_SET_BIDDING_BANNER_10S = "key_is_revert_set_bidding_banner_10s";
    private static final String KEY_IS_FIX_AD_UNIT_ID = "key_is_fix_ad_unit_id";

    private static final String KEY_IS_ALLOW_NEW_REPORT = "key_is_allow_new_report";

    /**
     * Defaults to true, so this returns true until setFixAdUnitId(false) is stored.
     */
    public static boolean isFixAdUnitId() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_FIX_AD_UNIT_ID, true);
    }

    public static void setFixAdUnitId(boolean isAllow) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_FIX_AD_UNIT_ID, isAllow);
    }

    public static void setAllowFixBugNewMaxInterstitial(boolean isAllow) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, isAllow);
    }

    public static boolean isAllowFixBugNewMaxInterstitial() {
        new StringBuilder().append("是否开启bugfix创建maxintersitial的问题:").append(VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, true));
        // Defaults to true, so the flag is enabled unless explicitly stored as false.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_FIX_BUG_NEW_MAXINTERSTITIAL, true);
    }

    public static void setRevertSetBiddingBanner10s(boolean isAllow) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, isAllow);
    }

    public static boolean isRevertSetBiddingBanner10s() {
        if (AptLog.debug) {
            new StringBuilder().append("是否恢复bidding banner为10s:").append(VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false));
        }
        // Unlike the other flags, this one defaults to false, so it stays off until
        // setRevertSetBiddingBanner10s(true) is stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_REVERT_SET_BIDDING_BANNER_10S, false);
    }

    public static void setMaxSelectiveIds(String maxSelectiveIds) {
        VSPUtils.getInstance().getMMKV().putString(KEY_MAX_SELECTIVE_IDS, maxSelectiveIds);
    }

    public static void setMaxSelectiveOldIds(String maxSelectiveOldIds) {
        VSPUtils.getInstance().getMMKV().putString(KEY_MAX_SELECTIVE_OLD_IDS, maxSelectiveOldIds);
    }

    public static String getMaxSelectiveIds() {
        // Falls back to an empty string rather than null when no ids were saved; the old ids
        // getter below behaves the same way.
        return VSPUtils.getInstance().getMMKV().getString(KEY_MAX_SELECTIVE_IDS, "");
    }

    public static String getMaxSelectiveOldIds() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_MAX_SELECTIVE_OLD_IDS, "");
    }

    /**
     * 是否开启新的选择初始化代码
     */
    public static void setAllowNewSelectiveFix(boolean isAllow) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, isAllow);
    }

    /**
     * Reads the same key that setAllowNewSelectiveFix writes, with a default of true.
     */
    public static boolean isAllowNewSelctiveInitFix() {
        new StringBuilder().append("is_open_new_selectiveinit:").append(VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, true));
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_SELECTIVE_FIX, true);
    }

    public static void setAllowNewReport(boolean isAllow) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_IS_ALLOW_NEW_REPORT, isAllow);
    }

    public static boolean isAllowNewReport() {
        new StringBuilder().append("是否新方案模块上报:").append(VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_REPORT, true));
        // Defaults to true like most flags here, so this returns true until
        // setAllowNewReport(false) is stored.
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_IS_ALLOW_NEW_REPORT, true);
    }
}
