/*
 * Fetches remote configuration: builds a body from CommonParams, then POSTs it with tracking
 * headers and 30 second timeouts to the host from HostProvider. Each outcome is reported to
 * AdFunnelStats, 1 with the data on success and 0 otherwise. The caller gets the parsed JSON, null
 * after a transport failure or a status other than 200, or an exception for an empty or
 * unparseable body.
 */
package app.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import http.HttpClient;
import http.HttpResult;
import ad.offline.CommonParams;
import ad.stats.AdFunnelStats;
import app.log.AdxLogger;
import hosts.HostProvider;

public class CloudConfigRequest {

    /**
     * Message of the exception thrown when the response body is empty.
     */
    String errorMessage = "1005";

    private void reportConfigResult(int status, String data, String baseUrl) {
        AdFunnelStats.collectConfigResult(status, data, baseUrl);
    }

    /**
     * Exceptions are logged and turned into null, which requestConfigs treats as a failed request.
     */
    private HttpResult postConfigRequest(String baseUrl, String body) {
        HttpResult result = null;
        try {
            result = HttpClient.postData("config", baseUrl, CommonParams.buildTrackingHeaders(), body.getBytes(), 30000, 30000);
        } catch (Exception e) {
            AdxLogger.logWarning("Cloud.ConfigRequest", "getConfig exception(): " + e.toString());
        }
        return result;
    }

    /**
     * If building the common body throws, an empty string is returned rather than null, and that
     * empty body is still posted.
     */
    protected String buildRequestBody(Context context) {
        StringBuilder postParams = new StringBuilder();
        try {
            String commonBody = CommonParams.buildCommonBody(context, null);
            postParams.append(commonBody);
        } catch (Exception e) {
            AdxLogger.logDebug("Cloud.ConfigRequest", "error = " + e.toString());
        }
        AdxLogger.logDebug("Cloud.ConfigRequest", "createCloudReqBody encoded postParams = " + postParams.toString());
        return postParams.toString();
    }

    public JSONObject requestConfigs(Context context, String refer) throws Exception {
        String baseUrl = HostProvider.getConfigHost();
        String configBody = buildRequestBody(context);
        if (configBody == null) {
            AdxLogger.logDebug("Cloud.ConfigRequest", "#request createCloudReqBody failed");
            return null;
        }

        HttpResult result = postConfigRequest(baseUrl, configBody);

        AdxLogger.logDebug("Cloud.ConfigRequest", "#getConfigsFromCloud host = " + baseUrl);
        AdxLogger.logInfo("Cloud.ConfigRequest", "#getConfigsFromCloud response = " + result);
        if (result == null) {
            AdxLogger.logDebug("Cloud.ConfigRequest", "#request getUrlResponse failed");
            reportConfigResult(0, "", baseUrl);
            return null;
        } else if (result.getStatusCode() != 200) {
            AdxLogger.logDebug("Cloud.ConfigRequest", "#getConfigsFromCloud Get configs failed and status code = " + result.getStatusCode());
            reportConfigResult(0, "", baseUrl);
            return null;
        } else {
            String data = result.getContent();
            if (TextUtils.isEmpty(data)) {
                AdxLogger.logDebug("Cloud.ConfigRequest", "#getConfigsFromCloud The json is empty.");
                reportConfigResult(0, "", baseUrl);
                // Unlike the null returns above, an empty body raises an exception; syncConfigData
                // turns both into false.
                throw new Exception(errorMessage);
            }
            try {
                JSONObject json = new JSONObject(data);
                reportConfigResult(1, data, baseUrl);
                AdxLogger.logDebug("Cloud.ConfigRequest", "#getConfigsFromCloud Get configs success and result = " + data);
                return json;
            } catch (Exception e) {
                AdxLogger.logDebug("Cloud.ConfigRequest", "Exception = " + e);
                reportConfigResult(0, "", baseUrl);
                throw e;
            }
        }
    }


}
