/*
 * Connects the app to a marketing HTTP service. Each public entry point builds its request
 * parameters. Most of them pass those parameters to SortParamKeyUtils.encryptPostParam and send
 * the result as a signature header. The network work is then handed to BackgroundExecutor, so the
 * entry point returns once it is scheduled. Each private request method joins the shared baseUrl
 * with a fixed path, runs an HttpRequest, and turns onSuccess, onError or onFailure into a small
 * JSON reply passed to AppActivity.evalString under a fixed name, or to an AuthCallback for the
 * OAuth exchange. The inbox and mail calls share the token stored under key_marketing_token in
 * AdConfigStore.
 */
package app.marketing;

import android.util.Base64;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.cocos2dx.javascript.utils.SortParamKeyUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.season.HttpRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton with no per-request state, so one instance can serve any number of
 * overlapping calls; each call carries its own parameters and headers into its lambda and HTTP
 * callback.
 */
public class MarketingApi {
    /**
     * Paths are appended to baseUrl when each request is built, never stored as full URLs.
     */
    private final String messagePath = "/user/message";
    private final String bindAccountPath = "/user/bind/account";
    private final String deadlinePath =  "/activity/deadline";
    private final String bucketConfigPath =  "/activity/bucket/config";
    private final String oauthCodePath = "/user/oauth/code";
    /**
     * Compared with the "code" field inside the JSON response body, not with the HTTP status.
     * Statuses reported through onError and onFailure never reach this check.
     */
    private final int successCode = 200;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MarketingApi instance;
    /**
     * Public and mutable; every request reads it when its URL is built, so a change affects only
     * requests started afterwards.
     */
    public static String baseUrl = "https://marketing.example";

    /**
     * Receives the outcome of exchangeAuthCode: the token on success, or a server message or raw
     * response body on error.
     */
    public interface AuthCallback {
        void onSuccess(String token);
        void onError(String error);
    }

    private MarketingApi() {
        // 私有构造函数，防止外部实例化
    }

    public static MarketingApi getInstance() {
        // 第一次判空，减少不必要的同步
        if (instance == null) {
            synchronized (MarketingApi.class) {
                if (instance == null) {
                    instance = new MarketingApi();  // 创建实例
                }
            }
        }
        warmUp();
        return instance;
    }

    private static void warmUp() {

    }

    /**
     * Returns the body's "message" field, or "network error" when the key is missing or the body
     * is not a JSON object. For example {"message":"expired"} gives "expired", and {"code":500}
     * gives "network error".
     */
    private static String errorMessage(String response) {
        try {
            return new JSONObject(response).optString("message","network error");
        } catch (Exception e) {
            return "network error";
        }
    }

    /**
     * Every bucket config reply goes through here on the callbackActData channel; a null object
     * sends nothing.
     */
    private void sendCallback(JSONObject params) {
        if(params == null) return;
        AppActivity.evalString("callbackActData", params.toString());

    }
    /**
     * Checks that params parses as a JSON object before scheduling the request. Unparseable input
     * is dropped here with no reply on any channel.
     */
    public void loadBucketConfig(String params) {
        JSONObject paramJson = JsonUtils.parseJsonObject(params);
        if(paramJson == null) return;
        // Only the raw string is captured, so the background task parses it again.
        BackgroundExecutor.getInstance().execute(() -> requestBucketConfig(params));
    }

    /**
     * Runs on the background thread. Each key of the JSON object becomes a URL-encoded query
     * parameter of a GET, and any exception while building the request is reported as code 1000
     * with message "exception".
     */
    private void requestBucketConfig(String params) {
        try {
            JSONObject paramJson = JsonUtils.parseJsonObject(params);
            // Reports a parse failure as code 1001 instead of returning silently.
            if(paramJson == null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("api", "callbackActData");
                    ret.put("code",1001);
                    ret.put("message", "parameter format error");
                    sendCallback(ret);
                } catch (Exception ignored) {
                }
                return;
            }
            // Builds "k1=v1&k2=v2&...". For example {"a":"1 2","b":"x"} becomes "a=1+2&b=x&",
            // because URLEncoder turns a space into '+', and then the trailing '&' is cut. Pairs
            // follow the object's key iteration order.
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = paramJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append("=").append(URLEncoder.encode(paramJson.getString(key), "UTF-8")).append("&");
            }

            // An empty object leaves sb empty, so nothing is cut and the URL ends with a bare "?".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1); // 去掉最后的 "&"
            }
            // Only values are encoded; keys go into the query as they are.
            String url = baseUrl + bucketConfigPath + "?" + sb.toString();
            new HttpRequest.Builder(url)
                    .setMethod(HttpRequest.HttpMethod.GET)
                    .build()
                    .execute(new HttpRequest.HttpCallback() {

                        @Override
                        public void onSuccess(String response) {
                            // Forwards the parsed server body unchanged, whatever its own code
                            // field says.
                            try {
                                JSONObject data = new JSONObject();
                                JSONObject repJson = new JSONObject(response);
                                // A body that is not JSON throws before this line, so the game
                                // gets no reply; instead an analytics event records the failure.
                                sendCallback(repJson);
                            }
                            catch (Exception e){
                                // Failure report: s_stage names the callback that failed and
                                // s_catch_code is always "6702"; a JSON error while building the
                                // report is only printed.
                                try {
                                    JSONObject obj_json = new JSONObject();
                                    obj_json.put("s_stage","apiName_onSuccess_error");
                                    obj_json.put("s_catch_msg", e.toString());
                                    obj_json.put("s_catch_code", "6702");
                                    GlDataManager.thinking.eventTracking("s_app_listener_catch", obj_json);
                                } catch (JSONException jsonE) {
                                    jsonE.printStackTrace();
                                }
                            }

                        }

                        // Passes the status code on as the reply code with an empty message, so
                        // the receiver tells errors apart only by that code.
                        @Override
                        public void onError(int statusCode, String errorMessage) {
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("api", "callbackActData");
                                ret.put("code",statusCode);
                                ret.put("message", "");
                                sendCallback(ret);
                            }
                            catch (Exception e){
                                try {
                                    JSONObject obj_json = new JSONObject();
                                    obj_json.put("s_stage","apiName_onError_error");
                                    obj_json.put("s_catch_msg", e.toString());
                                    obj_json.put("s_catch_code", "6702");
                                    GlDataManager.thinking.eventTracking("s_app_listener_catch", obj_json);
                                } catch (JSONException jsonE) {
                                    jsonE.printStackTrace();
                                }
                            }
                        }

                        // Same reply shape as onError, carrying the failure code.
                        @Override
                        public void onFailure(int code, String response) {
                            try {
                                JSONObject ret = new JSONObject();
                                ret.put("api", "callbackActData");
                                ret.put("code",code);
                                ret.put("message", "");
                                sendCallback(ret);
                            }
                            catch (Exception e){
                                try {
                                    JSONObject obj_json = new JSONObject();
                                    obj_json.put("s_stage","apiName_onFailure_error");
                                    obj_json.put("s_catch_msg", e.toString());
                                    obj_json.put("s_catch_code", "6702");
                                    GlDataManager.thinking.eventTracking("s_app_listener_catch", obj_json);
                                } catch (JSONException jsonE) {
                                    jsonE.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when parsing or URL encoding throws before the request starts.
            JSONObject ret = new JSONObject();
            try {
                ret.put("api", "callbackActData");
                ret.put("code",1000);
                ret.put("message", "exception");
                sendCallback(ret);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sends the package name and experiment code both in a signature header and, on the background
     * thread, as query parameters. Both copies come from the same values.
     */
    public void queryActivityEndTime(String params) {

        try {
            // Only these two fields go into the signature input, in the same form they take in the
            // query string.
            JSONObject keyJson = new JSONObject();
            keyJson.put("package_name", DemokApplication.instance.getPackageName());
            keyJson.put("experiment_code",params);
            String signature = SortParamKeyUtils.encryptPostParam(keyJson);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("signature", signature);
            // headers is built on the calling thread and captured, so the signature is computed
            // before the request is scheduled.
            BackgroundExecutor.getInstance().execute(() -> requestActivityEndTime(params,headers,"activityEndTime"));
        } catch (Exception ignored) {

        }

    }

    /**
     * apiName is both the evalString name and the reply's "api" field; queryActivityEndTime always
     * passes "activityEndTime".
     */
    private void requestActivityEndTime(String experiment_code,HashMap headers,String apiName) {
        // Values are joined into the query without URL encoding, unlike the bucket config request.
        String param = "?package_name="+DemokApplication.instance.getPackageName()+"&experiment_code="+experiment_code;
        String url = baseUrl + deadlinePath + param;
        new HttpRequest.Builder(url)
                .setMethod(HttpRequest.HttpMethod.GET)
                .addHeaders(headers)
                .build()
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {

                            JSONObject res = new JSONObject(response);
                            // A body without "code" yields -1, which counts as failure.
                            int code = res.optInt("code",-1);
                            String message = res.optString("message","");
                            JSONObject callJson = new JSONObject();
                            callJson.put("api",apiName);
                            // For example {"code":200,"data":{"expire_in_seconds":3600}} produces
                            // {"api":"activityEndTime","code":1,"endTime":3600}.
                            if(code == successCode) {
                                JSONObject data = res.optJSONObject("data");
                                // A missing "data" object or missing field still reports success
                                // with endTime 0.
                                int endTime = 0;
                                if(data != null) {
                                    endTime = data.optInt("expire_in_seconds",0);
                                }
                                // The reply uses 1/0 for success, not the server's 200.
                                callJson.put("code",1);
                                callJson.put("endTime",endTime);
                                AppActivity.evalString(apiName, callJson.toString());
                            }
                            else {
                                // The server's "message" is passed on as "msg", or "" if absent.
                                callJson.put("code",0);
                                callJson.put("msg",message);
                                AppActivity.evalString(apiName,callJson.toString());
                            }
                        }
                        catch (Exception ignored){
                        }
                    }

                    @Override
                    public void onError(int code, String response) {
                        try {
                            // The message is read from the response; if it is not JSON,
                            // "network error" is sent instead.
                            String message = errorMessage(response);
                            JSONObject callJson = new JSONObject();
                            callJson.put("api",apiName);
                            callJson.put("code",0);
                            callJson.put("msg",message);
                            AppActivity.evalString(apiName, callJson.toString());
                        }
                        catch (Exception ignored){

                        }
                    }

                    // Failures carry a fixed "network error" text, with no body parsing.
                    @Override
                    public void onFailure(int code, String response) {
                        try {
                            JSONObject callJson = new JSONObject();
                            callJson.put("api",apiName);
                            callJson.put("code",0);
                            callJson.put("msg","network error");
                            AppActivity.evalString(apiName, callJson.toString());
                        }
                        catch (Exception ignored){

                        }
                    }
                });
    }
    /**
     * Fetches inbox messages with the stored token. Every reply on the inBoxMessage channel,
     * including the no-token case, is the reply JSON Base64-encoded.
     */
    public void queryInBoxMessages() {
        try {
            // The token is read once here. If it changes while the request is pending, that
            // request is not affected.
            String token = AdConfigStore.getInstance().getString("key_marketing_token", "");
            // With no token, the reply is sent at once and no request is scheduled.
            if(StringUtils.isEmpty(token)) {
                JSONObject callJson = new JSONObject();
                callJson.put("api","inBoxMessage");
                callJson.put("code",0);
                callJson.put("msg","no token");
                String data = callJson.toString();
                String encodeData = MarketingApi.encodeBase64(data);
                AppActivity.evalString("inBoxMessage", encodeData);
                return;
            }

            // A fresh nonce and a Unix time in whole seconds are signed, then sent again as query
            // parameters. They are passed to requestMessage as the exact strings that were signed
            // so the two copies match.
            String nonce = UUID.randomUUID().toString();
            long time = System.currentTimeMillis()/1000;
            String seconds = ""+time;
            JSONObject keyJson = new JSONObject();
            keyJson.put("t", seconds);
            keyJson.put("nonce",nonce);
            String signature = SortParamKeyUtils.encryptPostParam(keyJson);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("signature", signature);
            headers.put("Authorization", "Bearer " + token);
            // headers carries both the signature and "Bearer <token>" Authorization.
            BackgroundExecutor.getInstance().execute(() -> requestMessage(nonce,seconds,headers));
        } catch (Exception ignored) {

        }
    }

    /**
     * UTF-8 bytes encoded with NO_WRAP, so the output has no line breaks. For example "ab" gives
     * "YWI=". A null input throws inside the try and returns "".
     */
    public static String encodeBase64(String data) {
        try {
            return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Runs on the background thread and sends GET /user/message?nonce=...&t=... with the signed
     * headers.
     */
    private void requestMessage(String nonce, String seconds, HashMap headers) {
        String param = "?nonce="+nonce+"&t="+seconds;
        String url = baseUrl + messagePath + param;
        new HttpRequest.Builder(url)
                .setMethod(HttpRequest.HttpMethod.GET)
                .addHeaders(headers)
                .build()
                .execute(new HttpRequest.HttpCallback() {

                    // A body that is not JSON throws into the catch and no inbox reply is sent.
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            int code = res.optInt("code",-1);
                            String message = res.optString("message","");
                            JSONObject callJson = new JSONObject();
                            callJson.put("api","inBoxMessage");
                            if(code == successCode) {
                                callJson.put("code",1);
                                // On success the whole server body, not just its data field, is
                                // nested under "data" before encoding.
                                callJson.put("data",res);
                                String data = callJson.toString();
                                String encodeData = MarketingApi.encodeBase64(data);
                                AppActivity.evalString("inBoxMessage", encodeData);
                            }
                            else {
                                callJson.put("code",0);
                                callJson.put("msg",message);
                                String data = callJson.toString();
                                String encodeData = MarketingApi.encodeBase64(data);
                                AppActivity.evalString("inBoxMessage", encodeData);
                            }
                        }
                        catch (Exception ignored){
                        }
                    }

                    // Sends the literal text "onError" as msg, with no status code or body.
                    @Override
                    public void onError(int code, String response) {
                        try {
                            JSONObject callJson = new JSONObject();
                            callJson.put("api","inBoxMessage");
                            callJson.put("code",0);
                            callJson.put("msg","onError");
                            String data = callJson.toString();
                            String encodeData = MarketingApi.encodeBase64(data);
                            AppActivity.evalString("inBoxMessage", encodeData);
                        }
                        catch (Exception ignored){

                        }
                    }

                    // Likewise sends the literal "onFailure", so the receiver can tell the two
                    // failure paths apart.
                    @Override
                    public void onFailure(int code, String response) {
                        try{
                            JSONObject callJson = new JSONObject();
                            callJson.put("api","inBoxMessage");
                            callJson.put("code",0);
                            callJson.put("msg","onFailure");
                            String data = callJson.toString();
                            String encodeData = MarketingApi.encodeBase64(data);
                            AppActivity.evalString("inBoxMessage", encodeData);
                        }
                        catch (Exception ignored){

                        }
                    }
                });
    }

    /**
     * Exchanges an auth code and code verifier for a token. One JSON object holds the device id,
     * nonce, time, experiment code, package name, hash_tag from isDev, auth code and verifier.
     * That same object is passed to encryptPostParam and then posted as the body. If building it
     * throws, the callback is never called.
     */
    public void exchangeAuthCode(String expCode, String authCode, String codeVerifier, int isDev, AuthCallback callback) {

        try {
            String deviceId = DeviceInfo.getAndroidId(DemokApplication.instance);
            String nonce = UUID.randomUUID().toString();
            long time = System.currentTimeMillis()/1000;
            // Seconds since the epoch as an int, so "t" is a JSON number here, whereas the inbox
            // request signs it as a string.
            int seconds = Integer.parseInt(""+time);
            JSONObject params = new JSONObject();
            params.put("nonce",nonce);
            params.put("t",seconds);
            params.put("device_id", deviceId);
            params.put("experiment_code", expCode);
            params.put("package_name", DemokApplication.instance.getPackageName());
            params.put("hash_tag",isDev);
            params.put("auth_code", authCode);
            params.put("code_verifier", codeVerifier);
            // The signature covers every field of the body, so adding a field after this line
            // would leave it unsigned.
            String signature = SortParamKeyUtils.encryptPostParam(params);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("signature", signature);
            headers.put("X-Device-ID", deviceId);
            // The params object is captured and serialized later on the background thread, so it
            // must not change after this call.
            BackgroundExecutor.getInstance().execute(() -> postOauthCode(params,headers,callback));
        } catch (Exception ignored) {
        }
    }
    /**
     * POSTs the signed body to the OAuth code path and reports only through the given callback,
     * not through evalString.
     */
    private void postOauthCode(JSONObject params, HashMap headers,AuthCallback callback) {
        String url = baseUrl + oauthCodePath;
        new HttpRequest.Builder(url)
                .setBody(params.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(headers)
                .build()
                .execute(new HttpRequest.HttpCallback() {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject res = new JSONObject(response);
                            int code = res.optInt("code",-1);
                            String message = res.optString("message","");
                            // Success needs both body code 200 and a "data" object. A 200 body
                            // without data falls through to onError with the server message.
                            if(code == successCode) {
                                JSONObject data = res.optJSONObject("data");
                                if(data != null) {
                                    // getString throws when "token" is missing. The catch then
                                    // swallows it, so the callback gets neither onSuccess nor
                                    // onError.
                                    String token = data.getString("token");
                                    callback.onSuccess(token);
                                    return;
                                }
                            }
                            // Any other code, including -1 for a body without "code", reports the
                            // server "message", or "" if it has none.
                            callback.onError(message);
                        }
                        catch (Exception ignored){
                        }
                    }

                    // HTTP error and failure paths pass the raw response body as the error text,
                    // not a parsed message.
                    @Override
                    public void onError(int code, String response) {
                        try {
                            callback.onError(response);
                        }
                        catch (Exception ignored){

                        }
                    }

                    @Override
                    public void onFailure(int code, String response) {
                        try{
                            callback.onError(response);
                        }
                        catch (Exception ignored){

                        }
                    }
                });
    }

    /**
     * Binds an account to a source id. The body holds nonce, time, account and source_id, and its
     * signature goes out with Bearer token and device-id headers, all built on the calling thread.
     */
    public void submitMail(String input,int exchangeId) {
        try {
            String nonce = UUID.randomUUID().toString();
            long time = System.currentTimeMillis()/1000;
            int seconds = Integer.parseInt(""+time);
            JSONObject params = new JSONObject();
            params.put("nonce",nonce);
            params.put("t",seconds);
            params.put("account", input);
            params.put("source_id",exchangeId);
            String signature = SortParamKeyUtils.encryptPostParam(params);
            // The token is read without an empty check, so with no token the header is "Bearer "
            // followed by nothing.
            String token = AdConfigStore.getInstance().getString("key_marketing_token", "");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("signature", signature);
            headers.put("Authorization", "Bearer " + token);
            headers.put("X-Device-ID", DeviceInfo.getAndroidId(DemokApplication.instance));
            // Parameters and headers are captured as built; the POST runs later on the background
            // thread.
            BackgroundExecutor.getInstance().execute(() -> postBindAccount(params,headers));
        } catch (Exception ignored) {

        }
    }


    /**
     * POSTs to the bind-account path and replies on the submitMail channel as plain JSON, not
     * Base64 like the inbox channel.
     */
    private void postBindAccount(JSONObject params, HashMap headers) {
        String url = baseUrl + bindAccountPath;
        new HttpRequest.Builder(url)
                .setBody(params.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(headers)
                .build()
                .execute(new HttpRequest.HttpCallback() {
                             // A body that is not JSON throws into the catch, and no submitMail
                             // reply is sent.
                             @Override
                             public void onSuccess(String response) {
                                 try {
                                     JSONObject res = new JSONObject(response);
                                     int code = res.optInt("code",-1);
                                     String message = res.optString("message","");
                                     JSONObject callJson = new JSONObject();
                                     callJson.put("api","submitMail");
                                     // Success sends only {"api":"submitMail","code":1}; no server
                                     // data is forwarded.
                                     if(code == successCode) {
                                         callJson.put("code",1);
                                         String data = callJson.toString();
                                         AppActivity.evalString("submitMail", data);
                                     }
                                     else {
                                         callJson.put("code",0);
                                         callJson.put("msg",message);
                                         String data = callJson.toString();
                                         AppActivity.evalString("submitMail", data);
                                     }
                                 }
                                 catch (Exception ignored){

                                 }
                             }

                             // As in requestActivityEndTime, a non-JSON error body gets
                             // "network error".
                             @Override
                             public void onError(int code, String response) {
                                 try {
                                     String message = errorMessage(response);
                                     JSONObject callJson = new JSONObject();
                                     callJson.put("api","submitMail");
                                     callJson.put("code",0);
                                     callJson.put("msg",message);
                                     AppActivity.evalString(
                                            "submitMail", callJson.toString());
                                 }
                                 catch (Exception ignored){

                                 }
                             }

                             // Unlike onError, the body is not read: msg is always "network
                             // error".
                             @Override
                             public void onFailure(int code, String response) {
                                 try {
                                     JSONObject callJson = new JSONObject();
                                     callJson.put("api","submitMail");
                                     callJson.put("code",0);
                                     callJson.put("msg","network error");
                                     AppActivity.evalString(
                                             "submitMail", callJson.toString());
                                 }
                                 catch (Exception ignored){

                                 }
                             }
                         });
    }







}
