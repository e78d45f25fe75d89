/*
 * Wraps one JSONObject that callers fill through chained puts, then read through build or
 * toString. Most of the named variants are routes to put(String, Object); primitive overloads box
 * their value, and the float form widens to double first. Every put writes to the single params
 * object. build returns that same object rather than a copy, so puts made afterwards still show in
 * a JSONObject the caller already holds.
 */
package com.zaldetec.juggle.common.utils;

import android.net.Uri;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the property object of an analytics event; every put returns this. A value that
 * JSONObject refuses (a NaN double, for example) is dropped and the chain goes on.
 */
public class EventParamBuilder {
    private final JSONObject params;

    public EventParamBuilder() {
        params = new JSONObject();
    }

    /**
     * Starts from a copy of base, so base itself is left unchanged. Null starts empty.
     */
    public EventParamBuilder(JSONObject base) {
        JSONObject copy = new JSONObject();
        if (base != null) {
            try {
                // Reparsing the text copies nested objects and arrays too, so later puts into them
                // never reach base; if parsing fails, the builder starts empty.
                copy = new JSONObject(base.toString());
            } catch (JSONException ignore) {
            }
        }
        params = copy;
    }

    public EventParamBuilder(Map<String, ?> base) {
        params = new JSONObject();
        if (base != null) {
            for (Map.Entry<String, ?> e : base.entrySet()) {
                // Each entry goes through put, so an entry JSONObject rejects is skipped on its
                // own and does not stop the copy.
                put(e.getKey(), e.getValue());
            }
        }
    }

    public EventParamBuilder put(String key, Object value) {
        try {
            // Android's JSONObject.put removes the key when value is null, so putting null erases
            // an earlier value under that key.
            params.put(key, value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public EventParamBuilder put(String key, int value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder put(String key, long value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder put(String key, double value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder put(String key, boolean value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder add(String key, Object value) {
        return put(key, value);
    }

    public EventParamBuilder addParam(String key, Object value) {
        return put(key, value);
    }

    public EventParamBuilder putObject(String key, Object value) {
        return put(key, value);
    }

    public EventParamBuilder putString(String key, String value) {
        return put(key, value);
    }

    public EventParamBuilder putInt(String key, int value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder putIntChecked(String key, int value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder putLong(String key, long value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder putDouble(String key, double value) {
        return put(key, (Object) value);
    }

    public EventParamBuilder putFloat(String key, float value) {
        // Widening exposes the float's binary value: 0.1f is stored as 0.10000000149011612.
        return put(key, (Object) (double) value);
    }

    public EventParamBuilder putNumber(String key, Number value) {
        return put(key, value);
    }

    public EventParamBuilder putBoolean(String key, boolean value) {
        return put(key, (Object) value);
    }

    /**
     * Puts the uri as text; a null uri puts "null".
     */
    public EventParamBuilder putUri(String key, Uri value) {
        return put(key, String.valueOf(value));
    }

    /**
     * Parses text as a JSON object or array; text that is neither is put as it is.
     */
    public EventParamBuilder putJson(String key, String text) {
        Object value = text;
        if (text != null) {
            try {
                // The object form is tried first, then the array form: '{"a":1}' becomes an
                // object, '[1]' an array, and 'abc' stays a string; a null text is put as null.
                value = new JSONObject(text);
            } catch (JSONException e) {
                try {
                    value = new JSONArray(text);
                } catch (JSONException ignore) {
                }
            }
        }
        return put(key, value);
    }

    public EventParamBuilder putArray(String key, String... values) {
        JSONArray array = new JSONArray();
        // A null varargs array still puts an empty array under the key rather than nothing.
        if (values != null) {
            for (String v : values) {
                array.put(v);
            }
        }
        return put(key, array);
    }

    public JSONObject build() {
        // Returns the live object, so changing what it returns also changes this builder, and the
        // reverse.
        return params;
    }

    public JSONObject builder() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
