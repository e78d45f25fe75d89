/*
 * Defines a small HTTP abstraction. A client creates a request for a URL, and callers add headers
 * and an optional byte range to it. Execute then returns a response that exposes the status,
 * headers, length and a body stream. The client also exposes its read/write timeout and a destroy
 * hook.
 */
package com.hs.adx.common.source.dl.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IHttpClient {

	abstract AbstractHttpRequest createHttpRequest(String url);
	abstract AbstractHttpResponse execute(AbstractHttpRequest request) throws IOException;
	abstract void destroy();
	abstract int getRWTimeout();

	public static abstract class AbstractHttpRequest {

		private List<Pair<String, String>> mHeaders = new ArrayList<>();
		/**
		 * -1 marks an unset bound; setRange(start) changes only the start, so the end stays -1
		 * unless it was set before.
		 */
		private long mRangeStart = -1;
		private long mRangeEnd = -1;

		/**
		 * Builds a new Pair on each call, so later changes to the range are not seen by a pair
		 * already returned.
		 */
		public final Pair<Long, Long> getRange() {
			return new Pair<>(mRangeStart, mRangeEnd);
		}

		public final void setRange(long rangeStart) {
			this.mRangeStart = rangeStart;
		}

		public final void setRange(long rangeStart, long rangeEnd) {
			this.mRangeStart = rangeStart;
			this.mRangeEnd = rangeEnd;
		}

		/**
		 * Returns the live backing list, so headers added later show up in it and callers can
		 * change it directly.
		 */
		public final List<Pair<String, String>> listHeaders() {
			return mHeaders;
		}

		/**
		 * Duplicate names are kept as separate entries in insertion order.
		 */
		public final void addHeader(String name, String value) {
			mHeaders.add(new Pair<>(name, value));
		}

		public abstract void abort();
	}

	public static abstract class AbstractHttpResponse {

		protected Map<String, String> mHeaders;

		public abstract int getStatusCode();
		public abstract String getHeader(String key);
		public abstract InputStream getContent() throws IOException;
		public abstract long getContentLength();

	}

}
