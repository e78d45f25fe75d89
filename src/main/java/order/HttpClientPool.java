/*
 * Caches one OkHttpClient per key, so requests under the same key share one client and its
 * connection pool instead of building a new one each time.
 */
package order;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClientPool {
    private static final ConcurrentHashMap<String, OkHttpClient> clientCache = new ConcurrentHashMap<>();

    // Clients are cached by key only; later calls with other settings reuse the cached client.
    public static synchronized OkHttpClient getClient(String key, String name, boolean retryOnConnectionFailure, int connectTimeout, int readTimeout) {
        // The method is synchronized, so two threads asking for a new key cannot both build a
        // client for it.
        if (clientCache.get(key) != null) {
            return clientCache.get(key);
        }
        // Timeouts are in milliseconds, and the write timeout reuses readTimeout.
        OkHttpClient.Builder readTimeout2 = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).writeTimeout(readTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        OkHttpClient okHttpClient = readTimeout2.retryOnConnectionFailure(retryOnConnectionFailure).connectionPool(new ConnectionPool()).build();
        clientCache.put(key, okHttpClient);
        return okHttpClient;
    }
}
