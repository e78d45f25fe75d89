/*
 * Posts bundle_id, group, dispose_id and count to a selection endpoint with the PROTO_JSON plan,
 * off the caller's thread. It hands the original response JSON to the Listener: code 0 means
 * success, anything else failure. The public fields are read when request_check runs, so set them
 * beforehand. The response callback reads resultListener at delivery time, so a later call on the
 * same instance redirects earlier pending responses to the newer listener.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCSRModel {
    private final String TAG = "GetCSRModel";
    private static final int API_VERSION = 46;
    public String maxInsertNum;
    public String maxRewardNum;
    public String maxCountryCode;
    public static String requestHost = "";
    public String userwaynum="";
    public String aqwaynum;
    public String adwaynum;
    public String planId = "";
    public String opt = "normal";
    public String TCNum = "";

    public String bundle_id = "";
    public String group = "";
    public String dispose_id = "";
    /**
     * Sent as a JSON number; defaults to 10.
     */
    public int count = 10;


    /**
     * 请求接口
     * @param listener
     */
    public void request_check(Context context, final Listener listener) {
        this.resultListener = listener;
        final JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan("PROTO_JSON");
        builder.setRequestAddress("https://selector-middle-api.gameservice.example/scheme2");
        // Static host record, overwritten on each call and shared by every instance.
        requestHost = "selector-middle-api.gameservice.example";
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        try {
            // The string fields default to "" rather than null, so these keys are normally
            // present. A JSONException is swallowed.
            params.put("bundle_id", bundle_id);
            params.put("group", group);
            params.put("dispose_id", dispose_id);
            params.put("count", count);
        } catch (JSONException e) {
        }
        builder.setParamValues(params);
        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                if (result.getCode() == 0) {
                    resultListener.onSuccess(result.getOriginJson());
                } else {
                    resultListener.onFailure(result.getOriginJson());
                }
            }
        });

        Runnable run = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };

        // Queues the blocking connect on the shared pool; request_check returns at once.
        ThreadPoolUtils.getInstance().executor(run);
    }

    private Listener resultListener = null;

    public String realname = "";
    public String idcard = "";

    private void addServerAbParams(Context context, JSONObject params) {
        try{
            JSONObject attributes = new JSONObject();

            attributes.put("max_country_code", "");

            attributes.put("api_version", GetCSRModel.API_VERSION);
            attributes.put("media_source", DemokApplication.mediaSoure);
            attributes.put("adwaynum", Integer.parseInt(adwaynum));
            attributes.put("appVersion", EmmInitInfoUtils.getAppVersion(context));
            params.put("attributes",attributes);
        }catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public interface Listener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }
}
