/*
 * Lazily builds one OkHttpClient shared by all callers, using double-checked locking on the class.
 */
package network;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import config.AdDefaults;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class ClientFactory {
    private static OkHttpClient sharedClient;

    /**
     * Timeouts are milliseconds and count only on the first call that builds the client; later
     * calls get that client whatever they pass. Write timeout reuses readTimeout, retries are off,
     * only HTTP/1.1 is offered and idle connections live ten minutes.
     */
    public static OkHttpClient getSharedClient(int connectTimeout, int readTimeout){
        if (null == sharedClient) {
            synchronized (ClientFactory.class) {
                if (null == sharedClient) {
                    sharedClient = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(readTimeout, TimeUnit.MILLISECONDS)
                            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                            .retryOnConnectionFailure(false)
                            .protocols(Arrays.asList(Protocol.HTTP_1_1))
                            .connectionPool(new ConnectionPool(AdDefaults.getMinPoolSize(), 10L, TimeUnit.MINUTES))
                            .build();
                }
            }
        }
        return sharedClient;
    }
}
