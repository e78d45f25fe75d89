/*
 * Installs a default uncaught-exception handler that stores each crash as a real-time
 * "uncaughtcrash" record, counts repeats per localized message, and reports through the configured
 * onUncaughtCrashListener. startCrashCatch installs the handler once and keeps the previous
 * handler, which receives crashes when the task is disabled and main-thread crashes without a
 * message. When a main-thread crash does not need the process killed, crashInterceptor re-enters
 * Looper.loop through recoverMainLooper so the main thread keeps dispatching messages.
 * processNeedToKill, set when the listener takes over, stops that recovery.
 */
package com.hs.athenaapm.task.uncaught;

import android.os.Looper;
import android.text.TextUtils;

import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.BaseTask;
import com.hs.athenaapm.task.activity.ActivityCore;
import com.hs.athenaapm.utils.LogX;
import com.hs.athenaapm.utils.ProcessUtils;
import com.hs.athenaapm.utils.UploadDataUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕获未处理的崩溃并将崩溃信息保存到本地
 */
public class UncaughtExceptionTask extends BaseTask {
    private static final String SUB_TAG = "UncaughtExceptionTask";

    private static final int NOTIFY_COUNT = 5;

    /**
     * 异常信息 -> 是否发生在主线程
     */
    private final Map<String, Boolean> ERROR_THREAD_MAP = new ConcurrentHashMap<>();

    /**
     * Crash count keyed by localized message; it feeds the "cc" field and the limit of five
     * notifications.
     */
    private final Map<String, Integer> ERROR_COUNT_MAP = new ConcurrentHashMap<>();

    /**
     * Set only after a main-thread crash has been passed to onCrashCatch.
     */
    private boolean mainThreadHasCrashed = false;

    private Thread.UncaughtExceptionHandler mPreviousHandler;

    /**
     * Volatile; once true, recoverMainLooper stops re-entering the loop.
     */
    private volatile boolean processNeedToKill = false;

    public boolean isMainThreadHasCrashed() {
        return mainThreadHasCrashed;
    }

    public UncaughtExceptionTask(String name) {
        super(name);
    }

    private void saveUncaughtInfo(Thread thread, Throwable ex) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The count is 1 for a crash without a message; otherwise it is the count before this
            // crash, because the map is incremented later. On a first occurrence the value is
            // null, so JSONObject.put drops "cc"; the third crash of a message records 2.
            Integer count = 1;
            if (!TextUtils.isEmpty(ex.getLocalizedMessage())) {
                count = ERROR_COUNT_MAP.get(ex.getLocalizedMessage());
            }
            // 保存崩溃信息到本地
            final StringWriter writer = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            final String stack = writer.toString();
            final long rt = System.currentTimeMillis();
            jsonObject.put("tn", "uncaughtcrash");
            jsonObject.put("pn", ProcessUtils.getCurrentProcessName());
            jsonObject.put("stack", stack);
            jsonObject.put("thd", thread.getName());
            jsonObject.put("main", thread == Looper.getMainLooper().getThread());
            jsonObject.put("cc", count);
            jsonObject.put("rt", rt);
            jsonObject.put("app_rt", rt - ActivityCore.appAttachTime);
            UploadDataUtils.addAppAndAdStateData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored even when building the JSON failed partway.
        StorageManager.getInstance().insertDataRealTime(jsonObject.toString());
    }

    private void crashInterceptor(Thread t, Throwable e) {
        // When the task is disabled, it is marked as not working and the crash goes to the previous handler.
        if (!isCanWork()) {
            isWorking = false;
            dispatchToPreviousHandler(t, e);
            return;
        }
        try {
            // 保存堆栈信息
            saveUncaughtInfo(t, e);
            // A crash without a message is recorded but neither counted nor reported; on the main
            // thread it goes to the previous handler, and on other threads nothing more happens.
            if (e == null || TextUtils.isEmpty(e.getLocalizedMessage())) {
                if (t == Looper.getMainLooper().getThread()) {
                    dispatchToPreviousHandler(t, e);
                }
                return;
            }
            if (Manager.getInstance().getConfig().onUncaughtCrashListener != null) {
                Manager.getInstance().getConfig().onUncaughtCrashListener.uncaughtException(t, e);
            }
            if (t == Looper.getMainLooper().getThread()) {
                // 主线程出现异常
                ERROR_THREAD_MAP.put(e.getLocalizedMessage(), true);
                // When a kill is needed and a listener exists, the listener takes over; the count
                // is not incremented and the main loop is not restarted.
                if (UncaughtCrashUtils.isExceptionNeedKillProcess(e)
                        && Manager.getInstance().getConfig().onUncaughtCrashListener != null) {
                    processNeedToKill = true;
                    Manager.getInstance().getConfig().onUncaughtCrashListener.onProcessNeedToKill(t, e, isExceptionNeedNotify(e.getLocalizedMessage()));
                    return;    // 交给外部业务，自己处理
                }
            } else {
                ERROR_THREAD_MAP.put(e.getLocalizedMessage(), false);
            }

            Integer count = ERROR_COUNT_MAP.get(e.getLocalizedMessage());
            if (count == null) {
                count = 0;
            }
            ERROR_COUNT_MAP.put(e.getLocalizedMessage(), count + 1);

            // Example: the fifth crash with one message makes the count 5, so
            // onErrorHappensManyTimes fires and isExceptionNeedNotify, reading 5, passes false;
            // onCrashCatch also gets false from then on.
            if (count + 1 >= NOTIFY_COUNT) {
                // 达到最大错误次数，直接回调
                if (Manager.getInstance().getConfig().onUncaughtCrashListener != null) {
                    Manager.getInstance().getConfig().onUncaughtCrashListener.onErrorHappensManyTimes(t, e, isExceptionNeedNotify(e.getLocalizedMessage()));
                }
            }
            if (Manager.getInstance().getConfig().onUncaughtCrashListener != null) {
                Manager.getInstance().getConfig().onUncaughtCrashListener.onCrashCatch(t, e, isExceptionNeedNotify(e.getLocalizedMessage()));

                if (t == Looper.getMainLooper().getThread()) {
                    mainThreadHasCrashed = true;
                }
            }

            if (t == Looper.getMainLooper().getThread()) {
                // 若崩溃交给上层控制，则不应该进行主线程恢复
                recoverMainLooper();
            }
        } catch (Throwable ignore) {
            ignore.toString();
        }
    }

    /**
     * 该异常是否需要通知业务层
     * @param errorUrl 异常
     * @return 若返回false，则不回调业务层
     */
    private boolean isExceptionNeedNotify(String errorUrl) {
        // True while fewer than five crashes are recorded for the message; an unseen message
        // counts as 0.
        Integer count = ERROR_COUNT_MAP.get(errorUrl);
        if (count == null) {
            count = 0;
        }
        if (count < NOTIFY_COUNT) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 恢复主线程
     */
    private void recoverMainLooper() {
        try {
            // Blocks while dispatching messages. A throwable escaping the loop is reported and the
            // loop is entered again, until the task is disabled or the process needs killing.
            Looper.loop();
        } catch (Throwable t) {
            if (!isCanWork()) {
                dispatchToPreviousHandler(Looper.getMainLooper().getThread(), t);
                return;
            }
            crashInterceptor(Looper.getMainLooper().getThread(), t);
            if (processNeedToKill) {
                return;
            }
            recoverMainLooper();
        }
    }

    private void dispatchToPreviousHandler(Thread t, Throwable e) {
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(t, e);
        }
    }

    @Override
    public void start() {
        if (!isCanWork()) {
            return;
        }
        // Without a listener, the warning is logged and super.start() is skipped.
        if (Manager.getInstance().getConfig().onUncaughtCrashListener == null) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "onUncaughtCrashListener is null");
            return;
        }

        super.start();
    }

    public void startCrashCatch() {
        if (!isCanWork()) {
            return;
        }
        if (isWorking) {
            return;
        }
        isWorking = true;

        // 设置默认异常捕获
        if (mPreviousHandler == null) {
            // Captured only once, so a second install after isWorking is cleared cannot store this
            // class's own lambda as the previous handler.
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Replaces the process-wide default, which applies to every thread that has no handler of
        // its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashInterceptor(thread, ex));
    }

}
