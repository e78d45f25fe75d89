/*
 * Forwards immediate, delayed and repeating work to the shared BackgroundExecutor through one
 * eagerly created instance that holds no state of its own.
 */
package com.zaldetec.juggle.common.utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The task runner the ad-quality and reporting code hands its background work to: it runs on the
 * process-wide {@link BackgroundExecutor} pool, now, after a delay, or periodically.
 */
public final class TaskExecutor {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        BackgroundExecutor.getInstance().execute(task);
    }

    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        // The returned future lets the caller cancel the delayed task before it runs.
        return BackgroundExecutor.getInstance().schedule(task, delay, unit);
    }

    /** The first run comes after initialDelay, then one every period. */
    public ScheduledFuture<?> schedulePeriodic(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return BackgroundExecutor.getInstance().scheduleAtFixedRate(task, initialDelay, period, unit);
    }
}
