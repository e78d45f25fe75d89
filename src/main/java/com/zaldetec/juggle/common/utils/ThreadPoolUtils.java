/*
 * Wraps two process-wide executors, a general pool and a one-thread scheduler, behind a stateless
 * singleton whose methods forward to them. Both executors are static and built once in the static
 * initializer, so every caller shares them. A shutdown through any call stops them for the whole
 * process, and they cannot be restarted. Both use one handler that drops rejected work with no
 * signal, and each uses a named thread factory that numbers its threads from 1.
 */
package com.zaldetec.juggle.common.utils;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowScheduledThreadPoolExecutor;
import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class ThreadPoolUtils {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final static int CORE_POOL_SIZE = 1;
    private final static int MAXIMUM_POOL_SIZE = CPU_COUNT;
    private final static int KEEP_ALIVE_SECONDS = 30;
    /**
     * The queue is bounded to 128 tasks, and the core size is 1, so the executor adds threads
     * beyond the first only when this queue is full. It grows up to the CPU count, and tasks
     * beyond that are discarded.
     */
    private final static BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);
    private final static RejectedExecutionHandler THREAD_REJECTED_EXECUTION_HANDLER = new DiscardPolicy();

    private final static ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    private final static ScheduledThreadPoolExecutor SCHEDULED_THREAD_POOL_EXECUTOR;
    static {
        THREAD_POOL_EXECUTOR = new ShadowThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                                                                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                                                                POOL_WORK_QUEUE, getNamedThreadFactory("juggle thread pool"),
                                                                THREAD_REJECTED_EXECUTION_HANDLER,
                                                                "\u200bcom.block.juggle.common.utils.ThreadPoolUtils", true);
        // A ScheduledThreadPoolExecutor keeps a fixed core size and an unbounded delay queue, so
        // with size 1 all scheduled tasks run one at a time and a slow task delays the rest.
        SCHEDULED_THREAD_POOL_EXECUTOR = new ShadowScheduledThreadPoolExecutor(CORE_POOL_SIZE, getNamedThreadFactory("juggle scheduled thread pool"),
                                                                                   THREAD_REJECTED_EXECUTION_HANDLER,
                                                                                   "\u200bcom.block.juggle.common.utils.ThreadPoolUtils", true);

        // Lets even the single core thread exit after 30 seconds idle, so the pool holds no
        // threads while unused.
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    // Silently drops rejected tasks.
    private static class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }

    private static class SingletonHolder {
        private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();
    }

    public static ThreadPoolUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static ThreadFactory getNamedThreadFactory(String name) {
        // Each factory gets its own counter, so threads are named "juggle thread pool1", "juggle
        // thread pool2" and so on, and the scheduled pool starts again at 1.
        final AtomicLong sharedCount = new AtomicLong(1);
        return r -> {
            Thread thread = ShadowExecutors.defaultThreadFactory("\u200bcom.block.juggle.common.utils.ThreadPoolUtils").newThread(r);
            thread.setName(ShadowThread.makeThreadName(name + sharedCount.getAndIncrement(),
                    "\u200bcom.block.juggle.common.utils.ThreadPoolUtils"));
            return thread;
        };
    }

    /**
     * A task submitted after shutdown, or when both the queue and the threads are full, goes to
     * DiscardPolicy and is dropped without an exception.
     */
    public void executor(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public boolean isScheduledShutDown() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.isShutdown();
    }

    public boolean isScheduledTerminated() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.isTerminated();
    }

    public boolean isShutDown() {
        return THREAD_POOL_EXECUTOR.isShutdown();
    }

    public boolean isTerminated() {
        return THREAD_POOL_EXECUTOR.isTerminated();
    }

    /**
     * If the scheduler is already shut down, the task is rejected to DiscardPolicy, and the
     * returned future never runs or completes.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.schedule(command, delay, unit);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit ) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit ) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    public void scheduledShutDown() {
        SCHEDULED_THREAD_POOL_EXECUTOR.shutdown();
    }

    public List<Runnable> scheduledShutDownNow() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.shutdownNow();
    }

    public void shutDown() {
        THREAD_POOL_EXECUTOR.shutdown();
    }

    /**
     * Interrupts running workers and returns the queued tasks that never started.
     */
    public List<Runnable> shutDownNow() {
        return THREAD_POOL_EXECUTOR.shutdownNow();
    }

    private ThreadPoolUtils() {
    }

}
