package cn.thinkingdata.android.utils;

import android.util.Log;

/** Stand-in for ThinkingData's log helper (its SDK is not served here): logs only while the SDK's track log is on. */
public class TDLog {
    private static volatile boolean enabled;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
