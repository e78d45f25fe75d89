/*
 * Static entry point for the APM layer, built on ApmManager's singleton. init runs once to apply
 * the config and set up monitors, and attach runs once to start work; repeated calls only log. The
 * other methods look up a named task or monitor from ApmManager and do nothing, or only log, when
 * it is missing. reportUncaughtCrash needs attach to have run first.
 */
package apm;

import crash.CrashReporter;

import logging.ApmLogger;

import org.json.JSONObject;

import app.apm.AthenaApmConfig;
import app.apm.SdkVersion;
import app.anr.AnrTask;
import app.task.ApmManager;
import app.tracking.DataTrackingTask;
import apm2.ActivityStartReporter;
import crash.handler.BlockListener;
import monitor.EventReporter;
import monitor.PerformanceMonitor;

/**
 * 平台接口类
 */
public class AthenaApm {

    /**
     * Set on the first init and never reset, so later init calls log and return without touching
     * the config.
     */
    private static volatile boolean inited = false;
    private static volatile boolean started = false;

    /**
     * 初始化和platform相关的初始化任务
     */
    public static void init(AthenaApmConfig config) {

        if (inited) {
            ApmLogger.e("AthenaAPM", "AthenaAPM",
                    "init apmVersion is " + SdkVersion.getVersion() + ") already inited");
            return;
        }
        inited = true;

        // A start time set earlier, for example by setAppStartTime before init, is kept; only a
        // non-positive value is replaced with the current time.
        if (ActivityStartReporter.appStartTime <= 0) {
            ActivityStartReporter.appStartTime = System.currentTimeMillis();
        }
        ApmLogger.e("AthenaAPM", "AthenaAPM",
                "init apmVersion is " + SdkVersion.getVersion() + ") start init");

        // The config is applied before the monitors are created.
        ApmManager.getInstance().init(config);

        //初始化，将监控类初始化
        ApmManager.getInstance().initMonitors();
    }

    public static PerformanceMonitor getMonitor() {
        return ApmManager.getInstance().getPerformanceMonitor();
    }

    public static EventReporter getEventReporter() {
        return ApmManager.getInstance().getEventReporter();
    }

    /**
     * Does nothing until attach has run; after that it installs the "uncaughtcrash" task if one is
     * registered.
     */
    public static void reportUncaughtCrash() {
        if (!started) {
            ApmLogger.e("AthenaAPM", "AthenaAPM",
                    "AthenaAPM.version(" + SdkVersion.getVersion() + ") no started");
            return;
        }
        CrashReporter crashReporter =
                (CrashReporter) ApmManager.getInstance().getTaskManager().getTask("uncaughtcrash");

        if (crashReporter == null) {
            return;
        }

        crashReporter.install();
    }

    /**
     * Unlike reportUncaughtCrash, this does not check whether attach has run.
     */
    public static void reportAnr(String stack) {
        AnrTask anrTask =
                (AnrTask) ApmManager.getInstance().getTaskManager().getTask("anr");
        if (anrTask != null) {
            anrTask.reportAnr(stack);
        }
    }

    public static void trackData(String eventName, JSONObject eventParams) {
        DataTrackingTask dataTrackingTask =
                (DataTrackingTask) ApmManager.getInstance().getTaskManager().getTask("data_tracking");
        if (dataTrackingTask != null) {
            dataTrackingTask.reportEvent(eventName, eventParams);
        }
    }

    /**
     * 设置app启动的起始时间
     */
    public static void setAppStartTime(long startTime) {
        // The pending "appstart" event is cleared before the start time changes.
        getEventReporter().clearEvent("appstart");
        ActivityStartReporter.appStartTime = startTime;
    }

    /**
     * 开始监控工作
     */
    public static void attach() {
        if (started) {
            ApmLogger.e("AthenaAPM", "AthenaAPM",
                    "attach AthenaAPM.version(" + SdkVersion.getVersion() + ") already started");
            return;
        }

        ApmLogger.e("AthenaAPM", "AthenaAPM", "is now start work");
        started = true;

        ApmManager.getInstance().startWork();
    }

    /**
     * When there is no block monitor, only an error is logged and the listener is not stored.
     */
    public static void setOnBlockListener(BlockListener listener) {
        if (ApmManager.getInstance().getBlockMonitor() != null) {
            ApmManager.getInstance().getBlockMonitor().blockListener = listener;
        } else {
            ApmLogger.e("AthenaAPM", "AthenaAPM",
                    "please call AthenaAPM.attach before setOnBlockListener.");
        }
    }
}
