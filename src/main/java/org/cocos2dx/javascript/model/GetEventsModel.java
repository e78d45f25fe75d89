/*
 * Posts one record of attribution and revenue fields. Most values come from static fields, plus
 * the per-instance jyid and the application's media source. The request runs on the shared thread
 * pool and the result goes to the Listener by code. The static values are shared by all instances
 * and must be set before request_check, because they are copied into the body when it runs.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交事件
 */
public class GetEventsModel {
    private final String TAG = "UpdateModel";
    /**
     * This and the other statics default to "" and are sent as strings.
     */
    public static String allrevenue = "";
    public static String af_status = "";
    public static String installTime = "";
    public static String createId = "";
    public static String createReviewId = "";
    /**
     * The only per-instance value in the body; set it before calling.
     */
    public String jyid = "";

    /**
     * 接口
     *
     * @param resultListener
     */
    public void request_check(Context context, final Listener resultListener) {
        this.resultListener = resultListener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("KEY_VALUE");
        builder.setRequestAddress("https://puz.gameservice.example/pzzh/hvky");
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        try {
            // Values are copied now; changing the fields later does not alter a request already
            // built. A JSONException is swallowed.
            params.put("jyid", this.jyid);
            params.put("af_status", GetEventsModel.af_status);
            params.put("media_source", DemokApplication.mediaSoure);
            params.put("all_revenue", GetEventsModel.allrevenue);
            params.put("install_time", GetEventsModel.installTime);
            params.put("create_id", GetEventsModel.createId);
            params.put("create_review_id", GetEventsModel.createReviewId);
        } catch (JSONException e) {
        }
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                if (result.getCode() == 0) {
                    // The listener comes from the field at delivery time, so a newer request_check
                    // on the same instance receives earlier responses too.
                    GetEventsModel.this.resultListener.onSuccess(result.getOriginJson());
                } else {
                    GetEventsModel.this.resultListener.onFailure(result.getOriginJson());
                }
            }
        });

        Runnable run = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };

        // The connect runs on a pool thread, so the caller is never blocked by it.
        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener resultListener = null;


    public interface Listener {
        void onSuccess(JSONObject json);

        void onFailure(JSONObject json);
    }
}
