/*
 * Fetches a config for the "block" scene. It fills the public fields from the device and the
 * analytics distinct id, posts them as JSON on a background executor, and passes the result data
 * to a callback. A code of 0 goes to onSuccess and any other code goes to onFailure. The static
 * host is written on each request and is shared by all instances.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GameDdConfigModel {

    private final String modelName = "GetGameDDConfigModel";

    public String scene = "";

    // Body 参数
    public String bundleId = "";
    public String clientVersion = "";
    public String userId = "";
    public String platform = "gp";

    public static String host = "";

    // 回调接口
    public interface GameDdConfigCallback {
        void onSuccess(JSONObject jsonObject);
        void onFailure(JSONObject jsonObject);
    }

    private GameDdConfigCallback callback = null;

    /**
     * All five body fields are overwritten here before the body is built. Values assigned to these
     * public fields before the call are never sent.
     */
    public void requestConfig(final Context context, final GameDdConfigCallback cb) {
        scene = "block";
        bundleId = DeviceInfo.getAppPackageName(context);
        clientVersion = DeviceInfo.getAppVersionName(context);
        userId = GlDataManager.thinking.distinctId();
        platform = "gp";
        callback = cb;
        final DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("PROTO_JSON");
        builder.setUrl("https://config.service.example/misc/abtest/didi");
        host = "config.service.example";
        builder.setMethod("POST");
        JSONObject jsonObject = new JSONObject();
        // If a JSONException occurs, the object keeps only the keys put before the failure. The
        // request is still sent.
        try {
            jsonObject.put("scene", scene);
            jsonObject.put("bundle_id", bundleId);
            jsonObject.put("client_version", clientVersion);
            jsonObject.put("user_id", userId);
            jsonObject.put("platform", platform);

        } catch (JSONException e) {
        }
        builder.setParams(jsonObject);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult result) throws JSONException {
                if (result.getCode() == 0) {
                    // The callback field is read when the response arrives. A second requestConfig
                    // call on the same instance before then sends the first answer to the newer
                    // callback.
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure(result.getData());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new RequestExecutor().execute(builder);
            }
        };
        BackgroundExecutor.getInstance().submit(runnable);
    }
}
