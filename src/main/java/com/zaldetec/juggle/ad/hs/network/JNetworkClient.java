/*
 * Sends one HTTP request described by a JRequest and hands the outcome to that request's JResponse
 * callback on the calling thread. connect picks POST or another method, and Plan_OLD or the other
 * decryption plan: Plan_OLD sends the request JSON through Orcode and reads a text reply through
 * Orcode.deCode, while the other plan sends raw bytes or URL-encoded query parameters and reads an
 * Admodel.AdModelResponse protocol buffer. Both replies become a JSONObject with a status field,
 * which is turned into a JResponse.Result. Exceptions are mapped to JNetworkCode values and
 * reported as tracking events through GlDataManager.thinking before the callback runs.
 */
package com.zaldetec.juggle.ad.hs.network;

import com.google.protobuf.CodedInputStream;
import com.zaldetec.juggle.ad.hs.config.Orcode;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.cocos2dx.javascript.model.Admodel;
import org.json.JSONObject;

public class JNetworkClient {
    private static final String TAG = "NetworkClient";
    /**
     * Milliseconds, as HttpURLConnection expects, so 10000 gives 10 seconds for connecting and,
     * separately, 10 seconds for each read.
     */
    protected static final int REQUEST_TIMEDOUT = 10000;
    /**
     * Defaults to true; connect does not read it and always runs synchronously.
     */
    protected boolean async = true;

    /**
     * @param request 真正的网络连接
     *                //从request获取JResponse接口，在connect执行结束时，调用该接口通知获取结果。
     */
    public void connect(JRequest request) {
        StringBuilder sb = new StringBuilder();
        sb.append("request :");
        sb.append(request.getJsonObject().toString());
        // Both response branches and every catch assign result, so the callback gets a non-null
        // Result unless an Error escapes.
        JResponse.Result result = null;
        try {
            HttpURLConnection httpURLConnection;
            // One 1,048,576-byte buffer is reused by both read loops; each read converts only the
            // len bytes it filled.
            byte[] responseChars = new byte[1024 * 1024];
            int len = -1;
            int responseCode = 0;
            //获取请求方式
            if (request.getRequestMethod().equals(JRequest.JRequestMethod.POST)) {
                if (request.getDecryptionPlan().equals(JRequest.JRequestDecryPlan.Plan_OLD)) {
                    StringBuilder param = new StringBuilder();
                    //采用参数方式
                    param.append("params").append("=").append(Orcode.enCodeWithJson(request.getJsonObject()));
                    StringBuilder paramsLog = new StringBuilder();
                    paramsLog.append("builderparams: ");
                    paramsLog.append(param);
                    //创建HttpRequest对象
                    httpURLConnection = (HttpURLConnection) (new URL(request.getRequestAddress())).openConnection();
                    httpURLConnection.setReadTimeout(REQUEST_TIMEDOUT);
                    httpURLConnection.setConnectTimeout(REQUEST_TIMEDOUT);
                    //设置请求方法
                    httpURLConnection.setRequestMethod(request.getRequestMethod());
                    //设置是否将httpURLConnection用于输出 比如发送post请求的参数
                    httpURLConnection.setDoOutput(true);
                    // setDoOutput must come before getOutputStream, which opens the connection, so
                    // the timeouts and method must also be set by this point.
                    httpURLConnection.getOutputStream().write(param.toString().getBytes());
                } else {
                    httpURLConnection = (HttpURLConnection) (new URL(request.getRequestAddress())).openConnection();
                    httpURLConnection.setReadTimeout(REQUEST_TIMEDOUT);
                    httpURLConnection.setConnectTimeout(REQUEST_TIMEDOUT);
                    //设置请求方法
                    httpURLConnection.setRequestMethod(request.getRequestMethod());
                    //设置是否将httpURLConnection用于输出 比如发送post请求的参数
                    httpURLConnection.setDoOutput(true);
                    // The other plan posts the request's bytes as they are, with no params
                    // wrapper.
                    httpURLConnection.getOutputStream().write(request.getToByteArray());
                }
            } else {
                // Builds key=value pairs from the top-level JSON keys, encoding values but not
                // keys; for example {"a":"1","b":"x y"} gives a=1&b=x+y&, whose last & is dropped
                // below.
                StringBuilder builder = new StringBuilder();
                JSONObject json = request.getJsonObject();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    builder.append(key).append("=").append(URLEncoder.encode(json.getString(key), "UTF-8")).append("&");
                }
                // An empty JSON object leaves the builder empty, so nothing is deleted and the URL
                // ends with a bare ?.
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // Plan_OLD puts the whole URL-encoded JSON text after ? with no key name; the
                // key=value string is used only by the other plan.
                if (request.getDecryptionPlan().equals(JRequest.JRequestDecryPlan.Plan_OLD)) {
                    String json1 = request.getJsonObject().toString();
                    httpURLConnection = (HttpURLConnection) (new URL(request.getRequestAddress() + "?" + URLEncoder.encode(json1, "UTF-8"))).openConnection();
                } else {
                    httpURLConnection = (HttpURLConnection) (new URL((request.getRequestAddress() + "?" + builder.toString()))).openConnection();
                }
                // No setDoOutput here, so this request carries no body.
                httpURLConnection.setReadTimeout(REQUEST_TIMEDOUT);
                httpURLConnection.setConnectTimeout(REQUEST_TIMEDOUT);
                httpURLConnection.setRequestMethod(request.getRequestMethod());

            }
            // getInputStream sends the request and waits; standard HttpURLConnection throws
            // IOException for statuses of 400 and above, which ends in the IOException catch
            // instead of the non-success branch below.
            InputStream is = httpURLConnection.getInputStream();
            responseCode = httpURLConnection.getResponseCode();
            new StringBuilder().append("Response URL :").append(request.getRequestAddress());
            // 200 and 302 both count as a reply worth parsing.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                JSONObject responesJson = null;
                if (request.getDecryptionPlan().equals(JRequest.JRequestDecryPlan.Plan_OLD)) {
                    StringBuilder responseBuilder = new StringBuilder();
                    while ((len = is.read(responseChars)) != -1) {
                        responseBuilder.append(new String(responseChars, 0, len));
                    }
                    StringBuilder jsonLog = new StringBuilder();
                    jsonLog.append("Json : ");
                    jsonLog.append(responseBuilder.toString());
                    // The whole body is gathered first because Orcode.deCode takes one byte array;
                    // if the decoded text is not valid JSON, the constructor throws and the
                    // generic catch yields SERVER_ERROR.
                    responesJson = new JSONObject(Orcode.deCode(responseBuilder.toString().getBytes()));
                } else {
                    // Parses straight from the stream; a malformed message throws
                    // InvalidProtocolBufferException, an IOException, giving UNKNOWN_IO_ERROR.
                    // Status, message and data are copied so both plans produce the same JSON
                    // shape.
                    Admodel.AdModelResponse adModelResponse = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(is));
                    responesJson = new JSONObject();
                    responesJson.put("status", adModelResponse.getStatus());
                    responesJson.put("message", adModelResponse.getMessage());
                    responesJson.put("data", adModelResponse.getData());
                }

                int code = responesJson.getInt("status");
                // Only status 1 maps to NO_ERROR; any other status is passed through as the code,
                // so status 5 yields Result(5, json), and callers see server statuses alongside
                // JNetworkCode values.
                if (code == 1) {
                    result = new JResponse.Result(JNetworkCode.NO_ERROR, responesJson);
                } else {
                    result = new JResponse.Result(code, responesJson);
                }
            } else {
                StringBuilder errorBuilder = new StringBuilder();
                while ((len = is.read(responseChars)) != -1) {
                    errorBuilder.append(new String(responseChars, 0, len));
                }
                StringBuilder urlLog = new StringBuilder();
                urlLog.append("Response URL :");
                urlLog.append(request.getRequestAddress());
                StringBuilder codeLog = new StringBuilder();
                codeLog.append("Code : ");
                codeLog.append(responseCode);
                StringBuilder jsonLog = new StringBuilder();
                jsonLog.append("Json : ");
                jsonLog.append(errorBuilder.toString());
                // The body of any other status must itself be JSON; otherwise the constructor
                // throws and the generic catch replaces this with SERVER_ERROR.
                result = new JResponse.Result(JNetworkCode.UNKNOWN_SERVER_ERROR, new JSONObject(errorBuilder.toString()));
            }
            is.close();
        } catch (ProtocolException e) {
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("_connect throw ProtocolException ");
            errorLog.append(e);
            // setRequestMethod throws ProtocolException for a method string it rejects, which is
            // reported here as UNKNOWN_HOST_ERROR.
            result = new JResponse.Result(JNetworkCode.UNKNOWN_HOST_ERROR, null);
            // All four catches send the same event shape: the address with _failure appended, the
            // exception text, the mapped result code and catch code 3780; callback failures use
            // 3910 instead.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (SocketTimeoutException e) {
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("_connect throw SocketTimeoutException ");
            errorLog.append(e);
            result = new JResponse.Result(JNetworkCode.NETWORK_TIMED_OUT, null);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (IOException e) {
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("_connect throw IOException ");
            errorLog.append(e);
            result = new JResponse.Result(JNetworkCode.UNKNOWN_IO_ERROR, null);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
            StringBuilder errorLog = new StringBuilder();
            errorLog.append("_connect throw Exception ");
            errorLog.append(e);
            result = new JResponse.Result(JNetworkCode.SERVER_ERROR, null);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
        // The callback is optional; without one the result is dropped after any tracking event is
        // sent.
        if (request.getResponse() != null) {
            // Exceptions thrown by the callback are caught here and reported as a tracking event,
            // so they never leave connect.
            try {
                request.getResponse().onResponse(result);
            } catch (Exception e) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
                jsonBuilder.put("s_catch_msg", e.toString());
                jsonBuilder.put("s_result_code", result.getCode());
                jsonBuilder.put("s_catch_code", "3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
                StringBuilder errorLog = new StringBuilder();
                errorLog.append(request.getRequestAddress());
                errorLog.append(" onResponse throw Exception ");
                errorLog.append(e);
            }
        }
    }

    /**
     * connect ignores this flag; it only matters to whatever reads it.
     */
    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
