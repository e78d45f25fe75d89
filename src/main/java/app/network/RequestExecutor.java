/*
 * Sends one request described by a RequestBuilder over HttpURLConnection and reports the outcome
 * to the builder's callback as an ApiResult. The HTTP method and the data type decide whether the
 * parameters go into the URL or the body, and how they are encoded. The data type also decides how
 * the reply is turned into a JSON object that carries a "status" field. Status 1 maps to code 0
 * and other statuses pass through unchanged. Failures map to codes 2 to 6 and also send an
 * analytics event. execute blocks on network I/O and calls the callback synchronously on the
 * calling thread.
 */
package app.network;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.CustomBase64Codec;
import org.cocos2dx.javascript.model.InfoModel;
import org.json.JSONObject;

public class RequestExecutor {
    protected boolean enabled = true;

    /**
     * 判断是否为广告推荐类 url（可使用更长的超时时间）
     */
    private boolean isAdUrl(String url) {
        // Matches by substring, so any URL that contains the fixed path fragment qualifies; a null
        // or empty URL gives false.
        try {
            if (!TextUtils.isEmpty(url) && url.contains("api.example/eaad/aebe")) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 执行请求
     *
     * @param requestBuilder 请求
     */
    public void execute(RequestBuilder requestBuilder) {
        ResponseCallback.ApiResult result = null;
        HttpURLConnection connection = null;

        try {
            // Any method other than "POST", GET included, puts the parameters in the query string
            // and writes no body. A null method throws here and ends as code 6.
            if (!requestBuilder.getMethod().equals("POST")) {
                StringBuilder builderparam = new StringBuilder();
                // Each value is URL-encoded in UTF-8 and joined as key=value with '&'. For
                // example, {network: "WIFI", osversion: "13"} gives "network=WIFI&osversion=13".
                JSONObject jsonObject = requestBuilder.buildParams();
                Iterator iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String key = (String) iterator.next();

                    builderparam.append(key).append("=").append(URLEncoder.encode(jsonObject.getString(key), "UTF-8")).append("&");
                }

                // Removes the trailing '&' left by the loop; the length check avoids
                // deleteCharAt(-1) when there are no parameters.
                if (builderparam.length() > 0) {
                    builderparam.deleteCharAt(builderparam.length() - 1);
                }

                // For KEY_VALUE and RAW_JSON the key=value string above is not used: buildParams
                // runs again and the whole JSON text is URL-encoded as the query, with no key
                // name.
                if (!requestBuilder.getDataType().equals("KEY_VALUE") && !requestBuilder.getDataType().equals("RAW_JSON")) {
                    connection = (HttpURLConnection) (new URL(requestBuilder.getUrl() + "?" + builderparam.toString())).openConnection();
                } else {
                    String params = requestBuilder.buildParams().toString();
                    connection = (HttpURLConnection) (new URL(requestBuilder.getUrl() + "?" + URLEncoder.encode(params, "UTF-8"))).openConnection();
                }

                // Non-POST requests always use 10-second read and connect timeouts.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                connection.setRequestMethod(requestBuilder.getMethod());
            } else if (!requestBuilder.getDataType().equals("KEY_VALUE")) {
                if (requestBuilder.getDataType().equals("RAW_JSON")) {
                    connection = (HttpURLConnection) (new URL(requestBuilder.getUrl())).openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(requestBuilder.getMethod());
                    // This is the only path that sends a Content-Type header, taken from the
                    // builder, which defaults to form-urlencoded.
                    connection.setRequestProperty("Content-Type", requestBuilder.getContentType());
                    connection.setDoOutput(true);
                    // The body is the CustomBase64Codec encoding of the full parameter set,
                    // converted to bytes with the default charset.
                    connection.getOutputStream().write(CustomBase64Codec.encode(requestBuilder.buildParams()).getBytes());
                } else if (requestBuilder.getDataType().equals("PROTO_JSON")) {
                    StringBuilder builderparam = new StringBuilder();
                    // Uses getParams rather than buildParams, so only fields already in params are
                    // sent as JSON text. The device fields are included only if buildParams ran
                    // earlier on this builder.
                    builderparam.append(requestBuilder.getParams());
                    connection = (HttpURLConnection) (new URL(requestBuilder.getUrl())).openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(requestBuilder.getMethod());
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(builderparam.toString().getBytes());
                } else {
                    // Fallback for "Normal" and any other unmatched type: the builder's raw body
                    // bytes are written unchanged.
                    connection = (HttpURLConnection) (new URL(requestBuilder.getUrl())).openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(requestBuilder.getMethod());
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(requestBuilder.getBody());
                }
            } else {
                StringBuilder builderparam = new StringBuilder();
                // KEY_VALUE POST sends the form body "params=<value>", where the value is the
                // CustomBase64Codec output and is not URL-encoded.
                builderparam.append("params").append("=").append(CustomBase64Codec.encode(requestBuilder.buildParams()));
                String rawUrl = requestBuilder.getUrl();
                connection = (HttpURLConnection) (new URL(rawUrl)).openConnection();

                // 开关开启且为广告推荐类 url：30s read / 25s connect
                // 其他情况：10s/10s
                boolean isLongTimeoutEnabled = AdConfigStore.getInstance().isStubB();
                if (isLongTimeoutEnabled && isAdUrl(rawUrl)) {
                    connection.setReadTimeout(30000);
                    connection.setConnectTimeout(25000);
                } else {
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(10000);
                }

                connection.setRequestMethod(requestBuilder.getMethod());
                // getOutputStream opens the connection, so the timeouts and the method must
                // already be set at this point.
                connection.setDoOutput(true);
                connection.getOutputStream().write(builderparam.toString().getBytes());
            }

            InputStream is = connection.getInputStream();
            int responseCode = connection.getResponseCode();
            // Any code other than 200 or 302 takes this branch: the raw body is parsed as JSON and
            // returned as code 3 together with that JSON.
            if (responseCode != 200 && responseCode != 302) {
                StringBuilder responseString = new StringBuilder();
                // Reads in chunks of 1,048,576 bytes until read returns -1.
                byte[] buffer = new byte[1048576];

                int len;
                while ((len = is.read(buffer)) != -1) {
                    responseString.append(new String(buffer, 0, len));
                }

                JSONObject errorJson = new JSONObject(responseString.toString());
                result = new ResponseCallback.ApiResult(3, errorJson);
                result.setMessage("服务端处理错误");
            } else {
                JSONObject jsonObject;
                // Success bodies for KEY_VALUE and RAW_JSON are CustomBase64Codec-decoded before
                // parsing. PROTO_JSON bodies are plain JSON text, and every other type is parsed
                // as a protobuf Admodel.AdModelResponse.
                if (requestBuilder.getDataType().equals("KEY_VALUE") || requestBuilder.getDataType().equals("RAW_JSON")) {
                    StringBuilder responseString = new StringBuilder();
                    byte[] buffer = new byte[1048576];

                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        responseString.append(new String(buffer, 0, len));
                    }

                    jsonObject = new JSONObject(CustomBase64Codec.decode(responseString.toString().getBytes()));
                } else if (requestBuilder.getDataType().equals("PROTO_JSON")) {
                    ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1048576];

                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        responseBytes.write(buffer, 0, len);
                    }
                    jsonObject = new JSONObject(new String(responseBytes.toByteArray()));
                    // Copies "code" into "status" so the shared status check below works; for
                    // example, {"code":1} ends as result code 0.
                    if (jsonObject.has("code")) {
                        jsonObject.put("status", jsonObject.getInt("code"));
                    }
                } else {
                    // Rebuilds the same status/message/data JSON shape from the protobuf fields so
                    // the status check applies to every type.
                    Admodel.AdModelResponse adResponse = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(is));
                    jsonObject = new JSONObject();
                    jsonObject.put("status", adResponse.getStatus());
                    jsonObject.put("message", adResponse.getMessage());
                    jsonObject.put("data", adResponse.getData());
                }

                // A missing or non-numeric "status" throws a JSONException, which ends as code 6.
                int status = jsonObject.getInt("status");
                // Status 1 means success and becomes code 0; any other status, such as 7, is
                // passed through as the code together with the parsed JSON.
                if (status == 1) {
                    result = new ResponseCallback.ApiResult(0, jsonObject);
                } else {
                    result = new ResponseCallback.ApiResult(status, jsonObject);
                }
            }

            is.close();
        } catch (ProtocolException e) {
            result = new ResponseCallback.ApiResult(4, null);
            result.setMessage("服务端协议请求无法通过");
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", requestBuilder.getUrl() + "_failure");
            params.putString("s_catch_msg", e.toString());
            params.putInt("s_result_code", result.getCode());
            params.putString("s_catch_code", "3780");
            params.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        } catch (SocketTimeoutException e) {
            result = new ResponseCallback.ApiResult(2, null);
            result.setMessage("服务端请求超时");
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", requestBuilder.getUrl() + "_failure");
            params.putString("s_catch_msg", e.toString());
            params.putInt("s_result_code", result.getCode());
            params.putString("s_catch_code", "3780");
            params.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        } catch (IOException e) {
            result = new ResponseCallback.ApiResult(5, null);
            result.setMessage("服务端返回信息异常");
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", requestBuilder.getUrl() + "_failure");
            params.putString("s_catch_msg", e.toString());
            params.putInt("s_result_code", result.getCode());
            params.putString("s_catch_code", "3780");
            params.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        } catch (Exception e) {
            // Anything not caught above, such as JSON parsing errors or a null method, ends as
            // code 6 with null data.
            result = new ResponseCallback.ApiResult(6, null);
            result.setMessage("服务端发生未知错误");
            EventParamBuilder params = new EventParamBuilder();
            params.putString("s_stage", requestBuilder.getUrl() + "_failure");
            params.putString("s_catch_msg", e.toString());
            params.putInt("s_result_code", result.getCode());
            params.putString("s_catch_code", "3780");
            params.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
        }
        // The callback runs once whether the request succeeded or failed; when there is no
        // callback the result is discarded.
        if (requestBuilder.getCallback() != null) {
            try {
                requestBuilder.getCallback().onResponse(result);
            } catch (Exception e) {
                // Exceptions thrown by the callback are not rethrown; they are reported with catch
                // code "3910" and no dynamic_host field.
                EventParamBuilder params = new EventParamBuilder();
                params.putString("s_stage", requestBuilder.getUrl() + "_failure");
                params.putString("s_catch_msg", e.toString());
                params.putIntChecked("s_result_code", result.getCode());
                params.putString("s_catch_code", "3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", params.build());
            }

        }

    }
}
