package com.didiglobal.booster.instrument;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Booster's ThreadPoolExecutor: threads are named after the creating class; with
 * optimize set, idle core threads may time out.
 */
public class ShadowThreadPoolExecutor extends ThreadPoolExecutor {

    public ShadowThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, String prefix, boolean optimize) {
        super(core, max, keepAlive, unit, queue, new NamedThreadFactory(prefix));
        optimize(optimize, keepAlive);
    }

    public ShadowThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory, String prefix, boolean optimize) {
        super(core, max, keepAlive, unit, queue, new NamedThreadFactory(factory, prefix));
        optimize(optimize, keepAlive);
    }

    public ShadowThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, RejectedExecutionHandler handler, String prefix, boolean optimize) {
        super(core, max, keepAlive, unit, queue, new NamedThreadFactory(prefix), handler);
        optimize(optimize, keepAlive);
    }

    public ShadowThreadPoolExecutor(int core, int max, long keepAlive, TimeUnit unit,
            BlockingQueue<Runnable> queue, ThreadFactory factory, RejectedExecutionHandler handler,
            String prefix, boolean optimize) {
        super(core, max, keepAlive, unit, queue, new NamedThreadFactory(factory, prefix), handler);
        optimize(optimize, keepAlive);
    }

    private void optimize(boolean optimize, long keepAlive) {
        if (optimize && keepAlive > 0) {
            allowCoreThreadTimeOut(true);
        }
    }
}
