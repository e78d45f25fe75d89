/*
 * Reads and writes typed values in the preferences file named by CLOUD_CONFIG_KEY, building a
 * fresh SpSetting on every call from the context that ContextUtils supplies. Getters fall back to
 * the caller's default. Setters swallow any exception, so a failed write is dropped without
 * notice.
 */
package com.hs.adx.utils.setting;

import android.text.TextUtils;

import com.hs.adx.utils.ContextUtils;

/**
 * 缓存设置项，用于获取云端配置项内容。
 */
public class CloudConfigHelper {
    private static final String CLOUD_CONFIG_KEY = "hs_adx_cloud_config";

    public static boolean getBooleanConfig(String key, boolean defValue) {
        return getSpSetting().getBoolean(key, defValue);
    }


    public static int getIntConfig(String key, int defValue) {
        return getSpSetting().getInt(key, defValue);
    }

    /**
     * The int default is widened to long before the lookup, so callers cannot pass a default
     * outside the int range.
     */
    public static long getLongConfig(String key, int defValue) {
        return getSpSetting().getLong(key, defValue);
    }

    /**
     * A new wrapper per call is cheap because SpSetting caches the underlying SharedPreferences by
     * file name.
     */
    private static SpSetting getSpSetting() {
        return new SpSetting(ContextUtils.getContext(), CLOUD_CONFIG_KEY);
    }

    public static String getStringConfig(String key, String defValue) {
        return getSpSetting().get(key, defValue);
    }

    /**
     * A missing key and a key stored as an empty string both report false, because get(key)
     * returns "" for a missing key.
     */
    public static boolean hasConfig(String key) {
        return !TextUtils.isEmpty(getSpSetting().get(key));
    }

    public static void setBooleanConfig(String key, boolean value) {
        try {
            getSpSetting().setBoolean(key, value);
        } catch (Exception ignored) {}

    }

    public static void setIntConfig(String key, int value) {
        try {
            getSpSetting().setInt(key, value);
        } catch (Exception ignored) {}
    }

    public static void setLongConfig(String key, long value) {
        try{
            getSpSetting().setLong(key, value);
        } catch (Exception ignored) {}
    }

    public static void setStringConfig(String key, String value) {
        try {
            getSpSetting().set(key, value);
        } catch (Exception ignored) {}
    }
}
