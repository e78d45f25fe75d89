/*
 * A Runnable base for background work with an optional thread name and start delay. run renames
 * the current thread when a name is given, sleeps for delayMillis, then calls doWork. Any thrown
 * Exception or Throwable is stored and logged, and onComplete is then called with it, or with null
 * on success. DelayedTask reuses that completion hook to post onDelayedRun to a Handler after a
 * further delay.
 */
package com.hs.adx.utils;

import android.os.Handler;

import app.log.AdxLogger;

import com.didiglobal.booster.instrument.ShadowThread;

import java.lang.ref.WeakReference;

public abstract class Task2 implements Runnable {
    /**
     * Milliseconds to sleep on the worker thread before doWork; zero or below means no sleep.
     */
    private final long delayMillis;
    private String threadName;
    /**
     * Stays null unless doWork throws. Non-Exception throwables are stored wrapped in a
     * RuntimeException.
     */
    private Exception exception;

    public Task2() {
        this(0L);
    }

    public Task2(String threadName) {
        this(threadName, 0L);
    }

    public Task2(String threadName, long delayMillis) {
        this.threadName = threadName;
        this.delayMillis = delayMillis;
    }

    public Task2(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        if(threadName != null){
            Thread.currentThread().setName(ShadowThread.makeThreadName(threadName, "\u200bcom.hs.adx.utils.Task"));
        }
        //如果延迟毫秒数大于0，则进行延迟，后后拉任务执行
        if(delayMillis > 0){
            // An interrupted sleep is ignored and the task goes on to run early.
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
            }
        }

        runTask();
    }

    private void runTask(){
        //任务内容
        try {
            doWork();
        } catch (Exception e) {
            exception = e;
            AdxLogger.logThrowable("Task", e);
        } catch (Throwable t) {
            // Throwables that are not Exceptions, such as Errors, are wrapped so onComplete's
            // Exception parameter can still carry them.
            exception = new RuntimeException(t);
            AdxLogger.logThrowable("Task", t);
        }

        // Called on the worker thread right after doWork, whether it succeeded or not.
        onComplete(exception);
    }

    public void onComplete(Exception exception){

    }

    /**
     * After doWork, which is empty unless overridden, onDelayedRun is posted to the handler after
     * postDelayMillis. Nothing is posted if no handler was set or it has been collected.
     */
    public abstract static class DelayedTask extends Task2 {
        /**
         * Separate from the inherited delayMillis. Both DelayedTask constructors chain to Task2(),
         * so doWork starts with no sleep, and only the post to the handler is delayed.
         */
        private long postDelayMillis;
        /**
         * Held weakly so a queued task does not keep the handler alive.
         */
        private WeakReference<Handler> handler;

        @Override
        public final void onComplete(Exception exception){
            if(handler != null && handler.get() != null){
                handler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDelayedRun();
                    }
                }, postDelayMillis);
            }
        }

        public abstract void onDelayedRun();

        @Override
        public void doWork(){

        }

        public void setHandler(Handler mainHandler){
            // TaskHelper.dispatch sets the main-looper handler here, so onDelayedRun runs on the
            // main thread for tasks submitted that way.
            handler = new WeakReference<>(mainHandler);
        }

        public DelayedTask() {
            this(0);
        }

        public DelayedTask(long delayMillis) {
            this.postDelayMillis = delayMillis;
        }

    }

}
