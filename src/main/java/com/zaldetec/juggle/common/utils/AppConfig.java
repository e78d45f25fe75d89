/*
 * Singleton with no state of its own: each getter reads an AbtestConfig field or forwards to the
 * ConfigManager singleton at the time of the call, so callers always see current values.
 */
package com.zaldetec.juggle.common.utils;

import com.tencent.mmkv.MMKV;

/**
 * App settings as the ad code reads them: the placement (base A/B test) names of each format from
 * AbtestConfig, and the "J_AD" store that ConfigManager keeps.
 */
public class AppConfig {

    private static class Holder {
        /**
         * Created when getInstance first touches Holder, and JVM class initialization guarantees
         * this happens once.
         */
        private static final AppConfig INSTANCE = new AppConfig();
    }

    public static AppConfig getInstance() {
        return Holder.INSTANCE;
    }

    private AppConfig() {
    }

    public String getInterPlacement() {
        // The static field is read on every call, so a change to AbtestConfig shows up
        // immediately.
        return AbtestConfig.isBaseAbtest;
    }

    public String getRewardPlacement() {
        return AbtestConfig.rvBaseAbtest;
    }

    public String getBannerPlacement() {
        return AbtestConfig.bannerBaseAbtest;
    }

    public String getAbGroup() {
        return ConfigManager.getInstance().getAbTestCode();
    }

    /**
     * The cached list of events not to report.
     */
    public String getCachedData() {
        return ConfigManager.getInstance().getEventsStop();
    }

    public MMKV getPrefs() {
        return ConfigManager.getInstance().getMmkv();
    }

    public MMKV getPreferences() {
        // Returns the same store as getPrefs.
        return ConfigManager.getInstance().getMmkv();
    }

    public int getInt(String key, int defaultValue) {
        return ConfigManager.getInstance().getIntConfig(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // putInt and saveInt go to different ConfigManager methods, putInt and putIntSafe
        // respectively.
        ConfigManager.getInstance().putInt(key, value);
    }

    public void saveInt(String key, int value) {
        ConfigManager.getInstance().putIntSafe(key, value);
    }

    public String getString(String key, String defaultValue) {
        // Reads through ConfigManager.getString2, which receives the caller's default.
        return ConfigManager.getInstance().getString2(key, defaultValue);
    }

    public void putString(String key, String value) {
        ConfigManager.getInstance().putString2(key, value);
    }
}
