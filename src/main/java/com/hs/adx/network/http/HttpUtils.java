/*
 * Runs blocking HEAD, GET and JSON POST requests through OkHttp clients obtained per portal and
 * wraps each response in UrlResponse. GET and POST report their outcome to funnel statistics,
 * using -1 when no response arrived, and then rethrow the error. The helpers also parse a
 * Content-Range header and URL-encode query values.
 */
package com.hs.adx.network.http;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final String TAG = "HttpUtil";

    /**
     * Always asks for connection-failure retry, but because the factory caches one client per
     * portal, these arguments only take effect for the first client made for that portal.
     */
    private static OkHttpClient getApiOkHttpClient(String portal, String host,
                                                   int connectTimeoutMills,
                                                   int readTimeoutMills) {
        return OkHttpClientFactory.obtainApiClient(portal, host, true, connectTimeoutMills, readTimeoutMills);
    }

    public static UrlResponse okHead(String portal, String url,
                                     Map<String, String> headers,
                                     Map<String, String> requestParams,
                                     int connectTimeoutMills,
                                     int readTimeoutMills) throws IOException {
        // A random UUID with its dashes removed gives a 32-character hex id that is sent as the
        // trace_id header.
        String traceId = UUID.randomUUID().toString().replace("-", "");

        if (requestParams == null) {
            requestParams = new LinkedHashMap<>();
        }

        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        }

        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (sb.toString().contains("=")) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            // Only values are encoded; keys are appended exactly as given.
            sb.append(urlEncode(entry.getValue()));
        }

        URL u = new URL(sb.toString());

        final Request.Builder builder = new Request.Builder();
        builder.head().url(u);

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // These are added after the caller's headers, and addHeader appends rather than replaces,
        // so a caller-supplied header with the same name is sent as well.
        builder.addHeader("trace_id", traceId);
        builder.addHeader("portal", portal);

        OkHttpClient client = getApiOkHttpClient(portal,
                u.getHost(),
                connectTimeoutMills,
                readTimeoutMills);
        // HEAD calls skip status reporting, and exceptions propagate directly to the caller.
        Response execute = client.newCall(builder.build()).execute();
        return new UrlResponse(execute);
    }

    public static UrlResponse okHttpGet(String portal, String url,
                                        Map<String, String> headers,
                                        Map<String, String> requestParams,
                                        int connectTimeoutMills,
                                        int readTimeoutMills,
                                        boolean retryOnConnectionFailure) throws IOException {
        if (requestParams == null) {
            requestParams = new LinkedHashMap<>();
        }

        StringBuilder sb = new StringBuilder(url);

        if (!url.contains("?")) {
            sb.append("?");
        }

        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (sb.toString().contains("=")) {
                sb.append("&");
            }

            sb.append(entry.getKey());
            sb.append("=");
            sb.append(urlEncode(entry.getValue()));
        }

        URL u = new URL(sb.toString());

        final Request.Builder builder = new Request.Builder();
        builder.url(u);

        if (headers == null) {
            headers = new HashMap<>();
        }

        // This writes into the caller's map when one is passed, replacing any User-Agent the
        // caller set with the WebView user agent.
        headers.put("User-Agent", CommonUtils.getWebViewUA());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        // retryOnConnectionFailure is honored only if this portal has no cached client yet.
        OkHttpClient client = OkHttpClientFactory.obtainApiClient(portal,
                u.getHost(),
                retryOnConnectionFailure,
                connectTimeoutMills,
                readTimeoutMills);
        try {
            Response resp = client.newCall(builder.build()).execute();
            UrlResponse response = new UrlResponse(resp);
            // The reported URL is the one passed in, without the appended query string.
            reportApiRequestStatus(url, response);
            return response;
        } catch (Exception ex) {
            Logger.w(TAG, "okHttpGet ex=" + ex.getMessage());
            reportApiRequestStatus(url, null);
            throw ex;
        }
    }

    public static UrlResponse okPostData(String portal, String url,
                                         Map<String, String> headers,
                                         byte[] data,
                                         int connectTimeoutMills,
                                         int readTimeoutMills) throws IOException {
        URL u = new URL(url);
        final Request.Builder builder = new Request.Builder();
        builder.url(u);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                Logger.d(TAG, "#okPostData header key=%s,value = %s", entry.getKey(), entry.getValue());
            }
        }
        // The body is sent as raw bytes with an application/json content type; encoding the bytes
        // is the caller's job.
        builder.post(RequestBody.create(MediaType.parse("application/json"), data));


        OkHttpClient apiClient = getApiOkHttpClient(portal, u.getHost(),
                connectTimeoutMills, readTimeoutMills);

        try {
            Response response = apiClient.newCall(builder.build()).execute();
            UrlResponse urlResponse = new UrlResponse(response);
            reportApiRequestStatus(url, urlResponse);
            return urlResponse;
        } catch (Exception ex) {
            Logger.w(TAG, "#okPostData exception=" + ex.getMessage());
            reportApiRequestStatus(url, null);
            throw ex;
        }
    }

    /**
     * Returns the start and the value after "/", which is the total size rather than the range
     * end: "bytes 100-199/1000" gives (100, 1000). Without "/", the second value is start plus
     * totalLength. Null or empty input returns null, and non-numeric parts throw
     * NumberFormatException.
     */
    public static Pair<Long, Long> parseContentRange(String contentRange, long totalLength) {
        if (TextUtils.isEmpty(contentRange)) {
            return null;
        }
        contentRange = contentRange.replace("bytes ", "");
        contentRange = contentRange.trim();
        int index = contentRange.indexOf('-');

        // When there is no "-", the whole trimmed string is parsed as the start.
        long contentRangeStartPos = Long.parseLong(index >= 0 ? contentRange.substring(0, index) : contentRange);
        long contentRangeEndPos = 0;
        index = contentRange.indexOf('/');
        if (index >= 0) {
            contentRangeEndPos = Long.parseLong(contentRange.substring(index + 1));
        } else {
            contentRangeEndPos = contentRangeStartPos + totalLength;
        }
        return new Pair<>(contentRangeStartPos, contentRangeEndPos);
    }

    public static void reportApiRequestStatus(String url, UrlResponse urlResponse) {
        // -1 marks a request that produced no response at all.
        AdFunnelStats.collectNetRequestResult(url, urlResponse != null ? urlResponse.getStatusCode() : -1);
    }

    /**
     * Uses form encoding, so a space becomes "+". UTF-8 is always supported by the platform, which
     * makes the null branch unreachable in practice.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
