/*
 * Drives the game's account requests through AppActivity.callNativeCommonInfo, using the same JSON
 * envelope the game's script sends. It reads each answer back as the newest script the Cocos2dx
 * bridge evaluated: a call to window.accountCallback whose quoted argument is the reply JSON.
 * Every test starts a fresh activity. The @After step saves a signed-out, status-1 account through
 * the AccountManager singleton, so a token set in one test does not reach the next. The
 * server-backed tests start a local HttpServer, route the account host to its port, and poll for
 * replies, because those answers come from the server's own thread.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LocalHosts;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The game's account calls on a started AppActivity, each answered through window.accountCallback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppActivity game;

    @Before
    public void coldStart() {
        // setup() runs the activity through create, start and resume. Idling the main looper
        // afterwards runs whatever the start posted, so that work is done before a test takes its
        // mark.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void signedOut() {
        // Empty token and provider uid, status 1 and not signed out is the state the cloud-save
        // test expects at its start (code 3001). It is saved so the next test's AccountManager
        // reads it too.
        AccountManager.getInstance().setToken("").setProviderUid("").setTokenStatus(1).setSignOut(false).save();
    }

    /** Runs one account call as the game makes it and returns the reply handed to accountCallback. */
    private static JSONObject account(String request) throws Exception {
        // The mark is the bridge's script count before the call. lastReply asserts that at least
        // one script was added after it, so a reply left by an earlier call cannot pass for this
        // one.
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        send(request);
        return lastReply(mark);
    }

    private static void send(String request) {
        // JSONObject.quote turns the request into a JSON string literal, so the envelope carries
        // it as a string param rather than a nested object; e.g. {"api":"getInfo"} is sent as
        // "{\"api\":\"getInfo\"}".
        AppActivity.callNativeCommonInfo("{\"method\":\"account\",\"param\":" + JSONObject.quote(request) + "}");
    }

    private static JSONObject lastReply(int mark) throws Exception {
        // The reply may be posted to the main looper, so the looper is idled before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        assertTrue(all.size() > mark);
        String script = all.get(all.size() - 1);
        assertTrue(script, script.startsWith("window.accountCallback('"));
        // Drops the prefix and the last two characters, the closing quote and parenthesis, so
        // window.accountCallback('{...}') leaves {...}. The script must end in ') with nothing
        // after it.
        return new JSONObject(script.substring("window.accountCallback('".length(), script.length() - 2));
    }

    @Test
    public void theGameAsksWhetherAccountsAreOpen() throws Exception {
        JSONObject reply = account("{\"api\":\"getInfo\",\"apiParam\":{}}");
        assertEquals("getInfo", reply.getString("api"));
        assertEquals(1, reply.getInt("code"));
        assertTrue(reply.getJSONObject("data").getBoolean("isOpenServer"));
    }

    @Test
    public void badRequestsAreAnsweredWithWhatIsWrong() throws Exception {
        // A request without an api has no name to echo, so only its message is checked; the
        // dataPull reply shows that a named api is echoed back.
        assertEquals("api参数缺失", account("{\"apiParam\":{}}").getString("msg"));
        JSONObject noParam = account("{\"api\":\"dataPull\"}");
        assertEquals("dataPull", noParam.getString("api"));
        assertEquals("apiParam参数缺失", noParam.getString("msg"));
        assertEquals("未知的api", account("{\"api\":\"deleteAll\",\"apiParam\":{}}").getString("msg"));
        assertEquals("apiParam的nickname缺失", account("{\"api\":\"bind\",\"apiParam\":{}}").getString("msg"));
    }

    @Test
    public void cloudSaveNeedsAValidSessionThatIsNotSignedOut() throws Exception {
        String pull = "{\"api\":\"dataPull\",\"platform\":\"google\",\"apiParam\":{}}";
        // Right after the @After reset there is no token, so the pull is refused with 3001.
        assertEquals(3001, account(pull).getInt("code"));

        // Status 3: a token refresh is already running, so the call is refused without a second one.
        AccountManager.getInstance().setToken("tok").setProviderUid("uid-1").setTokenStatus(3).save();
        assertEquals(3003, account(pull).getInt("code"));

        // Status is back to 1 but the account is marked signed out, so the push is refused with
        // 3002 even though the token and uid are set.
        AccountManager.getInstance().setTokenStatus(1).setSignOut(true).save();
        JSONObject reply = account("{\"api\":\"dataPushGame\",\"apiParam\":{\"game_progress\":{\"level\":4}}}");
        assertEquals(3002, reply.getInt("code"));
    }

    @Test
    public void aCancelledGoogleSignInAnswersTheBindWithTheCancelCode() throws Exception {
        String bind = "{\"api\":\"bind\",\"platform\":\"google\",\"apiParam\":{\"nickname\":\"Ann\",\"avatar\":\"https://img.test/a.png\"}}";
        // Sent directly instead of through account(), because the reply only comes once the
        // sign-in result arrives. The mark is taken after the send, so only the reply to that
        // result counts.
        AppActivity.callNativeCommonInfo("{\"method\":\"account\",\"param\":" + JSONObject.quote(bind) + "}");
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        // Delivers a cancelled activity result whose extra carries Google's cancel status; the
        // bind is then answered with 9001.
        shadowOf(game).callOnActivityResult(900100, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        JSONObject reply = lastReply(mark);
        assertEquals("bind", reply.getString("api"));
        assertEquals(9001, reply.getInt("code"));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length passed is the UTF-8 byte count, not the character count, so a body with
        // non-ASCII text is sent in full.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The first reply to accountCallback for this api after mark, waited for while the server answers. */
    private static JSONObject awaitReply(int mark, String api) throws Exception {
        // Polls for up to 10 s of real time and idles the main looper on each pass, since the
        // server answers on its own thread.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
            // Scans every script after the mark, not only the last one, and matches on the api
            // name, so another script evaluated in the meantime does not hide the reply.
            for (int i = mark; i < all.size(); i++) {
                String script = all.get(i);
                if (script.startsWith("window.accountCallback('") && script.contains("\"api\":\"" + api + "\"")) {
                    return new JSONObject(script.substring("window.accountCallback('".length(), script.length() - 2));
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + api + " reply");
    }

    /**
     * The account server for a signed-in player (token t1): a token refresh gets this status, the
     * archive holds level 3.
     */
    private static HttpServer accountServerOfASignedInPlayer(int refreshStatus, String refreshMessage) throws Exception {
        // Port 0 lets the system pick a free port; LocalHosts.route then sends the account host to
        // that port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/refresh/token", e -> answer(e, refreshStatus,
                "{\"code\":" + refreshStatus + ",\"message\":\"" + refreshMessage + "\"}"));
        server.createContext("/user/archives", e -> answer(e, 200, "{\"code\":200,\"data\":{\"game_progress\":{\"level\":3}}}"));
        server.start();
        LocalHosts.route("account.service.example", server.getAddress().getPort());
        // Saved after routing, so the later refresh and pull calls carry token t1 for player u1.
        AccountManager.getInstance().setToken("t1").setProviderUid("u1").save();
        return server;
    }

    @Test
    public void aTokenRefreshTheServerFailsDoesNotLockTheCloudSaveOut() throws Exception {
        HttpServer server = accountServerOfASignedInPlayer(500, "busy");
        try {
            int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            send("{\"api\":\"refreshtoken\",\"apiParam\":{}}");
            // Only the arrival of the refresh reply is awaited; its content is not checked.
            awaitReply(mark, "refreshtoken");

            mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            send("{\"api\":\"dataPull\",\"apiParam\":{}}");
            JSONObject pull = awaitReply(mark, "dataPull");
            // Level 3 can only come from the archive context, so the pull reached the server after
            // the failed refresh. Passing pull.toString() as the message shows the whole reply on
            // failure.
            assertEquals(pull.toString(), 3, pull.getJSONObject("data").getJSONObject("game_progress").getInt("level"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSignInAfterARefusedTokenRefreshGivesAWorkingSession() throws Exception {
        HttpServer server = accountServerOfASignedInPlayer(403, "other device");
        // Added to the same server: a sign-in after the refusal gets token t2 for the same uid u1.
        server.createContext("/user/auth", e -> answer(e, 200, "{\"code\":200,\"data\":{\"token\":\"t2\",\"provider_uid\":\"u1\"}}"));
        try {
            int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            send("{\"api\":\"refreshtoken\",\"apiParam\":{}}");
            // A 403 refusal answers the refresh with 3004.
            assertEquals(3004, awaitReply(mark, "refreshtoken").getInt("code"));

            // the bridge drops a sign-in within 2 s of the last one (real time); this one is the player's first
            Field last = AccountBridge.class.getDeclaredField("lastCallTime");
            last.setAccessible(true);
            // A lastCallTime of 0 puts the previous call far in the past, so the bind below is not
            // dropped.
            last.setLong(AccountBridge.getInstance(), 0);
            mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            send("{\"api\":\"bind\",\"platform\":\"google\",\"apiParam\":{\"nickname\":\"Ann\",\"avatar\":\"https://img.test/a.png\"}}");
            Bundle picked = new Bundle();
            picked.putString("idToken", "google-1");
            // A successful result whose account bundle carries the id token google-1 completes the
            // bind with code 1.
            shadowOf(game).callOnActivityResult(900100, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", picked));
            assertEquals(1, awaitReply(mark, "bind").getInt("code"));

            mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
            send("{\"api\":\"dataPull\",\"apiParam\":{}}");
            JSONObject pull = awaitReply(mark, "dataPull");
            // The archive's level 3 comes back, so the session from the sign-in works after the
            // refused refresh.
            assertEquals(pull.toString(), 3, pull.getJSONObject("data").getJSONObject("game_progress").getInt("level"));
        } finally {
            server.stop(0);
        }
    }
}
