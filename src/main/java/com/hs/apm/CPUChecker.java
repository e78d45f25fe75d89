/*
 * Estimates CPU load as the sum of every core's current scaling frequency divided by the sum of
 * their maximum frequencies, both read from sysfs. The result is stored as a percentage string in
 * a singleton CPUInfo, together with the core count and Build.HARDWARE. The core count is found
 * once by counting cpuN directories and is then cached. The rate stays "0%" until updateCPUInfo is
 * called, and a failed update keeps the previous value.
 */
package com.hs.apm;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Objects;

public class CPUChecker {

    private CPUChecker() {

    }

    private static class CPUCheckerHolder {
        private static final CPUChecker instance = new CPUChecker();
    }

    public static CPUChecker getInstance() {
        return CPUCheckerHolder.instance;
    }

    /**
     * 过滤无效的CPU文件
     */
    private final FileFilter CPU_FILTER = new FileFilter() {
        // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects cpufreq or
        // cpuidle. A bare "cpu" also passes because the loop does not run.
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    private int getCPU() {
        // A count of -1 is not above 0, so a failed lookup is retried on the next call.
        if (mCPUInfo.cpuCount > 0) {
            return mCPUInfo.cpuCount;
        }

        try {
            // listFiles returns null when the directory can't be listed; requireNonNull turns that
            // into the caught NullPointerException, and -1 then makes the update loop run zero
            // times.
            mCPUInfo.cpuCount = Objects.requireNonNull(new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER)).length;
        } catch (SecurityException | NullPointerException e) {
            mCPUInfo.cpuCount = -1;
        }

        return mCPUInfo.cpuCount;
    }

    /**
     * 读取CPU频率
     *
     * @param path CPU 频率文件路径
     * @return 主频
     */
    private int getCpuFreq(String path) {
        // Returns 0 when the file is missing or its line is empty or not a plain integer.
        int freq = 0;

        File file = new File(path);
        if (file.exists()) {
            String freqStr = readFileLine(file);
            if (!freqStr.isEmpty()) {
                try {
                    freq = Integer.parseInt(freqStr);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        return freq;
    }

    /**
     * 读取文件数据, 一行
     */
    private static String readFileLine(File file) {
        // Returns the first line without its line ending, or "" when opening or reading throws
        // IOException.
        String data = "";

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            data = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return data;
    }

    public static class CPUInfo {
        /**
         * 制造
         */
        private final String cpuProducer = Build.HARDWARE;

        /**
         * CPU数量
         */
        private int cpuCount = 0;

        public int getCpuCount() {
            return cpuCount;
        }

        /**
         * CPU使用率
         */
        private String cpuUsageRate = "0%";

        public String getCpuUsageRate() {
            return cpuUsageRate;
        }

        public String getCpuProducer() {
            return cpuProducer;
        }
    }

    private final CPUInfo mCPUInfo = new CPUInfo();

    public CPUInfo getCPUInfo() {
        return mCPUInfo;
    }

    public void updateCPUInfo() {
        try {
            int freqSys = 0;
            int freqMax = 0;

            // getCPU is called on each pass, but after the first success it only returns the
            // cached count.
            for (int i = 0; i < getCPU(); i++) {
                // A core whose files are missing adds 0 to both sums.
                freqSys += getCpuFreq("/sys/devices/system/cpu/cpu" + i + "/cpufreq/scaling_cur_freq");
                freqMax += getCpuFreq("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
            }

            // Example: two cores at 1200000 and 800000 with maximums of 2000000 each give
            // 2000000*100/4000000 = 50, so "50%". The 100L keeps the multiplication in long,
            // because several cores near 3000000 would overflow int after the multiplication by
            // 100. If no maximum is readable, freqMax is 0 and the rate is "0%".
            int cpuRate = freqMax != 0 ? (int) ((freqSys * 100L) / freqMax) : 0;
            mCPUInfo.cpuUsageRate = cpuRate + "%";
        } catch (Exception ignored) {
        }
    }
}
