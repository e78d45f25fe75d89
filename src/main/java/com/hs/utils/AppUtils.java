/*
 * Reads this app's identity from the Android PackageManager: icon, label, version code and name,
 * and manifest meta-data, and checks whether another package is installed. Version code, version
 * name and meta-data values are kept in static fields after a successful lookup, so later calls
 * skip the PackageManager. getAppId parses the "hs.app.id" meta-data entry through
 * getMetadataValue; its no-argument form takes the Context that ContextUtils.setContext stored.
 * Lookup failures are printed and turned into default values instead of being thrown.
 */
package com.hs.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * Meta-data cache by key; only non-empty values are stored, so a missing key is looked up
     * again on every call.
     */
    private final static HashMap<String, String> keyMap = new HashMap<>();

    /**
     * -1 means not read yet; any value that is not positive, including a stored -1 from a failed
     * lookup, causes a fresh query.
     */
    private static int APP_VERSION_CODE = -1;
    /**
     * Empty means not read yet; an empty or null versionName is stored but still triggers a fresh
     * lookup next time.
     */
    private static String APP_VERSION_NAME = "";

    public static int getAppIcon(Context context) {
        return context.getApplicationContext().getApplicationInfo().icon;
    }

    /**
     * Relies on ContextUtils.setContext having run, since the stored Context is used for the
     * package lookup.
     */
    public static int getAppId() {
        return getAppId(ContextUtils.getContext());
    }

    public static String getAppName(Context context) {
        String appName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            // If the package lookup fails, the label stays as the empty string set above.
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static int getAppVerCode(Context context) {
        if (APP_VERSION_CODE > 0) {
            return APP_VERSION_CODE;
        }

        PackageManager packageManager = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        APP_VERSION_CODE = versionCode;

        return APP_VERSION_CODE;
    }

    public static String getAppVerName(Context context) {
        if (!TextUtils.isEmpty(APP_VERSION_NAME)) {
            return APP_VERSION_NAME;
        }

        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        APP_VERSION_NAME = versionName;
        return APP_VERSION_NAME;
    }

    public static String getMetadataValue(@NonNull Context context, @NonNull String key) {
        return getMetadataValue(context, key, "");
    }

    /**
     * True when the PackageManager resolves packageName, false only when it throws
     * NameNotFoundException.
     */
    public static boolean isAppAzed(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static int getAppId(Context context)  {
        // Default id used when the entry is missing or not numeric: "12" gives 12, "abc" throws
        // and keeps 4, and a missing entry returns the default string "4", which parses back to 4.
        int appId = 4;
        try {
            int value = Integer.parseInt(AppUtils.getMetadataValue(context, "hs.app.id", String.valueOf(appId)));
            appId = value;
        } catch (NumberFormatException e) {
            // non-numeric metadata: fall back to the default id
        }

        return appId;
    }

    public static String getMetadataValue(@NonNull Context context, @NonNull String key,
                                          String defValue) {
        // An empty key returns "" rather than defValue.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        // A cache hit returns without touching the context or PackageManager.
        if (keyMap.containsKey(key)) {
            return keyMap.get(key);
        }

        final String packageName = context.getPackageName();
        String value = "";

        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData == null) {
                // With no meta-data bundle the default is returned at once and nothing is cached.
                return defValue;
            }

            Object metaValue = applicationInfo.metaData.get(key);
            if (metaValue != null) {
                // Non-string entries are rendered as text, e.g. an Integer 12 becomes "12" and a
                // Boolean true becomes "true".
                value = String.valueOf(metaValue);
            }
        } catch (Exception e) {
            // Any exception leaves value empty, so the caller gets defValue.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(value)) {
            keyMap.put(key, value);
        }

        return !TextUtils.isEmpty(value) ? value : defValue;
    }

    public static String getOsType() {
        return "android";
    }
}
