/*
 * Checks how GoogleAuthProvider turns sign-in results into callbacks. Each callback appends a
 * tagged line to results, so the tests can assert both what was reported and in what order. One
 * test feeds an account bundle shaped like the one SignIn.google builds; the other feeds three
 * status codes and a result for another request code.
 */
package org.cocos2dx.javascript.auth.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.auth.AuthBaseConfig;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleAuthProviderTest {
    /**
     * The request code the provider takes as its sign-in; results under any other code are
     * expected to be ignored.
     */
    private static final int RC_SIGN_IN = 900100;

    /**
     * One entry per callback, in call order: "success " plus the JSON, "failure " plus the code,
     * or "info " plus the text.
     */
    private final List<String> results = new ArrayList<>();
    private GoogleAuthProvider provider;

    @Before
    public void setUp() {
        // A plain activity is enough, because the tests feed results directly and start no
        // sign-in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new GoogleAuthProvider(activity, new AuthBaseConfig(), new AuthProvider.AuthCallback() {
            @Override
            public void onAuthSuccess(String data) {
                results.add("success " + data);
            }

            @Override
            public void onAuthFailure(int code, String msg) {
                // Only the code is kept, so the tests compare codes and not messages.
                results.add("failure " + code);
            }

            @Override
            public void onAuthInfo(String info) {
                results.add("info " + info);
            }
        });
    }

    @Test
    public void signInResultHandsTheAccountTokenOn() throws Exception {
        // Only id and idToken are given, and the JSON is expected to carry them as id and token.
        Bundle account = new Bundle();
        account.putString("id", "1001");
        account.putString("idToken", "id-token-1");
        provider.handleActivityResult(RC_SIGN_IN, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("success "));
        JSONObject data = new JSONObject(results.get(0).substring("success ".length()));
        assertEquals("google", data.getString("platform"));
        assertEquals("id-token-1", data.getString("token"));
        assertEquals("1001", data.getString("id"));
    }

    @Test
    public void cancelledFailedAndOtherResultsGiveTheirOwnCodes() {
        // The status extra, not the result code, decides the failure: the first result is
        // RESULT_CANCELED and the other two are RESULT_OK.
        provider.handleActivityResult(RC_SIGN_IN, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        provider.handleActivityResult(RC_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_FAILED));
        provider.handleActivityResult(RC_SIGN_IN, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS));
        // A result for another request code is not a sign-in result.
        provider.handleActivityResult(1, Activity.RESULT_OK, new Intent());

        // Exactly three entries: the result for request code 1 added nothing, and each status
        // produced its own code in the order fed.
        assertEquals(List.of("failure 9001", "failure 9002", "failure 9003"), results);
    }
}
