/*
 * Sends a winning-push task request to the push service. setRequest stores the message, and
 * execute serialises it into a POST body. The request runs through RequestExecutor on
 * BackgroundExecutor, and a ResponseCallback maps the result code onto the caller's Callback2.
 * setRequest must be called first, since execute calls toByteArray on the stored request straight
 * away.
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

public class SendWinPushTask {

    private final String apiName = "SendWinPushTaskAPI";
    private NewFcm.PushTaskRequest request;
    public interface Callback2 {
        void onSuccess(JSONObject data);
        void onFailure(JSONObject data);
    }
    /**
     * Each execute overwrites this field, so responses to an earlier execute on the same instance
     * go to the most recent callback.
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
        builder.setUrl("http://push.example/api/messaging/winning/sendPd"); //API url
        builder.setMethod("POST");
        // Serialisation happens here on the calling thread, so later setRequest calls do not alter
        // a request already in flight.
        builder.setBody(request.toByteArray()); //POST请求的Body
        builder.setCallback(new ResponseCallback() {
                                 @Override
                                 public void onResponse(final ApiResult result) throws JSONException {
                                     //处理返回结果
                                     if (result.getCode() == 0)
                                     {
                                         // The callback is looked up through SendWinPushTask.this
                                         // when the response arrives. Code 0 calls onSuccess; for
                                         // example, code 2 calls onFailure with the same data.
                                         SendWinPushTask.this.callback.onSuccess(result.getData());
                                     }
                                     else {
                                         SendWinPushTask.this.callback.onFailure(result.getData());
                                     }

                                 }
                             }
        );
        // This runs the configured builder on BackgroundExecutor's thread; the response callback
        // then runs wherever RequestExecutor invokes it.
        Runnable toDo  = new Runnable() {
            @Override
            public void run() {
                RequestExecutor executor = new RequestExecutor();
                executor.execute(builder);
            }
        };
        //在后台线程中进行网络请求
        BackgroundExecutor.getInstance().execute(toDo);

    }
}
