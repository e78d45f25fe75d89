/*
 * Sends the low-eCPM cut inference request and keeps the ad history that feeds it. send checks
 * inferType and the pending mediation tag, then builds the body from RequestBuilder parts plus a
 * locally cached history array. It posts the body through CpmHttpClient and passes the response's
 * data string, or a failure, to the callback. recordAd appends shown ads to the stored history on
 * a background task and refreshes the cache, but only after send has passed both checks. One
 * shared instance holds the started flag and the cached history.
 */
package app.obvoto;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TaskExecutor;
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

public class CutCpmRequest implements CpmRequest {

    /**
     * Set to true by send once it passes both checks; while it is false, recordAd records nothing.
     */
    public boolean started = false;

    /**
     * Lazily loaded copy of the stored history. recordAd replaces it after each save, so the next
     * send sees new entries without reloading.
     */
    private JSONArray histInfo = null;

    private CutCpmRequest() {}

    public static CutCpmRequest getInstance() {
        return CutInstanceHolder.get();
    }

    /**
     * Storage is read only on first use. loadHistory never returns null, so after this call the
     * cache is a non-null array, possibly empty.
     */
    private JSONArray getHistory() {
        if (histInfo == null) {
            histInfo = RequestBuilder.loadHistory("calbeRelHistInfoList");
        }
        return histInfo;
    }

    @Override
    public void send(String inferType, String expName, JSONObject extInfo,
                     AppActivity activity, CpmCallback callback) {
        // Any exception that escapes this body is swallowed, and then the callback is not called
        // at all.
        try {
            // Any other inferType returns quietly, without calling the callback.
            if (!TextUtils.equals(inferType, "1")) {
                return;
            }
            // Only the "max" mediation tag is served; any other tag reports onFail at once.
            if (!StringUtils.isEqual("max", DemokApplication.pendingTag)) {
                new StringBuilder().append("----cut getEcpmFromServer fail platformType = ").append(DemokApplication.pendingTag);
                if (callback != null) {
                    callback.onFail();
                }
                return;
            }
            started = true;
            CpmHttpClient client = new CpmHttpClient();
            // A caller-supplied extInfo is filled in directly, so the request sections below are
            // added to that same object.
            if (extInfo == null) {
                extInfo = new JSONObject();
            }

            JSONObject actUserInfo = RequestBuilder.buildUserInfo();
            JsonHelper.putJsonObject(extInfo, "ActUserInfo", actUserInfo);

            JSONArray adHistInfo = getHistory();

            // True only when at least two history entries exist. For example, a length of 0 or 1
            // gives false (isFirstAd 0), and a length of 2 gives true (isFirstAd 1).
            boolean buildFirstAd = adHistInfo == null || adHistInfo.length() <= 1 ? false : true;

            JsonHelper.putJsonArray(extInfo, "AdHistInfo", adHistInfo);

            // Each request gets a new random reqId, and the ad format here is always INTER.
            JSONObject userContext = RequestBuilder.buildUserContext(expName, activity, buildFirstAd, UUID.randomUUID().toString(), "INTER");
            JsonHelper.putJsonObject(extInfo, "UserContext", userContext);

            JSONObject useInfo = RequestBuilder.buildColdStartInfo();
            JsonHelper.putJsonObject(extInfo, "UserInfo", useInfo);

            AdEventLogger.trackStart("s_ad_cut_cpm_start_request");
            client.request("https://low-ecpm.adserver.example/infer/v1/low_ecpm_cut", activity, extInfo,
                    new CpmHttpClient.ResultListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                AdEventLogger.trackSuccess("s_ad_cut_cpm_on_success", response);
                                // getString throws when data is absent, which leads to onFail and
                                // a code 8 event tagged step1. An exception thrown by the
                                // callback's own onSuccess also lands in that catch, so onFail can
                                // follow onSuccess.
                                String data = response.getString("data");
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                                AdEventLogger.trackCallback("s_ad_cut_cpm_callback_success");
                            } catch (Exception e) {
                                try {
                                    if (callback != null) {
                                        callback.onFail();
                                    }
                                    JSONObject errorData = new JSONObject();
                                    JsonHelper.putInt(errorData, "code", 8);
                                    JsonHelper.putString(errorData, "message", "其他异常：cutEcpm: " + e);
                                    AdEventLogger.trackFail("s_ad_cut_cpm_on_fail", errorData, "step1");
                                }catch (Exception e1) {

                                }
                            }
                        }

                        @Override
                        public void onFailure(JSONObject errJSON, JSONObject extInfo) {
                            if (callback != null) {
                                callback.onFail();
                            }
                            // The extra catch event, with code 1009, is sent only when the client
                            // supplies an error object.
                            if (errJSON != null) {
                                JSONObject value = new JSONObject();
                                try {
                                    value.put("s_stage", "getCutEcpmFromServer");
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

    /**
     * 记录广告展示历史（CUT 广告使用）。
     */
    public void recordAd(s0.AdInfo ad, String platform) {
        try {
            // Nothing is recorded until a send has passed its checks, and only ads from the max
            // platform are kept.
            if (!started) {
                return;
            }
            if (!StringUtils.isEqual("max", platform)) {
                return;
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject adJson = RequestBuilder.buildRevenueJson(ad);
                    // Reloads from storage rather than from the cache, so the new entry is
                    // appended to the last saved list.
                    JSONArray hist = RequestBuilder.loadHistory("calbeRelHistInfoList");
                    JsonHelper.addToJsonArray(hist, adJson);
                    // Adding one entry to a list of 20 makes 21, so index 0, the oldest entry, is
                    // dropped to keep the 20 newest.
                    if (hist.length() > 20) {
                        hist.remove(0);
                    }
                    RequestBuilder.saveHistory("calbeRelHistInfoList", hist);
                    // The cache is updated only after the save, and on the executor's thread.
                    histInfo = hist;
                }
            });
        } catch (Exception e) {
        }
    }

    // 静态内部类单例
    private static class CutInstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's
         * class-initialization rules create the single instance lazily and exactly once.
         */
        private static final CutCpmRequest instance = new CutCpmRequest();
        static CutCpmRequest get() { return instance; }
    }
}
