/*
 * Reports the device's Firebase Cloud Messaging token to the analytics backend as a user property.
 * start is the entry point: it requires both the caller's flag and the MMKV switch, then schedules
 * a token request ten seconds later on a shared thread pool. The asynchronous result is handed to
 * uploadToken. Failures are reported as catch events whose codes tell whether the error came from
 * scheduling the request or from its completion callback.
 */
package org.cocos2dx.javascript.google;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报推送 token
 */
public class ReportPushToken {

    /**
     * 后台开关 : 是否开启采集
     */
    public static final String KEY_FIREBASE_PUSHTOKEN_SWITCH = "firebase_pushtoken_switch_new";

    /**
     * 日志统一 TAG
     */
    public static final String TAG = "ReportPushToken";

    /**
     * 日志统一 TAG
     */
    public static final String TAG_EXPAND = TAG+" : ";

    public static boolean isCollection() {
        // 开关值默认为 1
        String open = VSPUtils.getInstance().getMMKV().getString(KEY_FIREBASE_PUSHTOKEN_SWITCH, "1");
        // Collection counts as on when the switch was never written, because the lookup defaults
        // to "1"; any other stored value turns it off.
        boolean isOpen = StringUtils.equals("1",open) ;

        return isOpen ;
    }

    public static void start(boolean is){
        if (!is){
            return;
        }

        // 开关控制，默认开启采集
        if (!isCollection()){
            return;
        }

        // The token lookup runs only after a ten-second delay, not immediately.
        ThreadPoolUtils.getInstance().schedule(() -> {
            try {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        try {
                            // An unsuccessful task is dropped without a report; only exceptions
                            // thrown here are tracked.
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                uploadToken(token);
                            }
                        }catch (Exception e){
                            JSONObject err = new JSONObject();
                            try {
                                err.put("s_stage", "GetPushtoken");
                                err.put("s_catch_msg", e.toString());
                                // Code 5340 marks a failure inside the completion callback,
                                // distinct from 5341 for a failure while requesting the token.
                                err.put("s_catch_code", "5340");
                                GlDataManager.thinking.eventTracking("s_app_listener_catch",err);
                            } catch (JSONException exception) {
                            }
                        }
                    }
                });

            }catch (Exception e){
                JSONObject err = new JSONObject();
                try {
                    err.put("s_stage", "GetPushtoken");
                    err.put("s_catch_msg", e.toString());
                    err.put("s_catch_code", "5341");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch",err);
                } catch (JSONException exception) {
                }
            }
        },10, TimeUnit.SECONDS);
    }

    public static void uploadToken(String token){
        try {
            // Null or empty tokens are ignored, so neither the user property nor the s_push_token
            // event is sent.
            if (!TextUtils.isEmpty(token)){
                JSONObject tokenMap =  new JsonBuilder()
                        .put("s_pushtoken", token)
                        .builder();

                // The token is stored as a user property first; the event that follows carries no
                // properties of its own.
                GlDataManager.thinking.user_set( tokenMap);
                GlDataManager.thinking.eventTracking("s_push_token",null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
