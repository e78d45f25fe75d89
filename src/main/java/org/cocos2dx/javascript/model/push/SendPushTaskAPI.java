/*
 * Submits a scheduled push task built from a Fcm.FcmRequest and reports the outcome to a listener.
 * Callers set the request with setFcmRequest and then call request_check. request_check serialises
 * the request, attaches a JResponse handler, and passes the connect call to the ThreadPoolUtils
 * executor. Result code 0 is treated as success and any other code as failure.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPushTaskAPI {
    private final String TAG = "SendPushTaskAPI";
    private Fcm.FcmRequest fcmRequest;
    /**
     * Overwritten by each request_check. The anonymous handler reads it through
     * SendPushTaskAPI.this when the response arrives, so overlapping calls on one instance report
     * to the most recent listener.
     */
    private Listener listener = null;


    public Fcm.FcmRequest getFcmRequest() {
        return fcmRequest;
    }

    public void setFcmRequest(Fcm.FcmRequest fcmRequest) {
        this.fcmRequest = fcmRequest;
    }


    public void request_check(Context context, Listener listener) {
        this.listener = listener;
        JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("Normal");
        builder.setRequestAddress("https://fcm.push-service.example/api/messaging/sendPd");
        builder.setRequestMethod("POST");
        // Requires a non-null fcmRequest; a null request throws NullPointerException here, before
        // any network work starts.
        builder.setToByteArray(fcmRequest.toByteArray());
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                JSONObject ret = result.getOriginJson();
                // The origin JSON is read before branching, so success and failure both get the
                // same raw body.
                if (result.getCode() == 0) {
                    SendPushTaskAPI.this.listener.onSuccess(ret);
                } else {
                    SendPushTaskAPI.this.listener.onFailure(ret);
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
