/*
 * Sends a JSON object built by the caller as a POST request on a background executor, and reports
 * the server's answer through a two-method callback. A result code of 0 is a success; any other
 * code goes to onFailure. A non-zero code also triggers a pre-CPM failure report, but only if
 * setAdType has set a non-null type. The response handler reads adType when the answer arrives,
 * not when the request is made.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import ad.model.AdSdkSettings;
import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import app.report3.PreCpmReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class EcpmModel {

    // 回调接口
    public interface EcpmCallback {
        void onSuccess(JSONObject jsonObject);
        void onFailure(JSONObject jsonObject);
    }

    private EcpmCallback callback;
    private AdSdkSettings.AdType adType = null;

    public void setAdType(AdSdkSettings.AdType adType) {
        this.adType = adType;
    }

    public void requestEcpm(Context context, JSONObject jsonObject, EcpmCallback cb) {
        callback = cb;
        // The response handler uses this final local rather than the field. If requestEcpm runs
        // again and overwrites the field, each answer still reaches the callback passed with its
        // own call.
        final EcpmCallback requestCallback = cb;
        final DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("KEY_VALUE");
        builder.setUrl("https://bidding.service.example/infer/v1/ecpm");
        builder.setMethod("POST");
        builder.setParams(jsonObject);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult result) throws JSONException {
                if (result.getCode() == 0) {
                    requestCallback.onSuccess(result.getData());
                } else {
                    requestCallback.onFailure(result.getData());
                    if (adType != null) {
                        PreCpmReporter.reportPreCpmOnFail(result.toJson(), adType);
                    }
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
