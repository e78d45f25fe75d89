/*
 * Builds one POST configuration request from the public fields, attribution values and user flags,
 * sends it on a pool thread, and hands the server's original JSON to a Listener. request_check
 * picks one of three endpoints from two preference switches and records the chosen host in the
 * static requestHost. It attaches a response callback and queues the network call, so it returns
 * before any response arrives. The public fields are read while request_check builds the body, so
 * callers must set them before calling it.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.business.BusinessHelper;
import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.business.dynamic.DynamicSharedPrefsUtils;
import org.cocos2dx.javascript.business.report.BusinessReportManagerBy48;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoModel {
    private final String TAG = "GetInfoModel";
    public String adwaynum;
    public String aqwaynum;
    public String maxCountryCode;
    public String maxInsertNum;
    public String maxRewardNum;
    public String userwaynum = "";
    public String planId = "";
    /**
     * Sent unchanged as the "opt" body field, so callers that never set it send "normal".
     */
    public String opt = "normal";
    public String TCNum = "";

    public static final int TEST_BUSINESS_HOST_VERSION = 6590;

    private static final int API_VERSION = 98;
    /**
     * Static, so it is shared by every instance and overwritten by each request_check call; it
     * holds the host of the most recently started request, with no scheme or path.
     */
    public static String requestHost = "";


    /**
     * The response callback reads this field when the response arrives, not when the request was
     * made, so overlapping request_check calls deliver to whichever listener was set last.
     */
    private Listener resultListener = null;

    public String realname = "", idcard = "";

    public interface Listener {
        void onSuccess(JSONObject jsonObject) ;

        void onFailure(JSONObject jsonObject) ;
    }

    /**
     * 增加业务侧服务端AB实验参数
     */
    private void addServerAbParams(Context context, JSONObject jsonObject) {
        try {
            JSONObject attributes = new JSONObject();
            attributes.put("max_country_code", "");
            attributes.put("api_version", API_VERSION);
            attributes.put("appVersion", EmmInitInfoUtils.getAppVersion(context));
            jsonObject.put("attributes", attributes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isAllowNewBusinessHostServer() {
        return SharedPrefsUtils.isAllowNewBusinessHostServer();
    }

    /**
     * Endpoint priority: the new-host switch wins over the server AB switch, which wins over the
     * default address. With both switches on, the new-host address is used, but the AB attributes
     * are still added because the body step checks the AB switch on its own.
     */
    public void request_check(Context context, Listener listener) {
        this.resultListener = listener;
        JRequestBuilder requestBuilder = new JRequestBuilder(context);
        requestBuilder.setDecryptionPlan("KEY_VALUE");
        if (isAllowNewBusinessHostServer()) {
            requestBuilder.setRequestAddress("https://puz.service.example/marketboot/client/block/init");
            requestHost = "puz.service.example";
        } else if (DynamicSharedPrefsUtils.isAllowBusinessServerAb()) {
            requestHost = "hsdt.service.example";
            requestBuilder.setRequestAddress("https://hsdt.service.example/configs");
        } else {
            requestBuilder.setRequestAddress("https://puz.service.example/eaad/aebe");
            requestHost = "puz.service.example";
        }
        // Reported before the request is even queued, so a start is counted even if the call later
        // fails.
        BusinessReportManagerBy48.reportRequestStart();
        requestBuilder.setRequestMethod("POST");
        JSONObject jsonObject = new JSONObject();
        // A JSONException from any put skips the remaining fields and is swallowed, so the request
        // is still sent with a partly filled body.
        try {

            jsonObject.put("opt",opt); ;

            jsonObject.put("api_version", "v" + API_VERSION);
            jsonObject.put("media_source", DemokApplication.mediaSoure);
            jsonObject.put("campaign", DemokApplication.campaign);
            jsonObject.put("max_country_code", maxCountryCode);
            jsonObject.put("max_insert_num", maxInsertNum);
            jsonObject.put("max_reward_num", maxRewardNum);
            jsonObject.put("adwaynum",adwaynum);

            jsonObject.put("aqwaynum",aqwaynum);
            // Sent as the string "1" or "0", not as a JSON boolean.
            jsonObject.put("is_new_user",AppActivity.isFirstIntall? "1" : "0");
            jsonObject.put("TCNum",TCNum);
            new StringBuilder().append("isUserGroupAByBusiness:").append(BusinessHelper.isUserGroupAByBusiness());
            // The layerType field is present only for users in group A and absent otherwise, not
            // sent with an empty value.
            if(BusinessHelper.isUserGroupAByBusiness()) {
                jsonObject.put("layerType","p5");
            }

            /**
             * 业务侧服务端AB实验
             */
            if(DynamicSharedPrefsUtils.isAllowBusinessServerAb()) {
                // Runs after the common fields, so the "attributes" object is added on top of them
                // rather than replacing any.
                addServerAbParams(context,jsonObject);
            }
        } catch (JSONException e) {}
        requestBuilder.setParamValues(jsonObject);
        requestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                // A result code of 0 means success; any other code goes to onFailure with the same
                // original JSON, so listeners must read error details from that object.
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
                drainClient.connect(requestBuilder);
            }
        };
        // Runs the blocking connect off the caller's thread; request_check returns as soon as the
        // task is queued.
        ThreadPoolUtils.getInstance().executor(runnable);
    }

}
