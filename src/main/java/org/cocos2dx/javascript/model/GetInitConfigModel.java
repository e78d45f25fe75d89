/*
 * Posts the bundle id and app version to a fixed init endpoint using the "PROTO_JSON" decryption
 * plan, and forwards the server's original JSON to a Listener. The network call runs on a pool
 * thread, so request_check returns at once. Set bundleId and appVersion first; both default to
 * empty strings.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInitConfigModel {
    private final String TAG = "GetInitConfigModel";
    public String bundleId = "";
    public String appVersion = "";


    /**
     * Read by the callback at response time, so a second request_check before the first response
     * redirects the first result to the newer listener.
     */
    private Listener resultListener = null;

    public interface Listener {
        void onSuccess(JSONObject jsonObject) ;

        void onFailure(JSONObject jsonObject) ;
    }

    public void request_check(Context context, Listener listener) {
        resultListener = listener;
        JRequestBuilder drainBuilder = new JRequestBuilder(context);
        drainBuilder.setDecryptionPlan("PROTO_JSON");
        drainBuilder.setRequestAddress("https://middle-defend.service.example/defend/init");
        drainBuilder.setRequestMethod("POST");
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is swallowed and the request is sent with whatever fields were
        // added.
        try {
            jsonObject.put("bundle_id",bundleId);
            jsonObject.put("app_version",appVersion);
        } catch (JSONException e) {}
        drainBuilder.setParamValues(jsonObject);
        drainBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                // A code of 0 goes to onSuccess and anything else goes to onFailure, both with the
                // original response JSON.
                if (result.getCode() == 0) {
                    resultListener.onSuccess(result.getOriginJson());
                } else {
                    resultListener.onFailure(result.getOriginJson());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JNetworkClient drainClient = new JNetworkClient();
                drainClient.connect(drainBuilder);
            }
        };
        ThreadPoolUtils.getInstance().executor(runnable);
    }

}
