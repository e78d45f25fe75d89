/*
 * Reads the device's total RAM from ActivityManager's memory info.
 */
package com.hs.athenaapm.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device facts the APM reports.
 */
public class DeviceUtils {

    /**
     * Total memory of the device in bytes, 0 when it cannot be read.
     */
    public static long getDeviceTotalMemory(Context context) {
        // Any failure, including a null context, gives 0 instead of an exception, so callers must
        // treat 0 as unknown.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }
}
