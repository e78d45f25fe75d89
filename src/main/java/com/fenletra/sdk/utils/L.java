/*
 * Static logging under the single tag "AdQuality".
 */
package com.fenletra.sdk.utils;

import android.util.Log;

/**
 * Log of the ad quality SDK layer. d writes only while isEnable is on; e always writes.
 */
public class L {
    private static final String TAG = "AdQuality";

    /**
     * Public and mutable, so any code can switch debug output off. Errors are unaffected.
     */
    public static boolean isEnable = true;

    public static void d(String msg) {
        if (isEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
