/*
 * Collects memory, CPU, frame-rate and session counters into a caller's JSON object and sends it
 * as an "s_apm_snapshot" event through the tracking manager. Every public method does nothing, or
 * returns null, until init has stored the Application, because memory sampling needs it. Memory
 * and CPU sampling is throttled by the shared static snapshotTimestamp: new readings are taken
 * only when more time than the given window has passed, and otherwise the cached objects held by
 * the MemoryChecker and CPUChecker singletons are reused. capture and the listener form of
 * getMemoryInfo run on the ThreadPoolUtils executor, while the returning getMemoryInfo runs on the
 * caller's thread.
 */
package com.hs.apm;

import android.app.Application;
import android.os.SystemClock;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class APMPortal {

    /**
     * TAG
     */
    private static final String TAG = "com.hs.APMPortal";

    /**
     * 单例模式
     */
    private static final APMPortal singleInstance = new APMPortal();

    public static APMPortal getInstance() {
        return singleInstance;
    }

    /**
     * Gate for every public method; compareAndSet in init makes only the first call take effect.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * 唯一上下文
     */
    private static Application application = null;

    public interface MemoryInfoListener {
        void onMemoryInfo(MemoryChecker.MemoryInfo memoryInfo);
    }

    /**
     * Before init the listener is never called.
     */
    public void getMemoryInfo(MemoryInfoListener listener) {
        if (!isInitialized.get()) {
            return;
        }

        // The listener is invoked on the pool thread, not the caller's thread.
        ThreadPoolUtils.getInstance().executor(() -> {
            long current = SystemClock.elapsedRealtime();
            // Example: last refresh at 10000 ms and a call at 12000 ms gives 2000, which is not
            // over 3000, so cached values are delivered. Because the timestamp is shared with
            // capture, a refresh here also restarts capture's window.
            if (current - snapshotTimestamp > 3000) {
                snapshotTimestamp = current;
                MemoryChecker.getInstance().updateMemoryInfo(application);
            }
            // The listener gets the MemoryChecker's single shared object, which later refreshes
            // overwrite in place.
            listener.onMemoryInfo(MemoryChecker.getInstance().getMemoryInfo());
        });
    }

    /**
     * 快照最新时间戳
     */
    private static long snapshotTimestamp = 0;

    /**
     * 快照性能指标
     */
    public void capture(String type, JSONObject jsonObject, int millis) {
        // Calls made before init, or with a null object, are dropped with no event.
        if (!isInitialized.get()) {
            return;
        }

        if (jsonObject == null) {
            return;
        }

        // jsonObject is filled on a pool thread after capture has returned, so the caller should
        // not keep changing it.
        ThreadPoolUtils.getInstance().executor(() -> {
            long current = SystemClock.elapsedRealtime();

            // Any Throwable, including a JSON put failure, is swallowed, and the event is then not
            // sent.
            try {
                // millis is the throttle window. Example: millis 5000, last refresh at 20000 ms
                // and now 23000 ms gives 3000, so cached figures are written. With millis 0, a
                // refresh happens whenever the clock has moved.
                if (current - snapshotTimestamp > millis) {
                    snapshotTimestamp = current;

                    MemoryChecker.getInstance().updateMemoryInfo(application);
                    CPUChecker.getInstance().updateCPUInfo();
                }

                SessionChecker.SessionInfo sessionInfo = SessionChecker.getInstance().getSessionInfo();
                MemoryChecker.MemoryInfo memoryInfo = MemoryChecker.getInstance().getMemoryInfo();
                CPUChecker.CPUInfo cpuInfo = CPUChecker.getInstance().getCPUInfo();

                // Keys are added to the caller's object and replace any values already under the
                // same names.
                jsonObject.put("apm_snapshot_type", type);

                jsonObject.put("apm_threshold_memory", memoryInfo.getThreshold());
                jsonObject.put("apm_is_low_memory", memoryInfo.isLowMemory());
                jsonObject.put("apm_avail_memory", memoryInfo.getAvailMem());
                jsonObject.put("apm_vm_max_memory", memoryInfo.getVmMaxMemory());
                jsonObject.put("apm_vm_total_memory", memoryInfo.getVmTotalMemory());
                jsonObject.put("apm_vm_free_memory", memoryInfo.getVmFreeMemory());
                jsonObject.put("apm_native_heap_size", memoryInfo.getNativeHeapSize());
                jsonObject.put("apm_native_heap_allocated_size", memoryInfo.getNativeHeapAllocatedSize());
                jsonObject.put("apm_native_heap_free_size", memoryInfo.getNativeHeapFreeSize());

                jsonObject.put("apm_cpu_count", cpuInfo.getCpuCount());
                jsonObject.put("apm_cpu_usage_rate", cpuInfo.getCpuUsageRate());
                jsonObject.put("apm_cpu_producer", cpuInfo.getCpuProducer());

                jsonObject.put("apm_fps", HSTracker.getFps());

                jsonObject.put("apm_interstitial_ad_times", sessionInfo.getInterstitialAdTimes());
                jsonObject.put("apm_reward_ad_times", sessionInfo.getRewardAdTimes());
                jsonObject.put("apm_game_times", sessionInfo.getGameTimes());

                // Time spent since current was taken, covering any refresh and all the puts above.
                jsonObject.put("apm_fetch_cost_time", SystemClock.elapsedRealtime() - current);

                GlDataManager.thinking.theventTracking("s_apm_snapshot", jsonObject);
            } catch (Throwable e) {
            }
        });
    }

    public void init(Application application) {
        // Only the first Application passed in is kept; later calls are ignored.
        if (isInitialized.compareAndSet(false, true)) {
            APMPortal.application = application;
        }
    }

    public void updateAdInfo(WAdConfig adType) {
        // Ad counts reported before init are lost.
        if (!isInitialized.get()) {
            return;
        }

        SessionChecker.getInstance().updateAdInfo(adType);
    }

    public void updateGameInfo() {
        // Game counts reported before init are lost.
        if (!isInitialized.get()) {
            return;
        }

        SessionChecker.getInstance().updateGameInfo();
    }

    public MemoryChecker.MemoryInfo getMemoryInfo() {
        // Synchronous form of the listener variant: it uses the same 3000 ms window and returns
        // null before init or when sampling throws.
        if (!isInitialized.get()) {
            return null;
        }

        try {
            long current = SystemClock.elapsedRealtime();
            if (current - snapshotTimestamp > 3000) {
                snapshotTimestamp = current;
                MemoryChecker.getInstance().updateMemoryInfo(application);
            }

            return MemoryChecker.getInstance().getMemoryInfo();
        } catch (Exception e) {
        }

        return null;
    }
}
