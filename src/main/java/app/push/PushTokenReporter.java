/*
 * Collects the Firebase Cloud Messaging token and records it with the analytics tracker.
 * reportPushTokenIfEnabled checks the caller's flag and a stored switch, then schedules
 * fetchPushToken ten seconds later on a background executor. fetchPushToken requests the token
 * asynchronously and, on success, setPushTokenUserProperty stores it as a user property and logs
 * an event. Failures become "s_app_listener_catch" events whose code tells where they happened.
 */
package app.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Firebase PushToken 获取与上报控制器
 */
public class PushTokenReporter {

    public static boolean isPushTokenCollectionEnabled() {
        // A missing switch counts as "1", so collection stays on unless some other value is
        // stored.
        String switchEnabled = AdConfigStore.getInstance().getMmkv().getString("firebase_pushtoken_switch_new", "1");
        boolean pushtokenCollection = StringUtils.isEqual(switchEnabled, "1");
        new StringBuilder().append("ReportPushToken : [isCollection] open = ").append(pushtokenCollection ? "开启采集" : "不进行采集");
        return pushtokenCollection;
    }

    static private void fetchPushToken() {
        try {
            // getToken returns at once; the token arrives later in this listener.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    try {
                        // An unsuccessful task is ignored without a report; only exceptions thrown
                        // while handling the result are reported, with code 5340.
                        if (task.isSuccessful()) {
                            String pushToken = task.getResult();
                            setPushTokenUserProperty(pushToken);
                        }
                    } catch (Exception e) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_stage", "GetPushtoken");
                            jsonObject.put("s_catch_msg", e.toString());
                            jsonObject.put("s_catch_code", "5340");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                        } catch (JSONException jsonException) {
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while requesting the token use code 5341, telling them apart from
            // failures inside the listener.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("s_stage", "GetPushtoken");
                jsonObject.put("s_catch_msg", e.toString());
                jsonObject.put("s_catch_code", "5341");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
            } catch (JSONException jsonException) {
            }
        }
    }

    public static void reportPushTokenIfEnabled(boolean isCollection) {
        // Both gates must pass: the caller's flag and the stored switch.
        if (!isCollection) {
            return;
        }
        if (!isPushTokenCollectionEnabled()) {
            return;
        }
        // The token fetch runs ten seconds after this call, not immediately.
        BackgroundExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                fetchPushToken();
            }
        }, 10L, TimeUnit.SECONDS);
    }

    /**
     * 设置用户属性 PushToken
     */
    public static void setPushTokenUserProperty(String pushToken) {
        try {
            // Empty or null tokens are skipped, so neither the user property nor the event is
            // sent.
            if (!TextUtils.isEmpty(pushToken)) {
                JSONObject pushTokenObject = new EventParamBuilder().put("s_pushtoken", pushToken).build();
                GlDataManager.thinking.user_set(pushTokenObject);
                // Event without parameters, sent after the user property is set.
                GlDataManager.thinking.eventTracking("s_push_token", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
