/*
 * Runs pay-server requests synchronously with OkHttp and wraps the reply in UrlResponse. Both
 * methods add the caller's headers, get a client from OkHttpClientFactory for the portal, url and
 * timeouts, and block the calling thread until the reply arrives. Any HTTP status is returned, and
 * only transport failures or a bad url throw.
 */
package org.cocos2dx.javascript.pay.utils;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.cocos2dx.javascript.pay.request.OkHttpClientFactory;
import org.cocos2dx.javascript.pay.request.UrlResponse;
import org.json.JSONObject;

/**
 * Plain HTTP calls to the pay server: a JSON POST and a GET whose query comes from a JSON
 * object. Clients are cached per portal by OkHttpClientFactory.
 */
public class HttpUtils {

    /**
     * A non-2xx status comes back inside UrlResponse rather than as an exception, so callers must
     * check getStatusCode.
     */
    public static UrlResponse okPostData(String portal, String url, Map<String, String> headers,
                                         byte[] data, int connectTimeoutMills, int readTimeoutMills) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier values of the same name rather than replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // data is sent unchanged with a JSON media type, so the caller is responsible for
        // serializing it.
        builder.post(RequestBody.create(data, MediaType.parse("application/json")));
        OkHttpClient client = OkHttpClientFactory.obtainApiClient(portal, url, true, connectTimeoutMills, readTimeoutMills);
        return new UrlResponse(client.newCall(builder.build()).execute());
    }

    /**
     * Each key of params becomes a query parameter, its value in text form.
     */
    public static UrlResponse okGet(String portal, String url, Map<String, String> headers,
                                    JSONObject params, int connectTimeoutMills, int readTimeoutMills) throws IOException {
        // parse returns null for a string that is not an http or https url. The check turns that
        // into an IOException here instead of a failure further on.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives numbers and booleans as text and a null value as an empty
                // string. For example, {"id":5,"vip":true} adds id=5 and vip=true, in the order
                // keys() yields, each encoded by HttpUrl.
                urlBuilder.addQueryParameter(key, params.optString(key));
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // The client is looked up with the url as passed in, before the query was added.
        OkHttpClient client = OkHttpClientFactory.obtainApiClient(portal, url, true, connectTimeoutMills, readTimeoutMills);
        return new UrlResponse(client.newCall(builder.build()).execute());
    }
}
