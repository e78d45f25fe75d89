/*
 * A process-wide singleton that chooses an executor from a type code and submits Task2 instances
 * to it. The default and cached executors are created with the instance. The single, ordered and
 * fixed-pool executors are created on first use of their type and then reused. Every submission
 * path ends in dispatch, which gives a DelayedTask the main-looper handler before execution. Its
 * onDelayedRun is then posted back to the main thread after the worker finishes.
 */
package com.hs.adx.utils;

import android.os.Handler;
import android.os.Looper;

import app.log.AdxLogger;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 任务工具类
 */
public class TaskHelper {
    /**
     * Type codes for executeWithType. Any other value, including the 2 used by execute, selects
     * defaultExecutor.
     */
    public static final int ExecutorType_Cached   = 4;
    public static final int ExecutorType_Single   = 6;
    public static final int ExecutorType_Ordered  = 8;
    public static final int ExecutorType_Pool  = 10;
    private static TaskHelper instance;
    private final ExecutorService defaultExecutor = ShadowExecutors.newOptimizedCachedThreadPool("\u200bcom.hs.adx.utils.TaskHelper");
    private final ExecutorService cachedExecutor = ShadowExecutors.newOptimizedCachedThreadPool("\u200bcom.hs.adx.utils.TaskHelper");
    private ExecutorService singleExecutor = null;
    private ExecutorService orderedExecutor = null;
    private ExecutorService poolExecutor = null;
    /**
     * Bound to the main looper, so posts made from worker threads run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {};

    private final int corePoolSize = 5;
    private final int cpuCount = Runtime.getRuntime().availableProcessors();

    private TaskHelper() {}

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    /**
     * 执行任务，默认使用缓存线程池，线程数不设限
     * @param task 任务内容
     */
    public void execute(Task2 task) {
        executeWithType(task, 2);
    }
    /**
     * 执行任务，默认使用缓存线程池，线程数不设限
     * @param task 任务内容
     * @param type 默认使用canheThreadPool线程池，可以使用singleThreadPool、orderedThreadPool、threadPool线程池
     */
    public void executeWithType(Task2 task, int type) {
        ExecutorService executor;
        switch (type) {
            case ExecutorType_Ordered:
                if(orderedExecutor == null){
                    // Ordered and single are both single-thread executors but are separate. Tasks
                    // of one type run one at a time in submission order, independently of the
                    // other type.
                    orderedExecutor = ShadowExecutors.newOptimizedSingleThreadExecutor("\u200bcom.hs.adx.utils.TaskHelper");
                }
                executor = orderedExecutor;
                break;
            case ExecutorType_Single:
                if(singleExecutor == null){
                    singleExecutor = ShadowExecutors.newOptimizedSingleThreadExecutor("\u200bcom.hs.adx.utils.TaskHelper");
                }
                executor = singleExecutor;
                break;
            case ExecutorType_Cached:
                executor = cachedExecutor;
                break;
            case ExecutorType_Pool:
                if(poolExecutor == null){
                    // The core size is the larger of 5 and the CPU count: 8 cores give 8 core
                    // threads and a maximum of 9, while 4 cores give 5 and 6. With an unbounded
                    // LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks rather than
                    // growing past the core size.
                    int realCore = corePoolSize < cpuCount ? cpuCount : corePoolSize;
                    AdxLogger.logDebug("threadPool", "count=" + realCore);
                    poolExecutor = new ShadowThreadPoolExecutor(realCore, realCore+1,  30, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>()
                        , "\u200bcom.hs.adx.utils.TaskHelper", true);
                }
                executor = poolExecutor;
                break;
            default:
                executor = defaultExecutor;
        }
        dispatch(task, executor);
    }

    public void run(Task2 task) {
        execute(task);
    }

    public void run(Task2 task, int type) {
        executeWithType(task, type);
    }

    public void run(Task2 task, ExecutorService executor) {
        dispatch(task, executor);
    }

    public void dispatch(Task2 task, ExecutorService executor){
        // A null executor drops the task without running it or calling onComplete.
        if(executor == null){
            return;
        }
        if(task instanceof Task2.DelayedTask){
            ((Task2.DelayedTask) task).setHandler(mainHandler);
        }
        // Runs asynchronously, so delays, work and completion callbacks all happen off the
        // caller's thread.
        executor.execute(task);
    }

}
