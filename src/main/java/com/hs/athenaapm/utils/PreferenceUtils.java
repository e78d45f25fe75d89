/*
 * Static wrappers over one private SharedPreferences file for the APM. Each call looks the file up
 * again from the given context.
 */
package com.hs.athenaapm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The APM's own small values, kept in its shared preferences.
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "athena_apm";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app. A null context throws here.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply does not wait for the disk write. Later reads in this process see the value at
        // once, but it may not yet be stored.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key stored as another type, such as a long, throws ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
