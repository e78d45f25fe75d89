/*
 * Stores the ad server configuration in one preference store and reads it back. The stored values
 * are the placement list, the ad and event host lists, the request timeout, the country, the event
 * report rules, install info and arbitrary long values. Setters write JSON strings or plain
 * values, and getters read them back and parse the JSON on each lookup. Event rules, the report
 * switch, install info and per-unit placement objects are also kept in static fields, so repeated
 * reads skip storage. The setters for the first three of these update the cache as well.
 * setAdConfig does not touch unitJsonMap, so a unit already cached keeps its earlier object for
 * the retry lookups.
 */
package com.hs.adx.config;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHelper {
    private static final String TAG = "AdConfigHelper";

    private static final String HELLA_AD_CONFIG_SETTINGS = "hella_ad_config";

    /**
     * Placement objects keyed by placement id, filled only when getAdConfigByUnitId finds a match;
     * read first by the two retry getters.
     */
    private static Map<String, JSONObject> unitJsonMap;
    /**
     * Cached copy of the stored event rule array, filled by getEventConfig and replaced by
     * setEventIsReportByName.
     */
    private static String mConfigEventJson;
    /**
     * Null means the switch has not been loaded yet; getEventIsReport fills it once and
     * setEventIsReport overwrites it.
     */
    private static Boolean isReportEvent;
    private static boolean hasReadConfigEvent = false; // 是否读取过上报事件开关
    private static String installInfoConfig; // 应用安装事件配置

    public static String getAdConfig() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        return spSetting.get("config_placements", "");
    }

    /**
     * Returns null only when the stored list or unitId is empty. A missing id or unparsable JSON
     * returns an empty JSONObject instead, which the retry getters then treat as having no retry
     * keys. The first array entry whose placement_id equals unitId wins and is cached in
     * unitJsonMap.
     */
    public static JSONObject getAdConfigByUnitId(String unitId) {

        String adConfig = getAdConfig();
        if (TextUtils.isEmpty(adConfig) || TextUtils.isEmpty(unitId)) {
            return null;
        }

        JSONObject targetObject = new JSONObject();
        try {
            JSONArray adConfigJsonArray = new JSONArray(adConfig);
            for (int i = 0; i < adConfigJsonArray.length(); i++) {
                JSONObject jsonObject = adConfigJsonArray.getJSONObject(i);
                if (jsonObject.has("placement_id")) {
                    String placementId = CommonUtils.optString(jsonObject, "placement_id");
                    if (unitId.equals(placementId)) {
                        targetObject = jsonObject;
                        if (unitJsonMap == null) {
                            unitJsonMap = new HashMap<>();
                        }
                        unitJsonMap.put(unitId, jsonObject);

                        break;
                    }
                }
            }
        } catch (JSONException e) {
        }

        return targetObject;
    }

    public static String getAdHost() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        return spSetting.get("ad_hosts", "");
    }

    /**
     * Picks the host for the current country from an array of {country, host} objects. For
     * example, with country "IN", the array [{all,h1},{in,h2}] gives h2 because matching ignores
     * case, while [{all,h1},{us,h2}] gives h1. If the country is unknown it becomes "all", so the
     * "all" entry then matches directly. It returns "" when nothing is stored or the JSON is bad.
     */
    public static String getAdHostByCountry() {

        String adHostsConfig = getAdHost();
        Logger.d(TAG, "getAdHostByCountry adHostConfig =" + adHostsConfig);

        String result = "";
        if (TextUtils.isEmpty(adHostsConfig)) {
            return result;
        }

        String countryString = getCountry();
        Logger.d(TAG, "getCountryFromConfig countryCode =" + countryString);
        if (TextUtils.isEmpty(countryString)) {
            countryString = "all";
        }
        try {
            JSONArray adHostJsonArray = new JSONArray(adHostsConfig);
            // 未匹配到国家时使用 "all" 对应的 host
            String allHost = "";
            for (int i = 0; i < adHostJsonArray.length(); i++) {
                JSONObject jsonObject = adHostJsonArray.getJSONObject(i);
                if (jsonObject.has("country")) {
                    String country = CommonUtils.optString(jsonObject, "country");
                    // An exact match ends the scan at once; entries after it, including a later
                    // "all", are not read.
                    if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryString)) {
                        result = CommonUtils.optString(jsonObject, "host");
                        break;
                    }
                    // If several "all" entries precede the stop, the last one seen is the
                    // fallback.
                    if ("all".equalsIgnoreCase(country)) {
                        allHost = CommonUtils.optString(jsonObject, "host");
                    }
                }
            }
            // A match whose host is empty also falls back to allHost.
            if (TextUtils.isEmpty(result)) {
                return allHost;
            }
        } catch (JSONException e) {
        }

        return result;
    }

    /**
     * The setting is stored in seconds and returned in milliseconds: a stored 15 gives 15000. A
     * stored 0 (as written when the server sends a non-numeric timeout) is replaced by 30, giving
     * 30000.
     */
    public static int getAdRequestTimeout() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        int timeout = spSetting.getInt("ad_req_timeout", 30);
        if (timeout == 0) {
            timeout = 30;
        }
        Logger.w(TAG, "#getAdRequestTimeout configTimeout=" + timeout);
        return timeout * 1000;
    }

    private static String getConfigCountry() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        return spSetting.get("config_country", "");
    }

    /**
     * The country sent by the config server takes priority; the device country is used only when
     * none is stored.
     */
    public static String getCountry() {
        String countryCode = getConfigCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DeviceUtils.getCountryCode(ContextUtils.getContext());
        }
        Logger.d(TAG, "getCountry countryCode =" + countryCode);
        return countryCode;
    }

    /**
     * hasReadConfigEvent makes storage get read at most once while the value stays empty. After
     * that, an empty cache is returned as is until the setter replaces it.
     */
    public static String getEventConfig() {
        if (!TextUtils.isEmpty(mConfigEventJson) || hasReadConfigEvent) {
            return mConfigEventJson;
        }
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        mConfigEventJson = spSetting.get("config_events_array", "");
        hasReadConfigEvent = true;
        return mConfigEventJson;
    }

    public static String getEventHost() {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        return spSetting.get("event_hosts", "");
    }

    public static String getEventHostByCountry() {

        String eventHostsConfig = getEventHost();
        Logger.d(TAG, "getEventHostByCountry eventHostConfig =" + eventHostsConfig);

        String result = "";
        if (TextUtils.isEmpty(eventHostsConfig)) {
            return result;
        }

        String countryString = getCountry();
        Logger.d(TAG, "getEventHostByCountry countryCode =" + countryString);
        if (TextUtils.isEmpty(countryString)) {
            countryString = "all";
        }
        try {
            JSONArray eventHostJsonArray = new JSONArray(eventHostsConfig);
            // 未匹配到国家时使用 "all" 对应的 host
            String allHost = "";
            for (int i = 0; i < eventHostJsonArray.length(); i++) {
                JSONObject jsonObject = eventHostJsonArray.getJSONObject(i);
                if (jsonObject.has("country")) {
                    String country = CommonUtils.optString(jsonObject, "country");
                    if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryString)) {
                        result = CommonUtils.optString(jsonObject, "host");
                        break;
                    }
                    if ("all".equalsIgnoreCase(country)) {
                        allHost = CommonUtils.optString(jsonObject, "host");
                    }
                }
            }
            if (TextUtils.isEmpty(result)) {
                return allHost;
            }
        } catch (JSONException e) {
        }

        return result;
    }

    public static boolean getEventIsReport() {
        if (isReportEvent == null) {
            SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
            isReportEvent = spSetting.getBoolean("event_is_report", true);
        }
        return isReportEvent;
    }

    /**
     * Returns (report?, sampling percent) for one event, defaulting to (true, 100) when there are
     * no rules, no name or no matching entry. For example, the entry
     * {"event_id":"x","status":0,"sampling_rate":50} gives (false, 50) for "x". Only status 1
     * means report. The first entry with a matching event_id is used.
     */
    public static Pair<Boolean, Integer> getEventIsReportByName(String eventName) {
        String eventInfoRules = getEventConfig();

        boolean needReport = true;
        int reportRate = 100;

        if (TextUtils.isEmpty(eventInfoRules) || TextUtils.isEmpty(eventName)) {
            return new Pair<Boolean, Integer>(needReport, reportRate);
        }

        try {
            JSONArray eventInfoRulesJsonArray = new JSONArray(eventInfoRules);
            for (int i = 0; i < eventInfoRulesJsonArray.length(); i++) {

                JSONObject jsonObject = eventInfoRulesJsonArray.getJSONObject(i);
                if (jsonObject.has("event_id")) {
                    String event_id = CommonUtils.optString(jsonObject, "event_id");
                    if (eventName.equals(event_id)) {
                        int status = jsonObject.optInt("status", 1);
                        needReport = status == 1;
                        reportRate = jsonObject.optInt("sampling_rate", 100);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
        }

        return new Pair<Boolean, Integer>(needReport, reportRate);
    }

    /**
     * An empty cache triggers a storage read on every call, so an empty stored value is reread
     * each time.
     */
    public static String getInstallInfos() {
        if (TextUtils.isEmpty(installInfoConfig)) {
            SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
            installInfoConfig = spSetting.get("config_install_infos", "");
        }
        return installInfoConfig;
    }

    // key-value配置
    public static long getLongConfigWithKey(final String key) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        return spSetting.getLong(key);
    }

    /**
     * Returns 0 for an empty id, otherwise the unit's ad_retry_interval. It returns 100 when the
     * unit has no such key or when no placement list is stored. A unit missing from the list comes
     * back as an empty object and so also gets 100.
     */
    public static int getRetryIntervalByUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return 0;
        }
        int result;
        JSONObject targetObj = null;
        if (unitJsonMap != null && unitJsonMap.containsKey(unitId)) {
            targetObj = unitJsonMap.get(unitId);
        } else {
            targetObj = getAdConfigByUnitId(unitId);
        }

        if (targetObj == null) {
            result = 100; //Ad Unit 没有配置，使用默认的100间隔
        } else {
            try {
                if (targetObj.has("ad_retry_interval")) {
                    result = targetObj.optInt("ad_retry_interval", 100);
                } else {
                    result = 100;
                }
            } catch (Exception e) {
                result = 100;
            }
        }
        return result;
    }

    /**
     * Returns the unit's ad_retry count, with 0 meaning no retry; an empty id, no stored list, an
     * unknown unit or a missing key all give 0.
     */
    public static int getRetryTimeByUnitId(String unitId) {

        if (TextUtils.isEmpty(unitId)) {
            return 0;
        }
        int result = 0;
        JSONObject targetObj = null;

        if (unitJsonMap != null && unitJsonMap.containsKey(unitId)) {
            targetObj = unitJsonMap.get(unitId);
        } else {
            targetObj = getAdConfigByUnitId(unitId);
        }
        if (targetObj == null) {
            result = 0; //Ad Unit 没有设置重试次数，表示不重试
        } else {
            try {
                result = targetObj.optInt("ad_retry", 0);
            } catch (Exception e) {
                result = 0;
            }
        }

        return result;
    }

    public static void setAdConfig(String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("config_placements", value);
    }

    public static void setAdHost(String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("ad_hosts", value);
    }

    public static void setAdReqTimeout(int value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.setInt("ad_req_timeout", value);
    }

    public static void setConfigCountry(String code) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("config_country", code);
    }

    public static void setEventHost(String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("event_hosts", value);
    }

    /**
     * The cache is updated before storage so later getEventIsReport calls see the new value
     * without rereading.
     */
    public static void setEventIsReport(boolean result) {
        isReportEvent = result;
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.setBoolean("event_is_report", result);
    }

    /**
     * Updating mConfigEventJson here keeps getEventConfig from returning a stale rule array after
     * its one-time read.
     */
    public static void setEventIsReportByName(String value) {
        mConfigEventJson = value;
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("config_events_array", value);
    }

    public static void setInstallInfos(String value) {
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.set("config_install_infos", value);
        installInfoConfig = value;
    }

    /**
     * An empty key is ignored, so nothing is written.
     */
    public static void setLongConfigWithKey(String key, long value) {
        if (TextUtils.isEmpty(key)) return;
        SpSetting spSetting = new SpSetting(ContextUtils.getContext(), HELLA_AD_CONFIG_SETTINGS);
        spSetting.setLong(key, value);
    }

}
