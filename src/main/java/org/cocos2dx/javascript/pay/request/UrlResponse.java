/*
 * Copies the status code, status message and body text out of an OkHttp Response in the
 * constructor, closing the body there, and serves them through getters. content is null when the
 * response had no body.
 */
package org.cocos2dx.javascript.pay.request;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Status code, status message and body text of one pay-server response, read once so the
 * connection is released.
 */
public class UrlResponse {
    private final int statusCode;
    private final String statusMessage;
    private final String content;

    public UrlResponse(Response response) throws IOException {
        statusCode = response.code();
        statusMessage = response.message();
        String body = null;
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            try {
                // string() reads the whole body into memory. The finally closes the body even if
                // reading throws, and the IOException then propagates out of the constructor.
                body = responseBody.string();
            } finally {
                responseBody.close();
            }
        }
        content = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // Includes the full body text, so the result can be as long as the reply.
        return "UrlResponse{statusCode=" + statusCode + ", statusMessage=" + statusMessage + ", content=" + content + "}";
    }
}
