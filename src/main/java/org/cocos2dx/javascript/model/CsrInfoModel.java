/*
 * Sends one POST request in KEY_VALUE form to the CSR config endpoint on a background thread and
 * passes the reply's data to a CsrInfoCallback. A result code of 0 goes to onSuccess; any other
 * code goes to onFailure. The body carries hitWay and the install time read from AppActivity.
 * request stores its target host in the static csrHost before the work is queued, and returns
 * before any reply arrives.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;
import android.text.TextUtils;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSR 0814 配置请求（KEY_VALUE）
 */
public class CsrInfoModel {
    public static String csrHost = "";
    private final String tag = "GetCSRInfo0814Model";

    public interface CsrInfoCallback {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject result);
    }

    private CsrInfoCallback callback = null;

    /**
     * Sent as hit_way_0814; defaults to "9999" and may be set by a caller before request.
     */
    public String hitWay = "9999";
    public void request(Context context, CsrInfoCallback cb) {
        // The handler reads this field at reply time, so a later request redirects an earlier pending
        // reply.
        this.callback = cb;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("KEY_VALUE");
        builder.setUrl("https://csrbbg.gamebackend.example/csr_config");
        // Static, so it is shared by all instances and rewritten on every call, before the request
        // is queued.
        csrHost = "csrbbg.gamebackend.example";
        builder.setMethod("POST");
        JSONObject params_tmp = new JSONObject();
        try {
            // A caller setting hitWay to null or "" gets "9999" written back into the field, so
            // the next request also sends it.
            if (TextUtils.isEmpty(hitWay)) {
                hitWay = "9999";
            }
            params_tmp.put("hit_way_0814", hitWay);
            // Read on the caller's thread while the body is built, not when the task runs.
            params_tmp.put("install_time", AppActivity.getInstallTime());
        } catch (JSONException e) {
        }
        builder.setParams(params_tmp);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult apiResult) throws JSONException {
                if (apiResult.getCode() == 0) {
                    callback.onSuccess(apiResult.getData());
                } else {
                    callback.onFailure(apiResult.getData());
                }
            }
        });
        Runnable task = new Runnable() {
            @Override
            public void run() {
                RequestExecutor executor = new RequestExecutor();
                executor.execute(builder);
            }
        };
        BackgroundExecutor.getInstance().execute(task);
    }
}
