/*
 * Process-wide registry of APM tasks keyed by task name. A concurrent map backs it, so tasks can
 * be added, looked up and started from any thread.
 */
package com.hs.athenaapm.manager;

import com.hs.athenaapm.task.BaseTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The APM tasks by name. A task counts as working only while it is registered and enabled.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final Map<String, BaseTask> mTasks = new ConcurrentHashMap<>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(BaseTask task) {
        if (task != null) {
            // A task whose name is already registered replaces the earlier one. A null name throws
            // NullPointerException, because ConcurrentHashMap takes no null keys.
            mTasks.put(task.getTaskName(), task);
        }
    }

    public BaseTask getTask(String taskName) {
        // The null check is needed because ConcurrentHashMap.get throws on a null key.
        return taskName == null ? null : mTasks.get(taskName);
    }

    public boolean isTaskCanWork(String taskName) {
        BaseTask task = getTask(taskName);
        return task != null && task.isCanWork();
    }

    /**
     * Starts every enabled task.
     */
    public void startTasks() {
        for (BaseTask task : mTasks.values()) {
            // Tasks whose isCanWork is false are skipped and stay registered.
            if (task.isCanWork()) {
                task.start();
            }
        }
    }
}
