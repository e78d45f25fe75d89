/*
 * Keeps one process-wide analytics tracker and a light instance made from it, and reads device
 * facts such as model, carrier, network, screen, RAM and disk size. initThinkingDataSDK builds the
 * config from a fixed project id and a host chosen by getEventHost. It then creates the shared
 * instance, sets the user identity, makes the light instance and turns on auto-tracking, in that
 * order. Both instances live in static fields that every caller shares and that each init call
 * replaces. The device getters don't depend on the tracker; they read through the application
 * context and return "" or 0 on failure instead of throwing.
 */
package com.zaldetec.juggle.datareport.core;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.thinkingdata.android.TDPresetProperties;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.hs.adx.config.AdConfigHelper;
import com.zaldetec.juggle.common.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Static holder for the analytics instance and its light instance; both stay null until
 * initThinkingDataSDK runs.
 */
public class HSTracker {
    /**
     * Null until initThinkingDataSDK runs; isInitSdk and getPresetProperties test it, but
     * getInstance returns it unchecked.
     */
    private static ThinkingAnalyticsSDK mInstance;
    /**
     * Set only in setUp, so it can still be null before init and callers must check it besides
     * isInitSdk.
     */
    private static ThinkingAnalyticsSDK mLightInstance;

    public static ThinkingAnalyticsSDK getInstance() {
        return mInstance;
    }

    public static ThinkingAnalyticsSDK getLightInstance() {

        return mLightInstance;
    }

    /**
     * Tests only mInstance, so the light instance needs its own check.
     */
    public static boolean isInitSdk() {
        return mInstance != null;
    }

    /**
     * Fallback event host, used when the ad config gives no country host.
     */
    private static final String HS_ADX_SERVER_URL = "https://receiver.example/";

    private static final String ADX_TA_APP_ID = "YOUR_TA_APP_ID";


    /**
     * Each call replaces both instances. appId here is the user identity, while the analytics
     * project id is ADX_TA_APP_ID.
     */
    public static void initThinkingDataSDK(Context context, String appId) {
        TDConfig config = TDConfig.getInstance(context, ADX_TA_APP_ID, getEventHost());
        // Multiprocess mode is set on the config before the shared instance is created from it.
        config.setMutiprocess(true);
        mInstance = ThinkingAnalyticsSDK.sharedInstance(config);


        // A null or empty appId skips identify, so no user identity is set on that call.
        if (!TextUtils.isEmpty(appId)) {
            mInstance.identify(appId);
        }


        // The light instance is derived from mInstance, so this must follow its creation.
        setUp();

        // Auto-tracking needs mInstance, which the lines above have already assigned.
        enableAutoTrack();


    }


    private static String getEventHost() {
        // Use the country-specific host if configured, otherwise the default server
        String host = AdConfigHelper.getEventHostByCountry();
        // A null or "" host from the config falls back to HS_ADX_SERVER_URL.
        if (TextUtils.isEmpty(host)) {
            host = HS_ADX_SERVER_URL;
        }

        return host;
    }


    private static void setUp() {
        // Each init call makes a fresh light instance here, replacing the earlier one.
        mLightInstance = mInstance.createLightInstance();
    }

    /**
     * Must run after initThinkingDataSDK, since mInstance is null before that.
     */
    public static void enableAutoTrack() {

        // Event kinds missing from this list are not auto-tracked; six kinds are enabled: start,
        // install, end, crash, screen view and click.
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);

        mInstance.enableAutoTrack(eventTypeList);
    }

    /**
     * Calls the SDK's static method, so no instance is needed and it can run before init.
     */
    public static void enableTrackLog(boolean enabled) {
        ThinkingAnalyticsSDK.enableTrackLog(enabled);
    }

    public static TDPresetProperties getPresetProperties() {
        // Returns null before init instead of throwing.
        return mInstance == null ? null : mInstance.getPresetProperties();
    }

    /**
     * The device readings below use the application context; each gives "" (or 0) when there is
     * none or the reading fails.
     */
    private static Context appContext() {
        return AppContextHolder.getAppContext();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getCarrier() {
        try {
            // A missing context or service either throws or gives null; both paths end in "",
            // through the catch or the null check.
            TelephonyManager tm = (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "WIFI", "MOBILE", another type name, or "NULL" when offline.
     */
    public static String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Because isConnected is checked as well as null, a network that exists but is not
            // connected also reports "NULL".
            if (info == null || !info.isConnected()) {
                return "NULL";
            }
            // The type name is upper-cased, e.g. "mobile" becomes "MOBILE".
            return info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shared by getScreenWidth and getScreenHeight; a null here becomes 0 in both.
     */
    private static DisplayMetrics metrics() {
        try {
            return appContext().getResources().getDisplayMetrics();
        } catch (Exception e) {
            return null;
        }
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = metrics();
        return dm == null ? 0 : dm.heightPixels;
    }

    /**
     * The display refresh rate in frames per second.
     */
    public static int getFps() {
        try {
            WindowManager wm = (WindowManager) appContext().getSystemService(Context.WINDOW_SERVICE);
            // The float rate is rounded, e.g. 59.94 gives 60; a null WindowManager throws into the
            // catch and gives 0.
            return Math.round(wm.getDefaultDisplay().getRefreshRate());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * getMemoryInfo fills a new MemoryInfo; any failure returns null, which getAllRam and
     * getAvailableRam turn into "".
     */
    private static ActivityManager.MemoryInfo memoryInfo() {
        try {
            ActivityManager am = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sizes are in GB with two decimals, e.g. "3.75".
     */
    private static String toGb(long bytes) {
        // Divides by 1024 three times, so 4026531840 bytes gives "3.75"; Locale.US keeps the
        // decimal mark a period whatever the device locale.
        return String.format(java.util.Locale.US, "%.2f", bytes / 1024.0 / 1024.0 / 1024.0);
    }

    public static String getAllRam() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? "" : toGb(info.totalMem);
    }

    public static String getAvailableRam() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info == null ? "" : toGb(info.availMem);
    }

    public static String getAllDisk() {
        try {
            // Measures the partition that holds the data directory, which is internal storage.
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return toGb(fs.getTotalBytes());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAvailableDisk() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            // Reads the same partition as getAllDisk, so the two values can be compared directly.
            return toGb(fs.getAvailableBytes());
        } catch (Exception e) {
            return "";
        }
    }
}
