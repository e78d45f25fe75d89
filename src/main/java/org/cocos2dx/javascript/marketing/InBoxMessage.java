/*
 * Sends HTTP requests to the backend at host on the ThreadPoolUtils pool and turns each response
 * into a JSON reply for the game, passed to AppActivity.evalString under a per-API key, or for
 * native auth into an AuthApiCallback call. Most requests sign a params object with
 * SortParamKeyUtils.encryptPostParam, send it as a "signature" header and carry the same values in
 * the query or body. Replies set "code" 1 when the body's code is 200, else 0 with a "msg";
 * getActData instead forwards the response through returnGame and logs GlDataManager.thinking
 * events. Exceptions are caught and dropped throughout, so a failure can end with no reply.
 */
package org.cocos2dx.javascript.marketing;

import android.util.Base64;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.season.HttpManager;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InBoxMessage {

    public static final String TAG = "InBoxMessage";

    /**
     * Prefix for every request path below; it is a mutable static, so changing it redirects all
     * later requests from every caller.
     */
    public static String host = "https://api.example";

    public static final String host_debug = "https://api-dev.example";
    public static final String host_release = "https://api.example";


    /**
     * Each path starts with a slash because it is appended straight to host.
     */
    private final String getMessagePath = "/user/message";
    private final String bindAccountPath = "/user/bind/account";
    private final String activityDeadLinePath = "/activity/deadline";
    private final String actdata = "/activity/bucket/config";
    private final String tiktokNativeAuth = "/user/oauth/code";

    /**
     * Compared with the "code" field inside the response body, not the HTTP status; only this
     * value counts as success.
     */
    private final int API_SUCCESS_CODE = 200;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static InBoxMessage boxMessage = null;

    private InBoxMessage() {

    }

    public static InBoxMessage getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (boxMessage == null) {
            synchronized (InBoxMessage.class) {
                if (boxMessage == null) {
                    boxMessage = new InBoxMessage();
                }
            }
        }
        resetEnviron();
        return boxMessage;
    }

    private static void resetEnviron() {
    }

    /**
     * Falls back to "network error" when the body has no "message" key or does not parse as a JSON
     * object, such as an HTML error page; every exception is caught, so it never throws.
     */
    private static String errorMessage(String body) {
        try {
            return new JSONObject(body).optString("message", "network error");
        } catch (Exception e) {
            return "network error";
        }
    }

    /**
     * NO_WRAP keeps the Base64 text on one line; for example "{}" becomes "e30=". A null input
     * throws inside the try and yields an empty string.
     */
    public static String encode(String input) {
        try {
            return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * With no stored marketing token it replies at once on the calling thread with code 0 and
     * sends no request; otherwise the request runs on the pool. Unlike the other methods, every
     * inBoxMessage reply is passed through encode first.
     */
    public void getMessage() {
        try {
            String token = VSPUtils.getInstance().getString("key_marketing_token", "");
            if (StringUtils.isEmpty(token)) {
                JSONObject object = new JSONObject();
                object.put("api", "inBoxMessage");
                object.put("code", 0);
                object.put("msg", "no token");
                AppActivity.evalString("inBoxMessage", encode(object.toString()));
                return;
            }

            String nonce = UUID.randomUUID().toString();
            // Seconds since the epoch, kept as a string; the same nonce and t go into the signed
            // params and into the query, so the query carries exactly the signed values.
            String t = "" + System.currentTimeMillis() / 1000;

            JSONObject params = new JSONObject();
            params.put("t", t);
            params.put("nonce", nonce);

            // Only t and nonce are signed; the token travels separately in the Authorization
            // header.
            String signature = SortParamKeyUtils.encryptPostParam(params);

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("signature", signature);
            headerMap.put("Authorization", "Bearer " + token);

            ThreadPoolUtils.getInstance().executor(() -> {
                String finalBuilder = host + getMessagePath + "?nonce=" + nonce + "&t=" + t;
                new HttpManager.Builder(finalBuilder).method(HttpManager.EnumHttpMethod.GET).addHeaderMap(headerMap).build().execute(new HttpManager.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // A body that is not JSON throws here, the empty catch swallows it and
                            // the game gets no reply.
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code", -1);
                            String message = object.optString("message", "");

                            JSONObject reply = new JSONObject();
                            reply.put("api", "inBoxMessage");

                            // Body code 200 gives reply code 1 with the whole response object
                            // nested under "data"; any other code gives 0 with the backend
                            // message, or "" when it has none.
                            if (code == API_SUCCESS_CODE) {

                                reply.put("code", 1);
                                reply.put("data", object);
                                AppActivity.evalString("inBoxMessage", encode(reply.toString()));
                            } else {
                                reply.put("code", 0);
                                reply.put("msg", message);
                                AppActivity.evalString("inBoxMessage", encode(reply.toString()));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("api", "inBoxMessage");
                            object.put("code", 0);
                            // The fixed text "onError" or "onFailure" only tells the game which
                            // HttpManager callback fired; the code and message it received are not
                            // forwarded.
                            object.put("msg", "onError");

                            AppActivity.evalString("inBoxMessage", encode(object.toString()));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("api", "inBoxMessage");
                            object.put("code", 0);
                            object.put("msg", "onFailure");

                            AppActivity.evalString("inBoxMessage", encode(object.toString()));
                        } catch (Exception ignored) {
                        }
                    }
                });
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends account and bindSource as a signed JSON POST body. The token is not checked here, so
     * with none stored the header is just "Bearer ". Replies under "submitMail" are plain JSON,
     * not Base64.
     */
    public void submitMail(String account, int bindSource) {
        try {
            String nonce = UUID.randomUUID().toString();
            String t = "" + System.currentTimeMillis() / 1000;

            JSONObject params = new JSONObject();
            params.put("nonce", nonce);
            // t is signed as an int here but as a string in getMessage; parseInt also needs the
            // seconds count to fit in an int, else the outer catch drops the call with no reply.
            params.put("t", Integer.parseInt(t));
            params.put("account", account);
            params.put("source_id", bindSource);

            // The signature covers nonce, t, account and source_id, and params.toString() later
            // sends that same object as the body.
            String signature = SortParamKeyUtils.encryptPostParam(params);

            String token = VSPUtils.getInstance().getString("key_marketing_token", "");

            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("signature", signature);
            headerMap.put("Authorization", "Bearer " + token);
            // The Android ID from EmmInitInfoUtils goes into a header only, not into the signed
            // params.
            headerMap.put("X-Device-ID", EmmInitInfoUtils.getAndroidId(DemokApplication.mAppContext));
            ThreadPoolUtils.getInstance().executor(() -> {
                String finalBuilder = host + bindAccountPath;
                new HttpManager.Builder(finalBuilder).body(params.toString()).method(HttpManager.EnumHttpMethod.POST).addHeaderMap(headerMap).build().execute(new HttpManager.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code", -1);
                            String message = object.optString("message", "");

                            JSONObject reply = new JSONObject();
                            reply.put("api", "submitMail");

                            // Success forwards only api and code 1; nothing from the response body
                            // reaches the game.
                            if (code == API_SUCCESS_CODE) {

                                reply.put("code", 1);
                                AppActivity.evalString("submitMail", reply.toString());
                            } else {
                                reply.put("code", 0);
                                reply.put("msg", message);
                                AppActivity.evalString("submitMail", reply.toString());

                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(int code, String result) {
                        try {
                            // The message is taken from the error body. If the body is not JSON,
                            // "network error" is sent instead.
                            String msg = errorMessage(result);
                            JSONObject object = new JSONObject();
                            object.put("api", "submitMail");
                            object.put("code", 0);
                            object.put("msg", msg);
                            AppActivity.evalString("submitMail", object.toString());
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("api", "submitMail");
                            object.put("code", 0);
                            // Unlike onError, the body is not read here, so the message is always
                            // "network error".
                            object.put("msg", "network error");

                            AppActivity.evalString("submitMail", object.toString());
                        } catch (Exception ignored) {
                        }
                    }
                });
            });
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 获取活动结束时间
     *
     * @param experimentCode
     */

    public void getActivityEndTime(String experimentCode) {
        try {
            // Signs package_name and experiment_code only, with no nonce or t, and sends them as a
            // GET query; experimentCode is appended without URL encoding, so it must already be
            // safe in a query string.
            JSONObject params = new JSONObject();

            params.put("package_name", DemokApplication.mAppContext.getPackageName());
            params.put("experiment_code", experimentCode);
            String encryptPostParam = SortParamKeyUtils.encryptPostParam(params);
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("signature", encryptPostParam);
            // Used both as the evalString key and as the "api" field of every reply from this
            // method.
            String api = "activityEndTime";
            ThreadPoolUtils.getInstance().executor(() -> {
                String builder = host + activityDeadLinePath + "?package_name=" + DemokApplication.mAppContext.getPackageName() + "&experiment_code=" + experimentCode;
                new HttpManager.Builder(builder).method(HttpManager.EnumHttpMethod.GET).addHeaderMap(headerMap).build().execute(new HttpManager.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject resp = new JSONObject(result);
                            final int code = resp.optInt("code", -1);
                            final String message = resp.optString("message", "");
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("api", api);

                            if (code == API_SUCCESS_CODE) {

                                // 活动时间；单位：秒
                                int endTime = 0;
                                // endTime stays 0 when "data" is missing or lacks
                                // expire_in_seconds; for example data {"expire_in_seconds":3600}
                                // sends endTime 3600 with code 1.
                                JSONObject data = resp.optJSONObject("data");
                                if (data != null) {
                                    // 活动到期时间
                                    endTime = data.optInt("expire_in_seconds", 0);

                                }
                                jsonObject.put("code", 1);
                                jsonObject.put("endTime", endTime);
                                AppActivity.evalString(api, jsonObject.toString());
                            } else {
                                jsonObject.put("code", 0);
                                jsonObject.put("msg", message);
                                AppActivity.evalString(api, jsonObject.toString());

                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(int code, String result) {
                        try {

                            // If the error body is not JSON, "network error" is sent instead.
                            final String message = errorMessage(result);
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("api", api);
                            jsonObject.put("code", 0);
                            jsonObject.put("msg", message);
                            AppActivity.evalString(api, jsonObject.toString());

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int code, String result) {
                        try {
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("api", api);
                            jsonObject.put("code", 0);
                            // As in submitMail, onFailure ignores the body and always reports
                            // "network error".
                            jsonObject.put("msg", "network error");
                            AppActivity.evalString(api, jsonObject.toString());

                        } catch (Exception e) {
                        }
                    }
                });
            });
        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 拉取实验接口
     */
    public void getActData(String param) {
        // Logs a start event, then, if param parses as a JSON object, logs its bucket, user type
        // and version and forwards every key of param as a query parameter to actdata. Results
        // reach the game only through returnGame under "callbackActData".
        JsonBuilder builder = new JsonBuilder();
        builder.put("scene_type", "callActSdkStart");
        GlDataManager.thinking.eventTracking("s_channel_result", builder.builder());
        final JSONObject jsonObject = JSONUtils.newJSONObject(param);
        // An unparsable param ends the call here, after the start event but before any request, so
        // the game gets no callback.
        if (jsonObject == null) return;

        try {
            // Missing keys default to 0; the numbers are reported as strings in scene_code,
            // scene_msg and scene_ext.
            int currentBucketId = jsonObject.optInt("current_bucket", 0);
            int userType = jsonObject.optInt("user_type", 0);
            int currentVersion = jsonObject.optInt("current_version", 0);

            final JSONObject dataReportJson = new JSONObject();
            dataReportJson.put("scene_type", "callActSdk");
            dataReportJson.put("scene_code", "" + currentBucketId);
            dataReportJson.put("scene_msg", "" + userType);
            dataReportJson.put("scene_ext", "" + currentVersion);
            GlDataManager.thinking.eventTracking("s_channel_result", dataReportJson);
        } catch (JSONException e) {
        }

        ThreadPoolUtils.getInstance().executor(() -> {
            try {
                final JSONObject paramsJson = JSONUtils.newJSONObject(param);
                if (paramsJson == null) {
                    try {
                        JSONObject errorJson = new JSONObject();
                        errorJson.put("api", "callbackActData");
                        errorJson.put("code", 1001);
                        errorJson.put("message", "parameter format error");
                        returnGame(errorJson);
                    } catch (Exception ignored) {
                    }
                    return;
                }

                StringBuilder requestStr = new StringBuilder();

                // Each key becomes key=value&; getString turns numbers into text and URLEncoder
                // encodes only the value, not the key. For example
                // {"current_bucket":3,"user_type":1} gives "current_bucket=3&user_type=1", in the
                // order keys() yields them.
                Iterator<String> iterator = paramsJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    requestStr.append(key).append("=").append(URLEncoder.encode(paramsJson.getString(key), "UTF-8")).append("&");
                }

                // Removes the trailing "&"; an empty param object leaves the URL ending in "?".
                if (requestStr.length() > 0) {
                    requestStr.deleteCharAt(requestStr.length() - 1);
                }

                String requestHost = host + actdata + "?" + requestStr.toString();

                JSONObject dataReportJson = new JSONObject();
                try {
                    dataReportJson.put("scene_type", "callActServer");
                    // The full query string is logged before the request is sent.
                    dataReportJson.put("scene_msg", requestStr.toString());
                    GlDataManager.thinking.eventTracking("s_channel_result", dataReportJson);
                } catch (JSONException e) {
                }

                // No headers or signature go with this request, unlike the other endpoints here.
                new HttpManager.Builder(requestHost)
                        .method(HttpManager.EnumHttpMethod.GET)
                        .build()
                        .execute(new HttpManager.Callback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject reportJson = new JSONObject();
                                    // The inner try keeps a failed report from skipping
                                    // returnGame, but a body that is not JSON also makes
                                    // returnGame's argument throw, so the outer catch only logs an
                                    // s_app_listener_catch event and the game gets nothing.
                                    try {
                                        reportJson.put("scene_type", "receiveServer");
                                        reportJson.put("scene_msg", new JSONObject(result).toString());
                                        // scene_msg holds the re-serialised JSON and scene_code
                                        // the raw body text.
                                        reportJson.put("scene_code", result);
                                        GlDataManager.thinking.eventTracking("s_channel_result", reportJson);
                                    } catch (JSONException e) {
                                    }
                                    returnGame(new JSONObject(result));
                                } catch (Exception e) {
                                    try {
                                        JSONObject catchEvent = new JSONObject();
                                        catchEvent.put("s_stage", "apiName_onSuccess_error");
                                        catchEvent.put("s_catch_msg", e.toString());
                                        catchEvent.put("s_catch_code", "6702");
                                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String error) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("api", "callbackActData");
                                    // onError and onFailure both forward the HttpManager code with
                                    // an empty message, so the game cannot tell which callback
                                    // fired.
                                    jsonObject.put("code", code);
                                    jsonObject.put("message", "");
                                    returnGame(jsonObject);
                                } catch (Exception e) {
                                    try {
                                        JSONObject catchEvent = new JSONObject();
                                        catchEvent.put("s_stage", "apiName_onError_error");
                                        catchEvent.put("s_catch_msg", e.toString());
                                        catchEvent.put("s_catch_code", "6702");
                                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("api", "callbackActData");
                                    jsonObject.put("code", code);
                                    jsonObject.put("message", "");
                                    returnGame(jsonObject);
                                } catch (Exception e) {
                                    try {
                                        JSONObject catchEvent = new JSONObject();
                                        catchEvent.put("s_stage", "apiName_onFailure_error");
                                        catchEvent.put("s_catch_msg", e.toString());
                                        catchEvent.put("s_catch_code", "6702");
                                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("api", "callbackActData");
                    // Code 1000 marks any exception thrown while building the query or starting
                    // the request.
                    errorJson.put("code", 1000);
                    errorJson.put("message", "exception");
                    returnGame(errorJson);
                } catch (JSONException e1) {
                }
            }
        });
    }

    /**
     * The game receives content unchanged first, so a failure in the summary event after it cannot
     * hold back that callback.
     */
    private void returnGame(JSONObject content) {
        if (content == null) return;
        // 直接回调给游戏
        AppActivity.evalString("callbackActData", content.toString());
        try {
            // Each field is reported as the text "null" when absent. For data
            // {"allowEntryInside_v4":true,"version":"2","userWayId":5} the event carries scene_msg
            // "true", scene_code "2" and scene_ext "5".
            String allowEntryInside = "null";
            String resultVersion = "null";
            String userWayId = "null";
            if (content.has("data")) {
                // getJSONObject, getBoolean and getInt throw when a value cannot be read as that
                // type, e.g. allowEntryInside_v4 of "yes"; the catch then skips the whole
                // receiveSdk event.
                JSONObject data = content.getJSONObject("data");
                if (data.has("allowEntryInside_v4")) {
                    allowEntryInside = String.valueOf(data.getBoolean("allowEntryInside_v4"));
                }
                resultVersion = data.optString("version", "null");
                if (data.has("userWayId")) {
                    userWayId = String.valueOf(data.getInt("userWayId"));
                }
            }
            final JSONObject dataReportJson = new JSONObject();
            dataReportJson.put("scene_type", "receiveSdk");
            dataReportJson.put("scene_msg", allowEntryInside);
            dataReportJson.put("scene_ext", userWayId);
            dataReportJson.put("scene_code", resultVersion);
            GlDataManager.thinking.eventTracking("s_channel_result", dataReportJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Exchanges authCode and verifier for a token through a signed POST and reports through
     * callback: onSuccess with data.token when the body code is 200, otherwise onError with the
     * backend message or the text HttpManager supplies.
     */
    public void nativeTiktokAuth(
            String experimentCode,
            String authCode,
            String verifier,
            int hashtag,
            AuthApiCallback callback) {
        try {
            final String deviceId = EmmInitInfoUtils.getAndroidId(DemokApplication.mAppContext);
            final String nonce = UUID.randomUUID().toString();
            final String t = "" + System.currentTimeMillis() / 1000;
            final JSONObject params = new JSONObject();
            params.put("nonce", nonce);
            // t is signed as an int, as in submitMail, so the seconds count must fit in an int.
            params.put("t", Integer.parseInt(t));

            params.put("device_id", deviceId);
            params.put("experiment_code", experimentCode);
            params.put("package_name", DemokApplication.mAppContext.getPackageName());
            // The signature covers all eight params, and the same object is sent as the body.
            params.put("hash_tag", hashtag);
            params.put("auth_code", authCode);
            params.put("code_verifier", verifier);

            String signature = SortParamKeyUtils.encryptPostParam(params);
            HashMap<String, String> headerMap = new HashMap<>();
            headerMap.put("signature", signature);
            headerMap.put("X-Device-ID", deviceId);
            ThreadPoolUtils.getInstance().executor(() -> {
                new HttpManager.Builder(host + tiktokNativeAuth)
                        .body(params.toString())
                        .method(HttpManager.EnumHttpMethod.POST)
                        .addHeaderMap(headerMap)
                        .build()
                        .execute(new HttpManager.Callback() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    JSONObject resp = new JSONObject(result);
                                    final int code = resp.optInt("code", -1);
                                    final String message = resp.optString("message", "");
                                    if (code == API_SUCCESS_CODE) {
                                        JSONObject data = resp.optJSONObject("data");
                                        if (data != null) {
                                            // getString throws when token is missing or null; the
                                            // catch below drops it, so callback gets neither call.
                                            String token = data.getString("token");
                                            callback.onSuccess(token);
                                        } else {
                                            // Code 200 without a "data" object is treated as an
                                            // error, passing the backend message, which may be
                                            // empty.
                                            callback.onError(message);
                                        }
                                    } else {
                                        callback.onError(message);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                try {
                                    callback.onError(msg);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(int code, String result) {
                                try {
                                    // The second argument from HttpManager goes straight to
                                    // onError, the same as in onError above.
                                    callback.onError(result);
                                } catch (Exception e) {
                                }
                            }
                        });
            });

        } catch (Exception e) {
        }
    }

    /**
     * Each HttpManager callback above leads to at most one call here; an exception thrown before
     * or inside a callback leaves it with none.
     */
    public interface AuthApiCallback {
        void onSuccess(String token);

        void onError(String msg);
    }

}
