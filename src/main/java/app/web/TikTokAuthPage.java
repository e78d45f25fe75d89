/*
 * Runs a sign-in round trip for a marketing web page. signIn stores the experiment code, the dev
 * flag and a one-time verifier in fields. Later, handleAuthResult reads the returned intent and
 * passes the code to exchange only when a verifier is pending; exchange clears the verifier and
 * posts the outcome back to the page. The auth message must therefore arrive before the returning
 * intent for a token to be fetched.
 */
package app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tiktok.open.sdk.auth.AuthApi;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.marketing.MarketingApi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marketing page: opens the url it is handed (raw, or under "url" in a JSON param). The page's
 * "auth" message (its "experiment_code" and "is_dev") starts TikTok's sign-in with a PKCE verifier.
 * The sign-in comes back to the activity as a new intent whose data carries the authorisation
 * "code" and "state"; {@link #handleAuthResult(Intent)} exchanges the code for the marketing token,
 * stores it, then hands code and state to the page as an "authResult" message ("error" when the
 * sign-in brought no code or the exchange failed). A code from a sign-in the page did not start
 * goes to the page as it is.
 */
public class TikTokAuthPage extends DefaultWebPage {

    /** TikTok's sign-in settings: the app's client key, the scope, where TikTok sends its answer. */
    private static final String CLIENT_KEY = "marketing-client-key";
    private static final String SCOPE = "user.info.basic";
    private static final String REDIRECT_URI = "app://auth/callback";

    /**
     * Saved by signIn and sent with the code during exchange; it always holds the values from the
     * latest sign-in.
     */
    private String expCode = "";
    private int isDev;
    /**
     * Non-null only between signIn and the next exchange. handleAuthResult uses it to tell a
     * sign-in this page started from one it did not.
     */
    private String codeVerifier;

    public TikTokAuthPage(Activity activity, String url) {
        super(activity, url);
    }

    public void handleAuthResult(Intent intent) {
        // Once the page is finished, the result is dropped and nothing is posted.
        if (intent == null || intent.getData() == null || finished) {
            return;
        }
        Uri data = intent.getData();
        JSONObject message = new JSONObject();
        try {
            message.put("type", "authResult");
            String code = data.getQueryParameter("code");
            // With no code, the provider's error text is passed on, or no_code when that is empty
            // too; such a message always goes straight to the page.
            if (StringUtils.isEmpty(code)) {
                message.put("error", StringUtils.isEmpty(data.getQueryParameter("error"))
                        ? "no_code" : data.getQueryParameter("error"));
            } else {
                message.put("code", code);
                // A missing state becomes an empty string, so the page always receives the key.
                message.put("state", data.getQueryParameter("state") == null ? "" : data.getQueryParameter("state"));
            }
        } catch (JSONException e) {
            return;
        }
        // Example: a code with a pending verifier starts the token exchange. The same code
        // arriving after the exchange cleared the verifier is posted to the page unchanged.
        if (message.has("code") && codeVerifier != null) {
            exchange(message);
        } else {
            postMessage(message);
        }
    }

    /** Starts TikTok's sign-in with a new PKCE verifier and its S256 challenge (RFC 7636). */
    private void signIn(String expCode, int isDev) throws Exception {
        // 32 random bytes encode to a 43-character URL-safe verifier without padding, which lies
        // inside the 43 to 128 character range PKCE allows.
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        String verifier = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        // The challenge is the SHA-256 of the verifier's ASCII bytes, base64url-encoded without
        // padding, which is the form the S256 method expects.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        // The state is stored before authorize is called, so it is in place when the result comes
        // back.
        this.expCode = expCode;
        this.isDev = isDev;
        codeVerifier = verifier;
        // Only the challenge is sent here; the verifier stays in codeVerifier until the exchange.
        new AuthApi(activity).authorize(CLIENT_KEY, SCOPE, REDIRECT_URI, Base64.getUrlEncoder().withoutPadding().encodeToString(hash));
    }

    /** Exchanges the code for the token that MarketingApi's inbox and mail calls read, then tells the page. */
    private void exchange(final JSONObject message) {
        // The verifier is taken and cleared before the request, so a repeated result cannot start
        // a second exchange with it.
        String verifier = codeVerifier;
        codeVerifier = null;
        MarketingApi.getInstance().exchangeAuthCode(expCode, message.optString("code"), verifier, isDev,
                new MarketingApi.AuthCallback() {
                    @Override
                    public void onSuccess(String token) {
                        // The token is stored before the page is told, so anything the page
                        // triggers on success already finds it saved.
                        AdConfigStore.getInstance().putString("key_marketing_token", token);
                        postMessage(message);
                    }

                    @Override
                    public void onError(String error) {
                        try {
                            // On failure the page gets a message with only the error and no code;
                            // an empty error text becomes exchange_failed.
                            postMessage(new JSONObject().put("type", "authResult")
                                    .put("error", StringUtils.isEmpty(error) ? "exchange_failed" : error));
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    @Override
    public void onJsMessage(String data) {
        try {
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("type", "");
            if (isActivityAlive() && StringUtils.isEqual("close", type)) {
                finish();
            } else if (isActivityAlive() && StringUtils.isEqual("auth", type)) {
                // A missing experiment_code becomes an empty string and a missing is_dev becomes
                // 0.
                signIn(jsonObject.optString("experiment_code", ""), jsonObject.optInt("is_dev", 0));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadPage() {
        String pageUrl = url;
        // A param that parses as JSON supplies its url field; otherwise the raw param is the
        // address itself.
        JSONObject jsonObject = JsonUtils.parseJsonObject(url);
        if (jsonObject != null) {
            pageUrl = jsonObject.optString("url", "");
        }
        // Anything that does not start with http, including an empty url field, closes the page;
        // https passes because it shares the prefix.
        if (StringUtils.isEmpty(pageUrl) || !pageUrl.startsWith("http")) {
            finish();
        } else {
            getWebView().loadUrl(pageUrl);
        }
    }

    @Override
    public String getExtra(String key) {
        return "";
    }
}
