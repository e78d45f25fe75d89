package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The game's account calls on a started AppActivity, each answered through window.accountCallback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppActivity game;

    @Before
    public void coldStart() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void signedOut() {
        AccountManager.getInstance().setToken("").setProviderUid("").setTokenStatus(1).setSignOut(false).save();
    }

    /** Runs one account call as the game makes it and returns the reply handed to accountCallback. */
    private static JSONObject account(String request) throws Exception {
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        AppActivity.callNativeCommonInfo("{\"method\":\"account\",\"param\":" + JSONObject.quote(request) + "}");
        return lastReply(mark);
    }

    private static JSONObject lastReply(int mark) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> all = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings();
        assertTrue(all.size() > mark);
        String script = all.get(all.size() - 1);
        assertTrue(script, script.startsWith("window.accountCallback('"));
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
        assertEquals(3001, account(pull).getInt("code"));

        // Status 3: a token refresh is already running, so the call is refused without a second one.
        AccountManager.getInstance().setToken("tok").setProviderUid("uid-1").setTokenStatus(3).save();
        assertEquals(3003, account(pull).getInt("code"));

        AccountManager.getInstance().setTokenStatus(1).setSignOut(true).save();
        JSONObject reply = account("{\"api\":\"dataPushGame\",\"apiParam\":{\"game_progress\":{\"level\":4}}}");
        assertEquals(3002, reply.getInt("code"));
    }

    @Test
    public void aCancelledGoogleSignInAnswersTheBindWithTheCancelCode() throws Exception {
        String bind = "{\"api\":\"bind\",\"platform\":\"google\",\"apiParam\":{\"nickname\":\"Ann\",\"avatar\":\"https://img.test/a.png\"}}";
        AppActivity.callNativeCommonInfo("{\"method\":\"account\",\"param\":" + JSONObject.quote(bind) + "}");
        int mark = Cocos2dxJavascriptJavaBridge.getEvaluatedStrings().size();
        shadowOf(game).callOnActivityResult(900100, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        JSONObject reply = lastReply(mark);
        assertEquals("bind", reply.getString("api"));
        assertEquals(9001, reply.getInt("code"));
    }
}
