/*
 * Lazily starts one HandlerThread and posts work to it, so all APM background runnables run one at
 * a time in post order. A second handler posts to the main looper instead. Null runnables are
 * ignored and negative delays become 0.
 */
package com.hs.athenaapm.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The APM's own background thread, plus delayed posts to the main thread.
 */
public class AsyncThreadTask {
    /**
     * Volatile for the double-checked creation in getInstance, so no thread sees a half-built
     * instance.
     */
    private static volatile AsyncThreadTask sInstance;

    private final Handler mHandler;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private AsyncThreadTask() {
        // The thread must be started before getLooper, which waits until the thread has prepared
        // its looper.
        HandlerThread thread = new HandlerThread("AthenaAPM-task");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static AsyncThreadTask getInstance() {
        if (sInstance == null) {
            synchronized (AsyncThreadTask.class) {
                if (sInstance == null) {
                    sInstance = new AsyncThreadTask();
                }
            }
        }
        return sInstance;
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            getInstance().mHandler.post(runnable);
        }
    }

    /**
     * Only forwards to executeDelayed.
     */
    public static void execute(Runnable runnable, long delayMillis) {
        executeDelayed(runnable, delayMillis);
    }

    public static void executeDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // A negative delay is raised to 0; for example, -50 posts the runnable to run as soon
            // as the queue reaches it.
            getInstance().mHandler.postDelayed(runnable, Math.max(0, delayMillis));
        }
    }

    public static void executeDelayedToUI(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            // Same clamping, but the runnable runs on the main thread, so it must not block.
            getInstance().mUiHandler.postDelayed(runnable, Math.max(0, delayMillis));
        }
    }
}
