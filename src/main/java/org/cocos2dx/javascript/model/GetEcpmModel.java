/*
 * Sends a POST request whose protobuf body carries the public type and key fields, then reports
 * the outcome asynchronously. request_check sets up a JRequestBuilder with the address, method and
 * decryption plan, and attaches a response handler that routes on the result code. The network
 * call then runs on a thread-pool task.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;

import org.cocos2dx.javascript.network.JAddressList;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class GetEcpmModel {

    private final String TAG = "GetEcpmModel";

    /**
     * Added as the only value in the request; set it before calling request_check.
     */
    public String key = "";
    public String type = "normal";
    
    private Listener listener = null;


    public String realname = "";
    public String idcard = "";

    public void request_check(Context context, Listener listener) {
        // The callback reports to the listener passed with this call.
        this.listener = listener;
        JRequestBuilder log_model_jRequestBuilder = new JRequestBuilder(context);
        log_model_jRequestBuilder.setDecryptionPlan("Normal");
        log_model_jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST_R + JAddressList.SEND);
        log_model_jRequestBuilder.setRequestMethod("POST");

        Admodel.AdModelRequest.Builder builder = Admodel.AdModelRequest.newBuilder();
        builder.setType(type);
        builder.addValue(key);
        // buildPartial builds the message without protobuf's required-field check, so an
        // incomplete message is still sent.
        Admodel.AdModelRequest request = builder.buildPartial();
        log_model_jRequestBuilder.setToByteArray(request.toByteArray());
        log_model_jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(JResponse.Result result) throws JSONException {
                // A code of 0 counts as success; any other code goes to onFailure, and both carry
                // the response's original JSON.
                if (result.getCode() == 0){
                    listener.onSuccess(
                            result.getOriginJson());
                }else {
                    listener.onFailure(
                            result.getOriginJson());
                }
            }
        });


        final JRequestBuilder requestBuilder = log_model_jRequestBuilder;
        // request_check returns before the response arrives; the listener is called later from the
        // response handler.
        Runnable logRunnable = new Runnable() {
            @Override
            public void run() {
                //发送请求
                new JNetworkClient().connect(requestBuilder);
            }
        };
        //执行请求的操作
         ThreadPoolUtils.getInstance().executor(logRunnable);

    }

    /**
     * Both methods receive the server's original JSON object.
     */
    public interface Listener {
        void onSuccess(JSONObject object);
        void onFailure(JSONObject object);
    }

}
