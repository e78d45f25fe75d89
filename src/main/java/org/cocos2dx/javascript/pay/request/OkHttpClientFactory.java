/*
 * Caches one OkHttpClient per apiDomain key in a static map, each built with the given timeouts,
 * retry flag and its own connection pool. Later calls with the same key get the first client
 * unchanged, so their timeout and retry arguments have no effect. The method is synchronized, so
 * two callers cannot both build a client for one key.
 */
package org.cocos2dx.javascript.pay.request;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    private final static ConcurrentHashMap<String, OkHttpClient> sApiClients = new ConcurrentHashMap<>();

    public synchronized static OkHttpClient obtainApiClient(String apiDomain, String url, boolean enableRetry,
                                                            int connectTimeoutMs, int readWriteTimeoutMs) {
        OkHttpClient cachedClient = sApiClients.get(apiDomain);
        if (cachedClient != null) {
            return sApiClients.get(apiDomain);
        }
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout((long) connectTimeoutMs, TimeUnit.MILLISECONDS).writeTimeout((long) readWriteTimeoutMs, TimeUnit.MILLISECONDS).readTimeout((long) readWriteTimeoutMs, TimeUnit.MILLISECONDS).retryOnConnectionFailure(enableRetry).connectionPool(new ConnectionPool()).build();
        sApiClients.put(apiDomain, okHttpClient);
        return okHttpClient;
    }
}
