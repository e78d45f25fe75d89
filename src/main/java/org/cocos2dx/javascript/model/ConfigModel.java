package org.cocos2dx.javascript.model;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置请求（KEY_VALUE）
 */
public class ConfigModel {

    private final String tag = "GetConfigModel";

    public interface ConfigCallback {
        void onSuccess(JSONObject result);
        void onFailure(JSONObject result);
    }

    private ConfigCallback callback = null;

    /** The max+adx business set-up: MAX mediates and the ad unit config names the ADX platform. */
    public static boolean isBusinessMaxAndAdx() {
        return com.zaldetec.juggle.common.utils.StringUtils.isEqual("max", org.cocos2dx.javascript.DemokApplication.adPlatform)
                && ad.parse.AdUnitConfig.getInstance().isAdxPlatform();
    }

    public void requestConfig(Context context, ConfigCallback cb) {
        // The handler reads this field when the reply arrives, so a repeated request sends an earlier
        // reply to the latest callback.
        this.callback = cb;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("KEY_VALUE");
        builder.setUrl("https://puz.gamebackend.example/open/date");
        builder.setMethod("POST");
        // 将 api_version 放入请求参数
        JSONObject params = new JSONObject();
        try {
            params.put("api_version", "v3");
        } catch (JSONException e) {}
        builder.setParams(params);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult apiResult) throws JSONException {
                // Code 0 is success; all other codes go to onFailure.
                if (apiResult.getCode() == 0) {
                    callback.onSuccess(apiResult.getData());
                } else {
                    callback.onFailure(apiResult.getData());
                }
            }
        });

        Runnable task_tmp = new Runnable() {
            @Override
            public void run() {
                RequestExecutor executor = new RequestExecutor();
                executor.execute(builder);
            }
        };
        // Runs on a background thread; requestConfig returns before the reply.
        BackgroundExecutor.getInstance().execute(task_tmp);
    }
}
