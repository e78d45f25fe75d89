/*
 * Sends a real-time eCPM bid request for an ad and passes the server reply to a caller's Listener.
 * A caller sets the protobuf request with setUserAdEcpmReq and, optionally, the ad type with
 * setAdType, then calls request_check. The put2server plan decides whether the request body is the
 * raw protobuf bytes or a JSON form built by the static converters parseAdHistInfo2JSON,
 * parseUserContext2JSON and parsePreCpmProtoBuffer2JSON. The network call runs on a thread-pool
 * worker, and the response callback sends code 0 to onSuccess and anything else to onFailure. The
 * static requestHost is overwritten by every request, so it holds the host of the last request
 * made by any instance.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import java.util.List;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business.report.BusinessReportAlgorithmManager;
import org.cocos2dx.javascript.network.JNetworkClient;
import org.cocos2dx.javascript.network.JRequestBuilder;
import org.cocos2dx.javascript.network.JResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时竞价请求model
 */
public class OnTimeGetEcpmsModel {
    /** 日志TAG */
    private static final String TAG = "OnTimeGetEcpmsModel";

    /**
     * Ad type used to choose which shown-ad counter goes into the JSON body and to report request
     * start and failure; while it is null, both reports are skipped and the interstitial count is
     * used.
     */
    private WAdConfig.AdType mAdType = null;

    /**
     * Shared by all instances and written on the caller's thread before the request is queued, so
     * concurrent requests through different plans leave whichever ran last.
     */
    public static String requestHost;

    /**
     * AdHistInfo pb字段转json
     * @param adHistInfo    入参pb信息
     * @return              出参json信息
     */
    public static JSONObject parseAdHistInfo2JSON(Admodel.AdHistInfo adHistInfo){
        // Null is returned only for a null input; otherwise every field is written, with an empty
        // string in place of an empty format or platform.
        JSONObject result = null;
        if (adHistInfo != null) {
            result = new JSONObject();

            JSONUtils.putDoubleJo(result, "revenue", adHistInfo.getRevenue());
            JSONUtils.putLongJo(result, "timestamp", adHistInfo.getTimestamp());
            JSONUtils.putStringJo(result, "ad_format", StringUtils.isEmpty(adHistInfo.getAdFormat()) ? "" : adHistInfo.getAdFormat());
            JSONUtils.putStringJo(result, "ad_platform", StringUtils.isEmpty(adHistInfo.getAdPlatform()) ? "" : adHistInfo.getAdPlatform());

            // extra is sent as an array of key/value objects rather than as a JSON map, and pairs
            // with an empty key or value are dropped; for example {"a":"1","b":""} becomes
            // [{"key":"a","value":"1"}], and an empty map leaves the "extra" field out entirely.
            if (adHistInfo.getExtraMap() != null && !adHistInfo.getExtraMap().isEmpty()) {
                JSONArray extra = new JSONArray();
                for (String key : adHistInfo.getExtraMap().keySet()) {
                    String value = adHistInfo.getExtraOrDefault(key, "");
                    if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                        JSONObject kvObject = new JSONObject();
                        JSONUtils.putStringJo(kvObject, "key", key);
                        JSONUtils.putStringJo(kvObject, "value", value);
                        JSONUtils.putJsonObjectJa(extra, kvObject);
                    }
                }

                JSONUtils.putJsonArrayJo(result, "extra", extra);
            }
        }
        return result;
    }

    /**
     * 实时竞价信息请求pb信息转json
     * @param req       pb请求信息
     * @param adType    广告类型
     * @return          json请求信息
     */
    private static JSONObject parsePreCpmProtoBuffer2JSON(Admodel.UserAdEcpmReq req, WAdConfig.AdType adType){
        // Never returns null: a null req yields {}, and an exception partway through leaves only
        // the sections that were added before it.
        JSONObject top = new JSONObject();
        if (req != null) {
            try {
                // 解析ActUserInfo字段 {distinctId, extra}
                Admodel.ActUserInfo actUserInfo = req.getActUserInfo();
                if (actUserInfo != null) {
                    JSONObject actUserInfoJSON = new JSONObject();
                    JSONUtils.putStringJo(actUserInfoJSON, "distinctId", StringUtils.isEmpty(actUserInfo.getDistinctId()) ? "" : actUserInfo.getDistinctId());

                    // The extra object starts from DemokApplication.afJson parsed as JSON, or an
                    // empty object if that fails, and the checks below fill only missing keys, so
                    // values already present are kept.
                    JSONObject extraJSON = JSONUtils.newJSONObject(DemokApplication.afJson);
                    if (extraJSON == null) {
                        extraJSON = new JSONObject();
                    }
                    // 不存在依次补充默认值
                    if (!extraJSON.has("install_time")) {
                        JSONUtils.putStringJo(extraJSON, "install_time", "");
                    }

                    if (!extraJSON.has("s_uid_af")) {
                        JSONUtils.putStringJo(extraJSON, "s_uid_af", "");
                    }

                    if (!extraJSON.has("af_message")) {
                        JSONUtils.putStringJo(extraJSON, "af_message", "");
                    }

                    if (!extraJSON.has("af_status")) {
                        JSONUtils.putStringJo(extraJSON, "af_status", "");
                    }

                    if (!extraJSON.has("is_first_launch")) {
                        JSONUtils.putBooleanJo(extraJSON, "is_first_launch", false);
                    }

                    // extra is stored as a serialized JSON string inside ActUserInfo, not as a
                    // nested object.
                    JSONUtils.putStringJo(actUserInfoJSON, "extra", extraJSON.toString());
                    JSONUtils.putJsonObjectJo(top, "ActUserInfo", actUserInfoJSON);
                }

                // 解析AdHistInfo
                List<Admodel.AdHistInfo> adHistsList = req.getAdHistsList();
                // Null entries and entries that convert to null are skipped; a null or empty list
                // leaves the AdHistInfo key out.
                if (adHistsList != null && !adHistsList.isEmpty()) {
                    JSONArray jsonArray = new JSONArray();
                    for (Admodel.AdHistInfo adHistInfo : adHistsList) {
                        if (adHistInfo != null) {
                            JSONObject adHistInfoJSON = parseAdHistInfo2JSON(adHistInfo);
                            if (adHistInfoJSON != null) {
                                JSONUtils.putJsonObjectJa(jsonArray, adHistInfoJSON);
                            }
                        }
                    }
                    JSONUtils.putJsonArrayJo(top, "AdHistInfo", jsonArray);
                }

                Admodel.UserContext userContext = req.getUserContext();
                if (userContext != null) {
                    JSONObject userContextJSON = parseUserContext2JSON(userContext);
                    if (userContextJSON != null) {
                        JSONUtils.putJsonObjectJo(top, "UserContext", userContextJSON);
                    }
                }

                // 解析UserInfo
                int coldTimes = VSPUtils.getInstance().getMMKV().getInt("coldTimes_6782", 1);

                JSONObject userInfoJSON = new JSONObject();
                // The interstitial show count is the default; only rewardAd switches to the reward
                // show count, so a null or any other ad type reports the interstitial number.
                int coldAdNum = ADataSDKContext.getInstance().getInterShowNum();

                if (adType != null && adType == WAdConfig.AdType.rewardAd) {
                    coldAdNum = ADataSDKContext.getInstance().getRewardShowNum();
                }

                JSONUtils.putIntJo(userInfoJSON, "cold_start_num", coldTimes);
                JSONUtils.putIntJo(userInfoJSON, "cold_start_ad_num", coldAdNum);
                JSONUtils.putJsonObjectJo(top, "UserInfo", userInfoJSON);
            } catch (Exception e) {
                if (AptLog.debug) {
                    e.printStackTrace();
                }

                try {
                    JSONObject catchJSON = new JSONObject();
                    catchJSON.put("s_stage", "parsePreCpmProtoBuffer2JSON");
                    catchJSON.put("s_catch_msg", e.toString());
                    catchJSON.put("s_catch_code", "4450");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", catchJSON);
                } catch (Exception ignore) {
                }
            }
        }
        return top;
    }

    /**
     * 字符串转Int
     * @param str       字符串类型数字
     * @return          int类型数字，无法解析时返回-1
     */
    public static int parseString2Int(String str) {
        // Null, empty, non-numeric and out-of-int-range input all give -1, which cannot be told
        // apart from a real "-1"; for example "12" gives 12 and "1.0" gives -1.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // 解析失败时返回默认值
        }
        return -1;
    }

    /**
     * pb UserContext字段转json
     * @param userContext       pb字段
     * @return                  json字段
     */
    private static JSONObject parseUserContext2JSON(Admodel.UserContext userContext) {
        // Same contract as parseAdHistInfo2JSON: a null input gives null, and empty string fields
        // are written as "".
        JSONObject result = null;
        if (userContext != null) {
            result = new JSONObject();

            JSONUtils.putStringJo(result, "adFormat", StringUtils.isEmpty(userContext.getAdFormat()) ? "" : userContext.getAdFormat());
            JSONUtils.putStringJo(result, "appVer", StringUtils.isEmpty(userContext.getAppVer()) ? "" : userContext.getAppVer());
            JSONUtils.putStringJo(result, "country", StringUtils.isEmpty(userContext.getCountry()) ? "" : userContext.getCountry());
            JSONUtils.putStringJo(result, "deviceModel", StringUtils.isEmpty(userContext.getDeviceModel()) ? "" : userContext.getDeviceModel());

            // 若非整型，需做下转换
            JSONUtils.putIntJo(result, "expName", parseString2Int(userContext.getExpName()));
            JSONUtils.putIntJo(result, "isColdStart", parseString2Int(userContext.getIsColdStart()));
            JSONUtils.putIntJo(result, "isFirstAd", parseString2Int(userContext.getIsFirstAd()));

            JSONUtils.putStringJo(result, "network", StringUtils.isEmpty(userContext.getNetwork()) ? "" : userContext.getNetwork());
            JSONUtils.putStringJo(result, "os", StringUtils.isEmpty(userContext.getOs()) ? "" : userContext.getOs());
            JSONUtils.putStringJo(result, "osVer", StringUtils.isEmpty(userContext.getOsVer()) ? "" : userContext.getOsVer());
            JSONUtils.putStringJo(result, "reqId", StringUtils.isEmpty(userContext.getReqId()) ? "" : userContext.getReqId());
            JSONUtils.putIntJo(result, "timeZone", userContext.getTimeZone());
            JSONUtils.putLongJo(result, "timestamp", userContext.getTimestamp());
            JSONUtils.putStringJo(result, "carrier", StringUtils.isEmpty(userContext.getCarrier()) ? "" : userContext.getCarrier());
            JSONUtils.putStringJo(result, "cpu", StringUtils.isEmpty(userContext.getCpu()) ? "" : userContext.getCpu());
            JSONUtils.putStringJo(result, "disk", StringUtils.isEmpty(userContext.getDisk()) ? "" : userContext.getDisk());
            JSONUtils.putStringJo(result, "manufacturer", StringUtils.isEmpty(userContext.getManufacturer()) ? "" : userContext.getManufacturer());
            JSONUtils.putStringJo(result, "ram", StringUtils.isEmpty(userContext.getRam()) ? "" : userContext.getRam());
            JSONUtils.putStringJo(result, "system_language", StringUtils.isEmpty(userContext.getSystemLanguage()) ? "" : userContext.getSystemLanguage());
        }
        return result;
    }

    /**
     * Listener
     * 广告竞价请求回调
     */
    public interface Listener {
        /**
         * 成功回调
         *
         * @param json 返回的真实json
         */
        void onSuccess(JSONObject json);

        /**
         * 失败回调
         *
         * @param json 返回的真实json
         */
        void onFailure(JSONObject json);
    }
    /**
     * 客户端请求参数
     * */
    private Admodel.UserAdEcpmReq userAdEcpmReq;

    /**
     * 回调实例
     * */
    private Listener resultListener = null;

    public OnTimeGetEcpmsModel() {

    }

    public Admodel.UserAdEcpmReq getUserAdEcpmReq() {
        return userAdEcpmReq;
    }

    /**
     * Defaults to the "Normal" plan, which sends the protobuf bytes.
     */
    public void request_check(Context context, Listener listener) {
        request_check(context, listener, "Normal");
    }

    public void setAdType(WAdConfig.AdType adType) {
        mAdType = adType;
    }

    public void setUserAdEcpmReq(Admodel.UserAdEcpmReq userAdEcpmReq) {
        this.userAdEcpmReq = userAdEcpmReq;
    }

    /**
     * 发起实时竞价请求
     *
     * @param context    上下文对象
     * @param listener   回调
     * @param put2server 加密方案，"Normal"时以pb格式请求，否则以json格式请求
     */
    public void request_check(Context context, Listener listener, String put2server) {
        // Kept on the instance; the response callback below calls the captured listener parameter.
        resultListener = listener;

        JRequestBuilder builder = new JRequestBuilder(context);
        builder.setDecryptionPlan(put2server);

        // The plan string chooses both the endpoint and the body format; only an exact "Normal"
        // match takes the protobuf path, and every other value takes the JSON path.
        if (StringUtils.equals(put2server, "Normal")) {
            builder.setRequestAddress("https://realtime.adserver.example/ecpm");

            requestHost = "realtime.adserver.example";
        } else {
            builder.setRequestAddress("https://ecpm.adserver.example/infer/v1/ecpm");

            requestHost = "ecpm.adserver.example";
        }

        builder.setRequestMethod("POST");

        // The start report is sent before the body is built, and only when an ad type was set.
        if (mAdType != null) {
            BusinessReportAlgorithmManager.reportPreCPMStartRequest(mAdType);
        }

        JSONObject requestJson = null;

        // On the Normal path userAdEcpmReq must already be set, because toByteArray is called on
        // it here; the JSON path turns a null request into {}.
        if (StringUtils.equals("Normal", put2server)) {
            builder.setToByteArray(userAdEcpmReq.toByteArray());
        } else {
            requestJson = parsePreCpmProtoBuffer2JSON(userAdEcpmReq, mAdType);

            builder.setParamValues(requestJson);
        }

        builder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException {
                // Only code 0 counts as success; every other code goes to onFailure with the
                // original JSON and, when an ad type is set, is also reported with the error JSON.
                if (result.getCode() == 0) {
                    listener.onSuccess(result.getOriginJson());
                } else {
                    listener.onFailure(result.getOriginJson());

                    if (mAdType != null) {
                        BusinessReportAlgorithmManager.reportPreCPMOnFail(result.getErrorJson(), mAdType);
                    }
                }
            }
        });
        // connect runs on a pool worker, so request_check returns at once; the builder is captured
        // here and is used later on that thread.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                new JNetworkClient().connect(builder);
            }
        };
        ThreadPoolUtils.getInstance().executor(r);
    }
}
