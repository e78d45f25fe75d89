package cn.thinkingdata.android.utils;

import android.util.Log;

/**
 * Stand-in for ThinkingData's log helper (its SDK is not served here): logs only while the SDK's track log is on,
 * and keeps the FPS-collection settings the app hands it.
 */
public class TDLog {
    private static volatile boolean enabled;
    private static volatile boolean enableGetFps = true;
    private static volatile int getFpsTime;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void setEnableGetFps(boolean enable) {
        enableGetFps = enable;
        if (enabled) {
            Log.d("ThinkingAnalytics", "fps collection " + (enable ? "on" : "off"));
        }
    }

    public static void setGetFpsTime(int millis) {
        getFpsTime = millis;
        if (enabled) {
            Log.d("ThinkingAnalytics", "fps collection time " + millis + " ms");
        }
    }
}
