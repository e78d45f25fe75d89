/*
 * Wraps an APM event in a two-key envelope of type and content and passes it to the analytics
 * listener set on the manager config.
 */
package com.hs.athenaapm.utils;

import android.text.TextUtils;

import com.hs.athenaapm.manager.Manager;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadThinkAnalyticsUtils {
    /**
     * Does nothing for a null or empty type or when no listener is set; a null payload leaves the
     * content key absent.
     */
    public static void eventTracking(String type, JSONObject sendData) {
        if (!TextUtils.isEmpty(type) && Manager.getInstance().getConfig().onUploadThinkAnalyticsListener != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("athena_apm_type", type);
                params.put("athena_apm_content", sendData);
            } catch (JSONException ignored) {
            }

            Manager.getInstance().getConfig().onUploadThinkAnalyticsListener.uploadThinkAnalytics(params);
        }
    }
}
