/*
 * Submits a user review. submit takes a JSON string and pulls out its "content" field, then
 * postReview sends that text with fixed app fields as a form-encoded POST on a background thread.
 * doPost runs the request and turns the reply into analytics events: a "Success" message fires two
 * feedback events, while empty content, build exceptions, other messages and network errors go to
 * trackError. Two static counters make trackError report only the first error of each kind in the
 * process. submit returns before the post completes.
 */
package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.season.HttpRequest;
import org.json.JSONObject;

public class UserReviewModel {
    /**
     * Static and never reset, so it is shared by all instances; empty content, build exceptions
     * and network errors all raise it, and only the call that passes 0 is reported.
     */
    private static int errorCount = 0;
    /**
     * Separate counter for replies whose message is not "Success", so the first such reply is
     * still reported after other errors.
     */
    private static int retryCount = 0;

    public void submit(String json) {
        JSONObject jsonObj = JsonUtils.parseJsonObject(json);
        // A null parse result returns without reporting an event or touching a counter.
        if (jsonObj == null) {
            return;
        }
        String content = jsonObj.optString("content", "");
        if (StringUtils.isEmpty(content)) {
            // Post-increment passes the old value, so only the first error sends an event. For
            // example, the first empty content passes 0 and is reported, the second passes 1 and
            // only raises the counter.
            trackError("content is null", errorCount++);
            return;
        }
        postReview(content);
    }

    private void postReview(final String content) {
        try {
            final HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("type", "Userreview");
            dataMap.put("bid", "com.zaldetec.juggle");
            dataMap.put("distinct_id", GlDataManager.thinking.distinctId());
            dataMap.put("version", "8.0.0");
            dataMap.put("cont", content);

            // Every pair is prefixed with "&", so the body starts with one, e.g.
            // "&type=Userreview&bid=com.zaldetec.juggle"; HashMap iteration leaves pair order
            // unspecified.
            StringBuilder encodedBody = new StringBuilder();
            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                try {
                    encodedBody.append("&");
                    encodedBody.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    encodedBody.append("=");
                    encodedBody.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
            }

            final HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            // The body builder and the header map are not touched again on this thread once the
            // task is queued.
            Runnable task = () -> doPost(encodedBody, headers);

            BackgroundExecutor.getInstance().execute(task);
        } catch (Exception e) {
            trackError(e.toString(), errorCount++);
        }
    }

    private void doPost(StringBuilder encodedBody, HashMap<String, String> headers) {
        // Runs on the background thread postReview queued; retry count 2 and the form header are
        // handed to HttpRequest.
        HttpRequest request = new HttpRequest.Builder("https://puz.gamebackend.example/pic/upping")
                .setBody(encodedBody.toString())
                .setMethod(HttpRequest.HttpMethod.POST)
                .setRetryCount(2)
                .addHeaders(headers)
                .build();

        request.execute(new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // An empty reply counts as neither success nor error and sends no event.
                    if (StringUtils.isEmpty(response)) {
                        return;
                    }
                    JSONObject object = JsonUtils.parseJsonObject(response);
                    // Only a message exactly equal to "Success" counts; any other message,
                    // including a missing one read as "", goes to trackError with retryCount.
                    if (object != null && StringUtils.isEqual(object.optString("message", ""), "Success")) {
                        trackFeedback();
                    } else if (object != null && !StringUtils.isEqual(object.optString("message", ""), "Success")) {
                        trackError(object.optString("message", ""), retryCount++);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int retryTimes, String message) {
                // onError and onFailure share errorCount with submit and postReview, so one
                // earlier error of any of those kinds silences these.
                trackError(message, errorCount++);
            }

            @Override
            public void onFailure(int retryTimes, String message) {
                trackError(message, errorCount++);
            }
        });
    }

    private void trackError(String message, int errorCount) {
        // Reports only when the given count is 0, so each counter yields at most one event per
        // process; the stage and the code 8000 are fixed.
        if (errorCount == 0) {
            EventParamBuilder catchParams = new EventParamBuilder();
            catchParams.put("s_stage", "userreview_failure");
            catchParams.put("s_catch_msg", message);
            catchParams.put("s_catch_code", "8000");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", catchParams.build());
        }
    }

    private void trackFeedback() {
        EventParamBuilder feedbackParams = new EventParamBuilder();
        feedbackParams.put("category", "Userreview");
        // The same parameters go to two trackers under different event names.
        GlDataManager.PrisaVan.hseventTracking("game_user_feedback", feedbackParams.build());
        GlDataManager.thinking.eventTracking("ui_setting_moresetting_feedback", feedbackParams.build());
    }
}
