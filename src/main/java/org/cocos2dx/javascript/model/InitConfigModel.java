/*
 * Posts the bundle id and app version from the public fields as JSON on a background executor. It
 * passes the result data to onSuccess for code 0 and to onFailure otherwise. The fields are read
 * when requestInit runs, so they must be set first. If they are left at their defaults, both are
 * sent as empty strings.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigModel {

    private final String modelName = "GetInitConfigModel";
    // Body参数
    public String bundleId = "";
    public String appVersion = "";

    // 回调接口
    public interface InitConfigCallback {
        void onSuccess(JSONObject jsonObject);
        void onFailure(JSONObject jsonObject);
    }

    private InitConfigCallback callback = null;

    public void requestInit(Context context, InitConfigCallback cb) {
        callback = cb;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("PROTO_JSON");
        builder.setUrl("http://guard.service.example/defend/init");
        builder.setMethod("POST");
        JSONObject jsonObject = new JSONObject();
        // If a JSONException occurs, the body is left partly filled and the request is still sent.
        try {
            jsonObject.put("bundle_id", bundleId);
            jsonObject.put("app_version", appVersion);
        } catch (JSONException e) {
        }
        builder.setParams(jsonObject);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult result) throws JSONException {
                // The callback field is read when the answer arrives. If requestInit is called
                // again before then, both answers go to the newest callback.
                if (result.getCode() == 0) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure(result.getData());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new RequestExecutor().execute(builder);
            }
        };
        BackgroundExecutor.getInstance().submit(runnable);
    }
}
