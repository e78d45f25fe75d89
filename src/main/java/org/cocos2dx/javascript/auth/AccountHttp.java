/*
 * Sends the account HTTP requests (sign-in, archive pull, archive push, token refresh and a test
 * call) to a single host. Each method builds an HttpManager request inside a Runnable and hands it
 * to the shared thread pool, so the callback runs later on a worker thread. Callers supply the
 * headers and parameters for all methods except dataTest, which builds its own nonce, timestamp,
 * signature and bearer header. Only an exception thrown while scheduling is caught here; it is
 * reported to the callback with code 3000 and to tracking.
 */
package org.cocos2dx.javascript.auth;

import android.content.Context;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.season.HttpManager;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.json.JSONObject;

public class AccountHttp {
    public static final String TAG = "AccountControl";
    public static final String TAG_EXPAND = "AuthHttp : ";
    public static final String ERROR_HTTP_EXCEPTION = "4001";

    public final static String host_debug = "https://api.example";
    public final static String host_release = "https://api.example";
    /**
     * Every request URL starts with this value, so it picks the server for all endpoints.
     */
    public final static String host = host_debug;
    public final static String api_auth = "/user/auth";
    public final static String api_pull = "/user/archives";
    public final static String api_push = "/user/data/archive";
    public final static String api_refresh_token = "/user/refresh/token";
    public final static String api_test_401 = "/user/test";

    public AccountHttp(){
    }

    /**
     * POSTs the param map as a JSON body to the auth endpoint; a failure is tracked under the bind
     * api name.
     */
    public void sign(final Map header, final Map param, final HttpManager.Callback callback) {
        try {
            Runnable runnable = () -> {
                HttpManager.Builder builder = new HttpManager.Builder(host + api_auth)
                        .body(new JSONObject(param).toString())
                        .method(HttpManager.EnumHttpMethod.POST)
                        .addHeaderMap(header);
                HttpManager httpManager = builder.build();
                httpManager.execute(callback);
            };
            ThreadPoolUtils.getInstance().executor(runnable);
        }catch (Exception e){
            if (null != callback)
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            AccountControl.Track.sendEventException("http_start", AccountControl.ApiName.bind.name(), "", e.toString());
        }
    }

    public void dataPull(final Map header, final Map param, final HttpManager.Callback callback) {
        try {
            Runnable runnable = () -> {
                // nonce and t are read from param and also sent in the body; if a key is missing,
                // string concatenation puts the text "null" into the query.
                String url = host + api_pull + "?nonce=" + param.get("nonce") + "&t=" + param.get("t");
                HttpManager.Builder builder = new HttpManager.Builder(url)
                        .body(new JSONObject(param).toString())
                        .method(HttpManager.EnumHttpMethod.GET)
                        .addHeaderMap(header);
                HttpManager httpManager = builder.build();
                httpManager.execute(callback);
            };
            ThreadPoolUtils.getInstance().executor(runnable);
        }catch (Exception e){
            if (null != callback)
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            AccountControl.Track.sendEventException("http_start", AccountControl.ApiName.dataPull.name(), "", e.toString());
        }
    }

    /**
     * The URL is always host + api_push; the api argument is used only as the name in the tracking
     * event when scheduling fails.
     */
    public void dataPush(final String api, final Map header, final Map param, final HttpManager.Callback callback) {
        try {
            Runnable runnable = () -> {
                HttpManager.Builder builder = new HttpManager.Builder(host + api_push)
                        .body(new JSONObject(param).toString())
                        .method(HttpManager.EnumHttpMethod.POST)
                        .addHeaderMap(header);
                HttpManager httpManager = builder.build();
                httpManager.execute(callback);
            };
            ThreadPoolUtils.getInstance().executor(runnable);
        }catch (Exception e){
            if (null != callback)
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            AccountControl.Track.sendEventException("http_start", api, "", e.toString());
        }
    }

    /**
     * POSTs param as JSON to the token refresh endpoint with the caller's headers.
     */
    public void refreshToken(final Map header, final Map param, final HttpManager.Callback callback) {
        try {
            Runnable runnable = () -> {
                HttpManager.Builder builder = new HttpManager.Builder(host + api_refresh_token)
                        .body(new JSONObject(param).toString())
                        .method(HttpManager.EnumHttpMethod.POST)
                        .addHeaderMap(header);
                HttpManager httpManager = builder.build();
                httpManager.execute(callback);
            };
            ThreadPoolUtils.getInstance().executor(runnable);
        }catch (Exception e){
            if (null != callback)
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            AccountControl.Track.sendEventException("http_start", AccountControl.ApiName.refreshtoken.name(), "", e.toString());
        }
    }

    /**
     * Sends a signed request with the given token to the test endpoint.
     */
    public void dataTest(Context context,final String token, final HttpManager.Callback callback) {
        try {
            // A random UUID nonce and the current time in seconds are created once and used both
            // in the signature and in the query string, so the two always match.
            String nonce = UUID.randomUUID().toString();
            // Integer division drops milliseconds: 1234567 ms gives "1234".
            String t = System.currentTimeMillis() / 1000 + "";
            JsonBuilder builder = new JsonBuilder();
            builder.put("nonce", nonce);
            builder.put("t", t);
            builder.builder().toString();
            // The signature is computed over the same JsonBuilder content that is later sent as
            // the request body.
            String jsonParams = SortParamKeyUtils.encryptPostParam(builder.builder());

            final HashMap header = new HashMap();
            header.put("X-Device-ID", EmmInitInfoUtils.getAndroidId(context));
            header.put("signature", jsonParams);
            // The bearer token is sent as given; an empty token still produces the header "Bearer
            // ".
            header.put("Authorization","Bearer " + token);

            Runnable runnable = () -> {
                String url = host + api_test_401 + "?nonce=" + nonce + "&t=" + t;
                HttpManager.Builder requestBuilder = new HttpManager.Builder(url)
                        .body(builder.builder().toString())
                        .method(HttpManager.EnumHttpMethod.GET)
                        .addHeaderMap(header);
                HttpManager httpManager = requestBuilder.build();
                httpManager.execute(callback);
            };
            ThreadPoolUtils.getInstance().executor(runnable);
        }catch (Exception e){
            if (null != callback)
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
        }
    }
}
