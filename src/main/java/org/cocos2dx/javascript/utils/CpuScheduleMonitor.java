/*
 * Measures how late a self-reposting 300 ms tick actually runs on a dedicated HandlerThread, as a
 * sign of CPU scheduling pressure. start() creates the sample deque and a MonitorThread, whose
 * looper callback installs mHandler and posts the first tick. Each tick records the time since the
 * previous tick, keeps the latest 16 samples and reposts itself. onPause stops the ticks and
 * clears the samples, onResume restarts them only when the deque is empty, and getSchedulingTimes
 * returns the samples as comma-separated text. Every public method except getInstance does
 * nothing, or returns a marker, when the A/B flag read at construction is false.
 */
package org.cocos2dx.javascript.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didiglobal.booster.instrument.ShadowThread;

import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.cocos2dx.javascript.datatester.Opt39th7GroupABHelper;

public class CpuScheduleMonitor {

    /**
     * Read once in the constructor from Opt39th7GroupABHelper's is39th3962(), so it stays fixed
     * for the life of the instance.
     */
    private boolean mIsOpen;

    /**
     * Null until start() runs. Once created, an empty deque is what onResume takes to mean the
     * ticks are stopped.
     */
    private volatile Deque<Long> mSchedulingTimes;
    private long mLastScheduledTime;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    private CpuScheduleMonitor() {
        mIsOpen = Opt39th7GroupABHelper.getInstance().is39th3962();
    }

    public static CpuScheduleMonitor getInstance() {
        return CpuScheduleMonitor.InstanceHolder.get();
    }

    /**
     * The JVM builds INSTANCE on the first getInstance call, and class initialization makes that
     * creation happen only once, even across threads.
     */
    private static class InstanceHolder {
        private static final CpuScheduleMonitor INSTANCE = new CpuScheduleMonitor();

        static CpuScheduleMonitor get() {
            return INSTANCE;
        }
    }

    private final Runnable checkTimeRunnable = new Runnable() {

        // 日志标签
        private final String TAG = "CpuScheduleMonitor";

        // 检测间隔时间（毫秒），根据需求调整
        private final long intervalMillis = 300;

        // 保存最近 16 次调度的间隔（毫秒）
        private final int maxSamples = 16;

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // Example: if the previous tick started at 1000 ms and this one starts at 1420 ms, the
            // sample is 420, against the nominal 300.
            long delay = startTime - mLastScheduledTime;
            mSchedulingTimes.offer(delay);

            // When a 17th sample arrives, the oldest is dropped, so the deque holds the latest 16.
            if (mSchedulingTimes.size() > maxSamples) {
                mSchedulingTimes.poll();
            }

            if (delay > (intervalMillis + 50)) {
                // "调度频率异常，耗CPU性能程度较高"
                String msg = "Thread scheduling delay detected: " +
                        (delay - intervalMillis) + "ms";
            }

            // The baseline must be updated before reposting, so the next delay is measured from
            // this tick's start.
            mLastScheduledTime = startTime;
            mHandler.postDelayed(this, intervalMillis);
        }
    };

    public String getSchedulingTimes() {
        try {
            // Returns the marker strings "notOpen", "timeIsNull" or "crash" instead of numbers, so
            // callers must tell these apart from a sample list.
            if (!mIsOpen) {
                return "notOpen";
            }
            if (mSchedulingTimes == null || mSchedulingTimes.isEmpty()) {
                return "timeIsNull";
            }

            // Appends the time since the last tick as a trailing entry, so the list ends with a
            // partial interval; for example, a tick 120 ms ago adds ",120".
            long schedulingTime = System.currentTimeMillis() - mLastScheduledTime;
            mSchedulingTimes.offer(schedulingTime);

            StringBuilder schedulingTimesBuilder = new StringBuilder();
            Iterator<Long> roundTripTimeIterator = mSchedulingTimes.iterator();
            while (roundTripTimeIterator.hasNext()) {
                schedulingTimesBuilder.append(roundTripTimeIterator.next());
                if (roundTripTimeIterator.hasNext()) {
                    schedulingTimesBuilder.append(",");
                }
            }
            return schedulingTimesBuilder.toString();
        } catch (Exception e) {
            return "crash";
        }
    }

    public void onPause() {
        try {
            if (!mIsOpen) {
                return;
            }
            // A null handler means the thread's looper is not ready yet; in that case nothing has
            // been posted, so nothing is removed or cleared.
            if (mHandler != null) {
                mHandler.removeCallbacks(checkTimeRunnable);
                mSchedulingTimes.clear();
            }
        } catch (Exception e) {
        }
    }

    public void onResume() {
        try {
            if (!mIsOpen) {
                return;
            }
            // Null means start() never ran. A non-empty deque means ticks are still running, and
            // posting again would start a second chain of ticks.
            if (mSchedulingTimes == null || !mSchedulingTimes.isEmpty()) {
                return;
            }
            if (mHandler != null) {
                // The first tick after resuming measures from the last tick before the pause, so
                // its sample includes the time spent paused.
                mHandler.post(checkTimeRunnable);
            }
        } catch (Exception e) {
        }
    }

    public void start() {
        if (!mIsOpen) {
            return;
        }
        mSchedulingTimes = new ConcurrentLinkedDeque<>();

        mHandlerThread = new MonitorThread(this, "CpuScheduleMonitor");
        // Renames the thread through ShadowThread, then starts it. mHandler is set later on that
        // thread, so pause and resume calls made before then see a null handler and do nothing.
        ShadowThread.setThreadName(mHandlerThread, "\u200borg.cocos2dx.javascript.utils.CpuScheduleMonitor").start();
    }

    // 供 MonitorThread 访问的内部状态
    Runnable getCheckTimeRunnable() {
        return checkTimeRunnable;
    }

    Handler getHandler() {
        return mHandler;
    }

    HandlerThread getHandlerThread() {
        return mHandlerThread;
    }

    void setHandler(Handler handler) {
        mHandler = handler;
    }

    void setLastScheduledTime(long lastScheduledTime) {
        mLastScheduledTime = lastScheduledTime;
    }

}
