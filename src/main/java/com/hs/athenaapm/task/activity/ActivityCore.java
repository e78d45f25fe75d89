/*
 * Measures the delay from an activity's creation to its first posted UI run, and from app attach
 * to the first such run, then stores both as JSON records. The lifecycle callback calls
 * onCreateInfo, which picks cold or hot start from the shared isFirst flag and posts an
 * ActivityStartRecorder to the decor view; when it runs, it saves the activity timing and, while
 * isFirst is still set, the app-start timing. Saving runs through AsyncThreadTask and ends in
 * StorageManager.insertData.
 */
package com.hs.athenaapm.task.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.hs.athenaapm.cloudconfig.APMConfigManager;
import com.hs.athenaapm.manager.TaskManager;
import com.hs.athenaapm.storage.StorageManager;
import com.hs.athenaapm.task.TaskConst;
import com.hs.athenaapm.utils.AsyncThreadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCore {
    private static final String SUB_TAG = "ActivityCore";

    public static int startType;//启动类型，1为冷启动，2为热启动
    public static boolean isFirst = true;//是否为第一次启动
    /**
     * Zero means it was never set, and the app-start record is then skipped.
     */
    public static long appAttachTime = 0;//appStart开始时间

    /**
     * Captures name, start type and creation time when posted, so later activities changing the
     * static startType do not alter this record.
     */
    private static class ActivityStartRecorder implements Runnable {

        private String activityName;
        private long createTime;
        private int startType;

        public ActivityStartRecorder(String activityName, int startType,long createTime) {
            this.createTime = createTime;
            this.activityName = activityName;
            this.startType = startType;
        }

        @Override
        public void run() {

            // Durations under the configured minimum are dropped; e.g. created at 1000 and run at
            // 1350 with a minimum of 100 gives about 350 ms, still checked against
            // saveActivityInfo's bounds.
            if (System.currentTimeMillis() - createTime >=
                    APMConfigManager.getInstance().getAPMConfigData().getTaskControlData().activityFirstMinTime) {
                saveActivityInfo(activityName, startType, System.currentTimeMillis() - createTime, TaskConst.Activity.TYPE_FIRST_FRAME);
            }

            // Cleared first so later runs skip the app-start measurement.
            if (isFirst) {
                isFirst = false;

                //用于算启动耗时
                if (appAttachTime > 0 && TaskManager.getInstance().isTaskCanWork("appstart")) {
                    // E.g. attach at 5000 and this run at 7400 gives 2400 ms, kept only if within
                    // appStartMaxTime.
                    int appStartTime = (int) (System.currentTimeMillis() - appAttachTime);
                    //时间合法，保存数据
                    if (appStartTime > 0 && appStartTime <= APMConfigManager.getInstance().getAPMConfigData().getTaskControlData().appStartMaxTime) {
                        saveAppStartInfo(appStartTime);
                    }
                }
            }

        }
    }

    /**
     * 存储activity启动数据
     * @param activityName 页面名
     * @param startType 启动类型
     * @param activityTime activity耗时
     * @param lifeCycle 生命周期
     */
    public static void saveActivityInfo(final String activityName, final int startType, final long activityTime, final int lifeCycle) {

        // Each check returns before any work is queued, so disabled tasks, empty names and
        // durations outside (0, appStartMaxTime] cost nothing.
        if (!TaskManager.getInstance().isTaskCanWork("activity")) {
            return;
        }

        if (TextUtils.isEmpty(activityName)) {
            return;
        }

        //耗时不合法则不保存
        if (activityTime <= 0 || activityTime > APMConfigManager.getInstance().getAPMConfigData().getTaskControlData().appStartMaxTime) {
            return;
        }
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put(TaskConst.TASK_NAME, "activity");
                    params.put(TaskConst.Activity.ACTIVITY_NAME, activityName);
                    params.put(TaskConst.Activity.ACTIVITY_START_TYPE, startType);
                    params.put(TaskConst.Activity.ACTIVITY_TIME, activityTime);
                    params.put(TaskConst.Activity.ACTIVITY_LIFE_CYCLE, lifeCycle);
                    params.put(TaskConst.RECORD_TIME,System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, so a partly filled record can be stored.
                StorageManager.getInstance().insertData(params.toString());
            }
        },10);
    }

    public static  void onCreateInfo(Activity activity,long createTime){
        startType = isFirst ? TaskConst.Activity.COLD_START : TaskConst.Activity.HOT_START;

        String activityName = activity.getClass().getCanonicalName();

        // The decor view defers the recorder to the UI thread's queue, so the measured gap covers
        // the work done before that point.
        activity.getWindow().getDecorView()
                .post(new ActivityStartRecorder(activityName,startType,createTime));
    }

    /**
     * 存储appStart数据
     * @param startTime 应用启动耗时
     */
    private static void saveAppStartInfo(final int startTime) {
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put(TaskConst.TASK_NAME, "appstart");
                    params.put(TaskConst.AppStart.APP_START_TIME, startTime);
                    // App-start records are always tagged as cold starts.
                    params.put(TaskConst.AppStart.APP_START_TYPE, TaskConst.Activity.COLD_START);
                    params.put(TaskConst.RECORD_TIME,System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                StorageManager.getInstance().insertData(params.toString());

            }
        });
    }

}
