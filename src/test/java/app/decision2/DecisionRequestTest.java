/*
 * Runs the decision start against a loopback HTTP server that records each request body and
 * answers with the status and reply the test sets. startWithSavedPlan resets the shared gate and
 * decision state, saves a plan with dc 1, runs DecisionManager.init and returns the request sent.
 * Tests then read the global AI config, the gate, the ad-start latch and the saved repository.
 * pass advances Robolectric's main-looper clock to fire the plan's timers, while await polls real
 * time for answers handled off the main thread. Teardown restores the static URL, report id, saved
 * repository and plan.
 */
package app.decision2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.decision.AdGate;
import app.ads.decision.DecisionState;
import app.ads.decision.DecisionStore;
import app.decision.DecisionManager;

import com.hs.adx.ad.api.LocalAdxServer;
import com.sun.net.httpserver.HttpServer;
import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.LaunchedGame;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The decision plan request: the decision start (as the ad config start runs it) asks the decision
 * service for the AI plan of a saved plan that defers to it (dc 1), and takes the answer; while the
 * plan is in force its timers hold the ad start and the show gate.
 */
@RunWith(RobolectricTestRunner.class)
public class DecisionRequestTest {

    /**
     * A reward "break" plan that leaves its ad units to the decision service; its ad start waits
     * 2 s ("init") and its gate opens 3 s later ("load").
     */
    private static final String PLAN = "{\"id\":\"s1\",\"name\":\"break\",\"key\":\"k1\",\"adType\":2,"
            + "\"type\":\"online\",\"dc\":1,\"init\":2,\"load\":3}";
    /**
     * The AI plan the server returns: one reward unit rv_unit of p_type 2 and app_token t1, which
     * the first test expects to be saved under key_save_ai_repository.
     */
    private static final String REPOSITORY =
            "{\"show_cross\":1,\"app_token\":\"t1\",\"placement\":[{\"pid\":\"rv_unit\",\"p_type\":2,\"display_type\":1,\"ecpm\":2.5}]}";

    /**
     * Static values captured per test instance before setUp changes them, so tearDown can put them
     * back.
     */
    private final String url = DecisionRequest.url;
    private final String reportId = DecisionRequestBuilder.reportId;
    private final DecisionState decisionState = new DecisionState();
    /**
     * Filled on the server's thread and drained by the test; the capacity of 4 bounds the requests
     * one test can make, as add throws once the queue is full.
     */
    private final BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
    private final CountDownLatch adStart = new CountDownLatch(1);
    private HttpServer server;
    /**
     * Volatile because the test thread sets them and the server thread reads them on each request.
     */
    private volatile int status;
    private volatile String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build
        // DecisionRequest.url.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/decision", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        DecisionRequest.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/decision";
    }

    @After
    public void tearDown() {
        server.stop(0);
        DecisionRequest.url = url;
        DecisionRequestBuilder.reportId = reportId;
        // Empties the saved AI repository so the next test starts without one; the failure test
        // stores its own before starting.
        ConfigManager.getInstance().getMmkv().putString("key_save_ai_repository", "");
        DecisionManager.setGlobalConfig(null);
        decisionState.dropPlanAndRestore();
    }

    /** Starts the game with the saved plan and runs the decision start; returns the request's body. */
    private JSONObject startWithSavedPlan(String answer, int code) throws Exception {
        LaunchedGame.start();
        // the AI plan's reward unit loads from the ADX ad server
        LocalAdxServer.start();
        reply = answer;
        status = code;
        DecisionStore.decisionApplied = false;
        DecisionManager.setGlobalConfig(null);
        DecisionStore.saveDecisionInfo(new JSONObject(PLAN));
        // Closes the gate and clears the delay flag left by an earlier test, so the assertions see
        // only this start's timers.
        AdGate.gateOpen = false;
        AdGate.delayPassed = false;
        DecisionManager.init(adStart::countDown);
        shadowOf(Looper.getMainLooper()).idle();
        // The request runs off the main thread; polling waits up to 20 s for the server to record
        // its body.
        String body = bodies.poll(20, TimeUnit.SECONDS);
        assertNotNull("no decision request reached the server", body);
        return new JSONObject(body);
    }

    private static void pass(long millis) {
        // Moves the main looper's clock and runs what falls due, so the plan's 2 s and 3 s timers
        // pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about 10 s, then idles the main looper so results posted
        // from the background run; it returns even if done never holds, leaving the caller's
        // assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStartAsksForTheAiPlanAndTheAnswerTurnsTheSavedPlanIntoARewardBreak() throws Exception {
        JsCallJava.callNativeDecisionInfo("report-7");
        JSONObject sent = startWithSavedPlan("{\"code\":0,\"data\":{\"data\":" + REPOSITORY + "}}", 200);
        // A start sends reason 2 and the plan's key k1 as plan6, with the report id set just
        // before.
        assertEquals(2, sent.getInt("reason"));
        assertEquals("report-7", sent.getString("report_id"));
        assertEquals("k1", sent.getJSONObject("decision").getString("plan6"));

        await(() -> DecisionManager.getGlobalConfig() != null);
        assertTrue(DecisionManager.canShowBreak(2));
        assertFalse(DecisionManager.canShowBreak(1));
        // the plan's timers run on: the ad start after 2 s, the gate 3 s later
        assertFalse(adStart.await(100, TimeUnit.MILLISECONDS));
        pass(2000);
        assertTrue(adStart.await(5, TimeUnit.SECONDS));
        assertFalse(AdGate.gateOpen);
        pass(3000);
        assertTrue(AdGate.gateOpen);
        assertEquals("t1", new JSONObject(ConfigManager.getInstance().getMmkv()
                .getString("key_save_ai_repository", "")).getString("app_token"));
    }

    @Test
    public void aSecondDecisionStartAfterThePlansDelayHasPassedStillStartsTheAds() throws Exception {
        startWithSavedPlan("{\"code\":0,\"data\":{\"data\":" + REPOSITORY + "}}", 200);
        pass(2000);
        assertTrue(adStart.await(5, TimeUnit.SECONDS));

        // a new game activity in the same process runs the decision start again
        CountDownLatch again = new CountDownLatch(1);
        // Clearing the flag lets the second init run as a new activity's start would; its own 2 s
        // delay is expected to count down the new latch, though the first delay has already
        // passed.
        DecisionStore.decisionApplied = false;
        DecisionManager.init(again::countDown);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(bodies.poll(20, TimeUnit.SECONDS));
        pass(2000);
        assertTrue(again.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFailedReplyKeepsTheLastSavedAiPlanWithoutItsTimersAndAReplyWithoutDataDropsIt() throws Exception {
        // a server error: the AI plan saved by an earlier run is applied again
        ConfigManager.getInstance().getMmkv().putString("key_save_ai_repository", REPOSITORY);
        // A 500 reply whose body is not JSON counts as a failure, so the repository stored just
        // before is applied instead.
        startWithSavedPlan("busy", 500);
        await(() -> DecisionManager.getGlobalConfig() != null);
        assertTrue(DecisionManager.canShowBreak(2));
        // and the plan's timers are dropped: the ad start and the gate do not wait
        assertTrue(adStart.await(5, TimeUnit.SECONDS));
        await(() -> AdGate.gateOpen);
        assertTrue(AdGate.gateOpen);

        // an answer without "data": the AI plan is cleared, saved copy and all
        reply = "{\"code\":0}";
        status = 200;
        // An ad result for type 2 sends a new request, which is expected to carry reason 3.
        DecisionManager.onAdResult(2, true);
        assertEquals(3, new JSONObject(bodies.poll(20, TimeUnit.SECONDS)).getInt("reason"));
        await(() -> DecisionManager.getGlobalConfig() == null);
        assertNull(DecisionManager.getGlobalConfig());
        assertFalse(DecisionManager.canShowBreak(2));
        assertEquals("", ConfigManager.getInstance().getMmkv().getString("key_save_ai_repository", ""));
    }
}
