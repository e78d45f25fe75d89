/*
 * Holds the connect and read/write timeouts shared by IHttpClient implementations; subclasses
 * supply request creation, execution and teardown.
 */
package com.hs.adx.common.source.dl.net;

public abstract class AbstractHttpClient implements IHttpClient {

	protected int mConnectTimeout;
	protected int mRWTimeout;

	public AbstractHttpClient(int connectTimeout, int rwTimeout) {
		this.mConnectTimeout = connectTimeout;
		this.mRWTimeout = rwTimeout;
	}

	@Override
	public int getRWTimeout() {
		return mRWTimeout;
	}

}
