/*
 * Draws the home-screen widgets and reports widget analytics events. updateWidgets finds every
 * instance of one provider class, builds a RemoteViews showing the best grade as digit images plus
 * the background, face and text for the current WidgetCache slot, records each instance in the
 * cache, reports install or carousel events and pushes a partial update. The cached topGrade and
 * the one-time enabled flag are static state shared with TopGradeUpdater and WidgetRes.
 */
package app.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.widget.HsMediumWidget;
import org.cocos2dx.javascript.widget.HsSmallWidget;
import org.json.JSONObject;

public class WidgetUpdater {
    public static int topGrade = 0;
    private static boolean loaded = false;

    /**
     * Counts calendar-day boundaries, ignoring the time of day. Example: installed on day 364 of a
     * 365-day year, now day 2 of the next: the loop adds 365 - 364 + 1 = 2 and moves to day 1,
     * then 2 - 1 = 1 is added, giving 3.
     */
    public static int daysSince(long installTs) {
        // 0 means no install time has been recorded yet.
        if (installTs == 0) return 0;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(installTs);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        // A future install time, for example after the clock is set back, counts as day 0.
        if (start.after(now)) return 0;

        int days = 0;
        // Each pass adds the days left in the start year, then moves to the first day of the next
        // year, until both dates are in the same year.
        while (start.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            days += start.getActualMaximum(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR) + 1;
            start.add(Calendar.YEAR, 1);
            start.set(Calendar.DAY_OF_YEAR, 1);
        }

        days += now.get(Calendar.DAY_OF_YEAR) - start.get(Calendar.DAY_OF_YEAR);
        return days;
    }

    /**
     * Expects a decimal digit character, whose value indexes the ten digit drawables directly.
     */
    public static int getDigitImage(char ch) {
        int digit = Character.getNumericValue(ch);
        return WidgetRes.ImageIds.digitIds[digit];
    }

    /**
     * Loads from storage only while the cached value is 0, so a stored 0 is reread on every call.
     */
    public static int getTopGrade() {
        if (topGrade == 0) {
            topGrade = ConfigManager.getInstance().getMmkv().getInt("s_widget_topgrade", 0);
        }
        return topGrade;
    }

    /**
     * Reads the setting once per process, defaulting to enabled. Later changes to the stored value
     * are not seen until restart, unless WidgetRes.enabled is set directly.
     */
    public static boolean isWidgetOpen() {
        if (!loaded) {
            WidgetRes.enabled = ConfigManager.getInstance().getMmkv().getBoolean("is_open_widget", true);
            loaded = true;
        }
        return WidgetRes.enabled;
    }

    /**
     * Exceptions, including failures while redrawing, are swallowed so game-side callers are not
     * affected.
     */
    public static void tryUpdateTopGrade(Activity activity, JSONObject data) {
        try {
            if (isWidgetOpen()) {
                TopGradeUpdater.updateTopGrade(activity, data);
            }
        } catch (Exception eignored) {
            
        }
    }

    /**
     * Attaches the source as a basic property that the analytics SDK adds to later events.
     */
    public static void setLaunchSource(String fromSourceString) {
        JSONObject object = new JSONObject();
        try {
            object.put("s_from_source", fromSourceString);
            GlDataManager.thinking.setEventBasicPropertiesByJson(object);
        } catch (Exception ignored) {

        }
    }

    /**
     * Adds the current best grade and widget count to the given parameters before tracking. A null
     * payload sends nothing.
     */
    public static void reportWidgetEvent(String eventName, JSONObject where) {
        if (where == null) return;
        EventParamBuilder builder = new EventParamBuilder(where);
        int topGrade = getTopGrade();
        builder.putInt("topGrade", topGrade);
        int widgetStatus = WidgetCache.getInstance().getWidgetCount();
        // For a delete event the cached count still includes the widget being removed, so one is
        // subtracted. With a count of 0 the status field is left out.
        if (StringUtils.isEqual(eventName, "s_widget_del")) {
            if (widgetStatus > 0) {
                widgetStatus--;
                builder.putInt("widget_status", widgetStatus);
            }
        } else {
            builder.putInt("widget_status", widgetStatus);
        }
        try {
            GlDataManager.thinking.eventTracking(eventName, builder.build());
        } catch (Exception ignored) {

        }
    }

    /**
     * 刷新指定类型的 widget：topGrade 数字 + 按轮换索引选择的背景、表情和文字图片
     */
    public static void updateWidgets(Context context, Class<?> clazz) {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) return;
            // Only instances of this provider class are updated; none placed means no work and no
            // events.
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, clazz));
            if (ids == null || ids.length == 0) return;
            // Example: a best grade of 305 gives "305", which fills slots 0 to 2.
            String text = "" + getTopGrade();

            // Unboxing throws if the class has no layout entry; the catch below reports it.
            int layoutRes = WidgetRes.ResNames.layoutIds.get(clazz);
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutRes);

            // Resets every slot first so digits from a previously longer number disappear; slot 0
            // keeps its image visibility because a grade string always has at least one character.
            views.setImageViewResource(WidgetRes.SlotIds.imageIds[0], WidgetRes.ImageIds.digitIds[0]);
            views.setViewVisibility(WidgetRes.SlotIds.frameIds[0], View.GONE);

            for (int i = 1; i < 6; i++) {
                views.setImageViewResource(WidgetRes.SlotIds.imageIds[i], WidgetRes.ImageIds.digitIds[0]);
                views.setViewVisibility(WidgetRes.SlotIds.imageIds[i], View.GONE);
                views.setViewVisibility(WidgetRes.SlotIds.frameIds[i], View.GONE);
            }

            // Up to six characters are drawn one per slot, with the image shown and its frame
            // INVISIBLE. Longer values show all nines, so 1234567 displays as 999999.
            if (text.length() < 7) {
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (i < WidgetRes.SlotIds.imageIds.length) {
                        views.setImageViewResource(WidgetRes.SlotIds.imageIds[i], getDigitImage(c));
                        views.setViewVisibility(WidgetRes.SlotIds.imageIds[i], View.VISIBLE);
                        views.setViewVisibility(WidgetRes.SlotIds.frameIds[i], View.INVISIBLE);
                    }
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    views.setImageViewResource(WidgetRes.SlotIds.imageIds[i], WidgetRes.ImageIds.digitIds[9]);
                    views.setViewVisibility(WidgetRes.SlotIds.imageIds[i], View.VISIBLE);
                    views.setViewVisibility(WidgetRes.SlotIds.frameIds[i], View.INVISIBLE);
                }
            }

            // loop is read before TopGradeUpdater calls setLoop, so it still holds the slot from
            // the previous top-grade refresh.
            int slot = WidgetCache.getInstance().getSlotIndex();
            int loop = WidgetCache.getInstance().getLoop();

            int bgId = WidgetRes.ImageIds.bgIds[slot];
            int faceId = WidgetRes.ImageIds.faceIds[slot];
            int txtId = WidgetRes.ImageIds.txtIds[slot];

            views.setImageViewResource(R.id.widget_game_logo_right, faceId);
            views.setImageViewResource(R.id.widget_game_logo_right_txt, txtId);

            // The small layout takes the background as image content; the medium layout sets it as
            // the view background through a reflective setInt call.
            if (clazz.equals(HsSmallWidget.class)) {
                views.setImageViewResource(R.id.widget_bg_image1, bgId);
                views.setImageViewResource(R.id.widget_bg_image2, bgId);
            } else {
                views.setInt(R.id.widget_bg_image1, "setBackgroundResource", bgId);
                views.setInt(R.id.widget_bg_image2, "setBackgroundResource", bgId);
            }

            // All instances share one RemoteViews, but each gets its own cache entry with size
            // "22" for small and "42" for medium.
            for (int appWidgetId : ids) {
                JSONObject old = WidgetCache.getInstance().getWidgetInfo("" + appWidgetId);
                WidgetItem item = new WidgetItem();
                // emoji_type records the face name (face_N), back_color the background name (bg_N)
                // and text txt_N.
                item.setEmojiType(WidgetRes.ResNames.imageNames.get(faceId))
                        .setText(WidgetRes.ResNames.imageNames.get(txtId))
                        .setBackColor(WidgetRes.ResNames.imageNames.get(bgId))
                        .setId("" + appWidgetId);
                if (clazz.equals(HsSmallWidget.class)) {
                    item.setSize("22");
                } else if (clazz.equals(HsMediumWidget.class)) {
                    item.setSize("42");
                }

                // saveWidget only edits memory, so the explicit save is what persists each entry.
                WidgetCache.getInstance().saveWidget(appWidgetId, item);
                WidgetCache.getInstance().save();
                // An id absent from the cache before this update counts as a fresh install. A
                // known id whose slot moved since the last top-grade refresh counts as a carousel
                // change, and otherwise nothing is reported.
                if (old == null) {
                    reportWidgetEvent("s_widget_install", WidgetCache.getInstance()
                            .getWidgetInfo("" + appWidgetId));
                } else if (slot != loop) {
                    reportWidgetEvent("s_widget_carousel", WidgetCache.getInstance()
                            .getWidgetInfo("" + appWidgetId));
                }
            }

            // A partial update merges these view changes into each instance's current views
            // instead of replacing the whole layout.
            manager.partiallyUpdateAppWidget(ids, views);
        } catch (Exception ignored) {
            // Any failure in the update path is reported with stage "update" and the exception
            // text.
            reportWidgetEvent("s_widget_exception", new EventParamBuilder()
                    .put("s_stage", "update")
                    .put("s_catch_msg", ignored.toString())
                    .put("s_catch_code", "8000")
                    .build());
        }
    }

}
