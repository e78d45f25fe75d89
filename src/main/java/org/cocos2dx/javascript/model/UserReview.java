/*
 * Takes a JSON string from the caller, pulls out its "content" field and posts it, along with
 * fixed fields and the analytics distinct id, as a URL-encoded form body to the review endpoint on
 * a background executor. Results come back through HttpManager callbacks. A "Success" message
 * triggers two success tracking events. Empty content, transport errors, non-success responses and
 * local exceptions are reported through sendEvent, which is gated by two static counters shared by
 * all instances.
 */
package org.cocos2dx.javascript.model;

import android.widget.Toast;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.season.HttpManager;
import org.json.JSONObject;

public class UserReview {

    public static final String TAG = "UserReview";
    public static final String URL = "https://puz.example/pic/upping";
    /**
     * Static, so the count is shared by every instance for the life of the process; the
     * empty-content, onError, onFailure and outer-catch paths all add to it.
     */
    private static int eventCountForNetwork = 0;
    /**
     * Counts only server replies whose message is not "Success".
     */
    private static int eventCountForServer = 0;

    /**
     * Returns silently when the string does not parse to a JSON object; a missing or empty
     * "content" counts as a network-side failure.
     */
    public void post(String js) {
        JSONObject jsonO = JSONUtils.newJSONObject(js);
        if (jsonO == null) {
            return;
        }
        String content = jsonO.optString("content", "");
        if (StringUtils.isEmpty(content)) {
            sendEvent("content is null", eventCountForNetwork);
            eventCountForNetwork++;
            return;
        }
        httpRequest(content);
    }

    /**
     * The outer catch only covers building the body and handing the task to the executor;
     * exceptions inside the callbacks happen later and are not caught here.
     */
    private void httpRequest(String content) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "Userreview");
            params.put("bid", "com.zaldetec.juggle");
            params.put("distinct_id", GlDataManager.thinking.distinctId());
            params.put("version", "6.7.8");
            params.put("cont", content);

            StringBuilder bodyBuilder = new StringBuilder();
            // Each pair is written with a leading "&", and the order follows HashMap iteration.
            // URLEncoder turns a space into "+", so content "a b" becomes "cont=a+b".
            for (Map.Entry<String, String> param : params.entrySet()) {
                try {
                    bodyBuilder.append("&");
                    bodyBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                    bodyBuilder.append("=");
                    bodyBuilder.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }

            HashMap<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/x-www-form-urlencoded");
            ThreadPoolUtils.getInstance().executor(() -> {
                // retryCount(2) is passed to HttpManager; the HTTP call runs on the executor
                // thread, not the caller's.
                new HttpManager.Builder(URL)
                        .body(bodyBuilder.toString())
                        .method(HttpManager.EnumHttpMethod.POST)
                        .retryCount(2)
                        .addHeaderMap(header)
                        .build().execute(new HttpManager.Callback() {
                            @Override
                            public void onError(int statusCode, String msg) {
                                sendEvent(msg, eventCountForNetwork);
                                eventCountForNetwork++;
                            }

                            @Override
                            public void onFailure(int statusCode, String response) {
                                sendEvent(response, eventCountForNetwork);
                                eventCountForNetwork++;
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // An empty body or unparseable JSON produces no event at all.
                                    if (StringUtils.isEmpty(response)) return;
                                    JSONObject jsonO = JSONUtils.newJSONObject(response);
                                    // The match is exact, so "success" in lowercase goes to the
                                    // server-failure branch.
                                    if (jsonO != null && StringUtils.equals(jsonO.optString("message", ""), "Success")) {
                                        sendEventSuccess();
                                    } else if (jsonO != null && !StringUtils.equals(jsonO.optString("message", ""), "Success")) {
                                        sendEvent(jsonO.optString("message", ""), eventCountForServer);
                                        eventCountForServer++;
                                    }
                                } catch (Exception ee) {
                                }
                            }
                        });
            });
        } catch (Exception e) {
            // The exception text is sent as the message.
            sendEvent(e.toString(), eventCountForNetwork);
            eventCountForNetwork++;
        }
    }

    /**
     * The same payload, with category "Userreview", is sent to two trackers under different event
     * names.
     */
    private void sendEventSuccess() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("category", "Userreview");
        GlDataManager.PrisaVan.hseventTracking("game_user_feedback", jsonBuilder.builder());
        GlDataManager.thinking.eventTracking("ui_setting_moresetting_feedback", jsonBuilder.builder());
    }

    /**
     * Reports only when count is 0. Callers increment after calling, so the first failure on each
     * counter is reported. For example, with eventCountForNetwork at 0 the event fires, the
     * counter becomes 1, and later network failures are dropped for the rest of the process.
     */
    private void sendEvent(String msg, int count) {
        if (count == 0) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "userreview_failure");
            jsonBuilder.put("s_catch_msg", msg);
            jsonBuilder.put("s_catch_code", "6782");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    /**
     * Posts the toast to the UI thread and does nothing when AppActivity.app is null.
     */
    private void showToast(String msg) {
        if (AppActivity.app != null) {
            AppActivity.app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.app, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
