/*
 * Sends a caller-built JSON body to the eCPM inference endpoint with the "KEY_VALUE" plan, and
 * reports the outcome through a Listener. On a non-zero result code it also passes the error JSON
 * to the algorithm report manager, but only when an ad type has been supplied through setAdType.
 * The ad type is read when the response arrives, so it must be set before then.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.business.report.BusinessReportAlgorithmManager;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPreEcpmNewModel {
    private static final String TAG = "GetPreEcpmNewModel";

    /**
     * Null until setAdType is called; while null, failures are not reported to the algorithm
     * manager.
     */
    private WAdConfig.AdType mAdType = null;

    private Listener mListener = null;

    public interface Listener {
        void onSuccess(JSONObject jsonObject) ;

        void onFailure(JSONObject jsonObject) ;
    }

    public void request_check(Context context, JSONObject param, Listener listener) {
        mListener = listener;
        JRequestBuilder drainBuilder = new JRequestBuilder(context);
        drainBuilder.setDecryptionPlan("KEY_VALUE");
        drainBuilder.setRequestAddress("https://ecpm.service.example/infer/v1/ecpm");
        drainBuilder.setRequestMethod("POST");
        // The caller's JSON is used as the whole request body; nothing is added to it here.
        drainBuilder.setParamValues(param);
        drainBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // Uses the listener argument captured by this callback, so each request
                    // reports to the caller that started it even when requests overlap.
                    listener.onSuccess(result.getOriginJson());
                } else {
                    listener.onFailure(result.getOriginJson());
                    // The listener is notified first; the report happens only when an ad type is
                    // present.
                    if (mAdType != null) {
                        BusinessReportAlgorithmManager.reportPreCPMOnFail(result.getErrorJson(), mAdType);
                    }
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

    /**
     * Can be called after request_check, as long as the response has not arrived yet, because the
     * callback reads the field at response time.
     */
    public void setAdType(WAdConfig.AdType mAdType) {
        this.mAdType = mAdType;
    }
}
