package org.cocos2dx.javascript;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON helpers of JsonUtils under the names many callers use: each method hands on to the
 * JsonUtils method of the same job.
 */
public class JSONUtils {

    public static JSONObject newJSONObject(String json) {
        return JsonUtils.parseJsonObject(json);
    }

    public static void putStringJo(JSONObject jo, String key, String value) {
        JsonUtils.putString(jo, key, value);
    }

    public static void putIntJo(JSONObject jo, String key, int value) {
        JsonUtils.putInt(jo, key, value);
    }

    public static void putLongJo(JSONObject jo, String key, long value) {
        JsonUtils.putLong(jo, key, value);
    }

    public static void putDoubleJo(JSONObject jo, String key, double value) {
        JsonUtils.putDouble(jo, key, value);
    }

    public static void putBooleanJo(JSONObject jo, String key, boolean value) {
        JsonUtils.putBoolean(jo, key, value);
    }

    public static void putJsonObjectJo(JSONObject jo, String key, JSONObject value) {
        JsonUtils.putJsonObject(jo, key, value);
    }

    public static void putJsonArrayJo(JSONObject jo, String key, JSONArray value) {
        JsonUtils.putJsonArray(jo, key, value);
    }

    public static void putJsonObjectJa(JSONArray ja, JSONObject value) {
        JsonUtils.addJsonObject(ja, value);
    }
}
