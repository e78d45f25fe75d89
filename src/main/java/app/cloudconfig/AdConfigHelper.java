/*
 * Static access point for ad configuration that CloudConfigManager fills from the server. Most
 * values are persisted in one preference file, and some getters also keep them in static fields.
 * Host getters parse a stored JSON array of country and host entries, picking the entry for the
 * current country or else the one marked "all". Placement and event lookups scan stored JSON
 * arrays by id and fall back to fixed defaults on an empty id, a missing entry or unparseable
 * JSON. Impression retry settings and the report URL flag live only in memory, so they start from
 * their field defaults in each process.
 */
package app.cloudconfig;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.GlobalStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.AdxLogger;
import com.hs.adx.utils.device.DeviceUtils;
import storage.PrefsStore;

public class AdConfigHelper {
    /**
     * In-memory copy of the install info JSON, set by setInstallInfos or loaded by
     * getInstallInfos.
     */
    private static String installInfos;
    /**
     * Retry count and interval are never persisted: they start at 0 and 2 and change only through
     * their setters.
     */
    private static int impressionRetry;
    private static int impressionRetryInterval = 2;
    private static boolean forbidReportUrl;
    /**
     * Maps a placement id to its placement JSON object; created on the first match in getPlacement
     * and read by the retry getters before they parse again.
     */
    private static Map<String, JSONObject> configCache;

    /**
     * Set after the first preference read, so an empty stored events config is not read again on
     * every call.
     */
    private static boolean eventsLoaded;
    private static String eventsConfig;

    /**
     * Boxed so that null means the flag has not yet been loaded from preferences.
     */
    private static Boolean eventIsReport;

    /**
     * Null until the first getBannerBlockMraid call, which keeps the stored value here.
     */
    static String bannerBlockMraid;

    public AdConfigHelper() {
    }

    /**
     * Holds the country sent by the server; it is empty when none was saved, and getCountry then
     * uses the device country.
     */
    private static String getConfigCountry() {
        return new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config").getString("config_country", "");
    }

    public static void setConfigCountry(String config_country) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("config_country", config_country);
    }

    public static String getAdHosts() {
        return new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config").getString("ad_hosts", "");
    }

    public static void setAdHosts(String ad_hosts) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("ad_hosts", ad_hosts);
    }

    /**
     * Example: with [{"country":"US","host":"a"},{"country":"all","host":"b"}], country "us"
     * returns "a" because the match ignores case, and "BR" returns "b". An empty country becomes
     * "all" and matches the "all" entry directly. Unparseable JSON returns "".
     */
    public static String getAdHostByCountry() {
        String adHostConfig = getAdHosts();
        AdxLogger.logDebug("AdConfigHelper", "getAdHostByCountry adHostConfig =" + adHostConfig);
        if (TextUtils.isEmpty(adHostConfig)) {
            return "";
        }

        String countryCode = getCountry();
        AdxLogger.logDebug("AdConfigHelper", "getCountryFromConfig countryCode =" + countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "all";
        }
        String adHost = "";
        String allHost = "";
        try {
            JSONArray array = new JSONArray(adHostConfig);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.has("country")) {
                    String country = CommonUtils.getJsonString(item, "country");
                    // An exact country match stops the scan; an "all" entry is only remembered,
                    // and a later "all" entry replaces an earlier one.
                    if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryCode)) {
                        adHost = CommonUtils.getJsonString(item, "host");
                        break;
                    } else if ("all".equalsIgnoreCase(country)) {
                        allHost = CommonUtils.getJsonString(item, "host");
                    }
                }
            }
            // fall back to the host configured for all countries
            if (TextUtils.isEmpty(adHost)) {
                return allHost;
            }
        } catch (JSONException ignored) {
        }
        return adHost;
    }

    public static void setEventHosts(String event_hosts) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("event_hosts", event_hosts);
    }

    public static String getEventHosts() {
        return new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config").getString("event_hosts", "");
    }

    /**
     * Same lookup as getAdHostByCountry, applied to the stored event hosts array.
     */
    public static String getEventHostByCountry() {
        String eventConfig = getEventHosts();
        AdxLogger.logDebug("AdConfigHelper", "getEventHostByCountry eventHostConfig =" + eventConfig);
        if (TextUtils.isEmpty(eventConfig)) {
            return "";
        }
        String countryCode = getCountry();
        AdxLogger.logDebug("AdConfigHelper", "getEventHostByCountry countryCode =" + countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "all";
        }
        String adHost = "";
        String allHost = "";
        try {
            JSONArray array = new JSONArray(eventConfig);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.has("country")) {
                    String country = CommonUtils.getJsonString(item, "country");
                    if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase(countryCode)) {
                        adHost = CommonUtils.getJsonString(item, "host");
                        break;
                    } else if ("all".equalsIgnoreCase(country)) {
                        allHost = CommonUtils.getJsonString(item, "host");
                    }
                }
            }
            // fall back to the host configured for all countries
            if (TextUtils.isEmpty(adHost)) {
                return allHost;
            }
        } catch (JSONException ignored) {
        }
        return adHost;
    }

    /**
     * The value is stored in seconds and returned in milliseconds; a stored 0 or a missing value
     * gives 30, so 15 gives 15000 and 0 gives 30000.
     */
    public static int getAdRequestTimeout() {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        int timeout = prefs.getInt("ad_req_timeout", 30);
        int configTimeout = timeout == 0 ? 30 : timeout;
        AdxLogger.logWarning("AdConfigHelper", "#getAdRequestTimeout configTimeout=" + configTimeout);
        return 1000 * configTimeout;
    }

    public static void setAdRequestTimeout(int timeout) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putInt("ad_req_timeout", timeout);
    }

    /**
     * Only the first call reads the preference; later calls return the kept value.
     */
    public static String getBannerBlockMraid() {
        if (bannerBlockMraid != null) {
            return bannerBlockMraid;
        }
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        bannerBlockMraid = prefs.getString("banner_block_mraid", "");
        return bannerBlockMraid;
    }

    public static void setBannerBlockMraid(String value) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("banner_block_mraid", value);
    }

    /**
     * Writes both the static field and the preference, so isEventReport sees the new value at
     * once.
     */
    public static void setEventIsReport(boolean isReport) {
        eventIsReport = isReport;
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putBoolean("event_is_report", isReport);
    }

    public static void setPlacements(String placementsStr) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("config_placements", placementsStr);
    }

    /**
     * Returns null when the stored placements or the id are empty, and an empty JSONObject rather
     * than null when no entry matches or the JSON cannot be parsed. Only a match is put in
     * configCache.
     */
    public static JSONObject getPlacement(String placementId) {
        String placementsJson = getPlacements();
        if (TextUtils.isEmpty(placementsJson) || TextUtils.isEmpty(placementId)) {
            return null;
        }
        JSONObject findPlacement = new JSONObject();
        try {
            JSONArray array = new JSONArray(placementsJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (!item.has("placement_id") || !placementId.equals(CommonUtils.getJsonString(item, "placement_id"))) {
                    continue;
                }
                findPlacement = item;
                if (configCache == null) {
                    configCache = new HashMap<>();
                }
                configCache.put(placementId, findPlacement);
                break;
            }
        } catch (JSONException ignored) {
        }
        return findPlacement;
    }

    public static String getPlacements() {
        PrefsStore prefsStore = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        return prefsStore.getString("config_placements", "");
    }

    /**
     * Updates memory and the preference together, so getEventsConfig does not need to reload.
     */
    public static void setEventsConfig(String eventsConfigJson) {
        eventsConfig = eventsConfigJson;
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("config_events_array", eventsConfigJson);
    }

    /**
     * Loads from preferences only when the field is empty and no load has happened yet.
     */
    public static String getEventsConfig() {
        if (TextUtils.isEmpty(eventsConfig) && !eventsLoaded) {
            PrefsStore prefsStore = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
            eventsConfig = prefsStore.getString("config_events_array", "");
            eventsLoaded = true;
        }
        return eventsConfig;
    }

    /**
     * Reporting defaults to true when no value has been stored.
     */
    public static boolean isEventReport() {
        if (eventIsReport == null) {
            PrefsStore prefsStore = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
            eventIsReport = prefsStore.getBoolean("event_is_report", true);
        }
        return eventIsReport;
    }

    /**
     * Returns (enabled, rate), with (true, 100) when there is no config, no event name, no
     * matching event_id or a parse failure. Example:
     * {"event_id":"x","status":0,"sampling_rate":20} gives (false, 20); any status other than 1
     * disables sampling.
     */
    public static Pair<Boolean, Integer> getEventSampling(String event) {
        String eventsConfig = getEventsConfig();
        if (TextUtils.isEmpty(eventsConfig) || TextUtils.isEmpty(event)) {
            return new Pair<>(true, 100);
        }
        boolean samplingEnable = true;
        int rate = 100;
        try {
            JSONArray array = new JSONArray(eventsConfig);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (!item.has("event_id") || !event.equals(CommonUtils.getJsonString(item, "event_id"))) {
                    continue;
                }
                samplingEnable = item.optInt("status", 1) == 1;
                rate = item.optInt("sampling_rate", 100);
                break;
            }
        } catch (JSONException ignored) {
        }
        return new Pair<>(samplingEnable, rate);
    }

    public static void setForbidReportUrl(boolean forbidReportUrl) {
        AdConfigHelper.forbidReportUrl = forbidReportUrl;
    }

    public static boolean isForbidReportUrl() {
        return forbidReportUrl;
    }

    public static void setImpressionRetry(int impressionRetry) {
        AdConfigHelper.impressionRetry = impressionRetry;
    }

    public static int getImpressionRetry() {
        return impressionRetry;
    }

    public static void setImpressionRetryInterval(int impressionRetryInterval) {
        AdConfigHelper.impressionRetryInterval = impressionRetryInterval;
    }

    public static int getImpressionRetryInterval() {
        return impressionRetryInterval;
    }

    /**
     * The country sent by the server takes priority; the device country is used only when none is
     * stored.
     */
    public static String getCountry() {
        String countryCode = getConfigCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DeviceUtils.getCountryCode(GlobalStore.getAppContext());
        }
        AdxLogger.logDebug("AdConfigHelper", "getCountry countryCode =" + countryCode);
        return countryCode;
    }

    /**
     * Empty keys are ignored, so nothing is written under them.
     */
    public static void saveLongConfig(String key, long time) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putLong(key, time);
    }

    public static long getLongConfig(String key) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        return prefs.getLong(key);
    }

    public static void setInstallInfos(String infos) {
        PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
        prefs.putString("config_install_infos", infos);
        installInfos = infos;
    }

    /**
     * Rereads the preference whenever the in-memory value is empty.
     */
    public static String getInstallInfos() {
        if (TextUtils.isEmpty(installInfos)) {
            PrefsStore prefs = new PrefsStore(GlobalStore.getAppContext(), "hella_ad_config");
            installInfos = prefs.getString("config_install_infos", "");
        }
        return installInfos;
    }

    /**
     * Returns 0 for an empty id and otherwise defaults to 100. A placement found in configCache is
     * used without parsing again; otherwise getPlacement parses the stored JSON and caches a
     * match. An unmatched id gets an empty object, which also yields 100.
     */
    public static int getAdRetryInterval(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            return 0;
        }
        JSONObject item = configCache == null || !configCache.containsKey(placeId) ? getPlacement(placeId) : configCache.get(placeId);
        if (item == null) {
            return 100;
        }
        int interval = 100;
        try {
            if (item.has("ad_retry_interval")) {
                interval = item.optInt("ad_retry_interval", 100);
            }
        } catch (Exception ignored) {
        }
        return interval;
    }

    /**
     * Returns 0 for an empty id, a null placement, an unmatched id or a missing "ad_retry"; the
     * placement lookup works as in getAdRetryInterval.
     */
    public static int getAdRetry(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            return 0;
        }
        JSONObject item = configCache == null || !configCache.containsKey(placeId) ? getPlacement(placeId) : configCache.get(placeId);

        if (item == null) {
            return 0;
        }
        int retry = 0;
        try {
            if (item.has("ad_retry")) {
                retry = item.optInt("ad_retry", 0);
            }
        } catch (Exception ignored) {
        }
        return retry;
    }

}
