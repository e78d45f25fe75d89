/*
 * Supplied as AthenaAPMConfig.onUploadThinkAnalyticsListener; each event arrives as one JSONObject
 * of params.
 */
package com.hs.athenaapm.api.callback;

import org.json.JSONObject;

/**
 * Receives APM events that the app forwards to its analytics.
 */
public interface OnUploadThinkAnalyticsListener {
    void uploadThinkAnalytics(JSONObject params);
}
