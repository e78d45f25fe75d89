/*
 * Answers two requests from the game's script side about home-screen widgets: a status query and a
 * request to pin a widget. Both read the permission code from HsWidgetPermissionUtils.check and
 * the stored widget count from the HsWidgetCache singleton. They wrap the result in a DataNative
 * envelope and pass its JSON string to callbackNative, which forwards it to AppActivity.evalString
 * under the same api name. widgetsAdd also stores a requested start loop in the cache. It replies
 * directly only when pinning cannot be offered. Otherwise it asks AppWidgetManager to pin the
 * widget, with a broadcast PendingIntent aimed at HsWidgetBroadcastReceiver.
 */
package org.cocos2dx.javascript.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONObject;

public class HsWidgetBridge {

    private static final String TAG_EXPAND = "Bridge : ";

    /**
     * Reply envelope: api, code and msg sit at the top level and each setDataKV pair goes into a
     * nested data object. setDataJSONObject replaces that nested object, dropping pairs added
     * before it.
     */
    public static class DataNative {
        private String api = "";
        private int code = 0;
        private String msg = "";
        private JsonBuilder builder = new JsonBuilder();

        public DataNative() {

        }

        /**
         * Builds a new top-level object on every call, so it can be called more than once, and the
         * data entry holds the nested object's current contents.
         */
        public JSONObject getJSONObject() {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("api", api);
            jsonBuilder.put("code", code);
            jsonBuilder.put("msg", msg);
            jsonBuilder.put("data", builder.builder());
            return jsonBuilder.builder();
        }

        public DataNative setApi(String api) {
            this.api = api;
            return this;
        }

        public DataNative setCode(int code) {
            this.code = code;
            return this;
        }

        public DataNative setDataJSONObject(JSONObject data) {
            builder = new JsonBuilder(data);
            return this;
        }

        public DataNative setDataKV(String key, Object value) {
            builder.put(key, value);
            return this;
        }

        public DataNative setMsg(String msg) {
            this.msg = msg;
            return this;
        }
    }

    /**
     * 回调H5
     */
    public static void callbackNative(String api, String json) {
        // An empty api or payload is dropped silently, so the caller gets no reply at all.
        if (StringUtils.isEmpty(api) || StringUtils.isEmpty(json)) {
            return;
        }
        AppActivity.evalString(api, json);
    }

    /**
     * 1.获取Widget状态
     */
    public static void getWidgetsStatus(Activity activity, String json) {
        int permission = HsWidgetPermissionUtils.check(activity);

        // 组装json
        DataNative dataNative = new DataNative();
        // Here code carries VERSION rather than a status. isSupportDevices is true only for
        // PERMISSION_GRANTED (1) or PERMISSION_ASK (5).
        dataNative.setApi("widgetsStatus")
                .setCode(HsWidgetConstants.VERSION)
                .setDataKV("permission", permission)
                .setDataKV("manufacturer", HsWidgetPermissionUtils.MARK)
                .setDataKV("version", HsWidgetConstants.VERSION)
                .setDataKV("widgetCount", HsWidgetCache.getInstance().getLength())
                .setDataKV("isSupportSDK", HsWidgetUtils.isOpenByMMKV())
                .setDataKV("isSupportDevices", permission == HsWidgetPermissionUtils.PERMISSION_GRANTED
                        || permission == HsWidgetPermissionUtils.PERMISSION_ASK);
        // 回调H5
        callbackNative("widgetsStatus", dataNative.getJSONObject().toString());
    }


    /**
     * 2.向桌面添加widget
     */
    public static void widgetsAdd(Activity activity, String json) {
        // 1.H5传递来的参数
        JSONObject object = JSONUtils.newJSONObject(json);
        // These defaults apply when the JSON is missing or unparsable: size "22", which selects
        // the small provider below, and loop 0, which leaves the stored game loop unchanged.
        String size = "22";
        int loop = 0;
        if (object != null) {
            size = object.optString("size", "22");
            loop = object.optInt("loop", 0);
        }
        // Only 1 to 7 is accepted, and it is stored zero-based, so loop 3 is saved as gameLoop 2,
        // while 0 or 8 change nothing. This runs even when the permission check below refuses the
        // request.
        if (loop > 0 && loop < 8) {
            HsWidgetCache.getInstance().setGameLoop(loop - 1);
        }

        // 2.可以请求widget
        int permission = HsWidgetPermissionUtils.check(activity);
        boolean isConditions =
                permission == HsWidgetPermissionUtils.PERMISSION_GRANTED
                        || permission == HsWidgetPermissionUtils.PERMISSION_ASK;
        // Denied, unknown or unsupported results reply at once with code set to the permission
        // value, for example code 3 for PERMISSION_DENIED.
        if (!isConditions) {
            DataNative dataNative = new DataNative();
            dataNative.setApi("widgetsAdd")
                    .setCode(permission)
                    .setDataKV("widgetCount", HsWidgetCache.getInstance().getLength())
                    .setDataKV("manufacturer", HsWidgetPermissionUtils.MARK);

            callbackNative("widgetsAdd", dataNative.getJSONObject().toString());
            return;
        }

        // 3.尝试添加
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
            ComponentName myProvider = null;
            // Any size other than exactly "22" selects the medium provider.
            if (StringUtils.equals(size, "22")) {
                myProvider = new ComponentName(activity, HsSmallWidget.class);
            } else {
                myProvider = new ComponentName(activity, HsMediumWidget.class);
            }
            // On platforms before Android 8, or launchers without pin support, nothing is
            // requested and no reply is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
                // Sets the cache's break-callback flag and starts its ten-second window when the
                // manufacturer check inside matches, before the pin request is made.
                HsWidgetPermissionUtils.isHandleCallback();

                Intent pinnedWidgetCallbackIntent = new Intent(activity, HsWidgetBroadcastReceiver.class);
                pinnedWidgetCallbackIntent.setAction(HsWidgetConstants.ACTION_WIDGET_ADDED);
                PendingIntent successCallback;
                // Android 12 and later require an explicit mutability flag on a PendingIntent.
                // Both branches use request code 101, so repeated requests map to the same
                // PendingIntent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    successCallback = PendingIntent.getBroadcast(activity, 101,
                            pinnedWidgetCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    successCallback = PendingIntent.getBroadcast(activity, 101,
                            pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The launcher asks the user to confirm. The PendingIntent sends the
                // ACTION_WIDGET_ADDED broadcast only once the widget is actually pinned.
                appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
            }
        } catch (Exception e) {
            // Failures are reported as an exception event tagged with the addhome stage, not as a
            // reply to the caller.
            HsWidgetUtils.trackEventStage(HsWidgetConstants.EVENT_EXCEPTION,
                    new JsonBuilder()
                    .put("s_stage", HsWidgetConstants.EVENT_STAGE_ADDHOME)
                    .put("s_catch_msg", e.toString())
                    .put("s_catch_code", "6782")
                    .builder());
        }
    }
}
