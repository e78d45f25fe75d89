/*
 * Drives TikTokAuthPage and HsWebActivity through a sign-in. The page loads a marketing address
 * given as JSON or as a bare param, and handleAuthResult reads code, state or error from the
 * callback intent. The result reaches the web page as evaluated JavaScript, which lastMessage
 * parses back into JSON. The last test runs end to end: a JavaScript message asks for sign-in, the
 * started sign-in intent carries a code challenge, and AuthApi.answer returns a code. The app then
 * posts that code to a local HTTP server and stores the token it returns.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.marketing.MarketingApi;

import com.hs.adx.ad.api.LocalAdxServer;
import com.sun.net.httpserver.HttpServer;
import com.tiktok.open.sdk.auth.AuthApi;
import com.zaldetec.juggle.common.utils.AdConfigStore;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.h5.HsWebActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TikTokAuthPageTest {

    /**
     * Idles the main looper first so posted evaluateJavascript calls have run. It then takes the
     * text between the first "('" and the last "')", so it assumes the script passes one
     * single-quoted JSON string; for example, f('{"a":1}') gives {"a":1}.
     */
    private static JSONObject lastMessage(WebView page) throws Exception {
        ShadowLooper.idleMainLooper();
        String script = shadowOf(page).getLastEvaluatedJavascript();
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

        JSONObject message = lastMessage(page.getWebView());
        assertEquals("authResult", message.getString("type"));
        assertEquals("c0de", message.getString("code"));
        assertEquals("s1", message.getString("state"));
    }

    @Test
    public void aSignInWithoutCodeTellsThePageTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The param here is a bare address rather than JSON. The test only needs the page loaded
        // far enough to receive the error message.
        TikTokAuthPage page = new TikTokAuthPage(activity, "https://marketing.test/event");
        activity.setContentView(page.getRootView());
        page.load();

        page.handleAuthResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("app://auth/callback?error=access_denied")));

        assertEquals("access_denied", lastMessage(page.getWebView()).getString("error"));
    }

    @Test
    public void aParamThatIsNoAddressClosesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A param that is neither JSON with a url nor an address makes load() finish the activity.
        new TikTokAuthPage(activity, "FA400").load();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCodeOfTheSignInThePageAskedForBecomesTheStoredMarketingToken() throws Exception {
        final String[] posted = new String[1];
        // Port 0 lets the OS pick a free loopback port. That port is then written into
        // MarketingApi.baseUrl so the code exchange reaches this server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler keeps the raw request body for the checks at the end, and answers with token
        // mk-1, which must end up in AdConfigStore.
        server.createContext("/user/oauth/code", exchange -> {
            posted[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            LocalAdxServer.reply(exchange, "{\"code\":200,\"data\":{\"token\":\"mk-1\"}}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        // baseUrl is a static shared by all tests, so it is saved here and restored in finally.
        String saved = MarketingApi.baseUrl;
        MarketingApi.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), HsWebActivity.class)
                    .putExtra("type", "marketing").putExtra("param", "https://marketing.test/event");
            HsWebActivity activity = Robolectric.buildActivity(HsWebActivity.class, open).setup().get();
            WebView page = activity.findViewById(R.id.fragment_article_webview_show);
            ((HsWebActivity) shadowOf(page).getJavascriptInterface("hsh5Message"))
                    .jsMessage("{\"type\":\"auth\",\"experiment_code\":\"spring_sale\",\"is_dev\":1}");
            // The data URI of the started activity is the sign-in request. Its code_challenge is
            // compared at the end with the verifier the app posted.
            Uri asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
            AuthApi.answer(new JSONObject().put("code", "c0de"));
            // The exchange runs on another thread, so this loop sleeps and idles the main looper
            // until the page has received JavaScript or 10 seconds have passed.
            for (long end = System.currentTimeMillis() + 10000;
                    shadowOf(page).getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            JSONObject sent = new JSONObject(posted[0]);
            assertEquals("mk-1", AdConfigStore.getInstance().getString("key_marketing_token", ""));
            assertEquals("c0de", lastMessage(page).getString("code"));
            assertEquals("spring_sale", sent.getString("experiment_code"));
            // The body posted for a message sent with is_dev 1 must carry hash_tag 1.
            assertEquals(1, sent.getInt("hash_tag"));
            // The challenge sent at sign-in must equal the unpadded URL-safe Base64 of the SHA-256
            // of the posted verifier's ASCII bytes, which ties the posted code to this sign-in.
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(sent.getString("code_verifier").getBytes(StandardCharsets.US_ASCII));
            assertEquals(asked.getQueryParameter("code_challenge"), Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
        } finally {
            // Running this cleanup in finally keeps a failed assertion from leaving the token,
            // base URL or open server behind for later tests.
            AdConfigStore.getInstance().putString("key_marketing_token", "");
            MarketingApi.baseUrl = saved;
            server.stop(0);
        }
    }
}
