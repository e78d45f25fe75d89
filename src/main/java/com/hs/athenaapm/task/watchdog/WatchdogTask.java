/*
 * Detects main-thread stalls by polling the main looper from a background executor. Each cycle
 * posts an increment of mTick to the main thread, sleeps watchDogIntervalTime, then checks whether
 * the increment ran. If mTick is still zero, the main thread's current stack is captured, filtered
 * by TaskUtils.blockValid, and stored asynchronously as a "watchdog" record. The runnable then
 * reschedules itself until isCanWork() turns false, which clears isWorking so start() can run it
 * again.
 */
package com.hs.athenaapm.task.watchdog;

import android.os.Handler;
import android.os.Looper;

import com.hs.athenaapm.cloudconfig.APMConfigManager;
import com.hs.athenaapm.manager.Manager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.BaseTask;
import com.hs.athenaapm.task.TaskUtils;
import com.hs.athenaapm.task.activity.ActivityCore;
import com.hs.athenaapm.utils.AsyncThreadTask;
import com.hs.athenaapm.utils.LogX;
import com.hs.athenaapm.utils.ProcessUtils;
import com.hs.athenaapm.utils.UploadDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchdogTask extends BaseTask {

    private static final String SUB_TAG = "WatchDogTask";

    /**
     * Bound to the main looper, so posts run on the main thread and its looper's thread is the one
     * whose stack gets sampled.
     */
    private Handler mHandler;

    private Runnable mRunnable;

    private static final int TICK_INIT_VALUE = 0;

    /**
     * Written on the main thread and read on the worker thread, hence volatile; zero means no
     * main-thread increment has run since the last reset.
     */
    private volatile int mTick = TICK_INIT_VALUE;

    public WatchdogTask(String threadName) {
        super(threadName);
        Looper mainLooper = Manager.getInstance().getContext().getMainLooper();
        mHandler = new Handler(mainLooper);
        mRunnable = new Runnable() {

            @Override
            public void run() {
                if (!isCanWork()) {
                    // Clearing the flag ends the self-rescheduling loop and lets a later start()
                    // begin a new one.
                    isWorking = false;
                    return;
                }
                if (mHandler == null) {
                    LogX.e("AthenaAPM_debug", SUB_TAG, "handler is null");
                    return;
                }
                // The main thread increments the tick; if it stays unchanged after the interval, the main thread is blocked
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTick++;
                    }
                });

                try {
                    Thread.sleep(APMConfigManager.getInstance().getAPMConfigData()
                            .getTaskControlData().watchDogIntervalTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A stalled cycle leaves mTick at zero, so the next cycle also starts from zero;
                // increments queued during the stall all run once the main thread frees up and
                // count toward that next check.
                if (mTick == TICK_INIT_VALUE) {
                    String exceptionStack = captureStacktrace();
                    if (TaskUtils.blockValid(exceptionStack)) {
                        saveWatchdogInfo(exceptionStack);
                    }
                } else {
                    // Reset only after a passing check, so each cycle measures just its own post.
                    mTick = TICK_INIT_VALUE;
                }
                // Rescheduled after a full interval, so one cycle spans about two intervals: the
                // sleep plus this delay.
                AsyncThreadTask.getInstance().executeDelayed(mRunnable,
                        APMConfigManager.getInstance()
                                .getAPMConfigData()
                                .getTaskControlData().watchDogIntervalTime);

            }
        };
    }

    private String captureStacktrace() {
        StringBuilder exceptionStack = new StringBuilder();
        // Reads the main thread's stack at detection time; each frame is joined with CRLF.
        StackTraceElement[] stackTrace = mHandler.getLooper().getThread().getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            exceptionStack.append(stackTraceElement.toString());
            exceptionStack.append("\r\n");
        }
        return exceptionStack.toString();
    }

    private void saveWatchdogInfo(final String stack) {
        // Taken before the async hop so rt reflects detection time, not write time.
        final long time = System.currentTimeMillis();
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject record = new JSONObject();
                try {
                    record.put("tn", "watchdog");
                    record.put("pn", ProcessUtils.getCurrentProcessName());
                    record.put("stack", stack);
                    // bt is the configured interval read at save time, not a measured block
                    // duration.
                    record.put("bt", APMConfigManager.getInstance()
                            .getAPMConfigData()
                            .getTaskControlData().watchDogIntervalTime);
                    record.put("rt", time);
                    // Milliseconds elapsed since ActivityCore.appAttachTime.
                    record.put("app_rt", time - ActivityCore.appAttachTime);
                    UploadDataUtils.addAppAndAdStateData(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, storing whatever fields were put before the
                // failure.
                StorageManager.getInstance().insertData(record.toString());
            }
        });
    }

    @Override
    public void start() {
        // Repeated calls while the loop is active do nothing.
        if (isWorking) {
            return;
        }
        isWorking = true;
        super.start();
        // Waits a random 0 to 1000 ms on the UI thread, then schedules the first cycle after
        // watchDogDelayTime.
        AsyncThreadTask.executeDelayedToUI(new Runnable() {
            @Override
            public void run() {
                AsyncThreadTask.getInstance().executeDelayed(mRunnable, APMConfigManager
                        .getInstance()
                        .getAPMConfigData()
                        .getTaskControlData().watchDogDelayTime);
            }
        }, (int) Math.round(Math.random() * 1000));
    }
}
