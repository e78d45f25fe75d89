/*
 * Lazily created singleton that builds a PlacementStrategy from the stored config for a unit id
 * and caches it by unit id in a concurrent map. A lookup reuses the cached strategy until
 * removeFinishedPlacementStrategyById drops it. After that, the next lookup parses the config
 * again into a fresh strategy with a new request id. Construction also starts a background
 * HandlerThread that callers obtain through getHandlerThread.
 */
package com.hs.common;

import android.os.HandlerThread;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowHandlerThread;
import com.didiglobal.booster.instrument.ShadowThread;
import com.hs.ads.base.AdFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PlacementStrategyManager {
    private static PlacementStrategyManager sInstance;
    private final Map<String, PlacementStrategy> cachedPlacementStrategyMap = new ConcurrentHashMap<>();
    private static HandlerThread mHandlerThread = null;

    /**
     * Runs once, since only getInstance creates the instance; any failure is swallowed, so
     * getHandlerThread may return null or a thread that was never started.
     */
    private PlacementStrategyManager() {
        try {
            mHandlerThread = new ShadowHandlerThread("LayerAdLoader.BgHandlerThread",
                    "\u200bcom.hs.common.PlacementStrategyManager");
            ShadowThread.setThreadName(mHandlerThread, "\u200bcom.hs.common.PlacementStrategyManager").start();
        } catch (Throwable ignore) {
        }
    }

    public static PlacementStrategyManager getInstance() {
        if (sInstance == null) {
            synchronized (PlacementStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new PlacementStrategyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Any exception while parsing, such as malformed JSON, yields null.
     */
    private static PlacementStrategy parse(String unitId, AdFormat adFormat, String cacheConfig) {
        try {
            JSONObject jsonObject = new JSONObject(cacheConfig);
            return parse(unitId, adFormat, jsonObject);
        } catch (Exception ignored) {

        }
        return null;
    }

    public HandlerThread getHandlerThread() {
        return mHandlerThread;
    }

    @Nullable
    public PlacementStrategy getPlacementStrategyById(final String unitId, final AdFormat adFormat) {
        PlacementStrategy placementStrategy;
        // adFormat only matters when nothing is cached; a cached strategy keeps the format it was
        // built with.
        if (cachedPlacementStrategyMap.containsKey(unitId)) {
            placementStrategy = cachedPlacementStrategyMap.get(unitId);
        } else {
            String cacheDataJson = AdSettingHelper.getConfigByUnitId(unitId);
            placementStrategy = parse(unitId, adFormat, cacheDataJson);
            // Null or empty results are not cached, so every lookup for such a unit id reads and
            // parses the config again.
            if (placementStrategy != null && !placementStrategy.isEmpty()) {
                cachedPlacementStrategyMap.put(unitId, placementStrategy);
            }
        }
        return placementStrategy;
    }

    public void removeFinishedPlacementStrategyById(String unitId) {
        cachedPlacementStrategyMap.remove(unitId);
    }

    private static PlacementStrategy parse(String unitId, AdFormat adFormat, JSONObject jsonObject) {
        PlacementStrategy placementStrategy = new PlacementStrategy(unitId, adFormat, jsonObject);
        // Rejects a strategy with an empty unit id or no items, e.g. a config without a "wfs"
        // array.
        if (!placementStrategy.isValid()) {
            return null;
        }
        return placementStrategy;
    }

}
