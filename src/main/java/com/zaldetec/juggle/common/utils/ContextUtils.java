/*
 * Lazily obtains the application Context by reflecting into ActivityThread and caches it, so code
 * without a Context reference can still reach one.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.util.Log;

public class ContextUtils {
    private static Context sApplicationContext;

    public static Object currentApplication() {
        // Calls ActivityThread.currentActivityThread() through ReflectUtils, then calls
        // getApplication() on the result.
        return ReflectUtils.reflect("android.app.ActivityThread")
                .method("currentActivityThread")
                .method("getApplication")
                .get();
    }

     public static Context getApplicationContext() {
        // Only a non-null result is cached. A failed or null lookup is retried on the next call,
        // and until one succeeds this method returns null.
        if (sApplicationContext == null) {
            try {
                Context context = (Context) currentApplication();
                if (context != null) {
                    sApplicationContext = context;
                }
            } catch (Throwable e) {
                // The stack trace string is built and discarded, so the throwable is effectively
                // swallowed.
                Log.getStackTraceString(e);
            }
        }
        return sApplicationContext;
    }
}
