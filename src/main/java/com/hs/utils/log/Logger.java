/*
 * Every logging call is checked against one process-wide threshold, and a message is written only
 * when its priority is at or above sCurrentLevel. The threshold starts at INFO, so verbose and
 * debug calls are dropped until setCurrentLevel lowers it. The varargs overloads format their
 * message before writing it. out always writes at info under a fixed tag, whatever the threshold.
 */
package com.hs.utils.log;

import android.util.Log;

import java.util.Locale;

/**
 * Log facade of the mediation SDK: writes to logcat at or above the current level.
 */
public class Logger {
    /**
     * Holds an android.util.Log priority. It is volatile, so a level set on one thread is seen by
     * logging calls on other threads.
     */
    private static volatile int sCurrentLevel = Log.INFO;

    public static void setCurrentLevel(int level) {
        sCurrentLevel = level;
    }

    public static boolean isDebugging() {
        // True after setCurrentLevel(Log.VERBOSE) or setCurrentLevel(Log.DEBUG), and false at the
        // default INFO.
        return sCurrentLevel <= Log.DEBUG;
    }

    private static boolean loggable(int level) {
        return level >= sCurrentLevel;
    }

    public static void out(String msg) {
        // Skips loggable, so this writes even when the threshold is raised to ERROR.
        Log.i("HsAds", String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (loggable(Log.VERBOSE)) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (loggable(Log.DEBUG)) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (loggable(Log.DEBUG)) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (loggable(Log.INFO)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (loggable(Log.WARN)) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (loggable(Log.WARN)) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, Throwable tr) {
        if (loggable(Log.WARN)) Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        if (loggable(Log.ERROR)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (loggable(Log.ERROR)) Log.e(tag, String.valueOf(msg), tr);
    }

    /** Formats "%1$s"-style messages with their arguments; a bad pattern logs as written. */
    private static String format(String msg, Object... args) {
        // With no arguments the message is used verbatim, so a literal % in it is never read as a
        // format specifier.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            // Locale.US keeps number output the same on every device, so %.2f of 1.5 gives "1.50"
            // and never "1,50".
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void v(String tag, String msg, Object... args) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (loggable(Log.VERBOSE)) Log.v(tag, String.valueOf(format(msg, args)));
    }

    public static void d(String tag, String msg, Object... args) {
        if (loggable(Log.DEBUG)) Log.d(tag, String.valueOf(format(msg, args)));
    }

    public static void i(String tag, String msg, Object... args) {
        if (loggable(Log.INFO)) Log.i(tag, String.valueOf(format(msg, args)));
    }

    public static void w(String tag, String msg, Object... args) {
        if (loggable(Log.WARN)) Log.w(tag, String.valueOf(format(msg, args)));
    }

    public static void e(String tag, String msg, Object... args) {
        if (loggable(Log.ERROR)) Log.e(tag, String.valueOf(format(msg, args)));
    }
}
