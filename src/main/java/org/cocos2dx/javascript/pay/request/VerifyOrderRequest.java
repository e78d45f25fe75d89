/*
 * Sends a purchase to the server's order verify endpoint and turns the reply into stored
 * subscription state. check first makes sure a header token exists; if there is none, it fetches
 * one and runs itself again on a pool thread. It then builds a signed JSON body with
 * createCloudReqBody, posts it through getUrlResponse, and passes a reply with the normal code to
 * save. save writes VIP, expiry and renewal data to SPStore and either records the order as
 * verified or marks it as not needing a fill, then reports through the ICheckResult. Each outcome
 * is also logged through PayStatistic, as a fill event or a verify event depending on
 * purchases.fill.
 */
package org.cocos2dx.javascript.pay.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.pay.PPayCode;
import org.cocos2dx.javascript.pay.PayStatistic;
import org.cocos2dx.javascript.pay.PurchaseDecorate;
import org.cocos2dx.javascript.pay.SPStore;
import org.cocos2dx.javascript.pay.SPayManager;
import org.cocos2dx.javascript.pay.utils.HttpUtils;
import org.cocos2dx.javascript.pay.utils.PayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证订单接口
 */
public class VerifyOrderRequest extends SubBaseRequest{

    private static final String TAG = "VerifyOrderRequest";
    /**
     * The query string already carries app_id, so check appends the version with "&" rather than
     * "?".
     */
    private static final String URL_CHECK_ORDER = HOS_URL + "/order/verify?app_id=4";

    /**
     * Created lazily by getInstance; volatile together with the double check means other threads
     * see the instance only once it is fully built.
     */
    private static volatile VerifyOrderRequest instance;
    /**
     * Set by save from each reply that has a data object and read through getExpire_time; it stays
     * 0 until such a reply arrives.
     */
    private long expire_time;
    /**
     * Replaced only when a reply has a non-empty req_id, so the previous id is kept otherwise.
     */
    private String req_id = "";

    private VerifyOrderRequest() {
    }

    public static VerifyOrderRequest getInstance() {
        if (instance == null) {
            synchronized (VerifyOrderRequest.class) {
                if (instance == null) {
                    instance = new VerifyOrderRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the parsed response only when the server code is RESPONSE_CODE_NORMAL. Null means
     * failure or that the check was handed off to run again after a token fetch. Success and
     * failure go to the result passed in.
     */
    public JSONObject check(PurchaseDecorate purchases, ICheckResult result){
        // Each call overwrites the field, so it holds the callback of the most recent check; the
        // rest of this method uses the parameter directly.
        mICheckResult = result;

        // An empty token means no request can be authorized yet, so a token is fetched first.
        String authorization = SPStore.getInstance().getHeaderToken("verify_order");
        if(TextUtils.isEmpty(authorization)){
            requestHeaderToken(new HeaderTokenRequest.IResult() {
                @Override
                public void success() {
                    // The retry runs on the thread pool rather than the token callback's thread
                    // and repeats the whole check, including the token lookup.
                    ThreadPoolUtils.getInstance().executor(() -> retryCheck(purchases, result));
                }
                @Override
                public void failed() {
                    failCallback(result);
                }

                private void retryCheck(PurchaseDecorate purchases, ICheckResult result){
                    check(purchases, result);
                }
            });
            // Null here is not a failure: the retry or failed() above reports to result later.
            return null;
        }

        // first is the JSON body and second its signature; only the first attempt in
        // getUrlResponse uses this pair.
        Pair<String, String> req = createCloudReqBody(purchases);
        String body = req.first;
        if(TextUtils.isEmpty(body)){
            failCallback(result);
            return null;
        }

        String host = URL_CHECK_ORDER + "&version_code=6782";
        // The start event chosen by purchases.fill belongs to the same event family that
        // fillFailStats and save use later.
        if(purchases.fill){
            PayStatistic.analytics_start_fill(purchases.product_id, purchases.orderID);
        }else{
            PayStatistic.analytics_verify_order(purchases.product_id, purchases.orderID);
        }

        UrlResponse response = getUrlResponse(purchases, host, body, req.second, authorization);

        // Null means every attempt threw an IOException, or a retry produced an empty body; this
        // is logged with code -100.
        if(response == null){
            fillFailStats(purchases, -100, "response == null", "");
            failCallback(result);
            return null;
        }

        if(response.getStatusCode() != HttpURLConnection.HTTP_OK){
            // A 401 starts a token refresh with no callback, so this call still fails and the new
            // token serves the next check.
            if(response.getStatusCode() == 401){
                requestHeaderToken(null);
            }
            fillFailStats(purchases, response.getStatusCode(), response.getStatusMessage(), "");
            failCallback(result);
            return null;
        }

        String content = response.getContent();
        if(TextUtils.isEmpty(content)){
            fillFailStats(purchases, -101, "response.getContent() == null", "");
            failCallback(result);
            return null;
        }


        try {
            JSONObject jResp = new JSONObject(content);
            // A body without "code" goes to the catch below, which reports failure without a stats
            // event.
            if (!jResp.has("code")) throw new Exception(RESULT_FAILED_BAD_RESPONSE);
            int businessCode = jResp.optInt("code");
            String businessMsg = jResp.optString("message", "");
            // save can still call failed, for example when expire_in_seconds is 0, while check
            // returns jResp; a non-null return does not by itself mean the purchase is active.
            if(businessCode == RESPONSE_CODE_NORMAL){
                save(purchases, jResp, result, response);
                return jResp;
            }else{
                fillFailStats(purchases, businessCode, businessMsg, "");
                failCallback(result);
            }
        }catch (Exception e){
            failCallback(result);
            return null;
        }
        return null;
    }

    /**
     * A null callback is allowed, and the failure is then not reported.
     */
    private void failCallback(ICheckResult result){
        if(result != null){
            result.failed();
        }
    }

    /**
     * other carries extra detail, such as the sign_status that save passes.
     */
    private static void fillFailStats(PurchaseDecorate purchases,  int errCode, String errMsg, String other){
        if(purchases.fill){
            PayStatistic.analytics_fill_orderfail(purchases.product_id, purchases.orderID, errCode, errMsg, other);
        }else{
            PayStatistic.analytics_verify_orderFail(purchases.product_id, purchases.orderID, errCode, errMsg, other);
        }
    }


    /**
     * Makes at most three posts. Only an IOException leads to another attempt, after a random
     * sleep; any returned response, including a non-200 one, ends the loop. A retry whose rebuilt
     * body is empty returns null without sending.
     */
    private UrlResponse getUrlResponse(PurchaseDecorate purchases, String host, String body, String signature, String authorization) {

        for (int attemp = 0; attemp < 3; attemp++) {
            try {
                Map<String, String> head = new HashMap<>();
                UrlResponse urlResponse = null;
                if(attemp == 0){
                    head.put("signature", signature);
                    head.put("Authorization", "Bearer " + authorization);
                    urlResponse = HttpUtils.okPostData("order_generate", host,head, body.getBytes(), 30000, 30000);
                } else{
                    // retries rebuild the body so it gets a fresh nonce and signature
                    Pair<String, String> req = createCloudReqBody(purchases);
                    if(req != null && !TextUtils.isEmpty(req.first)){
                        head.put("signature", req.second);
                        head.put("Authorization", "Bearer " + authorization);
                        urlResponse = HttpUtils.okPostData("order_generate", host,head, req.first.getBytes(), 30000, 30000);
                    }
                }
                return urlResponse;
            } catch (IOException e) {
                try {
                    // A fresh time-seeded Random gives a pause of 0 to 1999 ms before the next
                    // attempt.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception e1) {
                }
            }
        }

        return null;
    }

    ICheckResult mICheckResult;
    /**
     * Applies the data object of a normal-code reply; the purchase counts as active only when
     * expire_in_seconds is above 0.
     */
    private void save(PurchaseDecorate purchases, JSONObject jResp, ICheckResult result, UrlResponse response) {
        JSONObject jData = jResp.optJSONObject("data");

        if(jData != null) {
            int test_status = jData.optInt("test_status", -1);
            long expire_time_seconds = jData.optLong("expire_in_seconds", 0);
            expire_time = jData.optLong("expire_time", 0);
            int latest_renewal_count = jData.optInt("latest_renewal_count", -1);
            String req = jResp.optString("req_id", "");
            int sign_status = jData.optInt("sign_status", -1);

            // Example: expire_in_seconds 3600 gives canUse true, while 0 or a missing field gives
            // false and turns VIP off.
            boolean canUse = expire_time_seconds > 0;

            // These five values are written for every reply with data, active or not.
            SPStore.getInstance().setVIP(canUse);
            SPStore.getInstance().setExpireTime(expire_time);
            SPStore.getInstance().setExpireTimeSeconds(expire_time_seconds);
            SPStore.getInstance().setKeyRenewalCount(latest_renewal_count);
            SPStore.getInstance().setQuerySubState(sign_status);
            if(canUse){
                // Stores the raw purchase JSON as server-confirmed and drops the local paid-order
                // entry for this order id.
                SPStore.getInstance().setServerCheckSuccOrder(purchases.origin_json);
                SPStore.getInstance().removeLocalPaySuccOrder(purchases.orderID);
                String product_id = purchases.product_id;
                // Products whose detail has a trial are added once to the stored trial list.
                boolean trail = PayUtils.existTrail(SPayManager.getInstance().getProductDetail(product_id));
                if(trail){
                    List<String> list = SPStore.getInstance().getBeforeSubTrailSku();
                    if(!list.contains(product_id)){
                        list.add(product_id);
                    }
                    SPStore.getInstance().setBeforeSubTrailSku(list);
                }

                String orderID = purchases.orderID;
                // The list is deduplicated and saved back even when it is unchanged.
                List<String> list = SPStore.getInstance().getAlreadyVerifyOrderid();
                if(!list.contains(orderID)){
                    list.add(orderID);
                }
                SPStore.getInstance().setAlreadyVerifyOrderid(list);
                // success fires before the analytics event and the user property update.
                if(result != null) result.success();
                if(purchases.fill){
                    PayStatistic.analytics_fill_order_success(purchases.product_id, purchases.orderID, test_status == 1);
                }else{
                    PayStatistic.analytics_verify_orderSucc(purchases.product_id, purchases.orderID, test_status == 1);
                }
                // test_status 1 marks a test order; a missing value reads as -1 and so as false.
                updateUserSet(test_status == 1);
            }else{
                // No expiry at all and sign_status 0: the subscription state is queried under the
                // "verify_check" tag, then the check fails.
                if(expire_time == 0 && expire_time_seconds == 0 && sign_status == 0){
                    querySubState("verify_check");
                    failCallback(result);
                }else{
                    // Example: expire_time nonzero, seconds 0 and sign_status 3 take this branch,
                    // so the order is kept out of later fills and the fail event logs the HTTP
                    // status with "3" as extra; sign_status 1 only fails.
                    if(sign_status == 0 || sign_status == 3){
                        notFillAfter(purchases, "state");
                        fillFailStats(purchases,  response.getStatusCode(), response.getStatusMessage(), sign_status + "");
                        failCallback(result);
                    }else{
                        failCallback(result);
                    }
                }
            }

            // req_id comes from the top level of the reply, not from data.
            if(!TextUtils.isEmpty(req)){
                this.req_id = req;
            }

        }else{
            failCallback(result);
        }
    }

    /**
     * Adds the order id once to the stored list of orders that need no fill, then writes the list
     * back.
     */
    private static void notFillAfter(PurchaseDecorate purchases, String portal){
        List<String> list = SPStore.getInstance().getNoNeedFillOrders();
        if(!list.contains(purchases.orderID)){
            list.add(purchases.orderID);
        }
        SPStore.getInstance().setNoNeedFillOrders(list);
    }

    /**
     * Sets the test-order flag as a user property; a JSON error is only printed.
     */
    private static void updateUserSet(boolean bo){
        try {
            JSONObject properties = new JSONObject();
            properties.put(PPayCode.property_s_pay_test_order, bo);
            GlDataManager.thinking.user_set(properties);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * If createCloudReqBodyBase throws, an empty object is sent; if only signing fails, the full
     * body is sent with an empty signature.
     */
    protected Pair<String, String> createCloudReqBody(PurchaseDecorate purchases) {
        JSONObject jBase = new JSONObject();
        String requestParams = "";
        String signature = "";
        try {
            jBase = createCloudReqBodyBase(purchases);
            signature = encryptPostParam(jBase);
        } catch (Exception e) {
            // the body is still sent, without a signature
        }

        requestParams = jBase.toString();
        return new Pair<>(requestParams, signature);
    }

    /**
     * Synchronized, so concurrent builds run one at a time; each call gets a new t and nonce, so
     * two bodies for the same purchase differ.
     */
    protected synchronized JSONObject createCloudReqBodyBase(PurchaseDecorate purchases) {

        JSONObject base = new JSONObject();

        try {
            base.put("app_id", 4);
            base.put("package_name", "com.zaldetec.juggle");
            base.put("version_code", 6782);
            base.put("device_id", EmmInitInfoUtils.getAndroidId(DemokApplication.mAppContext));
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            base.put("t", System.currentTimeMillis() / 1000);
            base.put("nonce", UUID.randomUUID().toString());
            // The purchase's own order token wins; when it is empty, GeneratorOrderRequest's token
            // is used. Backslashes are then removed, so a\/b becomes a/b.
            String token = TextUtils.isEmpty(purchases.generator_order_token) ? GeneratorOrderRequest.getInstance().getToken() : purchases.generator_order_token;
            token = token.replace("\\", "");
            base.put("token", token);
            base.put("order_id", purchases.orderID);
            base.put("purchase_token", purchases.purchase_token);
            base.put("purchase_state", purchases.purchase_state);
            base.put("recover", purchases.recover);
            try {
                base.put("product_id", purchases.product_id);
            } catch (Exception e2) {
                // optional field, skipped on failure
            }
            try {
                base.put("acknowledged", purchases.acknowledged);
            } catch (Exception e2) {
                // optional field, skipped on failure
            }
        } catch (JSONException e1) {
            // return what has been filled so far
        }
        return base;
    }

    /**
     * Receives the outcome of check; after a token fetch, either method may run on a pool thread.
     */
    public interface ICheckResult{
        void success();
        void failed();
    }

    /**
     * The value from the last save that had data, or 0 before any.
     */
    public long getExpire_time() {
        return expire_time;
    }

    /**
     * An empty string until a reply carries req_id.
     */
    public String getReq_id() {
        return req_id;
    }
}
