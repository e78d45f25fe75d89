package com.hs.common;

import static com.hs.common.AdSettingConstant.ADAPTER_APP_ID_KEY;
import static com.hs.common.AdSettingConstant.AD_SETTINGS;
import static com.hs.common.AdSettingConstant.ALL_REQUEST_AD_UNIT_ID;
import static com.hs.common.AdSettingConstant.HAS_REQUESTED_AD_IN_APP_LIFE;
import static com.hs.common.AdSettingConstant.INIT_ADAPTER_APP_ID_KEY;
import static com.hs.common.AdSettingConstant.LAST_AD_ECPM_ID;
import static com.hs.common.AdSettingConstant.REQUEST_CONFIG_RULES_ID;
import static com.hs.common.AdSettingConstant.REQUEST_CONFIG_UNIQUE_ID;
import static com.hs.common.AdSettingConstant.USER_VALUE_ID;

import android.text.TextUtils;

import com.hs.utils.ContextUtils;
import com.hs.adx.utils.setting.SpSetting;

/**
 * Every accessor opens an SpSetting on the same AD_SETTINGS store name, so all of them share a
 * single key space.
 */
public class AdSettingHelper {
    public static void setHasRequestedAdConfigByUnitId(String unitId, boolean value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.setBoolean(HAS_REQUESTED_AD_IN_APP_LIFE + unitId, value);
    }

    public static boolean hasRequestedAdConfigByUnitIdInAppLife(String unitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.getBoolean(HAS_REQUESTED_AD_IN_APP_LIFE + unitId);
    }

    /**
     * Example: unit "123" is stored under "adUnit-123".
     */
    public static String getAdUnitConfigKey(String adUnitId) {
        return "adUnit-" + adUnitId;
    }

    public static String getConfigByUnitId(String adUnitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(getAdUnitConfigKey(adUnitId));
    }

    public static void setConfigByUnitId(String adUnitId, String config) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(getAdUnitConfigKey(adUnitId), config);
    }

    public static String getAdUnitBiddingAdapterKey(String adUnitId) {
        return "biddingList-" + adUnitId;
    }

    public static String getBiddingAdaptersByUnitId(String adUnitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(getAdUnitBiddingAdapterKey(adUnitId));
    }

    public static void setBiddingAdaptersByUnitId(String adUnitId, String biddingAdapters) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(getAdUnitBiddingAdapterKey(adUnitId), biddingAdapters);
    }

    public static String getAdapterAppKeyAndId() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(ADAPTER_APP_ID_KEY);
    }

    public static void setAdapterAppKeyAndId(String appKeyChangeId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(ADAPTER_APP_ID_KEY, appKeyChangeId);
    }

    public static String getInitAdapterAppKeyAndId() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(INIT_ADAPTER_APP_ID_KEY);
    }

    public static void setInitAdapterAppKeyAndId(String appKeyChangeId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(INIT_ADAPTER_APP_ID_KEY, appKeyChangeId);
    }

    /**
     * The raw unit id is the key, with no prefix. A unit id equal to another key in this store,
     * such as "all_request_unitid", would overwrite it.
     */
    public static String getMediationFirstOtherRevenue(String unitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(unitId);
    }

    public static void setMediationFirstOtherRevenue(String unitId, String revenue) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(unitId, revenue);
    }

    public static String getRequestedAdUnitId() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(ALL_REQUEST_AD_UNIT_ID);
    }

    /**
     * Keeps every requested unit id in one "-"-joined string. Example: "111", then "222", gives
     * "111-222".
     */
    public static void setRequestedAdUnitId(String adUnitId) {
        String oldUnitId = getRequestedAdUnitId();

        // The duplicate test is a substring match. With "123-456" stored, adding "45" or "23"
        // returns without a change. A null id is checked as "null" and appended as "null".
        if (!TextUtils.isEmpty(oldUnitId) && oldUnitId.contains(String.valueOf(adUnitId))) {
            return;
        }

        StringBuilder stringBuilder;
        if (TextUtils.isEmpty(oldUnitId)) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(adUnitId);
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(oldUnitId);
            stringBuilder.append("-");
            stringBuilder.append(adUnitId);
        }

        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(ALL_REQUEST_AD_UNIT_ID, stringBuilder.toString());
    }

    public static void setRequestUniqueId(String unitId, String requestId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(REQUEST_CONFIG_UNIQUE_ID + unitId, requestId);
    }

    public static String getRequestUniqueId(String unitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(REQUEST_CONFIG_UNIQUE_ID + unitId);
    }

    public static void setRequestRulesId(String unitId, String rulesId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.set(REQUEST_CONFIG_RULES_ID + unitId, rulesId);
    }

    public static String getRequestRulesId(String unitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.get(REQUEST_CONFIG_RULES_ID + unitId);
    }

    public static int getUserValueByUnitId(String unitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.getInt(USER_VALUE_ID + unitId);
    }

    public static void setUserValueByUnitId(String unitId, int uservalue) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.setInt(USER_VALUE_ID + unitId, uservalue);
    }

    public static void setLastShowAdEcpm(String adUnitId, double ecpm) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        spSetting.setDouble(LAST_AD_ECPM_ID + adUnitId, ecpm);
    }

    public static double getLastShowAdEcpm(String adUnitId) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), AD_SETTINGS);
        return spSetting.getDouble(LAST_AD_ECPM_ID + adUnitId);
    }

}
