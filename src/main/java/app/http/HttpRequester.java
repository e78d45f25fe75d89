/*
 * Sends one HTTP request described by an HttpRequest and hands the outcome, as an
 * HttpResponse.HttpResult, to the request's callback. execute picks how to send the parameters
 * from the method and param type. It reads the reply in a matching format:
 * CustomBase64Codec-decoded JSON, plain JSON, or an Admodel.AdModelResponse protobuf copied into
 * JSON. It then maps the server "status" field onto the result code. Exceptions become numbered
 * failure results and are reported as "s_app_listener_catch" tracking events through
 * GlDataManager, and the whole exchange runs synchronously on the calling thread before the
 * callback is invoked there.
 */
package app.http;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.AdFlags;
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

public class HttpRequester {
    protected boolean enabled = true;

    /**
     * Treats 200 and 302 as success, the same pair execute uses to choose its parsing branch; the
     * message text only differs when AdFlags.adEnabled is set.
     */
    private static void logResponse(int responseCode, String responseMsg, String requestUrl) {
        if (AdFlags.adEnabled) {
            if (responseCode == 200 || responseCode == 302) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("responseCode=");
                stringBuilder.append(responseCode);
                stringBuilder.append(", responseMsg=");
                stringBuilder.append(responseMsg);
                stringBuilder.append(", requestUrl=");
                stringBuilder.append(requestUrl);

            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("responseCode=");
                stringBuilder.append(responseCode);
                stringBuilder.append(", responseMsg=");
                stringBuilder.append(responseMsg);
                stringBuilder.append(", requestUrl=");
                stringBuilder.append(requestUrl);
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Response URL :");
        stringBuilder.append(requestUrl);
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("Code : ");
        stringBuilder2.append(responseCode);
    }

    public void execute(final HttpRequest request) {
        HttpURLConnection conn = null;
        // Starts at -1 and an empty message so that a failure before getResponseCode succeeds
        // reports -1 and "" in the result and the tracking event.
        int responseCode = -1;
        String responseMsg = "";

        StringBuilder requestStringBuilder = new StringBuilder();
        requestStringBuilder.append("request :");
        requestStringBuilder.append(request.getParams().toString());
        // Each path that reaches the callback assigns this, either in a success branch or in one
        // of the catch blocks, so the callback sees a non-null result unless an Error escapes
        // execute.
        HttpResponse.HttpResult result = null;
        try {
            // The comparison is exact and case-sensitive: any other method string, such as "post",
            // takes the query-string path below. A null method or param type throws
            // NullPointerException, which lands in the generic catch with code 6.
            if (request.getMethod().equals("POST")) {
                // KEY_VALUE posts a form-style body whose single field "params" holds the
                // codec-encoded JSON; the encoded text is written without URL-encoding.
                if (request.getParamType().equals("KEY_VALUE")) {
                    StringBuilder temp = new StringBuilder();
                    temp.append("params");
                    temp.append("=");
                    temp.append(CustomBase64Codec.encode(request.getParams()));
                    StringBuilder tem = new StringBuilder();
                    tem.append("builderparams: ");
                    tem.append(temp);
                    conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(10000 /* milliseconds */);
                    conn.setRequestMethod(request.getMethod());
                    conn.setDoOutput(true);
                    // Writing to the output stream opens the connection and sends the headers;
                    // getBytes uses the platform default charset.
                    conn.getOutputStream().write(temp.toString().getBytes());
                } else if (request.getParamType().equals("RAW_JSON")) {
                    conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(10000 /* milliseconds */);
                    conn.setRequestMethod(request.getMethod());
                    conn.setRequestProperty("Content-Type", request.getContentType());
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(CustomBase64Codec.encode(request.getParams()).getBytes());
                } else if(request.getParamType().equals("PROTO_JSON")){
                    StringBuilder builder = new StringBuilder();
                    builder.append(request.getProtoJson());
                    StringBuilder tem = new StringBuilder();
                    tem.append("builderparams: ");
                    tem.append(builder);
                    conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(10000 /* milliseconds */);
                    conn.setRequestMethod(request.getMethod());
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(builder.toString().getBytes());
                }else {
                    conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                    conn.setReadTimeout(10000 /*milliseconds*/);
                    conn.setConnectTimeout(10000 /* milliseconds */);
                    conn.setRequestMethod(request.getMethod());
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(request.getBody());
                }
            } else {
                //封装get请求参数
                StringBuilder builder = new StringBuilder();
                // Builds key=value pairs with UTF-8 URL-encoded values and raw keys, in the order
                // the JSON keys are iterated. For example, {"a":"x y","b":"1"} gives "a=x+y&b=1".
                JSONObject jsonObject = request.getParams();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    builder.append(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(jsonObject.getString(key), "UTF-8"));
                    builder.append("&");
                }

                // Drops the trailing "&"; with no params the builder stays empty and the URL ends
                // in a bare "?".
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                // KEY_VALUE and RAW_JSON GETs ignore the pairs built above and use the whole
                // URL-encoded JSON text as the query with no key. For example, {"a":1} becomes
                // "?%7B%22a%22%3A1%7D".
                if (request.getParamType().equals("KEY_VALUE")) {
                    String tp = request.getParams().toString();
                    conn = (HttpURLConnection) new URL(request.getUrl() + "?"+URLEncoder.encode(tp, "UTF-8")).openConnection();
                }else if (request.getParamType().equals("RAW_JSON")) {
                    String temp = request.getParams().toString();
                    conn = (HttpURLConnection) new URL(request.getUrl() + "?"+URLEncoder.encode(temp, "UTF-8")).openConnection();
                }else {
                    conn = (HttpURLConnection) new URL(request.getUrl() + "?" + builder.toString()).openConnection();
                }
                // Connect and read timeouts are 10 seconds each; exceeding either raises
                // SocketTimeoutException, which maps to result code 2.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(10000 /* milliseconds */);
                conn.setRequestMethod(request.getMethod());
            }
            String requestUrl;
            // getResponseCode sends a GET and waits for the status line. If it throws, the failure
            // is only printed: responseCode stays -1, so the non-success branch is taken below.
            try {
                responseCode = conn.getResponseCode();
                responseMsg = conn.getResponseMessage();
                requestUrl = request.getUrl();
            } catch (Exception exception) {
                exception.printStackTrace();
                requestUrl = "";
            }
            logResponse(responseCode, responseMsg, requestUrl);
            // HttpURLConnection throws here for status codes of 400 and above. Those replies
            // therefore reach the IOException catch (code 5), and only other non-200/302 codes
            // reach the code-3 branch.
            InputStream inputStream = conn.getInputStream();
            if (responseCode == 200 || responseCode == 302) {
                JSONObject data;
                // Both codec-based types read the whole body as text in chunks of up to 1 MiB and
                // then decode it with CustomBase64Codec before parsing the JSON.
                if (request.getParamType().equals("KEY_VALUE") || request.getParamType().equals("RAW_JSON")) {
                    StringBuilder jsonResponseBuilder = new StringBuilder();
                    byte[] bys = new byte[1024 * 1024];
                    int len = 0;
                    while ((len = inputStream.read(bys)) != -1) {
                        jsonResponseBuilder.append(new String(bys, 0, len));
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Json : ");
                    stringBuilder.append(jsonResponseBuilder.toString());
                    data = new JSONObject(CustomBase64Codec.decode(jsonResponseBuilder.toString().getBytes())) ;
                } else if(request.getParamType().equals("PROTO_JSON")){
                    StringBuilder jsonResponseBuilder = new StringBuilder();
                    byte[] bys = new byte[1024 * 1024];
                    int len = 0;
                    // Collects every byte before converting, so the text is decoded once from the
                    // complete body.
                    ByteArrayOutputStream protoJsonBytes = new ByteArrayOutputStream();
                    while ((len = inputStream.read(bys)) != -1) {
                        protoJsonBytes.write(bys, 0, len);
                    }
                    jsonResponseBuilder.append(new String(protoJsonBytes.toByteArray()));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Json : ");
                    stringBuilder.append(jsonResponseBuilder.toString());
                    data = new JSONObject(jsonResponseBuilder.toString()) ;
                } else {
                    // Copies the protobuf's status, message and data into a JSONObject so the
                    // status handling below sees the same shape as the JSON branches. A malformed
                    // protobuf raises InvalidProtocolBufferException, an IOException, giving code
                    // 5.
                    Admodel.AdModelResponse adModelResponse = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("adModelResponse : ");
                    stringBuilder.append(adModelResponse.toString());
                    data = new JSONObject();
                    data.put("status",adModelResponse.getStatus());
                    data.put("message",adModelResponse.getMessage());
                    data.put("data",adModelResponse.getData());
                }
                // A missing or non-numeric "status" throws JSONException, which the generic catch
                // turns into code 6.
                int status = data.getInt("status");
                // server status 1 is reported as result code 0
                if(status == 1) {
                    result = new HttpResponse.HttpResult(0, responseCode, responseMsg, data);
                } else{
                    result = new HttpResponse.HttpResult(status,responseCode, responseMsg, data);
                }
            } else {
                // Non-success replies that still produced a stream are parsed as plain JSON
                // without codec decoding. The result gets code 3 and a fixed error message; a body
                // that is not JSON ends in the generic catch instead.
                StringBuilder jsonResponseBuilder = new StringBuilder();
                byte[] bys = new byte[1024 * 1024];
                int len = 0;
                while ((len = inputStream.read(bys)) != -1) {
                    jsonResponseBuilder.append(new String(bys, 0, len));
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Response URL :");
                stringBuilder.append(request.getUrl());
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("Code : ");
                stringBuilder2.append(responseCode);
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append("Json : ");
                stringBuilder3.append(jsonResponseBuilder.toString());
                JSONObject jsonObject = new JSONObject(jsonResponseBuilder.toString());
                result = new HttpResponse.HttpResult(3, responseCode, responseMsg, jsonObject);
                result.setErrorMessage("服务端处理错误");
            }
            inputStream.close();
        } catch (ProtocolException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("_connect throw ProtocolException ");
            builder.append(e);
            result = new HttpResponse.HttpResult(4, responseCode, responseMsg, null);
            result.setErrorMessage("服务端协议请求无法通过");
            EventParamBuilder paramBuilder = new EventParamBuilder();
            // The stage name is the request URL with "_failure" appended, and dynamic_host records
            // the current InfoModel.host.
            paramBuilder.putString("s_stage",request.getUrl()+"_failure");
            paramBuilder.putString("s_catch_msg",e.toString());
            paramBuilder.putInt("s_result_code",result.getCode());
            paramBuilder.putString("s_catch_code","3780");
            paramBuilder.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        } catch (SocketTimeoutException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("_connect throw SocketTimeoutException ");
            builder.append(e);
            result = new HttpResponse.HttpResult(2, responseCode, responseMsg, null);
            result.setErrorMessage("服务端请求超时");
            EventParamBuilder paramBuilder = new EventParamBuilder();
            paramBuilder.putString("s_stage",request.getUrl()+"_failure");
            paramBuilder.putString("s_catch_msg",e.toString());
            paramBuilder.putInt("s_result_code",result.getCode());
            paramBuilder.putString("s_catch_code","3780");
            paramBuilder.putString("dynamic_host", InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        } catch (IOException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("_connect throw IOException ");
            builder.append(e);
            result = new HttpResponse.HttpResult(5, responseCode, responseMsg, null);
            result.setErrorMessage("服务端返回信息异常");
            EventParamBuilder paramBuilder = new EventParamBuilder();
            paramBuilder.putString("s_stage",request.getUrl()+"_failure");
            paramBuilder.putString("s_catch_msg",e.toString());
            paramBuilder.putInt("s_result_code",result.getCode());
            paramBuilder.putString("s_catch_code","3780");
            paramBuilder.putString("dynamic_host",InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("_connect throw Exception ");
            builder.append(e);
            result = new HttpResponse.HttpResult(6, responseCode, responseMsg, null);
            result.setErrorMessage("服务端发生未知错误");
            EventParamBuilder paramBuilder = new EventParamBuilder();
            paramBuilder.putString("s_stage",request.getUrl()+"_failure");
            paramBuilder.putString("s_catch_msg",e.toString());
            paramBuilder.putInt("s_result_code",result.getCode());
            paramBuilder.putString("s_catch_code","3780");
            paramBuilder.putString("dynamic_host",InfoModel.host);
            GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
        }
        // With no callback the result is computed and tracked but discarded; otherwise the
        // callback runs once on this thread after all network work has finished.
        if (request.getCallback() != null) {
            try {
                request.getCallback().onResponse(result);
            } catch (Exception e) {
                EventParamBuilder paramBuilder = new EventParamBuilder();
                paramBuilder.putString("s_stage",request.getUrl()+"_failure");
                paramBuilder.putString("s_catch_msg",e.toString());
                paramBuilder.putNumber("s_result_code",result.getCode());
                paramBuilder.putString("s_catch_code","3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", paramBuilder.build());
                StringBuilder builder = new StringBuilder();
                builder.append(request.getUrl());
                builder.append(" onResponse throw Exception ");
                builder.append(e);
            }
        }
    }
}
