package com.didiglobal.booster.instrument;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for Booster's thread factory wrapper: names each new thread after the creating class. */
public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory factory;
    private final String prefix;
    private final AtomicInteger counter = new AtomicInteger(1);

    public NamedThreadFactory(ThreadFactory factory, String prefix) {
        this.factory = factory == null ? Executors.defaultThreadFactory() : factory;
        this.prefix = prefix;
    }

    public NamedThreadFactory(String prefix) {
        this(null, prefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = factory.newThread(r);
        t.setName(ShadowThread.makeThreadName(t.getName() + "-" + counter.getAndIncrement(), prefix));
        return t;
    }
}
