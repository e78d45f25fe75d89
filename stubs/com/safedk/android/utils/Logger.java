package com.safedk.android.utils;

import android.util.Log;

/** Stand-in for SafeDK's logger: writes the messages it is handed to the Android log. */
public class Logger {
    private static final String TAG = "SafeDK";

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    public static void d(String... messages) {
        Log.d(TAG, join(messages));
    }

    public static void w(String... messages) {
        Log.w(TAG, join(messages));
    }

    public static void e(String... messages) {
        Log.e(TAG, join(messages));
    }
}
