/*
 * Sends the GetRequest given to setGetRequest to a server as a POST body and reports the JSON
 * reply to a Listener. setGetRequest must be called before request_check. request_check serializes
 * the request on the caller's thread and runs the network call on a pool thread.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicGetEcpmModel {
    private final String TAG = "DynamicGetEcpmModel";
    private Admodel.GetRequest getRequest;

    /**
     * Kept as a field; each response reaches the listener passed with its request_check.
     */
    private Listener resultListener = null;

    public Admodel.GetRequest getGetRequest() {
        return getRequest;
    }


    /**
     * server request
     */
    public void request_check(Context context, Listener listener) {
        this.resultListener = listener;
        JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress("http://realtime.ecpm.example/get");
        builder.setRequestMethod("POST");
        // A null getRequest throws NullPointerException here, on the caller's thread, before
        // anything is queued. The bytes are taken now, so a later setGetRequest does not change
        // this request.
        builder.setToByteArray(getRequest.toByteArray());
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                // Only code 0 counts as success; any other code goes to onFailure with the same
                // raw JSON.
                if (result.getCode() == 0) {
                    listener.onSuccess(result.getOriginJson());

                } else {
                    listener.onFailure(result.getOriginJson());
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }

    public void setGetRequest(Admodel.GetRequest getRequest) {
        this.getRequest = getRequest;
    }

    public interface Listener {
        void onSuccess(JSONObject json);

        void onFailure(JSONObject json);
    }
}
