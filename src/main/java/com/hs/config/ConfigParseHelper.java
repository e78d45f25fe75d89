/*
 * Every getter parses the stored JSON again on each call, so there is no cache to keep in step,
 * but each read costs a parse. Unit-level values come straight from the unit object. Numeric
 * per-network values go through getNetworkLong, which reads the first matching "wfs" item, then
 * the unit, then the default. getUnitConfig and getNetworkConfig are package-visible and shared
 * with ConfigBidResponseHelper.
 */
package com.hs.config;

import android.text.TextUtils;

import com.hs.common.AdSettingHelper;
import com.hs.common.MediationTypeEnum;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the per-unit settings out of the unit config stored by AdSettingHelper ("adUnit-" + unit
 * id). A per-network value is read from the "wfs" item of that nid first, then from the unit.
 * A unit without config, or a key it lacks, gives the default.
 */
public class ConfigParseHelper {

    /**
     * Defaults in milliseconds or counts. For example, a unit without refresh_interval makes
     * getBannerRefreshInterval return 30000.
     */
    private static final long DEFAULT_BANNER_REFRESH_INTERVAL = 30 * 1000L;
    private static final int DEFAULT_BANNER_CACHE_COUNT = 1;
    private static final int DEFAULT_PARALLEL_REQUEST_COUNT = 1;
    private static final long DEFAULT_WATERFALL_TIMEOUT = 60 * 1000L;
    private static final int DEFAULT_LOAD_TIMEOUT = 30 * 1000;
    private static final long DEFAULT_NETWORK_EXPIRE_TIME = 60 * 60 * 1000L;

    /**
     * Returns null rather than throwing for an empty or unparsable config, so every caller must
     * handle null.
     */
    static JSONObject getUnitConfig(String unitId) {
        String config = AdSettingHelper.getConfigByUnitId(unitId);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            return null;
        }
    }

    static JSONObject getNetworkConfig(JSONObject unitConfig, int nid) {
        if (unitConfig == null) {
            return null;
        }
        JSONArray wfs = unitConfig.optJSONArray("wfs");
        if (wfs == null) {
            return null;
        }
        // The first match wins. A later item with the same nid is never read.
        for (int i = 0; i < wfs.length(); i++) {
            JSONObject item = wfs.optJSONObject(i);
            // optInt gives 0 when nid is missing or not a number, so such an item is taken for nid
            // 0.
            if (item != null && item.optInt("nid") == nid) {
                return item;
            }
        }
        return null;
    }

    private static long getNetworkLong(String unitId, int nid, String key, long defaultValue) {
        JSONObject unitConfig = getUnitConfig(unitId);
        JSONObject networkConfig = getNetworkConfig(unitConfig, nid);
        // has is checked first, because optLong alone cannot tell a missing key from one that
        // holds the default. A key that is present but not numeric gives defaultValue here and
        // does not fall back to the unit.
        if (networkConfig != null && networkConfig.has(key)) {
            return networkConfig.optLong(key, defaultValue);
        }
        // Example: with the "wfs" item {nid:3, load_timeout:5000} and a unit load_timeout of 8000,
        // nid 3 reads 5000 and nid 4 reads 8000. With neither key set, it reads 30000.
        return unitConfig == null ? defaultValue : unitConfig.optLong(key, defaultValue);
    }

    public static String getAbTestId(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        // optString gives an empty string when "ab" is missing, the same as the no-config result.
        return unitConfig == null ? "" : unitConfig.optString("ab");
    }

    public static long getBannerRefreshInterval(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        return unitConfig == null ? DEFAULT_BANNER_REFRESH_INTERVAL
                : unitConfig.optLong("refresh_interval", DEFAULT_BANNER_REFRESH_INTERVAL);
    }

    public static int getBannerCacheCount(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        return unitConfig == null ? DEFAULT_BANNER_CACHE_COUNT
                : unitConfig.optInt("cache_count", DEFAULT_BANNER_CACHE_COUNT);
    }

    public static int getParallelRequestCount(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        return unitConfig == null ? DEFAULT_PARALLEL_REQUEST_COUNT
                : unitConfig.optInt("parallel_count", DEFAULT_PARALLEL_REQUEST_COUNT);
    }

    public static String getImpressionTracker(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        return unitConfig == null ? "" : unitConfig.optString("impression_tracker");
    }

    public static long getWaterFallTimeout(String unitId) {
        JSONObject unitConfig = getUnitConfig(unitId);
        return unitConfig == null ? DEFAULT_WATERFALL_TIMEOUT
                : unitConfig.optLong("waterfall_timeout", DEFAULT_WATERFALL_TIMEOUT);
    }

    public static int getMediationType(String unitId, int nid) {
        // Read as a long through the shared lookup and cast to int. The default is the HS
        // mediation type's number.
        return (int) getNetworkLong(unitId, nid, "mediation_type", MediationTypeEnum.HS.getType());
    }

    public static int getLoadTimeOut(String unitId, int nid) {
        return (int) getNetworkLong(unitId, nid, "load_timeout", DEFAULT_LOAD_TIMEOUT);
    }

    public static long getNetworkExpireTime(String unitId, int nid) {
        return getNetworkLong(unitId, nid, "expire_time", DEFAULT_NETWORK_EXPIRE_TIME);
    }

    /**
     * The app key/id of network nid for the unit: its "wfs" item's "app_id".
     */
    public static String getAdapterAppId(String unitId, int nid) {
        JSONObject networkConfig = getNetworkConfig(getUnitConfig(unitId), nid);
        // Reads only the network item. Unlike getNetworkLong, it does not fall back to the unit
        // object.
        return networkConfig == null ? "" : networkConfig.optString("app_id");
    }

    /**
     * The third-party unit ids of network nid across every requested unit, joined by ",".
     */
    public static String getAdapterUnitId(int nid) {
        String requested = AdSettingHelper.getRequestedAdUnitId();
        if (TextUtils.isEmpty(requested)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Units without config, or without a non-empty third_unit_id for nid, add nothing, so no
        // empty entries or stray commas appear. For example, units a-b-c with ids x on a and y on
        // c give "x,y".
        for (String unitId : requested.split("-")) {
            JSONObject networkConfig = getNetworkConfig(getUnitConfig(unitId), nid);
            String thirdUnitId = networkConfig == null ? "" : networkConfig.optString("third_unit_id");
            if (!TextUtils.isEmpty(thirdUnitId)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(thirdUnitId);
            }
        }
        return builder.toString();
    }
}
