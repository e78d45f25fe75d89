/*
 * Keeps one lazily created worker thread that runs submitted tasks. Its queue holds one task, and
 * the rejection handler drops any overflow. With three quick submissions, the first runs, the
 * second waits and the third is lost. getInstance uses the holder idiom, so the singleton is built
 * on first access.
 */
package org.cocos2dx.lib;

import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTouchThreadHelper {

    private ThreadPoolExecutor mThreadPool;

    public static AsyncTouchThreadHelper getInstance() {
        return AsyncTouchThreadHelper.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AsyncTouchThreadHelper instance = new AsyncTouchThreadHelper();
    }

    private AsyncTouchThreadHelper() {
    }

    public void execute(Runnable runnable) {
        if(mThreadPool == null){
            init();
        }
        mThreadPool.execute(runnable);
    }

    public void init() {
        mThreadPool = new ShadowThreadPoolExecutor(
                1,
                1,
                5, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(1),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // rejected tasks are dropped
                    }
                },
                "\u200borg.cocos2dx.lib.AsyncTouchThreadHelper", true);

        // Keeps the single core thread alive, so the 5 ms keep-alive never retires it.
        mThreadPool.allowCoreThreadTimeOut(false);
    }
}
