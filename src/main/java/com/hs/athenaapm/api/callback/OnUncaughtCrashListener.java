/*
 * Supplied as AthenaAPMConfig.onUncaughtCrashListener; crash catching itself starts through
 * AthenaAPM.reportUncaughtCrash after attach.
 */
package com.hs.athenaapm.api.callback;

/**
 * The app's part in crash handling (UncaughtExceptionTask). needNotify is false once the same
 * message has been seen five times.
 */
public interface OnUncaughtCrashListener {
    void uncaughtException(Thread t, Throwable e);

    void onProcessNeedToKill(Thread t, Throwable e, boolean needNotify);

    void onErrorHappensManyTimes(Thread t, Throwable e, boolean needNotify);

    void onCrashCatch(Thread t, Throwable e, boolean needNotify);
}
