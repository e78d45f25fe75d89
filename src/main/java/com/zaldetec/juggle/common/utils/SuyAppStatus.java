/*
 * Reports whether the running app carries the debuggable flag, and answers false whenever the
 * context is missing or the lookup fails.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class SuyAppStatus {

    /**
     * True when the app is built debuggable. A null context gives false.
     */
    public static boolean isDebug(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // Masks a single bit, so other application flags do not affect the result.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
