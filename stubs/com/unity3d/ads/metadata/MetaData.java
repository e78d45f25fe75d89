// Stand-in for the Unity Ads metadata store: values set are kept, and committed ones are readable by key.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {
    private static final Map<String, Object> COMMITTED = new ConcurrentHashMap<>();

    private final Context context;
    private final Map<String, Object> pending = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public synchronized boolean set(String key, Object value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        pending.put(key, value);
        return true;
    }

    public synchronized void commit() {
        for (Map.Entry<String, Object> e : pending.entrySet()) {
            if (e.getValue() == null) {
                COMMITTED.remove(e.getKey());
            } else {
                COMMITTED.put(e.getKey(), e.getValue());
            }
        }
        pending.clear();
    }

    public static Object getCommitted(String key) {
        return COMMITTED.get(key);
    }
}
