/*
 * Posts caller-supplied parameters in KEY_VALUE form to a caller-supplied URL on a background
 * thread and reports the outcome to an InterCutEcpmsCallback. A result code of 0 goes to onSuccess
 * with the reply data. Any other code goes to onFailure with the data and the whole result
 * rendered as JSON. send returns before the reply.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏 eCPM 数据上报（KEY_VALUE）
 */
public class InterCutEcpmsModel {

    public interface InterCutEcpmsCallback {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject result,JSONObject error);
    }

    private InterCutEcpmsCallback callback = null;

    /**
     * 发送（异步后台线程执行）
     */
    public void send(String url,Context context, JSONObject params, InterCutEcpmsCallback cb) {
        // Each reply goes to the callback passed with its send.
        this.callback = cb;

        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("KEY_VALUE");
        builder.setUrl(url);
        builder.setMethod("POST");
        if(AdFlags.adEnabled){
        }
        // params is handed to the builder as given; send adds no fields of its own.
        builder.setParams(params);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult apiResult) throws JSONException {
                if (apiResult.getCode() == 0) {
                    cb.onSuccess(apiResult.getData());
                } else {
                    // The second argument is the full result from toJson, so a failure handler
                    // sees more than the data part.
                    cb.onFailure(apiResult.getData(),apiResult.toJson());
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
