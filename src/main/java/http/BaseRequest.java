/*
 * Template for asynchronous HTTP calls over one shared OkHttpClient with 15-second connect and
 * read timeouts. sendRequest asks the subclass for the method, URL, body and content type, then
 * enqueues the call. OkHttp runs the callback on its dispatcher thread, so a ResponseCallback that
 * touches views must move to the main thread itself.
 */
package http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import network.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One HTTP request: a subclass names the method, url, content type and body, and turns the
 * response body into the result. sendRequest runs it off the calling thread and answers the
 * callback there; a status outside 2xx is a failure.
 */
public abstract class BaseRequest {

    /**
     * One client serves all requests, so connections and threads are pooled and reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    protected abstract HttpMethod getMethod();

    protected abstract String getUrl();

    protected String getContentType() {
        return "application/json; charset=utf-8";
    }

    protected String getBody() {
        return "";
    }

    protected abstract String parseResult(ResponseBody responseBody);

    public void sendRequest(final ResponseCallback callback) {
        Request.Builder builder = new Request.Builder().url(getUrl());
        // Only POST sends a body; every other method value becomes GET, and getBody is not called.
        if (getMethod() == HttpMethod.POST) {
            builder.post(RequestBody.create(getBody(), MediaType.parse(getContentType())));
        } else {
            builder.get();
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Closed before reporting so its connection is freed; on success the open body
                    // goes to parseResult unread.
                    response.close();
                    callback.onFailure(new IOException("HTTP " + response.code() + " from " + getUrl()));
                    return;
                }
                callback.onSuccess(parseResult(response.body()));
            }
        });
    }
}
