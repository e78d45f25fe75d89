/*
 * Bridges Task2's doWork() hook to execute(), which subclasses such as VastLoader's loader task
 * implement; the constructors pass an optional thread name and delay straight to Task2.
 * UICallBackTask is the counterpart built on Task2.DelayedTask, mapping its onDelayedRun() hook to
 * callBackOnUIThread().
 */
package com.hs.adx.utils;

/**
 * Task run by TaskHelper.run: execute() does the work off the main thread, after the optional
 * delay. A UICallBackTask runs callBackOnUIThread() on the main thread instead.
 */
public abstract class Task extends Task2 {

    public Task() {
        super();
    }

    public Task(String threadName) {
        super(threadName);
    }

    public Task(long delayMillis) {
        super(delayMillis);
    }

    public Task(String threadName, long delayMillis) {
        super(threadName, delayMillis);
    }

    public abstract void execute() throws Exception;

    /**
     * Exceptions thrown by execute() leave doWork() unchanged.
     */
    @Override
    public void doWork() throws Exception {
        execute();
    }

    /**
     * Runs callBackOnUIThread() on the main thread; execute() has nothing to do.
     */
    public abstract static class UICallBackTask extends Task2.DelayedTask {

        public UICallBackTask() {
            super();
        }

        public UICallBackTask(long delayMillis) {
            super(delayMillis);
        }

        public abstract void callBackOnUIThread();

        @Override
        public void onDelayedRun() {
            callBackOnUIThread();
        }
    }
}
