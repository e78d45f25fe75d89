/*
 * Static helpers that read device facts (installed packages, storage and RAM size, CPU core count
 * and frequency range, system properties, telephony country codes, WebView version, screen cutout
 * info) and drive the vibrator. Several results are cached in static fields after the first
 * nonzero computation: mStoragePath, internalMemory, internalMemoryM, totalMemory, cpuNum,
 * maxFreq, minFreq and RAMTotalValueG. Later calls return the stored value without asking the
 * system again. Both storage-size methods share the one volume path found by getStoragePath, and
 * the frequency methods rely on getCPU to know how many per-core sysfs directories to scan. Most
 * failures are caught and become 0, -1, null or an empty string rather than being thrown.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ReflectUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.List;

import org.cocos2dx.javascript.model.CheckConfigHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Path of the first non-removable storage volume, resolved lazily by getDiskSizeG or
     * getAvailableDiskSizeM and then shared by both.
     */
    private static String mStoragePath;
    /**
     * Returns true only when the package manager has an entry for the name; an empty name or null
     * context returns false at once, and any lookup exception, such as name not found, counts as
     * not installed.
     */
    public static boolean checkAppInstalled(Context context, String packname) {
        if (StringUtils.isEmpty(packname)){
            return false;
        }
        if (context == null){
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packname, 0);
        } catch (Exception e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Uses the system display density rather than an activity's, and adds 0.5 before truncating so
     * the result rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int)((float)dp * density + 0.5F);
    }


    /**
     * Free space in MB on the shared storage volume. The first nonzero result is cached in
     * internalMemoryM, so later calls return the same number even after free space changes; a zero
     * result (no path, or a failure) is not cached and is retried next time.
     */
    public static double getAvailableDiskSizeM(Context context) {
        if (internalMemoryM != 0) {
            return internalMemoryM;
        }
        if (TextUtils.isEmpty(mStoragePath)) {
            mStoragePath = getStoragePath(context, false);
        }
        if (TextUtils.isEmpty(mStoragePath)) {
            return 0.0;
        }
        double availableSize = 0.0;
        try {
            File file = new File(mStoragePath);
            StatFs fs = new StatFs(file.getPath());
            long blockSize = fs.getBlockSizeLong();
            // Bytes available to the app = block size × available blocks; e.g. 4096 × 2,621,440
            // blocks = 10,737,418,240 bytes, which the next line turns into 10240 MB.
            long totalSize = blockSize * fs.getAvailableBlocksLong();
            availableSize = totalSize / 1024.0 / 1024.0;
            // The MB value passes through CheckConfigHelper.formatNumber before being cached and
            // returned, so callers see the formatted number, not the raw quotient.
            internalMemoryM = CheckConfigHelper.formatNumber(availableSize);
            return internalMemoryM;
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    /**
     * Uncached free bytes on the data partition, read with the older int-returning StatFs getters.
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both values sit in long locals, so the product is computed in 64 bits and does not
        // overflow int on large partitions.
        return availableBlocks * blockSize;
    }


    /**
     * Cache for getTotalInternalMemorySize; 0 means not yet measured.
     */
    static long totalMemory = 0;

    /**
     * Total bytes of the data partition, measured on the first call and then served from
     * totalMemory.
     */
    public static long getTotalInternalMemorySize() {

        if (0 == totalMemory) {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalMemory = totalBlocks * blockSize;

        }
        return totalMemory;
    }

    /**
     * Returns the first signing certificate of this app's own package as raw bytes, or null if the
     * lookup throws; the feedback screen passes the result to md5.
     */
    public static byte[] getSignature(Context context) {
        byte[] signByte = null;
        try {
            long time =  System.currentTimeMillis();
            String packageName = context.getPackageName();
            signByte = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    .signatures[0].toByteArray();
        } catch (Exception e) {
        }
        return signByte;
    }

    /**
     * Hex-encodes the MD5 digest as 32 lowercase characters, two per byte; any exception,
     * including one from a null input, is caught and yields "".
     */
    public static String md5(byte[] srcData) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(srcData);

            byte[] hash = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                int i;
                // Maps the signed byte into 0..255: byte -1 becomes 255 and prints as "ff" instead
                // of a negative hex string.
                if (b < 0) {
                    i = 256 + b;
                } else {
                    i = b;
                }
                // Pads single-digit values: 0x0a would otherwise print as "a" and shift every
                // later byte.
                if (i < 16) {
                    hexString.append("0");
                }

                hexString.append(Integer.toHexString(i));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Accepts names made of "cpu" followed only by digits (cpu0, cpu12), rejecting siblings such
     * as cpufreq or cpuidle; bare "cpu" also passes because the digit loop runs zero times.
     */
    private static final FileFilter CPU_FILTER = pathname -> {

        String path = pathname.getName();

        if (!path.startsWith("cpu")) {
            return false;
        }

        for(int i = 3; i < path.length(); i++) {
            if (path.charAt(i) < '0' || path.charAt(i)> '9') {
                return false;
            }
        }
        return true;
    };

    /**
     * Cached core count; 0 means not yet counted.
     */
    public static int cpuNum = 0;
    /**
     * Largest per-core maximum frequency seen, in kHz; 0 means not yet read.
     */
    public static int maxFreq = 0;
    /**
     * MAX_VALUE marks "not yet read", so any real reading compares lower.
     */
    public static int minFreq = Integer.MAX_VALUE;

    /**
     * Counts cpuN entries under the sysfs cpu directory and caches the count. If listing is
     * denied, or returns null and the length access throws NullPointerException, the count falls
     * back to 1.
     */
    public static int getCPU() {
        if (cpuNum > 0) {
            return cpuNum;
        }

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);
            // Return the number of cores (virtual CPU devices)
            cpuNum = files.length;

        } catch (SecurityException | NullPointerException e) {

            cpuNum =1;

        }

        return cpuNum;
    }

    /**
     * Reads cpuinfo_max_freq for every core index below getCPU() and keeps the largest, caching
     * it. Cores without the file are skipped and unparsable contents are ignored; if none is found
     * it returns 0. An IOException stores -1, which fails the > 0 check, so the next call scans
     * again.
     */
    public static int getCPUMaxFreqKHz() {

        if (maxFreq > 0) {
            return maxFreq;
        }

        try {
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // The file is read into a 128-byte buffer; the digit loop then keeps the
                        // leading number, e.g. "1804800\n" gives endIndex 7 and the text
                        // "1804800".
                        stream.read(buffer);

                        int endIndex = 0;
                        // Trim the first number out of the byte buffer.
                        while (buffer[endIndex]>= '0'
                                && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        String freqText = new String(buffer, 0, endIndex);

                        // An empty digit run makes parseInt throw NumberFormatException, caught
                        // below so that core is skipped.
                        Integer freqBound = Integer.parseInt(freqText);
                        if (freqBound.intValue() > maxFreq) {
                            maxFreq = freqBound;
                        }

                    } catch (NumberFormatException e) {

                    } finally {
                        stream.close();
                    }
                }
            }

        } catch (IOException e) {
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * Same scan over cpuinfo_min_freq, keeping the smallest value. Finding no readable value turns
     * the MAX_VALUE sentinel into -1, and because -1 differs from the sentinel it stays cached.
     */
    public static int getCPUMinFreqKHz() {

        if (minFreq != Integer.MAX_VALUE) {
            return minFreq;
        }

        try {
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq";
                File cpuInfoMinFreqFile = new File(filename);
                if (cpuInfoMinFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMinFreqFile);

                    try {
                        stream.read(buffer);

                        int endIndex = 0;
                        // Trim the first number out of the byte buffer.
                        while (endIndex < buffer.length
                                && buffer[endIndex]>= '0'
                                && buffer[endIndex] <= '9') endIndex++;
                        String freqText = new String(buffer, 0, endIndex);

                        int freqBound = Integer.parseInt(freqText);
                        if (freqBound < minFreq) {
                            minFreq = freqBound;
                        }

                    } catch (NumberFormatException e) {

                    } finally {
                        stream.close();
                    }
                }
            }
            // Without this step the sentinel itself would be returned as a frequency.
            if (minFreq == Integer.MAX_VALUE) {
                minFreq = -1;
            }
        } catch (IOException e) {
            minFreq = -1;
        }

        return minFreq;
    }

    /**
     * ABI string from the ro.product.cpu.abi system property, or null if the reflective read
     * fails.
     */
    public static String getCpuValue() {
        return getProp("ro.product.cpu.abi");
    }

    /**
     * Reads an Android system property through reflection on the hidden
     * SystemProperties.get(String); the Class object passed as receiver is ignored because the
     * method is static. Any failure returns null.
     */
    private static String getProp(String propName) {
        String line = null;
        try {
            Class<?> clzSystemPro  = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemPro.getMethod("get",String.class);
            line = (String)getMethod.invoke(clzSystemPro,propName);
        } catch (Exception e) {
        }
        return line;
    }

    /**
     * Total RAM in GiB from MemoryInfo.totalMem, cached in RAMTotalValueG after the first call;
     * e.g. 8,589,934,592 bytes becomes 8.0.
     */
    public static double getRAMTotalValueG(Context context) {
        if (RAMTotalValueG == 0) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mInfo);
            RAMTotalValueG = (double) mInfo.totalMem / 1024.0 /  1024 / 1024;
        }
        return RAMTotalValueG;
    }

    /**
     * Caches for the total size (GB) and free size (MB) of the storage path; 0 means not yet
     * computed.
     */
    static double internalMemory = 0;
    static double internalMemoryM = 0;
    /**
     * Total size in GB of the shared storage volume, with the same path lookup, caching and
     * zero-on-failure rules as getAvailableDiskSizeM.
     */
    public static double getDiskSizeG(Context context) {

        if (internalMemory != 0) {
            return internalMemory;
        }

        if (TextUtils.isEmpty(mStoragePath)) {
            mStoragePath = getStoragePath(context, false);
        }
        if (TextUtils.isEmpty(mStoragePath)) {
            return 0;
        }
        double totalSize = 0.0;
        try {
            File file = new File(mStoragePath);
            StatFs fs = new StatFs(file.getPath());
            long blockSize = fs.getBlockSizeLong();
            long totalBlocks = fs.getBlockCountLong();
            // The multiplication is done in long and only then widened to double; e.g. 4096 ×
            // 31,250,000 blocks = 128,000,000,000 bytes, about 119.2 GB after the division below.
            totalSize = blockSize * totalBlocks;

            totalSize = totalSize / 1024.0 / 1024 / 1024;
            internalMemory = CheckConfigHelper.formatNumber(totalSize);
            return internalMemory;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Walks StorageManager.getVolumeList by reflection and returns the path of the first volume
     * whose removable flag equals is_removale, or null if none matches or any reflective step
     * fails. From API 30 the path comes from getDirectory() as a File, and before that from
     * getPath() as a String, so both the method lookup and the call branch on SDK level.
     */
    private static String getStoragePath(Context context, boolean is_removale) {
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Class<?> storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath = null;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                getPath = storageVolumeClazz.getMethod("getPath");
            }
            else{
                getPath = storageVolumeClazz.getMethod("getDirectory");
            }
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = null;
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
                    path = (String) getPath.invoke(storageVolumeElement);
                }
                else{
                    path = ((File) getPath.invoke(storageVolumeElement)).getAbsolutePath();
                }
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removale == removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns /proc/meminfo verbatim with a newline after each line; on a read error it returns
     * whatever was read so far, possibly "".
     */
    public static String getMemInfo() {


        // 使用 StringBuilder 来存储文件内容
        StringBuilder contentBuilder = new StringBuilder();
        try {
            String filePath = "/proc/meminfo";
            try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    contentBuilder.append(line).append("\n");
                }
            } catch (Exception e) {
            }

        } catch (Exception e) {

        }
        // 返回文件内容
        return contentBuilder.toString();

    }

    /**
     * Parses only the first line of /proc/meminfo, expected as "MemTotal:   3844284 kB"; splitting
     * on whitespace gives ["MemTotal:", "3844284", "kB"], so parts[1] is the kB figure. Any other
     * first line, or a read or parse failure, returns -1.
     */
    public static double getMemTotalKB() {
        double memTotalKB = -1;
        String filePath = "/proc/meminfo";
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                String[] parts = line.split("\\s+");
                // 确保 parts 数组长度至少为 2，以避免数组下标越界
                if (parts.length >= 2) {
                    memTotalKB = Double.parseDouble(parts[1]);
                }
            }
        }catch (Exception e) {
        }
        return memTotalKB;
    }

    /**
     * Divides the kB figure by 1024 twice, e.g. 3,844,284 kB gives about 3.67 GB; a -1 from
     * getMemTotalKB goes through the same division and comes out as about -9.5e-7.
     */
    public static double getMemTotalGB() {
        double result = -1;
        try {
            double memTotalKB = getMemTotalKB();
            double memTotalMB = memTotalKB / 1024;
            double memTotalGB = memTotalMB / 1024;
            result = memTotalGB;
        }catch (Exception e) {
        }
        return result;
    }



    /**
     * Reads the value stored by initWebViewVersion; it stays 0 until that background task has
     * stored one, or if the package was never found.
     */
    public static int getWebViewVersion() {
        return AdConfigStore.getInstance().getIntConfig("webVersion", 0);
    }

    /**
     * Looks up the system WebView package's versionCode on a background executor and stores it
     * under "webVersion"; when the package is absent nothing is stored. Values become visible to
     * getWebViewVersion only after the task runs.
     */
    public static void initWebViewVersion(final Context context) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String webViewPackageName = "com.google.android.webview";
                    PackageInfo webViewPackage = context.getPackageManager().getPackageInfo(webViewPackageName, 0);
                    AdConfigStore.getInstance().putInt("webVersion", webViewPackage.versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * True when the package manager reports this vendor feature flag for a screen cutout.
     */
    public static boolean hasNotchInScreenForOPPO(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static double RAMTotalValueG = 0;

    /**
     * Fixed cutout height, returned without querying the device.
     */
    public static int getNotchHeightForOPPO() {
        return 80;
    }

    /**
     * Calls the vendor's notch utility class by reflection; returns false when the class is absent
     * or the call throws.
     */
    public static boolean hasNotchInScreenForHuawei() {
        boolean hasNotch = false;
        try {
            ReflectUtils reflectUtils = ReflectUtils.reflect("com.huawei.android.util.HwNotchSizeUtil");
            hasNotch = (boolean)reflectUtils.method("hasNotchInScreen").get();
        } catch (Exception e) {
        }
        return hasNotch;
    }

    /**
     * Returns null when the vendor utility class is absent or the reflective call throws.
     */
    public static int[] getNotchSizeForHuawei() {
        // getNotchSize返回值是一个int数组[width,height]，width、height分别代表刘海区域的宽高.
        int[] ret = null;
        try {
            ReflectUtils reflectUtils = ReflectUtils.reflect("com.huawei.android.util.HwNotchSizeUtil");
            ret = (int[])reflectUtils.method("getNotchSize").get();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * True when at least one activity resolves an implicit intent with this action under
     * MATCH_DEFAULT_ONLY, meaning activities that accept the DEFAULT category; a null or empty
     * action returns false.
     */
    public static boolean isAppInstalledByAction(Context context, String action) {
        if (action == null || action.isEmpty()) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);

        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return !activities.isEmpty();
    }

    /**
     * Country code of the registered network, or "" when the telephony service is missing or
     * throws.
     */
    public static String getNetworkCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getNetworkCountryIso();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Country code of the SIM provider, with the same "" fallback as getNetworkCountryIso.
     */
    public static String getSimCountryIso(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getSimCountryIso();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * One-shot vibration lasting time milliseconds; a null activity or any error does nothing.
     */
    public static void vibrateTime(Activity activity, int time) {
        if (activity == null){
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(time);
        }catch (Exception e)
        {

        }
    }

    /**
     * Expects JSON like {"pattern":[0,100,50,200]}, alternating off and on durations in ms that
     * start with a delay; repeat index -1 plays the pattern once. A missing "pattern" key or bad
     * JSON ends quietly in the catch.
     */
    public static void vibrateRepeat(Activity activity, String patternS) {
        if (activity == null){
            return;
        }
        try {
            JSONObject patternJson = JsonUtils.parseJsonObject(patternS);
            JSONArray jsonArray = patternJson.optJSONArray("pattern");
            long[] pattern = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                pattern[i] = jsonArray.getLong(i);
            }

            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, -1);
        }catch (Exception e)
        {
        }
    }

    /**
     * Waveform form for API 26+: {"timings":[100,200],"amplitudes":[0,255]} means 100 ms off, then
     * 200 ms at full strength, each amplitude pairing with the timing at the same index. Arrays of
     * unequal length make createWaveform throw, and the catch swallows it.
     */
    public static void vibrateRepeat26(Activity activity, String patternS) {
        if (activity == null){
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return; // VibrationEffect class is not available below API 26
        }
        try {

            JSONObject patternJson = new JSONObject(patternS);
            JSONArray timingsJsonArray = patternJson.getJSONArray("timings");
            long[] timings = new long[timingsJsonArray.length()];
            for (int i = 0; i < timings.length; i++) {
                timings[i] = timingsJsonArray.getLong(i);
            }

            JSONArray amplitudesJsonArray = patternJson.getJSONArray("amplitudes");
            int[] amplitudes = new int[amplitudesJsonArray.length()];
            for (int i = 0; i < amplitudes.length; i++) {
                amplitudes[i] = amplitudesJsonArray.getInt(i);
            }
            VibrationEffect effect = VibrationEffect.createWaveform(timings, amplitudes, -1);
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(effect);
        } catch (Exception e) {

        }
    }

    /**
     * Stops any vibration in progress; a null activity or any error does nothing.
     */
    public static void vibrateCancle(Activity activity) {
        if (activity == null){
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        }catch (Exception e)
        {
        }
    }
}
