/*
 * Builds an ANR record from a stack trace and hands it to APM storage for immediate insertion, but
 * only while the monitor is enabled. start lets the base monitor start once.
 */
package app.anr;

import app.monitor2.DefaultMonitor;
import startup.ProxyApplication;
import apm.storage.ApmStorageManager;
import util.AppInfo;
import util.ReportExtras;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrTask extends DefaultMonitor {
    public final String taskName = "AnrTask";

    public AnrTask(String appId) {
        super(appId);
    }

    public void reportAnr(String stack) {
        if (!isEnabled()) {
            return;
        }

        JSONObject paramsJson = new JSONObject();
        // rt is wall-clock milliseconds. app_rt subtracts ProxyApplication.appStartTime; for
        // example, an ANR 1500 ms after that start gives 1500.
        long rt = System.currentTimeMillis();
        try {
            paramsJson.put("tn", "anr");
            paramsJson.put("pn", AppInfo.getPackageName());
            paramsJson.put("stack", stack);
            paramsJson.put("rt", rt);
            long appRt = rt - ProxyApplication.appStartTime;
            paramsJson.put("app_rt", appRt);
            ReportExtras.appendTo(paramsJson);
        } catch (JSONException e) {
            // A JSONException stops adding fields, but the partly filled record is still stored
            // below.
            e.printStackTrace();
        }
        ApmStorageManager.getInstance().insertDataRealTime(paramsJson.toString());

    }

    @Override
    public void start() {
        // 只启动一次
        if (stopRequested) {
            return;
        }
        stopRequested = true;
        super.start();
    }
}
