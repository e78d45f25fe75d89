/*
 * Drives the home-screen widgets as an Android AppWidgetProvider base; each subclass supplies only
 * the layout. onUpdate looks at each instance ID the AppWidgetManager still knows. For each one it
 * binds a click PendingIntent that opens AppActivity, tagged as coming from a widget, and pushes a
 * fresh RemoteViews. It also sends a widgetsAdd report to JS while the shared WidgetCache is
 * pending and has no entry for that ID. After that it refreshes every class in
 * WidgetRes.widgetClasses on a background thread. onDeleted reports and then drops the cache
 * entries. onReceive lets these callbacks run only while WidgetUpdater.isWidgetOpen() is true.
 */
package org.cocos2dx.javascript.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import app.widget.WidgetCache;
import app.widget.WidgetRes;
import app.widget.WidgetPlatform;
import app.widget.WidgetUpdater;

import org.cocos2dx.javascript.AppActivity;

public abstract class HsAbsWidget extends AppWidgetProvider {
    private String logPrefix = "HsAbsWidget : " + this.getClass().getSimpleName() + " : ";

    /**
     * Layout resource inflated into the RemoteViews of every instance; it is expected to contain
     * R.id.iv_daily_sign_bg, the view the click intent is bound to.
     */
    protected abstract int getLayoutId();

    /**
     * Builds a new RemoteViews on each call, so updateAppWidget replaces the instance's whole view
     * rather than patching it.
     */
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        Intent clickIntent = new Intent(context, AppActivity.class);
        clickIntent.putExtra("s_from_source", "widget");
        clickIntent.setAction("com.zaldetec.juggle.CLICK");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent pendingIntent = null;
        // The widget ID is the request code because PendingIntent identity ignores extras; without
        // it every instance would share one intent and one EXTRA_APPWIDGET_ID. From Android 12 a
        // mutability flag is required.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context,appWidgetId , clickIntent,  PendingIntent.FLAG_IMMUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(context,appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());

        remoteViews.setOnClickPendingIntent(R.id.iv_daily_sign_bg, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Cache keys are the decimal string of the ID, e.g. 42 becomes "42". The report runs
        // before the removal because it reads the entry that the removal discards.
        for (int i : appWidgetIds) {
            WidgetUpdater.reportWidgetEvent("s_widget_del", WidgetCache.getInstance().getWidgetInfo(i + ""));
            WidgetCache.getInstance().removeWidgetInfo(i + "");
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Only forces the WidgetCache singleton to be created when the first instance appears.
        WidgetCache.getInstance();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While widgets are switched off, every provider callback, including onUpdate and
        // onDeleted, is swallowed here.
        if (WidgetUpdater.isWidgetOpen()) {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Stays false when every ID has null provider info, i.e. none is still registered; then
        // the background refresh below is skipped.
        boolean create = false;
        for (int appWidgetId : appWidgetIds) {
            if (appWidgetManager.getAppWidgetInfo(appWidgetId) != null) {
                create = true;
                // A pending cache makes HsWidgetBroadcastReceiver ignore the pin callback, so this
                // branch sends the widgetsAdd report instead, once per ID that has no cached info
                // yet.
                if (WidgetCache.getInstance().getWidgetInfo(appWidgetId + "") == null && WidgetCache.getInstance().isPending()) {

                    WidgetReporter.ReportBuilder report = new WidgetReporter.ReportBuilder();
                    report.setApiName("widgetsAdd").setCode(1);
                    report.putData("widgetCount", WidgetCache.getInstance().getWidgetCount());
                    report.putData("manufacturer", WidgetPlatform.manufacturer);
                    WidgetReporter.callJs("widgetsAdd", report.toJson().toString());
                }
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
        // Read on the calling thread and captured by the background task below.
        int slotIndex = WidgetCache.getInstance().getSlotIndex();
        int loop = WidgetCache.getInstance().getLoop();
        if (!create) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (Class widgetClass : WidgetRes.widgetClasses) {
                    WidgetUpdater.updateWidgets(context, widgetClass);
                }
                WidgetCache.getInstance().setLoop(slotIndex);
            }
        });
    }
}
