/*
 * Handles the broadcast that requestPinWidget attaches to a pin request. For the
 * ACTION_WIDGET_ADDED action it tells JS through widgetsAdd, with code 1, the widget count and the
 * manufacturer. When the cache is pending it does nothing, because HsAbsWidget.onUpdate sends that
 * report instead.
 */
package org.cocos2dx.javascript.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.StringUtils;

import app.widget.WidgetCache;
import app.widget.WidgetPlatform;

public class HsWidgetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WidgetCache.getInstance().isPending()) {
            return;
        }
        if (StringUtils.isEqual(intent.getAction(), "com.zaldetec.juggle.ACTION_WIDGET_ADDED")) {
            WidgetReporter.ReportBuilder report = new WidgetReporter.ReportBuilder();
            report.setApiName("widgetsAdd").setCode(1);
            report.putData("widgetCount", WidgetCache.getInstance().getWidgetCount());
            report.putData("manufacturer", WidgetPlatform.manufacturer);
            WidgetReporter.callJs("widgetsAdd", report.toJson().toString());
        }
    }
}
