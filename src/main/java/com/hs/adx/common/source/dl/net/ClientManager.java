/*
 * Lazily builds one process-wide OkHttpClient, checking the field again inside a lock on the class
 * so that concurrent first callers build it only once.
 */
package com.hs.adx.common.source.dl.net;

import com.hs.adx.common.source.config.SourceConfig;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class ClientManager {

	private static OkHttpClient sXzClient = null;

	/**
	 * Timeouts are in milliseconds and take effect only on the first call that builds the client;
	 * later calls return the cached client and ignore their arguments.
	 */
	public static OkHttpClient obtainXzClient(int connectTimeout, int rwTimeout) {
		if (null != sXzClient) {
			return sXzClient;
		} else {
			synchronized (ClientManager.class) {
				if (null == sXzClient) {
					// Only HTTP/1.1 is used and connection failures are not retried; idle pooled
					// connections are kept for ten minutes, and the pool size comes from
					// SourceConfig.
					sXzClient = new OkHttpClient.Builder()
						.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
						.writeTimeout(rwTimeout, TimeUnit.MILLISECONDS)
						.readTimeout(rwTimeout, TimeUnit.MILLISECONDS)
						.retryOnConnectionFailure(false)
						.protocols(Arrays.asList(Protocol.HTTP_1_1))
						.connectionPool(new ConnectionPool(SourceConfig.maxConnectionPool(), 10, TimeUnit.MINUTES))
						.build();
				}
			}
			return sXzClient;
		}
	}
}
