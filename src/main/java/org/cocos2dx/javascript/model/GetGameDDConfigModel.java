/*
 * Posts an A/B config request identifying the app, version, user and platform, with the PROTO_JSON
 * plan, on the shared thread pool. The Listener gets onSuccess for code 0 and onFailure otherwise.
 * request_check fills every public field itself, so values assigned beforehand are overwritten and
 * these fields serve as a record of the last request.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取云控信息
 */
public class GetGameDDConfigModel {

    private final String TAG = "GetGameDDConfigModel";
    /**
     * Static and shared by every instance; it is set on each request_check.
     */
    public static String requestHost = "";
    public String scene  = "";
    public String bundle_id  = "";
    public String client_version  = "";
    public String user_id  = "";
    public String platform  = "gp";

    /**
     * 云控接口
     *
     */
    public void request_check(Context context, final Listener resultListener) {
        // scene and platform are fixed to "block" and "gp" each time, whatever was stored.
        scene = "block";
        bundle_id = EmmInitInfoUtils.getBundleId(context);
        client_version = EmmInitInfoUtils.getAppVersion(context);
        // The user id is the analytics tracker's distinct id, so the tracker must be set up before
        // this runs.
        user_id = GlDataManager.thinking.distinctId();
        platform = "gp";
        this.resultListener = resultListener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("PROTO_JSON");
        builder.setRequestAddress("https://misc-api.gameservice.example/misc/abtest/didi");
        requestHost = "misc-api.gameservice.example";
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        try {
            params.put("scene", scene);
            params.put("bundle_id", bundle_id);
            params.put("client_version", client_version);
            params.put("user_id", user_id);
            // A JSONException here is swallowed and the request is still sent.
            params.put("platform", platform);
        } catch (JSONException e) {
        }
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // The listener field is read on delivery, so a later call on this instance
                    // takes over pending responses.
                    GetGameDDConfigModel.this.resultListener.onSuccess(result.getOriginJson());
                } else {
                    GetGameDDConfigModel.this.resultListener.onFailure(result.getOriginJson());
                }
            }
        });
        Runnable run = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };

        // Queued on the shared pool; request_check returns before the response arrives.
        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener resultListener = null;


    public interface Listener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }
}
