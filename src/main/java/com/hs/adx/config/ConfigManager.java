/*
 * Fetches remote configuration on a background task and writes its sections into the
 * AdConfigHelper store. loadConfig runs sync, which is guarded by isSyncing, then syncData, which
 * calls ConfigRequest.request and hands the parsed response to saveRequestData. Every successful
 * save stamps CACHE_DATA_TIME with the current time. When a sync fails and the stamp is more than
 * one hour old, clearConfigData resets every value to its default and sets the stamp back to 0.
 * Sections absent from a response leave their stored values unchanged.
 */
package com.hs.adx.config;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    private static final String TAG = "Cloud.Manager";

    /**
     * Shared by all callers so that only one sync runs through syncData at a time.
     */
    private static final AtomicBoolean isSyncing = new AtomicBoolean(false);

    public static final String CONFIG_BASE = "base";
    public static final String CONFIG_PLACEMENTS = "placements";
    public static final String CONFIG_REPORT = "report";
    public static final String INSTALL_INFOS = "installInfos";
    public static final String CACHE_DATA_TIME = "cache_data_time";

    private ConfigManager() {
    }

    private static volatile ConfigManager mInstance = null;

    public static ConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConfigManager.class) {
                if (mInstance == null) {
                    mInstance = new ConfigManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The timeout is reset to 30 seconds and event reporting to on. The setters also refresh the
     * AdConfigHelper caches, so readers see the cleared values without a restart. The per-unit
     * placement cache is left as is.
     */
    private void clearConfigData() {
        try {
            // 必须设置的config，设置为空值
            AdConfigHelper.setConfigCountry("");
            AdConfigHelper.setAdHost("");
            AdConfigHelper.setEventHost("");
            AdConfigHelper.setAdReqTimeout(30);

            // 事件报告开关 - 默认报告事件
            AdConfigHelper.setEventIsReport(true);
            AdConfigHelper.setEventIsReportByName("");

            // adx config 设置为空值
            AdConfigHelper.setAdConfig("");

            //应用安装上报
            AdConfigHelper.setInstallInfos("");

            // reset time
            setConfig(CACHE_DATA_TIME, 0);

            Logger.w(TAG, "#clear local config success");
        } catch (Exception e) {
            Logger.w(TAG, "#clearConfigData:" + e.getMessage());
        }
    }

    /**
     * A stamp of 0 means nothing is cached and never counts as expired. Example: saved at time T,
     * checked at T + 3,700,000 ms, the gap is over 3,600,000 and the method returns true.
     */
    private boolean isShouldRemoveExpireConfig() {
        long cacheTime = AdConfigHelper.getLongConfigWithKey(CACHE_DATA_TIME);
        long now = System.currentTimeMillis();
        boolean isShouldRemove = false;
        if (cacheTime > 0) { // Exist cache config
            long cacheTimeInterval = now - cacheTime;
            isShouldRemove = cacheTimeInterval > (1000 * 60 * 60); // 超过1小时视为过期
        }
        Logger.d(TAG, "#isShouldRemoveExpireConfig, isShouldRemove =  " + isShouldRemove
                + ", cacheTimeInterval = " + (now - cacheTime) + ", cacheTime = " + cacheTime);
        return isShouldRemove;

    }

    /**
     * Each section is written only when its key is present. The timestamp is refreshed only if no
     * exception escapes before it, so a failed save does not make old data look fresh.
     */
    private void saveRequestData(JSONObject response) {

        try {
            if (response.has("country")) {
                String country = CommonUtils.optString(response, "country");
                AdConfigHelper.setConfigCountry(country);
            }

            if (response.has(CONFIG_BASE)) {
                JSONObject configBase = response.optJSONObject(CONFIG_BASE);
                setConfigBase(configBase);
            }

            if (response.has(CONFIG_REPORT)) {
                JSONObject configReport = response.optJSONObject(CONFIG_REPORT);
                setConfigReport(configReport);
            }

            if (response.has(CONFIG_PLACEMENTS)) {
                JSONArray placements = response.optJSONArray(CONFIG_PLACEMENTS);
                setConfigPlacements(placements);
            }

            if (response.has(INSTALL_INFOS)) {
                JSONArray infos = response.optJSONArray(INSTALL_INFOS);
                setInstallInfos(infos);
            }

            // reset time
            setConfig(CACHE_DATA_TIME, System.currentTimeMillis());

        } catch (Exception e) {
            Logger.w(TAG, "#saveRequestData:", e);
        }
    }

    private void setConfig(String ckey, long value) {
        AdConfigHelper.setLongConfigWithKey(ckey, value);
    }

    /**
     * A non-numeric ad_req_timeout is stored as 0, which AdConfigHelper later reads as 30 seconds.
     */
    private void setConfigBase(JSONObject configBase) {

        try {
            if (configBase.has("ad_hosts")) {
                JSONArray ad_hosts = configBase.optJSONArray("ad_hosts");
                if (ad_hosts != null) {
                    AdConfigHelper.setAdHost(ad_hosts.toString());
                }
            }
            if (configBase.has("event_hosts")) {
                JSONArray event_hosts = configBase.optJSONArray("event_hosts");
                if (event_hosts != null) {
                    AdConfigHelper.setEventHost(event_hosts.toString());
                }
            }
            if (configBase.has("ad_req_timeout")) {
                int value = configBase.optInt("ad_req_timeout");
                AdConfigHelper.setAdReqTimeout(value);
            }
        } catch (Exception e) {
            Logger.w(TAG, "#setConfigBase exception=" + e.getMessage());
        }
    }

    private void setConfigPlacements(JSONArray placements) {
        if (placements == null) return;
        AdConfigHelper.setAdConfig(placements.toString());
    }

    /**
     * If "events" is not an array, getJSONArray throws and the exception is caught and logged. An
     * is_report value already written by then stays written.
     */
    private void setConfigReport(JSONObject configReport) {
        try {
            if (configReport.has("is_report")) {
                int isReport = configReport.optInt("is_report", 1);
                boolean result = isReport == 1; // 1 上报,其他 不上报
                AdConfigHelper.setEventIsReport(result);
            }
            if (configReport.has("events")) {
                JSONArray eventsArray = null;
                eventsArray = configReport.getJSONArray("events");
                if (eventsArray != null) {
                    AdConfigHelper.setEventIsReportByName(eventsArray.toString());
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "#setConfigReport exception=" + e.getMessage());
        }
    }

    private void setInstallInfos(JSONArray infos) {
        if (infos == null) return;
        AdConfigHelper.setInstallInfos(infos.toString());
    }

    /**
     * A call made while another sync is running returns true at once. This counts as success, so
     * loadConfig does not clear data during someone else's fetch.
     */
    private boolean sync(Context context, String syncPortal) {

        // Used only in the log line below.
        boolean hasAdConfig = AdConfigHelper.getLongConfigWithKey(CACHE_DATA_TIME) > 0 ? true : false;

        boolean result = false;

        Logger.d(TAG, "request config portal = " + syncPortal + "; isSyncing = " + isSyncing
                + "; Adx CloudConfig.hasAdConfig() = " + hasAdConfig);

        if (isSyncing.get()) {
            return true;
        } else {
            isSyncing.set(true);
            result = syncData(context, syncPortal);
            isSyncing.set(false);
        }
        return result;
    }

    /**
     * Returns false when the request yields no object or throws, and true after saveRequestData
     * has run.
     */
    private boolean syncData(Context context, String syncPortal) {

        try {
            Logger.d(TAG, "#start request config");
            JSONObject responseJson = (new ConfigRequest()).request(context, syncPortal);
            if (responseJson != null && !TextUtils.isEmpty(responseJson.toString())) {
                Logger.d(TAG, "#syncData success and response json = " + responseJson);
                saveRequestData(responseJson);
            }
            else {
                return false;
            }
        } catch (Exception e) {
            Logger.w(TAG, "#syncData:", e);
            return false;
        }
        return true;

    }

    /**
     * The work runs on a TaskHelper task, so this returns before the fetch finishes. Clearing
     * happens only when the sync failed and the cache is over an hour old.
     */
    public void loadConfig(String syncPortal) {

        TaskHelper.getInstance().run(new Task("Cloud.sync") {
            @Override
            public void execute() {
                boolean isSyncSuccess = sync(ContextUtils.getContext(), syncPortal);
                if (!isSyncSuccess && isShouldRemoveExpireConfig()) {
                    clearConfigData();
                }
            }
        });

    }

}
