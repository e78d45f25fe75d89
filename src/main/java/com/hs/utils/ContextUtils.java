/*
 * Holds one process-wide application Context and a key-to-object map shared across the code as
 * in-memory storage, such as the "ua" entry. Every map access locks on the map itself.
 */
package com.hs.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ContextUtils {
    @SuppressLint("StaticFieldLeak")
    private volatile static Context mContext = null;
    private final static Map<String, Object> mObjects = new HashMap();

    private ContextUtils() {
    }

    /**
     * Replaces any value already stored under key.
     */
    public static void add(String key, Object value) {
        synchronized (mObjects) {
            mObjects.put(key, value);
        }
    }

    public static Object get(String key) {
        synchronized (mObjects) {
            return mObjects.get(key);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Returns the removed value, or null when the key was absent.
     */
    public static Object remove(String key) {
        synchronized (mObjects) {
            return mObjects.remove(key);
        }
    }

    public static void setContext(Context context) {
        // The first non-null context wins and later calls are ignored; keeping the application
        // context avoids holding on to an Activity passed in.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Stores value under a new random UUID key and returns that key for later get or remove.
     */
    public static String add(Object value) {
        synchronized (mObjects) {
            String key = UUID.randomUUID().toString();
            mObjects.put(key, value);
            return key;
        }
    }
}
