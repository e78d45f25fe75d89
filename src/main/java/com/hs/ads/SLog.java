/*
 * A thin static wrapper over Logger, with one method per log level.
 */
package com.hs.ads;

import com.hs.utils.log.Logger;

import java.util.Locale;

/**
 * Log of the mediation loaders: the message is formatted with its arguments when there are any
 * ("%1$s" style), then written through Logger.
 */
public class SLog {
    private SLog() {
    }

    private static String format(String msg, Object... args) {
        // Without arguments the message passes through unchanged, so a lone "%" in it needs no
        // escaping.
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            // Locale.US keeps number formatting fixed. For example, ("took %1$d ms", 120) gives
            // "took 120 ms". A pattern that does not fit its arguments throws, and the raw message
            // is logged instead.
            return String.format(Locale.US, msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void v(String tag, String msg, Object... args) {
        Logger.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        Logger.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Logger.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Logger.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Logger.e(tag, format(msg, args));
    }
}
