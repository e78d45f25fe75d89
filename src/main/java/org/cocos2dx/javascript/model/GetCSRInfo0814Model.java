/*
 * Posts a config request carrying csrHitWaynum and the install time, running the network call on
 * the shared thread pool. The parsed response goes to the Listener: code 0 to onSuccess, anything
 * else to onFailure. The callback reads the resultListener field when the response arrives. A
 * second request_check on the same instance therefore replaces the listener that both pending
 * responses reach.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCSRInfo0814Model {
    
    private final String TAG = "GetCSRInfo0814Model";
    private static final int API_VERSION = 52;
    public static String requestHost = "";
    /**
     * A null or empty value is reset to "9999" just before sending.
     */
    public String csrHitWaynum = "9999";
    public String adwaynum;

    /**
     * 云控接口
     *
     */
    public void request_check(Context context, final Listener resultListener) {
        this.resultListener = resultListener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("KEY_VALUE");
        builder.setRequestAddress("https://csrbbg.gameservice.example/csr_config");
        // This static is overwritten on every call and is shared by all instances.
        requestHost = "csrbbg.gameservice.example";
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        try {
            if (TextUtils.isEmpty(csrHitWaynum)) {
                csrHitWaynum = "9999";
            }
            // A JSONException here is swallowed and the request still goes out with whatever
            // parameters were added.
            params.put("hit_way_0814", csrHitWaynum);
            params.put("install_time", AppActivity.getInstallTime());
        } catch (JSONException e) {
        }
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                if (result.getCode() == 0) {
                    GetCSRInfo0814Model.this.resultListener.onSuccess(result.getOriginJson());
                } else {
                    GetCSRInfo0814Model.this.resultListener.onFailure(result.getOriginJson());
                }
            }
        });
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // connect runs on a pool thread, so request_check returns before any response
                // arrives.
                new JNetworkClient().connect(builder);
            }
        };
        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener resultListener = null;


    public interface Listener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }
}
