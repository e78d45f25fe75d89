/*
 * Submits a push task built from a NewFcm.NewFcmRequest to a different endpoint from
 * SendPushTaskAPI, with the same flow. The caller sets the request and then calls request_check.
 * request_check serialises the request, registers a handler that routes on the result code, and
 * queues the connect call on the ThreadPoolUtils executor. Code 0 goes to onSuccess and any other
 * code to onFailure.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class SendWinPushTaskAPI {
    private final String TAG = "SendWinPushTaskAPI";
    private NewFcm.NewFcmRequest fcmRequest;
    /**
     * Reassigned by each request_check and read by the handler only when the response arrives. A
     * second call on the same instance before then redirects the first response to the new
     * listener.
     */
    private Listener listener = null;


    public NewFcm.NewFcmRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(NewFcm.NewFcmRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }


    public void request_check(Context context, Listener listener) {
        this.listener = listener;
        JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress("https://fcm.push-service.example/api/messaging/winning/sendPd");
        builder.setRequestMethod("POST");
        // fcmRequest must already be set through setFcmRequest; otherwise toByteArray is called on
        // null and throws NullPointerException.
        builder.setToByteArray(fcmRequest.toByteArray());
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                JSONObject ret = result.getOriginJson();
                // Any non-zero code, whatever its value, is reported as a failure together with
                // the response JSON.
                if (result.getCode() == 0) {
                    SendWinPushTaskAPI.this.listener.onSuccess(ret);
                } else {
                    SendWinPushTaskAPI.this.listener.onFailure(ret);
                }
            }
        });


        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JNetworkClient networkClient = new JNetworkClient();
                networkClient.connect(builder);
            }
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }


    public interface Listener {
        public void onSuccess(JSONObject response);

        public void onFailure(JSONObject response);
    }
}
