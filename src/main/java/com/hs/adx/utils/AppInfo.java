/*
 * Supplies host-app facts for ad requests: the label, version code and name, manifest meta-data,
 * package name, SDK version, seconds since the session started, and a persisted app token. Each
 * value is looked up lazily from PackageManager, Prefs or SessionTimer and kept in a static field,
 * so only the first successful call pays for the lookup. Nothing ever clears these caches, and the
 * fields are not synchronized, so concurrent first calls may each do the lookup.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import storage.Prefs;
import session.SessionTimer;

import java.util.HashMap;
import java.util.List;

public class AppInfo {
    /**
     * In-memory copy of the token; empty means it has not been loaded from Prefs yet.
     */
    private static String appToken = "";
    /**
     * -1 marks "not loaded"; getVersionCode only trusts values above zero, so a stored 0 or -1 is
     * looked up again on every call.
     */
    private static int versionCode = -1;
    private static String versionName = "";
    private static String appLabel = "";
    @Deprecated(since = " 仅仅添加测试包名，不要给这个地方设值")
    public static String packageNameOverride = "";

    /**
     * Holds only non-empty meta-data values, keyed by meta-data name; keys with no value are never
     * stored and are queried again on each call.
     */
    private static final HashMap<String, String> metaDataCache = new HashMap<>();

    public static String getAppLabel(Context context) {
        // An empty label counts as not cached, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(appLabel)) {
            return appLabel;
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appLabel = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return appLabel;
    }

    public static int getSecondsSinceStart() {
        long startTime = SessionTimer.getStartTime();
        // A start time of 0 means the session timer has not started, which is reported as -1.
        // Example: a start 2500 ms ago gives 2, because the integer division truncates.
        if (startTime == 0) {
            return -1;
        }
        long currentTime = System.currentTimeMillis();
        // 计算时间差
        long duration = currentTime - startTime;
        // 转换为秒
        return (int) (duration / 1000);
    }

    public static String getAppToken() {
        // Falls back to the value that setAppToken wrote to Prefs, so the token outlives a process
        // restart.
        if (TextUtils.isEmpty(appToken)) {
            //从本地持久化数据中设置
            appToken = Prefs.getString("app_token", "");
        }

        return appToken;
    }

    public static int getVersionCode(Context context) {
        if (versionCode > 0) {
            return versionCode;
        }
        PackageManager manager = context.getPackageManager();
        int code = -1;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup stores -1 here, but the > 0 check above sends the next call back to
        // PackageManager.
        versionCode = code;
        return code;
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        String name = "";
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = name;
        return name;
    }

    public static String getMetaData(@NonNull Context context, @NonNull String key) {
        return getMetaDataOrDefault(context, key, "");
    }

    public static String getMetaDataOrDefault(@NonNull Context context, @NonNull String key, String defaultValue) {
        // An empty key returns "" rather than defaultValue.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (metaDataCache.containsKey(key)) {
            return metaDataCache.get(key);
        }

        String val = "";
        int flag = PackageManager.GET_META_DATA;
        PackageManager manager = null;
        ApplicationInfo info = null;
        String packageName = context.getPackageName();

        try {
            manager = context.getPackageManager();
            info = manager.getApplicationInfo(packageName, flag);
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught and the default is returned.
            Object value = info.metaData.get(key);
            if (value != null) {
                val = String.valueOf(value);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if(!TextUtils.isEmpty(val)) {
            metaDataCache.put(key, val);
        }

        // Non-string values are converted with String.valueOf: an integer 123 in the manifest
        // returns "123", and an absent or empty value returns defaultValue.
        return TextUtils.isEmpty(val) ? defaultValue : val;
    }

    public static String getHostPackageName(Context context) {
        // A non-empty override takes precedence over the real package name.
        if(!TextUtils.isEmpty(packageNameOverride)){
            return packageNameOverride;
        }
        return context.getPackageName();
    }

    public static String getSdkVersion() {
        return "1.1.36";
    }



    public static boolean canResolveIntent(Context context, String action) {
        try {
            // Returns false for a null or empty action and for any PackageManager failure; returns
            // true when at least one activity matches with the default category.
            if (action == null || action.isEmpty()) return false;
            PackageManager pm = context.getPackageManager();
            // 创建一个测试Intent
            Intent testIntent = new Intent(action);
            // 检查系统中是否有可以处理该Intent的应用
            List<ResolveInfo> resolveList = pm.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return !resolveList.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Updates the cache and the persisted copy together, so getAppToken returns the new value now
     * and after a restart.
     */
    public static void setAppToken(String appToken) {
        AppInfo.appToken = appToken;
        // 存储 app token
        Prefs.putString("app_token", appToken);
    }
}
