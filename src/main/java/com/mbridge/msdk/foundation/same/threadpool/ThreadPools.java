/*
 * Lazily builds and caches a set of shared, bounded thread pools plus one main-thread Handler.
 * Each is created on the first call to its getter and the same instance is returned afterwards.
 * Every pool queues work in a fixed-size LinkedBlockingQueue and uses DiscardPolicy, so once its
 * threads and queue are full, a newly submitted task is dropped without an exception. Each thread
 * factory builds a thread through the Shadow helpers and then renames it with a per-pool label, so
 * pool threads can be told apart by name.
 */
package com.mbridge.msdk.foundation.same.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThread;
import com.didiglobal.booster.instrument.ShadowThreadPoolExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * Public, so callers can read this field directly, and they see null until getCommonThreadPool
     * has run once.
     */
    public static ThreadPoolExecutor commonPool;
    private static ThreadPoolExecutor bitmapPool;
    private static Handler mainHandler;
    private static ThreadPoolExecutor nwtPool;
    private static ThreadPoolExecutor reportPool;
    private static ThreadPoolExecutor rvLoadPool;

    public static ThreadPoolExecutor getBitmapThreadPool() {
        if (bitmapPool == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = ShadowExecutors.defaultThreadFactory("\u200bcom.mbridge.msdk.foundation.same.threadpool.a$a").newThread(r);
                    thread.setName(ShadowThread.makeThreadName("BitmapThreadPool", "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$a"));
                    return thread;
                }
            };
            // Tasks first fill the 2 core threads, then the 10-slot queue, and only then start
            // extra threads up to 5. At most 15 tasks are held at once, so the 16th is discarded.
            // The 10 ms keep-alive together with allowCoreThreadTimeOut lets even core threads
            // exit soon after going idle.
            bitmapPool = new ShadowThreadPoolExecutor(2, 5, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(10), threadFactory, new ThreadPoolExecutor.DiscardPolicy(), "\u200bcom.mbridge.msdk.foundation.same.threadpool.a", true);
            bitmapPool.allowCoreThreadTimeOut(true);
        }
        return bitmapPool;
    }

    public static ThreadPoolExecutor getCommonThreadPool() {
        if (commonPool == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = ShadowExecutors.defaultThreadFactory("\u200bcom.mbridge.msdk.foundation.same.threadpool.a$b").newThread(r);
                    thread.setName(ShadowThread.makeThreadName("CommonThreadPool", "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$b"));
                    return thread;
                }
            };
            // Same pattern sized at 5 core threads, 100 queue slots and 25 threads at most, so up
            // to 125 tasks are accepted before any are discarded.
            commonPool = new ShadowThreadPoolExecutor(5, 25, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(100), threadFactory, new ThreadPoolExecutor.DiscardPolicy(), "\u200bcom.mbridge.msdk.foundation.same.threadpool.a", true);
            commonPool.allowCoreThreadTimeOut(true);
        }
        return commonPool;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new ThreadPools.MainHandler();
        }
        return mainHandler;
    }

    public static ThreadPoolExecutor getNwtThreadPool() {
        if (nwtPool == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = ShadowExecutors.defaultThreadFactory("\u200bcom.mbridge.msdk.foundation.same.threadpool.a$c").newThread(r);
                    thread.setName(ShadowThread.makeThreadName("NwtThreadPool", "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$c"));
                    return thread;
                }
            };
            // One thread and a one-slot queue: one task runs, one waits, and a third submitted
            // meanwhile is dropped. With a keep-alive of 0 and no core timeout, the single thread
            // stays alive once started.
            nwtPool = new ShadowThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(1), threadFactory, new ThreadPoolExecutor.DiscardPolicy(), "\u200bcom.mbridge.msdk.foundation.same.threadpool.a", true);
        }
        return nwtPool;
    }

    public static ThreadPoolExecutor getReportThreadPool() {
        if (reportPool == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = ShadowExecutors.defaultThreadFactory("\u200bcom.mbridge.msdk.foundation.same.threadpool.a$d").newThread(r);
                    thread.setName(ShadowThread.makeThreadName("ReportThreadPool", "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$d"));
                    return thread;
                }
            };
            // Sized at 5 core threads, 100 queue slots and 15 threads at most, so 115 tasks at
            // most are held before discards begin.
            reportPool = new ShadowThreadPoolExecutor(5, 15, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(100), threadFactory, new ThreadPoolExecutor.DiscardPolicy(), "\u200bcom.mbridge.msdk.foundation.same.threadpool.a", true);
            reportPool.allowCoreThreadTimeOut(true);
        }
        return reportPool;
    }

    public static ThreadPoolExecutor getRvLoadThreadPool() {
        if (rvLoadPool == null) {
            ThreadFactory threadFactory = new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Builds the thread directly rather than through a default factory, then
                    // renames it like the other pools.
                    Thread thread = new ShadowThread(r, "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$e");
                    thread.setName(ShadowThread.makeThreadName("rv-load-tread", "\u200bcom.mbridge.msdk.foundation.same.threadpool.a$e"));
                    return thread;
                }
            };
            // Sizes the pool from the processor count. With 4 processors it runs 4 core threads
            // and up to 8 threads with 30 queue slots, so it accepts 38 tasks before discarding.
            int cpunum = Runtime.getRuntime().availableProcessors();
            rvLoadPool = new ShadowThreadPoolExecutor(cpunum, cpunum * 2, 10, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(30), threadFactory, new ThreadPoolExecutor.DiscardPolicy(), "\u200bcom.mbridge.msdk.foundation.same.threadpool.a", true);
            rvLoadPool.allowCoreThreadTimeOut(true);
        }
        return rvLoadPool;
    }

    /**
     * Bound to the main looper, so runnables posted through it run on the UI thread.
     */
    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Only defers to the base class, so plain messages sent without a callback have no effect.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {super.handleMessage(msg);
        }
    }
}
