/*
 * Thin static wrappers over android.util.Log; only the one-argument d supplies the default tag.
 */
package org.cocos2dx.javascript;

import android.util.Log;

/**
 * The game's log: each line goes to the Android log under the given tag ("AppLog" when none).
 */
public class AppLog {

    private static final String DEFAULT_TAG = "AppLog";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable goes to Log as its third argument, so its stack trace is printed after msg.
     */
    public static void printErrStackTrace(String tag, Throwable t, String msg) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
