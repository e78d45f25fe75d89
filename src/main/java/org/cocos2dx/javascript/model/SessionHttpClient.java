/*
 * Sends each POST through one shared OkHttp client and reports the outcome through
 * RequestCallback. post builds the request and enqueues it, and OkHttp's callback thread then
 * reads the body and decides between success and failure. Both outcomes are handed to mainHandler
 * rather than called directly. fail builds the error object used by every failure path.
 */
package org.cocos2dx.javascript.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * POSTs a JSON body to the cut/session servers and hands the parsed JSON reply back on the main
 * thread. Any transport error, non-2xx status or unparsable body goes to onFailure with an error
 * object (code, message) and the request body that was sent.
 */
public class SessionHttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Static, so every instance shares one connection pool and dispatcher, and the 10-second
     * limits apply to every post.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Bound to the main looper when the instance is created, so an instance built off the main
     * thread still delivers its callbacks there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface RequestCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(JSONObject jsonObject, JSONObject params);
    }

    public void post(String url, Activity activity, final JSONObject params, final RequestCallback callback) {
        // A null params is sent as {}, and that same empty object is what onFailure receives.
        final JSONObject body = params == null ? new JSONObject() : params;
        Request request;
        // The builder throws on a malformed url. That ends the call with code -1 and no network
        // work, still delivered through the main handler.
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
        } catch (Exception e) {
            fail(callback, -1, String.valueOf(e), body);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures such as a timeout or no connection have no HTTP status, so -1
                // marks them.
                fail(callback, -1, String.valueOf(e), body);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so a non-2xx reply still passes
                    // its text as the message. For example, a 500 with body oops gives code 500
                    // and message oops.
                    String text = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), text, body);
                        return;
                    }
                    // Parsing here sends an unparsable 2xx body into the catch with the real
                    // status. For example, status 200 with a non-JSON body gives code 200 and the
                    // parse exception text.
                    final JSONObject json = new JSONObject(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(json);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(callback, response.code(), String.valueOf(e), body);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early non-2xx return.
                    response.close();
                }
            }
        });
    }

    /**
     * Always posts to the handler, so onFailure runs later, never inside post's own call, even for
     * the url failure detected before any request is sent.
     */
    private void fail(final RequestCallback callback, int code, String message, final JSONObject params) {
        final JSONObject error = new JSONObject();
        // If a put fails, error is still delivered with whatever was set before it.
        try {
            error.put("code", code);
            error.put("message", message);
        } catch (Exception ignored) {
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error, params);
                }
            }
        });
    }
}
