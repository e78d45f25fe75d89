/*
 * Posts the same kind of user, device and context payload as the ECPM strategy to a
 * session-control inference service and hands the response's "data" string to the caller's
 * callback. Unlike the ECPM strategy, it ignores the switch argument and applies no platform
 * check. It also sends an empty ad history with isFirstAd false and adds the current mediation
 * platform to the body. Success and failure are both reported through CutCpmReporter, and failures
 * that carry a response also go to the analytics tracker.
 */
package ads.cut;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.model.SessionHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.report2.CutCpmReporter;

/**
 * Session Control切量策略
 * <p>
 * 实现 SessionRequest 接口，从 infer 服务器请求 session 数据
 * </p>
 */
public class SessionCutStrategy implements SessionRequest {

    public boolean enabled = false;

    private JSONArray adHistory = null;

    /**
     * 是否已调用过 request
     */
    private boolean started = false;

    /**
     * 私有构造函数，防止直接实例化
     */
    private SessionCutStrategy() {

    }

    /**
     * 获取单例实例（懒加载、线程安全）
     *
     * @return 切量策略实例
     */
    public static SessionCutStrategy getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 懒加载单例 holder
     *
     * 使用静态内部类持有实例，实现线程安全的单例模式
     */
    private static class InstanceHolder {
        /**
         * Created once during holder class initialization, so getInstance always returns this
         * single object.
         */
        private static final SessionCutStrategy INSTANCE = new SessionCutStrategy();

        static SessionCutStrategy get() {
            return INSTANCE;
        }
    }

    /**
     * 从 infer 服务器请求 session 数据
     *
     * @param appId 开关值（本策略不使用）
     * @param adPlatform 实验名（expName）
     * @param params 请求参数
     * @param activity 应用活动
     * @param callback 响应回调
     */
    @Override
    public void request(String appId, String adPlatform, JSONObject params,
                        final AppActivity activity, final SessionCallback callback) {
        // Any exception while building the payload or starting the post is swallowed, and the
        // callback then receives neither onSuccess nor onFail.
        try {
            // 开始调用
            started = true;

            SessionHttpClient client = new SessionHttpClient();

            // A caller-supplied params object is modified in place with the keys below.
            if (params == null) {
                params = new JSONObject();
            }

            JsonUtils.putJsonObject(params, "ActUserInfo", ReportParams.buildUserInfo());
            // History is always an empty array here, whatever the ECPM strategy has recorded.
            JsonUtils.putJsonArray(params, "AdHistInfo", new JSONArray());
            JsonUtils.putJsonObject(params, "UserContext", ReportParams.buildUserContext(adPlatform, activity, false, UUID.randomUUID().toString(), "INTER"));
            JsonUtils.putJsonObject(params, "UserInfo", ReportParams.buildColdStart());
            // mediation carries DemokApplication.mediationPlatform as is, whichever platform it
            // names.
            JsonUtils.putString(params, "mediation", DemokApplication.mediationPlatform);

            CutCpmReporter.trackEvent("s_ad_session_cpm_start_request");
            client.post("https://session-control.backend.example/infer/v1/session_control",
                            activity, params, new SessionHttpClient.RequestCallback() {

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    try {
                                        CutCpmReporter.trackCutCpmSuccessResponse("s_ad_session_cpm_on_success", jsonObject);

                                        // A missing "data" key throws and lands in the step1
                                        // branch below.
                                        String value = jsonObject.getString("data");

                                        if (callback != null) {
                                            callback.onSuccess(value);
                                        }

                                        CutCpmReporter.trackCutCpmSuccess("s_ad_session_cpm_callback_success");
                                    } catch (Exception e) {
                                        // Any exception in the success path lands here, including
                                        // one from callback.onSuccess, so onFail can follow
                                        // onSuccess. The failure is logged with code 8 and a
                                        // message labelled cutEcpm.
                                        try {
                                            if (callback != null) {
                                                callback.onFail();
                                            }

                                            JSONObject jsonValue = new JSONObject();
                                            JsonUtils.putInt(jsonValue, "code", 8);
                                            JsonUtils.putString(jsonValue, "message", "其他异常：cutEcpm: " + e);
                                            CutCpmReporter.trackCutCpmFail("s_ad_session_cpm_on_fail", jsonValue, "step1");
                                        } catch (Exception ignored) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(JSONObject jsonObject, JSONObject params) {
                                    if (callback != null) {
                                        callback.onFail();
                                    }

                                    if (jsonObject != null) {
                                        JSONObject jsonValue = new JSONObject();

                                        try {
                                            jsonValue.put("s_stage", "getSessionCutEcpmFromServer");
                                            jsonValue.put("s_catch_msg", jsonObject.toString());
                                            jsonValue.put("s_catch_code", "1009");

                                            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                                                    jsonValue);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Step1 and success events use session-specific names, but
                                    // step2 failures share this event name with the ECPM strategy.
                                    CutCpmReporter.trackCutCpmFail("s_ad_cut_cpm_on_fail", params, "step2");
                                }
                            });
        } catch (Exception ignored) {

        }
    }
}
