package com.hs.adx.utils;

import android.text.TextUtils;

import app.log.AdxLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Extras holder supporting typed values.
 */
public abstract class ExtrasHolder {

    /**
     * Created on the first stored value, with initial capacity 2.
     */
    private Map<String, Object> values;

    private void putObject(final String key, final Object value) {
        put(key, value, false);
    }

    private void put(final String key, final Object value, boolean isUserObject) {
        // A null or empty key is dropped with a warning.
        if (TextUtils.isEmpty(key)) {
            AdxLogger.logWarning("ObjectExtras" , key + " is null");
            return;
        }
        // A null value is stored only when isUserObject is set.
        if (value == null && !isUserObject) {
            return;
        }
        if (this.values == null) {
            this.values = new HashMap<String, Object>(2);
        }
        this.values.put(key, value);
    }

    /**
     * The boxed long is never null, so it is always stored. It replaces any earlier value under
     * the same key.
     */
    public void putLong(final String key, final long value) {
        putObject(key, value);
    }

    /**
     * The long stored under the key, or defaultValue when none (or another type) is stored.
     */
    public long getLongExtra(final String key, final long defaultValue) {
        Object value = values == null ? null : values.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }
}
