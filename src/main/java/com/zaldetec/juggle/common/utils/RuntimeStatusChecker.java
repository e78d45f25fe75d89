/*
 * Singleton that samples CPU load and memory on a ThreadPoolUtils thread. CPU percent is the
 * summed current frequency of all cores over their summed maximum frequency, read from the cpufreq
 * files in sysfs. Memory comes from ActivityManager. Each sample goes into two RuntimeInfo
 * objects: mRuntimeInfo always shows the latest one, while the copy can be marked invalid by
 * clearRuntimeInfoCopy until the next sample. The isChecking flag makes a start call return at
 * once while a sample is still running.
 */
package com.zaldetec.juggle.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class RuntimeStatusChecker {
    /**
     * Both RuntimeInfo objects are filled with identical values on each sample. Only the copy is
     * cleared by clearRuntimeInfoCopy.
     */
    private final RuntimeInfo mRuntimeInfo = new RuntimeInfo();
    private final RuntimeInfo mRuntimeInfoCopy = new RuntimeInfo();

    /**
     * Loop bound for the cpu0 … cpu(N-1) sysfs paths read on each sample.
     */
    private final int CORE_SIZE = EmmInitInfoUtils.getCPU();

    /**
     * 读取cpu频率
     *
     * @param path 路径
     */
    private int getCpuFreq(String path) {
        // Returns 0 when the file is missing or its first line is empty or not an integer. cpufreq
        // files hold values in kHz.
        int cpuFreq = 0;

        File fileFreq = new File(path);
        if (fileFreq.exists()) {
            String cpuFreqStr = readFileLine(fileFreq);
            if (!cpuFreqStr.isEmpty()) {
                try {
                    cpuFreq = Integer.parseInt(cpuFreqStr);
                } catch (NumberFormatException e) {
                }
            }
        }

        return cpuFreq;
    }

    /**
     * 获取内存信息
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * 读取文件一行内容
     *
     * @param path 路径
     * @return 第一行内容
     */
    private static String readFileLine(File path) {
        // Returns "" on an IOException. The finally block closes the reader again in case readLine
        // threw before the first close.
        BufferedReader br = null;
        String tempString = "";

        try {
            br = new BufferedReader(new FileReader(path));
            tempString = br.readLine();
            br.close();
        } catch (IOException e) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
        }
        return tempString;
    }

    ///////////////////////////////////////////////////////////////////////////
    // CPU使用率和内存信息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取最近一次更新的运行信息
     *
     * @return 运行信息
     */
    public RuntimeInfo getRuntimeInfoNow() {
        return mRuntimeInfo;
    }

    /**
     * 获取历史一次运行信息
     *
     * @return 运行信息
     */
    public RuntimeInfo getRuntimeInfoCopy() {
        return mRuntimeInfoCopy;
    }

    /**
     * 清除RuntimeInfoCopy数据
     */
    public void clearRuntimeInfoCopy() {
        // Only the timestamp is reset, so isValid turns false while the old CPU and memory values
        // stay readable until the next sample.
        mRuntimeInfoCopy.updateTime = 0;
    }

    /**
     * Set inside the synchronized start method and cleared on the pool thread after both
     * RuntimeInfo objects are updated.
     */
    private volatile boolean isChecking = false;

    public synchronized void startCheckCpuStatus(Context context) {
        startCheckCpuStatus(context, null);
    }

    /**
     * Returns at once if a sample is already in progress. The listener is called on the pool
     * thread.
     */
    public synchronized void startCheckCpuStatus(Context context, onCheckCpuListener listener) {
        if (isChecking) {
            return;
        }
        isChecking = true;

        ThreadPoolUtils.getInstance().executor(() -> {
            try {
                int curFreqSum = 0;
                int maxFreqSum = 0;
                // Example: two cores at 1,000,000 and 500,000 kHz, each with a maximum of
                // 2,000,000, give 1,500,000 × 100 / 4,000,000 = 37.
                for (int i = 0; i < CORE_SIZE; i++) {
                    curFreqSum += getCpuFreq("/sys/devices/system/cpu/cpu"
                            + i + "/cpufreq/scaling_cur_freq");
                    maxFreqSum += getCpuFreq("/sys/devices/system/cpu/cpu"
                            + i + "/cpufreq/cpuinfo_max_freq");
                }

                int cpuUsedPercent = 0;      //cpu的使用率去除频率计算

                // A zero maximum means no cpufreq files could be read, so the result is reported
                // as 0% rather than dividing by zero.
                if (maxFreqSum == 0) {
                    cpuUsedPercent = 0;
                } else {
                    // 100L makes the multiply use long arithmetic. With eight cores near 3,000,000
                    // kHz, the sum times 100 would pass the int limit.
                    cpuUsedPercent = (int) (curFreqSum * 100L / maxFreqSum);
                }

                // The listener gets the CPU figure before memory is read and before either
                // RuntimeInfo object changes.
                if (listener != null) {
                    listener.onCheckCpuSuccess(cpuUsedPercent);
                }

                ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
                mRuntimeInfo.updateRuntimeInfo(cpuUsedPercent, memoryInfo);
                mRuntimeInfoCopy.updateRuntimeInfo(cpuUsedPercent, memoryInfo);
                isChecking = false;
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * The holder class is initialized on the first getInstance call. The JVM's class
     * initialization makes creation happen once, even across threads.
     */
    private RuntimeStatusChecker() {

    }

    ///////////////////////////////////////////////////////////////////////////
    // 单例
    ///////////////////////////////////////////////////////////////////////////

    public static RuntimeStatusChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final RuntimeStatusChecker INSTANCE = new RuntimeStatusChecker();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部类
    ///////////////////////////////////////////////////////////////////////////

    public static class RuntimeInfo {
        private volatile int cpuUsedPercent = 0;
        private volatile long availMem = 0;
        private volatile long threshold = 0;
        private volatile boolean lowMemory = false;
        private volatile long updateTime = 0;

        private RuntimeInfo() {

        }

        /**
         * updateTime is 0 before the first sample and after clearRuntimeInfoCopy.
         */
        public boolean isValid() {
            return updateTime != 0;
        }

        public long getAvailMem() {
            return availMem;
        }

        public int getCpuUsedPercent() {
            return cpuUsedPercent;
        }

        public long getThreshold() {
            return threshold;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public boolean isLowMemory() {
            return lowMemory;
        }

        /**
         * Copies availMem, lowMemory and threshold from the MemoryInfo and stamps updateTime with
         * the current wall-clock milliseconds, which makes isValid true.
         */
        public void updateRuntimeInfo(int cpuPercent, ActivityManager.MemoryInfo memoryInfo) {
            cpuUsedPercent = cpuPercent;
            availMem = memoryInfo.availMem;
            lowMemory = memoryInfo.lowMemory;
            threshold = memoryInfo.threshold;
            updateTime = System.currentTimeMillis();
        }
    }

    public interface onCheckCpuListener {
        void onCheckCpuSuccess(int cpuUsedPercent);
    }
}
