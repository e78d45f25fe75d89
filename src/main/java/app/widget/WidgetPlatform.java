/*
 * Classifies the device into an integer support state for widgets. Callers check, in order, the OS
 * level, a brand list, a model list, then either a manufacturer-specific permission query through
 * AppOpsManager reflection or the launcher's pin-request support. The lists are filled once in the
 * static block. markPendingIfXiaomi sets WidgetCache's pending flag for the same manufacturer
 * test.
 */
package app.widget;

import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class WidgetPlatform {

    /**
     * Lowercased once, so the brand list entries must be lowercase to match.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final List<String> modelWhitelist = new ArrayList<>();
    public static final List<String> brandWhitelist = new ArrayList<>();

    static {
        brandWhitelist.add("vivo");

        modelWhitelist.add("MI 9");
        modelWhitelist.add("M2006C3MI");
    }

    /**
     * Checks run in order and the first match wins: below API 26 gives 4, a listed brand or exact
     * model gives 2, and the manufacturer substring match defers to the permission query. Every
     * other device defers to the pin check.
     */
    public static int getSupportState(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 4;
        }
        if (brandWhitelist.contains(manufacturer)) {
            return 2;
        }
        // Compares the raw Build.MODEL, so entries must match it exactly, including case.
        if (modelWhitelist.contains(Build.MODEL)) {
            return 2;
        }
        if (manufacturer.contains("xiaomi")) {
            return checkXiaomiPermission(context);
        }
        return checkPinSupport(context);
    }

    /**
     * Invokes the hidden checkOpNoThrow(int, int, String) by reflection with this app's uid and
     * package. A result of "0" gives 1, "1" gives 3 and "5" gives 5. Null, any other value or any
     * exception falls through to 2.
     */
    private static int checkXiaomiPermission(Context thiz) {
        try {
            Object object = thiz.getSystemService(Context.APP_OPS_SERVICE);
            AppOpsManager localAppOpsManager = (AppOpsManager) object;
            Context appContext = thiz.getApplicationContext();
            String packageName = appContext.getPackageName();
            object = thiz.getApplicationInfo();
            int uid = ((ApplicationInfo) object).uid;

            // 通过反射调用 checkOpNoThrow 查询 MIUI 的 10017 权限项
            Class<?> localClass = Class.forName(AppOpsManager.class.getName());
            Object result = localClass.getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(localAppOpsManager, 10017, uid, packageName);
            if (result == null) {
                return 2;
            }
            switch (result.toString()) {
                case "0":
                    return 1;
                case "1":
                    return 3;
                case "5":
                    return 5;
            }
        } catch (Exception ignored) {
        }
        return 2;
    }

    /**
     * Returns 1 when the launcher accepts pin requests and 4 when it does not. An exception, or an
     * API level below 26, gives 2.
     */
    private static int checkPinSupport(Context context) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (manager.isRequestPinAppWidgetSupported()) {
                    return 1;
                } else {
                    return 4;
                }
            }

        } catch (Exception ignored) {
        }
        return 2;
    }

    /**
     * Sets the pending flag and timestamp only for the matched manufacturer, so isPending reports
     * true for the next 10 seconds; returns whether it did.
     */
    public static boolean markPendingIfXiaomi() {
        if (manufacturer.contains("xiaomi")) {
            WidgetCache.getInstance().setPending(true);
            return true;
        }
        return false;
    }
}
