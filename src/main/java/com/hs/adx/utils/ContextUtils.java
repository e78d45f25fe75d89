/*
 * Holds process-wide state: a key-to-object map guarded by its own lock, and one application
 * Context. Any caller can store an object under a key and another can fetch or remove it with that
 * key. add(Object) returns a fresh random UUID key for this purpose.
 */
package com.hs.adx.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ContextUtils {
    private ContextUtils() {
    }

    private static final Map<String, Object> mObjects = new HashMap<>();

    public static void add(String key, Object value) {
        synchronized (mObjects) {
            mObjects.put(key, value);
        }
    }

    public static String add(Object value) {
        String key = UUID.randomUUID().toString();
        add(key, value);
        return key;
    }

    public static Object get(String key) {
        synchronized (mObjects) {
            return mObjects.get(key);
        }
    }

    /**
     * Volatile so a Context set on one thread is seen by readers on other threads. It stays null
     * until setContext is first called with a non-null argument.
     */
    @SuppressLint({"StaticFieldLeak"})
    private static volatile Context mContext = null;

    public static Context getContext() {
        return mContext;
    }

    public static Object remove(String key) {
        synchronized (mObjects) {
            return mObjects.remove(key);
        }
    }

    public static void setContext(Context context) {
        // Only the first non-null call has any effect, and it stores the application context
        // instead of the one passed in. Later calls are ignored.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }
}
