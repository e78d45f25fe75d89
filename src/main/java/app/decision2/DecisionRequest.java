/*
 * Builds a POST whose JSON body carries the reason, the report id from DecisionRequestBuilder and
 * the saved plan key from DecisionStore. The overrides supply the method, address, body and result
 * parsing for BaseRequest, and send hands the callback to sendRequest.
 */
package app.decision2;

import app.ads.decision.DecisionStore;
import http.BaseRequest;
import http.HttpMethod;
import network.ResponseCallback;
import okhttp3.ResponseBody;
import org.json.JSONObject;

/**
 * Asks the decision service for the AI plan repository: POSTs the reason (2 from init, 3 after an
 * ad result), the id the game handed over and the saved plan key, and answers with the raw body.
 */
public class DecisionRequest extends BaseRequest {
    /** The decision service address, a setting. */
    public static String url = "https://decision.service.example/decision";

    private final int reason;

    public DecisionRequest(int reason) {
        this.reason = reason;
    }

    public void send(ResponseCallback callback) {
        sendRequest(callback);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    protected String getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("reason", reason);
            body.put("report_id", DecisionRequestBuilder.reportId);
            body.put("decision", DecisionStore.getSavedPlanKeyJson());
        } catch (Exception ignored) {
        }
        return body.toString();
    }

    @Override
    protected String parseResult(ResponseBody responseBody) {
        try {
            // Reads the whole body as UTF-8 text and closes it in every case. Any read failure
            // becomes an empty string, so callers get the same value for an empty reply and a
            // failed read.
            try {
                return responseBody.source().readUtf8();
            } finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        } catch (Exception e) {
            return "";
        }
    }
}
