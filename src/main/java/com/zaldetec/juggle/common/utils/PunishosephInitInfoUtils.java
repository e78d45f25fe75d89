/*
 * Gathers device, app and locale details: model, OS version, time zone, CPU count and peak
 * frequency, screen size, total memory and identifiers. Init stores a context in static state that
 * getBarneyDid, getLanguage, getScreenResolution and getTotalMemory read, so it must run before
 * them. Identifier lookups go through DisaggregateLocalCacheManager: getBarneyDid reuses a stored
 * id, or else takes the Android ID from getAndroidId, which caches the system value in the same
 * IdfaS partition.
 */
package com.zaldetec.juggle.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class PunishosephInitInfoUtils {
    /**
     * Null until setStronggameVersion runs; getGameVersion returns whatever was last set.
     */
    private static String StronggameVersion;
    private static Context appContext;
    /**
     * Returned by the CPU helpers when a value cannot be read.
     */
    public static final int DEVICEINFO_UNKNOWN = -1;

    /**
     * Starts empty and changes only through setAdvertId or direct assignment, since the field is
     * public.
     */
    public static String advertId = "";

    /**
     * 设置googleAdvertId
     * @param advertId
     */
    public static void setAdvertId(String advertId) {
        PunishosephInitInfoUtils.advertId = advertId;
    }


    /**
     * 获取googleAdvertId
     */
    public static String getAdvertId() {
        return advertId;
    }
    public static void setStronggameVersion(String stgv){
        StronggameVersion=stgv;
    }
    public static void Init(Context ctx) {
        appContext = ctx;
    }
    public static String getGameVersion(){
        return StronggameVersion;
    }
    /**
     * Returns the default time zone ID, such as "Europe/Paris", not a country code.
     */
    public static String getCountry(){
        return getTimezoneId();
    }

    /**
     * Gives the three-letter country code of the default locale, e.g. "USA" for en_US; Locale
     * throws MissingResourceException when no such code exists.
     */
    public static String getISOCountry(){
        return Locale.getDefault().getISO3Country();
    }
    public static String getDName(){
        return Build.DEVICE;
    }
    public static String getModelName(){
        return Build.MODEL;
    }
    public static String getLanguage(Context context){
        return PLocalLanguageClass.getLanTypeReturnStr(appContext);
    }
    public static String getTimezone(){
        TimeZone tz = TimeZone.getDefault();
        // Builds "(ID).(short name)" from the default zone with daylight time off, e.g.
        // "(Asia/Tokyo).(JST)".
        return "(" + tz.getID() + ")" + "." +"(" + tz.getDisplayName(false, TimeZone.SHORT) + ")";
    }
    public static String getTimezoneId(){
        TimeZone tz = TimeZone.getDefault();
        return tz.getID() ;
    }
    public static String getOSVersion(){
        return Build.VERSION.RELEASE;
    }
    /**
     * Returns "" when the package lookup fails.
     */
    public static String getAppVersion(Context context){
        String ret      = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            ret = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    public static String getBundleId(Context context){
        String bundleId = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            bundleId = info.packageName;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return bundleId;
    }
    public static String getAppName(Context context){
        String appName = null;
        try {
            PackageManager pkg = context.getPackageManager();
            PackageInfo info   = pkg.getPackageInfo(context.getPackageName(), 0);
            appName =  String.valueOf(pkg.getApplicationLabel(info.applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * Reads the stored id first; when it is empty, the Android ID is fetched and saved, so later
     * calls return the saved value even if the system value changes. A random placeholder from a
     * failed fetch is saved too and is kept from then on.
     */
    public static String getBarneyDid(){
        String Throughoutdid = DisaggregateLocalCacheManager.getValueWithCacheNameKeyCacheType(appContext, DisaggregateLocalCacheManager.CacheName.IdfaS,DisaggregateLocalCacheManager.Key_Throughoutdid, DisaggregateLocalCacheManager.CacheType.SP);
        if (Throughoutdid.equals("")) {
            Throughoutdid = getAndroidId(appContext);
            DisaggregateLocalCacheManager.setValueForKeyWithCacheType(appContext,DisaggregateLocalCacheManager.CacheName.IdfaS,DisaggregateLocalCacheManager.Key_Throughoutdid,Throughoutdid,DisaggregateLocalCacheManager.CacheType.SP);
        }
        return Throughoutdid;
    }
    /**
     * Follows the same read-then-cache pattern under Key_androidid; a null system value is stored
     * as "", so the next call asks the system again.
     */
    public static String getAndroidId(Context context) {
        try {
            String androidId = DisaggregateLocalCacheManager.getValueWithCacheNameKeyCacheType(context,DisaggregateLocalCacheManager.CacheName.IdfaS,DisaggregateLocalCacheManager.Key_androidid, DisaggregateLocalCacheManager.CacheType.SP);
            if (androidId.equals("")) {
                androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                DisaggregateLocalCacheManager.setValueForKeyWithCacheType(context,DisaggregateLocalCacheManager.CacheName.IdfaS,DisaggregateLocalCacheManager.Key_androidid,androidId,DisaggregateLocalCacheManager.CacheType.SP);
            }
            return androidId;
        } catch (Exception e) {
            // 读取失败时返回随机的占位id
            int randomSuffix = new Random().nextInt(9999);
            return "noandroidid" + randomSuffix;
        }
    }


    public static Context getContext() {
        return appContext;
    }

    public static String getSdkVersion() {
        return "zjhcg_v2.0.0";
    }


    /**
     * Accepts names that are "cpu" followed only by digits, so "cpu0" and "cpu12" pass while
     * "cpufreq" and "cpuidle" fail; a bare "cpu" also passes because the digit loop never runs.
     */
    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            // regex is slow, so checking char by char.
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

    @SuppressWarnings("unboxing")
    public static int getCPU() {

        // On API 10 and below, one core is reported without touching the file system.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores;
        try {
            // listFiles returns null when the directory cannot be listed, and the resulting
            // NullPointerException becomes DEVICEINFO_UNKNOWN.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (SecurityException e) {
            cores = DEVICEINFO_UNKNOWN;
        } catch (NullPointerException e) {
            cores = DEVICEINFO_UNKNOWN;
        }
        return cores;
    }

    /**
     * 获取cpu最大频率（单位KHZ）
     * 假设返回 1400000 = 1400000KHZ = 1.4GHZ
     */
    public static int getCPUMaxFreqKHz() {
        // Checks cpu0 through cpuN-1, where N comes from getCPU on every pass of the loop, and
        // keeps the largest value; if getCPU gives -1 or no file exists, -1 is returned.
        int result = DEVICEINFO_UNKNOWN;
        int maxFreq = DEVICEINFO_UNKNOWN;
        try {
            for (int i = 0; i < getCPU(); i++) {
                String filename =
                        "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        // Reads up to 128 bytes and parses the leading digits, e.g. "1804800\n"
                        // stops at the newline and gives 1804800; a file with no leading digit
                        // throws NumberFormatException, and that core is skipped.
                        stream.read(buffer);
                        int endIndex = 0;
                        //Trim the first number out of the byte buffer.
                        while (buffer[endIndex] >= '0' && buffer[endIndex] <= '9'
                                && endIndex < buffer.length) endIndex++;
                        Integer coreMaxFreq = Integer.parseInt(new String(buffer, 0, endIndex));
                        if (coreMaxFreq > maxFreq) {
                            maxFreq = coreMaxFreq;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // 读取出错时返回未知值
            result = maxFreq;
        } catch (IOException e) {
        }
        return result;
    }

    public static String getScreenResolution() {
        int width = 0;
        int height = 0;
        String resolutionStr = "";
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            //实例化类
            DisplayMetrics dm = new DisplayMetrics();
            // 获取窗口分辨率
            wm.getDefaultDisplay().getMetrics(dm);
            // 获取宽
            width = dm.widthPixels;
            // 获取高
            height = dm.heightPixels;
            // Produces "widthxheight" in pixels, e.g. "1080x2340"; any exception, including one
            // from a missing Init, leaves the result as "".
            resolutionStr = width + "x" + height;
        } catch (Exception e) {
        }
        return resolutionStr;
    }

    public static String getTotalMemory() {
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] arrayOfString;
        long initial_memory = 0;

        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            // The first line looks like "MemTotal:  3809344 kB"; splitting on whitespace puts the
            // kB count at index 1.
            arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
            }

            // For example, 3809344 kB times 1024L gives 3900768256 bytes; the long multiplier
            // keeps the product from overflowing int.
            initial_memory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();

        } catch (IOException e) {
            // An unreadable file yields an empty string.
            return "";
        }


        return Formatter.formatFileSize(appContext, initial_memory);// Byte转换为KB或者MB，内存大小规格化

    }

}
