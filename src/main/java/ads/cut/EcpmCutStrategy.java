/*
 * Asks a remote inference service whether to cut ad traffic, sending user, device and recent ad
 * revenue data, and keeps that revenue history current. request runs only when its switch argument
 * is "1" and the mediation platform is "max". Passing both checks sets enabled, which recordAd
 * requires before it records anything. recordAd adds the given ad to a stored history capped at 20
 * entries on a background thread, then refreshes the in-memory copy that the next request sends.
 * One shared instance holds this state for the whole process.
 */
package ads.cut;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.StringUtils;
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
import ad.model.AdSdkSettings;

/**
 * ECPM切量策略
 * <p>
 * 负责从服务器获取ECPM数据，处理广告收益记录
 * 实现 SessionRequest 接口，成为获取 session 数据的策略之一
 * </p>
 */
public class EcpmCutStrategy implements SessionRequest {

    /**
     * 是否启用 ECPM 切量策略
     */
    public boolean enabled = false;

    /**
     * 缓存的广告历史
     */
    private JSONArray adHistory = null;

    /**
     * 私有构造函数，防止直接实例化
     */
    private EcpmCutStrategy() {
    }

    /**
     * 获取单例实例（懒加载、线程安全）
     *
     * @return ECPM切量策略实例
     */
    public static EcpmCutStrategy getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 懒加载单例 holder
     * <p>
     * 使用静态内部类持有实例，实现线程安全的单例模式
     * </p>
     */
    private static class InstanceHolder {
        /**
         * Built during class initialization of the holder, which the JVM runs once, so every
         * getInstance call returns this same object.
         */
        private static final EcpmCutStrategy INSTANCE = new EcpmCutStrategy();

        static EcpmCutStrategy get() {
            return INSTANCE;
        }
    }

    /**
     * 从 ECPM 服务器请求 session 数据
     *
     * @param appId 开关值，仅为 "1" 时发起请求
     * @param adPlatform 实验名（expName）
     * @param params 请求参数
     * @param activity 应用活动
     * @param callback 响应回调
     */
    @Override
    public void request(String appId, String adPlatform, JSONObject params,
                       final AppActivity activity, final SessionCallback callback) {

        // Any value other than "1", including null, returns without calling the callback, so the
        // caller gets neither onSuccess nor onFail.
        if (!TextUtils.equals(appId, "1")) {
            return;
        }

        try {
            // Any platform other than "max" reports failure through the callback and leaves
            // enabled unchanged.
            if (!StringUtils.isEqual("max", DemokApplication.mediationPlatform)) {
                new StringBuilder()
                        .append("----cut getEcpmFromServer fail platformType = ")
                        .append(DemokApplication.mediationPlatform);

                if (callback != null) {
                    callback.onFail();
                }

                return;
            }

            // Nothing in the shown code resets this flag, and recordAd does nothing until some
            // request has reached this point.
            this.enabled = true;

            SessionHttpClient client = new SessionHttpClient();

            // A caller-supplied params object is filled in place, so the caller sees the added
            // keys afterwards.
            if (params == null) {
                params = new JSONObject();
            }

            JsonUtils.putJsonObject(params, "ActUserInfo", ReportParams.buildUserInfo());

            JSONArray currentHistory = getHistory();
            // isFirstAd is true only when the cached history holds two or more entries; an empty
            // or one-entry history gives false.
            boolean isFirstAd = currentHistory != null && currentHistory.length() > 1;

            // The history comes from the cache, which is loaded from storage once and then
            // replaced by recordAd, not reread on each request.
            JsonUtils.putJsonArray(params, "AdHistInfo", currentHistory);
            // Each request carries a new random UUID as reqId, and the ad format is fixed to
            // "INTER".
            JsonUtils.putJsonObject(params, "UserContext", ReportParams.buildUserContext(adPlatform, activity, isFirstAd, UUID.randomUUID().toString(), "INTER"));
            JsonUtils.putJsonObject(params, "UserInfo", ReportParams.buildColdStart());

            CutCpmReporter.trackEvent("s_ad_cut_cpm_start_request");
            client.post("https://low-ecpm.backend.example/infer/v1/low_ecpm_cut",
                            activity, params, new SessionHttpClient.RequestCallback() {

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    try {
                                        CutCpmReporter.trackCutCpmSuccessResponse("s_ad_cut_cpm_on_success", jsonObject);

                                        // A missing "data" key throws JSONException and is handled
                                        // below as a step1 failure.
                                        String value = jsonObject.getString("data");

                                        if (callback != null) {
                                            callback.onSuccess(value);
                                        }

                                        CutCpmReporter.trackCutCpmSuccess("s_ad_cut_cpm_callback_success");
                                    } catch (Exception e) {
                                        // Any exception in the success path reaches this branch,
                                        // including one thrown by callback.onSuccess itself, so
                                        // onFail can follow an earlier onSuccess. The failure is
                                        // reported with code 8 under step1.
                                        try {
                                            if (callback != null) {
                                                callback.onFail();
                                            }

                                            JSONObject jsonValue = new JSONObject();
                                            JsonUtils.putInt(jsonValue, "code", 8);
                                            JsonUtils.putString(jsonValue, "message", "其他异常：cutEcpm: " + e);
                                            CutCpmReporter.trackCutCpmFail("s_ad_cut_cpm_on_fail", jsonValue, "step1");
                                        } catch (Exception ignored) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(JSONObject jsonObject, JSONObject params) {
                                    if (callback != null) {
                                        callback.onFail();
                                    }

                                    // The catch event is sent only when the failure carries a
                                    // response object; the step2 report below runs either way.
                                    if (jsonObject != null) {
                                        JSONObject jsonValue = new JSONObject();

                                        try {
                                            jsonValue.put("s_stage", "getCutEcpmFromServer");
                                            jsonValue.put("s_catch_msg", jsonObject.toString());
                                            jsonValue.put("s_catch_code", "1009");

                                            GlDataManager.thinking.eventTracking("s_app_listener_catch",
                                                    jsonValue);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    CutCpmReporter.trackCutCpmFail("s_ad_cut_cpm_on_fail", params, "step2");
                                }
                            });
        } catch (Exception ignored) {

        }
    }

    /**
     * 记录广告收益
     *
     * @param adSdkSettings 广告配置数据
     * @param adPlatform 广告平台
     */
    public void recordAd(final AdSdkSettings adSdkSettings, final String adPlatform) {
        // Exceptions while checking or scheduling are swallowed; the task body runs later on the
        // executor, outside this try.
        try {
            // Recording needs a request that passed the platform check and an ad whose platform is
            // "max"; otherwise the call is a no-op.
            if (!enabled) {
                return;
            }

            if (!StringUtils.isEqual("max", adPlatform)) {
                return;
            }

            // Loading, trimming and saving the history run as a task on BackgroundExecutor rather than
            // inline.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = ReportParams.buildAdRevenue(adSdkSettings);
                    // The stored list, not the cache, is the base for each append.
                    JSONArray saveAdJson = ReportParams.loadHistory("calbeRelHistInfoList");

                    JsonUtils.addJsonObject(saveAdJson, jsonObject);

                    // Adding one entry and dropping at most one keeps the list at 20. A stored
                    // list of 20 becomes 21 after the add, and then index 0, the oldest, is
                    // removed.
                    if (saveAdJson.length() > 20) {
                        saveAdJson.remove(0);
                    }

                    ReportParams.saveHistory("calbeRelHistInfoList", saveAdJson);

                    // 更新缓存
                    EcpmCutStrategy.this.setHistory(saveAdJson);
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * 获取广告历史（首次从本地存储加载）
     *
     * @return 广告历史数组
     */
    private JSONArray getHistory() {
        // Storage is read only on the first call; loadHistory never returns null, so later calls
        // reuse this array until setHistory replaces it.
        if (adHistory == null) {
            adHistory = ReportParams.loadHistory("calbeRelHistInfoList");
        }

        return adHistory;
    }

    /**
     * 设置广告历史
     *
     * @param history 广告历史数组
     */
    private void setHistory(JSONArray history) {
        this.adHistory = history;
    }
}
