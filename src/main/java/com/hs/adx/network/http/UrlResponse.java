/*
 * Snapshots an OkHttp response in the constructor: the status code and the whole body as text are
 * read once and the body is closed, so only these two values are kept afterwards.
 */
package com.hs.adx.network.http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Status and body text of an HTTP response, read once so the connection is released.
 */
public class UrlResponse {
    private final int mStatusCode;
    private final String mContent;

    public UrlResponse(Response response) throws IOException {
        mStatusCode = response.code();
        ResponseBody body = response.body();
        // Stays null when the response has no body, so getContent() then returns null rather than
        // an empty string.
        String content = null;
        if (body != null) {
            try {
                content = body.string();
            } finally {
                // Closing in finally releases the body even when string() throws, and that
                // IOException still reaches the caller.
                body.close();
            }
        }
        mContent = content;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public String toString() {
        return "UrlResponse{statusCode=" + mStatusCode + ", content=" + mContent + "}";
    }
}
