/*
 * Wraps org.json parsing and insertion so JSONException never reaches the caller. parseJsonObject
 * returns null for empty or malformed text, and the put helpers drop a failed insertion without a
 * signal. A caller that needs to know whether a value landed must check the object afterwards.
 */
package org.cocos2dx.javascript;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 * 提供安全的JSON解析和操作方法
 */
public class JsonUtils {

    /**
     * 安全地创建JSONObject
     */
    public static JSONObject parseJsonObject(String jsonString) {
        // Null is returned both when StringUtils.isEmpty rejects the input and when parsing
        // throws. Parsing also throws for valid JSON that is an array rather than an object.
        try {
            if (!StringUtils.isEmpty(jsonString)) {
                return new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
        return null;
    }

    /**
     * 安全地向JSONObject添加值
     */
    public static void putString(JSONObject json, String key, String value) {
        // Only JSONException is caught here and in the other put helpers, so a null json still
        // throws NullPointerException to the caller.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putDouble(JSONObject json, String key, double value) {
        // org.json rejects NaN and infinite doubles with JSONException. Such values are dropped,
        // and the key keeps its previous value.
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    /**
     * 安全地向JSONArray添加元素
     */
    public static void addJsonObject(JSONArray array, JSONObject object) {
        // Unlike the put helpers, this catches every Exception, so even a null array is ignored.
        try {
            array.put(object);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }
}
