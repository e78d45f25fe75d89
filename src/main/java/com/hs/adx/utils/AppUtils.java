/*
 * Gives app and SDK identity data: the app label, version code and name, package name, the app
 * token, the time since SDK init, and whether an intent action resolves. Each looked-up value is
 * kept in a static field after the first successful read, so later calls skip the PackageManager
 * or config lookup. The token goes both ways: it is read lazily from cloud config and written back
 * to it by the setter, under the same key.
 */
package com.hs.adx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.hs.adx.core.InitProxy;
import com.hs.adx.utils.setting.CloudConfigHelper;

import java.util.List;

public class AppUtils {

    private static final String TAG = "AppUtils";

    private static int APP_VERSION_CODE = -1;
    private static String APP_VERSION_NAME = "";
    private static String mAppName = "";
    private static String mAppToken = "";

    /**
     * A failed lookup leaves mAppName empty, so the next call tries PackageManager again instead
     * of returning a cached failure.
     */
    public static String getAppName(Context context) {
        if (!TextUtils.isEmpty(mAppName)) {
            return mAppName;
        }

        PackageManager pm = context.getPackageManager();
        try {
            mAppName = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return mAppName;
    }

    /**
     * Returns whole seconds since InitProxy recorded its init time, or -1 when no init time is set
     * (zero). For example, init at 10 000 ms and now at 75 500 ms gives 65.
     */
    public static int getAppRunningTime() {
        long initTime = InitProxy.getInitTime();
        if (initTime == 0) {
            return -1;
        }
        return (int) ((System.currentTimeMillis() - initTime) / 1000);
    }

    public static String getAppToken() {
        // An empty token is treated as not loaded, so every call re-reads cloud config until a
        // non-empty value is stored.
        if (TextUtils.isEmpty(mAppToken)) {
            mAppToken = CloudConfigHelper.getStringConfig("app_token", "");
        }
        return mAppToken;
    }

    public static int getAppVerCode(Context context) {
        // Only a positive code counts as cached; after a failed lookup the -1 is stored, but the
        // next call still retries.
        if (APP_VERSION_CODE > 0) {
            return APP_VERSION_CODE;
        }

        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        int verCode = -1;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        APP_VERSION_CODE = verCode;
        return verCode;
    }

    public static String getAppVerName(Context context) {
        // The name is cached only when non-empty, so an empty or failed result is looked up again
        // on the next call.
        if (!TextUtils.isEmpty(APP_VERSION_NAME)) {
            return APP_VERSION_NAME;
        }

        String verName = "";
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        APP_VERSION_NAME = verName;
        return verName;
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Builds an Intent whose action is the given string and reports true when at least one
     * activity matches it with the default category. A null or empty action, or any exception from
     * the query, gives false.
     */
    public static boolean isAppInstalledByIntent(Context context, String pkgActionName) {
        try {
            if (pkgActionName != null && !pkgActionName.isEmpty()) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(pkgActionName);
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return !list.isEmpty();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Updates the in-memory copy and persists it under the same "app_token" key that getAppToken
     * reads.
     */
    public static void setAppToken(String appToken) {
        mAppToken = appToken;
        CloudConfigHelper.setStringConfig("app_token", mAppToken);
    }

    public static int getSdkVerCode() {
        return 10008;
    }

    public static String getSdkVerName() {
        return "1.0.8";
    }
}
