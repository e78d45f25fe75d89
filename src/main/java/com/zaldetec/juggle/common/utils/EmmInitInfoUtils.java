/*
 * Gathers device, app, network and locale facts as strings or ints, each from its own static
 * method, for reporting at initialization. Most methods catch failures and return a fallback such
 * as an empty string, "NULL", null or -1 instead of throwing. The CPU count is cached in a static
 * field. The Android ID and a derived device id are cached in VibLocalCacheManager's IdfaS store.
 * The game version and advertising id are plain static fields set by callers.
 */
package com.zaldetec.juggle.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class EmmInitInfoUtils {
    /**
     * Sentinel returned by getCPU and getCPUMaxFreqKHz when the value can't be read.
     */
    public static final int DEVICEINFO_UNKNOWN = -1;
    /**
     * Null until setCgameVersion is called.
     */
    private static String CgameVersion;
    /**
     * 0 means not yet computed. getCPU reuses any positive value. After a failure it stores -1,
     * which is not positive, so the next call retries.
     */
    private static int cpuNum;
    /**
     * Accepts names made of "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * siblings like cpufreq or cpuidle. A bare "cpu" also passes, because the loop then has no
     * characters to check.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String path = file.getName();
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
     * Empty until setAdvertId is called. The field is public and writable from anywhere.
     */
    public static String advertId = "";

    @SuppressLint("MissingPermission")
    static String mobileNetworkType(Context context, TelephonyManager telephonyManager, ConnectivityManager cm) {
        int phoneType;
        if (telephonyManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= 30 && checkHasPermission(context, "android.permission.READ_PHONE_STATE")) {
                    phoneType = telephonyManager.getDataNetworkType();
                } else {
                    phoneType = telephonyManager.getNetworkType();
                }
            } catch (Exception e) {
                phoneType = 0;
            }
        } else {
            phoneType = 0;
        }
        if (phoneType == 0 && cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                phoneType = networkInfo.getSubtype();
            }
        }
        // Codes follow TelephonyManager's NETWORK_TYPE constants: 13 (LTE) gives "4G" and 20 (NR)
        // gives "5G". An unlisted value such as 0 is returned as its decimal string.
        switch (phoneType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return "3G";
            case 13:
            case 18:
            case 19:
                return "4G";
            case 20:
                return "5G";
            default:
                return phoneType + "";
        }
    }

    /**
     * Prefers the support-library ContextCompat found by name, else the androidx ContextCompat,
     * and calls its checkSelfPermission reflectively; 0 is PERMISSION_GRANTED. If neither class is
     * available or reflection fails, the permission counts as granted.
     */
    static boolean checkHasPermission(Context context, String permission) {
        Class contextCompat;
        try {
            contextCompat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception e) {
            contextCompat = null;
        }
        if (contextCompat == null) {
            try {
                // Touch an androidx ContextCompat member before falling back to it
                int flag = ContextCompat.RECEIVER_VISIBLE_TO_INSTANT_APPS;
                contextCompat = ContextCompat.class;
            } catch (Exception e) {
            }
        }
        if (contextCompat == null) {
            return true;
        }
        try {
            if (((Integer) contextCompat.getMethod("checkSelfPermission", new Class[]{Context.class,
                    String.class}).invoke(null, new Object[]{context, permission})).intValue() == 0) {
                return true;
            }
            // The hint text is built but neither logged nor returned; only false reaches the
            // caller.
            StringBuilder sb = new StringBuilder();
            sb.append("You can fix this by adding the following to your AndroidManifest.xml file:\n<uses-permission android:name=\"");
            sb.append(permission);
            sb.append("\" />");
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return "zjhcg_v2.0.0";
    }

    public static String getDName() {
        return Build.DEVICE;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageManager manager2 = context.getPackageManager();
            // Returns an empty string if the package lookup fails.
            return manager2.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBundleId(Context context) {
        try {
            // Returns null on lookup failure, unlike getAppVersion.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // String.valueOf turns a null label into the string "null".
            return String.valueOf(packageManager.getApplicationLabel(packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getLanguage(Context context) {
        return PLocalLanguageClass.getLanTypeReturnStr(context);
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Reads the cached value first. If the cache is empty, it queries Settings and stores the
     * result. Any exception yields "noandroidid" plus a random number from 0 to 9998, which is not
     * cached, so later calls can differ.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = VibLocalCacheManager.getValueWithCacheNameKeyCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "androidid", VibLocalCacheManager.CacheType.SP);
            if (androidId.equals("")) {
                androidId = Settings.System.getString(context.getContentResolver(), "android_id");
                VibLocalCacheManager.setValueForKeyWithCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "androidid", androidId, VibLocalCacheManager.CacheType.SP);
            }
            return androidId;
        } catch (Exception e) {
            return "noandroidid" + new Random().nextInt(9999);
        }
    }

    public static String getScreenResolution(Context context) {
        String str = "";
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            StringBuilder sb = new StringBuilder();
            sb.append(dm.widthPixels);
            sb.append("x");
            sb.append(dm.heightPixels);
            return sb.toString();
        } catch (Exception e) {
            return str;
        }
    }

    public static String getTimezoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Formats as "(ID).(short name)", for example "(Asia/Shanghai).(CST)". Style 0 is
     * TimeZone.SHORT, with daylight time off.
     */
    public static String getTimezone() {
        TimeZone mTimezone = TimeZone.getDefault();
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(mTimezone.getID());
        sb.append(").");
        sb.append("(");
        sb.append(mTimezone.getDisplayName(false, 0));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Parses only the first line of /proc/meminfo and takes its second whitespace-separated token
     * as kilobytes. "MemTotal: 3875452 kB" gives 3875452 × 1024 bytes, which Formatter renders for
     * display. An IOException returns the empty string.
     */
    public static String getTotalMemory(Context context) {
        String totalMemory = "";
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String[] parts = localBufferedReader.readLine().split("\\s+");
            for (String num : parts) {
            }
            // Integer.valueOf limits the kB value to int range. The 1024L factor makes the
            // multiplication long, so it cannot overflow.
            totalMemory = Formatter.formatFileSize(context, Integer.valueOf(parts[1]).intValue() * 1024L);
            localBufferedReader.close();
            return totalMemory;
        } catch (IOException e) {
            return totalMemory;
        }
    }

    /**
     * Counts cpuN entries in sysfs. listFiles returns null when the directory can't be listed,
     * which reaches the NullPointerException branch and gives -1.
     */
    public static int getCPU() {
        int cachedCount = cpuNum;
        if (cachedCount > 0) {
            return cachedCount;
        }
        try {
            cpuNum = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cpuNum = DEVICEINFO_UNKNOWN;
        } catch (NullPointerException e) {
            cpuNum = DEVICEINFO_UNKNOWN;
        }
        return cpuNum;
    }

    /**
     * Reads each core's cpuinfo_max_freq, parses its leading digits and keeps the largest value,
     * in kHz as the file reports it. The result stays -1 if getCPU is -1, if no file exists, or if
     * none parses. An IOException also gives -1, because maxFreqKHz is assigned only after the
     * loop.
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreqKHz = DEVICEINFO_UNKNOWN;
        try {
            int maxFreq = DEVICEINFO_UNKNOWN;
            int cpuIndex = 0;
            while (cpuIndex < getCPU()) {
                StringBuilder sb = new StringBuilder();
                sb.append("/sys/devices/system/cpu/cpu");
                sb.append(cpuIndex);
                sb.append("/cpufreq/cpuinfo_max_freq");
                File file = new File(sb.toString());
                boolean exists = file.exists();

                if (exists) {
                    byte[] buf = new byte[128];
                    FileInputStream is = new FileInputStream(file);
                    try {
                        is.read(buf);
                        int digitCount = 0;
                        // Count the leading ASCII digits
                        while (true) {
                            byte b = buf[digitCount];
                            // Stops at the first non-digit, such as the trailing newline.
                            // "1800000\n" gives 7 digits and the value 1800000.
                            if (b < 48 || b > 57 || digitCount >= 128) {
                                break;
                            }
                            digitCount++;
                        }
                        // An empty digit run throws NumberFormatException. It is ignored, so that
                        // core is skipped.
                        Integer boxedMax = Integer.parseInt(new String(buf, 0, digitCount));
                        if (boxedMax.intValue() > maxFreq) {
                            maxFreq = boxedMax.intValue();
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        is.close();
                    }
                }
                cpuIndex++;
            }
            maxFreqKHz = maxFreq;
        } catch (IOException e) {
        }
        return maxFreqKHz;
    }

    /**
     * Returns "NoPermission" without ACCESS_NETWORK_STATE. Returns "WIFI" when network type 1
     * (TYPE_WIFI) is connected or connecting. Otherwise returns the mobile generation from
     * mobileNetworkType, or "NULL" on any exception.
     */
    public static String getNetworkType(Context context) {
        try {
            if (!checkHasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                return "NoPermission";
            }
            ConnectivityManager cm2 = (ConnectivityManager) context.getSystemService("connectivity");
            if (cm2 != null) {
                NetworkInfo networkInfo = cm2.getNetworkInfo(1);
                if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                    return "WIFI";
                }
            }
            return mobileNetworkType(context, (TelephonyManager) context.getSystemService("phone"), cm2);
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * Looks up the SIM's MCC+MNC operator code in the table to get a carrier name. Unknown codes
     * fall back to the SIM operator name, then to an empty string.
     */
    public static String getCarrier(Context context) {
        Map<String, String> carrierMap = new HashMap<String, String>() {
            {
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");
                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");
                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");
                put("46004", "中国卫通");
                put("46020", "中国铁通");
            }
        };
        try {
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService("phone");
            String iMSI = phoneMgr.getSimOperator();
            if (!TextUtils.isEmpty(iMSI) && carrierMap.containsKey(iMSI)) {
                return carrierMap.get(iMSI);
            }
            String simOperatorName = phoneMgr.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                return simOperatorName;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGameVersion() {
        return CgameVersion;
    }

    public static void setCgameVersion(String cgameVersion) {
        CgameVersion = cgameVersion;
    }

    /**
     * Returns the stored device id if present. Otherwise it adopts the Android ID, or its random
     * fallback, and persists it. The first value obtained then stays fixed across calls even if
     * getAndroidId later returns something else.
     */
    public static String getConDid(Context context) {
        String conDid = VibLocalCacheManager.getValueWithCacheNameKeyCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "Pubdid", VibLocalCacheManager.CacheType.SP);
        if (!conDid.equals("")) {
            return conDid;
        }
        String androidId = getAndroidId(context);
        VibLocalCacheManager.setValueForKeyWithCacheType(context, VibLocalCacheManager.CacheName.IdfaS, "Pubdid", androidId, VibLocalCacheManager.CacheType.SP);
        return androidId;
    }

    public static String getISOCountry() {
        try {
            // getISO3Country throws MissingResourceException for a country without a three-letter
            // code. That and any other throwable return the string "null".
            return Locale.getDefault().getISO3Country();
        } catch (Throwable e) {
            return "null";
        }
    }

    public static String getAdvertId() {
        return advertId;
    }

    public static void setAdvertId(String advertId2) {
        advertId = advertId2;
    }
}
