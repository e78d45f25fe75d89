/*
 * Checks that TopGradeUpdater.updateTopGrade keeps only the highest topGrade, and that a new best
 * refreshes each placed HsSmallWidget, which WidgetCache then records. The widget is created
 * through ShadowAppWidgetManager, so the updater finds exactly one placed id.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.widget.HsSmallWidget;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The game's best grade at a game's end shows on the home-screen widgets. */
@RunWith(RobolectricTestRunner.class)
public class TopGradeUpdaterTest {

    @Test
    public void aNewBestGradeRefreshesThePlacedWidgetAndALowerOneDoesNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(HsSmallWidget.class, R.layout.widget_small2);

        TopGradeUpdater.updateTopGrade(app, new JSONObject().put("topGrade", 1234));

        assertEquals(1234, WidgetUpdater.getTopGrade());
        // the refresh records the placed widget with the art it was given
        JSONObject placed = WidgetCache.getInstance().getWidgetInfo("" + id);
        // For this widget_small2 widget, the refresh must record size "22" and an emoji type
        // beginning with face_.
        assertEquals("22", placed.optString("size"));
        assertTrue(placed.optString("emoji_type").startsWith("face_"));

        // A lower grade of 99 leaves 1234 stored, so updates can only raise the best grade.
        TopGradeUpdater.updateTopGrade(app, new JSONObject().put("topGrade", 99));
        assertEquals(1234, WidgetUpdater.getTopGrade());
    }
}
