/*
 * Sends the account service requests that pull saved archives, upload an archive, refresh a token
 * and bind an account. Each public method wraps one private sender in a Runnable and hands it to
 * the shared BackgroundExecutor, so the HTTP call runs off the calling thread and its outcome
 * arrives through the given HttpCallback. If scheduling itself throws, the callback receives
 * STATUS_ERROR_HTTP_UNKNOWN and the error is reported under stage http_start with the API name.
 * Every sender serializes the parameter map as a JSON body.
 */
package account;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import java.util.HashMap;

import org.cocos2dx.javascript.auth.CallbackCenter;
import org.cocos2dx.javascript.season.HttpRequest;
import org.json.JSONObject;

public class UserApiClient {
    private static void sendGetArchives(HashMap parsedParams, HashMap headers, HttpRequest.HttpCallback callback) {
        String baseUrl = "https://account.service.example/user/archives";
        // 拼接 query params
        String url = baseUrl + "?nonce=" + parsedParams.get("nonce") + "&t=" + parsedParams.get("t");
        new HttpRequest.Builder(url)
                .setBody(new JSONObject(parsedParams).toString())
                .setMethod(HttpRequest.HttpMethod.GET)
                .addHeaders(headers)
                .build().execute(callback);
    }

    private static void sendPostArchive(HashMap parsedParams, HashMap headers, HttpRequest.HttpCallback callback) {
        String url = "https://account.service.example/user/data/archive";
        // +++ 1. 将 HashMap 转换为 JSONObject +++
        org.json.JSONObject jsonBody = new org.json.JSONObject(parsedParams);

        new HttpRequest.Builder(url)
                .setBody(jsonBody.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(headers)
                .build().execute(callback);
    }

    private static void sendRefreshToken(HashMap parsedParams, HashMap headers, HttpRequest.HttpCallback callback) {
        String url = "https://account.service.example/user/refresh/token";
        // +++ 1. 将 HashMap 转换为 JSONObject +++
        org.json.JSONObject jsonBody = new org.json.JSONObject(parsedParams);

        new HttpRequest.Builder(url)
                .setBody(jsonBody.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(headers)
                .build().execute(callback);
    }
    /**
     * 发送登录认证请求
     */
    private static void sendAuth(HashMap parsedParams, HashMap headers, HttpRequest.HttpCallback callback) {
        String url = "https://account.service.example/user/auth";
        // +++ 1. 将 HashMap 转换为 JSONObject +++
        org.json.JSONObject jsonBody = new org.json.JSONObject(parsedParams);
        // The body is built once before the request, so later changes to the map do not alter what
        // is sent.
        final String json = jsonBody.toString();
        new HttpRequest.Builder(url)
                .setBody(json)
                .setMethod(HttpRequest.HttpMethod.POST)
                .addHeaders(headers)
                .build().execute(callback);
    }

    /**
     * The public methods take headers first and then params, while the private senders take params
     * first and then headers. Keep the order straight when adding a call.
     */
    public void requestArchives(final HashMap headers, final HashMap parsedParams, final HttpRequest.HttpCallback callback) {
        try {
            Runnable mainAction = () -> {
                sendGetArchives(parsedParams, headers, callback);
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            // Only the scheduling is inside the try. Errors raised later by the request on the
            // executor thread are not caught here and must arrive through the callback.
            executor.execute(mainAction);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            }
            AccountBridge.ErrorReporter.report(
                    "http_start",
                    AccountBridge.ApiName.dataPull.name(),
                    "",
                    e.toString()
            );
        }
    }

    /**
     * key is used only as the API name in the error report when scheduling fails, and it is not
     * part of the request.
     */
    public void uploadArchive(String key, final HashMap headers, final HashMap parsedParams, final HttpRequest.HttpCallback callback) {
        try {
            Runnable mainAction = () -> {
                sendPostArchive(parsedParams, headers, callback);
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            executor.execute(mainAction);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            }
            AccountBridge.ErrorReporter.report(
                    "http_start",
                    key,
                    "",
                    e.toString()
            );
        }
    }

    public void refreshToken(final HashMap headers, final HashMap parsedParams, final HttpRequest.HttpCallback callback) {
        try {
            Runnable mainAction = () -> {
                sendRefreshToken(parsedParams, headers, callback);
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            executor.execute(mainAction);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            }
            AccountBridge.ErrorReporter.report(
                    "http_start",
                    AccountBridge.ApiName.refreshtoken.name(),
                    "",
                    e.toString()
            );
        }
    }

    /**
     * Binding posts to the same auth endpoint with the same body that sendAuth builds for a
     * sign-in request.
     */
    public void bindAccount(final HashMap headers, final HashMap parsedParams, final HttpRequest.HttpCallback callback) {
        try {
            Runnable mainAction = () -> {
                sendAuth(parsedParams, headers, callback);
            };
            BackgroundExecutor executor = BackgroundExecutor.getInstance();
            executor.execute(mainAction);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(CallbackCenter.STATUS_ERROR_HTTP_UNKNOWN, e.toString());
            }
            AccountBridge.ErrorReporter.report(
                    "http_start",
                    AccountBridge.ApiName.bind.name(),
                    "",
                    e.toString()
            );
        }
    }
}
