/*
 * Sends a push request to the push service's send endpoint. setRequest stores the message, and
 * execute serialises it into a POST body. An anonymous ResponseCallback maps the result code to
 * the caller's Callback2, and an anonymous Runnable runs the request on BackgroundExecutor so the
 * network call stays off the calling thread. setRequest must come before execute, because
 * toByteArray is called on the stored request immediately.
 */
package app.push2;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;

import org.cocos2dx.javascript.model.push.Fcm;
import org.json.JSONException;
import org.json.JSONObject;

public class SendPushTask {

    private final String apiName = "SendPushTaskAPI";
    private Fcm.SendPushRequest request;
    public interface Callback2 {
        void onSuccess(JSONObject data);
        void onFailure(JSONObject data);
    }
    /**
     * Each execute overwrites this field, so responses to an earlier execute on the same instance
     * reach the latest callback.
     */
    private Callback2 callback = null;
    public void setRequest(Fcm.SendPushRequest request) {
        this.request = request;
    }
    public void execute(Context appContext, Callback2 callback)
    {
        this.callback = callback;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(appContext);
        builder.setDataType("Normal"); //请求类别
        builder.setUrl("http://push.example/api/messaging/sendPd"); //API url
        builder.setMethod("POST");
        // The body bytes are taken now, so replacing the request after execute has no effect on
        // this send.
        builder.setBody(request.toByteArray()); //POST请求的Body
        builder.setCallback(new ResponseCallback() {
                                 @Override
                                 public void onResponse(final ApiResult result) throws JSONException {
                                     //处理返回结果
                                     if (result.getCode() == 0)
                                     {
                                         // SendPushTask.this reads the callback field at response
                                         // time rather than capturing the argument. A code of 0
                                         // means success; any other value goes to onFailure with
                                         // the same data.
                                         SendPushTask.this.callback.onSuccess(result.getData());
                                     }
                                     else {
                                         SendPushTask.this.callback.onFailure(result.getData());
                                     }

                                 }
                             }
        );
        // The runnable captures the fully configured builder, including its URL, body and
        // callback, and executes it on the background thread.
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
