/*
 * Sends one blocking HTTP GET or POST through HttpURLConnection and reports the outcome to an
 * HttpCallback, retrying on the calling thread. A Builder collects the URL, method, headers, body
 * and retry count, and build() copies them into the request. The attempts and retryDelay fields
 * change from one retry to the next. execute() opens the connection, writes the body for a POST
 * and reads the response. It sends 2xx codes to onSuccess, other codes to handleError and thrown
 * exceptions to handleFailure. Both handlers either report through the callback or sleep and call
 * execute() again, so the caller blocks for the whole exchange, retry waits included.
 */
package org.cocos2dx.javascript.season;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /** 当前请求的次数 */
    private int attempts = 0;

    /** 请求的URL */
    private final String url;

    /** HTTP方法(GET / POST) */
    private final String method;

    /** 请求头 */
    private final Map<String, String> headers;

    /** 请求体 */
    private final String body;

    /** 连接超时时间(毫秒) */
    private final int connectTimeout;

    /** 读取超时时间(毫秒) */
    private final int readTimeout;

    /** 重试延时(毫秒) */
    private int retryDelay;

    /** 最大请求次数 */
    private final int retryCount;

    /**
     * Set by execute() so that handleError and handleFailure can retry with, or report to, the
     * same callback.
     */
    private HttpCallback listener;



    /**
     * The method is stored as its enum name, so the POST test in execute() compares it with
     * HttpMethod.POST.toString().
     */
    private HttpRequest(Builder builder){
        this.url = builder.url;
        this.method = builder.method.toString();
        this.headers = builder.headers;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.retryDelay = builder.retryDelay;
        this.retryCount = builder.retryCount;
    }

    public void execute(HttpCallback callback)
    {
        this.listener = callback;
        // Counted before connecting, so the retryCount <= attempts checks include this attempt;
        // with the default retryCount of 1, the first failure is already final.
        attempts++;
        HttpURLConnection connection = null;

        try {
            // 打开连接
            URL actualUrl = new URL(url);
            connection = (HttpURLConnection) actualUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            // 设置请求头
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }

            // 如果是 POST 且有请求体，写入流
            if (StringUtils.isEqual(HttpMethod.POST.toString(), method) && body != null) {
                // Only a POST with a non-null body writes output; a GET sends nothing even if a
                // body was set on the Builder.
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    // getBytes() encodes with the platform default charset.
                    os.write(body.getBytes());
                }
            }

            // 获取响应码 响应体
            int responseCode = connection.getResponseCode();
            // For codes of 400 and above the body is on the error stream, and getInputStream()
            // would throw. 1xx and 3xx bodies come from the normal stream and still go to
            // handleError below.
            String response = readStream(responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream());
            // 回调中的异常被忽略, 不触发重试
            if (responseCode >= 200 && responseCode < 300)
            {
                // 成功
                try {
                    callback.onSuccess(response);
                } catch (Exception ignored) {
                }
            }
            else
            {
                // 服务器错误
                try {
                    // Any exception thrown here is dropped, including one from onError.
                    handleError(responseCode, response);
                } catch (Exception ignored) {
                }
            }
        }
        catch (Exception e)
        {
            // An exception that is not an IOException keeps code 999 and its own toString() text
            // as the message.
            int statusCode = 999;
            String errorMessage = e.toString();
            // The subclasses are tested before IOException because all three extend it; a read
            // timeout therefore gives 408 with the message SocketTimeoutException rather than 500.
            if (e instanceof SocketTimeoutException) {
                errorMessage = "SocketTimeoutException";
                statusCode = 408;
            } else if (e instanceof UnknownHostException) {
                errorMessage = "UnknownHostException";
                statusCode = 503;
            } else if (e instanceof ConnectException) {
                errorMessage = "ConnectException";
                statusCode = 502;
            } else if (e instanceof IOException) {
                errorMessage = "IOException";
                statusCode = 500;
            }

            try {
                handleFailure(statusCode, errorMessage);
            }catch (Exception exception2){
            }

        } finally {
            if (connection != null) connection.disconnect();
        }
    }


    /**
     * A body that parses as a JSON object counts as a server answer and is never retried. A
     * non-JSON body is retried while attempts remain, and so is an empty one, since an empty
     * string fails to parse. Example with setRetryCount(2), so retryCount is 3: an HTML 502 on
     * attempt 1 retries after 10 s, on attempt 2 after 20 s, and on attempt 3 gives onError(502,
     * "Server Error").
     */
    private void handleError(int errorCode, String errorResponse) {
        if (listener == null) {
            return;
        }
        boolean isServerError = false;
        try {
            JSONObject message = new JSONObject(errorResponse);
            isServerError = true;
        }catch (JSONException exception) {

        }
        if (retryCount <= attempts || isServerError) {
            // 不再重试
            JSONObject message = null;
            try {
                message = new JSONObject(errorResponse);
            }catch (JSONException exception) {
            }
            // The raw body is passed on only when it parsed as JSON; otherwise the fixed text
            // replaces it.
            listener.onError(errorCode, message != null ? errorResponse:"Server Error");
        }else {
            // 重试
            try {
                // The delay is doubled before sleeping, so the first retry already waits twice the
                // configured delay.
                retryDelay *= 2;
                Thread.sleep(retryDelay);
                execute(listener);
            } catch (InterruptedException ex) {
                // Restores the interrupt flag and stops retrying; in this case the callback
                // receives no result at all.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Unlike handleError, every network exception is retried while attempts remain. The last one
     * is reported through onFailure with the mapped code and message.
     */
    private void handleFailure(int errorCode, String errorMessage) {
        if (listener == null) {
            return;
        }
        if (retryCount <= attempts ) {
            // 达到最大请求次数
            listener.onFailure(errorCode, errorMessage);
        } else{
            // 重试
            try {
                retryDelay *= 2;
                Thread.sleep(retryDelay);
                execute(listener);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            }
        }



    }



    /**
     * Returns an empty string for a null stream, which getErrorStream() gives when there is no
     * error body. Otherwise it reads every byte in 1 KB chunks and decodes the result as UTF-8.
     */
    private String readStream(InputStream stream) throws Exception {
        if (stream == null) {
            return "";
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int length;
        while ((length = stream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, length);
        }
        String responseJson = byteArrayOutputStream.toString("UTF-8");

        if (responseJson.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                StringBuilder responseBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line);
                }
                responseJson = responseBuilder.toString();
            }
        }
        return responseJson;
    }



    /**
     * The constant names are the exact strings passed to setRequestMethod.
     */
    public enum HttpMethod {
        GET,
        POST
    }

    /** 请求回调接口 */
    public interface HttpCallback {
        /**
         * Receives the decoded body of a 2xx response.
         */
        void onSuccess(String jsonResponse);
        /**
         * Receives the status code of a non-2xx reply, with the body if it is JSON or "Server
         * Error" otherwise.
         */
        void onError(int errorCode, String errorMessage);
        /**
         * Receives a code mapped from the exception (408, 503, 502, 500 or 999) with a short
         * message.
         */
        void onFailure(int errorCode, String errorMessage);
    }

    /** 构建者 */
    public static class Builder {


        private final String url;
        private HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
        private Map<String, String> headers = new HashMap<>();
        private String body = null;
        /**
         * The Builder has no setter for either timeout, so every request uses these values.
         */
        private int connectTimeout = 10 * 1000; // 10秒
        private int readTimeout = 10 * 1000;    // 10秒
        /**
         * Doubled before each wait, so retries wait 10 s, then 20 s, then 40 s, and so on.
         */
        private int retryDelay = 5 * 1000;      // 5秒
        /**
         * Total attempts, not retries; setRetryCount stores its argument plus one.
         */
        private int retryCount = 1;           // 请求次数


        public Builder(String url) {
            this.url = url;
        }

        /**
         * Merges into the existing map: later calls overwrite headers with the same name and keep
         * the others.
         */
        public Builder addHeaders(Map<String, String> headers) {
            this.headers.putAll(headers);
            return this;
        }

        public Builder setMethod(HttpRequest.HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }

        /**
         * Takes the number of retries after the first attempt; for example, 2 gives retryCount 3,
         * which allows up to three calls of execute().
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount + 1;
            return this;
        }


        @Override
        public String toString() {
            // Prints retryCount as the stored total of attempts, one more than the value given to
            // setRetryCount.
            return "Builder{" +
                    "url='" + url + '\'' +
                    ", method=" + method +
                    ", headers=" + headers +
                    ", body='" + body + '\'' +
                    ", connectTimeout=" + connectTimeout +
                    ", readTimeout=" + readTimeout +
                    ", retryDelayTime=" + retryDelay +
                    ", retryCount=" + retryCount +
                    '}';
        }
    }
}
