/*
 * Posts a PROTO_JSON request to a selector endpoint on a background thread, using public fields
 * the caller sets beforehand, and passes the reply's data to a CsrCallback. A result code of 0
 * goes to onSuccess; any other code goes to onFailure. Fields must be filled before request is
 * called, because their values are copied into the body while request runs. request also records
 * its target host in the static csrHost, and returns before the reply.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSR 请求（PROTO_JSON）
 */
public class CsrModel {
    public static String csrHost = "";
    private final String tag = "GetCSRModel";

    public interface CsrCallback {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject result);
    }

    private CsrCallback callback = null;

    public String unitId = "";
    public String region = "";
    public String mode = "normal";
    public String packageName = "";
    public String bundleId = "";
    public String group = "";
    public String disposeId = "";
    /**
     * Sent as count; 10 unless a caller changes it.
     */
    public int count = 10;
    public String extra = "";
    public String sign = "";

    public void request(Context context, CsrCallback cb) {
        // The handler reads this field at reply time, so calling request again before a reply arrives
        // redirects that reply to the newer callback.
        this.callback = cb;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("PROTO_JSON");
        builder.setUrl("https://selector-middle-api.gamebackend.example/scheme2");
        // Static and separate from CsrInfoModel.csrHost; each call overwrites it before the
        // request is queued.
        csrHost = "selector-middle-api.gamebackend.example";
        builder.setMethod("POST");
        JSONObject params_tmp = new JSONObject();
        try {
            // The body carries bundle_id, group, dispose_id and count, read from the fields at
            // this moment.
            params_tmp.put("bundle_id", bundleId);
            params_tmp.put("group", group);
            params_tmp.put("dispose_id", disposeId);
            params_tmp.put("count", count);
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
