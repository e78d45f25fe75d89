/*
 * Looks up interstitial and rewarded floor prices in a JSON rule table bundled in the app's
 * assets. The table is filtered by the stored country code and bucketed by hours since install. On
 * first use, each ad type reads corridormapconfig/<jsonName>.json and keeps the "data" object of
 * every rule whose conditions.country list holds the country. These are merged by ad unit id and
 * cached in interDict or rewardDict. A lookup then goes ad unit id, then install-hour bucket, then
 * "floor1", and falls back to the caller's baseFloor at any missing step. Within this class a
 * non-null table is not rebuilt, so jsonName and country only matter on the first successful
 * build.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AppContextHolder;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * 获取静态表中的地板价：根据国家获取不同配置，根据安装时间获取不同的地板价
 */
public class CorridorFloorHelper {

    /**
     * Merged per-ad-unit tables, null until built and shared process-wide as statics. A build that
     * returns null is retried on the next lookup.
     */
    public static JSONObject interDict;
    public static JSONObject rewardDict;


    public static double cachedFloorPrice;

    public static double cachedFloorPriceAlt;


    /**
     * Returns baseFloor unless the unit, the bucket key and its "floor1" entry all exist.
     * optDouble gives NaN when "floor1" is present but not numeric.
     */
    private static double getFloorPriceFromDict(JSONObject floorPriceDict, String adUnitId, String installTimeHourKey, double baseFloor) {
        double floorPrice = baseFloor;
        if (floorPriceDict != null) {
            JSONObject priceObj = floorPriceDict.optJSONObject(adUnitId);
            if (priceObj != null && StringUtils.isNotEmpty(installTimeHourKey) && priceObj.has(installTimeHourKey)) {
                JSONObject timePriceObj = priceObj.optJSONObject(installTimeHourKey);
                if (timePriceObj != null && timePriceObj.has("floor1")) {
                    floorPrice = timePriceObj.optDouble("floor1");
                }
            }
        }
        return floorPrice;
    }

    /**
     * 根据失败次数调整地板价
     */
    public static double getFloorPriceByFailCount(int failCount, double averageEcpm) {
        // Scales the average down after failures. With 5.0, one failure gives 4.0 and two give
        // 3.5; zero, negative or three or more failures return 5.0 unchanged.
        if (failCount == 1) return averageEcpm * 0.8;
        if (failCount == 2) return averageEcpm * 0.7;
        return averageEcpm;
    }

    /**
     * Interstitial floor for adUnitId from the table, using the bucket for the getInstallHours()
     * value read as install hours. Returns baseFloor when the table can't be built, when the unit
     * or bucket is absent, or when anything throws.
     */
    public static double getInterFloorPrice(String jsonName, String adUnitId, double baseFloor) {
        double floorPrice = baseFloor;

        try {
            if (interDict == null) {
                interDict = readLocalCorridorJson(jsonName);
            }
            if (interDict != null) {

                int installTimeHourInt = ConfigManager.getInstance().getInstallHours();

                String installTimeHourKey;


                // Lower bounds are exclusive. 744 hours maps to "168_744h" and 168 to "24_168h";
                // anything up to 24, including zero or negative, maps to "in_24h".
                if (installTimeHourInt > 744) {
                    /* 31天 */
                    installTimeHourKey = "out_744h";
                } else if (installTimeHourInt > 168) {
                    /* 7天 , 31天*/
                    installTimeHourKey = "168_744h";
                } else if (installTimeHourInt > 24) {
                    /* 1天 , 7天*/
                    installTimeHourKey = "24_168h";
                } else {
                    installTimeHourKey = "in_24h";
                }


                return getFloorPriceFromDict(interDict, adUnitId, installTimeHourKey, baseFloor);

            }
        } catch (Exception e) {

        }

        return floorPrice;

    }

    /**
     * Rewarded counterpart with its own cached table, so the two ad types can load different json
     * files. Returns baseFloor whenever the table, unit or bucket is missing or something throws.
     */
    public static double getRewardFloorPrice(String jsonName, String adUnitId, double baseFloor) {
        double floorPrice = baseFloor;
        try {
            if (rewardDict == null) {
                rewardDict = readLocalCorridorJson(jsonName);
            }
            if (rewardDict != null) {
                int installTimeHourInt = ConfigManager.getInstance().getInstallHours();
                String installTimeHourKey;

                if (installTimeHourInt > 744) {
                    /* 31天 */
                    installTimeHourKey = "out_744h";
                } else if (installTimeHourInt > 168) {
                    /* 7天 , 31天*/
                    installTimeHourKey = "168_744h";
                } else if (installTimeHourInt > 24) {
                    /* 1天 , 7天*/
                    installTimeHourKey = "24_168h";
                } else {
                    installTimeHourKey = "in_24h";
                }
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("Business74002Helper-getRvAdUnitFloorPriceFromDictBy74002   激励")
                            .append(" adUnitId: ")
                            .append(adUnitId)
                            .append(",")
                            .append("install hour: ")
                            .append(installTimeHourInt)
                            .append(",")
                            .append("installHourKey : ")
                            .append(installTimeHourKey);
                }

                return getFloorPriceFromDict(rewardDict, adUnitId, installTimeHourKey, baseFloor);
            }
        } catch (Exception e) {
        }
        return floorPrice;
    }


    /**
     * 检查JSONArray中是否包含特定的字符串
     */
    private static boolean isKeyInJsonArray(String target, JSONArray jsonArray) {
        // An empty or null target never matches. Elements that can't be read as strings are
        // skipped, and the first exact, case-sensitive match ends the scan.
        boolean result = false;

        if (TextUtils.isEmpty(target)) {
            return false;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String element = jsonArray.getString(i);
                if (target.equals(element)) {
                    result = true;
                    break;
                }
            } catch (JSONException e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("Business74002Helper-isKeyInJsonArray   error:e").append(e.getMessage());
                }

            }
        }

        return result;
    }

    /**
     * 检查国家是否匹配
     */
    private static boolean isCountryMatched(JSONObject businessJsonObj, String country) {
        // A rule without a "conditions" object never matches. The stored country string is
        // compared exactly as stored.
        JSONObject conditions = businessJsonObj.optJSONObject("conditions");
        return conditions != null && isKeyInJsonArray(country, conditions.optJSONArray("country"));
    }

    /**
     * 从 assets 的 corridormapconfig 目录读取 json 文件，并转换为 JSONArray
     */
    private static JSONArray readCorridorJsonFromRaw(String jsonName) {
        // Lines are appended without newline characters before parsing. A missing asset, bad JSON
        // or an empty file gives null.
        try {
            StringBuilder sb = new StringBuilder();
            // try-with-resources closes both the reader and the stream, even when reading or
            // parsing throws.
            try (java.io.InputStream is = AppContextHolder.getAppContext().getAssets().open("corridormapconfig/" + jsonName + ".json");
                 java.io.BufferedReader reader = new java.io.BufferedReader(
                         new java.io.InputStreamReader(is, java.nio.charset.StandardCharsets.UTF_8)
                 )) {

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                if (!TextUtils.isEmpty(sb.toString())) {
                    return new JSONArray(sb.toString());
                }
            }
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder()
                        .append("Business74002Helper-readLocalCorridorFromJson")
                        .append("   readCorridorJsonFromRaw error: ")
                        .append(e.getMessage());
            }
        }
        return null;
    }

    private static JSONObject readLocalCorridorJson(String jsonName) {

        JSONArray jsonArray = readCorridorJsonFromRaw(jsonName);
        if (AdFlags.adEnabled) {
            new StringBuilder().append("Business74002Helper-readLocalCorridorFromJson").append("   jsonName:").append(jsonName).append(",").append("localJsonArray =").append((jsonArray != null ? jsonArray.toString() : ""));
        }
        JSONObject businessCorridorJson = null;

        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                // An empty stored country matches no rule. The result is then an empty but
                // non-null object, which gets cached and makes every lookup return baseFloor.
                String country = AdConfigStore.getInstance().getString2("hs_country_code_value", "");
                businessCorridorJson = new JSONObject();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject businessJsonObj = jsonArray.getJSONObject(i);
                    if (isCountryMatched(businessJsonObj, country)) {
                        JSONObject dataObj = businessJsonObj.optJSONObject("data");
                        if (dataObj != null) {
                            Iterator<String> iterator = dataObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                // When matching rules share an ad unit key, the later rule wins. A
                                // data value that is not a JSON object throws, and then the whole
                                // table comes back null.
                                businessCorridorJson.put(key, dataObj.getJSONObject(key));
                            }
                        }
                    }
                }
                return businessCorridorJson;
            }
        } catch (Exception e) {
        }

        // Reached for a null or empty array, or after any exception.
        return null;
    }
}
