/*
 * A fluent wrapper over one JSONObject. Each put writes one key and returns the same builder, so
 * calls chain. The IfNeed variants do nothing when their flag is false. JSONException is caught
 * and never rethrown, so a rejected name or value leaves that key unset, or at its previous value,
 * while chaining continues.
 */
package com.zaldetec.juggle.common.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    private static final String TAG = "JsonBuilder";
    /**
     * This field is final and shared with the caller when one is passed in, so every put mutates
     * that caller's object.
     */
    private final JSONObject mJSONObject;

    public JsonBuilder() {
        this(null);
    }

    public JsonBuilder(JSONObject jsonObject) {
        if (jsonObject == null) {
            mJSONObject = new JSONObject();
        } else {
            mJSONObject = jsonObject;
        }
    }

    /**
     * builder() and build() both hand back this same live object, not a copy, so later puts show
     * up in an object already handed out.
     */
    public JSONObject builder() {
        return mJSONObject;
    }

    public JsonBuilder put(String name, boolean bool) {
        try {
            // A null name makes JSONObject.put throw JSONException. It is caught here, nothing is
            // written, and the builder is still returned.
            mJSONObject.put(name, bool);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    /**
     * When need is false, the name and value are never touched, so the key keeps whatever value it
     * already had.
     */
    public JsonBuilder putIfNeed(boolean need, String name, boolean bool) {
        return need ? put(name, bool) : this;
    }

    public JsonBuilder putArray(String name, boolean... values) {
        try {
            // The varargs array becomes a JSON array, element by element in order. A JSONException
            // here leaves the name unset or at its old value.
            JSONArray array = new JSONArray(values);
            mJSONObject.put(name, array);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, boolean... values) {
        return need ? putArray(name, values) : this;
    }

    public JsonBuilder put(String name, double number) {
        try {
            // JSONObject.put rejects NaN and infinite numbers with JSONException. For example,
            // put("x", Double.NaN) leaves x unwritten while the call still returns this.
            mJSONObject.put(name, number);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, double number) {
        return need ? put(name, number) : this;
    }

    public JsonBuilder putArray(String name, double... values) {
        try {
            JSONArray array = new JSONArray(values);
            mJSONObject.put(name, array);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, double... values) {
        return need ? putArray(name, values) : this;
    }


    /**
     * The int and long overloads keep the exact integer, with no conversion through double.
     */
    public JsonBuilder put(String name, int number) {
        try {
            mJSONObject.put(name, number);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, int number) {
        return need ? put(name, number) : this;
    }

    public JsonBuilder putArray(String name, int... values) {
        try {
            JSONArray array = new JSONArray(values);
            mJSONObject.put(name, array);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, int... values) {
        return need ? putArray(name, values) : this;
    }

    public JsonBuilder put(String name, long number) {
        try {
            mJSONObject.put(name, number);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, long number) {
        return need ? put(name, number) : this;
    }

    public JsonBuilder putArray(String name, long... values) {
        try {
            JSONArray array = new JSONArray(values);
            mJSONObject.put(name, array);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, long... values) {
        return need ? putArray(name, values) : this;
    }

    public JsonBuilder put(String name, String str) {
        try {
            mJSONObject.put(name, str);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, String str) {
        return need ? put(name, str) : this;
    }

    public JsonBuilder putArray(String name, String... values) {
        try {
            JSONArray array = new JSONArray(values);
            mJSONObject.put(name, array);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putArrayIfNeed(boolean need, String name, String... values) {
        return need ? putArray(name, values) : this;
    }

    /**
     * A null object removes name instead of storing JSON null. Numbers passed as objects still go
     * through the NaN and infinity check.
     */
    public JsonBuilder put(String name, Object object) {
        try {
            mJSONObject.put(name, object);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
        return this;
    }

    public JsonBuilder putIfNeed(boolean need, String name, Object object) {
        return need ? put(name, object) : this;
    }

    public JSONObject build() {
        return mJSONObject;
    }

    /**
     * The typed aliases below only forward to the matching put overload and add no checks of their
     * own.
     */
    public JsonBuilder putString(String name, String str) {
        return put(name, str);
    }

    public JsonBuilder putLong(String name, long number) {
        return put(name, number);
    }

    public JsonBuilder putInt(String name, int number) {
        return put(name, number);
    }

    public JsonBuilder putBoolean(String name, boolean bool) {
        return put(name, bool);
    }

    /**
     * putDecimal, putDouble and putNumber all store a double, so NaN or infinite input is dropped
     * just as in put(String, double).
     */
    public JsonBuilder putDecimal(String name, double number) {
        return put(name, number);
    }

    public JsonBuilder putDouble(String name, double number) {
        return put(name, number);
    }

    public JsonBuilder putNumber(String name, double number) {
        return put(name, number);
    }

    /**
     * Because the parameter is typed Object, a boxed Integer passed here still reaches put(String,
     * Object), not put(String, int).
     */
    public JsonBuilder putValue(String name, Object object) {
        return put(name, object);
    }

    /**
     * The constant's name is stored; a null value removes the mapping like put(name, null).
     */
    public JsonBuilder putEnum(String name, Enum<?> value) {
        return put(name, value == null ? null : value.name());
    }

}
