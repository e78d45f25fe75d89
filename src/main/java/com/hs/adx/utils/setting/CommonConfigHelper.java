/*
 * Persists device-level values (web user agent, identifier, consent flag, launch time) in the
 * preferences file named by DEVICE_SETTINGS through SpSetting. Every accessor opens that file by
 * name on each call. Launch time is also mirrored in the static mLaunchTime, so getLaunchTime and
 * setLaunchTime share that cache.
 */
package com.hs.adx.utils.setting;

import com.hs.adx.utils.ContextUtils;

public class CommonConfigHelper {
    private static final String DEVICE_SETTINGS = "adx_device_settings";
    private static final String KEY_WEB_UA = "WebSettings_UA";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_AD_GDPR_CONSENT = "gdpr_consent";
    private static final String KEY_LAUNCH_TIME = "launch_time";

    /**
     * A value of 0 means not loaded yet, so a stored launch time of 0 makes every call read the
     * preferences file again.
     */
    public static int getLaunchTime() {
        if(mLaunchTime > 0) {
            return mLaunchTime;
        } else {
            mLaunchTime = getLaunchTimeFromSp();
            return mLaunchTime;
        }
    }

    public static int getLaunchTimeFromSp() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return spSetting.getInt(KEY_LAUNCH_TIME, 0);
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String getOAID() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return spSetting.get(KEY_OAID);
    }

    public static String getWebUA() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return spSetting.get(KEY_WEB_UA, "");
    }

    public static boolean getEUGdpr(boolean defValue) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        return  spSetting.getBoolean(KEY_AD_GDPR_CONSENT, defValue);
    }

    public static void setEUGdpr(boolean value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.setBoolean(KEY_AD_GDPR_CONSENT, value);
    }

    /**
     * The preferences write is asynchronous, but the cache is updated immediately, so
     * getLaunchTime sees the new value at once.
     */
    public static void setLaunchTime(int time) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.setInt(KEY_LAUNCH_TIME, time);
        mLaunchTime = time;
    }

    public static void setOAID(String oaid) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.set(KEY_OAID, oaid);
    }

    public static void setWebUA(String userAgent) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), DEVICE_SETTINGS);
        spSetting.set(KEY_WEB_UA, userAgent);
    }

    /**
     * This is the in-memory copy of the stored launch time, where 0 means unset or not yet read.
     */
    private static int mLaunchTime = 0;
}
