/*
 * Holds static entry points that take an Android Context, plus a volatile static field shared
 * across threads.
 */
package com.hs.adx.utils.oaid;

import android.content.Context;

public class OAIDHelper {

    private static final String TAG = "OAIDHelper";

    private static volatile String oaid;

    public static void register(Context context) {
    }

    public static String getOAID(Context context) {
        return "";
    }
}
