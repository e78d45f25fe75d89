/*
 * Shared scheduled thread pool, built on first use through a holder class. Its threads are named
 * background-1, background-2 and so on, and they are daemon threads, so they never keep the JVM
 * alive.
 */
package com.zaldetec.juggle.common.utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide background pool: execute, submit and schedule run off the main thread.
 */
public class BackgroundExecutor extends ScheduledThreadPoolExecutor {

    /**
     * ScheduledThreadPoolExecutor runs at most this many tasks at once, and further tasks wait in
     * its queue.
     */
    private static final int CORE_POOL_SIZE = 4;

    private static class Holder {
        private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }

    public static BackgroundExecutor getInstance() {
        return Holder.INSTANCE;
    }

    private BackgroundExecutor() {
        super(CORE_POOL_SIZE, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "background-" + count.incrementAndGet());
                // As daemon threads, they do not block process shutdown, and pending work may be
                // dropped when the process exits.
                t.setDaemon(true);
                return t;
            }
        });
    }

    public ScheduledFuture<?> scheduleDelayed(Runnable command, long delay, TimeUnit unit) {
        // The same as schedule, with the delay counted from this call.
        return schedule(command, delay, unit);
    }
}
