/*
 * Covers how HsWebActivity is reached and what it does with its type and param extras. The game's
 * callNativeShowH5 builds the intent that loads a URL into the page's WebView. marketingJson
 * params become the native info the page exposes. A forum type, an unknown type or a param that is
 * not JSON makes the page finish during setup.
 */
package org.cocos2dx.javascript.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HsWebActivityTest {

    /**
     * Puts type and param into the intent the activity reads its extras from, then runs it through
     * setup().
     */
    private static HsWebActivity open(String type, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsWebActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("param", param);
        return Robolectric.buildActivity(HsWebActivity.class, intent).setup().get();
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null, since the
     * test has no id for it.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void theGamesH5CallOpensThePageOnItsUrl() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        AppActivity.app = game;
        AppActivity.callNativeShowH5("h5game", "{\"url\":\"https://game.test/h5\"}");
        // The intent the game started is reused as it is, so the page sees exactly the extras that
        // callNativeShowH5 set.
        Intent intent = shadowOf(game).getNextStartedActivity();
        HsWebActivity page = Robolectric.buildActivity(HsWebActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        WebView web = findWebView(page.getWindow().getDecorView());
        // The shadow WebView records the last URL passed to it for loading.
        assertEquals("https://game.test/h5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void marketingJsonPagesTellThePageTheirTypesAndLogId() throws Exception {
        HsWebActivity page = open("marketingJson",
                "{\"luckyeventredtype\":\"red2\",\"gametype\":\"classic\",\"h5version\":\"https://m.test/\"}");
        JSONObject info = new JSONObject(page.getCommonNativeInfo());
        assertEquals("red2", info.getString("luckyeventredtype"));
        assertEquals("classic", info.getString("gametype"));
        assertEquals(page.getPackageName(), info.getString("package_name"));
        // log_id is 36 hex digits and hyphens (the shape of a UUID), then a hyphen and digits.
        assertTrue(info.getString("log_id").matches("[0-9a-f-]{36}-\\d+"));
    }

    @Test
    public void forumUnknownAndBrokenTypesCloseAtOnce() {
        assertTrue(open("forum", "").isFinishing());
        assertTrue(open("nothing", "").isFinishing());
        // A marketingJson param that is not JSON closes the page just as an unknown type does.
        assertTrue(open("marketingJson", "not json").isFinishing());
    }
}
