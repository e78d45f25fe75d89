package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TikTokAuthPageTest {

    private static JSONObject lastMessage(TikTokAuthPage page) throws Exception {
        ShadowLooper.idleMainLooper();
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        String json = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        return new JSONObject(json);
    }

    @Test
    public void theSignInCodeComingBackReachesTheMarketingPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokAuthPage page = new TikTokAuthPage(activity, "{\"url\":\"https://marketing.test/event\"}");
        activity.setContentView(page.getRootView());
        page.load();
        assertEquals("https://marketing.test/event", shadowOf(page.getWebView()).getLastLoadedUrl());

        page.handleAuthResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://auth/callback?code=c0de&state=s1")));

        JSONObject message = lastMessage(page);
        assertEquals("authResult", message.getString("type"));
        assertEquals("c0de", message.getString("code"));
        assertEquals("s1", message.getString("state"));
    }

    @Test
    public void aSignInWithoutCodeTellsThePageTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokAuthPage page = new TikTokAuthPage(activity, "https://marketing.test/event");
        activity.setContentView(page.getRootView());
        page.load();

        page.handleAuthResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://auth/callback?error=access_denied")));

        assertEquals("access_denied", lastMessage(page).getString("error"));
    }

    @Test
    public void aParamThatIsNoAddressClosesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new TikTokAuthPage(activity, "FA400").load();
        assertTrue(activity.isFinishing());
    }
}
