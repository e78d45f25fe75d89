/*
 * Keeps one FIFO of waiting tasks and a list of running ones, both guarded by the object lock.
 * Callers add tasks, call scheduleTasks to learn which ones to start, and remove a task from
 * running when it ends. Removal starts nothing by itself, so scheduleTasks must be called again to
 * fill the freed slot.
 */
package com.hs.adx.common.source.dl;

import android.text.TextUtils;

import com.hs.adx.common.source.tasks.ITaskQueue;
import com.hs.adx.common.source.tasks.TaskData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Waiting and running tasks of one source type. At most maxRunning tasks run at once; scheduling
 * moves waiting tasks, oldest first, into the free running slots.
 */
public class SourceTaskQueue implements ITaskQueue {
    private static final int DEFAULT_MAX_RUNNING = 1;

    private final int mMaxRunning;
    private final LinkedList<TaskData> mWaiting = new LinkedList<>();
    private final List<TaskData> mRunning = new ArrayList<>();

    public SourceTaskQueue() {
        this(DEFAULT_MAX_RUNNING);
    }

    public SourceTaskQueue(int maxRunning) {
        // Zero or negative limits become 1, so scheduling can always move at least one task.
        mMaxRunning = Math.max(1, maxRunning);
    }

    @Override
    public synchronized TaskData findTask(String id) {
        // Running tasks are searched before waiting ones; a null id matches only a task whose id
        // is also null.
        for (TaskData task : mRunning) {
            if (TextUtils.equals(task.getId(), id)) {
                return task;
            }
        }
        for (TaskData task : mWaiting) {
            if (TextUtils.equals(task.getId(), id)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public synchronized void addWaitingTask(TaskData task) {
        // Null and duplicates by equals are ignored, so re-adding a queued task keeps its place in
        // line.
        if (task != null && !mWaiting.contains(task)) {
            mWaiting.add(task);
        }
    }

    @Override
    public synchronized void removeWaitingTask(TaskData task) {
        mWaiting.remove(task);
    }

    @Override
    public synchronized void removeRunningTask(TaskData task) {
        mRunning.remove(task);
    }

    /**
     * Progress frees no slot, so nothing new can start because of it.
     */
    @Override
    public boolean shouldSchedule(TaskData task) {
        return false;
    }

    @Override
    public synchronized Collection<TaskData> scheduleTasks() {
        List<TaskData> ready = new ArrayList<>();
        // With limit 2, one task running and waiting [A, B, C], only A moves and is returned.
        while (mRunning.size() < mMaxRunning && !mWaiting.isEmpty()) {
            TaskData task = mWaiting.removeFirst();
            mRunning.add(task);
            ready.add(task);
        }
        return ready;
    }

    @Override
    public synchronized void clearAllTasks() {
        mWaiting.clear();
        mRunning.clear();
    }

    public synchronized boolean isEmpty() {
        return mWaiting.isEmpty() && mRunning.isEmpty();
    }

    public synchronized int getTaskCount() {
        return mWaiting.size() + mRunning.size();
    }

    public synchronized List<TaskData> listRunningTasks() {
        // Returns a copy, so callers may iterate over it without holding the lock.
        return new ArrayList<>(mRunning);
    }
}
