/*
 * Decides whether the app can ask the launcher to pin a widget and returns one of five codes.
 * check rejects platforms before Android 8. It then reports one listed manufacturer and two listed
 * models as unknown, sends one manufacturer to a reflective app-ops query, and sends everything
 * else to AppWidgetManager's pin-support flag. MARK is read once from Build.MANUFACTURER in lower
 * case.
 */
package org.cocos2dx.javascript.widget;

import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HsWidgetPermissionUtils {

    /**
     * 返回值
     * 1 已开启权限
     * 2 桌面类型未知
     * 3 无权限
     * 4 无法请求
     * 5 有权限 但MIUI需要弹窗
     */
    public static final int PERMISSION_GRANTED = 1;
    public static final int PERMISSION_UNKNOWN = 2;
    public static final int PERMISSION_DENIED = 3;
    public static final int PERMISSION_NOSUPPORTED = 4;
    public static final int PERMISSION_ASK = 5;


    private static final String TAG_EXPAND = "Permission : ";

    // 手机品牌
    public static final String MARK = Build.MANUFACTURER.toLowerCase();
    // 手机型号
    public static final List<String> modelList = new ArrayList<>();
    // 手机品牌
    public static final List<String> markList = new ArrayList<>();

    static {
        // 手机品牌
        markList.add("vivo");
        // 手机型号
        modelList.add("MI 9");
        // Models are compared exactly, and case matters, against Build.MODEL.
        modelList.add("M2006C3MI");
    }

    public static int check(Context context) {
        // Pinning needs API 26, so older versions are reported as not supported before any brand
        // test.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return PERMISSION_NOSUPPORTED;
        }
        // 1.特殊的品牌间接认为未知 不给用户选择
        if (markList.contains(MARK)) {
            return PERMISSION_UNKNOWN;
        }

        // 2.特殊的型号间接认为未知 不给用户选择
        if (modelList.contains(Build.MODEL)) {
            return PERMISSION_UNKNOWN;
        }

        // 3.MIUI特殊处理
        if (MARK.contains("xiaomi")) {
            return checkOnMIUI(context);
        }

        // 4.其它
        return checkOnOther(context);
    }


    private static int checkOnMIUI(Context context) {
        try {
            Object result = null;
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            String packageName = context.getApplicationContext().getPackageName();
            int uid = context.getApplicationInfo().uid;

            // Calls AppOpsManager.checkOpNoThrow through reflection. The returned mode is compared
            // below through its string form.
            Method method = Class.forName(AppOpsManager.class.getName())
                    .getDeclaredMethod("checkOpNoThrow", int.class, int.class, String.class);
            result = method.invoke(ops, 10017, uid, packageName);
            // 判断
            if(result != null) {
                String status = result.toString();
                // Modes 0, 1 and 5 map to granted, denied and ask. Any other mode, a null result
                // or a reflection failure ends at PERMISSION_UNKNOWN.
                switch (status) {
                    case "0":
                        return PERMISSION_GRANTED;
                    case "1":
                        return PERMISSION_DENIED;
                    case "5":
                        return PERMISSION_ASK;
                }
            }
        }catch (Exception e) {
        }
        return PERMISSION_UNKNOWN;
    }

    private static int checkOnOther(Context context) {
        try {
            // 尝试添加
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // This test always passes after check's own API guard, so the result is granted or not
            // supported. Unknown comes back only if getting the manager throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(appWidgetManager.isRequestPinAppWidgetSupported()) {
                    return PERMISSION_GRANTED;
                }
                return PERMISSION_NOSUPPORTED;
            }
        }catch (Exception e) {
        }
        return PERMISSION_UNKNOWN;
    }

    /**
     * 是否 需要 处理回调
     */
    public static boolean isHandleCallback() {
        // Sets the cache flag and starts its ten-second window only for the manufacturer that
        // check routes to checkOnMIUI. Nothing here clears the flag.
        if (MARK.contains("xiaomi")) {
            HsWidgetCache.getInstance().setBreakCallback(true);
            return true;
        }
        return false;
    }
}
