// Stand-in for the IAB Open Measurement SDK entry: activation state only (no measurement is sent anywhere).
package com.iab.omid.library.hungrystudio;

import android.content.Context;

public final class Omid {
    private static volatile boolean active;

    private Omid() {
    }

    public static void activate(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("Application Context cannot be null");
        }
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String getVersion() {
        return "1.4.12";
    }
}
