/*
 * Single process-wide flag; it is volatile, so a value set on the main thread is seen by readers
 * on any other thread.
 */
package com.hs.adx.utils;

/**
 * Whether a full-screen ADX ad is on screen: FullScreenActivity sets it while it is resumed.
 */
public class MuteStatus {
    private static volatile boolean sAdShowing;

    public static void setAdShowing(boolean adShowing) {
        sAdShowing = adShowing;
    }

    public static boolean isAdShowing() {
        return sAdShowing;
    }
}
