/*
 * Keeps device, ad-consent and user values in three named SpSetting stores, each reached through
 * static getters and setters with fixed keys. Every call builds a new SpSetting from
 * ContextUtils.getContext(), so that context must be available before any method here runs.
 */
package com.hs.utils.setting;

import com.hs.adx.utils.setting.SpSetting;
import com.hs.utils.ContextUtils;

/**
 * 配置设置帮助类
 */
public class SettingConfigHelper {

    // 设备设置
    private static SpSetting getSSDeviceSettings() {
        // A new SpSetting is made on each call and none is cached, so every read goes to the
        // "device_settings" store.
        return new SpSetting(ContextUtils.getContext(), "device_settings");
    }

    // 广告GDPR设置
    private static SpSetting getSSAdGdprSettings() {
        return new SpSetting(ContextUtils.getContext(), "ad_gdpr");
    }

    // 用户设置
    private static SpSetting getSSUserSettings() {
        return new SpSetting(ContextUtils.getContext(), "user_settings");
    }

    // webview User-Agent
    public static String getWebUA() {
        // Returns an empty string while no UA has been stored.
        return getSSDeviceSettings().get("WebSettings_UA", "");
    }

    public static void setWebUA(String ua) {
        getSSDeviceSettings().set("WebSettings_UA", ua);
    }

    // android id
    public static String getAndroidId() {
        // Unlike getWebUA, this uses the one-argument get, with no explicit default.
        return getSSDeviceSettings().get("android_id");
    }

    public static void setAndroidId(String android_id) {
        getSSDeviceSettings().set("android_id", android_id);
    }

    // 获取：广告GDPR
    public static boolean getEUGdpr(boolean defaultValue) {
        // The caller's default is returned until setEUGdpr has stored a value.
        return getSSAdGdprSettings().getBoolean("gdpr_consent", defaultValue);
    }

    // 设置广告GDPR
    public static void setEUGdpr(boolean value) {
        getSSAdGdprSettings().setBoolean("gdpr_consent", value);
    }

    // 获取用户id
    public static String getSSUserId() {
        return getSSUserSettings().get("uid");
    }

    //设置用户id
    public static void setSSUserId(String uid) {
        getSSUserSettings().set("uid", uid);
    }

    // 获取是否新用户
    public static boolean isNewUser(boolean defaultValue) {
        // The caller's default is returned until setNewUser has stored a flag.
        return getSSUserSettings().getBoolean("new_user", defaultValue);
    }

    //设置是否新用户
    public static void setNewUser(boolean isNewUser) {
        getSSUserSettings().setBoolean("new_user", isNewUser);
    }
}
