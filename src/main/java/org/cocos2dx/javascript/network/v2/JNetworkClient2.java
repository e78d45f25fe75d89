/*
 * Sends one blocking HTTP request described by a JRequest2 and hands the outcome, as a
 * JResponse2.Result2, to the request's response callback. The request method and the "decryption
 * plan" string decide together how the payload is sent: KEY_VALUE, RAW_JSON and PROTO_JSON each
 * have their own encoding, and any other plan falls back to raw bytes. The same plan decides how a
 * 200 or 302 body is turned into a JSONObject: Orcode-decoded JSON, plain JSON, or an
 * Admodel.AdModelResponse protobuf copied into JSON. Each exception type maps to its own
 * JNetworkCode and is also reported as a tracking event through GlDataManager. The async flag is
 * only stored for callers; connect itself runs on the thread that calls it.
 */
package org.cocos2dx.javascript.network.v2;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.cocos2dx.javascript.model.Admodel;
import org.cocos2dx.javascript.model.GetInfoModel;
import org.cocos2dx.javascript.model.Orcode;
import org.cocos2dx.javascript.network.JNetworkCode;
import org.json.JSONObject;

public class JNetworkClient2 {

    private final static String TAG = "NetworkClient";
    /**
     * Only read and written through isAsync and setAsync; connect never consults it, so the caller
     * decides which thread it runs on.
     */
    protected boolean async = true;

    /**
     * 10,000 ms, applied to both the connect and the read timeout; expiry surfaces as a
     * SocketTimeoutException and ends in the NETWORK_TIMED_OUT handler.
     */
    protected final static int REQUEST_TIMEDOUT = 1000 * 10;  //请求超时时间

    /**
     * Called with code -1 and an empty url when the status line could not be read.
     */
    private static void printHttpResponseCode(int code, String responseMsg, String requestUrl) {
        if (AptLog.debug){
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_MOVED_TEMP) {

            }
        }

    }

    /**
     * Every path through the try block or its handlers assigns result before the callback runs, so
     * onResponse always receives a non-null Result2.
     */
    public void connect(JRequest2 request) {
        JResponse2.Result2 result;

        String responseMsg = "";
        String requestUrl;

        new StringBuilder().append("request :").append(request.getJsonObject().toString());

        // Stays -1 if the status line is never read, and that value is then carried into whichever
        // Result2 is built.
        int responseCode = -1;
        HttpURLConnection conn;

        try {

            // Case-sensitive comparison with "POST"; any other method string, GET included, takes
            // the query-string branch below.
            if (request.getRequestMethod().equals("POST")) {
                // KEY_VALUE posts a form-style body "params=<Orcode-encoded JSON>" without setting
                // a Content-Type explicitly.
                if(request.getDecryptionPlan().equals("KEY_VALUE")){
                    StringBuilder builderparams = new StringBuilder();
                    builderparams.append("params").append("=").append(Orcode.enCodeWithJson(request.getJsonObject()));
                    conn = (HttpURLConnection) new URL(request.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(request.getRequestMethod());
                    conn.setDoOutput(true);
                    // 传递参数
                    OutputStream outStream = conn.getOutputStream();
                    // String.getBytes() uses the platform default charset.
                    outStream.write(builderparams.toString().getBytes());
                }
                else if (request.getDecryptionPlan().equals("RAW_JSON")){
                    conn = (HttpURLConnection) new URL(request.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(request.getRequestMethod());
                    conn.setRequestProperty("Content-Type", request.getRequestContentType());
                    conn.setDoOutput(true);

                    // 传递参数
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(Orcode.enCodeWithJson(request.getJsonObject()).getBytes());
                } else if (request.getDecryptionPlan().equals("PROTO_JSON")){
                    StringBuilder builderparams = new StringBuilder();
                    builderparams.append(request.getV2JsonObject());
                    conn = (HttpURLConnection) new URL(request.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(request.getRequestMethod());
                    conn.setDoOutput(true);
                    // 传递参数
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(builderparams.toString().getBytes());
                }
                else {
                    conn = (HttpURLConnection) new URL(request.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(request.getRequestMethod());
                    conn.setDoOutput(true);
                    // 传递参数
                    OutputStream outStream = conn.getOutputStream();
                    outStream.write(request.getToByteArray());
                }

            } else {

                // Builds UTF-8 URL-encoded key=value pairs joined by "&" and then drops the
                // trailing "&"; for example {"a":"1","b":"x y"} becomes "a=1&b=x+y". Pair order
                // follows the JSONObject's key iteration.
                StringBuilder builderparams = new StringBuilder();

                JSONObject requestJson = request.getJsonObject();
                for (Iterator iterator = requestJson.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    String value = requestJson.getString(key);

                    builderparams.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                }

                if (builderparams.length() > 0) {
                    builderparams.deleteCharAt(builderparams.length() - 1);
                }
                // For KEY_VALUE and RAW_JSON, the whole JSON text is URL-encoded and appended
                // after "?" with no parameter name; the builderparams string is used only by the
                // final else.
                if(request.getDecryptionPlan().equals("KEY_VALUE")){
                    String jsonStr = request.getJsonObject().toString();
                    conn = (HttpURLConnection) new URL(request.getRequestAddress() + "?" + URLEncoder.encode(jsonStr, "UTF-8")).openConnection();
                }
                else if (request.getDecryptionPlan().equals("RAW_JSON")){
                    String jsonStr = request.getJsonObject().toString();
                    conn = (HttpURLConnection) new URL(request.getRequestAddress() + "?" + URLEncoder.encode(jsonStr, "UTF-8")).openConnection();
                } else {
                    conn = (HttpURLConnection) new URL(request.getRequestAddress() + "?" + builderparams.toString()).openConnection();
                }
                conn.setReadTimeout(REQUEST_TIMEDOUT);
                conn.setConnectTimeout(REQUEST_TIMEDOUT);
                conn.setRequestMethod(request.getRequestMethod());
            }

            // Failures while reading the status line are only printed; the input stream read below reports them
            try {
                responseCode = conn.getResponseCode();
                responseMsg = conn.getResponseMessage();
                requestUrl = request.getRequestAddress();
            } catch (Exception ex) {
                ex.printStackTrace();
                requestUrl = "";
            }
            printHttpResponseCode(responseCode, responseMsg, requestUrl);


            // For error statuses of 400 and above, HttpURLConnection.getInputStream throws an
            // IOException, so those requests end in the UNKNOWN_IO_ERROR handler rather than in
            // the non-success else branch.
            InputStream inputStream = conn.getInputStream();

            // A 302 is treated as success, the same as 200.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {

                JSONObject jsonObj;
                if(request.getDecryptionPlan().equals("KEY_VALUE") || request.getDecryptionPlan().equals("RAW_JSON")){


                    StringBuilder builder = new StringBuilder();

                    int length;
                    // Reads in chunks of up to 1 MiB until end of stream, converting each chunk to
                    // a String with the default charset and appending it.
                    byte[] bytes = new byte[1024 * 1024];
                    while (true) {
                        if (!((length = inputStream.read(bytes)) != -1)) break;

                        String json = new String(bytes, 0, length);
                        builder.append(json);
                    }
                    new StringBuilder().append("Json : ").append(builder.toString());
                    // The collected text is passed through Orcode.deCode before parsing. A JSON
                    // parse failure is caught by the generic Exception handler and yields
                    // SERVER_ERROR.
                    jsonObj = new JSONObject(Orcode.deCode(builder.toString().getBytes()));
                }else if (request.getDecryptionPlan().equals("PROTO_JSON")){
                    StringBuilder builder = new StringBuilder();

                    int length;
                    byte[] bytes = new byte[1024 * 1024];
                    while (true) {
                        if (!((length = inputStream.read(bytes)) != -1)) break;

                        String json = new String(bytes, 0, length);
                        builder.append(json);
                    }
                    new StringBuilder().append("Json : ").append(builder.toString());
                    // PROTO_JSON responses are parsed directly as JSON, without Orcode decoding.
                    jsonObj = new JSONObject( builder.toString() );
                } else{
                    // For the other plans the body is parsed as an AdModelResponse protobuf, and
                    // its status, message and data are copied into JSON so the code below sees the
                    // same shape for every plan.
                    CodedInputStream codedInputStream = CodedInputStream.newInstance(inputStream);
                    Admodel.AdModelResponse adModelResponse = Admodel.AdModelResponse.parseFrom(codedInputStream);
                    new StringBuilder().append("adModelResponse : ").append(adModelResponse.toString());
                    jsonObj = new JSONObject();
                    jsonObj.put("status", adModelResponse.getStatus());
                    jsonObj.put("message", adModelResponse.getMessage());
                    jsonObj.put("data", adModelResponse.getData());
                }

                // getInt throws if "status" is absent, which leads to SERVER_ERROR. A status of 1
                // maps to NO_ERROR; any other value becomes the result code unchanged, so status 0
                // gives code 0.
                int status = jsonObj.getInt("status");
                if (status == 1)
                    result = new JResponse2.Result2(JNetworkCode.NO_ERROR, responseCode, responseMsg, jsonObj);
                else
                    result = new JResponse2.Result2(status, responseCode, responseMsg, jsonObj);

            }  else {
                // 获取响应的输入流对象
                StringBuilder builder = new StringBuilder();

                int length;
                byte[] bytes = new byte[1024 * 1024];
                while ((length = inputStream.read(bytes)) != -1) {
                    String json = new String(bytes, 0, length);

                    builder.append(json);
                }

                new StringBuilder().append("Response URL :").append(request.getRequestAddress());
                new StringBuilder().append("Json : ").append(builder.toString());

                // The error body must itself be JSON; otherwise the JSONObject constructor throws
                // and the generic handler replaces this result with SERVER_ERROR and null data.
                result = new JResponse2.Result2(JNetworkCode.UNKNOWN_SERVER_ERROR, responseCode, responseMsg, new JSONObject(builder.toString()));
                result.setErrorMsg("服务端处理错误");
            }

            // Reached only when no exception occurs.
            inputStream.close();
        } catch (ProtocolException ex) {
            result = new JResponse2.Result2(JNetworkCode.UNKNOWN_HOST_ERROR, responseCode, responseMsg, null);
            result.setErrorMsg("服务端协议请求无法通过");
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", ex.toString());
            jsonBuilder.put("s_result_code",result.getCode());
            jsonBuilder.put("s_catch_code","3780");
            jsonBuilder.put("dynamic_host",GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        } catch (SocketTimeoutException ex) {
            result = new JResponse2.Result2(JNetworkCode.NETWORK_TIMED_OUT, responseCode, responseMsg, null);
            result.setErrorMsg("服务端请求超时");
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", ex.toString());
            jsonBuilder.put("s_result_code",result.getCode());
            jsonBuilder.put("s_catch_code","3780");
            jsonBuilder.put("dynamic_host",GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        } catch (IOException ex) {
            result = new JResponse2.Result2(JNetworkCode.UNKNOWN_IO_ERROR, responseCode, responseMsg, null);
            result.setErrorMsg("服务端返回信息异常");
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", ex.toString());
            jsonBuilder.put("s_result_code",result.getCode());
            jsonBuilder.put("s_catch_code","3780");
            jsonBuilder.put("dynamic_host",GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        } catch (Exception ex) {
            result = new JResponse2.Result2(JNetworkCode.SERVER_ERROR, responseCode, responseMsg, null);
            result.setErrorMsg("服务端发生未知错误");
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", ex.toString());
            jsonBuilder.put("s_result_code",result.getCode());
            jsonBuilder.put("s_catch_code","3780");
            jsonBuilder.put("dynamic_host",GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
        }

        // The callback runs on the thread that called connect. Exceptions it throws are swallowed
        // here and reported with a different catch code and without dynamic_host, so they never
        // propagate to the caller.
        if (request.getResponse() != null) {
            try {
                request.getResponse().onResponse(result);
            } catch (Exception ex) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_stage", request.getRequestAddress() + "_failure");
                jsonBuilder.put("s_catch_msg", ex.toString());
                jsonBuilder.put("s_result_code",result.getCode());
                jsonBuilder.put("s_catch_code","3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch",jsonBuilder.builder());
                new StringBuilder().append(request.getRequestAddress())
                        .append(" onResponse throw Exception ").append(ex);
            }
        }
    }


    /**
     * Returns the stored flag only; connect itself is always synchronous.
     */
    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
