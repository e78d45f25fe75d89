/*
 * Supplies per-unit retry settings, taken from AdConfigHelper, and fixed timeout values for
 * downloads and trackers.
 */
package com.hs.adx.hella.config;

import com.hs.adx.config.AdConfigHelper;

public class HellaConfig {
    private static final String TAG = "HellaConfig";

    /**
     * hella重试间隔
     */
    public static int getHellaRetryDelay(String unitId) {
        // Delegates to the ad config, so each unit id can have its own delay.
        return AdConfigHelper.getRetryIntervalByUnitId(unitId);
    }

    /**
     * hella重试个数
     */
    public static int getRetryCount(String unitId) {
        return AdConfigHelper.getRetryTimeByUnitId(unitId);
    }

    // 大图超时
    public static int getDLBigImageTimeout() {
        // A constant, unlike the retry settings, so it does not vary by unit.
        return 8000;
    }

    // Video超时
    public static int getDLVideoTimeout() {
        return 30000;
    }

    // tracker 超时
    public static int getTrackerTimeout() {
        return 30000;
    }


}
