/*
 * Creates a purchase order on the server for one product id and keeps the order token and req_id
 * it returns. fetch first makes sure a header token is stored, requesting one and re-running
 * itself on the thread pool when none is. It then builds a signed JSON body and posts it with up
 * to three attempts. It checks the HTTP status and then the business code, and on success saves
 * the values before calling the listener. The singleton holds the latest listener, token and
 * req_id, so failures from any call reach the listener of the most recent fetch.
 */
package org.cocos2dx.javascript.pay.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.pay.PayStatistic;
import org.cocos2dx.javascript.pay.SPStore;
import org.cocos2dx.javascript.pay.SPayManager;
import org.cocos2dx.javascript.pay.utils.HttpUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the server to generate an order and keeps the returned order token.
 */
public class GeneratorOrderRequest extends SubBaseRequest {
    private static final String URL_GENERATE = HOS_URL + "/order/add?app_id=10";

    private static final String TAG = "GeneratorOrderRequest";

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private volatile static GeneratorOrderRequest instance;

    private GeneratorOrderRequest() {

    }

    public static GeneratorOrderRequest getInstance() {
        if (instance == null) {
            synchronized (GeneratorOrderRequest.class) {
                if (instance == null) {
                    instance = new GeneratorOrderRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Listener of the latest fetch call, read by failCallback, so an overlapping fetch replaces
     * the listener that failures reach.
     */
    IGenerator mIGenerator;

    public interface IGenerator {
        void success();

        void failed();
    }

    /**
     * Only a non-empty token from a successful response ever replaces it, besides the lazy read in
     * getToken.
     */
    private String token = "";
    /**
     * Kept only in memory, unlike token, so it stays empty until an order succeeds in this
     * process.
     */
    private String req_id = "";

    public String getReq_id() {
        return req_id;
    }

    public String getToken() {
        // An empty in-memory token is refilled from SPStore, so the value last saved through
        // setGenerateOrderToken is returned even before this instance has fetched one.
        if (TextUtils.isEmpty(token)) {
            token = SPStore.getInstance().getGenerateOrderToken();
        }
        return token;
    }

    /**
     * Generates an order for the given product; fetches a header token first when none is stored.
     */
    public JSONObject fetch(String productId, IGenerator iGenerator) {
        this.mIGenerator = iGenerator;
        // Without a header token no Authorization value can be sent, so one is requested before
        // any order call.
        String headerToken = SPStore.getInstance().getHeaderToken("generator_order");
        if (TextUtils.isEmpty(headerToken)) {
            requestHeaderToken(new HeaderTokenRequest.IResult() {
                @Override
                public void success() {
                    // On token success the whole fetch runs again with the same arguments; its
                    // return value is dropped, so the outcome is known only through iGenerator.
                    ThreadPoolUtils.getInstance().executor(()->{
                        GeneratorOrderRequest.this.fetch(productId,iGenerator);
                    });
                }

                @Override
                public void failed() {
                    failCallback();
                }
            });
            // Null here means the result is pending, not failed: the re-run or failCallback tells
            // the listener later.
            return null;
        }
        long start = SystemClock.elapsedRealtime();
        // first is the JSON body string, second the value sent in the signature header.
        Pair<String, String> pair = createCloudReqBody(productId);
        String post_params = pair.first;
        if (TextUtils.isEmpty(post_params)) {
            failCallback();
            return null;
        }
        String host_url = URL_GENERATE + "&version_code=6782";
        PayStatistic.analytics_creator_order(productId);
        // Blocks the calling thread through every attempt and sleep; null means all attempts threw
        // IOException.
        UrlResponse response = getUrlResponse(productId, host_url, post_params, pair.second, headerToken);
        Log.d(TAG, " host = " + host_url);
        Log.d(TAG, "\n response = " + response);
        if (response == null) {
            PayStatistic.analytics_creator_orderFail(productId, -100,"response == null");
            failCallback();
            return null;
        }
        // Covers body building, every attempt and the sleeps between them; save reports it with a
        // successful order.
        long entry = SystemClock.elapsedRealtime() - start;
        Log.d(TAG, " duration = " + entry);

        if (response.getStatusCode() != 200) {
            Log.d(TAG, " status code = " + response.getStatusCode());
            // A 401 asks for a fresh header token with no listener, so this order still fails here
            // rather than being retried.
            if (response.getStatusCode() == 401) {
                requestHeaderToken(null);
            }
            PayStatistic.analytics_creator_orderFail(productId, response.getStatusCode(),response.getStatusMessage());
            failCallback();
            return null;
        }
        String jsonStr = response.getContent();
        if (TextUtils.isEmpty(jsonStr)) {
            PayStatistic.analytics_creator_orderFail(productId, -101,"response.getContent() == null");
            failCallback();
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            // A body without code counts as failure and, unlike the other failure paths, sends no
            // fail statistic.
            if (!jsonObject.has("code")) {
                failCallback();
                return null;
            }
            int businessCode = jsonObject.optInt("code");
            String businessMsg = jsonObject.optString("message", "");
            Log.d(TAG, "\n businessCode =  " + businessCode + "  businessMsg = " + businessMsg);
            // save runs before success, so getToken and getReq_id already hold the new values when
            // the listener is called.
            if (businessCode ==RESPONSE_CODE_NORMAL) {
                save(productId, jsonObject,entry);
                if (iGenerator != null) {
                    iGenerator.success();
                }
            } else {
                PayStatistic.analytics_creator_orderFail(productId, businessCode, businessMsg);
                failCallback();
                return null;
            }
        } catch (Exception e) {
            // Parse errors and exceptions thrown by save or by the listener's success end here and
            // call failCallback as well.
            Log.w(TAG, "Exception = " + e);
            failCallback();
            return null;
        }
        // Only the success path returns the parsed response; every other path returns null.
        return jsonObject;

    }

    /**
     * Reads the field rather than a parameter, so it also serves the token-failure callback after
     * fetch has returned.
     */
    private void failCallback() {
        if (mIGenerator != null) {
            mIGenerator.failed();
        }
    }

    /**
     * A normal code with no data object changes nothing, yet fetch still calls success.
     */
    private void save(String productId, JSONObject jsonObject,long duration) {
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            return;
        }
        String tmpToken = dataJson.optString("token", "");
        // req_id comes from the top level of the response, while the token comes from inside data.
        String req_id = jsonObject.optString("req_id", "");

        // Empty values leave the previous token and req_id in place.
        if (!TextUtils.isEmpty(tmpToken)) {
            token = tmpToken;
            SPStore.getInstance().setGenerateOrderToken(token);
            PayStatistic.analytics_creator_orderSucc(productId, token,duration);
        }
        if (!TextUtils.isEmpty(req_id)) {
            this.req_id = req_id;
        }
        Log.d(TAG, "\n req_id = " + req_id);
    }

    /**
     * If building throws, the body falls back to an empty object; if only signing throws, the full
     * body goes out with an empty signature.
     */
    protected Pair<String, String> createCloudReqBody(String productId) {
        JSONObject bodyBasejson = new JSONObject();
        String sign = "";
        try {
            bodyBasejson = createCloudReqBodyBase(productId);
            sign = encryptPostParam(bodyBasejson);
        } catch (Exception ex) {
            Log.w(TAG, "error = " + ex);
        }
        String requestParams = bodyBasejson.toString();
        Log.d(TAG, "\n  requestParams = " + requestParams);
        return new Pair<>(requestParams, sign);
    }

    /**
     * Synchronized on the singleton, so concurrent fetch calls build bodies one at a time.
     */
    protected synchronized JSONObject createCloudReqBodyBase(String productId) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("app_id", 4);
            jSONObject.put("type", 1);
            jSONObject.put("device_id", EmmInitInfoUtils.getAndroidId(DemokApplication.mAppContext));
            jSONObject.put("amount", SPayManager.getInstance().getPriceAmountMicros(productId));
            jSONObject.put("product_id", productId);
            jSONObject.put("payment_type", 1);
            // trial is sent as 1 or 0 rather than as a boolean.
            jSONObject.put("trial", SPayManager.getInstance().existTrail(productId) ? 1 : 0);
            jSONObject.put("currency_code", SPayManager.getInstance().getPriceCurrencyCode(productId));
            // Whole seconds since the epoch, e.g. 12345678 ms gives 12345; together with the
            // random nonce it makes each body differ.
            jSONObject.put("t", System.currentTimeMillis() / 1000);
            jSONObject.put("nonce", UUID.randomUUID().toString());
            jSONObject.put("version_code", 6782);
        } catch (JSONException ex) {
            // A JSONException stops the filling, and the object is returned with the fields put
            // before it.
            android.util.Log.getStackTraceString(ex);
        }
        return jSONObject;
    }


    /**
     * Only IOException causes another attempt; any HTTP response is returned at once, whatever its
     * status.
     */
    private UrlResponse getUrlResponse(String productId, String host_url, String requestParams, String sign, String authorization) {
        String url = host_url;
        UrlResponse urlResponse = null;
        Map<String, String> headers = null;
        int retryTimes = 3;
        int retryigdex = 0;
        // At most three attempts: three IOExceptions mean three random sleeps, the last one after
        // the final attempt, and then null.
        while (retryigdex < retryTimes) {
            try {
                headers = new HashMap();
                // The first attempt reuses the body and signature fetch already built; later
                // attempts build new ones.
                if (retryigdex == 0) {
                    headers.put("signature", sign);
                    headers.put("Authorization", "Bearer " + authorization);
                    Log.w(TAG, " 1 signature = " + sign);
                    urlResponse = HttpUtils.okPostData("order_generate", url, headers, requestParams.getBytes(), 30000, 30000);
                } else {
                    // Retries rebuild the body so the timestamp, nonce and signature are fresh
                    Pair<String, String> pair = createCloudReqBody(productId);
                    if (pair == null || TextUtils.isEmpty(pair.first)) {
                        // Still null here, because every earlier attempt threw.
                        return urlResponse;
                    }
                    headers.put("signature", pair.second);
                    headers.put("Authorization", "Bearer " + authorization);
                    Log.w(TAG, "2 signature = " + sign);
                    urlResponse = HttpUtils.okPostData("order_generate", url, headers, pair.first.getBytes(), 30000, 30000);
                }
                return urlResponse;
            } catch (IOException ex) {
                retryigdex++;
                Log.w(TAG, new StringBuilder().append("doRetryPost(): URL: ").append(url).append(", Retry count:").append(retryigdex).append(" and exception:").append(ex.toString()).toString());
                try {
                    // Random delay below 2000 ms, seeded from the clock each time; an interrupt is
                    // swallowed and the loop goes on.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception ex2) {
                }
            }
        }
        return null;
    }


}
