/*
 * Raises the stored best grade when a payload reports a higher one, then redraws every widget
 * class with the new number and records the current rotation slot as the loop value.
 */
package app.widget;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * topGrade 超过已保存的值时保存新值，并刷新所有类型的 widget
 */
public class TopGradeUpdater {

    public static void updateTopGrade(Context activity, JSONObject data) {
        // A missing or non-integer topGrade leaves 0, which never beats the default stored 0, so
        // nothing is saved or redrawn.
        int nwTopGrade = 0;
        try {
            nwTopGrade = data.getInt("topGrade");
        } catch (JSONException ignored) {
        }

        int oldTopGrade = ConfigManager.getInstance().getMmkv()
                .getInt("s_widget_topgrade", 0);
        if (oldTopGrade < nwTopGrade) {
            ConfigManager.getInstance().getMmkv().putInt("s_widget_topgrade", nwTopGrade);
            // The in-memory copy is set directly so getTopGrade, called inside updateWidgets,
            // draws the new value without rereading storage.
            WidgetUpdater.topGrade = nwTopGrade;

            for (Class<?> c : WidgetRes.widgetClasses) {
                WidgetUpdater.updateWidgets(activity, c);
            }
            // Runs after the redraw so updateWidgets still compares the slot against the previous
            // loop value when it decides whether to report a carousel event.
            WidgetCache.getInstance().setLoop(WidgetCache.getInstance().getSlotIndex());
        }
    }
}
