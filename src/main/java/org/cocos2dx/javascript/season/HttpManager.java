/*
 * Runs a blocking HTTP request with HttpURLConnection, retries failed attempts and reports the
 * outcome through a three-method Callback. A Builder collects url, method, headers, body, timeouts
 * and retry settings, and build() passes them to a new HttpManager. execute connects, writes a
 * POST body, and reads the status and body. It routes 2xx to onSuccess, other statuses through
 * callOnError and thrown exceptions through callOnFailure. Both error paths may sleep and call
 * execute again recursively on the same thread. requestCount and retryDelayTime live on the
 * instance and are never reset, so reusing one instance continues from its earlier count and
 * delay.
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

public class HttpManager {
    private static final String TAG = "HttpManager";
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final String body;
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * Not final because it is doubled before every retry sleep.
     */
    private int retryDelayTime;
    /**
     * This is the total number of attempts allowed, not the number of retries; Builder.retryCount
     * stores its argument plus one.
     */
    private final int retryCount;
    /**
     * Counts attempts made by this instance, including the current one.
     */
    private int requestCount = 0;
    private Callback callback;

    private HttpManager(Builder builder) {
        this.url = Builder.getUrl(builder);
        // A null method set on the builder throws here, when build() is called. The headers field
        // receives the builder's own map, not a copy, so later addHeader calls on that builder
        // also change this instance's headers.
        this.method = Builder.getMethod(builder).toString();
        this.headers = Builder.getHeaders(builder);
        this.body = Builder.getBody(builder);
        this.connectTimeout = Builder.getConnectTimeout(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.retryDelayTime = Builder.getRetryDelayTime(builder);
        this.retryCount = Builder.getRetryCount(builder);
    }


    /**
     * Blocks the calling thread for the connection, the read and any retry sleeps, so it has to
     * run off the Android main thread. The callback is stored in a field so that retries started
     * from callOnFailure or callOnError reuse it.
     */
    public void execute(Callback callback) {
        this.callback = callback;

        // Incremented before connecting, so the retry checks compare retryCount with the attempts
        // made so far, this one included.
        requestCount++;

        HttpURLConnection connection = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            // 设置请求头
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            // 设置请求体
            if (StringUtils.equals(EnumHttpMethod.POST.toString(), method) && body != null) {
                // Only a POST with a non-null body enables output and writes it; any body set on a
                // GET is ignored. String.getBytes() encodes with the platform default charset.
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(body.getBytes());
                }
            }

            // 获取响应码
            int responseCode = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null;
            // readStream turns null into "".
            String responseBody = readStream((responseCode >= 400) ? connection.getErrorStream() : connection.getInputStream());

            // 根据状态码返回结果，回调中的异常被忽略
            try {
                // Statuses 1xx and 3xx also go to callOnError, not just 4xx and 5xx. The
                // surrounding catch stops an exception thrown by a callback from landing in the
                // outer catch and being treated as a network failure.
                if (responseCode >= 200 && responseCode < 300) {
                    callback.onSuccess(responseBody);
                } else {
                    callOnError(responseCode, responseBody);
                }
            } catch (Exception ignore) {
            }

        } catch (Exception e) {
            String errorMsg = e.toString();
            int errorCode = 999;
            // The order of these checks matters. SocketTimeoutException, UnknownHostException and
            // ConnectException all extend IOException, so the plain IOException test must come
            // last. For example, a MalformedURLException from new URL is an IOException and is
            // reported as 500 "IOException". A non-I/O exception keeps 999 and its toString()
            // text.
            if (e instanceof SocketTimeoutException) {
                errorCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
                errorMsg = "SocketTimeoutException";
            } else if (e instanceof UnknownHostException) {
                errorCode = HttpURLConnection.HTTP_UNAVAILABLE;
                errorMsg = "UnknownHostException";
            } else if (e instanceof ConnectException) {
                errorCode = HttpURLConnection.HTTP_BAD_GATEWAY;
                errorMsg = "ConnectException";
            } else if (e instanceof IOException) {
                errorCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                errorMsg = "IOException";
            }

            try {
                // Wrapped in a try like the success path, so an exception from onFailure, or from
                // a nested retry, does not escape execute.
                callOnFailure(errorCode, errorMsg);
            } catch (Exception ignore) {
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void callOnFailure(int code, String msg) {
        if (callback == null) {
            return;
        }
        // Retries while fewer attempts have been made than retryCount allows. Take
        // Builder.retryCount(2), stored as 3, with the default 5000 ms delay. Attempt 1 fails and
        // 3 > 1, so it sleeps 10000 ms and retries. Attempt 2 fails and 3 > 2, so it sleeps 20000
        // ms. Attempt 3 fails and 3 > 3 is false, so onFailure fires. The first wait is therefore
        // twice the configured delay.
        if (retryCount > requestCount) {
            try {
                retryDelayTime *= 2;
                Thread.sleep(retryDelayTime);
                execute(callback);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; no callback is invoked for this request after an
                // interrupted sleep.
                Thread.currentThread().interrupt();
            }
        } else {
            callback.onFailure(code, msg);
        }
    }

    private void callOnError(int code, String msg) {
        if (callback == null) {
            return;
        }
        JSONObject bodyObject = null;
        try {
            bodyObject = new JSONObject(msg);
        } catch (JSONException ignore) {

        }

        // A body that parses as a JSON object counts as a real server answer and is reported at
        // once. Only non-JSON bodies, such as an empty body or an HTML page, are retried, with the
        // same counting and doubling as callOnFailure. For example, a 500 returning "<html>" with
        // attempts left is retried. A 400 returning {"msg":"x"} goes straight to onError with that
        // text.
        if (retryCount > requestCount && bodyObject == null) {
            try {
                retryDelayTime *= 2;
                Thread.sleep(retryDelayTime);
                execute(callback);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            try {
                bodyObject = new JSONObject(msg);
            } catch (JSONException e) {

            }
            // When a non-JSON body exhausts the attempts, the caller receives the fixed text
            // "Server Error" instead of the raw body.
            callback.onError(code, bodyObject == null ? "Server Error" : msg);
        }

    }

    /**
     * Collects the stream in 1024-byte chunks and decodes the bytes as UTF-8; a null stream yields
     * "".
     */
    private String readStream(InputStream is) throws Exception {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            result.write(buffer, 0, length);
        }

        String resultStr = result.toString("UTF-8");
        if (resultStr.isEmpty()) {
            // 如果 result 为空，尝试读取 reader
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                resultStr = stringBuilder.toString();
            }

        }

        return resultStr;
    }


    public enum EnumHttpMethod {
        GET,
        POST
    }

    public interface Callback {
        void onSuccess(String responseBody);

        void onFailure(int code, String responseBody);

        void onError(int code, String responseBody);
    }


    /**
     * Defaults are GET, no headers, a null body, 10000 ms connect and read timeouts, and a 5000 ms
     * base retry delay. retryCount defaults to 1, which means one attempt and no retry.
     */
    public static class Builder {
        private final String url;
        private EnumHttpMethod method = EnumHttpMethod.GET;
        private Map<String, String> headers = new HashMap<>();
        private String body = null;
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int retryDelayTime = 5000;
        private int retryCount = 1;


        public Builder(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "url='" + url + '\'' +
                    ", method=" + method +
                    ", headers=" + headers +
                    ", body='" + body + '\'' +
                    ", connectTimeout=" + connectTimeout +
                    ", readTimeout=" + readTimeout +
                    ", retryDelayTime=" + retryDelayTime +
                    ", retryCount=" + retryCount +
                    '}';
        }

        public Builder method(EnumHttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * @param retryCount 不含第一次请求
         */
        public Builder retryCount(int retryCount) {
            // Stores total attempts, so retryCount(0) keeps a single attempt and retryCount(2)
            // allows three. A negative value still makes one attempt, because the comparison runs
            // only after an attempt fails.
            this.retryCount = retryCount + 1;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder addHeaderMap(Map<String, String> headers) {
            // Copies the entries into the builder's map; a key already present is overwritten, and
            // a null map throws.
            this.headers.putAll(headers);
            return this;
        }

        /**
         * @param body body为空时，请求不会将body写入outputStream
         */
        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder retryDelayTime(int retryDelayTime) {
            // Base delay in milliseconds. It is doubled before each retry, so this exact value is
            // never slept.
            this.retryDelayTime = retryDelayTime;
            return this;
        }

        public HttpManager build() {
            return new HttpManager(this);
        }

        /**
         * Static accessors read by the HttpManager constructor to copy the builder's settings.
         */
        static String getBody(Builder builder) {
            return builder.body;
        }

        static int getConnectTimeout(Builder builder) {
            return builder.connectTimeout;
        }

        static Map<String, String> getHeaders(Builder builder) {
            return builder.headers;
        }

        static EnumHttpMethod getMethod(Builder builder) {
            return builder.method;
        }

        static int getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        static int getRetryDelayTime(Builder builder) {
            return builder.retryDelayTime;
        }

        static String getUrl(Builder builder) {
            return builder.url;
        }
    }

}
