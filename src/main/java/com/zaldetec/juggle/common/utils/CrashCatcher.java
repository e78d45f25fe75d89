/*
 * Singleton that catches uncaught throwables in two ways: as the default uncaught exception
 * handler, and by running the main looper inside an endless try loop so that a throwable escaping
 * a main-thread message is handled and the looper restarts. handleCrash keys its records by the
 * throwable's localized message and notes whether that message last occurred on the main thread.
 * It sends fatal main-thread throwables to onFatalCrash, counts the rest up to a limit and reports
 * them through the callback. initCrashCatch must run first, since it sets the callback and
 * installs both catch paths.
 */
package com.zaldetec.juggle.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashCatcher {

    private static class InstanceHolder {
        private static final CrashCatcher instance = new CrashCatcher();
    }

    private static final int MAX_CRASHES_PER_EXCEPTION = 5;
    private final Map<String, Boolean> mainThreadCrashes = new ConcurrentHashMap<>();
    private final Map<String, Integer> crashCounts = new ConcurrentHashMap<>();
    private boolean mainThreadCrashed = false;

    public interface CrashCallback {
        void uncaughtException(Thread thread, Throwable t);
        void onFatalCrash(Thread t, Throwable ex);
        void onCrashCaught(Thread t, Throwable ex);
        void onCrashLimitReached(Thread t, Throwable ex);
    }

    private CrashCallback callback;
    private CrashCatcher() {
    }

    public static CrashCatcher getInstance() {
        return InstanceHolder.instance;
    }

    public boolean hasMainThreadCrash(String errorMessage) {
        Boolean result = mainThreadCrashes.get(errorMessage);
        return Boolean.TRUE.equals(result);
    }

    public boolean isFatal(Throwable ex) {
        // Uses the non-short-circuit | so all three checks always run. Example: a
        // NullPointerException whose message contains "null object reference" is ignorable, so it
        // is fatal only if its stack also shows Choreographer.doFrame.
        return isFrameStall(ex) | isAnrException(ex) | !isIgnorable(ex);
    }

    public boolean isUnderCrashLimit(String errorMessage) {
        Integer count = crashCounts.get(errorMessage);
        if (null == count) count = 0;
        return count < MAX_CRASHES_PER_EXCEPTION;
    }

    public void initCrashCatch(CrashCallback callback) {
        this.callback = callback;

        // The posted task runs on the main thread when the looper reaches it and never returns,
        // because loopMainLooper nests its own Looper.loop that keeps dispatching messages.
        new Handler(Looper.getMainLooper()).post(this::loopMainLooper);
        // Throwables on other threads, and main-thread ones raised before the posted loop starts,
        // reach handleCrash through this handler.
        Thread.setDefaultUncaughtExceptionHandler(this::handleCrash);
    }

    private boolean isAnrException(Throwable exception) {
        if (exception == null) {
            return false;
        }

        String errorMessage = exception.getLocalizedMessage();
        if (StringUtils.isEmpty(errorMessage)) {
            return false;
        }

        return errorMessage.startsWith("ANR");
    }

    private boolean isFrameStall(Throwable e) {
        if (e == null) {
            return false;
        }

        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // Walks from the last, outermost frame upward and stops after 20 frames: with 50 frames,
        // indices 49 down to 30 are checked.
        for (int j = stackTraceElements.length - 1; -1 < j; --j) {
            if (stackTraceElements.length - j > 20) {
                break;
            }

            StackTraceElement stack = stackTraceElements[j];
            if ("android.view.Choreographer".equals(stack.getClassName())
                    && "Choreographer.java".equals(stack.getFileName())
                    && "doFrame".equals(stack.getMethodName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null or empty message counts as ignorable, and isAnrException also needs a message, so
     * such a throwable is fatal only when its stack shows Choreographer.doFrame.
     */
    private boolean isIgnorable(Throwable ex) {
        String message = ex.getMessage();
        if (StringUtils.isEmpty(message)) {
            return true;
        }

        return (ex instanceof NullPointerException && message.contains("null object reference"))
                || message.contains("can't deliver broadcast")
                || (ex instanceof RuntimeException && message.contains("DeadSystemException"))
                || (ex instanceof RuntimeException && message.contains("Using WebView from more than one"));
    }

    private void loopMainLooper() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable ex) {
                Thread thread = Looper.getMainLooper().getThread();
                handleCrash(thread, ex);
            }
        }
    }

    private void handleCrash(Thread thread, Throwable ex) {
        try {
            if (callback != null) {
                callback.uncaughtException(thread, ex);
            }
            boolean isMainThread = thread == Looper.getMainLooper().getThread();
            // ConcurrentHashMap rejects null keys, so an exception without a message is recorded
            // under the empty string.
            String key = ex.getLocalizedMessage();
            if (key == null) key = "";
            if (isMainThread) {
                mainThreadCrashes.put(key, true);
                // Fatal main-thread throwables return here, before counting, so they never reach
                // crashCounts or onCrashCaught.
                if (isFatal(ex)) {
                    String st = "fatal Exception" + Log.getStackTraceString(ex);
                    callback.onFatalCrash(thread, ex);
                    return;
                }
            } else {
                mainThreadCrashes.put(key, false);
            }
            Integer crashCount = crashCounts.get(key);
            if (crashCount == null) {
                crashCount = 0;
            }
            // Example: the first five throwables with one message raise its count to 1 through 5;
            // the sixth finds 5, calls onCrashLimitReached and leaves the count at 5, so every
            // later one with that message calls it again.
            if (crashCount < MAX_CRASHES_PER_EXCEPTION) {
                crashCounts.put(key, ++crashCount);
            } else if (crashCount == MAX_CRASHES_PER_EXCEPTION) {
                callback.onCrashLimitReached(thread, ex);
            }

            if (callback != null) {
                // hasMainThreadCrash reads the flag just stored for this key, so the label matches
                // the current throwable's thread.
                String message = "Catch crash on " + (hasMainThreadCrash(key) ? "MainThread" : "OtherThread") + Log.getStackTraceString(ex);
                callback.onCrashCaught(thread, ex);
                if (thread == Looper.getMainLooper().getThread()) {
                    mainThreadCrashed = true;
                }
            }
        } catch (Throwable ex_) {
            // Throwables raised while handling are swallowed, so the handler itself never throws
            // back into the looper loop or the failing thread.
            ex_.toString();
        }
    }

    public boolean isFromGoogleServices(Throwable ex) {
        if (ex == null) {
            return false;
        }

        StackTraceElement[] stackTraceElements = ex.getStackTrace();
        for (int i = stackTraceElements.length - 1; -1 < i; --i) {
            if (stackTraceElements.length - i > 20) {
                return false;
            }

            StackTraceElement stack = stackTraceElements[i];
            if (stack.toString().contains("com.google.android.gms")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for a message recorded on any thread, whereas hasMainThreadCrash needs the latest
     * record for that message to come from the main thread.
     */
    public boolean hasCrashRecord(String errorMessage) {
        return mainThreadCrashes.containsKey(errorMessage);
    }

    public boolean isMainThreadCrashed() {
        return this.mainThreadCrashed;
    }
}
