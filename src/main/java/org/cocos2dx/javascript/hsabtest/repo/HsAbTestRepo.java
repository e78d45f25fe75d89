/*
 * Sends the A/B assignment request as a JSON POST and turns the network result into a Listener
 * callback. requestCheck builds the request and registers a handler that chooses success or
 * failure from the client's code. It then submits the connection to ThreadPoolUtils, so the
 * listener runs wherever the network client delivers its response.
 */
package org.cocos2dx.javascript.hsabtest.repo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.network.v2.JNetworkClient2;
import org.cocos2dx.javascript.network.v2.JRequestBuilder2;
import org.json.JSONObject;

public class HsAbTestRepo {
    public interface Listener {
        /**
         * errCode is the server's response code, or the client's code when that is -1; msg is the
         * server's message, or the client's error text when that is empty.
         */
        void onFailure(int errCode, String msg, @Nullable JSONObject response);
        void onSuccess(@Nullable JSONObject response);
    }

    public void requestCheck(Context context, JSONObject localData, Listener listener) {
        JRequestBuilder2 builder = new JRequestBuilder2(context);
        builder.setDecryptionPlan("RAW_JSON");
        builder.setRequestContentType("application/json");
        builder.setRequestAddress(getRequestUrl());
        builder.setRequestMethod("POST");
        JSONObject params = new JSONObject();
        // A failed put is only logged, and the request is still sent with the params set so far.
        // adways carries the local experiment-to-way map.
        try {
            params.put("platform", "android");
            params.put("bundleId", "com.zaldetec.juggle");
            params.put("appVersionName", "6.7.8");
            params.put("thinkuid",GlDataManager.thinking.distinctId());
            params.put("api_version", "v9");
            params.put("adways", localData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.setParamValues(params);
        builder.setResponse(response -> {
            if (response.getCode() == 0) { // 网络成功
                listener.onSuccess(response.getOriginJson());
            } else {
                // For example, responseCode -1 with client code 3 reports 3, and an empty response
                // message falls back to getErrorMsg.
                int responseCode = response.getResponseCode();
                if (-1 == responseCode) {
                    responseCode = response.getCode();
                }
                String responseMsg = response.getResponseMsg();
                if (TextUtils.isEmpty(responseMsg)) {
                    responseMsg = response.getErrorMsg();
                }
                listener.onFailure(responseCode, responseMsg, response.getOriginJson());
            }
        });
        // The connection is made on the thread pool rather than on the calling thread.
        ThreadPoolUtils.getInstance().executor(() -> {
            new JNetworkClient2().connect(builder);
        });
    }

    @NonNull
    public static String getRequestUrl() {
        String host, schedule;
        // When AptLog.debug is set the plain-HTTP test host is used; otherwise the HTTPS host is
        // used. Both get the same path.
        if (AptLog.debug) {
            schedule = "http://";
            host = "datatester-test.example";
        } else {
            schedule = "https://";
            host = "middle-abtester.example";
        }
        String urlPath = "/business/init";
        return schedule + host + urlPath;
    }
}
