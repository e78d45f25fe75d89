/*
 * Builds the request for a server call that returns an interstitial CPM value, and keeps a capped
 * on-device history of shown ads that goes into that request. getIntersCutECPMFromServer fills
 * four sections (ActUserInfo, AdHistInfo, UserContext, UserInfo) from the builder methods, sends
 * them through GetCutEcpmModel and passes the outcome to a CutConfigCallback.
 * saveCalbeRelConfigInfo appends ad records to the history on a worker thread, stores them in MMKV
 * under "calbeRelHistInfoList" and mirrors them in mCacheHistArray. History is recorded only once
 * a request has been started and only for the "max" platform type.
 */
package org.cocos2dx.javascript.business.algorithm.cut;

import android.os.Build;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.business.algorithm.report.AlgorithmCutReportManager;
import org.cocos2dx.javascript.model.GetCutEcpmModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every caller shares the same history cache and
 * recording flag.
 */
public class AlgorithmInterCutHelper {

    // max : 最大缓存队列数量
    public final static int CACHE_MAX_COUNT = 15;
    /**
     * In-memory copy of the stored history. It stays null until createAdHistInfoList loads it or a
     * non-empty save replaces it, and after that the request path reads this copy rather than
     * storage.
     */
    public static JSONArray mCacheHistArray;

    // sCanStoreAdHist: 向服务端发起请求之后，才允许缓存广告信息
    public static boolean sCanStoreAdHist;

    /**
     * 通过服务端 返回的插屏cpm展示广告，上报用户信息方法
     */
    public static void getIntersCutECPMFromServer(final String calbeRelUnitId, final String expName, JSONObject jsonObject, AppActivity activity, final CutConfigCallback callback) {
        try {
            // For any other platform the callback fails at once, with no network call, no report
            // and no change to sCanStoreAdHist.
            if (!StringUtils.equals("max", DemokApplication.platformType)) {
                if (callback != null) {
                    callback.onFail();
                }
                return;
            }
            // History recording in saveCalbeRelConfigInfo is a no-op until this has run once. Nothing
            // shown here sets the flag back to false.
            sCanStoreAdHist = true;
            GetCutEcpmModel getCutEcpmModel = new GetCutEcpmModel();
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            //actUserInfo
            JSONObject actUserInfo = createActUserInfo();
            JSONUtils.putJsonObjectJo(jsonObject, "ActUserInfo", actUserInfo);

            //AdHistInfo
            JSONArray adHistInfoArray = createAdHistInfoList();
            // A history with zero or one entries counts as a first ad.
            boolean isFirstAd = adHistInfoArray == null || adHistInfoArray.length() <= 1;
            JSONUtils.putJsonArrayJo(jsonObject, "AdHistInfo", adHistInfoArray);

            //userInit
            JSONObject userContext = createUserContext(expName, activity, !isFirstAd, UUID.randomUUID().toString(), "INTER");
            JSONUtils.putJsonObjectJo(jsonObject, "UserContext", userContext);

            //userInfo
            JSONObject userInfo = createUserInfo();
            JSONUtils.putJsonObjectJo(jsonObject, "UserInfo", userInfo);

            // The start report goes out before the request, so the success and failure reports
            // below always follow it.
            AlgorithmCutReportManager.reportCutCPMStartRequest();
            getCutEcpmModel.request_check(calbeRelUnitId, activity, jsonObject, new GetCutEcpmModel.Listener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        AlgorithmCutReportManager.reportCutCPMOnSuccess(jsonObject);
                        // getString throws when "data" is missing, which sends control to the
                        // catch below, so the caller gets onFail and a code 8 "step1" failure
                        // report.
                        String data = jsonObject.getString("data");
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                        // Runs only after callback.onSuccess has returned without throwing.
                        AlgorithmCutReportManager.reportCutCPMCallbackSuccess();
                    } catch (Exception e) {
                        // Any exception in this block, including one thrown from
                        // callback.onSuccess, ends here and leads to onFail.
                        if (AptLog.debug) e.printStackTrace();
                        if (callback != null) {
                            callback.onFail();
                        }
                        try {
                            JSONObject err = new JSONObject();
                            JSONUtils.putIntJo(err, "code", 8);
                            JSONUtils.putStringJo(err, "message", "其他异常：cutEcpm: " + e);
                            AlgorithmCutReportManager.reportCutCPMOnFail(err, "step1");
                        } catch (Exception exp) {
                        }
                    }
                }

                @Override
                public void onFailure(JSONObject jsonObject) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    // The callback is told of the failure in every case, but the tracking event
                    // with code "1009" is sent only when the failure carries a body.
                    if (jsonObject != null) {
                        JSONObject errorInfo = new JSONObject();
                        try {
                            errorInfo.put("s_stage", "getCutEcpmFromServer");
                            errorInfo.put("s_catch_msg", jsonObject.toString());
                            errorInfo.put("s_catch_code", "1009");
                            GlDataManager.thinking.eventTracking("s_app_listener_catch", errorInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions raised while building or sending the request; the callback fails
            // and an event with code "4451" is sent, and any error in that reporting is swallowed.
            if (callback != null) {
                callback.onFail();
            }
            try {
                JSONObject errorInfo = new JSONObject();
                errorInfo.put("s_stage", "getIntersCutECPMFromServer");
                errorInfo.put("s_catch_msg", e.toString());
                errorInfo.put("s_catch_code", "4451");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", errorInfo);
            } catch (Exception exp) {
            }
        }
    }

    /**
     * Reads the distinct id, or an empty string if it has none, and parses
     * DemokApplication.afJson. If parsing yields null an empty object is used, so the five keys
     * below are always present. Values already in the parsed JSON are kept and only missing keys
     * get defaults ("" or false). The result is stored under "extra" as a JSON string, not a
     * nested object.
     */
    public static JSONObject createActUserInfo() {
        JSONObject actUserInfo = new JSONObject();
        String thinkingDataId = "";
        if (StringUtils.isNotEmpty(GlDataManager.thinking.distinctId())) {
            thinkingDataId = GlDataManager.thinking.distinctId();
        }
        JSONUtils.putStringJo(actUserInfo, "distinctId", thinkingDataId);
        String afMapStr = DemokApplication.afJson;
        JSONObject extra = JSONUtils.newJSONObject(afMapStr);
        if (extra == null) {
            extra = new JSONObject();
        }
        String installTime = "";
        String s_uid_af = "";
        String af_message = "";
        String af_status = "";
        boolean isFirstLaunch = false;
        if (!extra.has("install_time")) {
            JSONUtils.putStringJo(extra, "install_time", installTime);
        }
        if (!extra.has("s_uid_af")) {
            JSONUtils.putStringJo(extra, "s_uid_af", s_uid_af);
        }
        if (!extra.has("af_message")) {
            JSONUtils.putStringJo(extra, "af_message", af_message);
        }
        if (!extra.has("af_status")) {
            JSONUtils.putStringJo(extra, "af_status", af_status);
        }
        if (!extra.has("is_first_launch")) {
            JSONUtils.putBooleanJo(extra, "is_first_launch", isFirstLaunch);
        }
        JSONUtils.putStringJo(actUserInfo, "extra", extra.toString());
        return actUserInfo;
    }

    public static JSONObject createUserInfo() {
        JSONObject userInfo = new JSONObject();
        // The count defaults to 1 when nothing has been stored under "coldTimes_6782".
        int coldStartCount = VSPUtils.getInstance().getMMKV().getInt("coldTimes_6782", 1);
        JSONUtils.putIntJo(userInfo, "cold_start_num", coldStartCount);
        return userInfo;
    }

    /**
     * The isFirstAd parameter is written as 1 or 0. The caller passes the negation of its own
     * first-ad test.
     */
    public static JSONObject createUserContext(String expName, AppActivity activity, boolean isFirstAd, String reqId, String format) {
        JSONObject userContext = new JSONObject();
        JSONUtils.putStringJo(userContext, "adFormat", format);
        JSONUtils.putStringJo(userContext, "appVer", "6.7.8");

        // Country lookup falls through up to three stored keys and then the device value, using
        // "n2" as the not-found default. Only the "ip_country" step also treats an empty string as
        // missing.
        String country = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if (StringUtils.equals("n2", country)) {
            country = VSPUtils.getInstance().getString("countryCode", "n2");
        }
        if (StringUtils.equals("n2", country)) {
            country = VSPUtils.getInstance().getString("ip_country", "n2");
            if (StringUtils.equals("n2", country) || StringUtils.equals("", country)) {
                country = EmmInitInfoUtils.getCountry();
            }
        }
        JSONUtils.putStringJo(userContext, "country", country);

        String deviceModel = Build.MODEL;
        JSONUtils.putStringJo(userContext, "deviceModel", deviceModel);
        JSONUtils.putStringJo(userContext, "expName", expName);

        // isColdStart is sent as 0 on every request; the cold-start count goes separately into
        // UserInfo.
        int isColdStart = 0;// 是否是冷启动
        JSONUtils.putIntJo(userContext, "isColdStart", isColdStart);
        JSONUtils.putIntJo(userContext, "isFirstAd", isFirstAd ? 1 : 0);// 是否为用户首次观看广告
        String netWorkType = EmmInitInfoUtils.getNetworkType(activity);
        JSONUtils.putStringJo(userContext, "network", netWorkType);

        String os = "Android";
        JSONUtils.putStringJo(userContext, "os", os);
        String osVer = Build.VERSION.RELEASE;
        JSONUtils.putStringJo(userContext, "osVer", osVer);// Android的系统版本号
        JSONUtils.putStringJo(userContext, "reqId", reqId);// 请求唯一id，用于串联服务器和应用上下文信息

        // Both values come from one millisecond reading. With a +08:00 zone the offset is
        // 28,800,000 ms, giving 28,800 s, so "timeZone" is 8 and "timestamp" is epoch seconds plus
        // 28,800. With +05:30 the offset is 19,800 s and integer division gives "timeZone" 5.
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long timestamp = cal.getTimeInMillis() / 1000;
        int zoneOffset = timeZone.getOffset(cal.getTimeInMillis());
        int timezone = zoneOffset / 1000;
        JSONUtils.putIntJo(userContext, "timeZone", timezone / 3600);
        JSONUtils.putLongJo(userContext, "timestamp", timestamp + timezone);

        String carrier = "";
        // An exception from HSTracker leaves carrier empty, so the EmmInitInfoUtils value is used,
        // as it is for an empty result.
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(carrier)) {
            carrier = EmmInitInfoUtils.getCarrier(activity);
        }
        JSONUtils.putStringJo(userContext, "carrier", carrier);
        JSONUtils.putStringJo(userContext, "cpu", String.valueOf(DeviceUtils.getCPU()));
        JSONUtils.putStringJo(userContext, "disk", String.valueOf(DeviceUtils.getDiskSizeG(activity)));
        JSONUtils.putStringJo(userContext, "manufacturer", String.valueOf(Build.MANUFACTURER));
        JSONUtils.putStringJo(userContext, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));

        String systemLanguage = EmmInitInfoUtils.getLanguage(activity);
        JSONUtils.putStringJo(userContext, "system_language", systemLanguage);

        return userContext;
    }

    /**
     * Loads from storage only on the first call; later calls return the same cached array, which
     * saves keep current.
     */
    public static JSONArray createAdHistInfoList() {
        if (mCacheHistArray == null) {
            mCacheHistArray = getCalbeRelCacheList();
        }
        return mCacheHistArray;
    }

    /**
     * 获取当前时间加上本地时区偏移量后的时间戳（秒）
     *
     * @return 时间戳（秒）
     */
    public static long getCurrentTimeForUTCTime() {
        // Same arithmetic as the timestamp in createUserContext, e.g. at +08:00 it returns epoch
        // seconds plus 28,800.
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = TimeZone.getDefault();
        long timestamp = cal.getTimeInMillis() / 1000;
        // 获取当地时区偏移量  offset 偏移量
        int zoneOffset = timeZone.getOffset(cal.getTimeInMillis());
        int timezone = zoneOffset / 1000;
        return timestamp + timezone;
    }

    /**
     * 获取当前缓存队列的ad信息
     */
    public static JSONArray getCalbeRelCacheList() {
        try {
            // A missing, empty or unparsable stored value gives a new empty array, so this never
            // returns null.
            String calbeRelHistInfoListString = VSPUtils.getInstance().getMMKV().getString("calbeRelHistInfoList", null);
            if (StringUtils.isNotEmpty(calbeRelHistInfoListString)) {
                return new JSONArray(calbeRelHistInfoListString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * 保存将新的插屏广告列表信息队列
     *
     * @param array 新的广告信息队列
     */
    public static void saveCalbeRelCacheList(JSONArray array) {
        // A null or empty array is ignored, so this method can neither clear the stored history
        // nor the cache.
        if (array != null && array.length() > 0) {
            VSPUtils.getInstance().getMMKV().putString("calbeRelHistInfoList", array.toString());
            mCacheHistArray = array;
        }
    }

    /**
     * 保存将新的广告信息存储到队列里
     *
     * @param adConfig 广告信息
     */
    public static void saveCalbeRelConfigInfo(final WAdConfig adConfig, String platformType) {
        // Stays false until getIntersCutECPMFromServer has passed its platform check at least
        // once, so ads shown before that are not recorded.
        if (!sCanStoreAdHist) {
            return;
        }
        if (!StringUtils.equals("max", platformType)) {
            return;
        }
        // The record is built and written on the thread pool; the caller returns before it is
        // saved.
        ThreadPoolUtils.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adConfig != null) {
                        JSONObject jsonObject = new JSONObject();
                        JSONUtils.putDoubleJo(jsonObject, "revenue", adConfig.adRevenue);
                        JSONUtils.putLongJo(jsonObject, "timestamp", getCurrentTimeForUTCTime());
                        // Any ad type other than interstitial is recorded as "REWARDED".
                        JSONUtils.putStringJo(jsonObject, "ad_format", WAdConfig.AdType.interstitialAd.equals(adConfig.adType) ? "INTER" : "REWARDED");
                        JSONUtils.putStringJo(jsonObject, "ad_platform", adConfig.networkName);
                        // The unit id and placement go into "extra" as a list of key/value
                        // objects, not as plain fields.
                        JSONArray secondValueArray = new JSONArray();
                        JSONObject secondObject = new JSONObject();
                        JSONUtils.putStringJo(secondObject, "key", "aduint_id");
                        JSONUtils.putStringJo(secondObject, "value", adConfig.adUnitId);

                        JSONUtils.putJsonObjectJa(secondValueArray, secondObject);
                        JSONObject thridObject = new JSONObject();
                        JSONUtils.putStringJo(thridObject, "key", "placement_id");
                        JSONUtils.putStringJo(thridObject, "value", adConfig.networkPlacement);
                        JSONUtils.putJsonObjectJa(secondValueArray, thridObject);

                        JSONUtils.putJsonArrayJo(jsonObject, "extra", secondValueArray);
                        // Reads the stored list rather than mCacheHistArray, then appends the new
                        // record at the end.
                        JSONArray array = getCalbeRelCacheList();
                        if (array == null) {
                            array = new JSONArray();
                        }
                        JSONUtils.putJsonObjectJa(array, jsonObject);
                        // Adding one record to a list of at most 15 gives at most 16, so dropping
                        // the oldest entry at index 0 brings it back to 15.
                        if (array.length() > CACHE_MAX_COUNT) {
                            array.remove(0);
                        }
                        // Writes storage and replaces mCacheHistArray, so the next request's
                        // AdHistInfo includes this record.
                        saveCalbeRelCacheList(array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * onSuccess receives the "data" string from the server reply; onFail carries no details, and
     * the reason goes only to the reports.
     */
    public interface CutConfigCallback {
        void onSuccess(String result);

        void onFail();
    }
}
