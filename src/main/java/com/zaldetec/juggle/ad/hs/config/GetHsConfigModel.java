/*
 * Builds and sends one POST config request and routes its result to a Listener. request_check
 * fills the body from locally stored way numbers and fixed version strings, and attaches a handler
 * that checks the result code. It then hands the network call to a thread pool, so the method
 * returns before any callback fires.
 */
package com.zaldetec.juggle.ad.hs.config;

import android.content.Context;

import com.zaldetec.juggle.ad.hs.network.JNetworkClient;
import com.zaldetec.juggle.ad.hs.network.JRequestBuilder;
import com.zaldetec.juggle.ad.hs.network.JResponse;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ab配置接口
 */
public class GetHsConfigModel {
    private final String TAG = "GetHsConfigModel";
    private final String API_VERSION = "v14";
    /**
     * Set by each request_check call and read only when the response arrives, so reusing one
     * instance for overlapping requests sends every response to the listener passed last.
     */
    private Listener listener = null;

    public GetHsConfigModel() {

    }

    public void request_check(final Context context, final Listener listener) {
        this.listener = listener;
        final JRequestBuilder requestBuilder = new JRequestBuilder(context);
        requestBuilder.setDecryptionPlan("KEY_VALUE");
        // 请求地址
        requestBuilder.setRequestAddress("https://config.example/hsaw/init");
        // Post类型请求
        requestBuilder.setRequestMethod("POST");
        // 封装请求数据
        JSONObject jsonObject = new JSONObject();
        // A JSONException here is swallowed, so the request still goes out with whichever fields
        // were put before it.
        try {
            // adwaynum comes from VSPUtils, while hs_adwaynum is the value saved from the previous
            // config response and is empty on first run.
            String adwaynum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
            String hsAdWayNum = ConfigSpUtil.getHsAdWayNum();
            jsonObject.put(ConfigConstant.AD_WAY_NUM, adwaynum);
            jsonObject.put(ConfigConstant.HS_AD_WAY_NUM, hsAdWayNum);
            jsonObject.put(ConfigConstant.API_VERSION, "v38");
            jsonObject.put(ConfigConstant.HS_VERSION, API_VERSION);

        } catch (JSONException e) {

        }
        requestBuilder.setParamValues(jsonObject);

        // 设置Response
        requestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                // Code 0 means success; any other code takes the failure path, which still passes
                // along the raw response JSON.
                if (result.getCode() == 0) {
                    GetHsConfigModel.this.listener.onSuccess(result.getOriginJson());
                } else {
                    GetHsConfigModel.this.listener.onFailure(result.getOriginJson());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 调用同步方法
                new JNetworkClient().connect(requestBuilder);
            }
        };
        // 放到线程池执行
        ThreadPoolUtils.getInstance().executor(runnable);
    }

    public interface Listener {
        void onSuccess(JSONObject jsonObject);

        void onFailure(JSONObject jsonObject);
    }
}
