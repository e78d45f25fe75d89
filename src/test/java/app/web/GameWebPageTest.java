/*
 * Checks that GameWebPage reads a url field from its JSON param: load() sends the WebView to that
 * address, and a param without url finishes the host activity instead. Each test builds its own
 * activity through Robolectric, so finishing one cannot affect the other.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameWebPageTest {

    @Test
    public void theGamePageLoadsTheUrlOfItsParam() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameWebPage page = new GameWebPage(activity, "{\"url\":\"https://game.test/play\"}");
        page.load();
        assertEquals("https://game.test/play", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void aParamWithoutUrlClosesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameWebPage page = new GameWebPage(activity, "{\"name\":\"no url\"}");
        page.load();
        assertTrue(activity.isFinishing());
    }
}
