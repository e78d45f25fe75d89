/*
 * Queries the server for the player's subscription state and caches the answer in SPStore. query
 * is the entry point: it makes sure a header token exists, builds a signed body, sends it through
 * getUrlResponse with retries, and on a normal business code hands the JSON to save before calling
 * the caller's success callback. A single shared instance keeps the latest callback in
 * mICheckResult, so failCallback reports to whichever callback the most recent query call
 * supplied. query blocks on network I/O, so callers run it on a pool thread.
 */
package org.cocos2dx.javascript.pay.request;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.cocos2dx.javascript.pay.PayStatistic;
import org.cocos2dx.javascript.pay.SPStore;
import org.cocos2dx.javascript.pay.utils.HttpUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class  QuerySubStateRequest
 * @brief  游戏拿玩家查询订阅状态
 */

public class QuerySubStateRequest extends SubBaseRequest {
    private static final String TAG = "QuerySubStateRequest";
    // 用于标识查询接口
    private static final String QUERY_HOST = HOS_URL + "/user/subscription";

    public static final int OK_STATE = 1;
    public static final int FAIL_STATE_ = 0;
    public static final int CANCEL_STATE = 3;
    public static final int DEFAULT_STATE = -1;

    /**
     * Overwritten by each query call and read by failCallback, including from the token-failure
     * path that runs after query has returned.
     */
    IQueryResult mICheckResult;


    // 用于单例
    private static volatile QuerySubStateRequest instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private QuerySubStateRequest() {

    }

    private void failCallback(int errorCode) {

        if (mICheckResult != null) {
            mICheckResult.failed(errorCode);
        }

    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock mean
     * concurrent first callers create exactly one instance.
     */
    public static QuerySubStateRequest getInstance() {
        if (instance == null) {
            synchronized (QuerySubStateRequest.class) {
                if (instance == null) {
                    instance = new QuerySubStateRequest();
                }
            }
        }
        return instance;
    }


    /**
     * Makes up to three attempts and returns null if all of them throw IOException. The first
     * attempt uses the body and signature the caller built. Later attempts rebuild both, so each
     * retry carries a fresh timestamp and nonce. The bearer token is reused on every attempt.
     */
    private UrlResponse getUrlResponse(String urlStr, JSONObject jsonObject, String signature, String Authorization) {

        for (int i = 0; i< 3; i++) {
            try {
                Map<String, String> headers = new HashMap<>();
                if (i == 0) {
                    headers.put("signature", signature);
                    headers.put("Authorization", "Bearer " + Authorization);
                    return HttpUtils.okGet("query_sub", urlStr, headers, jsonObject, 30000,  30000);
                } else {

                    // 重试时重新生成签名
                    Pair<JSONObject, String> params = createCloudReqQuery();

                    if (params != null) {
                        headers.put("signature", params.second);
                        headers.put("Authorization", "Bearer " + Authorization);
                        return HttpUtils.okGet("query_sub", urlStr, headers, params.first, 30000,  30000);
                    }
                    // Gives up at once, without the remaining attempts, if a fresh body cannot be
                    // built.
                    return null;
                }

            } catch (IOException e) {
                try {
                    // Waits a random 0 to 1999 ms before the next attempt so that repeated
                    // failures do not retry in lockstep.
                    Random r = new Random(System.currentTimeMillis());
                    Thread.sleep(r.nextInt(2000));
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    /**
     * 本地保存订阅信息
     *
     * @param result
     */
    @SuppressLint("SimpleDateFormat")
    private int save(JSONObject result, IQueryResult result2) {

        // Without a data object nothing is stored and DEFAULT_STATE (-1) is returned.
        JSONObject object = result.optJSONObject("data");

        if (object != null) {
            // 到期时间距离当前时间的剩余秒数
            long expire_in_seconds = object.optLong("expire_in_seconds", 0);
            SPStore.getInstance().setExpireTimeSeconds(expire_in_seconds);

            // 到期时间，单位：秒
            long expire_time = object.optLong("expire_time", 0);
            SPStore.getInstance().setExpireTime(expire_time);

            // Missing fields fall back to -1 for status and count, and to 0 for the expiry values.
            int sign_status = object.optInt("sign_status", DEFAULT_STATE) ;
            int latest_renewal_count = object.optInt("latest_renewal_count", DEFAULT_STATE) ;

            String req_id = result.optString("req_id", "");
            if (!TextUtils.isEmpty(req_id)) {
                // Only a non-empty req_id replaces the stored one, so getReq_id keeps the last
                // known id.
                this.req_id = req_id;
            }
            SPStore.getInstance().setQuerySubState(sign_status);
            // VIP follows the remaining seconds: 3600 gives true, while 0 or a missing value gives
            // false.
            SPStore.getInstance().setVIP(expire_in_seconds > 0);
            PayStatistic.analytics_query_subscriptionSucc(sign_status);

            SPStore.getInstance().setKeyRenewalCount(latest_renewal_count);

            return sign_status;
        }
        return DEFAULT_STATE;
    }

    /*
     添加特定签名明文参数
     */
    protected synchronized JSONObject createCloudReqBodyBase() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("app_id", SERVER_SUB_APP_ID + "");

            jsonObject.put("t", (System.currentTimeMillis() / 1000) + "");

            // 获取加密数据所用原始数据uuid
            jsonObject.put("nonce", UUID.randomUUID().toString());

            // 版本号
            jsonObject.put("version_code", "6782");

        } catch (JSONException e) {
            // 忽略
        }
        return jsonObject;
    }



    /**
     * Signs the base body. If signing throws, the signature becomes an empty string, but the Pair
     * is still returned with the body.
     */
    protected Pair<JSONObject, String> createCloudReqQuery(){
        JSONObject jsonObject = new JSONObject();
        String sign = "";
        try {

            jsonObject = createCloudReqBodyBase();

            sign = encryptPostParam(jsonObject);


        } catch (Exception e) {
            sign = "";
        }
        Pair<JSONObject, String> params = new Pair<>(jsonObject, sign);
        return params;
    }

    private String req_id = "";

    public String getReq_id() {
        return req_id;
    }

    /**
     * Returns the parsed response on success, and null on every failure or when it defers. Each
     * null path other than the deferred one calls failCallback(-1).
     */
    public JSONObject query(final String portal, final IQueryResult callback) {
        this.mICheckResult = callback;


        String Authorization = SPStore.getInstance().getHeaderToken("query_sub_state");

        // With no cached token, a token fetch is started and this call returns null at once. A
        // successful fetch re-runs query on a pool thread with the same portal and callback.
        if (TextUtils.isEmpty(Authorization)) {

            requestHeaderToken(new HeaderTokenRequest.IResult() {
                @Override
                public void success() {
                    ThreadPoolUtils.getInstance().executor(() -> {
                        query(portal, callback);
                    });
                }
                @Override
                public void failed() {
                    failCallback(-1);
                }
            });

            return null;
        }

        Pair<JSONObject, String> params = createCloudReqQuery();



        if (TextUtils.isEmpty(params.first.toString())) {
            failCallback(-1);
            return null;
        }
        PayStatistic.analytics_query_subscription();

        UrlResponse response = getUrlResponse(QUERY_HOST, params.first, params.second, Authorization);
        if (response == null) {
            PayStatistic.analytics_query_subscriptionFail(-100, "response==null");
            failCallback(-1);
            return null;
        }

        // A 401 starts a token refresh without a listener, so this query still fails. Only a later
        // query benefits from the new token.
        if (response.getStatusCode() != 200) {
            if (response.getStatusCode() == 401) {
                // token验证失败
                // 重新获取 token
                requestHeaderToken(null);
            }
            PayStatistic.analytics_query_subscriptionFail(response.getStatusCode(), response.getStatusMessage());
            failCallback(-1);
            return null;
        }
        String content = response.getContent();
        if (TextUtils.isEmpty(content)) {
            PayStatistic.analytics_query_subscriptionFail(response.getStatusCode(), "response.getContent()==null");
            failCallback(-1);
            return null;
        }



        try {
            JSONObject json = new JSONObject(content);
            if (json.has("code")) {
                int businessCode = json.optInt("code");
                String businessMsg = json.optString("message", "");

                // The business code in the body is checked separately from the HTTP status. Only a
                // match with RESPONSE_CODE_NORMAL counts as success.
                if (businessCode ==
                        RESPONSE_CODE_NORMAL) {

                    int sign_status =  save(json, callback);
                    if (callback != null) {
                        callback.success(sign_status);
                    }

                    return json;

                } else {
                    // Any other business code clears the cached VIP flag.
                    SPStore.getInstance().setVIP(false);
                    PayStatistic.analytics_query_subscriptionFail(businessCode, businessMsg);

                    failCallback(-1);
                    return null;

                }
            } else {
                // A body without a code is treated like a parse error and ends in the catch below.
                throw new Exception(RESULT_FAILED_BAD_RESPONSE);
            }

        } catch (Exception e) {
            failCallback(-1);
            return null;
        }

    }

    /**
     * Callback for query. success receives the sign_status that save stored.
     */
    public interface IQueryResult {

        public void success(int sign_status);

        public void failed(int errorCode);

    }

}
