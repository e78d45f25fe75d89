/*
 * Posts a fixed {"api_version":"v3"} body with the KEY_VALUE plan, running the call on the shared
 * thread pool. Code 0 responses go to onSuccess and all others to onFailure, through the listener
 * field set at call time.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取云控信息
 */
public class GetConfigModel {
    
    private final String TAG = "GetConfigModel";

    /**
     * 云控接口
     */
    public void request_check(Context context, final Listener resultListener) {
        this.resultListener = resultListener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("KEY_VALUE");
        builder.setRequestAddress("https://puz.gameservice.example/open/date");
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        try {
            // The body does not depend on any instance state, so repeated calls send identical
            // requests.
            params.put("api_version", "v3");
        } catch (JSONException e) {
        }
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                // The listener is read from the field when the response arrives, so a later
                // request_check on this instance takes over pending callbacks.
                if (result.getCode() == 0) {
                    GetConfigModel.this.resultListener.onSuccess(result.getOriginJson());
                } else {
                    GetConfigModel.this.resultListener.onFailure(result.getOriginJson());
                }
            }
        });
        Runnable run = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };

        // Runs asynchronously; nothing is returned to the caller.
        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener resultListener = null;


    public interface Listener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }
}
