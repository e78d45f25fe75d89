/*
 * Posts an init request to an A/B test service and reports the outcome through InitCallback. The
 * request carries the platform, bundle id, app version, the analytics distinct id and the given ad
 * ways. requestInit builds a RequestBuilder, registers handleResponse as its callback and runs the
 * request on the shared BackgroundExecutor, so requestInit returns before any response arrives.
 */
package bootstrap;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.http.HttpRequester;
import app.http.HttpResponses;
import http.RequestBuilder;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InitRequest {
    // 请求结果回调（内部定义接口）
    public interface InitCallback {
        void onSuccess(JSONObject response);

        void onFailure(int i, String string, JSONObject response);
    }

    @NonNull
    public static String getInitUrl() {
        String domain = "https://abtest.service.example";
        // When AdFlags.isTesting is set, the request goes to the test host, which uses plain http.
        if (AdFlags.isTesting) {
            domain = "http://abtest-test.service.example";
        }

        return domain + "/business/init";
    }

    // 处理结果回调
    private static void handleResponse(InitCallback callback, HttpResponses.HttpResult response) throws JSONException {
        // A status of 0 means success and passes the data on. Any other status goes to onFailure.
        if (0 == response.getStatus()) {
            callback.onSuccess(response.getData());
        } else {
            int code = response.getBizCode();
            // A business code of -1 falls back to the transport status, and an empty business
            // message falls back to the status message. For example, status 500 with neither a
            // business code nor a business message is reported as code 500 with the status
            // message.
            if (-1 == code) {
                code = response.getStatus();
            }
            String msg = response.getBizMessage();
            if (TextUtils.isEmpty(msg)) {
                msg = response.getStatusMessage();
            }
            callback.onFailure(code, msg, response.getData());
        }
    }

    // 在后台线程执行请求
    private static void execute(RequestBuilder request) {
        HttpRequester client = new HttpRequester();
        client.execute(request);
    }

    /**
     * 构造请求参数组
     */
    public void requestInit(Context context, JSONObject adWays, InitCallback callback) {
        RequestBuilder request = new RequestBuilder(context);
        request.setFormat("RAW_JSON");
        request.setContentType("application/json");
        request.setUrl(getInitUrl());
        request.setMethod("POST");

        JSONObject data = new JSONObject();
        // If any put throws, the remaining fields are skipped and the partly filled object is
        // still sent.
        try {
            data.put("platform", "android");
            data.put("bundleId", "com.zaldetec.juggle");
            data.put("appVersionName", "8.0.0");
            data.put("thinkuid", GlDataManager.thinking.distinctId());
            data.put("api_version", "v9");
            data.put("adways", adWays);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.setParams(data);//设置参数列表JSONObject对象
        request.setCallback(response -> handleResponse(callback, response));
        Runnable mainAction = () -> {
            // 在后台线程中执行请求
            execute(request);
        };
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        executor.execute(mainAction);

    }
}
