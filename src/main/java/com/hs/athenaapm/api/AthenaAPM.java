/*
 * Static front of the APM. init runs once: it builds the Manager from the config, hooks the
 * application's lifecycle and registers six tasks. attach then starts those tasks, and
 * reportUncaughtCrash, refused until attach has run, turns on the crash task; the flags inited and
 * started enforce this order. Meanwhile the app can read and update its AdState and AppState, set
 * a block listener and store its own event and ANR records. Those records are built on a
 * background thread, get the app and ad state added, and go to the StorageManager.
 */
package com.hs.athenaapm.api;

import android.app.Application;
import android.text.TextUtils;

import com.hs.athenaapm.api.callback.OnBlockListener;
import com.hs.athenaapm.api.state.AdState;
import com.hs.athenaapm.api.state.AppState;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.manager.TaskManager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.BaseTask;
import com.hs.athenaapm.task.TaskConst;
import com.hs.athenaapm.task.activity.ActivityCore;
import com.hs.athenaapm.task.activity.ActivityTask;
import com.hs.athenaapm.task.activity.ApmActivityLifecycleCallback;
import com.hs.athenaapm.task.fps.FpsTask;
import com.hs.athenaapm.task.fps.ForegroundBackgroundMonitor;
import com.hs.athenaapm.task.framedrop.FrameDropTask;
import com.hs.athenaapm.task.uncaught.UncaughtExceptionTask;
import com.hs.athenaapm.task.watchdog.WatchdogTask;
import com.hs.athenaapm.upload.UploadManager;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.hs.athenaapm.utils.LogX;
import com.hs.athenaapm.utils.ProcessUtils;
import com.hs.athenaapm.utils.UploadDataUtils;

import org.json.JSONObject;

/**
 * The APM's entry: init with the app's config, attach to start the monitors, and the calls the app
 * makes meanwhile (state, block listener, own records).
 */
public class AthenaAPM {
    private static final String SUB_TAG = "AthenaAPM";
    /**
     * Volatile, because reportUncaughtCrash reads started without the class lock that init and
     * attach take.
     */
    private static volatile boolean inited = false;
    private static volatile boolean started = false;

    /**
     * Registers the tasks (activity and app start, fps, frame drop, watchdog, uncaught crash) and
     * the lifecycle monitors. Only the first call counts.
     */
    public static synchronized void init(AthenaAPMConfig config) {
        // A null config returns without setting inited, so a later call with a config still
        // initialises.
        if (inited || config == null) {
            return;
        }
        inited = true;
        // An attach time set earlier is kept; it is the base for the app running time in ANR
        // records.
        if (ActivityCore.appAttachTime <= 0) {
            ActivityCore.appAttachTime = System.currentTimeMillis();
        }
        Manager.getInstance().init(config);
        Application application = Manager.getApplication();
        // Without an Application, the lifecycle callback and foreground monitor are skipped, but
        // uploads and tasks are still set up.
        if (application != null) {
            application.registerActivityLifecycleCallbacks(new ApmActivityLifecycleCallback());
            ForegroundBackgroundMonitor.getInstance().init(application);
        }
        UploadManager.getInstance().init(Manager.getInstance().getContext());

        // These names are the keys for later lookups; reportUncaughtCrash finds the crash task by
        // "uncaughtcrash".
        BaseTask[] tasks = {new ActivityTask("activity"), new ActivityTask("appstart"), new FpsTask("fps"),
                new FrameDropTask("framedrop"), new WatchdogTask("watchdog"), new UncaughtExceptionTask("uncaughtcrash")};
        for (BaseTask task : tasks) {
            // Tasks are only marked workable and registered here; attach starts them through
            // startTasks.
            task.setCanWork(true);
            TaskManager.getInstance().addTask(task);
        }
    }

    /**
     * Starts the enabled tasks; before init, or a second time, it only logs.
     */
    public static synchronized void attach() {
        if (!inited || started) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "attach ignored, inited=" + inited + ", started=" + started);
            return;
        }
        // Set before startTasks, so even a start that throws is not retried by another attach.
        started = true;
        TaskManager.getInstance().startTasks();
    }

    /**
     * Installs the crash catcher, once attach has run.
     */
    public static void reportUncaughtCrash() {
        // Refused with a log until attach has run.
        if (!started) {
            LogX.e("AthenaAPM_debug", SUB_TAG, "reportUncaughtCrash before attach");
            return;
        }
        BaseTask task = TaskManager.getInstance().getTask("uncaughtcrash");
        // If getTask gives null, instanceof is false and nothing happens.
        if (task instanceof UncaughtExceptionTask) {
            ((UncaughtExceptionTask) task).startCrashCatch();
        }
    }

    public static AdState getAdState() {
        return Manager.getInstance().getAdState();
    }

    public static AppState getAppState() {
        return Manager.getInstance().getAppState();
    }

    public static void setOnBlockListener(OnBlockListener listener) {
        Manager.getInstance().setOnBlockListener(listener);
    }

    /**
     * Stores one record of the app's own event, with the app and ad state, for the next upload.
     */
    public static void saveDataTracking(final String eventName, final JSONObject content) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // Captured on the calling thread, so the record keeps the time of the call, not the time
        // the background task runs.
        final long time = System.currentTimeMillis();
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject record = new JSONObject();
                    record.put(TaskConst.TASK_NAME, "data_tracking");
                    record.put(TaskConst.DataTracking.EVENT_NAME, eventName);
                    // A null content leaves the key out, since org.json's put removes a key whose
                    // value is null.
                    record.put(TaskConst.DataTracking.DATA_CONTENT, content);
                    record.put(TaskConst.RECORD_TIME, time);
                    UploadDataUtils.addAppAndAdStateData(record);
                    StorageManager.getInstance().insertData(record.toString());
                } catch (Exception e) {
                    LogX.e("AthenaAPM_debug", SUB_TAG, "saveDataTracking error:" + e);
                }
            }
        });
    }

    /**
     * Stores one ANR record with its stack, for the next upload.
     */
    public static void saveAnrError(final String stack) {
        if (TextUtils.isEmpty(stack)) {
            return;
        }
        final long time = System.currentTimeMillis();
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject record = new JSONObject();
                    record.put(TaskConst.TASK_NAME, "anr");
                    record.put(TaskConst.Anr.PROCESS_NAME, ProcessUtils.getCurrentProcessName());
                    record.put(TaskConst.Anr.ANR_STACK, stack);
                    record.put(TaskConst.RECORD_TIME, time);
                    // Milliseconds since the app attach time: attach at 1000 and ANR at 61000 give
                    // 60000.
                    record.put(TaskConst.APP_RUNNING_TIME, time - ActivityCore.appAttachTime);
                    UploadDataUtils.addAppAndAdStateData(record);
                    // Stored with insertDataNoCache, unlike the tracking records, which use
                    // insertData.
                    StorageManager.getInstance().insertDataNoCache(record.toString());
                } catch (Exception e) {
                    LogX.e("AthenaAPM_debug", SUB_TAG, "saveAnrError error:" + e);
                }
            }
        });
    }
}
