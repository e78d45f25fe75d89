/*
 * Posts a push-removal request and reports the result through a callback. The caller sets
 * fcmRequest first and then calls request_check. request_check serialises the request into a
 * builder, registers a response handler that routes on the result code, and hands the connection
 * to the ThreadPoolUtils executor instead of running it on the calling thread.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.json.JSONObject;

public class RemovePushTaskAPI {
    private final String TAG = "CancelWinPushTaskAPI";
    private NewFcm.RemoveMessageRequest fcmRequest;
    /**
     * Replaced on every request_check call. The handler reads the field when the response arrives,
     * so a second call made before that sends both responses to the newer listener.
     */
    private Listener listener = null;


    public NewFcm.RemoveMessageRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(NewFcm.RemoveMessageRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }


    public void request_check(Context context, Listener listener) {
        this.listener = listener;
        JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress("https://fcm.push-service.example/api/messaging/remove");
        builder.setRequestMethod("POST");
        // fcmRequest must be set beforehand; calling toByteArray on a null field throws
        // NullPointerException.
        builder.setToByteArray(fcmRequest.toByteArray());

        builder.setResponse(result -> {
            // Only code 0 counts as success. Every other code goes to onFailure, and both paths
            // receive the raw response JSON.
            if (result.getCode() == 0) {
                this.listener.onSuccess(result.getOriginJson());
            } else {
                this.listener.onFailure(result.getOriginJson());
            }
        });


        Runnable runnable = () -> {
            JNetworkClient networkClient = new JNetworkClient();
            networkClient.connect(builder);
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }


    public interface Listener {
        public void onSuccess(JSONObject response);

        public void onFailure(JSONObject response);
    }
}
