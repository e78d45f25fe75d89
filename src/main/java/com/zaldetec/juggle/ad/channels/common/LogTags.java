/*
 * Writes channel adapter messages to logcat under TAG at the priority held in level, and only
 * while AptLog.debug is set.
 */
package com.zaldetec.juggle.ad.channels.common;

import android.util.Log;

import com.zaldetec.juggle.common.utils.AptLog;

/**
 * Log of the channel adapters: lines go to logcat under one tag while the debug log is on.
 * level is the logcat priority they are written at.
 */
public final class LogTags {

    public static final String TAG = "ChannelAd";

    public static int level = Log.DEBUG;

    private LogTags() {
    }

    public static void log(String msg) {
        if (AptLog.debug) {
            // String.valueOf turns a null message into the text "null".
            Log.println(level, TAG, String.valueOf(msg));
        }
    }
}
