/*
 * Holds price-corridor settings per unit ID (two floor prices, two ceiling prices, a floor factor
 * and a ceiling factor) in one static JSON object that the public getters read.
 * parseBusinessCorridor sets that object from a config object, together with the local asset name
 * and an adwaynum override. When the first lookup finds the object still null, it creates an empty
 * one and fills it from the bundled asset. Asset entries are chosen by matching each element's
 * conditions against the adwaynum, abtest and country values. parseBusinessCorridor should run
 * before the first lookup, because with an empty asset name the local read does nothing.
 */
package com.zaldetec.juggle.ad.almax.helper;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.ad.funnel.report.BusinessCommonReport;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ContextUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCorridorHelper {

    private static String TAG = "BusinessCorridorHelper";

    /**
     * Keys are unit IDs and values are objects holding floor1, floor2, ceiling1, ceiling2,
     * floor_factor and ceiling_factor; it is null until parsed or until the first lookup.
     */
    private static JSONObject businessCorridorJson;
    /**
     * Takes priority over the stored adwaynum when matching local conditions; optString leaves it
     * as an empty string when the key is absent.
     */
    private static String mAdWayNumLowestFromServer;
    /**
     * Base name of the JSON file under corridormapconfig/ in the assets; while it is empty, no
     * local read happens.
     */
    private static String localAssetName = "";
    /**
     * Each getter returns 0 when the unit ID is empty or has no entry, but returns NaN (org.json
     * optDouble) when the entry exists and lacks that key.
     */
    public static double getCorridorCeilingFactorByUnitId(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("ceiling_factor");
        }
        return 0;
    }
    public static double getCorridorCeilingPriceByUnitId1(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("ceiling1");
        }
        return 0;
    }
    public static double getCorridorCeilingPriceByUnitId2(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("ceiling2");
        }
        return 0;
    }
    @Nullable
    private static JSONObject getCorridorConfigByUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            return null;
        }

        // Once the field is non-null, later lookups skip the local read, so the bundled fallback
        // loads at most once while the server map stays null. The empty object must exist before
        // readFromLocalJson, because that method puts into it.
        if (businessCorridorJson == null) {
            businessCorridorJson = new JSONObject();
            // 初始化的时候再读取一次本地配置的保底数据
            readFromLocalJson();
        }

        JSONObject unitIdJson = null;
        if (businessCorridorJson != null && businessCorridorJson.has(unitId)) {
            unitIdJson = businessCorridorJson.optJSONObject(unitId);
        }
        AptLog.d("#getCorridorConfigByUnitId unitIdJson =" + (unitIdJson == null ? "" : unitIdJson.toString()));
        return unitIdJson;
    }

    public static double getCorridorFloorFactorByUnitId(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("floor_factor");
        }
        return 0;
    }

    public static double getCorridorFloorPriceByUnitId1(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("floor1");
        }
        return 0;
    }

    public static double getCorridorFloorPriceByUnitId2(String unitId) {
        JSONObject unitIdJson = getCorridorConfigByUnitId(unitId);
        if (unitIdJson != null) {
            return unitIdJson.optDouble("floor2");
        }
        return 0;
    }

    /**
     * A null array means the condition does not restrict that dimension, so it passes. With a
     * non-null array, an empty key fails, and elements that cannot be read as strings are skipped.
     */
    private static boolean isKeyInJsonArray(String keyName, JSONArray array) {
        if (array == null) {
            // array == null 认为是ok的
            return true;
        }
        if (TextUtils.isEmpty(keyName)) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            String value = null;
            try {
                value = array.getString(i);
            } catch (JSONException ignored) {

            }
            if (keyName.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three dimensions must match, and an element without a conditions object never matches.
     * For example, conditions {"country":["US"]} with country "US" matches any abtest and
     * adwaynum, because those arrays are absent.
     */
    private static boolean isUnitIdInJson(JSONObject object, String adWaynumValue, String abtValue, String countryValue) {
        JSONObject conditionsJson = object.optJSONObject("conditions");
        if (conditionsJson != null) {
            JSONArray countryArray = conditionsJson.optJSONArray("country");
            JSONArray adWaynumArray = conditionsJson.optJSONArray("adwaynum");
            JSONArray abtArray = conditionsJson.optJSONArray("abtest");
            // Concatenating with "" turns a null adwaynum into the string "null", so it is
            // compared as text.
            if (isKeyInJsonArray(countryValue, countryArray) && isKeyInJsonArray(abtValue, abtArray) && isKeyInJsonArray("" + adWaynumValue, adWaynumArray)) {
                return true;
            }
        }
        return false;
    }

    public static void parseBusinessCorridor(JSONObject json) {
        // This replaces the whole map. If the key is missing, the field becomes null, and the next
        // lookup falls back to the local asset.
        businessCorridorJson = json.optJSONObject("business_corridor");
        try {
            String abtest = json.optString("abtest");
            if ("bx6507".equals(abtest)) {
                // Reports 1 when the config carries no corridor object and 2 when it does, but
                // only for that one abtest value.
                BusinessCommonReport.report("use_no_server_corridor", businessCorridorJson == null ? 1 : 2, "");
            }
        } catch (Exception ignored) {
        }
        // These are read after the corridor, but all fields are set before any later lookup can
        // trigger readFromLocalJson.
        mAdWayNumLowestFromServer = json.optString("business_corridor_default_adwaynum");
        localAssetName = json.optString("business_corridor_default_version_name");

        if (AptLog.debug) {
            AptLog.d("#parseBusinessCorridor businessCorridorJson =" + (businessCorridorJson != null ? businessCorridorJson.toString() : "") + ",mAdWayNumLowestFromServer=" + mAdWayNumLowestFromServer + ",localAssetName=" + localAssetName);
        }
    }

    /**
     * Lines are joined without separators. It returns null for empty content, a missing asset or
     * invalid JSON, and both streams are closed in finally either way.
     */
    private static JSONArray readCorridorJsonFromRaw() {
        InputStream isr = null;
        BufferedReader br = null;
        StringBuilder builder = new StringBuilder();
        try {
            isr = ContextUtils.getApplicationContext().getAssets().open("corridormapconfig/" + localAssetName + ".json");
            br = new BufferedReader(new InputStreamReader(isr, StandardCharsets.UTF_8));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            if (TextUtils.isEmpty(builder.toString())) {
                return null;
            }
            return new JSONArray(builder.toString());
        } catch (Exception e) {
            AptLog.e("readCorridorJsonFromRaw: " + e.getMessage());

        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void readFromLocalJson() {
        // The report is sent on every call, even when the asset name is empty and the method
        // returns early.
        BusinessCommonReport.report("use_local_corridor");
        try {
            if (TextUtils.isEmpty(localAssetName)) {
                return;
            }
            // 读取本地的文件
            JSONArray localJsonArray = readCorridorJsonFromRaw();
            if (AptLog.debug) {
                AptLog.d("#readFromLocalJson start localJsonArray =" + (localJsonArray == null ? "" : localJsonArray.toString()));
            }
            if (localJsonArray != null && localJsonArray.length() > 0) {
                //优先从线上下发的地方取，如果线上下发空那么走默认
                String mAdWayNum = mAdWayNumLowestFromServer;
                // An empty server value falls back to the stored adwaynum, turned into a string.
                if (TextUtils.isEmpty(mAdWayNum)) {
                    mAdWayNum = VSPUtils.getInstance().getAdwaynum() + "";
                }
                String mAbTest = VSPUtils.getInstance().getAbTest();
                String mCountry = VSPUtils.getInstance().getString("hs_country_code_value", "");
                if (AptLog.debug) {
                    AptLog.d("#readFromLocalJson adWaynum =" + mAdWayNum + ",abTest=" + mAbTest + ",country=" + mCountry);
                }
                // Elements are applied in order, and put replaces existing keys. If two matching
                // elements both define unit "A", the later one's entry wins.
                for (int i = 0; i < localJsonArray.length(); i++) {
                    // An element that is not an object throws, and the outer catch stops the loop;
                    // entries merged before that stay in place.
                    JSONObject object = localJsonArray.getJSONObject(i);

                    boolean ok = isUnitIdInJson(object, mAdWayNum, mAbTest, mCountry);
                    if (ok) {
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            continue;
                        }
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONObject itemJson = data.getJSONObject(key);
                            // This relies on businessCorridorJson being non-null; the lookup path
                            // creates it before calling here.
                            businessCorridorJson.put(key, itemJson);
                        }
                    }
                }
                if (AptLog.debug) {
                    AptLog.d("#readFromLocalJson result businessCorridorJson =" + businessCorridorJson.toString());
                }
            }
        } catch (Exception e) {
            AptLog.d("#readFromLocalJson exception =" + e.getMessage());
        }
    }
}
