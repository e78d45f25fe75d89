/*
 * Static helpers that read locale, build, app package, SIM carrier, CPU and network details. The
 * network type goes from getNetworkType through hasPermission and a Wi-Fi check to
 * resolveNetworkGeneration, which maps a telephony network type to a generation label. The CPU
 * core count is cached in a static field after a successful count. The Android id is cached in the
 * "idfas" SharedPreferences file through StoreUtils.
 */
package com.zaldetec.juggle.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Static helper to retrieve some details about a device (locale, os version, app version, network, etc).
 */
public class DeviceInfo {
    /**
     * 0 means not yet counted and -1 means counting failed; only a positive value is reused, so
     * both 0 and -1 lead to a fresh count on the next call.
     */
    private static int cpuCoreCount = 0;
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // accepts "cpu" followed only by digits
            if (path.startsWith("cpu")) {
                boolean hasDigitAfterCpu = true;
                // The loop starts after the "cpu" prefix, so "cpu" alone is also accepted while
                // "cpufreq" and "cpuidle" are rejected.
                for (int i = 3; i < path.length(); i++) {
                    char current = path.charAt(i);
                    if (current < '0' || current > '9') {
                        hasDigitAfterCpu = false;
                        break;
                    }
                }
                return hasDigitAfterCpu;
            }
            return false;
        }
    };

    /**
     * Checks the permission through a ContextCompat class found by reflection, trying the support
     * library class first and then the androidx one. If neither class loads, or the reflective
     * call fails, it answers true; only an explicit non-granted result gives false.
     */
    static boolean hasPermission(Context context, String permission) {
        Class<?> compat = null;

        try {
            compat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception ex) {
            // support lib not available
        }

        try {
            if (compat == null) {
                compat = Class.forName("androidx.core.content.ContextCompat");
            }
        } catch (Exception ex) {
            // perm not able to be checked
        }

        if (compat == null) {
            return true;
        }

        try {
            Method check = compat.getMethod("checkSelfPermission", Context.class, String.class);

            // checkSelfPermission is static, so the receiver passed to invoke is null; the boxed
            // result is compared with PERMISSION_GRANTED.
            int result = (Integer) check.invoke(null, context, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                String err = "You can fix this by adding the following to your AndroidManifest.xml file:\n"
                        +
                        "<uses-permission android:name=\"" + permission + "\" />";
                return false;
            }
        } catch (Exception ex) {
            // not a big deal - just return as if we have perms
        }
        return true;
    }

    /**
     * Retrieves the android id, cached in the "idfas" preferences; returns "noandroidid" plus a random number if an error occurs
     */
    public static String getAndroidId(Context context) {
        try {
            String id = StoreUtils.readFrom(context, StoreUtils.StoreName.IdfaS, "androidid", StoreUtils.StoreSource.SP);
            // readFrom returns "" for a missing key, so the first call queries the system settings
            // and stores the result. A null result is saved as "" by StoreUtils.save, so it is
            // looked up again next time, and null is returned.
            if (id.equals("")) {
                id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                StoreUtils.write(context, StoreUtils.StoreName.IdfaS, "androidid", id, StoreUtils.StoreSource.SP);
            }
            return id;
        } catch (Exception e) {
            // The fallback suffix lies between 0 and 9998, is drawn fresh on each failing call and
            // is not stored.
            return "noandroidid" + (new Random()).nextInt(9999);
        }
    }

    /**
     * Retrieves the version name of calling application.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Retrieves the package name of calling application.
     */
    public static String getAppPackageName(Context context) {
        try {
            // On failure this returns null, whereas getAppVersionName returns an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getCpuCoreCount() {
        if (cpuCoreCount > 0) {
            return cpuCoreCount;
        }
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(cpuDirFilter);
            //Return the number of cores (virtual CPU devices)
            cpuCoreCount = files.length;
        } catch (SecurityException | NullPointerException e) {
            cpuCoreCount = -1;
        }
        return cpuCoreCount;
    }

    /**
     * Retrieves the carrier name
     */
    public static String getCarrierName(Context context) {
        // The map is rebuilt on every call. The SIM operator code is looked up in it first; if
        // that code is empty or not listed, the SIM operator name is used instead, and "" is
        // returned when both are empty or an exception occurs.
        Map<String, String> carrierMap = new HashMap<String, String>() {{
            // 中国的运营商
            // 中国移动
            put("46000", "中国移动");
            put("46002", "中国移动");
            put("46007", "中国移动");
            put("46008", "中国移动");

            // 中国联通
            put("46001", "中国联通");
            put("46006", "中国联通");
            put("46009", "中国联通");

            // 中国电信
            put("46003", "中国电信");
            put("46005", "中国电信");
            put("46011", "中国电信");

            // 中国卫通
            put("46004", "中国卫通");

            // 中国铁通
            put("46020", "中国铁通");
        }};
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                if (carrierMap.containsKey(operator)) {
                    return carrierMap.get(operator);
                }
            }
            String operatorName = manager.getSimOperatorName();
            if (!TextUtils.isEmpty(operatorName)) {
                return operatorName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCountryCode() {
        // Country of the default Locale, which is empty when the locale has no country; getCountry
        // returns the same value.
        return Locale.getDefault().getCountry();
    }

    public static String getCountry() {
        return getCountryCode();
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getCountryIso3() {
        // The literal string "null" is returned when the ISO3 lookup throws, for example when the
        // country has no three-letter code.
        String iso3 = "null";
        try {
            iso3 = Locale.getDefault().getISO3Country();
        } catch (Throwable e) {
        }
        return iso3;
    }

    public static String getChannel(Context context) {
        return PLocalLanguageClass.getLanTypeReturnStr(context);
    }

    /**
     * Retrieves the device model.
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Retrieves the type of network the device is on.
     * Will be one of WIFI, 2G, 3G, 4G, 5G, NoPermission, NULL or the raw network type number.
     *
     * @param context The current context
     */
    public static String getNetworkType(Context context) {
        try {
            // Without ACCESS_NETWORK_STATE the method returns before it touches
            // ConnectivityManager.
            if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                return "NoPermission";
            }
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // A Wi-Fi connection that is up or coming up is reported ahead of any cellular
                // data, without looking at the cellular generation.
                NetworkInfo netInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                    return "WIFI";
                }
            }
            // Any exception thrown while this method runs yields "NULL".
            return resolveNetworkGeneration(context,
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE),
                    connectivity);
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * Retrieves the phone OS version.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Returns the timezone id of the device
     */
    public static String getTimeZoneId() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * Returns the current timezone name.
     */
    public static String getTimeZoneName() {
        TimeZone tz = TimeZone.getDefault();
        // Example: an id of Europe/London gives "(Europe/London).(GMT)"; passing false asks for
        // the standard-time short name even during daylight saving.
        String timezone = "(" + tz.getID() +
                ")" + ".(" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
        return timezone;
    }

    @SuppressLint("MissingPermission")
    static String resolveNetworkGeneration(Context context, TelephonyManager telephonyManager, ConnectivityManager connectivity) {
        // 0 equals NETWORK_TYPE_UNKNOWN, so a null manager or a failing telephony call leads to
        // the connectivity fallback below.
        int type = 0;
        if (telephonyManager != null) {
            try {
                //  Android 11 (API 30) 起 getDataNetworkType 需要 READ_PHONE_STATE 权限
                if (Build.VERSION.SDK_INT >= 30 && hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    type = telephonyManager.getDataNetworkType();
                } else {
                    // 低版本或未授权时使用旧接口
                    type = telephonyManager.getNetworkType();
                }
            } catch (Exception ex) {
            }
        }

        // Falls back to the subtype of the active network; with no active network the type stays
        // 0.
        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN && connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                type = info.getSubtype();
            }
        }

        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19: // LTE_CA
                return "4G";
            case 20: // TelephonyManager.NETWORK_TYPE_NR
                return "5G";

            default:
                // Unmatched types come back as their decimal value, so an unresolved type gives
                // "0".
                return "" + type;
        }
    }
}
