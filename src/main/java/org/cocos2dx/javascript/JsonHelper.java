/*
 * Wraps org.json parsing and insertion so callers never handle the checked JSONException.
 * parseJson signals failure with null, and each put helper leaves the target unchanged when the
 * insert is rejected. The helpers keep no state and can be called in any order.
 */
package org.cocos2dx.javascript;

import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Returns null both for null or empty input and for malformed JSON, so callers must null-check
     * before using the result.
     */
    public static JSONObject parseJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            if (!StringUtils.isEmpty(jsonString)) {
                jsonObject = new JSONObject(jsonString);
            }
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
        return jsonObject;
    }
    
    /**
     * On Android's org.json a null value removes the key instead of storing it, and a null key
     * raises JSONException, which is swallowed so the object stays as it was.
     */
    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    /**
     * Only JSONException is caught, so a null json argument throws NullPointerException to the
     * caller here and in the other put helpers.
     */
    public static void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    public static void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    /**
     * NaN or an infinite value makes put throw JSONException, so the key is silently not added.
     */
    public static void putDouble(JSONObject json, String key, double value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    public static void putBoolean(JSONObject json, String key, boolean value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    public static void putJsonObject(JSONObject json, String key, JSONObject object) {
        try {
            json.put(key, object);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    public static void putJsonArray(JSONObject json, String key, JSONArray array) {
        try {
            json.put(key, array);
        } catch (JSONException e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
    
    /**
     * Catches every Exception, unlike the put helpers, so a null jsonArray is absorbed here rather
     * than reaching the caller.
     */
    public static void addToJsonArray(JSONArray jsonArray, JSONObject value) {
        try {
            jsonArray.put(value);
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
            }
        }
    }
}
