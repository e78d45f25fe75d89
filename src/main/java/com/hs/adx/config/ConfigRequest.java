/*
 * Fetches the remote configuration with a single POST to the config URL and returns the parsed
 * JSON object. The body comes from the common request parameters. A missing response or a non-200
 * status returns null, while an empty body or invalid JSON throws. Each outcome is reported to
 * AdFunnelStats, with 1 for success and content plus host, or 0 for failure.
 */
package com.hs.adx.config;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.hella.host.HellaHosts;
import com.hs.adx.helper.CommonParamsHelper;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.network.http.UrlResponse;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.log.Logger;

import org.json.JSONObject;

public class ConfigRequest {

    private static final String TAG = "Cloud.ConfigRequest";

    /**
     * Connect and read timeouts in milliseconds passed to the POST, 30 seconds each.
     */
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int SO_TIMEOUT = 30000;

    /**
     * Used as the message of the exception thrown for an empty body.
     */
    String RESULT_FAILED_BAD_RESPONSE = "1005";

    private void collectPullResult(int pullResult, String content, String host) {
        AdFunnelStats.collectConfigResult(pullResult, content, host);
    }

    /**
     * Any exception from the POST is logged and turned into null, which request reports as a
     * failed pull.
     */
    private UrlResponse getUrlResponse(String host, String reqJson) {

        UrlResponse urlResponse = null;
        try {
            urlResponse = HttpUtils.okPostData("config", host, CommonParamsHelper.getHeader(), reqJson.getBytes(), CONNECT_TIMEOUT, SO_TIMEOUT);
        } catch (Exception e) {
            Logger.w(TAG, "getConfig exception(): " + e.toString());
            return null;
        }
        return urlResponse;
    }

    /**
     * On failure the builder stays empty and "" is returned, so the request is still sent with an
     * empty body.
     */
    protected String createCloudReqBody(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(CommonParamsHelper.createCommonReqBody(context));
        } catch (Exception e) {
            Logger.d(TAG, "error = " + e);
        }

        Logger.d(TAG, "createCloudReqBody encoded postParams = " + sb);
        return sb.toString();
    }

    public JSONObject request(Context pContext, String syncPortal) throws Exception {

        String config_host = HellaHosts.getConfigUrl();

        JSONObject result = null;
        UrlResponse response = null;
        String json = "";
        String host = "";
        String reqJson = "";

        reqJson = createCloudReqBody(pContext);
        if (reqJson == null) {
            Logger.d(TAG, "#request createCloudReqBody failed");
            return null;
        }

        host = config_host;
        response = getUrlResponse(host, reqJson);

        Logger.d(TAG, "#getConfigsFromCloud host = " + host);
        Logger.i(TAG, "#getConfigsFromCloud response = " + response);
        if (response == null) {
            Logger.d(TAG, "#request getUrlResponse failed");
            collectPullResult(0, "", host);
            return null;
        }
        if (response.getStatusCode() != 200) {

            Logger.d(TAG, "#getConfigsFromCloud Get configs failed and status code = " + response.getStatusCode());

            collectPullResult(0, "", host);
            return null;
        }

        // A 200 with no content is treated as a bad response: it is reported as failure and then
        // thrown, unlike the null returns above.
        json = response.getContent();
        if (TextUtils.isEmpty(json)) {
            Logger.d(TAG, "#getConfigsFromCloud The json is empty.");
            collectPullResult(0, "", host);
            throw new Exception(RESULT_FAILED_BAD_RESPONSE);
        }

        // The stats call on success gets the raw body, while parse failures report empty content
        // and rethrow to the caller.
        try {
            result = new JSONObject(json);
            collectPullResult(1, json, host);
            Logger.d(TAG, "#getConfigsFromCloud Get configs success and result = " + json);
        } catch (Exception ex) {
            Logger.d(TAG, "Exception = " + ex);
            collectPullResult(0, "", host);
            throw ex;
        }

        return result;
    }
}
