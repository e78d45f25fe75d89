/*
 * Renders the stored top grade and the current carousel page onto home-screen widgets, records
 * each placed widget in HsWidgetCache, and reports install, carousel, delete and exception events
 * through trackEventStage. updateAll draws the grade as up to six digit images with getSrc, draws
 * the face, text and background picked by HsWidgetCache's current loop, and applies them all in
 * one partial update. Two static fields cache MMKV reads: grade is reread only while it is 0, and
 * isOpenByMMKV reads the widget switch once. Pinning the medium widget and refreshes from the main
 * process go through here as well.
 */
package org.cocos2dx.javascript.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class HsWidgetUtils {

    private final static String TAG_EXPAND = "Utils : ";
    /**
     * Set once isOpenByMMKV has read the switch, so later calls return
     * HsWidgetConstants.isOpenServer without asking MMKV again.
     */
    private static boolean isOpenMMKV = false;
    /**
     * 0 means not loaded, so a stored grade of 0 makes getTopGrade read MMKV on every call.
     */
    public static int grade = 0;

    // 计算从给定时间到现在经过的天数
    public static int diffTimeDay(final long registerTime) {

        // A zero time counts as no time recorded and gives 0 days, as does any time later than now
        // below.
        if (registerTime == 0) return 0;
        int timeValue = 0;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(registerTime);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(System.currentTimeMillis());
        if (cal1.after(cal2)) {
            return 0;
        } else if (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
            // Counts the days left in cal1's year, including its current day, then moves cal1 to
            // day 1 of the next year. For example, Dec 30 (day 364 of 365) adds 2, and a now of
            // Jan 2 then adds 2 - 1 = 1, giving 3.
            while (cal1.get(Calendar.YEAR) < cal2.get(Calendar.YEAR)) {
                timeValue += cal1.getActualMaximum(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR) + 1;
                cal1.add(Calendar.YEAR, 1);
                cal1.set(Calendar.DAY_OF_YEAR, 1);
            }
            timeValue += cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
            return timeValue;
        }
        // Within one year only the day-of-year numbers are subtracted, so time of day is ignored
        // and the same day gives 0.
        return cal2.get(Calendar.DAY_OF_YEAR) - cal1.get(Calendar.DAY_OF_YEAR);
    }

    public static int getTopGrade() {
        if (0 == grade) {
            grade = VSPUtils.getInstance().getMMKV().getInt("s_widget_topgrade", 0);
        }
        return grade;
    }

    // 添加小部件到桌面
    public static void addWidgetToHomeScreen(final Activity activity) {
        try {
            // Below API 26, or when the launcher cannot pin widgets, nothing happens and no event
            // is sent.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity);
            ComponentName myProvider = new ComponentName(activity, HsMediumWidget.class);
            // Android 8.0（API级别26）或更高版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                    // 创建Intent对象
                    Intent pinnedWidgetCallbackIntent = new Intent(activity, AppActivity.class);

                    // 创建PendingIntent对象
                    PendingIntent successCallback;
                    // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                    // used there. Older versions use FLAG_UPDATE_CURRENT with the same request
                    // code 101.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        successCallback = PendingIntent.getActivity(activity, 101,
                                pinnedWidgetCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        successCallback = PendingIntent.getActivity(activity, 101,
                                pinnedWidgetCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    // 调用requestPinAppWidget方法
                    appWidgetManager.requestPinAppWidget(myProvider, null, successCallback);
                }
            }
        } catch (Exception e) {
            // Any failure is reported as s_widget_exception with stage addhome instead of being
            // thrown to the caller.
            HsWidgetUtils.trackEventStage("s_widget_exception",
                    new JsonBuilder().
                            put("s_stage", "addhome").
                            put("s_catch_msg", e.toString()).
                            put("s_catch_code", "6782").
                            builder());
        }
    }

    // 更新在首页上的小部件
    public static void updateAll(Context context, Class<?> cls) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager == null) return;
            ComponentName componentName = new ComponentName(context, cls);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // With no placed instances of cls, nothing is rendered, cached or tracked.
            if (widgetIds == null || widgetIds.length == 0) return;
            int num = getTopGrade();
            String data = "" + num;
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), HsWidgetConstants.ResMap.classAndLayoutMap.get(cls));

            // 赋初值
            remoteViews.setImageViewResource(HsWidgetConstants.Ids.ids_num[0], HsWidgetConstants.Res.res_num[0]);
            remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_hideview[0], View.GONE);
            for (int i = 1; i < 6; i++) {
                remoteViews.setImageViewResource(HsWidgetConstants.Ids.ids_num[i], HsWidgetConstants.Res.res_num[0]);
                remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_num[i], View.GONE);
                remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_hideview[i], View.GONE);
            }

            // 数字设置
            //未满七位数，UI设计只有到六位。
            //超过六位的，全部显示为九。
            if (data.length() < 7) {
                // Digits fill slots left to right. For example, grade 305 shows 3, 0 and 5 in
                // slots 0–2, while slots 3–5 stay hidden.
                for (int i = 0; i < data.length(); i++) {
                    char ch = data.charAt(i);
                    if (i < HsWidgetConstants.Ids.ids_num.length) {
                        remoteViews.setImageViewResource(HsWidgetConstants.Ids.ids_num[i], getSrc(ch));
                        remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_num[i], View.VISIBLE);
                        remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_hideview[i], View.INVISIBLE);
                    }
                }
            } else {
                // A grade of seven or more digits, such as 1234567, sets all six slots to
                // res_num[9] and shows 999999.
                for (int i = 0; i < 6; i++) {
                    remoteViews.setImageViewResource(HsWidgetConstants.Ids.ids_num[i], HsWidgetConstants.Res.res_num[9]);
                    remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_num[i], View.VISIBLE);
                    remoteViews.setViewVisibility(HsWidgetConstants.Ids.ids_hideview[i], View.INVISIBLE);
                }
            }

            // nowPage indexes the background, face and text arrays. cachePage is kept only to
            // detect a carousel change for tracking below.
            int nowPage = HsWidgetCache.getInstance().getNowLoop();
            int cachePage = HsWidgetCache.getInstance().getCacheLoop();
            int res_bg = HsWidgetConstants.Res.res_bg[nowPage];
            int res_face = HsWidgetConstants.Res.res_face[nowPage];
            int res_txt = HsWidgetConstants.Res.res_txt[nowPage];
            remoteViews.setImageViewResource(R.id.widget_face, res_face);
            remoteViews.setImageViewResource(R.id.widget_txt, res_txt);
            // 设置大小背景
            if (cls.equals(HsSmallWidget.class)) {
                // For the small widget the background views take an image resource. For other
                // widgets the same resource is applied with setBackgroundResource.
                remoteViews.setImageViewResource(R.id.backgroundHorizontalConstraint, res_bg);
                remoteViews.setImageViewResource(R.id.backgroundVerticalConstraint, res_bg);
            } else {
                remoteViews.setInt(R.id.backgroundHorizontalConstraint, "setBackgroundResource", res_bg);
                remoteViews.setInt(R.id.backgroundVerticalConstraint, "setBackgroundResource", res_bg);
            }

            for (int id : widgetIds) {
                // Checked before updateWidget runs, so an id that is not in the cache yet is taken
                // as a fresh install.
                boolean isFirstInstall = null == HsWidgetCache.getInstance().getWidget("" + id);

                HsWidgetData widgetData = new HsWidgetData();
                // Stores the text names mapped from the resource ids, so cached and reported data
                // do not depend on resource numbers.
                widgetData.setFace(HsWidgetConstants.ResMap.res2txtMap.get(res_face)).
                        setTxt(HsWidgetConstants.ResMap.res2txtMap.get(res_txt)).
                        setBg(HsWidgetConstants.ResMap.res2txtMap.get(res_bg)).
                        setId("" + id);
                if (cls.equals(HsSmallWidget.class)) {
                    // Only the small and medium classes get a size ("22" or "42"). Any other class
                    // leaves the size unset.
                    widgetData.setSize("22");
                } else if (cls.equals(HsMediumWidget.class)) {
                    widgetData.setSize("42");
                }
                HsWidgetCache.getInstance().updateWidget(id, widgetData);
                // Saves after each widget, so the cache is written once per id in the loop.
                HsWidgetCache.getInstance().saveCache();

                // 埋点
                if (isFirstInstall) {
                    HsWidgetUtils.trackEventStage("s_widget_install", HsWidgetCache.getInstance().getWidget("" + id));
                } else {
                    // Known widgets send s_widget_carousel only when the loop page differs from
                    // the cached page. Otherwise they send no event.
                    if (nowPage != cachePage) {
                        HsWidgetUtils.trackEventStage("s_widget_carousel", HsWidgetCache.getInstance().getWidget("" + id));
                    }
                }
            }

            // 局部更新
            appWidgetManager.partiallyUpdateAppWidget(widgetIds, remoteViews);

        } catch (Exception e) {
            // Any failure is reported with stage update, and the partial update is skipped if the
            // error comes before it.
            HsWidgetUtils.trackEventStage("s_widget_exception",
                    new JsonBuilder().
                            put("s_stage", "update").
                            put("s_catch_msg", e.toString()).
                            put("s_catch_code", "6782").
                            builder());
        }
    }

    public static int getSrc(final char c) {
        // Character.getNumericValue('7') is 7, so the char picks res_num[7].
        final int digit = Character.getNumericValue(c);
        return HsWidgetConstants.Res.res_num[digit];
    }

    public static boolean isOpenByMMKV() {
        if (!isOpenMMKV) {
            // If the key is missing, the widget switch defaults to on.
            HsWidgetConstants.isOpenServer = VSPUtils.getInstance().getMMKV().getBoolean("is_open_widget", true);
            isOpenMMKV = true;
        }
        return HsWidgetConstants.isOpenServer;
    }

    public static void refreshByMainProcess(final Activity activity, final JSONObject userInfo) {
        try {
            // Refreshes only when the switch is on, and any exception is swallowed, so the caller
            // never fails here.
            if (isOpenByMMKV()) {
                HsWidgetMainProcess.refresh(activity, userInfo);
            }
        } catch (Exception e) {
        }
    }

    public static void setBasicProperties(final String source) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends s_from_source to setEventBasicPropertiesByJson, and errors are ignored.
            jsonObject.put("s_from_source", source);
            GlDataManager.thinking.setEventBasicPropertiesByJson(jsonObject);
        } catch (Exception e) {
        }
    }

    // 删除事件上报的小部件数量不含正在删除的这一个
    public static void trackEventStage(String stageName, JSONObject jsonObject) {
        // A null payload sends no event at all.
        if (jsonObject == null) return;
        JsonBuilder jb = new JsonBuilder(jsonObject);
        jb.put("topGrade", HsWidgetUtils.getTopGrade());
        int num = HsWidgetCache.getInstance().getLength();
        // For example, a cache length of 3 reports widget_status 2. A length of 0 leaves
        // widget_status out of the event.
        if (StringUtils.equals(stageName, "s_widget_del")) {
            if (num > 0) {
                jb.put("widget_status", --num);
            }
        } else {
            jb.put("widget_status", num);
        }
        try {
            // Tracking failures are ignored, so reporting never interrupts the widget work that
            // called it.
            GlDataManager.thinking.eventTracking(stageName, jb.builder());
        } catch (Exception e) {
        }
    }

}
