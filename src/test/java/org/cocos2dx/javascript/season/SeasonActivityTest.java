/*
 * Drives SeasonActivity, the web page for season events, through Robolectric. It covers opening
 * the page from the game's callEventPage, the offline notice and its countdown, a failed
 * sub-resource, and the signup and close messages the page sends. The open helper launches the
 * page with type "season" and an empty c_json. Views are found by numeric id. The main looper is
 * idled or advanced so that posted UI work and timers run before each assertion.
 */
package org.cocos2dx.javascript.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeasonActivityTest {

    private static SeasonActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeasonActivity.class);
        intent.putExtra("type", "season");
        intent.putExtra("c_json", "{}");
        return Robolectric.buildActivity(SeasonActivity.class, intent).setup().get();
    }

    @Test
    public void theGamesEventCallOpensTheSeasonPageWhichDropsTheLoaderOnceShown() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        AppActivity.app = game;
        // callEventPage starts SeasonActivity from AppActivity.app with the given JSON as c_json.
        // Idling lets a start posted to the main thread happen before the next started activity is
        // read.
        AppActivity.callEventPage("{\"season\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("{\"season\":3}", intent.getStringExtra("c_json"));
        SeasonActivity page = Robolectric.buildActivity(SeasonActivity.class, intent).setup().get();
        WebView web = page.findViewById(2131362972);
        // The URL the web view loaded must carry the device id and a token as query parameters.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://web.season.example/events/#/blockActivitySignup/?deviceId="));
        assertTrue(url, url.contains("&token="));

        // This simulates the page reporting that it has loaded. After idling, the view 2131362970
        // is gone and the web view is visible.
        page.onPageLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(2131362970).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void withoutNetworkTheNoticeCountsDownAndClosesThePage() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page open offline: view 2131362968 is shown and view
        // 2131362967 stays hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        SeasonActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(2131362968).getVisibility());
        assertEquals(View.GONE, page.findViewById(2131362967).getVisibility());
        // After 1.5 s the countdown text reads 4 seconds left. Six more seconds run past the end
        // of the count, and by then the activity is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String text = ((TextView) page.findViewById(2131362969)).getText().toString();
        assertTrue(text, text.contains("automatically close in (4) seconds"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissingImageOnThePageLeavesThePageOpen() {
        SeasonActivity page = open();
        WebView web = page.findViewById(2131362972);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = shadowOf(web).getLastLoadedUrl();
        // This is a favicon request that is not for the main frame. Its 404 must not be treated as
        // a failure of the page.
        WebResourceRequest icon = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://web.season.example/favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The client callbacks run in the order a real load fires them: page start, sub-resource
        // error, page finish.
        client.onPageStarted(web, url, null);
        client.onReceivedHttpError(web, icon, new WebResourceResponse("image/x-icon", null, 404, "Not Found", null, null));
        client.onPageFinished(web, url);
        // Seven seconds is longer than the offline countdown in the previous test. The notice must
        // still be hidden and the page still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));

        assertEquals(View.GONE, page.findViewById(2131362968).getVisibility());
        assertFalse(page.isFinishing());
    }

    @Test
    public void thePagesSignupIsKeptAsAnEventInProgressAndItsCloseEndsThePage() throws Exception {
        SeasonActivity page = open();
        // A signup message stores the token and the H5 version in SeasonCheck's cache and marks
        // the event as in progress.
        page.seasonAction("{\"type\":\"signup\",\"token\":\"season-token\",\"expire_in_seconds\":3600,\"h5Version\":\"2.1\"}");
        assertEquals("season-token", SeasonCheck.getCache().getString("token"));
        assertEquals("2.1", SeasonCheck.getCache().getString("s_version_h5"));
        assertTrue(SeasonCheck.isInProgress());

        // A close message finishes the activity.
        page.seasonAction("{\"type\":\"close\"}");
        assertTrue(page.isFinishing());
    }
}
