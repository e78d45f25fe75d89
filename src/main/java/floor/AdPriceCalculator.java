/*
 * Resolves per-ad-unit floor prices (floor1, floor2) and floor factors from one shared in-memory
 * corridor map keyed by ad unit ID. The map is either the server config passed to
 * parseBusinessCorridor or, when that is missing, is built lazily on the first lookup from a
 * bundled asset JSON whose entries are filtered by country, ad-way number and A/B test conditions.
 * Every getter goes through getCorridorConfigByUnitId and then walks optional nested keys, such as
 * a media source level, an install-hour bucket or a show-count range. Any missing step falls back
 * to a default value or 0.0. parseBusinessCorridor should run before the first lookup, because it
 * supplies the asset name and ad-way number that the local load depends on.
 */
package floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldetec.juggle.ad.funnel.report.BusinessCommonReport;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 底价计算器
 * 提供走廊底价和权重因子的计算方法
 */
public class AdPriceCalculator {

    /**
     * Ad-way number from the server config. When it is empty, the local load falls back to the
     * priority score from ConfigManager. It stays null until parseBusinessCorridor runs.
     */
    private static String defaultAdWayNum;

    /**
     * Base name of the bundled asset under corridormapconfig/ that is used for the local fallback.
     * While it is empty, the local load returns without reading anything.
     */
    private static String defaultVersionName = "";
    /**
     * Shared corridor map keyed by ad unit ID. null means it is not yet resolved and triggers a
     * local load on the next lookup. An empty object means the local load already ran, possibly
     * finding nothing, and it is not retried until parseBusinessCorridor assigns this field again.
     */
    private static JSONObject corridorJson = null;


    /**
     * 根据adUnitId获取广告单元配置
     * @param adUnitId 广告单元ID
     * @return 广告单元配置，如果不存在则返回null
     */
    @Nullable
    private static JSONObject getCorridorConfigByUnitId(String adUnitId) {
        // An empty or null ID returns null, so every public getter falls back to its default
        // without a map lookup.
        if (TextUtils.isEmpty(adUnitId)) {
            return null;
        }
        // 如果corridorJson为空，先读取本地配置
        if (corridorJson == null) {
            // The map is made non-null before loading for two reasons. loadLocalCorridorConfig
            // puts matched entries straight into it, and any non-null value skips this branch
            // later, so the load runs once even when it finds nothing or fails.
            corridorJson = new JSONObject();
            loadLocalCorridorConfig();
        }
        JSONObject adUnitIdJson = null;
        // optJSONObject yields null when the unit's value is not an object, so a malformed unit
        // entry behaves like a missing one.
        if (corridorJson != null && corridorJson.has(adUnitId)) {
            adUnitIdJson = corridorJson.optJSONObject(adUnitId);
        }
        Log.d("AdPriceCalculator", "#getCorridorConfigByUnitId unitIdJson =" + (adUnitIdJson == null ? "" : adUnitIdJson.toString()));
        return adUnitIdJson;
    }


    /**
     * 获取权重因子
     * @param adUnitId 广告单元ID
     * @return 权重因子，默认0.0
     */
    public static double getFloorFactor(String adUnitId) {
        // When the unit exists but has no numeric floor_factor, org.json's single-argument
        // optDouble returns NaN, not 0.0.
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        if (adUnitIdJson != null) {
            return adUnitIdJson.optDouble("floor_factor");
        }
        // Reached only when adUnitId is empty or the unit is not in the map.
        return 0.0;
    }

    /**
     * 获取权重因子
     * @param adUnitId 广告单元ID
     * @return 权重因子，默认defaultValue
     */
    public static double getFloorFactorWithDefault(String adUnitId, double defaultValue) {
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        if (adUnitIdJson != null) {
            // The two-argument optDouble also returns defaultValue when floor_factor is present
            // but not a number.
            return adUnitIdJson.optDouble("floor_factor", defaultValue);
        }
        return defaultValue;
    }


    /**
     * 根据媒体层级和安装时长区间获取权重因子
     * @param adUnitId 广告单元ID
     * @param key1 媒体层级key
     * @param defaultValue 默认值
     * @return 权重因子，默认defaultValue
     */
    public static double getFloorFactorByInstallHour(String adUnitId,String key1, double defaultValue) {
        try {
            // The lookup path is unit, then key1 (the media source level), then the install-hour
            // bucket, then floor_factor. A miss at any level, or any exception, returns
            // defaultValue.
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            // Install hours are read from ConfigManager on every call, not cached, so the chosen
            // bucket reflects the value at call time.
            int installHours = ConfigManager.getInstance().getInstallHours();
            String timeHour;
            // installHours is bucketed into install-hour keys with upper bounds included. For
            // example, 24 gives "in_24h", 25 gives "24_168h", 168 gives "24_168h", 744 gives
            // "168_744h" and 745 gives "out_744h".
            if (installHours > 744) {
                timeHour = "out_744h";
            } else if (installHours > 168) {
                timeHour = "168_744h";
            } else if (installHours > 24) {
                timeHour = "24_168h";
            } else {
                timeHour = "in_24h";
            }
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "adunitId: "+adUnitId+",mediaSourceLevel: "+ key1 +",installHour:" + installHours+",installHourKey: "+ timeHour);
            }
            // An empty key1 skips the lookup entirely rather than matching a blank key.
            if (adUnitIdJson != null && StringUtils.isNotEmpty(key1) && adUnitIdJson.has(key1) ) {
                JSONObject key1Json = adUnitIdJson.optJSONObject(key1);
                if(key1Json != null && StringUtils.isNotEmpty(timeHour) && key1Json.has(timeHour)){
                    JSONObject key2Json = key1Json.optJSONObject(timeHour);
                    if (key2Json != null && key2Json.has("floor_factor")) {
                        return key2Json.optDouble("floor_factor");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitID1WithDefault error: " + e);
            }
        }
        return defaultValue;
    }


    /**
     * 根据广告单元ID和历史展示数量获取权重因子
     * @param adUnitId 广告单元ID
     * @param showNum 展示数量
     * @param defaultValue 默认值
     * @return 权重因子，如果不匹配则返回默认值
     */
    public static double getFloorFactorByShowCount(String adUnitId, int showNum, double defaultValue) {
        try {
            // Here show_count_data is read directly under the unit.
            // getFloorFactorByLevelAndShowCount reads it one level deeper, under a media source
            // level.
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            if (adUnitIdJson != null && adUnitIdJson.has("show_count_data")) {
                JSONArray showCountData = adUnitIdJson.optJSONArray("show_count_data");
                if (showCountData != null) {
                    return findFloorFactorByShowCountRange(showNum, showCountData, defaultValue);
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorFactorByUnitIdWithShowCount error: " + e);
            }
        }
        return defaultValue;
    }

    /**
     * 根据媒体层级和历史展示数量获取权重因子
     * @param adUnitId 广告单元ID
     * @param mediaSourceLevel 媒体层级
     * @param showNum 展示数量
     * @param defaultValue 默认值
     * @return 权重因子，如果不匹配则返回默认值
     */
    public static double getFloorFactorByLevelAndShowCount(String adUnitId, String mediaSourceLevel, int showNum, double defaultValue) {
        try {
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            // This uses the same range search as getFloorFactorByShowCount, but the array sits
            // under the media source level key inside the unit.
            if (adUnitIdJson != null && StringUtils.isNotEmpty(mediaSourceLevel) && adUnitIdJson.has(mediaSourceLevel)) {
                JSONObject levelJson = adUnitIdJson.optJSONObject(mediaSourceLevel);
                if (levelJson != null && levelJson.has("show_count_data")) {
                    JSONArray showCountData = levelJson.optJSONArray("show_count_data");
                    if (showCountData != null) {
                        return findFloorFactorByShowCountRange(showNum, showCountData, defaultValue);
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorFactorByUnitIdWithShowCount error: " + e);
            }
        }
        return defaultValue;
    }

    /**
     * 根据展示次数区间数组查找对应的权重因子（通用方法）
     */
    private static double findFloorFactorByShowCountRange(int showNum, JSONArray showCountData, double defaultValue) {
        // The expected shape is an array of objects whose keys are inclusive ranges such as
        // "[0-4]", each mapping to an object that holds floor_factor. Items are scanned in array
        // order, and the first matching range that has a floor_factor wins.
        if (showCountData == null || showCountData.length() <= 0) {
            return defaultValue;
        }
        
        for (int i = 0; i < showCountData.length(); i++) {
            try {
                JSONObject showCountItem = showCountData.optJSONObject(i);
                if (showCountItem == null) {
                    continue;
                }
                
                // 遍历所有key，查找匹配的展示次数区间
                Iterator<String> keys = showCountItem.keys();
                if (keys == null) {
                    continue;
                }
                
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (StringUtils.isEmpty(key)) {
                        continue;
                    }
                    
                    // 解析区间，如 "[0-4]" 或 "[15-+∞]"
                    String range = key.replaceAll("\\[", "").replaceAll("\\]", "");
                    if (StringUtils.isEmpty(range)) {
                        continue;
                    }
                    
                    // Only keys with exactly one dash are used. A negative bound such as "[-1-4]"
                    // splits into three parts, and "5-" splits into one part because split drops
                    // trailing empty strings, so both are skipped.
                    String[] rangeArr = range.split("-");
                    if (rangeArr == null || rangeArr.length != 2) {
                        continue;
                    }
                    
                    // 检查当前展示次数是否在区间内
                    int rangeStart = -1;
                    int rangeEnd = -1;
                    try {
                        rangeStart = Integer.parseInt(rangeArr[0]);
                        // Only the literal "+∞" is open-ended and maps to Integer.MAX_VALUE. Any
                        // other non-numeric bound throws, and that key is skipped.
                        rangeEnd = "+∞".equals(rangeArr[1]) ? Integer.MAX_VALUE : Integer.parseInt(rangeArr[1]);
                    } catch (Exception e) {
                        // 解析失败，跳过
                        continue;
                    }
                    
                    if (rangeStart < 0 || rangeEnd < 0) {
                        continue;
                    }
                    
                    // 检查展示次数是否在当前区间内
                    if (showNum >= rangeStart && showNum <= rangeEnd) {
                        JSONObject rangeDataJson = showCountItem.optJSONObject(key);
                        // A matching range that is not an object, or lacks floor_factor, does not
                        // end the search; later keys and items may still match.
                        if (rangeDataJson != null && rangeDataJson.has("floor_factor")) {
                            return rangeDataJson.optDouble("floor_factor");
                        }
                    }
                }
            } catch (Exception e) {
                // 跳过异常的区间项
            }
        }
        // Reached when no range covers showNum, for example a showNum of 3 when the only range is
        // "[5-+∞]".
        return defaultValue;
    }


    /**
     * 获取一层底价
     * @param adUnitId 广告单元ID
     * @return 一层底价，默认0.0
     */
    public static double getFloor1(String adUnitId) {
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        if (adUnitIdJson != null) {
            // As in getFloorFactor, a present unit without a numeric floor1 gives NaN from
            // optDouble, while a missing unit gives 0.0.
            return adUnitIdJson.optDouble("floor1");
        }
        return 0.0;
    }

    /**
     * 获取一层底价
     * @param adUnitId 广告单元ID
     * @return 一层底价，默认defaultValue
     */
    public static double getFloor1WithDefault(String adUnitId, double defaultValue) {
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        // The has() check makes defaultValue apply only when floor1 is absent. A present but
        // non-numeric floor1 still goes through single-argument optDouble and yields NaN.
        if (adUnitIdJson != null && adUnitIdJson.has("floor1")) {
            return adUnitIdJson.optDouble("floor1");
        }
        return defaultValue;
    }

    /**
     * 根据媒体层级获取floor1底价
     * @param adUnitId 广告单元ID
     * @param mediaSourceLevel 媒体源层级
     * @param defaultValue 默认值
     * @return floor1底价，如果不存在则返回默认值
     */
    public static double getFloor1ByLevel(String adUnitId, String mediaSourceLevel, double defaultValue) {
        try {
            // The lookup path is unit, then media source level, then floor1, with no install-hour
            // bucket.
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            if (adUnitIdJson != null && StringUtils.isNotEmpty(mediaSourceLevel) && adUnitIdJson.has(mediaSourceLevel)) {
                JSONObject mediaSourceJson = adUnitIdJson.optJSONObject(mediaSourceLevel);
                if (mediaSourceJson != null && mediaSourceJson.has("floor1")) {
                    if(AdFlags.adEnabled) Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitId1WithDefault :  adUnitId = " + adUnitId + ", timeHour = " + mediaSourceLevel + ", floor1 = " + mediaSourceJson.optDouble("floor1"));
                    return mediaSourceJson.optDouble("floor1");
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitID1WithDefault error: " + e);
            }
        }
        return defaultValue;
    }

    /**
     * 根据媒体层级和安装时间区间获取floor1底价（通用方法）
     * @param adUnitId 广告单元ID
     * @param mediaSourceLevel 媒体源层级
     * @param timeHour 安装时间区间（如 "in_24h", "24_168h", "out_744h"）
     * @param defaultValue 默认值
     * @return floor1底价，如果不存在则返回默认值
     */
    public static double getFloor1ByLevelAndHour(String adUnitId, String mediaSourceLevel, String timeHour, double defaultValue) {
        try {
            // The caller supplies the bucket key, for example the one getInstallHourKey returns.
            // The path is unit, then level, then timeHour, then floor1.
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            if (adUnitIdJson != null && StringUtils.isNotEmpty(mediaSourceLevel) && adUnitIdJson.has(mediaSourceLevel)) {
                JSONObject mediaSourceJson = adUnitIdJson.optJSONObject(mediaSourceLevel);
                if (mediaSourceJson != null && StringUtils.isNotEmpty(timeHour) && mediaSourceJson.has(timeHour)) {
                    JSONObject timeHourJson = mediaSourceJson.optJSONObject(timeHour);
                    if (timeHourJson != null && timeHourJson.has("floor1")) {
                        return timeHourJson.optDouble("floor1");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitID1WithDefault error: " + e);
            }
        }
        return defaultValue;
    }

    /**
     * 根据adUnitId获取广告单元配置，再根据媒体层级、安装时长区间获取floor1底价
     * @param adUnitId 广告单元ID
     * @param key1 媒体层级key
     * @param defaultValue 默认值
     * @return floor1底价，如果不存在则返回默认值
     */
    public static double getFloor1ByInstallHour(String adUnitId, String key1, double defaultValue) {
        try {
            // This uses the same install-hour buckets as getFloorFactorByInstallHour but reads
            // floor1 from the bucket object. The bucket is computed before the unit lookup, so
            // ConfigManager is queried even when the unit is absent.
            int installHours = ConfigManager.getInstance().getInstallHours();
            String key2;
            if (installHours > 744) {
                key2 = "out_744h";
            } else if (installHours > 168) {
                key2 = "168_744h";
            } else if (installHours > 24) {
                key2 = "24_168h";
            } else {
                key2 = "in_24h";
            }
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "adunitId: "+adUnitId+",mediaSourceLevel: "+ key1 +",installHour:" + installHours+",installHourKey: "+ key2);
            }
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            if (adUnitIdJson != null && StringUtils.isNotEmpty(key1) && adUnitIdJson.has(key1) ) {
                JSONObject key1Json = adUnitIdJson.optJSONObject(key1);
                if(key1Json != null && StringUtils.isNotEmpty(key2) && key1Json.has(key2)){
                    JSONObject key2Json = key1Json.optJSONObject(key2);
                    if (key2Json != null && key2Json.has("floor1")) {
                        return key2Json.optDouble("floor1");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitID1WithDefault error: " + e);
            }
        }
        return defaultValue;
    }


    /**
     * 获取二层底价
     * @param adUnitId 广告单元ID
     * @return 二层底价，默认0.0
     */
    public static double getFloor2(String adUnitId) {
        // Returns 0.0 when the unit is missing, but NaN when the unit exists without a numeric
        // floor2, as in getFloor1.
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        if (adUnitIdJson != null) {
            return adUnitIdJson.optDouble("floor2");
        }
        return 0.0;
    }

    /**
     * 获取二层底价
     * @param adUnitId 广告单元ID
     * @return 二层底价，默认defaultValue
     */
    public static double getFloor2WithDefault(String adUnitId, double defaultValue) {
        JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
        if (adUnitIdJson != null && adUnitIdJson.has("floor2")) {
            return adUnitIdJson.optDouble("floor2");
        }
        return defaultValue;
    }

    /**
     * 根据媒体层级和安装时间区间获取floor2底价（通用方法）
     * @param adUnitId 广告单元ID
     * @param mediaSourceLevel 媒体源层级
     * @param timeHour 安装时间区间（如 "in_24h", "24_168h", "out_744h"）
     * @param defaultValue 默认值
     * @return floor2底价，如果不存在则返回默认值
     */
    public static double getFloor2ByLevelAndHour(String adUnitId, String mediaSourceLevel, String timeHour, double defaultValue) {
        try {
            // Follows the same unit, level and timeHour path as getFloor1ByLevelAndHour, but reads
            // floor2.
            JSONObject adUnitIdJson = getCorridorConfigByUnitId(adUnitId);
            if (adUnitIdJson != null && StringUtils.isNotEmpty(mediaSourceLevel) && adUnitIdJson.has(mediaSourceLevel)) {
                JSONObject mediaSourceJson = adUnitIdJson.optJSONObject(mediaSourceLevel);
                if (mediaSourceJson != null && StringUtils.isNotEmpty(timeHour) && mediaSourceJson.has(timeHour)) {
                    JSONObject timeHourJson = mediaSourceJson.optJSONObject(timeHour);
                    if (timeHourJson != null && timeHourJson.has("floor2")) {
                        return timeHourJson.optDouble("floor2");
                    }
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                Log.d("AdPriceCalculator", "getCorridorFloorPriceByUnitId2WithDefault error: " + e);
            }
        }
        return defaultValue;
    }

    /**
     * This maps installHours to the hour-bucket keys used inside the corridor config. It uses the
     * same boundaries as getFloorFactorByInstallHour.
     */
    public static String getInstallHourKey() {
        // For example, 100 hours falls in "24_168h", and 0 hours or any negative value falls in
        // "in_24h".
        int installHours = ConfigManager.getInstance().getInstallHours();
        String timeHour;
        if (installHours > 744) {
            timeHour = "out_744h";
        } else if (installHours > 168) {
            timeHour = "168_744h";
        } else if (installHours > 24) {
            timeHour = "24_168h";
        } else {
            timeHour = "in_24h";
        }
        return timeHour;
    }

    /**
     * 检查值是否在数组中
     *
     * @param value 要检查的值
     * @param array 数组
     * @return 如果值在数组中或数组为null则返回true
     */
    private static boolean isValueInArray(String value, JSONArray array) {
        if (array == null) {
            return true; // 未配置则视为匹配
        }
        // An empty value never matches a configured list, even one that contains an empty string.
        // A present but empty array matches nothing.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        for (int i = 0; i < array.length(); i++) {
            try {
                // Elements that cannot be read as strings are skipped rather than failing the
                // whole check.
                if (value.equals(array.getString(i))) {
                    return true;
                }
            } catch (JSONException unused) {
            }
        }
        return false;
    }

    /**
     * 检查广告条件匹配
     *
     * @param adData            广告数据对象
     * @param adWayNum        广告方案编号
     * @param abTest       AB测试代码
     * @param countryCode 国家代码
     * @return 如果所有条件都匹配则返回true
     */
    private static boolean matchesAdConditions(JSONObject adData, String adWayNum,
                                               String abTest, String countryCode) {
        // An entry without a conditions object never matches, so it is left out of the local
        // config. Country, abtest and adwaynum must all match, and an unconfigured list counts as
        // a match.
        JSONObject conditions = adData.optJSONObject("conditions");
        if (conditions != null) {
            JSONArray countryArray = conditions.optJSONArray("country");
            JSONArray adwayNumArray = conditions.optJSONArray("adwaynum");
            JSONArray abTestArray = conditions.optJSONArray("abtest");

            return isValueInArray(countryCode, countryArray) &&
                    isValueInArray(abTest, abTestArray) &&
                    isValueInArray("" + adWayNum, adwayNumArray);
        }
        return false;
    }

    /**
     * AB测试代码条件匹配检查
     *
     * @param adData            广告数据对象
     * @param adWayNum        广告方案编号
     * @param countryCode 国家代码
     * @param abEachInsert       每个广告AB测试的 Inter状态
     * @param abEachReward       每个广告AB测试的 Reward状态
     * @return 如果所有条件都匹配则返回true
     */
    private static boolean matchesAbTestConditions(JSONObject adData, String adWayNum, String countryCode,
                                                   String abEachInsert, String abEachReward) {
        // Unlike matchesAdConditions, the abtest list is satisfied if either the insert state or
        // the reward state appears in it. Country and adwaynum must still both match.
        JSONObject conditions = adData.optJSONObject("conditions");
        if (conditions != null) {
            JSONArray countryArray = conditions.optJSONArray("country");
            JSONArray adwayNumArray = conditions.optJSONArray("adwaynum");
            JSONArray abTestArray = conditions.optJSONArray("abtest");

            return isValueInArray(countryCode, countryArray) &&
                    isValueInArray("" + adWayNum, adwayNumArray) &&
                    (isValueInArray(abEachInsert, abTestArray) ||
                            isValueInArray(abEachReward, abTestArray));
        }
        return false;
    }

    /**
     * 解析业务配置相关的JSON数据
     *
     * @param adsJson 广告配置JSON
     */
    public static void parseBusinessCorridor(JSONObject adsJson) {
        // Replaces the whole shared map. When the server sends no business_corridor object, this
        // becomes null, so the next lookup falls back to the bundled asset.
        corridorJson = adsJson.optJSONObject("business_corridor");
        try{
            String abTest = adsJson.optString("abtest");
            // For one specific A/B test code, reports whether the server config lacked a corridor
            // (1) or supplied one (2).
            if("bx6507".equals(abTest)){
                // 上报是否读到远程走廊配置
                BusinessCommonReport.report("use_no_server_corridor",null==corridorJson? 1:2,"");
            }
        }catch (Exception unused){
        }
        // optString returns "" for missing keys. An empty ad-way number makes the local load use
        // the priority score, and an empty asset name disables the local load.
        defaultAdWayNum = adsJson.optString("business_corridor_default_adwaynum");
        defaultVersionName = adsJson.optString("business_corridor_default_version_name");
        if (AdFlags.adEnabled) {
            Log.d("AdPriceCalculator", "#parseBusinessCorridor businessCorridorJson =" + (corridorJson == null ? "" : corridorJson.toString()) + ",mAdWayNumLowestFromServer=" + defaultAdWayNum + ",localAssetName=" + defaultVersionName);
        }
    }

    private static JSONArray readCorridorJsonFromAssets() {
        // Returns null when the asset is missing, empty or not a JSON array. The top level must be
        // an array of entries that each hold conditions and data.
        InputStream inputStream = null;
        BufferedReader reader = null;
        JSONArray result = null;
        try {
            StringBuilder jsonBuilder = new StringBuilder();
            // The asset path is built from defaultVersionName, so that field must be set by
            // parseBusinessCorridor for a file to be found.
            inputStream = AppContextHolder.getAppContext().getAssets().open("corridormapconfig/"+defaultVersionName+".json");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped. Valid JSON never needs them between tokens, because raw
                // newlines cannot appear inside JSON strings.
                jsonBuilder.append(line);
            }
            
            if (!TextUtils.isEmpty(jsonBuilder.toString())) {
                result = new JSONArray(jsonBuilder.toString());
            }
        } catch (Exception e) {
            Log.d("AdPriceCalculator", "readCorridorJsonFromRaw: " + e.getMessage());
        } finally {
            try {
                // Closing the reader also closes the wrapped stream, so the separate stream close
                // only matters when the reader was never created.
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    // 加载本地配置
    public static void loadLocalCorridorConfig() {
        // Reported on every call, including calls that return early because no asset name is set.
        BusinessCommonReport.report("use_local_corridor");
        try{
            // With no asset name the map stays as it was. When reached through
            // getCorridorConfigByUnitId it is an empty object, so lookups keep returning defaults
            // until parseBusinessCorridor assigns the map again.
            if(TextUtils.isEmpty(defaultVersionName)) return;

            JSONArray localJsonArray = readCorridorJsonFromAssets();
            if (AdFlags.adEnabled) Log.d("AdPriceCalculator", "#readFromLocalJson start localJsonArray ="+(localJsonArray==null?"":localJsonArray.toString()));

            if (localJsonArray != null && localJsonArray.length()>0) {
                // 优先使用服务端下发的adWaynum
                String adWayNum = defaultAdWayNum;
                // An empty server value falls back to the priority score, so adwaynum conditions
                // are compared against that number as text.
                if (TextUtils.isEmpty(adWayNum)) {
                    adWayNum = "" + ConfigManager.getInstance().getPriorityScore();
                }
                String abTest = ConfigManager.getInstance().getAbTestCode();
                // Country code comes from the stored config. An empty code fails any entry that
                // lists countries.
                String countryCode = AdConfigStore.getInstance().getString2("hs_country_code_value","");
                if (AdFlags.adEnabled) Log.d("AdPriceCalculator", "#readFromLocalJson adWaynum =" + (adWayNum) + ",abTest="+ abTest+",country="+countryCode);

                // The "each" A/B code switches matching to the per-format request states instead
                // of the A/B code itself.
                if(StringUtils.isEqual("each",abTest)){
                    String abEachInsert = ConfigManager.getInstance().getBannerReqState();
                    String abEachReward = ConfigManager.getInstance().getRewardReqState();
                    Log.d("AdPriceCalculator", "#readFromLocalJson abEachInsert =" + (abEachInsert) + ",abEachReward="+ abEachReward+",country="+countryCode);
                    // Entries are merged in array order. When several matching entries define the
                    // same unit ID, the later one replaces the earlier one's whole unit object.
                    for (int i = 0; i < localJsonArray.length(); i++) {
                        JSONObject objects = localJsonArray.getJSONObject(i);
                        // 先校验conditions
                        if (matchesAbTestConditions(objects, adWayNum, countryCode, abEachInsert, abEachReward)) {
                            JSONObject data = objects.optJSONObject("data");
                            if(data != null){
                                Iterator<String> dataKeys = data.keys();
                                while (dataKeys.hasNext()) {
                                    String dataKey = dataKeys.next();
                                    // getJSONObject throws if a data value is not an object. The
                                    // outer catch then ends the whole load, keeping the units
                                    // merged so far and skipping the rest.
                                    JSONObject value = data.getJSONObject(dataKey);
                                    // Entries go into the existing map rather than a new one. If
                                    // this public method is called while corridorJson holds the
                                    // server config, matched local units overwrite server units
                                    // with the same ID. If corridorJson is null, the put throws
                                    // and is caught below.
                                    corridorJson.put(dataKey, value);
                                }
                            }
                        }
                    }
                }else{
                    // Same merge as the "each" branch, but matched with the single A/B code
                    // through matchesAdConditions.
                    for (int i = 0; i < localJsonArray.length(); i++) {
                        JSONObject objects = localJsonArray.getJSONObject(i);
                        // 先校验conditions
                        if (matchesAdConditions(objects, adWayNum,  abTest, countryCode)) {
                            JSONObject data = objects.optJSONObject("data");
                            if(data != null){
                                Iterator<String> dataKeys = data.keys();
                                while (dataKeys.hasNext()) {
                                    String dataKey = dataKeys.next();
                                    JSONObject value = data.getJSONObject(dataKey);
                                    corridorJson.put(dataKey, value);
                                }
                            }

                        }
                    }
                }
                if (AdFlags.adEnabled) Log.d("AdPriceCalculator", "#readFromLocalJson result businessCorridorJson =" + (corridorJson.toString()));
            }
        } catch (Exception e) {
            // Any failure leaves corridorJson with whatever was merged before it, and there is no
            // retry, because getCorridorConfigByUnitId already made the map non-null.
            Log.d("AdPriceCalculator", "#readFromLocalJson exception =" + e.getMessage());
        }
    }
}
