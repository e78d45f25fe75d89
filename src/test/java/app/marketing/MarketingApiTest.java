/*
 * Starts AppActivity fresh before each test and calls the game's marketing entry points through
 * JsCallJava. It checks the JavaScript that comes back through Cocos2dxJavascriptJavaBridge.
 * Outgoing requests go to a loopback HttpServer by swapping MarketingApi.baseUrl, which is
 * restored in finally. They run on a background pool, so awaitJs polls real time and idles the
 * main looper until the named callback appears. A mark taken before each call keeps earlier
 * scripts out of the check.
 */
package app.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.hs.adx.ad.api.LocalAdxServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's marketing-activity calls, on a started AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class MarketingApiTest {

    @Before
    public void coldStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Declared unbindable so the start does not bind the advertising-ID service.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String jsSince(int mark) {
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        // Joins the scripts evaluated after mark with newlines, so one contains check covers them
        // all.
        return String.join("\n", all.subList(mark, all.size()));
    }

    /** The JS since mark, once it names the callback (requests run on the background pool), or after 10 s. */
    private static String awaitJs(int mark, String callback) throws InterruptedException {
        String js = "";
        for (long end = System.currentTimeMillis() + 10000;
                !js.contains(callback) && System.currentTimeMillis() < end; js = jsSince(mark)) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return js;
    }

    @Test
    public void theBucketConfigQueryReachesTheServerAndItsAnswerReachesTheGame() throws Exception {
        // A one-element array lets the handler, which runs on the server's thread, hand the query
        // back to the test.
        final String[] query = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/activity/bucket/config", exchange -> {
            query[0] = exchange.getRequestURI().getRawQuery();
            LocalAdxServer.reply(exchange, "{\"code\":200,\"bucket\":\"b2\"}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        String saved = MarketingApi.baseUrl;
        MarketingApi.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            JsCallJava.callNativeActData("{\"act\":\"spring sale\"}");
            String js = awaitJs(mark, "callbackActData");

            // The space in the act value arrives form-encoded as a plus sign.
            assertEquals("act=spring+sale", query[0]);
            assertTrue(js, js.contains("callbackActData") && js.contains("b2"));
        } finally {
            MarketingApi.baseUrl = saved;
            server.stop(0);
        }
    }

    @Test
    public void aDeadlineErrorPageThatIsNotJsonStillAnswersTheGame() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/activity/deadline", exchange -> {
            byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            // A 502 with an HTML body, so the answer is neither a success nor JSON.
            exchange.sendResponseHeaders(502, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String saved = MarketingApi.baseUrl;
        MarketingApi.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            JsCallJava.callNativeInBoxMessage("{\"method\":\"activityEndTime\",\"experiment_code\":\"spring_sale\"}");
            String js = awaitJs(mark, "activityEndTime");

            // The game still gets an activityEndTime answer, with code 0 and the message network
            // error.
            assertTrue(js, js.contains("{\"api\":\"activityEndTime\",\"code\":0,\"msg\":\"network error\"}"));
        } finally {
            MarketingApi.baseUrl = saved;
            server.stop(0);
        }
    }

    @Test
    public void theInboxWithoutASignedInTokenAnswersNoTokenAtOnce() throws Exception {
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        JsCallJava.callNativeInBoxMessage("{\"method\":\"getMessage\"}");
        // No request is made, so idling the main looper is enough for the answer to arrive.
        shadowOf(Looper.getMainLooper()).idle();

        String js = jsSince(mark);
        // The answer reaches the game Base64-encoded without line breaks, so the expected JSON is
        // encoded the same way before matching.
        String expected = Base64.encodeToString(
                "{\"api\":\"inBoxMessage\",\"code\":0,\"msg\":\"no token\"}".getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP);
        assertTrue(js, js.contains("inBoxMessage") && js.contains(expected));
    }
}
