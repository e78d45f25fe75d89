/*
 * Holds two process-wide executors built once in a static initializer: a general pool and a
 * scheduled pool. Their instance methods only delegate, so getInstance just gives callers a handle
 * to shared static state. The general pool starts with one core thread, queues up to 128 tasks,
 * and grows toward the processor count only when that queue is full. Both pools share a rejection
 * handler with an empty body and let core threads time out when idle. Shutting either pool down is
 * permanent for the process because the static fields are final and built once.
 */
package org.cocos2dx.javascript;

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
    private static final int CORE_POOL_SIZE = 1;
    private static final int KEEP_ALIVE_SECONDS = 30;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * A ThreadPoolExecutor adds threads past the core only when the queue is full, so a second
     * worker appears only once 128 tasks are waiting; on a one-processor device the maximum stays
     * at 1.
     */
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT;
    // maximum tasks on the task queue
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<>(128);
    private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    private static final ScheduledThreadPoolExecutor SCHEDULED_THREAD_POOL_EXECUTOR;
    /**
     * Tasks refused when the pool is saturated or shut down are dropped with no exception and no
     * notice to the submitter.
     */
    private static final RejectedExecutionHandler THREAD_REJECTED_EXECUTION_HANDLER = new DiscardPolicy();

    private static class DiscardPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable,ThreadPoolExecutor executor) {

        }
    }

    /**
     * SingletonHolder is loaded on the first execution of Singleton.getInstance()
     * or the first access to SingletonHolder.INSTANCE, not before.
     */
    private ThreadPoolUtils() {
    }

    public static ThreadPoolUtils getInstance() {
        return ThreadPoolUtils.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ThreadPoolUtils INSTANCE = new ThreadPoolUtils();
    }

    static {
        THREAD_POOL_EXECUTOR = new ShadowThreadPoolExecutor(
                // thread pool size
                CORE_POOL_SIZE,
                // maximum thread pool size
                MAXIMUM_POOL_SIZE,
                // thread recycle timeout
                KEEP_ALIVE_SECONDS,
                // timeout unit
                TimeUnit.SECONDS,
                // task queue
                POOL_WORK_QUEUE,
                // thread factory
                getNamedThreadFactory("juggle thread pool"),
                THREAD_REJECTED_EXECUTION_HANDLER,
                "\u200borg.cocos2dx.javascript.ThreadPoolUtils",
                true
        );

        SCHEDULED_THREAD_POOL_EXECUTOR = new ShadowScheduledThreadPoolExecutor(
                // thread pool size
                CORE_POOL_SIZE,
                // thread factory
                getNamedThreadFactory("juggle scheduled thread pool"),
                THREAD_REJECTED_EXECUTION_HANDLER,
                "\u200borg.cocos2dx.javascript.ThreadPoolUtils",
                true
        );
        // @see ThreadPoolExecutor#allowCoreThreadTimeOut
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
        SCHEDULED_THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    /**
     * Returns normally even when the task is dropped by the rejection handler.
     */
    public void executor(Runnable runnable) {
        THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public boolean isShutDown() {
        return THREAD_POOL_EXECUTOR.isShutdown();
    }

    /**
     * Returns queued tasks that never started and interrupts running ones; later submissions are
     * dropped.
     */
    public List<Runnable> shutDownNow() {
        return THREAD_POOL_EXECUTOR.shutdownNow();
    }

    /**
     * Orderly shutdown: queued tasks still run, new ones are dropped, and the pool cannot be
     * restarted.
     */
    public void showDown() {
        THREAD_POOL_EXECUTOR.shutdown();
    }

    public boolean isTerminated() {
        return THREAD_POOL_EXECUTOR.isTerminated();
    }

    public boolean isScheduledShutDown() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.isShutdown();
    }

    public List<Runnable> scheduledShutDownNow() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.shutdownNow();
    }

    public void scheduledShowDown() {
        SCHEDULED_THREAD_POOL_EXECUTOR.shutdown();
    }

    public boolean isScheduledTerminated() {
        return SCHEDULED_THREAD_POOL_EXECUTOR.isTerminated();
    }

    /**
     * Runs once after the delay on the scheduled pool's single core thread; it is dropped after
     * scheduledShowDown.
     */
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.schedule(command, delay, unit);
    }

    /**
     * Per ScheduledExecutorService rules, a run that throws cancels all later runs, and a slow run
     * delays the next without overlapping it.
     */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command,
                                                  long initialDelay,
                                                  long period,
                                                  TimeUnit unit) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    /**
     * The delay is measured from the end of one run to the start of the next.
     */
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command,
                                                     long initialDelay,
                                                     long delay,
                                                     TimeUnit unit) {
        return SCHEDULED_THREAD_POOL_EXECUTOR.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    /**
     * Each call makes its own counter, so the two pools number their threads independently,
     * starting at 1.
     */
    private static ThreadFactory getNamedThreadFactory(String targetName) {
        // Atomic because newThread can be called from several submitting threads at once.
        final AtomicLong count = new AtomicLong(1);
        return r -> {
            Thread thread = ShadowExecutors.defaultThreadFactory("\u200borg.cocos2dx.javascript.ThreadPoolUtils")
                    .newThread(r);
            // thread name: target name plus a running number
            thread.setName(ShadowThread.makeThreadName(targetName + count.getAndIncrement(),
                    "\u200borg.cocos2dx.javascript.ThreadPoolUtils"));
            return thread;
        };
    }
}
