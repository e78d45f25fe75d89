package com.didiglobal.booster.instrument;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Booster's executor factory: the "optimized" pools let idle core threads time out,
 * and every thread is named after the creating class.
 */
public class ShadowExecutors {
    private static final long KEEP_ALIVE_MS = 10_000L;

    public static ThreadFactory defaultThreadFactory(String prefix) {
        return new NamedThreadFactory(prefix);
    }

    public static ExecutorService newOptimizedCachedThreadPool(String prefix) {
        return Executors.newCachedThreadPool(new NamedThreadFactory(prefix));
    }

    public static ExecutorService newOptimizedFixedThreadPool(int nThreads, String prefix) {
        ShadowThreadPoolExecutor executor = new ShadowThreadPoolExecutor(nThreads, nThreads,
                KEEP_ALIVE_MS, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), prefix, true);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static ExecutorService newOptimizedSingleThreadExecutor(String prefix) {
        return newOptimizedFixedThreadPool(1, prefix);
    }
}
