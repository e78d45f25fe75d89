/*
 * Obtains an access token from the auth endpoint and stores it through SPStore.saveHeaderToken.
 * fetch builds a signed JSON body with device id, timestamp and nonce and posts it with up to
 * three attempts. It then checks the HTTP status, the body and the business code in turn. Early
 * failures go to the listener kept on the singleton, while the token in a successful response is
 * read inside a runnable handed to SPayManager.runOnUI, which calls the listener passed to fetch.
 * Unlike order creation, this request carries no Authorization header.
 */
package org.cocos2dx.javascript.pay.request;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;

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
 * Requests the access token sent as the Authorization header of later requests.
 */
public class HeaderTokenRequest extends SubBaseRequest{
    private static final String URL_TOKEN = HOS_URL + "/user/auth?app_id=4";

    private static final String TAG = "HeaderTokenRequest";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private volatile static HeaderTokenRequest instance;
    private HeaderTokenRequest() {

    }

    public static HeaderTokenRequest getInstance() {
        if (instance == null) {
            synchronized (HeaderTokenRequest.class) {
                if (instance == null) {
                    instance = new HeaderTokenRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Listener of the latest fetch, read by failCallback; an overlapping fetch replaces it.
     */
    IResult mIResult;

    public interface IResult {
        void success();

        void failed();
    }


    /**
     * Blocks the caller through network attempts and sleeps. It returns the parsed response
     * whenever the business code is normal, even if the token turns out to be missing; that
     * failure is reported only through iResult.
     */
    public JSONObject fetch(IResult iResult) {
        this.mIResult = iResult;
        long start = SystemClock.elapsedRealtime();
        String host_url = URL_TOKEN + "&version_code=6782";
        // first is the JSON body, second the signature header value.
        Pair<String, String> pair = createCloudReqBody();
        String post_params = pair.first;
        if (TextUtils.isEmpty(post_params)) {
            failCallback();
            return null;
        }
        PayStatistic.analytics_header_token();
        // Null means all three attempts threw IOException, and it is reported with the code -100.
        UrlResponse response = getUrlResponse(host_url, post_params, pair.second);
        Log.d(TAG, " host = " + host_url);
        Log.d(TAG, " response = " + response);
        if (response == null) {
            long entry = SystemClock.elapsedRealtime() - start;
            PayStatistic.analytics_header_token_fail(-100, "response==null");
            failCallback();
            return null;
        }
        long entry = SystemClock.elapsedRealtime() - start;
        Log.d(TAG, " duration = " + entry);
        // Unlike order creation, a 401 here triggers nothing beyond the failure report.
        if (response.getStatusCode() != 200) {
            Log.d(TAG, " status code = " + response.getStatusCode());
            PayStatistic.analytics_header_token_fail(response.getStatusCode(), response.getStatusMessage());
            failCallback();
            return null;
        }
        String jsonStr = response.getContent();
        if (TextUtils.isEmpty(jsonStr)) {
            // The failure statistic carries the status code, which is 200 on this path, with a
            // fixed message.
            PayStatistic.analytics_header_token_fail(response.getStatusCode(), "response.getContent()==null");
            failCallback();
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            // A missing code field fails without any statistic.
            if (!jsonObject.has("code")) {
                failCallback();
                return null;
            }
            int businessCode = jsonObject.optInt("code");
            String businessMsg = jsonObject.optString("message", "");
            Log.d(TAG, "\n businessCode =  " + businessCode + "  businessMsg = " + businessMsg);
            // On a normal code, success or failure is decided later inside saveToken, not here.
            if (businessCode == RESPONSE_CODE_NORMAL) {
                saveToken(jsonObject, iResult);
            } else {
                PayStatistic.analytics_header_token_fail(businessCode, businessMsg);
                failCallback();
                return null;
            }
        } catch (Exception exception) {
            Log.w(TAG, "Exception = " + android.util.Log.getStackTraceString(exception));
            failCallback();
            return null;
        }
        return jsonObject;
    }

    /**
     * Reports to the stored listener, which may belong to a newer fetch than the one failing.
     */
    private void failCallback() {
        if (mIResult != null) {
            mIResult.failed();
        }
    }

    /**
     * Success and failure go to the iResult passed in. A missing "data" or an empty access_token
     * counts as failure.
     */
    private void saveToken(JSONObject jsonObject, IResult iResult) {
        SPayManager.getInstance().runOnUI(() -> {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson == null) {
                if (iResult != null) {
                    iResult.failed();
                }
                return;
            }
            String access_token = dataJson.optString("access_token", "");
            // Only a non-empty access_token is saved and counted; otherwise saveHeaderToken is not
            // called and the stored value is untouched.
            if (!TextUtils.isEmpty(access_token)) {
                SPStore.getInstance().saveHeaderToken(access_token);
                PayStatistic.analytics_header_token_success(access_token);
                if (iResult != null) {
                    iResult.success();
                }
            } else if (iResult != null) {
                iResult.failed();
            }
        });
    }


    /**
     * If building throws, the body falls back to an empty object; if only signing throws, the full
     * body goes out with an empty signature.
     */
    protected Pair<String, String> createCloudReqBody() {
        JSONObject bodyBasejson = new JSONObject();
        String sign = "";
        try {
            bodyBasejson = createCloudReqBodyBase();
            sign = encryptPostParam(bodyBasejson);
        } catch (Exception ex) {
            Log.w(TAG, "error = " + android.util.Log.getStackTraceString(ex));
        }
        String requestParams = bodyBasejson.toString();
        Log.d(TAG, "\n  requestParams = " + requestParams);
        return new Pair<>(requestParams, sign);
    }

    /**
     * Synchronized, so concurrent fetch calls build bodies one at a time; a JSONException ends the
     * filling early and returns the fields put so far.
     */
    protected synchronized JSONObject createCloudReqBodyBase() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("app_id", 4);
            jSONObject.put("version_code", 6782);
            jSONObject.put("device_id", EmmInitInfoUtils.getAndroidId(DemokApplication.mAppContext));
            // Whole seconds since the epoch, e.g. 12345678 ms gives 12345; with the fresh nonce
            // each body differs from the last.
            jSONObject.put("t", System.currentTimeMillis() / 1000);
            jSONObject.put("nonce", UUID.randomUUID().toString());
        } catch (JSONException ex) {
            android.util.Log.getStackTraceString(ex);
        }
        return jSONObject;
    }


    /**
     * Only IOException causes another attempt; any HTTP response is returned at once, whatever its
     * status.
     */
    private UrlResponse getUrlResponse(String host_url, String requestParams, String sign) {
        String url = host_url;
        UrlResponse urlResponse = null;
        Map<String, String> headers = null;
        int retryTimes = 3;
        int retryigdex = 0;
        // At most three attempts: three IOExceptions mean three random sleeps under 2000 ms each,
        // the last one after the final attempt, before null is returned.
        while (retryigdex < retryTimes) {
            try {
                headers = new HashMap();
                // Only a signature header is sent; the first attempt reuses the body that fetch
                // built.
                if (retryigdex == 0) {
                    headers.put("signature", sign);
                    urlResponse = HttpUtils.okPostData("header_token", url, headers, requestParams.getBytes(), 30000, 30000);
                } else {
                    // Retries rebuild the body so the timestamp, nonce and signature are fresh
                    Pair<String, String> pair = createCloudReqBody();
                    if (pair == null || TextUtils.isEmpty(pair.first)) {
                        // Still null here, because every earlier attempt threw.
                        return urlResponse;
                    }
                    headers.put("signature", pair.second);
                    urlResponse = HttpUtils.okPostData("header_token", url, headers, pair.first.getBytes(), 30000, 30000);
                }
                return urlResponse;
            } catch (IOException ex) {
                retryigdex++;
                Log.w(TAG, new StringBuilder().append("doRetryPost(): URL: ").append(url).append(", Retry count:").append(retryigdex).append(" and exception:").append(ex.toString()).toString());
                try {
                    // Random delay below 2000 ms; an interrupt is swallowed and the loop goes on.
                    Thread.sleep(new Random(System.currentTimeMillis()).nextInt(2000));
                } catch (Exception ex2) {
                }
            }
        }
        return null;
    }
}
