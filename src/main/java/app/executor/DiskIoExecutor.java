/*
 * Forwards each task to a single-thread executor created with this instance, so submitted tasks
 * never overlap.
 */
package app.executor;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowExecutors;

import java.util.concurrent.Executor;

/**
 * Executor that runs tasks on a single background thread.
 */
public class DiskIoExecutor implements Executor {

    private final Executor executor = ShadowExecutors.newOptimizedSingleThreadExecutor("\u200borg.cocos2dx.javascript.performance.anr.utils.DiskIOThreadExecutor");


    @Override
    public void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }
}
