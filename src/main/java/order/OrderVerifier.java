/*
 * Sends a purchase record to the backend verify endpoint and, when the reply shows time left on
 * the subscription, marks the user as subscribed in SubscriptionStore. verifyOrder is the entry
 * point: it makes sure an auth token exists, builds a signed JSON body through buildSignature and
 * buildRequestBody, posts it with postWithRetry, checks the HTTP status and the business code, and
 * hands the data block to handleResponse. Failure paths call failed() on the caller's listener,
 * and many also send a failure event chosen by the record's fill flag. The shared singleton keeps
 * the expire time and request id from the latest reply.
 */
package order;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import org.cocos2dx.javascript.pay.request.UrlResponse;
import org.cocos2dx.javascript.pay.utils.HttpUtils;
import billing.ProductHelper;

import billing.EventNames;
import billing.PayEventReporter;
import billing.PayManager;
import billing.PurchaseRecord;
import billing.SubscriptionStore;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies a purchase with the backend and copies the returned subscription state into
 * SubscriptionStore. The callback is also kept in a field, but success and failure go to the
 * listener passed to each verifyOrder call.
 */
public class OrderVerifier extends BaseRequest {
    /**
     * Created lazily. It is volatile so the double-checked lock in getInstance publishes a fully
     * built instance.
     */
    private static volatile OrderVerifier sInstance = null;
    /**
     * Written only by handleResponse, from the latest reply that had a data block.
     */
    private long expireTime;

    VerifyCallback listener;
    /**
     * Picks the refill failure event when the record is a refill and the verify failure event
     * otherwise. req_id is passed through unchanged, and handleResponse passes the sign status in
     * that slot.
     */
    private static void reportError(PurchaseRecord id, int code, String msg, String req_id) {
            if (id.fill) {
                PayEventReporter.reportFillOrderFail( id.productId, id.orderId, code, msg, req_id);
            } else {
                PayEventReporter.reportVerifyOrderFail( id.productId, id.orderId, code, msg, req_id);
            }


    }
    /**
     * verifyOrder appends the version query parameter to this base before posting.
     */
    private static final String verifyUrl = BASE_URL + "/order/verify?app_id=4";

    private OrderVerifier() {
    }

    public static OrderVerifier getInstance() {
        if (sInstance == null) {
            synchronized (OrderVerifier.class) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each creating an instance.
                if (sInstance == null) {
                    sInstance = new OrderVerifier();
                }
            }
        }
        return sInstance;
    }

    private void notifyFailed(VerifyCallback callback) {
        if (callback != null) {
            callback.failed();
        }
    }

    /**
     * Makes up to three POST attempts. Only an IOException leads to another try. The first attempt
     * sends the caller's body and signature. Later attempts rebuild both through buildSignature,
     * so the timestamp and nonce are new each time. If a rebuilt body is empty, no request is sent
     * and null comes back at once.
     */
    private UrlResponse postWithRetry(PurchaseRecord id, String verifyUrl, String bodyString, String signature, String authToken) {
        int retryCount = 0;
        while (retryCount < 3) {
            try {
                Map<String, String> headers = new HashMap<String, String>();
                UrlResponse response = null;
                if (retryCount == 0) {
                    headers.put("signature", signature);
                    headers.put("Authorization", "Bearer " + authToken);
                    response = HttpUtils.okPostData("order_generate", verifyUrl, headers,
                            bodyString.getBytes(), 30000,
                            30000);
                } else {
                    Pair<String, String> signatureAndParam = buildSignature(id);
                    // The body (first) is checked for emptiness, and the signature (second) goes
                    // into the header.
                    if (signatureAndParam != null && !TextUtils.isEmpty(signatureAndParam.first)) {
                        headers.put("signature", signatureAndParam.second);
                        headers.put("Authorization", "Bearer " + authToken);
                        response = HttpUtils.okPostData("order_generate", verifyUrl, headers,
                                signatureAndParam.first.getBytes(), 30000,
                                30000);
                    }
                }
                // Returns from the first attempt that finishes without an IOException, whatever
                // its status code. verifyOrder judges non-200 replies.
                return response;
            } catch (IOException e) {
                retryCount++;

                //休眠随机时长
                try {
                    // Waits a random 0 to 1999 ms before the next attempt. A new Random, seeded
                    // from the clock, is made each time.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception e1) {
                }
            }
        }
        // Reached only after three IOExceptions.
        return null;
    }

    //失败订单不需要handle
    private static void markNotFilled(PurchaseRecord id, String portal){
        // Adds the order id only if it is not already in the list, then writes the whole list back
        // through the setter.
        List<String> notNeedFillOrders = SubscriptionStore.getInstance().getNotNeedFillOrders();
        if (!notNeedFillOrders.contains(id.orderId)) {
            notNeedFillOrders.add(id.orderId);
        }
        SubscriptionStore.getInstance().setNotNeedFillOrders(notNeedFillOrders);
    }

    /**
     * The expire fields, renewal count (default -1) and sign status (default -1) are written to
     * the store whether or not the user ends up VIP.
     */
    private void handleResponse(PurchaseRecord id, JSONObject result, VerifyCallback listener, UrlResponse response) {
        JSONObject data = result.optJSONObject("data");
        if (data != null) {
            int testStatus = data.optInt("test_status", -1);

            long expireInSeconds = data.optLong("expire_in_seconds", 0);
            long expireTime = data.optLong("expire_time", 0);
            int latestRenewalCount = data.optInt("latest_renewal_count", -1);
            String requestId = result.optString("req_id", "");

            int signStatus = data.optInt("sign_status", -1);
            // VIP depends only on the remaining seconds: 86400 gives VIP, while 0 or a missing
            // field gives not VIP.
            boolean isVip = expireInSeconds > 0;

            this.expireTime = expireTime;
            SubscriptionStore.getInstance().setVip(isVip);
            SubscriptionStore.getInstance().setExpireTime(expireTime);
            SubscriptionStore.getInstance().setExpireInSeconds(expireInSeconds);
            SubscriptionStore.getInstance().setLatestRenewalCount(latestRenewalCount);
            SubscriptionStore.getInstance().setQueryState(signStatus);
            // On VIP, several steps run in order. The origin JSON is stored as server-checked and
            // the pending local order is removed. A product whose details report a trial is added
            // to the trial list. The order id is added to the verified list, skipping duplicates.
            // Then success is notified and reported.
            if(isVip) {
                SubscriptionStore.getInstance().setServerCheckSucc(id.originJson);
                SubscriptionStore.getInstance().removeLocalPaySuccOrder(id.orderId);
                String productId = id.productId;
                if (ProductHelper.hasTrial(PayManager.getInstance().getProductDetails(productId))) {
                    List<String> subTrailSkus = SubscriptionStore.getInstance().getBeforeSubTrailSkus();
                    if (!subTrailSkus.contains(productId)) {
                        subTrailSkus.add(productId);
                    }
                    SubscriptionStore.getInstance().setBeforeSubTrailSkus(subTrailSkus);

                }
                String orderId = id.orderId;
                List<String> list = SubscriptionStore.getInstance().getAlreadyVerifyOrderIds();
                if (!list.contains(orderId)) {
                    list.add(orderId);
                }

                SubscriptionStore.getInstance().setAlreadyVerifyOrderIds(list);
                // Success and failure both go to the listener passed in.
                if (listener != null) {
                    listener.success();
                }

                if(id.fill) {
                    PayEventReporter.reportFillOrderSuccess(id.productId, id.orderId, testStatus == 1);
                }else {
                    PayEventReporter.reportVerifyOrderSuccess(id.productId, id.orderId, testStatus == 1);
                }
                // Sets a user property that flags whether the reply marked this as a test order
                // (test_status 1).
                reportVerifyStatus( testStatus == 1);

            } else {
                // All three values zero means the state is not known yet: a subscription query
                // tagged "verify_check" is started and the call fails.
                if(expireTime == 0 && expireInSeconds == 0 && signStatus == 0) {
                    BaseRequest.querySubState("verify_check");
                    notifyFailed(listener);
                } else if(signStatus == 0 || signStatus == 3) {
                    markNotFilled(id, "state");
                    reportError(id, response.getStatusCode(), response.getStatusMessage(), signStatus + "");
                    notifyFailed(listener);
            } else {
                    // Any other sign status, including -1 when the field is missing, fails without
                    // reporting.
                    notifyFailed(listener);
            }
            }
            // A reply without req_id keeps the previous request id.
            if (!TextUtils.isEmpty(requestId)) {
                this.requestId = requestId;
            }

        } else {
            // Without a data object the store is left untouched.
            notifyFailed(listener);

        }
    }

    private String requestId = "";
    /**
     * Only put can throw the JSONException here; it is printed and the property is not sent.
     */
    private static void reportVerifyStatus(boolean isTestOrder) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(EventNames.payTestOrder, isTestOrder);
            GlDataManager.thinking.user_set(properties);

        } catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * success is reached only when handleResponse finds a positive expire_in_seconds.
     */
    public interface VerifyCallback {
        void success();
        void failed();
    }

    /**
     * Posts synchronously on the calling thread, so it belongs on a background thread. Returns the
     * parsed reply only when the business code equals SUCCESS_CODE; otherwise it returns null,
     * which includes the case where auth is still pending.
     */
    public JSONObject verifyOrder(PurchaseRecord id, VerifyCallback listener) {
        this.listener = listener;

        final String authToken = SubscriptionStore.getInstance().getHeaderToken2("verify_order");
        // With no token, auth runs first. On success verifyOrder is entered again on
        // BackgroundExecutor, so the listener hears back later while this call returns null.
        if(TextUtils.isEmpty(authToken)) {
            runAuth(new AuthManager.AuthCallback() {
                @Override
                public void failed() {
                    notifyFailed(listener);
                }

                @Override
                public void success() {
                    BackgroundExecutor.getInstance().execute(() -> {
                        verifyOrder(id, listener);

                    });
                }
            });
            return null;
        }

        // buildSignature always returns a pair, so first can be read directly.
        Pair<String, String> signatureAndParam = buildSignature(id);
        String bodyString = signatureAndParam.first;
        if (TextUtils.isEmpty(bodyString)) {
            notifyFailed(listener);
            return null;
        }


        // Appends the same version code that buildRequestBody puts in the body.
        String host = verifyUrl + "&version_code=8000";


        // The start event goes out only once a body exists, before any request is made.
        if(id.fill) {
            PayEventReporter.reportStartFillOrder( id.productId, id.orderId);
        }else {
            PayEventReporter.reportVerifyOrder( id.productId, id.orderId);
        }


        UrlResponse response;
        response = postWithRetry(id, host, bodyString, signatureAndParam.second, authToken);
        if (response == null) {
            // -100 marks the case where no response came back.
            reportError(id, -100, "response == null", "");

            notifyFailed(listener);
            return null;
        }
        if (response.getStatusCode() != 200) {
            // On 401, auth runs without a callback so that a later call can find a fresh token.
            // This call still fails.
            if (response.getStatusCode() == 401) {
                runAuth(null);
            }
            reportError(id, response.getStatusCode(), response.getStatusMessage(), "");
            notifyFailed(listener);
            return null;
        }

        String content = response.getContent();
        if (TextUtils.isEmpty(content)) {
            // -101 marks an empty response body.
            reportError(id, -101, "response.getContent() == null", "");
            notifyFailed(listener);
            return null;
        }
        try {

            JSONObject resultStr = new JSONObject(content);

            if (!resultStr.has("code")) {
                // A body without "code" falls to the catch below and fails without an error event.
                throw new Exception(INVALID_RESPONSE_CODE);
            }
            int businessCode = resultStr.optInt("code");
            String businessMsg = resultStr.optString("message", "");
            if (businessCode == SUCCESS_CODE) {
                handleResponse(id, resultStr, listener, response);
                return resultStr;
            } else {
                reportError(id, businessCode, businessMsg, "");
                notifyFailed(listener);
                return null;
            }
        } catch (Exception e) {
            // Catches JSON parse errors and anything thrown inside handleResponse. The listener
            // fails, and no event is reported.
            notifyFailed(listener);

        }
        return null;
    }

    /**
     * Returns the pair (body JSON text, signature). If building or signing throws, the signature
     * is empty. The body is then either the full body (signing failed) or "{}" (building failed).
     */
    protected Pair<String, String> buildSignature(PurchaseRecord value) {
        JSONObject result = new JSONObject();
        String signature = "";
        try {
            result = buildRequestBody(value);
            signature = signParams(result);
        } catch (Exception e) {
            signature = "";
        }
        String resultStr = result.toString();
        return new Pair<>(resultStr, signature);
    }

    /**
     * t is epoch seconds and the nonce is a random UUID, so each call gives a different body. When
     * the record has no token, the token falls back to OrderGenerator's. Backslashes are stripped,
     * so a\/b becomes a/b. A null token from both sources throws a NullPointerException, which
     * buildSignature catches.
     */
    protected synchronized JSONObject buildRequestBody(PurchaseRecord value) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("app_id", 4);
            requestParams.put("package_name", "com.zaldetec.juggle");
            requestParams.put("version_code", 8000);
            requestParams.put("device_id", DeviceInfo.getAndroidId(
                    DemokApplication.appContext));
            requestParams.put("t", System.currentTimeMillis() / 1000);
            requestParams.put("nonce", UUID.randomUUID().toString());

            String generatorOrderToken = value.generatorOrderToken;
            if(TextUtils.isEmpty(generatorOrderToken)) {
                generatorOrderToken = OrderGenerator.getInstance().getToken();
            }
            generatorOrderToken = generatorOrderToken.replace("\\", "");
            requestParams.put("token", generatorOrderToken);

            requestParams.put("order_id", value.orderId);
            requestParams.put("purchase_token", value.purchaseToken);
            requestParams.put("purchase_state", value.purchaseState);
            requestParams.put("recover", value.recover);
            // product_id and acknowledged each sit in their own try, so a failure there keeps the
            // fields already put.
            try {
                requestParams.put("product_id", value.productId);
            }catch (Exception e) {
            }
            try {
                requestParams.put("acknowledged", value.acknowledged);
            }catch (Exception e) {
            }

        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return requestParams;
    }

}
