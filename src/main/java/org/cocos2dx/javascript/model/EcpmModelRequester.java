/*
 * Posts a caller-supplied Admodel.GetRequest as raw bytes to a remote endpoint and hands the reply
 * to an EcpmListener. setRequest must come first, because load serializes the stored request on
 * the calling thread before it submits the call to BackgroundExecutor. With no request set,
 * toByteArray throws NullPointerException on that thread. A reply with code 0 goes to onSuccess
 * and any other code goes to onFailure.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class EcpmModelRequester {
    public interface EcpmListener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }

    private final String modelName = "DynamicGetEcpmModel";

    private Admodel.GetRequest request;
    private EcpmListener listener = null;

    // 入口方法
    public void load(Context context, EcpmListener listener) {
        // Kept in a field; each request's callback reports to the listener passed with that load.
        this.listener = listener;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("Normal");
        builder.setUrl("http://realtime.backend.example/get");
        builder.setMethod("POST");
        // The body bytes are taken here, so a later setRequest does not change a request already
        // submitted.
        builder.setBody(request.toByteArray());
        builder.setCallback(new ResponseCallback() {
                                @Override
                                public void onResponse(ResponseCallback.ApiResult result) throws JSONException {
                                    if (result.getCode() == 0) {
                                        listener.onSuccess(result.getData());
                                    } else {
                                        listener.onFailure(result.getData());
                                    }
                                }
                            }
        );
        Runnable task = new Runnable() {
            public void run() {
                new RequestExecutor().execute(builder);
            }
        };
        BackgroundExecutor.getInstance().submit(task);
    }

    public void setRequest(Admodel.GetRequest request) {
        this.request = request;
    }
}
