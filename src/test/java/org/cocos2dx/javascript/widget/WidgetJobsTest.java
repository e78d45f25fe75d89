/*
 * Exercises the widget status and add calls the game makes to native code, reading the answers
 * back as the scripts the bridge evaluated. Each test records how many scripts already exist,
 * makes the call, then idles the main looper and parses the JSON argument of the first matching
 * window callback after that mark. Robolectric's AppWidgetManager shadow decides whether the
 * launcher can pin widgets.
 */
package org.cocos2dx.javascript.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's widget calls on a started AppActivity, answered through window.widgetsStatus / widgetsAdd. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private AppActivity game;

    @Before
    public void coldStart() {
        // Every test starts from a freshly created and set-up game activity, with pending
        // main-looper work drained.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject reply(String api, int mark) throws Exception {
        // Answers are delivered by posted work, so the looper is idled before the evaluated
        // scripts are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        for (String script : all.subList(mark, all.size())) {
            if (script.startsWith("window." + api + "('")) {
                // "window." plus "('" puts the JSON nine characters past the api name's length,
                // and the last two characters are "')"; for widgetsAdd the JSON starts at index
                // 19.
                return new JSONObject(script.substring(api.length() + 9, script.length() - 2));
            }
        }
        // Null when no answer came; the calling test then stops with an exception on the first
        // lookup.
        return null;
    }

    private static int mark() {
        // Scripts before this count belong to earlier calls, and reply skips them.
        return Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
    }

    @Test
    public void aLauncherThatCannotPinIsReportedAndGetsNoPinRequest() throws Exception {
        int mark = mark();
        JsCallJava.callNativeWidgetsStatus("{}");
        JSONObject status = reply("widgetsStatus", mark);
        assertEquals(1, status.getInt("code"));
        // With pinning left unsupported in the shadow, status reports permission 4 and no device
        // support.
        assertEquals(4, status.getJSONObject("data").getInt("permission"));
        assertFalse(status.getJSONObject("data").getBoolean("isSupportDevices"));

        JsCallJava.callNativeWidgetsAdd("{\"size\":\"44\"}");
        // Searching from the same mark still finds the add answer, since only scripts starting
        // with window.widgetsAdd(' match.
        JSONObject add = reply("widgetsAdd", mark);
        assertEquals(4, add.getInt("code"));
    }

    @Test
    public void aPinnedWidgetIsReportedToTheGameWhenTheLauncherConfirms() throws Exception {
        // Pin support is turned on before the status call so the report reflects it.
        shadowOf(AppWidgetManager.getInstance(game)).setRequestPinAppWidgetSupported(true);
        int mark = mark();
        JsCallJava.callNativeWidgetsStatus("{}");
        assertTrue(reply("widgetsStatus", mark).getJSONObject("data").getBoolean("isSupportDevices"));

        JsCallJava.callNativeWidgetsAdd("{\"size\":\"22\"}");
        // The launcher (Robolectric's) fires the callback the request handed it: the receiver reports the add.
        JSONObject add = reply("widgetsAdd", mark);
        assertEquals(1, add.getInt("code"));
        assertEquals("widgetsAdd", add.getString("api"));
    }
}
