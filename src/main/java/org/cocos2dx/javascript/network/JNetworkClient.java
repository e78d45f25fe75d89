/*
 * Runs one blocking HTTP exchange for a JRequest and passes the outcome to the request's response
 * callback. connect chooses how to send data and how to read the reply from two strings on the
 * request: the method and the decryption plan. KEY_VALUE and RAW_JSON go through Orcode encoding
 * and decoding, PROTO_JSON sends and reads plain JSON, and any other plan sends raw bytes and
 * reads an Admodel protobuf. Every reply or failure is turned into a JResponse.Result carrying a
 * JNetworkCode, and failures are also sent as an analytics event. The async flag is only stored
 * and returned; connect does not read it.
 */
package org.cocos2dx.javascript.network;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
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
import org.json.JSONObject;

/**
 * 网络请求Client
 * <p>
 * 用于异步与同步网络访问
 * <p>
 * 包括了网络超时处理、统一异常处理等
 */
public class JNetworkClient {

    private static final String TAG = "NetworkClient";

    /**
     * Only read and written through isAsync and setAsync; connect always runs on the caller's
     * thread.
     */
    protected boolean async = true;

    /**
     * 请求超时(10s)
     */
    protected static final int REQUEST_TIMEDOUT = 10 * 1000;
    /**
     * The test timeouts (25 s connect, 30 s read) are used only in the KEY_VALUE POST branch, and
     * only when VSPUtils allows them and isBusinessUrl matches.
     */
    protected static final int TEST_REQUEST_TIMEDOUT = 25 * 1000;
    protected static final int TEST_READ_TIMEDOUT = 30 * 1000;

    /**
     * Returns true only when the URL contains BUSINESS_HOST + UPDATE as one substring, at any
     * position. A null or empty URL returns false.
     */
    private boolean isBusinessUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains(JAddressList.BUSINESS_HOST + JAddressList.UPDATE)) {
                return true;
            }
        } catch (Exception e) {
            //ads  ignore
        }
        return false;
    }

    /**
     * 新建一个connect
     */
    public void connect(final JRequest jRequest) {
        // Stays null until a branch or catch assigns it. Every completed path through the try, and
        // every catch, sets it before the callback runs.
        JResponse.Result result = null;
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        StringBuilder builderparams = null;
        try {
            // The comparison with "POST" is case-sensitive, so "post" or any other method takes
            // the query-string branch. A null method or plan throws inside the try and ends as
            // SERVER_ERROR.
            if (jRequest.getRequestMethod().equals("POST")) {
                // RAW_JSON: the body is the Orcode-encoded JSON text. This is the only branch that
                // sets Content-Type, taken from the request.
                if(jRequest.getDecryptionPlan().equals("RAW_JSON")){
                    builderparams = null;
                    conn = (HttpURLConnection) new URL(jRequest.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(jRequest.getRequestMethod());
                    conn.setRequestProperty("Content-Type",jRequest.getRequestContentType());
                    conn.setDoOutput(true);
                    outputStream = conn.getOutputStream();
                    // String.getBytes() with no argument uses the platform default charset.
                    byte[] bytes = Orcode.enCodeWithJson(jRequest.getJsonObject()).getBytes();
                    outputStream.write(bytes);
                } else if(jRequest.getDecryptionPlan().equals("PROTO_JSON")){
                    builderparams = new StringBuilder();
                    builderparams.append(jRequest.getV2JsonObject());
                    conn = (HttpURLConnection) new URL(jRequest.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(jRequest.getRequestMethod());
                    conn.setDoOutput(true);
                    outputStream = conn.getOutputStream();
                    outputStream.write(builderparams.toString().getBytes());

                } else if(!jRequest.getDecryptionPlan().equals("KEY_VALUE")){
                    builderparams = null;
                    conn = (HttpURLConnection) new URL(jRequest.getRequestAddress()).openConnection();
                    conn.setReadTimeout(REQUEST_TIMEDOUT);
                    conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    conn.setRequestMethod(jRequest.getRequestMethod());
                    conn.setDoOutput(true);
                    outputStream = conn.getOutputStream();
                    outputStream.write(jRequest.getToByteArray());
                } else {

                    // KEY_VALUE: the body is form-style, "params=" followed by the Orcode output
                    // for the request JSON.
                    builderparams = new StringBuilder();
                    builderparams.append("params").append("=").append(Orcode.enCodeWithJson( jRequest.getJsonObject()));
                    //网络求情
                    String requestAddress = jRequest.getRequestAddress();
                    conn = (HttpURLConnection) new URL(requestAddress).openConnection();

                    // Both conditions must hold for the longer timeouts; otherwise the usual 10 s
                    // applies to both connect and read.
                    boolean allowTestNetworkTimeOut = VSPUtils.getInstance().isAllowTestNetworkTimeOut();
                    if (allowTestNetworkTimeOut && isBusinessUrl(requestAddress)) {
                        conn.setReadTimeout(TEST_READ_TIMEDOUT);
                        conn.setConnectTimeout(TEST_REQUEST_TIMEDOUT);
                    }else {
                        conn.setReadTimeout(REQUEST_TIMEDOUT);
                        conn.setConnectTimeout(REQUEST_TIMEDOUT);
                    }
                    conn.setRequestMethod(jRequest.getRequestMethod());
                    conn.setDoOutput(true);
                    outputStream = conn.getOutputStream();
                    outputStream.write(builderparams.toString().getBytes());
                }
            } else {
                // Non-POST requests build "key=value" pairs joined by "&". Values are URL-encoded
                // as UTF-8 but keys are not. Pair order follows JSONObject.keys(). Example:
                // {"a":"1","b":"x y"} gives "a=1&b=x+y".
                StringBuilder builder = new StringBuilder();
                JSONObject par = jRequest.getJsonObject();
                Iterator<String> iterator = par.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    builder.append(key).append("=").append(URLEncoder.encode(par.getString(key), "UTF-8")).append("&");
                }
                // Drops the trailing "&". An empty JSON object leaves the string empty, so the URL
                // ends in a bare "?".
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // Plans other than KEY_VALUE and RAW_JSON send the pair string. KEY_VALUE and
                // RAW_JSON instead send the whole JSON text, URL-encoded, as the entire query, so
                // {"a":"1"} becomes "?%7B%22a%22%3A%221%22%7D".
                if(!jRequest.getDecryptionPlan().equals("KEY_VALUE") && !jRequest.getDecryptionPlan().equals("RAW_JSON")){
                    conn = (HttpURLConnection) new URL(jRequest.getRequestAddress() + "?" + builder.toString()).openConnection();
                } else {
                    String json = jRequest.getJsonObject().toString();
                    conn = (HttpURLConnection) new URL(jRequest.getRequestAddress() + "?" + URLEncoder.encode(json, "UTF-8")).openConnection();
                }
                conn.setReadTimeout(REQUEST_TIMEDOUT);
                conn.setConnectTimeout(REQUEST_TIMEDOUT);
                conn.setRequestMethod(jRequest.getRequestMethod());
            }
            //得到响应流
            InputStream inputStream = conn.getInputStream();
            //判断获得的HTTP响应代码是200还是302
            int code = conn.getResponseCode();
            if (code == 200 || code == 302) {
              // KEY_VALUE and RAW_JSON replies are Orcode-encoded. The whole stream is read,
              // decoded, then parsed as JSON.
              if(jRequest.getDecryptionPlan().equals("KEY_VALUE") || jRequest.getDecryptionPlan().equals("RAW_JSON")){
                  StringBuilder builder = new StringBuilder();
                  byte[] buff = new byte[1024 * 1024];
                  int hasData = 0;
                  //循环取出流中的数据
                  while ((hasData = inputStream.read(buff)) != -1) {
                      builder.append(new String(buff, 0, hasData));
                  }
                  String tmpJson = Orcode.deCode(builder.toString().getBytes());
                  JSONObject json = new JSONObject(tmpJson);
                  // A missing or non-integer "status" throws a JSONException, which is not an
                  // IOException, so it lands in the generic catch as SERVER_ERROR.
                  int status = json.getInt("status");
                  // The server's success value 1 is mapped to NO_ERROR (0). Any other status, e.g.
                  // 5, becomes the result code unchanged, with the parsed JSON attached.
                  if (status == 1) {
                      result = new JResponse.Result(JNetworkCode.NO_ERROR, json);
                  } else {
                      result = new JResponse.Result(status, json);
                  }
              } else if(jRequest.getDecryptionPlan().equals("PROTO_JSON")){
                  StringBuilder builder = new StringBuilder();
                  byte[] buff = new byte[1024 * 1024];
                  int hasData = 0;
                  //循环取出流中的数据
                  while ((hasData = inputStream.read(buff)) != -1) {
                      builder.append(new String(buff, 0, hasData));
                  }
                  JSONObject json = new JSONObject(builder.toString());
                  // PROTO_JSON replies may use "code" instead of "status". It is copied into
                  // "status" so the same check works, and it overwrites "status" when both are
                  // present.
                  if (json.has("code")) {
                      json.put("status", json.getInt("code"));
                  }

                  int status = json.getInt("status");
                  if (status == 1) {
                      result = new JResponse.Result(JNetworkCode.NO_ERROR, json);
                  } else {
                      result = new JResponse.Result(status, json);
                  }
              } else {
                  // Other plans read the stream as an Admodel.AdModelResponse. Its status, message
                  // and data are copied into a JSONObject so the callback gets the same shape as
                  // the JSON plans.
                  Admodel.AdModelResponse adModelResponse = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(inputStream));
                  JSONObject json = new JSONObject();
                  json.put("status", adModelResponse.getStatus());
                  json.put("message", adModelResponse.getMessage());
                  json.put("data", adModelResponse.getData());
                  int status = json.getInt("status");
                  if (status == 1) {
                      result = new JResponse.Result(JNetworkCode.NO_ERROR, json);
                  } else {
                      result = new JResponse.Result(status, json);
                  }
              }
            } else {
                // Reached for statuses below 400 other than 200 and 302, such as 204. The body is
                // parsed as plain JSON and reported as UNKNOWN_SERVER_ERROR (3). An empty body
                // makes JSONObject throw, which ends as SERVER_ERROR.
                StringBuilder builder = new StringBuilder();
                byte[] buff = new byte[1024 * 1024];
                int hasData = 0;
                //循环取出流中的数据
                while ((hasData = inputStream.read(buff)) != -1) {
                    builder.append(new String(buff, 0, hasData));
                }
                JSONObject json = new JSONObject(builder.toString());
                result = new JResponse.Result(JNetworkCode.UNKNOWN_SERVER_ERROR, json);
                result.setErrorMsg(JNetworkCode.UNKNOWN_SERVER_ERROR_MSG);
            }
            inputStream.close();
        } catch (ProtocolException e) {
            result = new JResponse.Result(JNetworkCode.UNKNOWN_HOST_ERROR, null);
            result.setErrorMsg(JNetworkCode.UNKNOWN_HOST_ERROR_MSG);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", jRequest.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            jsonBuilder.put("dynamic_host", GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (SocketTimeoutException e) {
            result = new JResponse.Result(JNetworkCode.NETWORK_TIMED_OUT, null);
            result.setErrorMsg(JNetworkCode.NETWORK_TIMED_OUT_MSG);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", jRequest.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            jsonBuilder.put("dynamic_host", GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (IOException e) {
            result = new JResponse.Result(JNetworkCode.UNKNOWN_IO_ERROR, null);
            result.setErrorMsg(JNetworkCode.UNKNOWN_IO_ERROR_MSG);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", jRequest.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            jsonBuilder.put("dynamic_host", GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        } catch (Exception e) {
            result = new JResponse.Result(JNetworkCode.SERVER_ERROR, null);
            result.setErrorMsg(JNetworkCode.SERVER_ERROR_MSG);
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", jRequest.getRequestAddress() + "_failure");
            jsonBuilder.put("s_catch_msg", e.toString());
            jsonBuilder.put("s_result_code", result.getCode());
            jsonBuilder.put("s_catch_code", "3780");
            jsonBuilder.put("dynamic_host", GetInfoModel.requestHost);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
        // Without a callback the result is discarded. If the callback throws, the error is
        // reported with catch code 3910 and without dynamic_host, and it is not rethrown to the
        // caller of connect.
        if (jRequest.getResponse() != null) {
            try {
                jRequest.getResponse().onResponse(result);
            } catch (Exception e) {
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("s_stage", jRequest.getRequestAddress() + "_failure");
                jsonBuilder.put("s_catch_msg", e.toString());
                jsonBuilder.put("s_result_code", result.getCode());
                jsonBuilder.put("s_catch_code", "3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
            }
        }
    }


    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }
}
