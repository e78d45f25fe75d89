/*
 * Every overload ends in an android.util.Log call, with String.valueOf applied to the message so a
 * null prints as "null". The Channel overloads use the enum name as the tag, and the others use
 * AptLog.
 */
package com.zaldetec.juggle.common.utils;

import android.util.Log;

/**
 * App log. d and i write only while debug is on; w and e always write.
 */
public class AptLog {
    private static final String TAG = "AptLog";

    /**
     * Public and mutable, and read on every d or i call, so setting it takes effect immediately.
     */
    public static boolean debug = false;
    public static boolean debug_console_admob = false;
    public static boolean debug_console_max = false;

    /**
     * Log channels; a channel's name is its log tag.
     */
    public enum Channel {
        sddk_am,
        sdk_af
    }

    public static void d(Channel channel, String msg) {
        // For example, Channel.sdk_af logs under the tag sdk_af.
        d(channel.name(), msg);
    }

    public static void e(Channel channel, String msg) {
        e(channel.name(), msg);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * A format with its arguments, as String.format; logged under the default tag.
     */
    public static void d(String format, Object... args) {
        // A call with a format and exactly one String argument binds to d(tag, msg) instead,
        // because Java prefers the non-varargs overload.
        if (debug) {
            Log.d(TAG, format(format, args));
        }
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(format, args);
        } catch (Exception e) {
            // A bad format falls back to the raw text: d("%d", "x") throws an
            // IllegalFormatConversionException, and "%d" is logged as it stands.
            return String.valueOf(format);
        }
    }
}
