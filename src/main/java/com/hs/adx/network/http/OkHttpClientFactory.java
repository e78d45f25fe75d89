/*
 * Hands out OkHttp clients so that requests to the same portal share connection pools. The
 * synchronized method makes the check-then-create sequence atomic, so concurrent callers for one
 * portal end up with a single client.
 */
package com.hs.adx.network.http;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Caches one OkHttpClient per portal and reuses it.
 */
public class OkHttpClientFactory {

    /**
     * Keyed by portal only; the host argument plays no part in lookup or creation.
     */
    private static final ConcurrentHashMap<String, OkHttpClient> sApiClients = new ConcurrentHashMap<>();

    public synchronized static OkHttpClient obtainApiClient(String portal,
                                                            String host,
                                                            boolean retryOnConnectionFailure,
                                                            int connectTimeoutMills,
                                                            int readTimeoutMills) {
        // A cached client is returned as-is, so later calls with different timeouts or retry
        // settings keep the first caller's configuration.
        if (null != sApiClients.get(portal)) {
            return sApiClients.get(portal);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMills, TimeUnit.MILLISECONDS)
                .writeTimeout(readTimeoutMills, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMills, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .build();

        sApiClients.put(portal, client);
        return sApiClients.get(portal);
    }


}
