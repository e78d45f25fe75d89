/*
 * Sends a user ad-eCPM request to one of two endpoints and hands the reply's data to the caller's
 * EcpmCallback. The caller sets protoInfo and optionally adType, then calls request (Normal mode)
 * or requestWithMode. Normal mode posts protoInfo's protobuf bytes as the body; any other mode
 * converts protoInfo to JSON through buildUserInfoJson, adHistToJson and buildUserContextJson. The
 * send runs on BackgroundExecutor, so requestWithMode returns before any reply. When adType is
 * set, it drives the PreCpmReporter start and fail reports and picks which ad-show count goes into
 * UserInfo.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import java.util.List;

import ad.model.AdSdkSettings.AdType;
import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import app.report3.PreCpmReporter;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcpmRequester {

    /**
     * Static, so it is shared by all instances and holds whichever host the most recent
     * requestWithMode call chose.
     */
    public static String host;

    /**
     * Must be set before a Normal-mode request; in other modes a null value only yields an empty
     * JSON body.
     */
    private Admodel.UserAdEcpmReq protoInfo; // 请求参数
    private AdType adType = null; // 请求参数
    private EcpmCallback callback = null; // 回调函数

    /**
     * Returns null for a null input. Empty format or platform becomes "", and extra entries with
     * an empty key or value are skipped, so extras {a:"1", b:""} give extra
     * [{"key":"a","value":"1"}]. The extra key is written whenever the map is non-empty, even if
     * every entry was skipped and the array is empty.
     */
    public static JSONObject adHistToJson(Admodel.AdHistInfo adHist) {
        if (adHist != null) {
            JSONObject adHistObj = new JSONObject();
            JsonUtils.putDouble(adHistObj, "revenue", adHist.getRevenue());
            JsonUtils.putLong(adHistObj, "timestamp", adHist.getTimestamp());
            JsonUtils.putString(adHistObj, "ad_format",
                    StringUtils.isEmpty(adHist.getAdFormat()) ? "" : adHist.getAdFormat());
            JsonUtils.putString(adHistObj, "ad_platform",
                    StringUtils.isEmpty(adHist.getAdPlatform()) ? "" : adHist.getAdPlatform());
            if (adHist.getExtraMap() != null && !adHist.getExtraMap().isEmpty()) {
                JSONArray extraArr = new JSONArray();
                for (String key : adHist.getExtraMap().keySet()) {
                    String value = adHist.getExtraOrDefault(key, "");
                    if (StringUtils.isEmpty(key)
                            || StringUtils.isEmpty(value)) {
                        continue;
                    }
                    JSONObject extraObj = new JSONObject();
                    JsonUtils.putString(extraObj, "key", key);
                    JsonUtils.putString(extraObj, "value", value);
                    JsonUtils.addJsonObject(extraArr, extraObj);
                }
                JsonUtils.putJsonArray(adHistObj, "extra", extraArr);
            }
            return adHistObj;
        }
        return null;
    }

    /**
     * Returns an empty object for null protoInfo. Sections are added in order (ActUserInfo,
     * AdHistInfo, UserContext, UserInfo), and an exception stops the remaining ones. The partial
     * result is still returned, and an s_app_listener_catch event with code 4450 is tracked.
     */
    private static JSONObject buildUserInfoJson(Admodel.UserAdEcpmReq protoInfo, AdType adType) {
        JSONObject result = new JSONObject();
        if (protoInfo != null) {
            try {
                // 用户基础信息
                Admodel.ActUserInfo actUserInfo = protoInfo.getActUserInfo();
                if (actUserInfo != null) {
                    JSONObject userObj = new JSONObject();
                    JsonUtils.putString(userObj, "distinctId", StringUtils.isEmpty(actUserInfo.getDistinctId()) ? "" : actUserInfo.getDistinctId());

                    // af 标识
                    JSONObject extraObj = JsonUtils.parseJsonObject(DemokApplication.afJson);
                    if (extraObj == null)
                        extraObj = new JSONObject();
                    if (!extraObj.has("install_time"))
                        JsonUtils.putString(extraObj, "install_time", "");
                    if (!extraObj.has("s_uid_af"))
                        JsonUtils.putString(extraObj, "s_uid_af", "");
                    if (!extraObj.has("af_message"))
                        JsonUtils.putString(extraObj, "af_message", "");
                    if (!extraObj.has("af_status"))
                        JsonUtils.putString(extraObj, "af_status", "");
                    if (!extraObj.has("is_first_launch"))
                        JsonUtils.putBoolean(extraObj, "is_first_launch", false);
                    JsonUtils.putString(userObj, "extra", extraObj.toString());
                    JsonUtils.putJsonObject(result, "ActUserInfo", userObj);
                }

                // 用户广告历史信息
                List<Admodel.AdHistInfo> adHistoryList = protoInfo.getAdHistsList();
                // A null or empty history list leaves the AdHistInfo key out entirely, and null
                // entries are skipped.
                if (adHistoryList != null && !adHistoryList.isEmpty()) {
                    JSONArray adHistoryArr = new JSONArray();
                    for (Admodel.AdHistInfo adHistory : adHistoryList) {
                        if (adHistory == null)
                            continue;
                        JSONObject adHistoryObj = adHistToJson(adHistory);
                        if (adHistoryObj != null) {
                            JsonUtils.addJsonObject(adHistoryArr, adHistoryObj);
                        }
                    }
                    JsonUtils.putJsonArray(result, "AdHistInfo", adHistoryArr);
                }

                // 请求上下文信息
                Admodel.UserContext userContext = protoInfo.getUserContext();
                if (userContext != null) {
                    JSONObject contextObj = buildUserContextJson(userContext);
                    if (contextObj != null) {
                        JsonUtils.putJsonObject(result, "UserContext", contextObj);
                    }
                }

                // Defaults to 1 when no cold-start count has been stored.
                int startTimes = AdConfigStore.getInstance().getMmkv()
                        .getInt("coldTimes_8000", 1);
                JSONObject userInfoObj = new JSONObject();
                // The interstitial show count is used unless adType is rewardAd, in which case the
                // reward show count replaces it.
                int adNum = ADataSDKContext.getInstance().getInterShowNum();
                if (adType != null && adType == AdType.rewardAd) {
                    adNum = ADataSDKContext.getInstance().getRewardShowNum();
                }
                JsonUtils.putInt(userInfoObj, "cold_start_num", startTimes);
                JsonUtils.putInt(userInfoObj, "cold_start_ad_num", adNum);
                JsonUtils.putJsonObject(result, "UserInfo", userInfoObj);
            } catch (Exception e) {
                if (AdFlags.debug) {
                    e.printStackTrace();
                }
                try {
                    JSONObject scatchObj = new JSONObject();
                    scatchObj.put("s_stage", "parsePreCpmProtoBuffer2JSON");
                    scatchObj.put("s_catch_msg", e.toString());
                    scatchObj.put("s_catch_code", "4450");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", scatchObj);
                } catch (Exception ignored) {
                }
            }
        }
        return result;
    }

    /**
     * Any parse failure, including null, yields -1: "12" gives 12, "abc" gives -1. A real "-1" is
     * indistinguishable from a failure.
     */
    public static int parseIntOrDefault(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Null input gives null. Empty string fields are sent as "", while expName, isColdStart and
     * isFirstAd are sent as integers through parseIntOrDefault.
     */
    private static JSONObject buildUserContextJson(Admodel.UserContext userContext) {
        if (userContext != null) {
            JSONObject contextObj = new JSONObject();
            JsonUtils.putString(contextObj, "adFormat", StringUtils.isEmpty(userContext.getAdFormat()) ? "" : userContext.getAdFormat());
            JsonUtils.putString(contextObj, "appVer", StringUtils.isEmpty(userContext.getAppVer()) ? "" : userContext.getAppVer());
            JsonUtils.putString(contextObj, "country", StringUtils.isEmpty(userContext.getCountry()) ? "" : userContext.getCountry());
            JsonUtils.putString(contextObj, "deviceModel", StringUtils.isEmpty(userContext.getDeviceModel()) ? "" : userContext.getDeviceModel());
            JsonUtils.putInt(contextObj, "expName", EcpmRequester.parseIntOrDefault(userContext.getExpName()));
            JsonUtils.putInt(contextObj, "isColdStart", EcpmRequester.parseIntOrDefault(userContext.getIsColdStart()));
            JsonUtils.putInt(contextObj, "isFirstAd", EcpmRequester.parseIntOrDefault(userContext.getIsFirstAd()));
            JsonUtils.putString(contextObj, "network", StringUtils.isEmpty(userContext.getNetwork()) ? "" : userContext.getNetwork());
            JsonUtils.putString(contextObj, "os", StringUtils.isEmpty(userContext.getOs()) ? "" : userContext.getOs());
            JsonUtils.putString(contextObj, "osVer", StringUtils.isEmpty(userContext.getOsVer()) ? "" : userContext.getOsVer());
            JsonUtils.putString(contextObj, "reqId", StringUtils.isEmpty(userContext.getReqId()) ? "" : userContext.getReqId());
            JsonUtils.putInt(contextObj, "timeZone", userContext.getTimeZone());
            JsonUtils.putLong(contextObj, "timestamp", userContext.getTimestamp());

            JsonUtils.putString(contextObj, "carrier", StringUtils.isEmpty(userContext.getCarrier()) ? "" : userContext.getCarrier());
            JsonUtils.putString(contextObj, "cpu", StringUtils.isEmpty(userContext.getCpu()) ? "" : userContext.getCpu());
            JsonUtils.putString(contextObj, "disk", StringUtils.isEmpty(userContext.getDisk()) ? "" : userContext.getDisk());
            JsonUtils.putString(contextObj, "manufacturer", StringUtils.isEmpty(userContext.getManufacturer()) ? "" : userContext.getManufacturer());
            JsonUtils.putString(contextObj, "ram", StringUtils.isEmpty(userContext.getRam()) ? "" : userContext.getRam());
            JsonUtils.putString(contextObj, "system_language", StringUtils.isEmpty(userContext.getSystemLanguage()) ? "" : userContext.getSystemLanguage());

            return contextObj;
        }
        return null;
    }

    public void request(final Context context, EcpmCallback callback) {
        String models = "Normal";
        requestWithMode(context, callback, models);
    }

    /**
     * Any models value other than "Normal" selects the infer endpoint and the JSON body. The
     * callback must be non-null, since the response handler calls it without a check.
     */
    public void requestWithMode(final Context context, EcpmCallback callback, String models) {
        this.callback = callback;

        final DefaultRequestBuilder requestBuilder = new DefaultRequestBuilder(context);
        requestBuilder.setDataType(models);

        if (StringUtils.isEqual(models, "Normal")) {
            requestBuilder.setUrl("https://realtime.adserver.example/ecpm");
            host = "realtime.adserver.example";

        } else {
            requestBuilder.setUrl("https://ecpm.adserver.example/infer/v1/ecpm");
            host = "ecpm.adserver.example";

        }

        requestBuilder.setMethod("POST");

        // The start report is sent before the body is built, so it is recorded even if building
        // the body throws.
        if (adType != null) {
            PreCpmReporter.reportPreCpmStartRequest(adType);
        }

        if (StringUtils.isEqual("Normal", models)) {
            // Normal 模式走老接口 (protobuf)
            // protoInfo must be set in Normal mode. A null protoInfo throws here before anything
            // is sent.
            requestBuilder.setBody(protoInfo.toByteArray());
        } else {
            // 其他模式走新接口 (JSON)
            final JSONObject newEcpmParams = buildUserInfoJson(protoInfo, adType);
            requestBuilder.setParams(newEcpmParams);
        }

        // 设置回调函数
        requestBuilder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult apiResult) throws JSONException {
                // Code 0 means success. Either way the callback receives apiResult's data, and a
                // failure also sends a fail report when adType is set.
                if (apiResult.getCode() == 0) {
                    // 成功
                    callback.onSuccess(apiResult.getData());
                } else {
                    // 请求失败
                    callback.onFailure(apiResult.getData());
                    if (adType != null) {
                        PreCpmReporter.reportPreCpmOnFail(apiResult.toJson(), adType);
                    }
                }
            }
        });

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 发送请求.
                new RequestExecutor().execute(requestBuilder);
            }
        };
        // The network call happens on the executor's thread, not the caller's, and requestWithMode
        // returns immediately after queueing it.
        BackgroundExecutor.getInstance().execute(runnable);
    }

    /**
     * Receives the response data object on success (code 0) and on any non-zero code.
     */
    public interface EcpmCallback {
        public void onSuccess(JSONObject result);
        public void onFailure(JSONObject result);
    }

    /**
     * Optional; null skips both reports and uses the interstitial show count.
     */
    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public void setProtoInfo(Admodel.UserAdEcpmReq protoInfo) {
        this.protoInfo = protoInfo;
    }
}
