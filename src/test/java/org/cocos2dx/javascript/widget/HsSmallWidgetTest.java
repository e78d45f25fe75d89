/*
 * Drives the small home-screen widget through Robolectric's AppWidgetManager shadow and through
 * the game's native widget call. One test places a widget, delivers an update broadcast to its
 * provider and clicks the rendered card to see which activity it launches. The other feeds JSON
 * requests to JsCallJava and watches the rotation slot index kept in WidgetCache.
 */
package org.cocos2dx.javascript.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaldetec.juggle.R;

import app.widget.WidgetCache;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HsSmallWidgetTest {

    @Test
    public void aPlacedWidgetOpensTheGameFromItsCard() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(HsSmallWidget.class, R.layout.widget_small);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, HsSmallWidget.class);
        info.initialLayout = R.layout.widget_small;
        // The provider info lets the shadow resolve the widget's provider and its initial layout
        // for this id.
        shadowOf(manager).putWidgetInfo(id, info);
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        new HsSmallWidget().onReceive(app, update);
        // The update may post work to the main looper; idling runs it so the remote views are
        // applied before they are read back.
        shadowOf(Looper.getMainLooper()).idle();

        View card = shadowOf(manager).getViewFor(id).findViewById(R.id.iv_daily_sign_bg);
        assertNotNull(card);
        // Clicking fires the card's pending intent, which the shadow application records as the
        // next started activity.
        card.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("widget", started.getStringExtra("s_from_source"));
        assertEquals(id, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void theGamesWidgetRequestKeepsItsRotationLoopOnlyFromOneToSeven() {
        // The static activity reference is set to an activity that is built but not set up, before
        // any widget call is made.
        AppActivity.app = Robolectric.buildActivity(AppActivity.class).get();
        JsCallJava.callNativeWidgetsAdd("{\"size\":\"22\",\"loop\":1}");
        int first = WidgetCache.getInstance().getSlotIndex();
        JsCallJava.callNativeWidgetsAdd("{\"size\":\"44\",\"loop\":4}");
        // Loops 1 and 4 are three apart, so the index is expected three steps further round a
        // cycle of seven; e.g. a first index of 5 gives (5 + 3) % 7 = 1.
        assertEquals((first + 3) % 7, WidgetCache.getInstance().getSlotIndex());
        // A loop of 9 lies outside one to seven, so the index must stay where the previous call
        // left it.
        JsCallJava.callNativeWidgetsAdd("{\"loop\":9}");
        assertEquals((first + 3) % 7, WidgetCache.getInstance().getSlotIndex());
    }
}
