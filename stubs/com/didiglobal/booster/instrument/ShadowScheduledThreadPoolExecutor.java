package com.didiglobal.booster.instrument;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/** Stand-in for Booster's ScheduledThreadPoolExecutor: threads are named after the creating class. */
public class ShadowScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public ShadowScheduledThreadPoolExecutor(int core, String prefix, boolean optimize) {
        super(core, new NamedThreadFactory(prefix));
    }

    public ShadowScheduledThreadPoolExecutor(int core, ThreadFactory factory, String prefix, boolean optimize) {
        super(core, new NamedThreadFactory(factory, prefix));
    }

    public ShadowScheduledThreadPoolExecutor(int core, RejectedExecutionHandler handler, String prefix, boolean optimize) {
        super(core, new NamedThreadFactory(prefix), handler);
    }

    public ShadowScheduledThreadPoolExecutor(int core, ThreadFactory factory, RejectedExecutionHandler handler,
            String prefix, boolean optimize) {
        super(core, new NamedThreadFactory(factory, prefix), handler);
    }
}
