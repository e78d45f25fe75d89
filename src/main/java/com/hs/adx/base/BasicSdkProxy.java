/*
 * Holds a process-wide initialized flag: init marks it true whatever context is passed,
 * hasInitialized reads it, and nothing here ever clears it back to false.
 */
package com.hs.adx.base;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class BasicSdkProxy {
    private static final String TAG = BasicSdkProxy.class.getSimpleName();
    private static final String KEY_INIT_TIME = "sdk_init_time";

    private final static AtomicBoolean hasInitialized = new AtomicBoolean(false);

    public static boolean hasInitialized() {
        return hasInitialized.get();
    }

    public static void init(Context context) {
        hasInitialized.set(true);
    }

    public static void initRegisterNetworkChange(final Context context) {

    }

}
