/*
 * A Robolectric test of the account bind call through the static AppActivity.callNativeCommonInfo.
 * The request JSON is built the way the game sends it, with the inner param as quoted text, and
 * the test watches which activity the game starts for a result.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountBridgeTest {

    private static String account(String api, String apiParam) {
        String param = "{\"api\":\"" + api + "\",\"platform\":\"google\",\"apiParam\":" + apiParam + "}";
        // quote turns the inner JSON into an escaped string, so param arrives as text rather than
        // as a nested object.
        return "{\"method\":\"account\",\"param\":" + org.json.JSONObject.quote(param) + "}";
    }

    @Test
    public void bindingTheGameToAGoogleAccountOpensTheSignInOnlyWithNameAndAvatar() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).get();
        // The static app field must point at this activity before the call, because the static
        // bridge works through it and the started intent is read from this activity's shadow.
        AppActivity.app = game;

        AppActivity.callNativeCommonInfo(account("bind", "{\"nickname\":\"Ann\"}"));
        // A bind without an avatar starts no activity.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        AppActivity.callNativeCommonInfo(account("bind", "{\"nickname\":\"Ann\",\"avatar\":\"https://img.test/a.png\"}"));
        // If nothing had started, this would be null and the next line would throw.
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(900100, signIn.requestCode);
    }
}
