/*
 * Thin wrapper over android.util.Log that puts the sub tag in brackets before the message.
 */
package com.hs.athenaapm.utils;

import android.util.Log;

/**
 * The APM's log: e for errors, o for plain output; both carry the APM tag and the part's sub tag.
 */
public class LogX {
    public static void e(String tag, String subTag, String msg) {
        // For example, sub tag StorageManager and message x are logged as [StorageManager] x.
        Log.e(tag, "[" + subTag + "] " + msg);
    }

    public static void o(String tag, String subTag, String msg) {
        Log.i(tag, "[" + subTag + "] " + msg);
    }
}
