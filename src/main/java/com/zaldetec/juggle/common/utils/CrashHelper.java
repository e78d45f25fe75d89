/*
 * Catches uncaught exceptions from any thread, and keeps the main thread alive by re-entering
 * Looper.loop() after each one. initCrashCatch must be called once at startup to install both
 * hooks and the listener. Every caught throwable then flows through crashInterceptor, which
 * records per message whether it happened on the main thread and how often. It then decides
 * whether the listener is told to kill the process, and otherwise reports the crash. Both maps are
 * keyed by the localized message, so distinct exceptions with the same message share entries.
 */
package com.zaldetec.juggle.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashHelper {
    private static final int NOTIFY_COUNT = 5;
    private static final String TAG = "CrashHelper";
    /**
     * Maps a message key to whether its latest occurrence was on the main thread. The presence of
     * a key is what isHandledException(String) tests.
     */
    private final Map<String, Boolean> ERROR_THREAD_MAP = new ConcurrentHashMap();
    /**
     * Occurrences per message key, capped at 5.
     */
    private final Map<String, Integer> ERROR_COUNT_MAP = new ConcurrentHashMap();
    /**
     * Set once any main-thread crash reaches onCrashCatch, and never reset.
     */
    private boolean mainThreadHasCrashed = false;
    private OnCrashCatchListener mOnCrashCatchListener;

    public interface OnCrashCatchListener {
        void onCrashCatch(Thread thread, Throwable throwable);

        void onErrorHappensManyTimes(Thread thread, Throwable throwable);

        void onProcessNeedToKill(Thread thread, Throwable throwable);

        void uncaughtException(Thread thread, Throwable throwable);
    }

    /**
     * A null message becomes the key "null" via String.valueOf. A main-thread throwable that
     * isExceptionNeedKillProcess flags goes only to onProcessNeedToKill; it skips counting and
     * onCrashCatch. Every other throwable is counted and then reported through onCrashCatch.
     */
    private void crashInterceptor(Thread thread, final Throwable throwable) {
        try {
            String errorKey = String.valueOf(throwable.getLocalizedMessage());

            if (this.mOnCrashCatchListener != null) {
                this.mOnCrashCatchListener.uncaughtException(thread, throwable);
            }
            // Background-thread crashes are only recorded and counted. The kill check applies to
            // the main thread alone.
            if (thread != Looper.getMainLooper().getThread()) {
                this.ERROR_THREAD_MAP.put(errorKey, Boolean.FALSE);
            } else {
                this.ERROR_THREAD_MAP.put(errorKey, Boolean.TRUE);
                if (isExceptionNeedKillProcess(throwable)) {
                    new StringBuilder().append("fatal Exception").append(Log.getStackTraceString(throwable));
                    this.mOnCrashCatchListener.onProcessNeedToKill(thread, throwable);
                    return;
                }
            }
            int errorCount = this.ERROR_COUNT_MAP.get(errorKey) == null ? 0 : this.ERROR_COUNT_MAP.get(errorKey);
            // The first five occurrences of a message store counts 1 through 5. The sixth and
            // every later occurrence find 5, leave it unchanged and call onErrorHappensManyTimes
            // each time.
            if (errorCount < 5) {
                this.ERROR_COUNT_MAP.put(errorKey, errorCount + 1);
            } else if (errorCount == 5) {
                this.mOnCrashCatchListener.onErrorHappensManyTimes(thread, throwable);
            }
            if (this.mOnCrashCatchListener != null) {
                new StringBuilder().append("Catch crash on ").append(isErrorOnMainThread(errorKey) ? "MainThread" : "OtherThread").append(Log.getStackTraceString(throwable));

                // Runs for every throwable that was not routed to the kill callback, including
                // repeats past the count limit.
                this.mOnCrashCatchListener.onCrashCatch(thread, throwable);
                if (thread == Looper.getMainLooper().getThread()) {
                    this.mainThreadHasCrashed = true;
                }
            }
        } catch (Throwable e) {
            // Any throwable raised by the listener or by this method is swallowed, so the handler
            // itself never rethrows.
            e.toString();
        }
    }

    public static CrashHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Matches only messages that begin with the literal "ANR". Null or empty messages are not
     * treated as ANRs.
     */
    private boolean isANR(Throwable exception) {
        if (exception == null) {
            return false;
        }
        String exceptionMsg = exception.getLocalizedMessage();
        if (StringUtils.isEmpty(exceptionMsg)) {
            return false;
        }
        return exceptionMsg.startsWith("ANR");
    }

    /**
     * Scans at most the 20 outermost frames, bottom of the stack upward, looking for
     * Choreographer.doFrame, which marks a throwable raised during frame rendering.
     */
    private boolean isChoreographerException(Throwable exception) {
        if (exception == null) {
            return false;
        }
        StackTraceElement[] stackTraces = exception.getStackTrace();
        for (int i = stackTraces.length - 1; i > -1; i--) {
            if (stackTraces.length - i > 20) {
                break;
            }
            StackTraceElement stackTrace = stackTraces[i];
            if ("android.view.Choreographer".equals(stackTrace.getClassName()) && "Choreographer.java".equals(stackTrace.getFileName()) && "doFrame".equals(stackTrace.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The posted runnable runs inside the main looper and calls Looper.loop() again. A throwable
     * escaping a main-thread message lands in the catch, and the loop restarts instead of the
     * thread dying; the outer loop never returns. Calling this again replaces the listener and
     * nests another loop.
     */
    public void initCrashCatch(OnCrashCatchListener onCrashCatchListener) {
        this.mOnCrashCatchListener = onCrashCatchListener;
        // Keep the main looper running after an exception escapes on the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    CrashHelper.this.crashInterceptor(Looper.getMainLooper().getThread(), e);
                }
            }
        });
        // Receives throwables from other threads, and any that escape the main-thread loop. The
        // previous default handler is replaced, not chained.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            CrashHelper.this.crashInterceptor(t, e);
        });
    }

    public boolean isErrorOnMainThread(String errorInfos) {
        return Boolean.TRUE.equals(this.ERROR_THREAD_MAP.get(errorInfos));
    }

    /**
     * Returns true when the throwable is not one of the tolerated kinds, or when it is an ANR or a
     * Choreographer frame crash regardless. An IllegalStateException with message "boom" is not
     * tolerated, so the result is true. An NPE saying "null object reference" thrown inside
     * Choreographer.doFrame is tolerated but fatal, so the result is also true.
     */
    public boolean isExceptionNeedKillProcess(Throwable exception) {
        boolean isFatal = isChoreographerException(exception) | isANR(exception);
        return !isHandledException(exception) | isFatal;
    }

    public boolean isExceptionNeedNotify(String errorInfos) {
        int count = this.ERROR_COUNT_MAP.get(errorInfos) == null ? 0 : this.ERROR_COUNT_MAP.get(errorInfos);
        // Stays true until a message has been counted five times.
        if (count < 5) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same bottom-up window of 20 frames as isChoreographerException, matching any frame
     * whose text contains com.google.android.gms.
     */
    public boolean isGMSException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        StackTraceElement[] trace = ex.getStackTrace();
        for (int i = trace.length - 1; i > -1; i--) {
            if (trace.length - i > 20) {
                break;
            } else if (trace[i].toString().contains("com.google.android.gms")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once crashInterceptor has seen the message key, on any thread. It is unrelated to the
     * Throwable overload below.
     */
    public boolean isHandledException(String errorInfos) {
        return this.ERROR_THREAD_MAP.containsKey(errorInfos);
    }

    public boolean isMainThreadHasCrashed() {
        return this.mainThreadHasCrashed;
    }


    private CrashHelper() {
    }

    /**
     * Returns true, meaning tolerated, in these cases: a null or empty message, an NPE about a
     * null object reference, a broadcast delivery failure, or a RuntimeException mentioning
     * DeadSystemException or WebView use from more than one process. mException must be non-null.
     */
    private boolean isHandledException(Throwable mException) {
        String msg = mException.getMessage();
        if (StringUtils.isEmpty(msg)) {
            return true;
        }

        if (((mException instanceof NullPointerException) && msg.contains("null object reference")) || msg.contains("can't deliver broadcast")) {
            return true;
        }

        // Reached only when neither earlier rule matched. A RuntimeException mentioning
        // DeadSystemException falls through to true; otherwise the WebView check decides.
        if (!(mException instanceof RuntimeException) || !msg.contains("DeadSystemException")) {
            return (mException instanceof RuntimeException) && msg.contains("Using WebView from more than one");
        }
        return true;
    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final CrashHelper instance = new CrashHelper();
    }

}
