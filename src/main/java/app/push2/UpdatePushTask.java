/*
 * Sends a push task status update to the push service. setRequest stores the message, and execute
 * serialises it into a POST body. The request runs through RequestExecutor on BackgroundExecutor,
 * and handleResponse routes the result to the caller's Callback2. setRequest must precede execute,
 * because execute calls toByteArray on the stored request.
 */
package app.push2;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.cocos2dx.javascript.model.push.NewFcm;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePushTask
{

    private final String apiName = "UpdatePushTaskAPI";
    private NewFcm.PushTaskRequest request;
    public interface Callback2 {
        void onSuccess(JSONObject data);
        void onFailure(JSONObject data);
    }
    /**
     * Each execute overwrites this field, so responses to an earlier execute on the same instance
     * reach the latest callback.
     */
    private Callback2 callback = null;
    public void setRequest(NewFcm.PushTaskRequest request) {
        this.request = request;
    }
    public void execute(Context appContext, Callback2 callback)
    {
        this.callback = callback;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(appContext);
        builder.setDataType("Normal"); //请求类别
        builder.setUrl("http://push.example/api/messaging/task/status"); //API url
        builder.setMethod("POST");
        // The body is serialised immediately, so changing the request afterwards does not affect
        // this update.
        builder.setBody(request.toByteArray()); //POST请求的Body
        builder.setCallback(result -> {
                    //处理返回结果
                    handleResponse(result);
                }
        );
        Runnable toDo = () -> {
            RequestExecutor executor = new RequestExecutor();
            executor.execute(builder);
        };
        //在后台线程中进行网络请求
        BackgroundExecutor.getInstance().execute(toDo);

    }

    private void handleResponse(ResponseCallback.ApiResult result) throws JSONException
    {
        // Code 0 calls onSuccess with the response data; any other code, for example -1, calls
        // onFailure with the same data field.
        if (result.getCode() == 0)
        {
            callback.onSuccess(result.getData());
        }
        else {
            callback.onFailure(result.getData());
        }
    }
}
