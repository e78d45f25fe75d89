/*
 * Supplies the app's two shared executors, a disk-I/O one and a three-thread background pool,
 * through a lazily created singleton.
 */
package app.executor;

import androidx.annotation.VisibleForTesting;

import com.didiglobal.booster.instrument.ShadowExecutors;

import java.util.concurrent.Executor;

/**
 * Global executor pools for the whole application.
 */
public class AppExecutors {
    private final Executor diskIoExecutor;
    private final Executor backgroundExecutor;

    /**
     * Lets tests inject their own executors in place of the default pools.
     */
    @VisibleForTesting
    AppExecutors(Executor diskIO, Executor background) {
        this.diskIoExecutor = diskIO;
        this.backgroundExecutor = background;
    }

    public static AppExecutors getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Executor getDiskIoExecutor() {
        return diskIoExecutor;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public AppExecutors() {
        this(new DiskIoExecutor(), ShadowExecutors.newOptimizedFixedThreadPool(3, "\u200borg.cocos2dx.javascript.performance.anr.utils.AppExecutors"));
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once without explicit locking.
     */
    static class InstanceHolder {
        static AppExecutors INSTANCE = new AppExecutors();
    }
}
