/*
 * Process-wide registry of change listeners grouped by key. notifyChange calls each listener of
 * the key on the calling thread, in the order they were registered.
 */
package com.hs.net.change;

import com.hs.adx.network.networkchange.ChangedListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds listeners per key and hands each change to the listeners of its key.
 */
public class ChangeListenerManager {

    private static final ChangeListenerManager sInstance = new ChangeListenerManager();

    private final Map<String, List<ChangedListener>> mListeners = new ConcurrentHashMap<>();

    public static ChangeListenerManager getInstance() {
        return sInstance;
    }

    public void registerChangedListener(String key, ChangedListener listener) {
        List<ChangedListener> listeners = mListeners.get(key);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(key, listeners);
        }
        // The same listener is added to a key only once, by equality.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterChangedListener(String key, ChangedListener listener) {
        List<ChangedListener> listeners = mListeners.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyChange(String key, Object value) {
        List<ChangedListener> listeners = mListeners.get(key);
        // A key that never had a listener is ignored.
        if (listeners == null) {
            return;
        }
        // CopyOnWriteArrayList iterates over a snapshot, so a listener that registers or
        // unregisters during the callback does not disturb this pass.
        for (ChangedListener listener : listeners) {
            listener.onListenerChange(key, value);
        }
    }
}
