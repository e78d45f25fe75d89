/*
 * Checks that a failed load in ReloadablePage shows a fallback view, and that tapping it reloads
 * the original address instead of closing the activity.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.cocos2dx.javascript.R;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReloadablePageTest {

    @Test
    public void aTapOnTheFailedPageLoadsItAgainInsteadOfClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReloadablePage page = new ReloadablePage(activity, "https://play.test/page");
        page.load();
        // Loading about:blank first means the later last-loaded-URL check can only pass if the tap
        // really loaded the page address again.
        page.getWebView().loadUrl("about:blank");

        page.onLoadFailure();
        View fallback = page.getRootView().findViewById(R.id.fragment_article_webview_wrong_RelativeLayout);
        assertEquals(View.VISIBLE, page.fallbackView.getVisibility());
        fallback.performClick();
        // Idling the main looper over 7 seconds of virtual time runs whatever the tap posted,
        // including delayed messages within that span, before the checks.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        assertEquals("https://play.test/page", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals(View.GONE, page.fallbackView.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
