/*
 * Sends the session-control inference request and passes its result on. Unlike the cut request it
 * has no gate: each call builds a body with an empty AdHistInfo and isFirstAd 0, and adds the
 * current mediation tag under "mediation". The body sections come from RequestBuilder, the request
 * goes through CpmHttpClient, and the response's data string or a failure reaches the callback.
 * One shared instance is used, created lazily through a holder class.
 */
package app.obvoto;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.UUID;

import h8.AdEventLogger;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonHelper;
import org.cocos2dx.javascript.model.CpmHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionCpmRequest implements CpmRequest {

    public boolean started = false;

    private JSONArray histInfo = null;

    private boolean requested = false;

    private SessionCpmRequest() {}

    public static SessionCpmRequest getInstance() {
        return SessionInstanceHolder.get();
    }

    @Override
    public void send(String inferType, String expName, JSONObject extInfo,
                     AppActivity activity, CpmCallback callback) {
        // Exceptions while building or sending the request are swallowed without calling the
        // callback.
        try {

            requested = true;
            CpmHttpClient client = new CpmHttpClient();
            // A supplied extInfo is filled in directly with the request sections.
            if (extInfo == null) {
                extInfo = new JSONObject();
            }

            // ActUserInfo
            JSONObject actUserInfo = RequestBuilder.buildUserInfo();
            JsonHelper.putJsonObject(extInfo, "ActUserInfo", actUserInfo);
            // History is always sent empty, and buildUserContext gets isFirstAd false, so the
            // server sees isFirstAd 0.
            JsonHelper.putJsonArray(extInfo, "AdHistInfo", new JSONArray());
            // UserContext
            JSONObject userContext = RequestBuilder.buildUserContext(expName, activity, false, UUID.randomUUID().toString(), "INTER");
            JsonHelper.putJsonObject(extInfo, "UserContext", userContext);
            JSONObject useInfo = RequestBuilder.buildColdStartInfo();
            JsonHelper.putJsonObject(extInfo, "UserInfo", useInfo);
            // mediation carries the pending tag as it is, including values other than max.
            JsonHelper.putString(extInfo, "mediation", DemokApplication.pendingTag);
            AdEventLogger.trackStart("s_ad_session_cpm_start_request");
            client.request("https://session-control.adserver.example/infer/v1/session_control", activity, extInfo,
                    new CpmHttpClient.ResultListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                AdEventLogger.trackSuccess("s_ad_session_cpm_on_success", response);
                                // A missing data field throws here, which leads to onFail and a
                                // code 8 event tagged step1. An exception from the callback itself
                                // also ends up there, after onSuccess has already run.
                                String data = response.getString("data");
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                                AdEventLogger.trackCallback("s_ad_session_cpm_callback_success");
                            } catch (Exception e) {
                                try {
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                    JSONObject errorData = new JSONObject();
                                    JsonHelper.putInt(errorData, "code", 8);
                                    JsonHelper.putString(errorData, "message", "其他异常：cutEcpm: " + e);
                                    AdEventLogger.trackFail("s_ad_session_cpm_on_fail", errorData, "step1");
                                }catch (Exception e1) {
                                }
                            }
                        }

                        @Override
                        public void onFailure(JSONObject errJSON, JSONObject extInfo) {
                            if (callback != null) {
                                callback.onFail();
                            }
                            // The extra catch event, with code 1009, is sent only when an error
                            // object is given.
                            if (errJSON != null) {
                                JSONObject value = new JSONObject();
                                try {
                                    value.put("s_stage", "getSessionCutEcpmFromServer");
                                    value.put("s_catch_msg", errJSON.toString());
                                    value.put("s_catch_code", "1009");
                                    GlDataManager.thinking.eventTracking("s_app_listener_catch", value);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            AdEventLogger.trackFail("s_ad_cut_cpm_on_fail", extInfo, "step2");
                        }
                    });
        } catch (Exception e) {
        }

    }

    // 静态内部类单例
    private static class SessionInstanceHolder {
        /**
         * Created on the first getInstance call through holder class initialization, exactly once.
         */
        private static final SessionCpmRequest instance = new SessionCpmRequest();
        static SessionCpmRequest get() { return instance; }
    }
}
