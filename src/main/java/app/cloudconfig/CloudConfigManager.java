/*
 * Singleton that fetches remote configuration on a background task and spreads it into
 * AdConfigHelper and its own fields. On success the save time goes into "cache_data_time". On
 * failure, when that time is over an hour old, all stored config is reset. A static AtomicBoolean
 * stops overlapping fetches, and a call that arrives during a fetch counts as success. isClosed
 * reads two server flags kept only in memory.
 */
package app.cloudconfig;

import android.content.Context;
import android.text.TextUtils;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.GlobalStore;
import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AdxLogger;

public class CloudConfigManager {

    /**
     * Either this or isClose set to "1" makes isClosed return true; both reset to empty in each
     * process.
     */
    private String tempRequestAdx = "";
    private String isClose = "";
    /**
     * Set from the server key banner_preload_reload_test.
     */
    private boolean bannerPreloadReload = true;
    /**
     * Replaced only by positive server values; see setPreloadDelay.
     */
    public static int preloadDelay = 3000;

    /**
     * Static, so it guards syncs across all callers of the singleton.
     */
    private static final AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Volatile so that getInstance's unlocked first check sees a fully built instance.
     */
    private static volatile CloudConfigManager instance;


    private CloudConfigManager() {
    }

    /**
     * 清除所有配置信息
     */
    private void clearConfigData() {
        // Resets to the defaults the getters use, a 30 second timeout and reporting on, and sets
        // cache_data_time to 0. isCacheExpired then returns false, so a clear is not repeated
        // until another save.
        try {
            AdConfigHelper.setConfigCountry("");
            AdConfigHelper.setAdHosts("");
            AdConfigHelper.setEventHosts("");
            AdConfigHelper.setAdRequestTimeout(30);
            AdConfigHelper.setEventIsReport(true);
            AdConfigHelper.setEventsConfig("");
            AdConfigHelper.setPlacements("");
            AdConfigHelper.setInstallInfos("");
            saveLongConfig("cache_data_time", 0);
            AdxLogger.logWarning("Cloud.Manager", "#clear local config success");
        } catch (Exception e) {
            AdxLogger.logWarning("Cloud.Manager", "#clearConfigData:" + e.getMessage());
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (CloudConfigManager.class) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }


    private boolean isCacheExpired() {
        // 判断缓存是否已超过一小时
        long cacheDataTime = AdConfigHelper.getLongConfig("cache_data_time");
        // Example: saved 90 minutes ago gives 5,400,000 ms, which is over 3,600,000, so the cache
        // is expired. A value of 0 (never saved or cleared) is never expired.
        boolean isShouldRemove = cacheDataTime > 0 && System.currentTimeMillis() - cacheDataTime > 1 * 3600 * 1000;
        AdxLogger.logDebug("Cloud.Manager", "#isShouldRemoveExpireConfig, isShouldRemove =  " + isShouldRemove + ", cacheTimeInterval = " + (System.currentTimeMillis() - cacheDataTime) + ", cacheTime = " + cacheDataTime);
        return isShouldRemove;
    }


    /**
     * 把 "配置请求中心" 请求返回的数据进行发布
     */
    private void saveRequestData(JSONObject data) {

        // Each key is applied only when present, so absent keys keep their earlier values. The
        // timestamp is written last and is skipped if an earlier step throws here.
        try {
            if (data.has("country")) {
                AdConfigHelper.setConfigCountry(CommonUtils.getJsonString(data, "country"));
            }

            if (data.has("base")) {
                setConfigBase(data.optJSONObject("base"));
            }
            if (data.has("report")) {
                setConfigReport(data.optJSONObject("report"));
            }

            if (data.has("placements")) {
                setConfigPlacements(data.optJSONArray("placements"));
            }

            if (data.has("installInfos")) {
                setConfigInstallInfos(data.optJSONArray("installInfos"));
            }

            if (data.has("preload_delay")) {
                setPreloadDelay(data.optInt("preload_delay"));
            }
            if (data.has("banner_preload_reload_test")) {
                setBannerPreloadReload(data.optBoolean("banner_preload_reload_test"));
            }
            if (data.has("temp_request_adx")) {
                setTempRequestAdx(data.optString("temp_request_adx"));
            }
            if (data.has("is_close")) {
                setIsClose(data.optString("is_close"));
            }
            if (data.has("impression_retry")) {
                AdConfigHelper.setImpressionRetry(data.optInt("impression_retry"));
            }
            if (data.has("impression_retry_interval")) {
                AdConfigHelper.setImpressionRetryInterval(data.optInt("impression_retry_interval"));
            }
            if (data.has("forbid_report_url")) {
                AdConfigHelper.setForbidReportUrl(data.optBoolean("forbid_report_url"));
            }

            if (data.has("forbid_banner_mraid")) {
                // Stored as JSON array text; a value that is not an array gives optJSONArray null,
                // which String.valueOf turns into "null".
                AdConfigHelper.setBannerBlockMraid(String.valueOf(data.optJSONArray("forbid_banner_mraid")));
            }

            saveLongConfig("cache_data_time", System.currentTimeMillis());
        } catch (Exception e) {
            AdxLogger.logWarningWithTrace("Cloud.Manager", "#saveRequestData:", e);
        }
    }

    private void setBannerPreloadReload(boolean preloadReload) {
        bannerPreloadReload = preloadReload;
    }

    private void saveLongConfig(String key, long time) {
        AdConfigHelper.saveLongConfig(key, time);
    }

    /**
     * Host entries that are missing or not arrays leave the stored hosts unchanged.
     */
    private void setConfigBase(JSONObject base) {
        try {
            if (base.has("ad_hosts")) {
                JSONArray adHosts = base.optJSONArray("ad_hosts");
                if (adHosts != null) {
                    AdConfigHelper.setAdHosts(adHosts.toString());
                }
            }
            if (base.has("event_hosts")) {
                JSONArray eventHosts = base.optJSONArray("event_hosts");
                if (eventHosts != null) {
                    AdConfigHelper.setEventHosts(eventHosts.toString());
                }
            }

            if (base.has("ad_req_timeout")) {
                // optInt gives 0 for a value that is not a number, which getAdRequestTimeout reads
                // as 30 seconds.
                AdConfigHelper.setAdRequestTimeout(base.optInt("ad_req_timeout"));
            }

        } catch (Exception e) {
            AdxLogger.logWarning("Cloud.Manager", "#setConfigBase exception=" + e.getMessage());
        }
    }

    private void setConfigPlacements(JSONArray placements) {
        if (placements == null) {
            return;
        }
        AdConfigHelper.setPlacements(placements.toString());
    }


    private void setConfigReport(JSONObject report) {
        try {
            if (report.has("is_report")) {
                // Reporting stays on only when is_report is 1; optInt falls back to 1 if the value
                // cannot be read as a number.
                AdConfigHelper.setEventIsReport(report.optInt("is_report", 1) == 1);
            }
            if (report.has("events")) {
                // getJSONArray throws when "events" is not an array; the catch below then keeps
                // the old events, while is_report has already been applied.
                JSONArray events = report.getJSONArray("events");
                if (events != null) {
                    AdConfigHelper.setEventsConfig(events.toString());
                }
            }
        } catch (Exception e) {
            AdxLogger.logWarning("Cloud.Manager", "#setConfigReport exception=" + e.getMessage());
        }
    }

    private void setConfigInstallInfos(JSONArray installInfos) {
        if (installInfos == null) {
            return;
        }
        AdConfigHelper.setInstallInfos(installInfos.toString());
    }

    private void setIsClose(String isClose) {
        this.isClose = isClose;
    }

    private void setTempRequestAdx(String tempRequestAdx) {
        this.tempRequestAdx = tempRequestAdx;
    }

    /**
     * Zero or negative values are ignored, keeping the previous delay.
     */
    private void setPreloadDelay(int preloadDelay) {
        if (preloadDelay > 0) {
            CloudConfigManager.preloadDelay = preloadDelay;
        }
    }

    /**
     * While another sync is running this returns true without fetching, so fetchConfigAsync does
     * not clear config during a fetch in progress. cloudStatus is only logged.
     */
    private boolean requestConfig(Context context, String portal) {

        boolean cloudStatus = AdConfigHelper.getLongConfig("cache_data_time") > 0;
        boolean istSyncing = syncing.get();
        AdxLogger.logDebug("Cloud.Manager", "request config portal = " + portal + "; isSyncing = " + istSyncing + "; Adx CloudConfig.hasAdConfig() = " + cloudStatus);
        boolean isSuccess = false;

        if (istSyncing) {
            isSuccess = true;
        } else {
            syncing.set(true);
            isSuccess = syncConfigData(context, portal);
            syncing.set(false);
        }

        return isSuccess;
    }

    /**
     * Returns false for a null or empty result and for any exception, including those
     * requestConfigs throws for an empty or invalid response body.
     */
    private boolean syncConfigData(Context context, String portal) {
        try {
            AdxLogger.logDebug("Cloud.Manager", "#start request config");
            CloudConfigRequest cloudConfigRequest = new CloudConfigRequest();
            JSONObject result = cloudConfigRequest.requestConfigs(context, portal);
            if (result == null || TextUtils.isEmpty(result.toString())) {
                return false;
            }
            AdxLogger.logDebug("Cloud.Manager", "#syncData success and response json = " + result);
            saveRequestData(result);

            return true;
        } catch (Exception e) {
            AdxLogger.logWarningWithTrace("Cloud.Manager", "#syncData:", e);
            return false;
        }
    }

    /**
     * Runs on a TaskHelper thread. Config is cleared only when the fetch fails and the last save
     * is over an hour old.
     */
    public void fetchConfigAsync(final String portal) {
        Task2 task = new Task2("Cloud.sync") {
            @Override
            public void doWork() {
                Context context = GlobalStore.getAppContext();
                boolean cloudStatus = requestConfig(context, portal);
                if (!cloudStatus && isCacheExpired()) {
                    // 拉取配置失败且缓存已过期，则移除配置
                    clearConfigData();
                }
            }
        };
        TaskHelper.getInstance().execute(task);
    }

    public String getIsClose() {
        return isClose;
    }

    public String getTempRequestAdx() {
        return tempRequestAdx;
    }

    public boolean isClosed() {
        if ("1".equals(isClose)) {
            return true;
        }
        return "1".equals(tempRequestAdx);
    }

}
