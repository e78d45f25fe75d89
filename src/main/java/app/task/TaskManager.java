/*
 * Keeps a process-wide registry of named Monitor tasks and drives their lifecycle. registerTasks
 * fills the map with a fixed set of monitors keyed by name. startTasks initialises FPS sampling
 * and then starts each enabled task, while stopTasks stops every registered task whatever its
 * enabled state. startTasks reads the "fps" and "frame_drop" entries directly, so registerTasks
 * has to run before it.
 */
package app.task;

import crash.CrashReporter;

import app.anr.AnrTask;
import app.appstart.AppStartTask;
import app.block.BlockTask;
import app.config.MonitorConfigManager;
import app.dau.DauUploadTask;
import app.fileinfo.FileInfoTask;
import app.fps.FpsMonitor;
import app.fps.FpsTask;
import app.fps.FpsTaskRunner;
import app.framedrop.FrameDropMonitor;
import app.monitor2.Monitor;
import app.tracking.DataTrackingTask;
import app.watchdog.BlockWatchdogTask;

import apm2.ApmNamedTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务管理
 */
public class TaskManager {

    private final String tag = "TaskManager";

    private static TaskManager instance;

    /**
     * Double-checked lazy creation: the unlocked check skips locking once the instance exists, and
     * the second check inside the lock stops two threads from each creating one.
     */
    public static TaskManager getInstance() {
        if (null == instance) {
            synchronized (TaskManager.class) {
                if (null == instance) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    //存放本地监控任务
    private Map<String, Monitor> tasks = new HashMap<>();

    /**
     * Returns a new list of the values in the HashMap's iteration order, so start and stop follow
     * that order, not registration order.
     */
    public List<Monitor> getTaskList() {
        List<Monitor> tasks = new ArrayList<>();
        if (null == this.tasks) {
            return tasks;
        }
        for (Map.Entry<String, Monitor> map : this.tasks.entrySet()) {
            tasks.add(map.getValue());
        }
        return tasks;
    }

    public Monitor getTask(String k) {
        return tasks.get(k);
    }

    /**
     * Returns the live map rather than a copy, so changes a caller makes affect the registry.
     */
    public Map<String, Monitor> getTaskMap() {
        return tasks;
    }

    public boolean isSwitchOn() {
        return MonitorConfigManager.getInstance().getConfig().isSwitchOn();
    }

    public boolean isTaskEnabled(String taskName) {
        // A name that was never registered counts as disabled instead of throwing.
        return tasks.get(taskName) != null ? tasks.get(taskName).isEnabled() : false;
    }


    /**
     * 注册需要监控的任务
     */
    public void registerTasks() {

        tasks.put("dau", new DauUploadTask("dau"));//dau任务
        tasks.put("activity", new ApmNamedTask("activity"));//页面任务
        tasks.put("appstart", new AppStartTask("appstart"));//启动任务
        tasks.put("block", new BlockTask("block"));//卡顿任务
        tasks.put("fileinfo", new FileInfoTask("fileinfo"));//FileInfoTask任务
        tasks.put("fps", new FpsTask("fps"));//fps任务
        tasks.put("frame_drop", new FrameDropMonitor("frame_drop"));//丢帧任务
        tasks.put("block_watchdog", new BlockWatchdogTask("block_watchdog"));//卡顿任务

        tasks.put("uncaughtcrash", new CrashReporter("uncaughtcrash"));//未捕获崩溃任务

        tasks.put("anr", new AnrTask("anr"));//anr任务

        tasks.put("data_tracking", new DataTrackingTask("data_tracking"));//事件跟踪任务

    }

    /**
     * 运行任务
     */
    public void startTasks() {
        if (null == this.tasks) {
            return;
        }
        // The FPS monitor is initialised on every start. FpsTaskRunner is initialised only when
        // the fps or frame_drop task is enabled. Both take the value from PushTimeCalculator.
        FpsMonitor.getInstance().init(PushTimeCalculator.calculate());
        if (tasks.get("fps").isEnabled()
                || tasks.get("frame_drop").isEnabled()) {
            FpsTaskRunner.getInstance().init(PushTimeCalculator.calculate());
        }

        List<Monitor> taskList = getTaskList();

        for (Monitor task : taskList) {
            // Disabled tasks are skipped here, but stopTasks still calls stop on them.
            if (task.isEnabled() == false) {
                continue;
            }
            task.start();
        }
    }

    /**
     * 停止任务
     */
    public void stopTasks() {
        List<Monitor> taskList = getTaskList();
        for (Monitor task : taskList) {
            task.stop();
        }
    }

}
