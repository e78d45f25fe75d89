/*
 * Monitor that records named tracking events into local APM storage. reportEvent captures the time
 * on the caller's thread, then builds and stores the payload on a TaskHelper background task.
 * start runs the parent's start only on the first call.
 */
package app.tracking;

import android.text.TextUtils;

import apm.storage.ApmStorageManager;
import apm.util.ReportExtras;
import apm.util.TaskHelper;
import apm2.ActivityStartReporter;
import app.monitor2.DefaultMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class DataTrackingTask extends DefaultMonitor {

    public final String taskName = "DataTrackingTask";

    public DataTrackingTask(String name) {
        super(name);
    }

    /**
     * Does nothing when the monitor is disabled or the name is empty. A null value is stored as
     * the string "NULL". app_rt is the time since ActivityStartReporter.appStartTime. A
     * JSONException is only printed, and the possibly partial payload is still inserted.
     */
    public void reportEvent(String eventName, JSONObject eventValue) {
        if (!isEnabled() || TextUtils.isEmpty(eventName)) return;
        long now = System.currentTimeMillis();
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject payload = new JSONObject();
                JSONObject content = new JSONObject();

                try {
                    content.put("e_n", eventName);
                    if (eventValue == null) {
                        content.put("e_v", "NULL");
                    } else {
                        content.put("e_v", eventValue);
                    }

                    payload.put("tn", "data_tracking");
                    payload.put("content", content);
                    payload.put("rt", now);
                    payload.put("app_rt", now - ActivityStartReporter.appStartTime);
                    ReportExtras.appendCommon(payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApmStorageManager.getInstance().insertData(payload.toString());
            }
        });
    }

    @Override
    public void start() {
        if (stopRequested) {
            return;
        }
        stopRequested = true;
        super.start();
    }
}
