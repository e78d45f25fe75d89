/*
 * Turns the abstract request into an OkHttp call and wraps its Response. execute copies the
 * request's headers and adds a Range header. It stores the Call in the request so that abort from
 * another thread can cancel it, and blocks until the response arrives.
 */
package com.hs.adx.common.source.dl.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP client of the source downloads, on the shared OkHttp download client. A request's range
 * becomes a "Range: bytes=start-end" header (start only: to the end).
 */
public class DlHttpClient extends AbstractHttpClient {

    public DlHttpClient(int connectTimeout, int rwTimeout) {
        super(connectTimeout, rwTimeout);
    }

    @Override
    public AbstractHttpRequest createHttpRequest(String url) {
        return new OkRequest(url);
    }

    @Override
    public AbstractHttpResponse execute(AbstractHttpRequest request) throws IOException {
        // Only requests made by createHttpRequest of this class may be passed; any other request
        // fails this cast.
        OkRequest okRequest = (OkRequest) request;
        Request.Builder builder = new Request.Builder().url(okRequest.mUrl);
        for (Pair<String, String> header : request.listHeaders()) {
            builder.addHeader(header.first, header.second);
        }
        Pair<Long, Long> range = request.getRange();
        // A negative start sends no Range header: 100 and 199 give "bytes=100-199", and 100 and -1
        // give "bytes=100-".
        if (range.first >= 0) {
            builder.addHeader("Range", "bytes=" + range.first + "-" + (range.second >= 0 ? range.second : ""));
        }
        OkHttpClient client = ClientManager.obtainXzClient(mConnectTimeout, mRWTimeout);
        Call call = client.newCall(builder.build());
        // Stored before the blocking execute, so a concurrent abort can reach it.
        okRequest.mCall = call;
        return new OkResponse(call.execute());
    }

    @Override
    public void destroy() {
    }

    private static class OkRequest extends AbstractHttpRequest {
        private final String mUrl;
        private volatile Call mCall;

        OkRequest(String url) {
            mUrl = url;
        }

        @Override
        public void abort() {
            // Read once from the volatile field; before execute has stored a call, abort does
            // nothing.
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    private static class OkResponse extends AbstractHttpResponse {
        private final Response mResponse;

        OkResponse(Response response) {
            mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return mResponse.code();
        }

        @Override
        public String getHeader(String key) {
            return mResponse.header(key);
        }

        @Override
        public InputStream getContent() throws IOException {
            ResponseBody body = mResponse.body();
            if (body == null) {
                // A response without a body fails here instead of returning null.
                throw new IOException("empty body");
            }
            return body.byteStream();
        }

        @Override
        public long getContentLength() {
            ResponseBody body = mResponse.body();
            // Returns -1 when there is no body or when OkHttp reports the length as unknown.
            return body == null ? -1 : body.contentLength();
        }
    }
}
