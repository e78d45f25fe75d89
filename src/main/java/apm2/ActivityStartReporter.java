/*
 * Measures activity start and app start durations and stores them as JSON records through
 * ApmStorageManager. postActivityReport posts an ActivityReportTask to the new activity's decor
 * view, carrying the creation timestamp. When the task runs, the elapsed time is reported as an
 * activity record. On the first launch, the time since appStartTime is also reported as an app
 * start and kept as a per-period value that is passed to the configured listener. The static
 * isFirstLaunch flag is shared with ApmLifecycleCallbacks, which clears it.
 */
package apm2;

import android.app.Activity;
import android.text.TextUtils;

import apmutils.SpUtils;
import apmutils.ReportExtras;

import org.json.JSONException;
import org.json.JSONObject;

import apm.storage.ApmStorageManager;
import app.task.ApmManager;
import app.task.TaskManager;
import apmutils.ApmTaskHelper;
import config.ApmConfig;

public class ActivityStartReporter {

    /**
     * Holds the activity name, start type and creation time until the decor view runs it.
     */
    private static class ActivityReportTask implements Runnable {
        private long createTime;
        private String activityName;
        private int activityType;

        public ActivityReportTask(String activityName, int type, long createTime) {
            this.createTime = createTime;
            this.activityName = activityName;
            this.activityType = type;
        }

        @Override
        public void run() {
            // Elapsed time runs from activity creation until the view runs this task; a time
            // shorter than activityMinMs is not reported, and reportActivity also drops times
            // above appStartMaxMs.
            if (System.currentTimeMillis() - createTime >= ApmConfig.getInstance().getConfig().getReportConfig().activityMinMs)
                reportActivity(activityName, activityType, System.currentTimeMillis() - createTime, 1);
            // Only the first task to run while the flag is set reports the app start, and it
            // clears the flag so that later tasks skip this. A cost outside 1 to appStartMaxMs is
            // dropped.
            if (isFirstLaunch){
                ActivityStartReporter.isFirstLaunch = false;
                if (appStartTime > 0 && TaskManager.getInstance().isTaskEnabled("appstart"))
                {
                    int cost = (int)(System.currentTimeMillis() - appStartTime);
                    if (cost > 0 && cost <= ApmConfig.getInstance().getConfig().getReportConfig().appStartMaxMs){
                        reportAppStart(cost);
                        recordAppStart(cost);
                    }
                }
            }
        }
    }

    /**
     * Stays 0 unless assigned, and while it is 0 no app start is reported; it must hold a
     * currentTimeMillis value for the cost to be meaningful.
     */
    public static long appStartTime = 0;
    public static boolean isFirstLaunch = true;
    public static int startType;

    public static void postActivityReport(Activity activity, long createTime) {
        // 1 while isFirstLaunch is set, otherwise 2; the value travels with the task and becomes
        // the activity record's stype.
        startType = isFirstLaunch?1:2;
        String activityName = activity.getClass().getCanonicalName();
        activity.getWindow().getDecorView().post(new ActivityReportTask(activityName, startType,createTime));
    }

    private static void recordAppStart(int cost) {
        // Keeps one stored cost per period: the largest seen since the period began, replaced by
        // the new cost once the period ends. Example: stored 800 and a new 1200 store 1200 and
        // restart the period now; a new 500 keeps 800; after the period ends, 500 replaces it. The
        // listener receives the stored value, which is not necessarily this cost.
        long appStart = SpUtils.getLong(ApmManager.getContext(), "sp_key_appstart_day_time", 0L);
        int minCost = SpUtils.getInt(ApmManager.getContext(), "sp_key_appstart_time", 0);
        long curTime = System.currentTimeMillis();
        // On the first call, the period starts now.
        if (appStart <= 0) {
            SpUtils.putLong(ApmManager.getContext(), "sp_key_appstart_day_time", curTime);
            appStart = curTime;
        }
        // The period is appStartResetDays days but never less than one day, so a setting of 0
        // still gives 24 hours.
        long resetTi = Math.max(ApmConfig.getInstance().getConfig().getReportConfig().appStartResetDays * 24 * 60 * 60 * 1000, 24*60*60*1000);
        if (curTime - appStart >= resetTi){
            SpUtils.putLong(ApmManager.getContext(), "sp_key_appstart_day_time", curTime);
            minCost = cost;
            SpUtils.putInt(ApmManager.getContext(), "sp_key_appstart_time", minCost);
        }
        if (minCost < cost){
            minCost = cost;
            SpUtils.putLong(ApmManager.getContext(), "sp_key_appstart_day_time", curTime);
            SpUtils.putInt(ApmManager.getContext(), "sp_key_appstart_time", minCost);
        }
        if (ApmManager.getCore().getConfig().appStartListener != null){
            ApmManager.getCore().getConfig().appStartListener.onAppStart(minCost);
        }
    }

    /**
     * Written from an ApmTaskHelper task, and stype is always 1 for app start. On a JSONException,
     * whatever fields were already put are still stored.
     */
    private static void reportAppStart(int cost) {
        ApmTaskHelper.post(new Runnable() {
            @Override
            public void run() {
                JSONObject record = new JSONObject();
                try {
                    record.put("tn", "appstart");
                    record.put("st", cost);
                    record.put("stype", 1);
                    record.put("rt", System.currentTimeMillis());
                    ReportExtras.addExtras(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApmStorageManager.getInstance().insertData(record.toString());
            }
        });
    }

    public static void reportActivity(String activityName, int activityType, long cost, int loopCount) {
        // Skips when the activity task is off, or when the name is empty (getCanonicalName returns
        // null for anonymous and local classes), or when the cost is outside 1 to appStartMaxMs.
        if (!TaskManager.getInstance().isTaskEnabled("activity")) return;
        if (TextUtils.isEmpty(activityName)) return;
        if (cost <= 0 || cost > ApmConfig.getInstance().getConfig().getReportConfig().appStartMaxMs) return;
        ApmTaskHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject record = new JSONObject();
                try {
                    record.put("tn", "activity");
                    record.put("n", activityName);
                    record.put("stype", activityType);
                    record.put("t", cost);
                    record.put("lc", loopCount);
                    record.put("rt", System.currentTimeMillis());
                    ReportExtras.addExtras(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApmStorageManager.getInstance().insertData(record.toString());
            }
        }, 10);
    }
}
