/*
 * Asks the server for the user's subscription state and writes it into SubscriptionStore.
 * querySubscription needs a stored auth token. Without one it runs auth and calls itself again on
 * BackgroundExecutor. With a token it builds signed params, sends them through getWithRetry with
 * Bearer auth, then checks the HTTP status, the body and the JSON code. On success
 * handleSubResponse saves expiry, sign status, VIP flag and renewal count before onSuccess
 * receives the sign status. A non-success business code clears the VIP flag, while the other
 * failures leave the subscription fields in the store as they were.
 */
package order;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.cocos2dx.javascript.pay.request.UrlResponse;
import org.cocos2dx.javascript.pay.utils.HttpUtils;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import billing.PayEventReporter;
import billing.SubscriptionStore;

public class SubscriptionManager extends BaseRequest {

    /**
     * onSuccess receives sign_status from the response, or -1 when the response has no data
     * object. Every failure path in this class passes -1 to onFailed.
     */
    public interface SubscriptionCallback {
        void onSuccess(int i);

        void onFailed(int errorCode);
    }

    private static volatile SubscriptionManager INSTANCE;

    private SubscriptionManager() {
    }

    /**
     * Holds the callback from the latest querySubscription call. Failures go to it, while success
     * goes to the parameter passed to that call.
     */
    SubscriptionCallback callback;
    private static final String SUBSCRIPTION_URL = BASE_URL + "/user/subscription";

    /**
     * Set from the top-level req_id of a successful response.
     */
    private String reqId = "";

    private void notifyFailed(int i) {
        if (callback != null) {
            callback.onFailed(i);
        }
    }

    public static SubscriptionManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SubscriptionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubscriptionManager();
                }
            }
        }
        return INSTANCE;
    }

    // Up to three attempts; retries re-sign freshly built params.
    private UrlResponse getWithRetry(String url, JSONObject params, String requestId, String authToken) {
        // Only an IOException leads to another try, at most three, with a random sleep under 2000
        // ms between tries. Any response returns at once. Retries rebuild the params with a new
        // timestamp and nonce and sign them again. The params object is passed to okGet rather
        // than posted as a body.
        int attempt = 0;
        while (attempt < 3) {
            try {
                Map<String, String> headers = new HashMap<>();
                UrlResponse response;
                if (attempt == 0) {
                    headers.put("signature", requestId);
                    headers.put("Authorization", "Bearer " + authToken);
                    StringBuilder append = new StringBuilder()
                            .append(" 1 signature = ").append(requestId)
                            .append("  Authorization = ").append(authToken);
                    response = HttpUtils.okGet("query_sub", url, headers, params, 30000, 30000);
                } else {
                    Pair<JSONObject, String> signedParams = buildSignedParams();
                    if (signedParams == null) {
                        return null;
                    }
                    headers.put("signature", signedParams.second);
                    headers.put("Authorization", "Bearer " + authToken);
                    StringBuilder append2 = new StringBuilder()
                            .append("2 signature = ").append(requestId)
                            .append("  Authorization = ").append(authToken);
                    response = HttpUtils.okGet("query_sub", url, headers, signedParams.first, 30000, 30000);
                }
                return response;
            } catch (IOException e) {
                attempt++;
                StringBuilder append3 = new StringBuilder()
                        .append("doRetryGet(): URL: ").append(url).append(", Retry count:").append(attempt).append(" and exception:").append(e.toString());
                try {
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    @SuppressLint({"SimpleDateFormat"})
    private int handleSubResponse(JSONObject json, SubscriptionCallback subscriptionCallback) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // VIP is true only when this is positive: 3600 gives true, while 0 or a missing field
            // gives false.
            long expireInSeconds = data.optLong("expire_in_seconds", 0L);
            SubscriptionStore.getInstance().setExpireInSeconds(expireInSeconds);
            // expire_time is in seconds. The log multiplies it by 1000 before formatting, so 5000
            // becomes 5000000 ms.
            long expireTime = data.optLong("expire_time", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            SubscriptionStore.getInstance().setExpireTime(expireTime);
            int signStatus = data.optInt("sign_status", -1);
            int latestRenewalCount = data.optInt("latest_renewal_count", -1);
            int trialStatus = data.optInt("trial_status", -1);
            String newReqId = json.optString("req_id", "");
            if (!TextUtils.isEmpty(newReqId)) {
                reqId = newReqId;
            }
            // querySubState compares SubscriptionStore.getQueryState() with 1 to decide whether to
            // ask the server regardless of portal.
            SubscriptionStore.getInstance().setQueryState(signStatus);
            SubscriptionStore.getInstance().setVip(expireInSeconds > 0);
            PayEventReporter.reportQuerySubscriptionSuccess(signStatus);
            SubscriptionStore.getInstance().setLatestRenewalCount(latestRenewalCount);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StringBuilder append = new StringBuilder()
                    .append("\n current_time = ").append(currentTimeMillis)
                    .append("    ").append(simpleDateFormat.format(new Date(currentTimeMillis)));
            StringBuilder append2 = new StringBuilder()
                    .append("\n expire_time = ").append(expireTime * 1000)
                    .append("    ").append(simpleDateFormat.format(new Date(expireTime * 1000)));
            StringBuilder append3 = new StringBuilder()
                    .append("\n sign_status = ").append(signStatus);
            StringBuilder append4 = new StringBuilder()
                    .append("\n latest_renewal_count = ").append(latestRenewalCount);
            StringBuilder append5 = new StringBuilder()
                    .append("\n trial_status = ").append(trialStatus);
            return signStatus;
        }
        return -1;
    }


    /**
     * Every value here is a string: app_id "4", t as whole seconds in text, and version_code
     * "8000". The same object is both signed and sent, so each signed field is also sent.
     */
    protected synchronized JSONObject buildParams() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("app_id", "4");
            requestParams.put("t", System.currentTimeMillis() / 1000 + "");
            requestParams.put("nonce", UUID.randomUUID().toString());
            requestParams.put("version_code", "8000");
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return requestParams;
    }

    /**
     * Returns the param object itself rather than its string, because getWithRetry passes it to
     * okGet. If building or signing throws, the exception is dropped, leaving an empty object or
     * no signature.
     */
    protected Pair<JSONObject, String> buildSignedParams() {
        JSONObject requestParams = new JSONObject();
        String requestId = "";
        try {
            requestParams = buildParams();
            requestId = signParams(requestParams);
        } catch (Exception e) {
            StringBuilder append = new StringBuilder().append("error = ").append(Log.getStackTraceString(e));
        }
        StringBuilder append2 = new StringBuilder().append("\n  requestParams = ").append(requestParams.toString());
        return new Pair<>(requestParams, requestId);
    }

    /**
     * Runs on the calling thread. It returns the parsed JSON on a success code and null otherwise.
     * It also returns null when it first has to fetch an auth token and will call itself again
     * later.
     */
    public JSONObject querySubscription(String portal, SubscriptionCallback subscriptionCallback) {
        callback = subscriptionCallback;
        final String headerToken = SubscriptionStore.getInstance().getHeaderToken2("query_sub_state");
        // Without a token, this call returns null while auth runs in the background. On auth
        // success the query runs again on BackgroundExecutor with the same portal and callback. If
        // auth fails, the query fails with -1.
        if (TextUtils.isEmpty(headerToken)) {
            runAuth(new AuthManager.AuthCallback() {
                @Override
                public void success() {
                    BackgroundExecutor.getInstance().execute(() -> retryQuery(portal, subscriptionCallback));
                }

                @Override
                public void failed() {
                    notifyFailed(-1);
                }

                private void retryQuery(String portal, SubscriptionCallback subscriptionCallback) {
                    querySubscription(portal, subscriptionCallback);
                }
            });
            return null;
        }
        long startTime = SystemClock.elapsedRealtime();
        Pair<JSONObject, String> signedParams = buildSignedParams();
        if (TextUtils.isEmpty(signedParams.first.toString())) {
            notifyFailed(-1);
            return null;
        }
        PayEventReporter.reportQuerySubscription();
        UrlResponse ee = getWithRetry(SUBSCRIPTION_URL, signedParams.first, signedParams.second, headerToken);
        StringBuilder append = new StringBuilder()
                .append("\n response = ").append(ee).append("   portal = ").append(portal);
        if (ee == null) {
            StringBuilder append2 = new StringBuilder()
                    .append("#request getUrlResponse failed portal =").append(portal);
            PayEventReporter.reportQuerySubscriptionFail(-100, "response==null");
            notifyFailed(-1);
            return null;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        StringBuilder append3 = new StringBuilder().append(" duration = ").append(duration).append("   portal = ").append(portal);
        // Only HTTP 200 goes on. The real status and message go into the failure report.
        if (ee.getStatusCode() != 200) {
            StringBuilder append5 = new StringBuilder()
                    .append(" status code = ").append(ee.getStatusCode())
                    .append("   portal = ").append(portal);
            // A 401 refreshes the token in the background with no listener, and this query still
            // fails with -1.
            if (ee.getStatusCode() == 401) {
                runAuth(null);
            }
            PayEventReporter.reportQuerySubscriptionFail(ee.getStatusCode(), ee.getStatusMessage());
            notifyFailed(-1);
            return null;
        }
        String content = ee.getContent();
        if (TextUtils.isEmpty(content)) {
            PayEventReporter.reportQuerySubscriptionFail(ee.getStatusCode(), "response.getContent()==null");
            notifyFailed(-1);
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // A missing "code" throws with INVALID_RESPONSE_CODE as its message. The catch below
            // turns it into a -1 failure without a failure report.
            if (!json.has("code")) {
                throw new Exception(INVALID_RESPONSE_CODE);
            }
            int businessCode = json.optInt("code");
            String businessMsg = json.optString("message", "");
            StringBuilder append6 = new StringBuilder()
                    .append("businessCode = ").append(businessCode)
                    .append("   businessMsg = ").append(businessMsg)
                    .append("   portal = ").append(portal);
            if (businessCode == SUCCESS_CODE) {
                StringBuilder append7 = new StringBuilder().append("success and result = ").append(businessCode).append("   portal = ").append(portal);
                // The store is updated before onSuccess fires, so BaseRequest's listener tells the
                // script layer to refresh only after the new state is saved.
                int signStatus = handleSubResponse(json, subscriptionCallback);
                if (subscriptionCallback != null) {
                    subscriptionCallback.onSuccess(signStatus);
                }
                return json;
            }
            // This is the only failure path that clears the VIP flag.
            SubscriptionStore.getInstance().setVip(false);
            PayEventReporter.reportQuerySubscriptionFail(businessCode, businessMsg);
            notifyFailed(-1);
            return null;
        } catch (Exception e) {
            StringBuilder append8 = new StringBuilder().append("e = ").append(Log.getStackTraceString(e));
            notifyFailed(-1);
            return null;
        }
    }
}
