/*
 * Static facade over ContextUtils for the app context and a keyed object registry: one component
 * stores with putObject, and another takes the object back out with removeObject under the same
 * key.
 */
package com.hs.adx.utils;

import android.content.Context;

/**
 * Process-wide store of the app context and of objects handed between components (e.g. the ad a
 * full-screen activity shows); kept in ContextUtils' registry.
 */
public class GlobalStore {
    private GlobalStore() {
    }

    public static Context getAppContext() {
        return ContextUtils.getContext();
    }

    public static void putObject(String key, Object value) {
        ContextUtils.add(key, value);
    }

    public static Object removeObject(String key) {
        return ContextUtils.remove(key);
    }
}
