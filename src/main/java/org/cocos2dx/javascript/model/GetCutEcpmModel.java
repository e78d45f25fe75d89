/*
 * Sends caller-built parameters to one of two endpoints, chosen by scene, and returns the response
 * to a Listener. A non-zero result code is also reported as a cut-eCPM failure, tagged "step2".
 * The network call runs on the shared thread pool.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.business.algorithm.report.AlgorithmCutReportManager;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCutEcpmModel {



    private static final String TAG = "GetInterCutEcpmsModel";

    /**
     * params is sent exactly as given; this method adds no fields.
     */
    public void request_check(String scene,Context context, JSONObject params, Listener listener) {
        this.mListener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("KEY_VALUE");
        // Only the exact scene "block_session_control" picks the session-control endpoint. A null,
        // empty or other value falls back to the low-eCPM endpoint.
        if (!TextUtils.isEmpty(scene) && scene.equals("block_session_control")){
            builder.setRequestAddress("https://session-control.gameservice.example/infer/v1/session_control");
        }else{
            builder.setRequestAddress("https://low-ecpm.gameservice.example/infer/v1/low_ecpm_cut");
        }

        builder.setRequestMethod("POST");


        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // The callback uses this call's listener parameter rather than mListener. Each
                    // request therefore reports to its own listener, even when calls on one
                    // instance overlap.
                    listener.onSuccess(result.getOriginJson());
                } else {
                    listener.onFailure(result.getOriginJson());
                    // The failure report runs after the listener and uses the error JSON, not the
                    // original JSON passed to onFailure.
                    AlgorithmCutReportManager.reportCutCPMOnFail(result.getErrorJson()
                            , "step2");
                }
            }
        });

        Runnable run = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };

        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener mListener;

    public interface Listener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }
}
