/*
 * Keeps the app alive after errors. It installs a default uncaught-exception handler for other
 * threads and makes the main thread re-enter Looper.loop() after each throwable, so both paths end
 * in crashInterceptor. Errors are keyed by their localized message: one map records the thread
 * kind on which a key was last seen, the other counts reports per key. Main-thread errors judged
 * fatal go to onProcessNeedToKill; all others pass the repeat counter and reach onCrashCatch.
 * initCrashCatch must be given a non-null listener before any error arrives.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrashHelper {
    private static final String TAG = "CrashHelper";
    /**
     * Key is String.valueOf(localized message); the value is overwritten on each report, so it
     * reflects the most recent thread kind for that message.
     */
    private final Map<String, Boolean> ERROR_THREAD_MAP = new ConcurrentHashMap<>();
    /**
     * Per-key report count; it stops growing at NOTIFY_COUNT.
     */
    private final Map<String, Integer> ERROR_COUNT_MAP = new ConcurrentHashMap<>();
    private static final int NOTIFY_COUNT = 5;
    /**
     * Set only by a non-fatal main-thread report while a listener is set; nothing resets it.
     */
    private boolean mainThreadHasCrashed = false;

    /**
     * SingletonHolder is loaded on the first execution of Singleton.getInstance()
     * or the first access to SingletonHolder.INSTANCE, not before.
     */
    private CrashHelper() {
    }

    public static CrashHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CrashHelper INSTANCE = new CrashHelper();
    }

    /**
     * Assigned by initCrashCatch; crashInterceptor calls it on every path except the
     * caught-failure path.
     */
    private OnCrashCatchListener mOnCrashCatchListener;

    /**
     * 建议调用异常监控初始化方法
     */
    public void initCrashCatch(OnCrashCatchListener onCrashCatchListener) {
        mOnCrashCatchListener = onCrashCatchListener;
        // The runnable runs on the main thread and calls Looper.loop() itself, so any throwable
        // from a dispatched message unwinds into this catch instead of ending the thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 如果不死循环，程序在捕获异常后就会自动退出
                //noinspection InfiniteLoopStatement
                for (; ; ) {
                    try {
                        Looper.loop();
                    } catch (Throwable tr) {
                        // Passes the main thread explicitly so crashInterceptor takes its
                        // main-thread branch.
                        CrashHelper.this.crashInterceptor(Looper.getMainLooper().getThread(), tr);
                    }
                }
            }
        });

        // Covers threads whose throwables are not caught elsewhere; main-thread message errors are
        // already caught by the loop above.
        Thread.setDefaultUncaughtExceptionHandler(this::crashInterceptor);
    }

    /**
     * main thread has crashed
     * @return boolean default false
     */
    public boolean isMainThreadHasCrashed() {
        return mainThreadHasCrashed;
    }

    /**
     * @return true if the error was caught on the main thread
     */
    public boolean isErrorOnMainThread(String errorMsg) {
        // Unknown keys give null, which yields false rather than throwing.
        return Boolean.TRUE.equals(ERROR_THREAD_MAP.get(errorMsg));
    }

    public boolean isHandledException(String errorMsg) {
        // Any key reported on any thread counts; this differs from the private Throwable overload,
        // which matches message patterns.
        return ERROR_THREAD_MAP.containsKey(errorMsg);
    }

    /**
     * @return true while the error has been counted fewer than NOTIFY_COUNT times
     */
    public boolean isExceptionNeedNotify(String errorMsg) {
        Integer count = ERROR_COUNT_MAP.get(errorMsg);
        int notifyCounter = count != null ? count : 0;
        // Example: a key reported 4 times gives true, one reported 5 times gives false.
        return notifyCounter < NOTIFY_COUNT;
    }

    /**
     * @param thread    crash current thread
     * @param throwable crash cause
     */
    private void crashInterceptor(Thread thread, Throwable throwable) {
        try {
            // A null message becomes the key "null", so all messageless errors share one entry in
            // both maps.
            String errorKey = String.valueOf(throwable.getLocalizedMessage());
            if (thread == Looper.getMainLooper().getThread()) {
                ERROR_THREAD_MAP.put(errorKey, true);
                // The fatal check applies only to main-thread errors; a fatal one skips counting
                // and onCrashCatch.
                if (isExceptionNeedKillProcess(throwable)) {
                    AptLog.w(TAG, "fatal Exception" + Log.getStackTraceString(throwable));
                    mOnCrashCatchListener.onProcessNeedToKill(thread, throwable);
                    return;
                }
            } else {
                ERROR_THREAD_MAP.put(errorKey, false);
            }
            // Trace: the first report stores 1; the sixth report finds 5, triggers
            // onErrorHappensManyTimes and stores nothing, so every later report triggers it again,
            // and each still reaches onCrashCatch.
            Integer count = ERROR_COUNT_MAP.get(errorKey);
            int notifyCounter = count != null ? count : 0;
            if (notifyCounter < NOTIFY_COUNT) {
                ERROR_COUNT_MAP.put(errorKey, notifyCounter + 1);
            } else if (notifyCounter == NOTIFY_COUNT) {
                mOnCrashCatchListener.onErrorHappensManyTimes(thread, throwable);
            }

            if (mOnCrashCatchListener != null) {
                AptLog.w(TAG, "Catch crash on "
                        + (isErrorOnMainThread(errorKey) ? "MainThread" : "OtherThread")
                        + Log.getStackTraceString(throwable));
                mOnCrashCatchListener.onCrashCatch(thread, throwable);

                if (thread == Looper.getMainLooper().getThread()) {
                    mainThreadHasCrashed = true;
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, t.toString());
        }
    }

    public boolean isExceptionNeedKillProcess(Throwable e) {
        // The non-short-circuit | evaluates all three checks. The last one resolves to the private
        // Throwable overload. Example: a main-thread NullPointerException with "null object
        // reference" in its message, no ANR prefix and no doFrame frame is not fatal.
        return isANR(e) | isChoreographerException(e) | !isHandledException(e);
    }

    private boolean isHandledException(Throwable e) {
        String msg = e.getMessage();
        // A null or empty message counts as handled, so such errors are never fatal by this test
        // alone.
        if (StringUtils.isEmpty(msg)) {
            return true;
        }

        return (e instanceof NullPointerException && msg.contains("null object reference"))
                || msg.contains("can't deliver broadcast")
                || (e instanceof RuntimeException && msg.contains("DeadSystemException"));
    }

    /**
     * @return true if the message starts with "ANR"
     */
    private boolean isANR(Throwable e) {
        if (e == null) {
            return false;
        }

        final String errorMsg = e.getLocalizedMessage();
        if (StringUtils.isEmpty(errorMsg)) {
            return false;
        }

        return errorMsg.startsWith("ANR");
    }

    /**
     * Scans from the end of the stack array, at most 20 elements. Example: with 50 elements,
     * indexes 49 down to 30 are checked, and at 29 the difference is 21, so it returns false.
     */
    public boolean isGMSException(Throwable e) {
        if (e == null) {
            return false;
        }

        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // only loop the last 20 lines, to avoid slowly loop
        for (int i = stackTraceElements.length - 1; i > -1; i--) {
            if (stackTraceElements.length - i > 20) {
                return false;
            }

            if (stackTraceElements[i].toString().contains("com.google.android.gms")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same 20-element scan from the end as isGMSException; a frame must match class, file and
     * method all at once.
     */
    private boolean isChoreographerException(Throwable e) {
        if (e == null) {
            return false;
        }

        StackTraceElement[] stackTraceElement = e.getStackTrace();
        for (int i = stackTraceElement.length - 1; i > -1; i--) {
            if (stackTraceElement.length - i > 20) {
                return false;
            }

            StackTraceElement ste = stackTraceElement[i];
            if ("android.view.Choreographer".equals(ste.getClassName())
                    && "Choreographer.java".equals(ste.getFileName())
                    && "doFrame".equals(ste.getMethodName())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Implemented by the caller of initCrashCatch; callbacks run on whatever thread raised the
     * error.
     */
    public interface OnCrashCatchListener {
        /**
         * @param thread    crash occurred
         * @param throwable crash cause
         */
        void onCrashCatch(Thread thread, Throwable throwable);

        /**
         * @param thread    crash occurred & kill process
         * @param throwable crash cause
         */
        void onProcessNeedToKill(Thread thread, Throwable throwable);

        /**
         * @param thread    same crash occurred too many times
         * @param throwable crash cause
         */
        void onErrorHappensManyTimes(Thread thread, Throwable throwable);
    }
}
