package com.moloco.sdk.internal;

import android.util.Log;

/** Stand-in for the Moloco SDK logger: writes to the Android log under the given tag. */
public final class MolocoLogger {
    private MolocoLogger() {
    }

    public static void adapter(String tag, boolean debugBuild, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void error(String tag, String message, Throwable error, boolean forceLogging) {
        Log.e(tag, message, error);
    }
}
