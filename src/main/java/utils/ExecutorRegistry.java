/*
 * Holds two static scheduled executors and a few lookups. Each setter stores the given executor
 * unless it is the one already held, then turns off core-thread timeout so that idle core threads
 * stay alive. The id getters return text from MemoryMonitor and NetworkMonitor, and
 * isFeatureEnabled returns false for every input.
 */
package utils;

import android.content.Context;

import diagnostics.MemoryMonitor;
import diagnostics.NetworkMonitor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ExecutorRegistry {
    private static ScheduledThreadPoolExecutor timerExecutor;

    private static ScheduledThreadPoolExecutor pollExecutor;

    public static void setTimerExecutor(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        // The argument must not be null, because it is stored and then dereferenced.
        if ( null == timerExecutor || scheduledThreadPoolExecutor != timerExecutor ) {
            timerExecutor = scheduledThreadPoolExecutor;
            timerExecutor.allowCoreThreadTimeOut(false);
        }
    }

    public static void setPollExecutor(ScheduledThreadPoolExecutor scheduledThreadPoolExecutor,boolean b) {
        if ( null == pollExecutor || scheduledThreadPoolExecutor != pollExecutor ) {
            pollExecutor = scheduledThreadPoolExecutor;
            pollExecutor.allowCoreThreadTimeOut(false);
        }
    }

    public static String getDeviceIdFallback(Object eventTrackingDeviceIDCallback, Context context) {
        return MemoryMonitor.describeMemory(context);
    }

    public static String getSessionId() {
        return NetworkMonitor.getInstance().getNetworkType();
    }

    public static String getDeviceId(Object eventTrackingDeviceIDCallback, Context context) {
        return MemoryMonitor.describeMemory(context);
    }

    public static boolean isFeatureEnabled(String fe) {
        return false;
    }
}
