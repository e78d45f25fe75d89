/*
 * Sends a stored ad eCPM request message as a raw byte body by POST on a background thread and
 * reports the reply to a SendEcpmsCallback. setRequest must be called before send, because send
 * serializes that object with toByteArray while building the request. A result code of 0 goes to
 * onSuccess with the reply data; any other code goes to onFailure. send returns before the reply.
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
 * eCPM 数据上报
 */
public class SendEcpmsModel {

    private final String tag = "SendEcpmsModel";

    public interface SendEcpmsCallback {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject result);
    }

    private SendEcpmsCallback callback = null;
    /**
     * Set by setRequest and kept across calls, so the same message can be sent more than once.
     */
    private Admodel.UserAdEcpmReq request;

    /**
     * 设置请求数据
     */
    public void setRequest(Admodel.UserAdEcpmReq req) {
        this.request = req;
    }

    /**
     * 发送（异步后台线程执行）
     */
    public void send(Context context, SendEcpmsCallback cb) {
        // Each reply goes to the callback passed with its send.
        this.callback = cb;
        final DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        // Uses a raw body rather than params, unlike the KEY_VALUE models.
        builder.setDataType("Normal");
        builder.setUrl("http://realtime.gamebackend.example/send");
        builder.setMethod("POST");
        // Serialized now, on the caller's thread, before the task is queued.
        builder.setBody(request.toByteArray());
        builder.setCallback(new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResult apiResult) throws JSONException {
                                if (apiResult.getCode() == 0) {
                                    cb.onSuccess(apiResult.getData());
                                } else {
                                    cb.onFailure(apiResult.getData());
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
