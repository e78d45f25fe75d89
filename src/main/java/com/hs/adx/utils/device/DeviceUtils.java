/*
 * Gathers device, system and environment facts as static helpers that return plain values such as
 * 0/1 flags, counts, byte sizes or strings, with fallbacks in place of exceptions for most reads.
 * Several results are cached in static fields after the first successful read: the resolution, the
 * advertising ID, the CPU count, the total memory in MB and the root check. The CPU frequency
 * readers depend on the CPU count to know which per-core sysfs files to open. The two nested enums
 * support a string-to-type lookup for screen class and a one-letter-tag-plus-dot format used to
 * label identifiers.
 */
package com.hs.adx.utils.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Reflector;
import com.hs.adx.utils.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Cached advertising ID; only a non-empty value short-circuits later calls to getGAID.
     */
    private static String GAID;

    /**
     * Cached core count; 0 means not yet counted, and -1 means the last count failed.
     */
    private static int cpuNum = 0;

    /**
     * Classifies the screen by its physical diagonal. Any exception falls back to phone.
     */
    public static DEVICETYPE detectDeviceType(Context context) {
        try {

            DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
            float x = dm.widthPixels;
            float y = dm.heightPixels;
            int density = dm.densityDpi;
            // 获取设备纵向dpi参数
            float verticalDpi = dm.ydpi;
            // 获取设备横向dpi参数
            float horizontalDpi = dm.xdpi;


            // If the reported dpi is below densityDpi, densityDpi is used instead, so a low
            // xdpi/ydpi can only make the computed inches smaller, never larger.
            if (horizontalDpi < density) {
                horizontalDpi = density;
            }
            if (verticalDpi < density) {
                verticalDpi = density;
            }
            // 屏幕宽高（英寸）
            double widthInches = x / horizontalDpi;
            double heightInches = y / verticalDpi;

            // Example: 1080x2340 px at 440 dpi gives 2.45 by 5.32 inches, a diagonal of about
            // 5.86, so the result is a phone; 6.5 or more counts as a pad.
            double screenInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            // 6.5英寸以上可认为为平板
            if (screenInches >= 6.5) {
                return DEVICETYPE.DEVICE_PAD;
            } else {
                return DEVICETYPE.DEVICE_PHONE;
            }
        } catch (Exception e) {
            return DEVICETYPE.DEVICE_PHONE;
        }
    }

    public enum DEVICETYPE {
        DEVICE_PHONE("phone"), DEVICE_PAD("pad");

        private String mValue;

        /**
         * Reverse map from the lowercase string value to the constant, filled once by the static
         * block below.
         */
        private static final Map<String, DEVICETYPE> VALUES = new HashMap<String, DEVICETYPE>();

        static {
            for (DEVICETYPE value : DEVICETYPE.values()) {
                VALUES.put(value.mValue, value);
            }
        }

        DEVICETYPE(String value) {
            this.mValue = value;
        }

        @SuppressLint("DefaultLocale")
        public static DEVICETYPE fromString(String value) {
            // Lowercases before the lookup, so "PAD" and "pad" both give DEVICE_PAD; an unmatched
            // string returns null, and a null argument throws.
            return VALUES.get(value.toLowerCase());
        }

        @Override
        public String toString() {
            return mValue;
        }
    }


    /**
     * Holds width and height from the first successful read and is never refreshed, so it keeps
     * the orientation that was active on that first call.
     */
    private static Pair<Integer, Integer> sResolution;

    public static Pair<Integer, Integer> getResolution(Context context) {
        // If the window service or display is unavailable, the field stays null, null is returned,
        // and the next call tries again.
        if (null == sResolution) {
            WindowManager wm =
                    (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null && wm.getDefaultDisplay() != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);

                sResolution = new Pair<>(metrics.widthPixels, metrics.heightPixels);
            }
        }

        return sResolution;
    }

    public static String getTimeZoneDisplayName() {
        try {
            return java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT, Locale.ENGLISH);
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String getTimeZoneId() {
        try {
            return java.util.TimeZone.getDefault().getID();
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static int getTimeZoneOffsetByMin() {
        // The raw offset leaves out daylight saving; example: UTC+8 is 28,800,000 ms, divided by
        // 60,000 gives 480.
        return java.util.TimeZone.getDefault().getRawOffset() / (1000 * 60);
    }

    public static int isAirModeOn(Context context) {
        int isAirModeOn = 0;
        try {
            isAirModeOn = Settings.Global.getInt(context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0);
        } catch (Exception e) {

        }

        // Normalizes the setting to exactly 0 or 1, treating any other stored value as off.
        return isAirModeOn == 1 ? 1 : 0;
    }

    public static int isPowerSaveMode(Context context) {
        int isPowerSaveMode = 0;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A null service or a failed call leaves the default 0.
            isPowerSaveMode = powerManager.isPowerSaveMode() ? 1 : 0;
        } catch (Exception e) {

        }

        return isPowerSaveMode;
    }

    public static int isAdbDebugEnable(Context context) {
        int adbEnable = 0;
        try {
            if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1) {
                adbEnable = 1;
            }
        } catch (Exception e) {
        }

        return adbEnable;
    }

    /**
     * Returns 0 without reading the context.
     */
    public static int getAccessibilityServiceEnable(final Context context) {
        return 0;
    }

    public static String getCarrier(Context context) {

        try {
            // Without READ_PHONE_STATE the operator name is not read and the result is an empty
            // string.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager.getSimOperatorName();
            }
        } catch (Exception e) {
            // 忽略
        }
        return "";


    }

    public static String getCountryCode(Context context) {
        // Comes from the default Locale, not from the SIM or network; the context argument is not
        // used.
        String country = Locale.getDefault().getCountry();
        if (country != null) {
            return country;
        } else {
            return "";
        }

    }

    public static String getCountryFromLonLat(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context);
        List<Address> gList = null;
        try {
            // Asks Geocoder for at most one address; an IOException is printed and treated as no
            // result.
            gList = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String countryCode = "";
        if (gList != null && gList.size() > 0) {
            Address address = gList.get(0);
            // Only the first address is used; its country code may be null, which is then returned
            // as is.
            countryCode = address.getCountryCode();
        }
        return countryCode;
    }

    public static long getFreeSpace(Context context) {
        try {
            // Measures the partition that holds the app's private files directory, in bytes; any
            // failure gives 0.
            File path = context.getFilesDir();
            return path.getFreeSpace();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getExternalTotalStorage() {
        try {
            // Reads the shared external storage root; if it is missing or unreadable, 0 is
            // returned.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getTotalBytes();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static long getTotalStorageSize(Context context) {
        try {
            File path = context.getFilesDir();
            return path.getTotalSpace();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int getScreenWidthByWindow(Context context) {
        // Unlike the other helpers there is no try block here, so a missing window service
        // surfaces as an exception to the caller.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();

        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeightByWindow(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    public static int isRoot() {
        // The result is computed once per process and then served from mIsRoot, so later changes
        // on the device are not seen.
        if (mIsRoot != null) {
            return mIsRoot ? 1 : 0;
        }
        // 检查常见目录下是否存在可执行的 su / busybox
        String[] paths = {"/system/bin/", "/system/xbin/",
                "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (int i = 0; i < paths.length; i++) {
                // Each of the six directories is checked for both an executable su and an
                // executable busybox; any hit marks the device as rooted, and the loop still
                // visits the remaining paths.
                String path = paths[i] + "su";
                final File su = new File(path);
                if (su.exists() && su.canExecute()) {
                    new StringBuilder().append("find su in : ").append(paths[i]);
                    mIsRoot = true;
                }
                String busyboxPath = paths[i] + "busybox";
                final File busybox = new File(busyboxPath);
                if (busybox.exists() && busybox.canExecute()) {
                    new StringBuilder().append("find busybox in : ").append(paths[i]);
                    mIsRoot = true;
                }
            }
        } catch (Exception e) {
        }
        // Reached with null when nothing was found or an exception stopped the scan early, in both
        // cases recording false.
        if (mIsRoot == null) {
            mIsRoot = false;
        }
        return mIsRoot ? 1 : 0;
    }


    public static int getSystemBrightness(Context context) {
        int brightness = 0;
        if (context != null) {
            try {
                // Returns the raw stored brightness setting; a missing setting or a null context
                // yields 0.
                brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {
                brightness = 0;
            }
        }
        return brightness;
    }

    public static int getSystemLeftBattery(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            Context cxt = context.getApplicationContext();
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky battery broadcast only returns the last
            // sticky intent and registers nothing.
            Intent batteryStatus = cxt.registerReceiver(null, ifilter);
            if (batteryStatus == null) {
                return 0;
            }
            // EXTRA_LEVEL is returned raw and not divided by EXTRA_SCALE, so it is a percentage
            // only when the scale is 100.
            return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getIsBatteryCharging(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return batteryManager.isCharging() ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }



    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes; dividing by 1024 gives KB, which formatMemoryInfo turns into MB;
        // example: 3,221,225,472 bytes gives 3,145,728 KB and then "3072MB".
        return formatMemoryInfo(mi.availMem / 1024);
    }

    /**
     * Expects a size in KB and truncates the MB value toward zero.
     */
    private static String formatMemoryInfo(long size) {
        return String.valueOf(size / 1024) + "MB";
    }

    public static boolean isLockScreen() {
        // Uses the process-wide context from ContextUtils rather than a caller-supplied one.
        KeyguardManager km = (KeyguardManager) ContextUtils.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.inKeyguardRestrictedInputMode();
    }

    public static int getCurrentDaySinceInstall() {
        long installTime = DeviceUtils.getInstalledPackageTime(ContextUtils.getContext().getPackageName());
        long currentTime = System.currentTimeMillis();
        // Counts whole elapsed days and adds 1, so the install day is day 1; example: installed 36
        // hours ago gives 1 whole day and a result of 2. If the install time lookup returns 0, the
        // count runs from the epoch.
        long currentDay = (currentTime - installTime) / (1000 * 60 * 60 * 24);
        return (int) (currentDay + 1);
    }

    public static String getGAID(Context context) {
        // Empty or null results are not treated as cached, so a failed lookup is retried on every
        // call.
        if (!TextUtils.isEmpty(GAID)) {
            return GAID;
        }

        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

        String adId = "";
        if (adInfo != null) {
            adId = adInfo.getId();
        }
        // The ID is stored even when empty, but the emptiness check above still forces a fresh
        // lookup next time.
        GAID = adId;
        return GAID;
    }


    public static int getCPU() {
        // Only a positive count is reused; 0 and -1 both trigger a new directory scan.
        if (cpuNum > 0) {
            return cpuNum;
        }
        try {
            File device = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = device.listFiles(CPU_FILTER);
            // A null listing, for example from an unreadable directory, throws here and is turned
            // into -1 by the catch.
            cpuNum = files.length;
        } catch (Exception e) {
            cpuNum = -1;
        }
        return cpuNum;
    }


    /**
     * Accepts directory names made of "cpu" followed only by digits, such as cpu0 or cpu12, and
     * rejects cpufreq or cpuidle; the bare name "cpu" also passes because the digit loop does not
     * run.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // 只接受 cpu 后跟数字的目录名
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

    /**
     * Scans cores cpu0 through cpu(N-1), where N comes from getCPU, and keeps the largest
     * cpuinfo_max_freq value, which the kernel reports in kHz.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = -1;
        try {
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // Reads at most 128 bytes, then parses only the leading run of digits, so
                        // a trailing newline is dropped.
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9' && endIndex < buffer.length) {
                            endIndex++;
                        }
                        // A file that starts with a non-digit gives an empty string, whose parse
                        // failure is caught below and skips that core.
                        String digits = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(digits);
                        if (freqBound > maxFreq) {
                            maxFreq = freqBound;
                        }
                    } catch (NumberFormatException e) {
                        //Ignore this one
                    } finally {
                        stream.close();
                    }
                }
            }
        } catch (IOException e) {
            // 读取失败时返回 -1
            maxFreq = -1;
        }
        return maxFreq;
    }

    /**
     * 获取cpu最小频率，异常值为-1
     *
     * @return cpu最小频率
     */
    public static int getCPUMinFreqKHz() {
        // Stays -1 when getCPU reports no cores or no core has a readable min-frequency file.
        int minFreq = -1;
        try {
            for (int i = 0; i < getCPU(); i++) {
                String fileName = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_min_freq";
                File cpuInfoMinFreqFile = new File(fileName);
                if (cpuInfoMinFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMinFreqFile);
                    try {
                        stream.read(buffer);

                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        String digits = new String(buffer, 0, endIndex);
                        Integer freqBound = Integer.parseInt(digits);
                        // The first parsed value seeds the minimum; later values replace it only
                        // when positive and smaller. Example: 300000 and then 576000 give 300000.
                        if (minFreq < 0) {
                            minFreq = freqBound;
                        } else {
                            if (freqBound > 0 && freqBound < minFreq) {
                                minFreq = freqBound;
                            }
                        }
                    } catch (NumberFormatException e) {
                        //Ignore this one
                    } finally {
                        stream.close();
                    }
                }
            }
        } catch (IOException e) {
            // 读取失败时返回 -1
            minFreq = -1;
        }
        return minFreq;
    }

    /**
     * Returns the first install time in epoch milliseconds, or 0 when the package is not found or
     * the lookup fails.
     */
    public static long getInstalledPackageTime(final String packageName) {
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                return pi.firstInstallTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * Same lookup as getInstalledPackageTime, but returns the last update time in epoch
     * milliseconds.
     */
    public static long getLastUpdateTime(final String packageName) {
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                return pi.lastUpdateTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    public static boolean isUsageStatsPermissionGranted() {
        try {
            final AppOpsManager appOpsManager =
                    (AppOpsManager)ContextUtils.getContext().getSystemService(Context.APP_OPS_SERVICE);
            final int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    ContextUtils.getContext().getPackageName());
            // MODE_DEFAULT means the app-op gives no answer, so the result falls back to the
            // PACKAGE_USAGE_STATS permission check; any other mode is granted only if it is
            // MODE_ALLOWED.
            if (mode == AppOpsManager.MODE_DEFAULT) {
                return (ContextUtils.getContext().checkCallingPermission(Manifest.permission.PACKAGE_USAGE_STATS) ==
                        PackageManager.PERMISSION_GRANTED);
            } else {
                return (mode == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public static boolean isCPUInfo64() {
        // True if any supported ABI name contains "64", for example "arm64-v8a" or "x86_64".
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.contains("64")) {
                return true;
            }
        }

        return false;
    }
    public static boolean isSimReady(Context context) {
        TelephonyManager operator =
                (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Only IllegalStateException from getSimState is caught; the service lookup above has
            // no guard.
            return operator.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (IllegalStateException e) {
            Logger.d(TAG, "getSimState exception", e);
        }
        return false;
    }

    public static String getMCCMNC(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSimOperator();
                // The first three characters are the MCC and the rest the MNC; example: "46001"
                // splits into "460" and "01". An operator string shorter than three characters, or
                // null, throws and is caught, giving an empty result.
                String mcc = operator.substring(0, 3);
                String mnc = operator.substring(3);
                Logger.d("TelephonyInfo", "MCC: " + mcc + ", MNC: " + mnc);
                return mcc + mnc;
            }
        } catch (Exception e) {
            // 忽略
        }
        return "";
    }

    public static JSONArray getCpuAbiArray() {
        JSONArray cpuAbiJsonArray = new JSONArray();
        for (String abi : Build.SUPPORTED_ABIS) {
            cpuAbiJsonArray.put(abi);
        }

        return cpuAbiJsonArray;
    }

    public static boolean getIsScreenOff(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The screen counts as off whenever the device is not interactive; a failure reports
            // it as on.
            return !pm.isInteractive();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One-letter tags label identifiers as tag, dot, value, as parseIDType, isBadAndroid and
     * isBadMacId expect.
     */
    public enum IDType {
        IMEI('i'),
        SOC('s'),
        MAC('m'),
        UUID('u'),
        ANDROID('a'),
        BUILD('b'),
        /**
         * UNKNOWN shares the tag 'u' with UUID; it is left out of the lookup map, so 'u' always
         * resolves to UUID.
         */
        UNKNOWN('u');

        private static final Map<Character, IDType> VALUES = new HashMap<Character, IDType>();

        static {
            for (IDType type : IDType.values()) {
                if (type != UNKNOWN) {
                    IDType.VALUES.put(type.getTag(), type);
                }
            }
        }

        private char mTag;

        IDType(char tag) {
            this.mTag = tag;
        }

        public char getTag() {
            return mTag;
        }

        public static IDType fromChar(char type) {
            // Characters without a mapping resolve to UNKNOWN instead of null.
            IDType idType = VALUES.get(type);
            return idType == null ? UNKNOWN : idType;
        }

        public String getName() {
            if (IMEI == this) {
                return "imei";
            } else if (SOC == this) {
                return "soc";
            } else if (MAC == this) {
                return "mac";
            } else if (UUID == this) {
                return "uuid";
            } else if (ANDROID == this) {
                return "android_id";
            } else if (BUILD == this) {
                return "build";
            } else {
                return "unknown";
            }
        }
    }

    // region Android ID

    static private String mAndroidId;

    /**
     * The high 64 bits are random and non-negative, and the low 64 bits come from the hash of the
     * build fingerprint, so each call returns a different value.
     */
    static private String getUUID() {
        long most = (long) (Math.random() * Long.MAX_VALUE);
        UUID deviceUUID = new UUID(
                most, (long) Build.FINGERPRINT.hashCode());
        return deviceUUID.toString();
    }

    public static boolean isBadAndroid(String androidId) {
        // Empty input is reported as not bad.
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        // Compares case-insensitively against the ANDROID tag, a dot, and one fixed ID value.
        String badAndroidId = IDType.ANDROID.getTag()+".9774d56d682e549c";
        return badAndroidId.equalsIgnoreCase(androidId);
    }

    // endregion

    public static boolean isBadMacId(String macId) {
        // Empty input is reported as not bad.
        if (TextUtils.isEmpty(macId)) {
            return false;
        }
        // Unlike isBadAndroid, this comparison is case-sensitive and uses the MAC tag prefix.
        String badMacId = IDType.MAC.getTag() + ".020000000000";
        return badMacId.equals(macId);
    }

    public static IDType parseIDType(String id) {
        // The dot must be at index 1, so "m.abc" gives MAC, while "xy.1" or text without a dot
        // gives UNKNOWN.
        if (!TextUtils.isEmpty(id) && id.indexOf(".") == 1) {
            return IDType.fromChar(id.charAt(0));
        }
        return IDType.UNKNOWN;
    }

    /**
     * 获取设备总物理内存，单位MB
     */
    private static long sTotalMemory = -1;
    /**
     * Reads /proc/meminfo once and caches the MB value; a failed read yields 0, which is cached
     * too because only -1 means not yet read.
     */
    public static long getTotalMem() {
        if (sTotalMemory == -1) {
            sTotalMemory = readProcMeminfo();
        }
        return sTotalMemory;
    }

    /**
     * 获取总内存，单位bytes
     */
    public static long getTotalMemory(Context context) {
        // Returns the total RAM in bytes as reported by ActivityManager, or 0 on any exception.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }


    public static String getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            // Assumes the first line is the MemTotal line with the value in its second
            // whitespace-separated field.
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            fields = firstLine.split("\\s+");
            // Example: "MemTotal: 7852000 kB" gives 7852000 KB, which is formatted as "7667MB".
            totalMemory = Long.parseLong(fields[1]);// 获得系统总内存，单位KB

            bufferedReader.close();
        } catch (IOException e) {
        }

        return formatMemoryInfo(totalMemory);
    }

    private static long readProcMeminfo() {
        long sysMemKb = 0L;
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader);
            String firstLine= bufferedReader.readLine();
            if(!TextUtils.isEmpty(firstLine)) {
                String[] fields = firstLine.split("\\s+");
                // Converts KB to MB by integer division; the same example of 7852000 KB gives
                // 7667.
                sysMemKb = Long.parseLong(fields[1]) / 1024L;
            }
        } catch(Exception e) {

        } finally {
            // Both readers are closed in finally, whether or not parsing succeeded.
            CommonUtils.close(bufferedReader);
            CommonUtils.close(fileReader);
        }
        return sysMemKb;
    }

    /**
     * Tri-state root flag: null means not yet checked; once set, isRoot returns it directly.
     */
    static volatile Boolean mIsRoot = null;

    /**
     * Tries two reflective routes to set mobile data and returns true as soon as one call
     * completes without an exception.
     */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean setDone = false;
        try {
            // The first route reads the manager's internal mService field through Reflector and
            // calls setMobileDataEnabled on that object.
            Object service = Reflector.getFieldValue(connectivityManager, "mService");
            if (service != null) {
                Reflector.invokeMethod(service, "setMobileDataEnabled", new Class[] {boolean.class},
                        new Object[] {enabled});
                Logger.d(TAG, "ConnectivityManager.mService.setMobileDataEnabled(" + enabled + ") return=true");
                setDone = true;
            }
        } catch (Exception e) {
            Logger.d(TAG, "ConnectivityManager.mService.setMobileDataEnabled(" + enabled + ") exception!");
        }

        // The second route calls setMobileDataEnabled on the manager itself, used only when the
        // field was missing or the first call threw.
        if (!setDone) {
            try {
                Reflector.invokeMethod(connectivityManager, "setMobileDataEnabled", new Class[] {boolean.class},
                        new Object[] {enabled});
                Logger.d(TAG, "ConnectivityManager.setMobileDataEnabled(" + enabled + ") return=true");
                setDone = true;
            } catch (Exception e) {
                Logger.d(TAG, "ConnectivityManager.setMobileDataEnabled(" + enabled + ") exception!");
            }
        }
        return setDone;
    }

    public static String getSimCountryIso(Context context) {
        String country = "";
        try {
            Context ctx = context.getApplicationContext();
            TelephonyManager operator = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, including a missing telephony service, leaves the result as an empty
            // string.
            country += operator.getSimCountryIso();
        } catch (Exception e) {

        }

        return country;
    }

}
