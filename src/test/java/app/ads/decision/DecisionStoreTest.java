/*
 * Runs the decision plan path end to end. A local HTTP server, reached through the boot host's
 * route, answers the start's info request with an encoded reply that holds a plan. The test then
 * reads the request form, the applied plan, the saved plan key and the game's featureControl
 * answer. A second test saves a static plan and steps the main looper's clock to find when the
 * no-network notice reaches the game's JavaScript. Both tests change process-wide state, so the
 * @After step stops the server and resets the AppsFlyer start flags, the saved plan and the
 * decision switches.
 */
package app.ads.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.decision.DecisionManager;

import com.appsflyer.AppsFlyerLib;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.juggle.datareport.appsflyer.PaAppsFlyerDataAdapter;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LocalHosts;
import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The decision plan from the game server: the start's info request brings a plan, the program
 * applies and saves it, and the game's "featureControl" ask reads the saved plan; a static plan
 * has the game told that its ads need no network.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionStoreTest {

    /**
     * contains() below compares whole strings, so a change in spacing or key order in the sent
     * notice fails the check.
     */
    private static final String NO_NETWORK = "window.adxAdNoNetwork('{\"open\":true}')";

    /**
     * These are read when the test instance is made, before the test changes them, and are put
     * back in restore.
     */
    private final boolean applied = DecisionStore.decisionApplied;
    private final boolean summary = DecisionStore.summaryApplied;
    private HttpServer server;

    @After
    public void restore() throws Exception {
        if (server != null) {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
        // the replied start also starts AppsFlyer, once per process: undone for the tests after
        Field started = AppsFlyerLib.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(AppsFlyerLib.getInstance(), false);
        Field startAf = AppActivity.class.getDeclaredField("isStartAf");
        startAf.setAccessible(true);
        ((AtomicBoolean) startAf.get(null)).set(false);
        Field conversions = PaAppsFlyerDataAdapter.class.getDeclaredField("onConversionDataSuccessUpdateCount");
        conversions.setAccessible(true);
        // The conversion count goes back to zero so the next test's start counts from nothing.
        conversions.set(PaAppsFlyerDataAdapter.getInstance(), 0);
        ConfigManager.getInstance().getMmkv().putString("key_save_decision_info", "");
        DecisionManager.setDecisionData(null);
        DecisionStore.decisionApplied = applied;
        DecisionStore.summaryApplied = summary;
    }

    @Test
    public void theInfoRequestCarriesTheSavedPlansKeyAndTheReplysPlanIsAppliedSavedAndOpensTheGamesFeature() throws Exception {
        // a plan for every side ("all") whose game mode 2 opens the game's feature 327936022
        JSONObject plan = new JSONObject("{\"id\":\"s1\",\"name\":\"break\",\"key\":\"k2\",\"adType\":2,"
                + "\"type\":\"all\",\"dc\":0,\"plan\":\"0_3_10_90\",\"game\":2}");
        // The reply has status 1 and data.decision_info.plan6 holding the plan, all encoded with
        // CustomBase64Codec.
        String reply = CustomBase64Codec.encode(new JSONObject().put("status", 1)
                .put("data", new JSONObject().put("decision_info", new JSONObject().put("plan6", plan))));
        // The handler releases this after writing the reply, so the test can wait for the request
        // without polling.
        CountDownLatch asked = new CountDownLatch(1);
        // The handler lambda can only capture effectively final locals, so a one-element array
        // carries the request body out.
        String[] form = new String[1];
        // Port 0 takes any free loopback port, and the backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            form[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            asked.countDown();
        });
        server.start();
        // Requests for this host go to the local server's port from here on.
        LocalHosts.route("boot.service.example", server.getAddress().getPort());
        // Before any plan is applied, the featureControl ask answers with an empty string.
        assertEquals("", AppActivity.noticeApp("{\"name\":\"featureControl\"}"));

        // the plan an earlier run saved: its key goes with the info request
        DecisionStore.saveDecisionInfo(new JSONObject("{\"id\":\"s0\",\"name\":\"normal\",\"key\":\"k0\","
                + "\"adType\":1,\"type\":\"online\",\"dc\":0,\"plan\":\"0_3_10_90\"}"));
        // Cleared so the saved plan is not taken as already applied when the activity starts.
        DecisionStore.decisionApplied = false;
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 20 seconds for the handler; a timeout fails with the given message.
        assertTrue("the start sent no info request", asked.await(20, TimeUnit.SECONDS));
        // The body is params= followed by the encoded JSON. Stripping the prefix and decoding
        // gives the JSON whose decision.plan6 carries the saved plan's key, k0 here.
        JSONObject sent = new JSONObject(CustomBase64Codec.decode(form[0].substring("params=".length()).getBytes()));
        assertEquals("k0", sent.getJSONObject("decision").getString("plan6"));
        // the reply's plan (the saved one may be restored first, by the ad config start), its saved
        // copy, and the AppsFlyer start the reply also makes (undone after the test)
        Field afStarted = AppsFlyerLib.class.getDeclaredField("started");
        afStarted.setAccessible(true);
        // Polls up to 200 times at 50 ms, about 10 seconds, until the plan in force, its code, the
        // saved key and the AppsFlyer start all show up. The asserts after the loop then name
        // whichever part is still missing.
        for (int i = 0; i < 200 && (DecisionManager.getDecisionData() == null
                || !"k2".equals(DecisionManager.getDecisionCode(true))
                || !"k2".equals(DecisionStore.getSavedPlanKeyJson().optString("plan6"))
                || !(Boolean) afStarted.get(AppsFlyerLib.getInstance())); i++) {
            Thread.sleep(50);
        }

        assertNotNull(DecisionManager.getDecisionData());
        assertEquals("k2", DecisionManager.getDecisionCode(true));
        assertEquals("k2", DecisionStore.getSavedPlanKeyJson().getString("plan6"));
        // featureControl now answers a JSON object whose info member is itself a JSON string,
        // hence the second parse.
        JSONObject feature = new JSONObject(AppActivity.noticeApp("{\"name\":\"featureControl\"}"));
        assertEquals("featureControl", feature.getString("name"));
        JSONObject info = new JSONObject(feature.getString("info"));
        assertEquals(327936022, info.getInt("feature"));
        assertTrue(info.getBoolean("isOpen"));
    }

    @Test
    public void aStaticPlanTellsTheGameTwoSecondsAfterTheDecisionStartThatItsAdsNeedNoNetwork() throws Exception {
        // The activity is set up first, so its own start has run before the static plan is saved.
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // game mode 1: the plan's ads are static ones, kept for play without a network
        DecisionStore.saveDecisionInfo(new JSONObject("{\"id\":\"s3\",\"name\":\"normal\",\"key\":\"k6\","
                + "\"adType\":2,\"type\":\"all\",\"dc\":0,\"plan\":\"0_3_10_90\",\"game\":1}"));
        DecisionStore.decisionApplied = false;
        // Only the strings evaluated after this count are searched below.
        int js = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();

        DecisionManager.init(() -> { });
        // After 1900 ms of looper time the notice must not have been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        assertFalse(all.subList(js, all.size()).contains(NO_NETWORK));
        // 100 ms more brings the total to 2000 ms after init, when the notice must be present
        // exactly as NO_NETWORK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        assertTrue(all.subList(js, all.size()).contains(NO_NETWORK));
    }
}
