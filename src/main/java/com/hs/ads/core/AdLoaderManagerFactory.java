/*
 * Hands out one loader manager per unit id, held through weak references in a static concurrent
 * map so an otherwise unreferenced manager can be garbage-collected. A missing or cleared entry is
 * replaced with a new AdMediationModeLoaderManager. Removal drops the entry and, by default, calls
 * onDestroy on the manager if it is still reachable.
 */
package com.hs.ads.core;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoaderManagerFactory {

    private static final Map<String, WeakReference<BaseAdLoaderManager>> mCachedAdLoaderManager = new ConcurrentHashMap<>();

    public static BaseAdLoaderManager getAdLoaderManager(Context context, String unitId) {
        if (mCachedAdLoaderManager.containsKey(unitId)) {
            WeakReference<BaseAdLoaderManager> weakReference = mCachedAdLoaderManager.get(unitId);
            if (weakReference != null && weakReference.get() != null) {
                return weakReference.get();
            }
        }

        // Reached when no entry exists or its referent was collected, so the stale reference is
        // overwritten.
        AdMediationModeLoaderManager adMediationModeLoaderManager = new AdMediationModeLoaderManager(context, unitId);
        mCachedAdLoaderManager.put(unitId, new WeakReference<>(adMediationModeLoaderManager));
        return adMediationModeLoaderManager;
    }

    public static void removeAdLoaderManager(String unitId) {
        removeAdLoaderManager(unitId, true);
    }

    public static void removeAdLoaderManager(String unitId, boolean destroyAndRelease) {
        if (!TextUtils.isEmpty(unitId)) {
            WeakReference<BaseAdLoaderManager> weakReference = mCachedAdLoaderManager.remove(unitId);
            // Passing false only detaches the manager from the cache and leaves it running.
            if (destroyAndRelease) {
                if (weakReference != null && weakReference.get() != null) {
                    weakReference.get().onDestroy();
                }
            }
        }
    }
}
