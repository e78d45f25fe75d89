/*
 * Creates a server-side order for a product and keeps the order token the server returns.
 * generateOrder first needs an auth token from SubscriptionStore. Without one it starts runAuth,
 * and on auth success it calls itself again on BackgroundExecutor. With a token it builds and
 * signs the order params, posts them with Bearer auth through postOrderWithRetry, then checks the
 * HTTP status, the body and the JSON code. On a success code handleOrderResponse stores the token
 * and req_id before success is called. The singleton's callback, token and reqId fields are shared
 * by all calls.
 */
package order;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.cocos2dx.javascript.pay.request.UrlResponse;
import org.cocos2dx.javascript.pay.utils.HttpUtils;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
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

public class OrderGenerator extends BaseRequest{

    /**
     * success fires on the thread running generateOrder, after the order token is stored. failed
     * may fire there or from the auth callback.
     */
    public interface OrderCallback {
        void success();

        void failed();
    }

    private static volatile OrderGenerator INSTANCE;

    private OrderGenerator() {
    }

    /**
     * Holds the callback from the latest generateOrder call. notifyFailed uses it, while success
     * is called on the callback1 parameter directly.
     */
    OrderCallback callback;
    private static final String ORDER_URL = BASE_URL + "/order/add?app_id=10";

    /**
     * The cached order token. getToken falls back to the stored value when this is empty, as on a
     * new instance.
     */
    private String token = "";
    /**
     * Set from the top-level req_id of a successful response, not from data.
     */
    private String reqId = "";

    private void notifyFailed() {
        if (callback != null) {
            callback.failed();
        }
    }

    public static OrderGenerator getInstance() {
        if (INSTANCE == null) {
            synchronized (OrderGenerator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OrderGenerator();
                }
            }
        }
        return INSTANCE;
    }

    // Up to three attempts; retries re-sign freshly built params.
    private UrlResponse postOrderWithRetry(String skuWithTrial, String url, String requestJson, String requestId, String authToken) {
        // Only an IOException leads to another try, at most three, with a random sleep under 2000
        // ms between tries. Retries rebuild the body for the same sku, so amount, trial flag, time
        // and nonce are read fresh. The auth token stays the one passed in.
        int attempt = 0;
        while (attempt < 3) {
            try {
                Map<String, String> headers = new HashMap<>();
                UrlResponse response;
                if (attempt == 0) {
                    headers.put("signature", requestId);
                    headers.put("Authorization", "Bearer " + authToken);
                    StringBuilder append = new StringBuilder()
                            .append(" 1 signature = ").append(requestId).append("  Authorization = ").append(authToken);
                    response = HttpUtils.okPostData("order_generate", url, headers, requestJson.getBytes(), 30000, 30000);
                } else {
                    // A retry returns null instead of posting an empty rebuilt body.
                    Pair<String, String> signedParams = buildSignedParams(skuWithTrial);
                    if (signedParams == null || TextUtils.isEmpty(signedParams.first)) {
                        return null;
                    }
                    headers.put("signature", signedParams.second);
                    headers.put("Authorization", "Bearer " + authToken);
                    StringBuilder append2 = new StringBuilder()
                            .append("2 signature = ").append(requestId).append("  Authorization = ").append(authToken);
                    response = HttpUtils.okPostData("order_generate", url, headers, signedParams.first.getBytes(), 30000, 30000);
                }
                return response;
            } catch (IOException e) {
                attempt++;
                StringBuilder append3 = new StringBuilder()
                        .append("doRetryPost(): URL: ")
                        .append(url)
                        .append(", Retry count:")
                        .append(attempt)
                        .append(" and exception:")
                        .append(e.toString());
                try {
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    private void handleOrderResponse(String skuWithTrial, JSONObject json, long requestDuration) {
        // Without data, token and reqId stay unchanged and no success is reported, but
        // generateOrder still calls success.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        String newToken = data.optString("token", "");
        String newReqId = json.optString("req_id", "");
        // An empty token keeps the previous value, so getToken can return the token of an earlier
        // order.
        if (!TextUtils.isEmpty(newToken)) {
            token = newToken;
            SubscriptionStore.getInstance().setNewestGeneratorOrderToken(token);
            PayEventReporter.reportCreateOrderSuccess(skuWithTrial, token, requestDuration);
        }
        if (!TextUtils.isEmpty(newReqId)) {
            reqId = newReqId;
        }
        StringBuilder append = new StringBuilder()
                .append("\n token = ")
                .append(newToken);
        StringBuilder append2 = new StringBuilder()
                .append("\n req_id = ")
                .append(newReqId);
    }

    /**
     * Returns the JSON body string as first and its signature as second. If building or signing
     * throws, the exception is dropped, leaving an empty object or no signature.
     */
    protected Pair<String, String> buildSignedParams(String skuWithTrial) {
        JSONObject requestParams = new JSONObject();
        String requestId = "";
        try {
            requestParams = buildParams(skuWithTrial);
            requestId = signParams(requestParams);
        } catch (Exception e) {
            StringBuilder append = new StringBuilder()
                    .append("error = ").append(e);
        }
        String requestJson = requestParams.toString();
        StringBuilder append2 = new StringBuilder()
                .append("\n  requestParams = ")
                .append(requestJson);
        return new Pair<>(requestJson, requestId);
    }

    /**
     * trial is 1 when PayManager reports the sku as available, else 0. amount and currency_code
     * come from PayManager's price lookups for the same sku. t is in whole seconds and the nonce
     * is a fresh UUID, so each build differs.
     */
    protected synchronized JSONObject buildParams(String skuWithTrial) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("app_id", 4);
            requestParams.put("type", 1);
            requestParams.put("device_id", DeviceInfo.getAndroidId(DemokApplication.appContext));
            requestParams.put("amount", PayManager.getInstance().getSkuPrice(skuWithTrial));
            requestParams.put("product_id", skuWithTrial);
            requestParams.put("payment_type", 1);
            requestParams.put("trial", PayManager.getInstance().isSkuAvailable(skuWithTrial) ? 1 : 0);
            requestParams.put("currency_code", PayManager.getInstance().getSkuPriceString(skuWithTrial));
            requestParams.put("t", System.currentTimeMillis() / 1000);
            requestParams.put("nonce", UUID.randomUUID().toString());
            requestParams.put("version_code", 8000);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return requestParams;
    }





    /**
     * Runs on the calling thread. It returns the parsed JSON on a success code and null otherwise.
     * It also returns null when it first has to fetch an auth token and will retry by itself
     * later.
     */
    public JSONObject generateOrder(String skuWithTrial, OrderCallback callback1) {
        callback = callback1;

        final String authToken = SubscriptionStore.getInstance().getHeaderToken2("generator_order");
        // Without a token, this call returns null at once while auth runs in the background. On
        // auth success the same sku and callback are retried on BackgroundExecutor. If the token
        // is still empty then, auth starts again.
        if (TextUtils.isEmpty(authToken)) {
            runAuth(new AuthManager.AuthCallback() {
                @Override
                public void success() {
                    BackgroundExecutor backgroundExecutor = BackgroundExecutor.getInstance();
                    backgroundExecutor.execute(() -> {
                        retryGenerate(skuWithTrial, callback1);
                    });
                }

                @Override
                public void failed() {
                    // This goes through the callback field, which is callback1 unless another
                    // generateOrder call has replaced it in the meantime.
                    notifyFailed();
                }

                private void retryGenerate(String skuWithTrial, OrderCallback callback1) {
                    generateOrder(skuWithTrial, callback1);
                }
            });
            return null;
        }
        // The measured duration covers signing, every retry and its sleep, and is passed to the
        // success report.
        long startTime = SystemClock.elapsedRealtime();

        Pair<String, String> signedParams = buildSignedParams(skuWithTrial);
        String requestJson = signedParams.first;
        if (TextUtils.isEmpty(requestJson)) {
            notifyFailed();
            return null;
        }

        String url = ORDER_URL + "&version_code=8000";
        PayEventReporter.reportCreateOrder(skuWithTrial);

        UrlResponse ee = postOrderWithRetry(skuWithTrial, url, requestJson, signedParams.second, authToken);
        StringBuilder append = new StringBuilder()
                .append(" host = ")
                .append(url);
        StringBuilder append2 = new StringBuilder()
                .append("\n response = ")
                .append(ee);

        if (ee == null) {
            PayEventReporter.reportCreateOrderFail(skuWithTrial, -100, "response == null");
            notifyFailed();
            return null;
        }

        long requestDuration = SystemClock.elapsedRealtime() - startTime;
        StringBuilder append3 = new StringBuilder().append(" duration = ").append(requestDuration);
        if (ee.getStatusCode() != 200) {
            StringBuilder append4 = new StringBuilder().append(" status code = ").append(ee.getStatusCode());
            // A 401 starts a background auth with no listener, so a later order can find a new
            // token. This call still fails.
            if (ee.getStatusCode() == 401) {
                runAuth(null);
            }
            PayEventReporter.reportCreateOrderFail(skuWithTrial, ee.getStatusCode(), ee.getStatusMessage());
            notifyFailed();
            return null;
        }

        String content = ee.getContent();
        if (TextUtils.isEmpty(content)) {
            // An empty body is reported with code -101, distinct from -100 for no response at all.
            PayEventReporter.reportCreateOrderFail(skuWithTrial, -101, "response.getContent() == null");
            notifyFailed();
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            // A body without "code" fails without a failure report.
            if (!json.has("code")) {
                notifyFailed();
                return null;
            }
            int businessCode = json.optInt("code");
            String businessMsg = json.optString("message", "");
            StringBuilder append5 = new StringBuilder()
                    .append("\n businessCode =  ").append(businessCode).append("  businessMsg = ").append(businessMsg);
            if (businessCode == SUCCESS_CODE) {
                // The token is stored before success fires, so the callback can read it through
                // getToken.
                handleOrderResponse(skuWithTrial, json, requestDuration);
                if (callback1 != null) {
                    callback1.success();
                }
                return json;
            }
            PayEventReporter.reportCreateOrderFail(skuWithTrial, businessCode, businessMsg);
            notifyFailed();
            return null;
        } catch (Exception e) {
            StringBuilder append6 = new StringBuilder().append("Exception = ").append(e);
            notifyFailed();
            return null;
        }
    }

    /**
     * Falls back to the last token saved in SubscriptionStore and caches it in the field for later
     * calls.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SubscriptionStore.getInstance().getNewestGeneratorOrderToken();
        }
        return token;
    }
}
