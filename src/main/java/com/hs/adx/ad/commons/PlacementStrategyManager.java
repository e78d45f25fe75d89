/*
 * Lazily created singleton that hands out placement strategies. Every lookup builds a new
 * PlacementStrategy rather than caching one, and invalid strategies are dropped as null.
 */
package com.hs.adx.ad.commons;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;

public class PlacementStrategyManager {

    private static PlacementStrategyManager sInstance;

    /**
     * Double-checked locking means only the first callers take the lock and create the instance.
     */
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
     * Returns null when the unit id is empty or the AdInfo could not be created.
     */
    private static PlacementStrategy parse(String unitId,AdFormat adFormat){
        PlacementStrategy strategy = new PlacementStrategy(unitId,adFormat);
        if (!strategy.isValid()){
            return null;
        }
        return strategy;
    }

    /**
     * Each call returns a fresh instance, so load state is not shared between callers.
     */
    @Nullable
    public PlacementStrategy getPlacementStrategyById(String unitId,AdFormat adFormat){
        return parse(unitId,adFormat);
    }
}
