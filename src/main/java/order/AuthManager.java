/*
 * Gets an access token from the auth endpoint and stores it for later signed requests.
 * authenticate builds and signs a fresh parameter set and posts it through postAuthWithRetry. It
 * then checks the HTTP status, the body and the JSON "code" field in that order. On a success code
 * it hands the parsed JSON to the main thread, where handleAuthResponse saves the token in
 * SubscriptionStore and reports the result. Failures before that point go through notifyFailed,
 * which reads the callback field that every authenticate call overwrites on the shared singleton.
 */
package order;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.cocos2dx.javascript.pay.request.UrlResponse;
import org.cocos2dx.javascript.pay.utils.HttpUtils;

import com.zaldetec.juggle.common.utils.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONException;
import org.json.JSONObject;

import billing.PayEventReporter;
import billing.PayManager;
import billing.SubscriptionStore;

public class AuthManager extends BaseRequest {

    /**
     * The callback for one authentication. success fires on the main thread after the token is
     * stored. failed fires on the thread running authenticate, or on the main thread when the data
     * or token is missing.
     */
    public interface AuthCallback {
        void success();

        void failed();
    }

    /**
     * The field is volatile so the double-checked lock in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AuthManager INSTANCE;

    private AuthManager() {
    }

    /**
     * Holds the callback from the latest authenticate call. notifyFailed reports to whichever
     * callback was stored last, not to the one passed to an earlier call that is still running.
     */
    AuthCallback callback;
    private static final String AUTH_URL = BASE_URL + "/user/auth?app_id=4";

    /**
     * The null check matters because runAuth(null), used by the 401 handlers, stores a null
     * callback here.
     */
    private void notifyFailed() {
        if (callback != null) {
            callback.failed();
        }
    }

    public static AuthManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AuthManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AuthManager();
                }
            }
        }
        return INSTANCE;
    }

    // Up to three attempts; retries re-sign freshly built params.
    private UrlResponse postAuthWithRetry(String url, String requestJson, String requestId) {
        // Only an IOException counts as a failed attempt, so any response returns at once, even a
        // non-200 one. The first attempt reuses the caller's body and signature. Later attempts
        // call buildSignedParams, so the timestamp and nonce are new and the signature matches the
        // new body. After three IOExceptions the method returns null.
        int attempt = 0;
        while (attempt < 3) {
            try {
                Map<String, String> headers = new HashMap<>();
                UrlResponse response;
                if (attempt == 0) {
                    headers.put("signature", requestId);
                    response = HttpUtils.okPostData("header_token", url, headers, requestJson.getBytes(), 30000, 30000);
                } else {
                    Pair<String, String> signedParams = buildSignedParams();
                    // A retry gives up with null rather than posting an empty body.
                    if (signedParams == null || TextUtils.isEmpty(signedParams.first)) {
                        return null;
                    }
                    headers.put("signature", signedParams.second);
                    response = HttpUtils.okPostData("header_token", url, headers, signedParams.first.getBytes(), 30000, 30000);
                }
                return response;
            } catch (IOException e) {
                attempt++;
                StringBuilder append = new StringBuilder().append("doRetryPost(): URL: ").append(url).append(", Retry count:").append(attempt).append(" and exception:").append(e.toString());
                try {
                    // The random pause is 0 to 1999 ms and blocks whichever thread called
                    // authenticate.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private void handleAuthResponse(JSONObject json, AuthCallback callback1) {
        // Even when the server code is success, a missing data object or an empty access_token is
        // reported as failure.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            if (callback1 != null) {
                callback1.failed();
            }
            return;
        }
        String authToken = data.optString("access_token", "");
        if (!TextUtils.isEmpty(authToken)) {
            StringBuilder append = new StringBuilder().append(" access_token =").append(authToken);
            // The token is stored before success fires, so a callback that reads the store inside
            // success sees the new token.
            SubscriptionStore.getInstance().setHeaderToken(authToken);
            PayEventReporter.reportGetHeaderTokenSuccess(authToken);
            if (callback1 != null) {
                callback1.success();
                return;
            }
            return;
        }
        if (callback1 != null) {
            callback1.failed();
        }
    }

    private void dispatchAuthResponse(JSONObject json, AuthCallback callback1) {
        // Handling moves to the main thread, so authenticate returns the JSON before the token is
        // stored and before success or failed runs.
        PayManager.getInstance().runOnMainThread(()->{
            handleAuthResponse(json,callback1);
        });
    }

    /**
     * Returns the JSON body string as first and its signature as second. If building or signing
     * throws, the exception is dropped. The body is then the empty object or the params as built
     * so far, and no signature is set.
     */
    protected Pair<String, String> buildSignedParams() {
        JSONObject requestParams = new JSONObject();
        String requestId = "";
        try {
            requestParams = buildParams();
            requestId = signParams(requestParams);
        } catch (Exception e) {
            StringBuilder append = new StringBuilder().append("error = ").append(Log.getStackTraceString(e));
        }
        String requestJson = requestParams.toString();
        StringBuilder append2 = new StringBuilder().append("\n  requestParams = ").append(requestJson);
        return new Pair<>(requestJson, requestId);
    }

    /**
     * Each call takes a new timestamp and a random UUID nonce, so repeated builds differ. t is in
     * whole seconds: 12345678 ms becomes 12345.
     */
    protected synchronized JSONObject buildParams() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("app_id", 4);
            requestParams.put("version_code", 8000);
            requestParams.put("device_id", DeviceInfo.getAndroidId(DemokApplication.appContext));
            requestParams.put("t", System.currentTimeMillis() / 1000);
            requestParams.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return requestParams;
    }


    /**
     * Runs the whole request on the calling thread. It returns the parsed JSON only when the
     * server code equals SUCCESS_CODE, and null in every other case after notifying failure. A
     * non-null return does not mean the token was stored, because handleAuthResponse can still
     * call failed later on the main thread.
     */
    public JSONObject authenticate(AuthCallback callback1) {
        callback = callback1;
        long startTime = SystemClock.elapsedRealtime();
        // version_code is sent both in the URL query and in the signed body.
        String url = AUTH_URL + "&version_code=8000";
        Pair<String, String> signedParams = buildSignedParams();
        String requestJson = signedParams.first;
        // This covers the case where buildSignedParams yields an empty body string.
        if (TextUtils.isEmpty(requestJson)) {
            notifyFailed();
            return null;
        }

        PayEventReporter.reportGetHeaderToken();
        UrlResponse ee = postAuthWithRetry(url, requestJson, signedParams.second);
        StringBuilder append = new StringBuilder().append(" host = ").append(url);
        StringBuilder append2 = new StringBuilder().append(" response = ").append(ee);
        // null means three IOExceptions, or a retry that could not build params. It is reported
        // with code -100.
        if (ee == null) {
            SystemClock.elapsedRealtime();
            PayEventReporter.reportGetHeaderTokenFail(-100, "response==null");
            notifyFailed();
            return null;
        }

        long requestDuration = SystemClock.elapsedRealtime() - startTime;
        StringBuilder append3 = new StringBuilder().append(" duration = ").append(requestDuration);
        // Only HTTP 200 goes on. For anything else the real status and message go into the failure
        // report.
        if (ee.getStatusCode() != 200) {
            StringBuilder append5 = new StringBuilder().append(" status code = ").append(ee.getStatusCode());
            PayEventReporter.reportGetHeaderTokenFail(ee.getStatusCode(), ee.getStatusMessage());
            notifyFailed();
            return null;
        }

        String content = ee.getContent();
        if (TextUtils.isEmpty(content)) {
            PayEventReporter.reportGetHeaderTokenFail(ee.getStatusCode(), "response.getContent()==null");
            notifyFailed();
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // A body without "code" fails without calling reportGetHeaderTokenFail.
            if (!json.has("code")) {
                notifyFailed();
                return null;
            }
            int businessCode = json.optInt("code");
            String businessMsg = json.optString("message", "");
            StringBuilder append6 = new StringBuilder()
                    .append("\n businessCode =  ").append(businessCode).append("  businessMsg = ").append(businessMsg);
            if (businessCode == SUCCESS_CODE) {
                dispatchAuthResponse(json, callback1);
                return json;
            }
            PayEventReporter.reportGetHeaderTokenFail(businessCode, businessMsg);
            notifyFailed();
            return null;
        } catch (Exception e) {
            StringBuilder append7 = new StringBuilder()
                    .append("Exception = ").append(Log.getStackTraceString(e));
            notifyFailed();
            return null;
        }
    }


}
