/*
 * Bridges widget state to the JS side. ReportBuilder builds JSON objects of the form {api, code,
 * msg, data}, and callJs passes them to AppActivity.evalString. reportStatus sends widgetsStatus.
 * requestPinWidget parses the JS request and stores the loop choice. It then checks device support
 * and either reports the failure at once or asks the launcher to pin a small or medium widget. The
 * success broadcast goes to HsWidgetBroadcastReceiver, which sends the matching widgetsAdd report.
 */
package org.cocos2dx.javascript.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.widget.WidgetCache;
import app.widget.WidgetPlatform;
import app.widget.WidgetUpdater;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

public class WidgetReporter {
    /**
     * An empty API name or message drops the call without touching JS.
     */
    public static void callJs(String api, String message) {
        if (StringUtils.isEmpty(api) || StringUtils.isEmpty(message)) {
            return;
        }
        AppActivity.evalString(api, message);
    }

    public static void reportStatus(Activity act, String info) {

        // Support states 1 and 5 count as a supported device; "permission" carries the raw state
        // so JS can tell the other values apart.
        int supportState = WidgetPlatform.getSupportState(act);
        WidgetReporter.ReportBuilder report = new WidgetReporter.ReportBuilder();
        report.setApiName("widgetsStatus").setCode(1);
        report.putData("permission", supportState);
        report.putData("manufacturer", WidgetPlatform.manufacturer);
        report.putData("version", 1);
        report.putData("widgetCount", WidgetCache.getInstance().getWidgetCount());
        report.putData("isSupportSDK", WidgetUpdater.isWidgetOpen());
        report.putData("isSupportDevices", supportState == 1 || supportState == 5);
        callJs("widgetsStatus", report.toJson().toString());
    }

    /**
     * If info is null or fails to parse, the defaults are size "22" and loop 0. Any size other
     * than "22", e.g. "42", selects the medium widget.
     */
    public static void requestPinWidget(Activity act, String info) {
        JSONObject params = JsonUtils.parseJsonObject(info);
        String requestedWidgetSize;
        int loop;
        if (params != null) {
            requestedWidgetSize = params.optString("size", "22");
            loop = params.optInt("loop", 0);
        } else {
            requestedWidgetSize = "22";
            loop = 0;
        }
        // Only loops 1 to 7 are stored, shifted to zero-based; loop 3 stores 2, while 0 or 8
        // leaves the cached value untouched.
        if(loop>0&&loop<8){
            WidgetCache.getInstance().setGameLoop(loop-1);
        }
        int supportState = WidgetPlatform.getSupportState(act);
        // An unsupported device gets widgetsAdd with the support state as the code, e.g. state 2
        // yields code 2, where success uses 1.
        if (!(supportState == 1 || supportState == 5)) {
            ReportBuilder report = new ReportBuilder();
            report.setApiName("widgetsAdd").setCode(supportState);
            report.putData("widgetCount", WidgetCache.getInstance().getWidgetCount());
            report.putData("manufacturer", WidgetPlatform.manufacturer);
            callJs("widgetsAdd", report.toJson().toString());
            return;
        }
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(act);

            ComponentName myProvider;
            if (StringUtils.isEqual(requestedWidgetSize, "22")) {
                myProvider = new ComponentName(act, HsSmallWidget.class);
            } else {
                myProvider = new ComponentName(act, HsMediumWidget.class);

            }
            int sdkInt = Build.VERSION.SDK_INT;
            // Pinning needs API 26 and a launcher that supports it; otherwise this returns without
            // any report to JS.
            if (sdkInt < Build.VERSION_CODES.O ||
                    !appWidgetManager.isRequestPinAppWidgetSupported()) {
                return;
            }
            // WidgetPlatform may mark the cache pending here. That moves the widgetsAdd report
            // from the broadcast receiver to HsAbsWidget.onUpdate.
            WidgetPlatform.markPendingIfXiaomi();
            Intent pinnedWidgetCallbackIntent = new Intent(act, HsWidgetBroadcastReceiver.class);
            pinnedWidgetCallbackIntent.setAction("com.zaldetec.juggle.ACTION_WIDGET_ADDED");
            PendingIntent successCallback = null;
            // The fixed request code 101 means every pin request reuses the same broadcast
            // PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                successCallback = PendingIntent.getBroadcast(act,
                        101,
                        pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_IMMUTABLE);

            } else {
                successCallback = PendingIntent.getBroadcast(act,
                        101,
                        pinnedWidgetCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The callback is broadcast only after the launcher actually pins the widget. The null
            // argument means no extra options bundle is passed.
            appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
        } catch (Exception e) {
            // Failures reach analytics as stage "addhome" with code "8000"; JS gets no widgetsAdd
            // reply in this case.
            WidgetUpdater.reportWidgetEvent("s_widget_exception",
                    new EventParamBuilder().putString("s_stage","addhome").putString("s_catch_msg",e.toString()).putString("s_catch_code","8000").build());
        }

    }


    /**
     * Defaults are an empty API name, code 0 and an empty message; the setters return this, so
     * calls chain.
     */
    public static class ReportBuilder {
        private String apiName;
        private int code;
        private String message;
        private EventParamBuilder data;

        public ReportBuilder() {
            apiName = "";
            code = 0;
            message = "";
            data = new EventParamBuilder();
        }

        /**
         * Builds a new outer object on each call, nesting the accumulated data under "data", so it
         * can be called more than once.
         */
        public JSONObject toJson() {
            EventParamBuilder builder = new EventParamBuilder();
            builder.putString("api", apiName);
            builder.putInt("code", code);
            builder.putString("msg", message);
            builder.put("data", data.build());
            return builder.build();
        }

        public ReportBuilder setApiName(String apiName) {
            this.apiName = apiName;
            return this;
        }

        public ReportBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public ReportBuilder putData(String k, Object v) {
            data.put(k, v);
            return this;
        }
    }


}
