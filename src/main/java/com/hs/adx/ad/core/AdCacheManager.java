package com.hs.adx.ad.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;

import com.hs.adx.ad.base.AdWrapper;

import com.hs.adx.utils.Task2;
import com.hs.adx.utils.TaskHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ads4.AdInfo;

/**
 * Process-wide cache holding at most one ad per unit id. Lookups and async removals touch
 * cachedAds from different threads, so it is a ConcurrentHashMap.
 */
public class AdCacheManager {
    /**
     * Volatile so the double-checked lazy init in getInstance publishes a fully built instance.
     */
    private static volatile AdCacheManager instance;
    private final Map<String, Long> timestamps;
    private final Map<String, Integer> counts;
    private final Map<String, AdInfo> cachedAds;
    /**
     * Ads loaded by the ADX loaders, one per unit id, kept until shown or expired.
     */
    private final Map<String, AdWrapper> cachedWrappers = new ConcurrentHashMap<>();

    private AdCacheManager() {
        timestamps = new HashMap<>();
        counts = new HashMap<>();
        cachedAds = new ConcurrentHashMap<>();
    }

    public static AdCacheManager getInstance(){
        if(instance == null) {
            synchronized(AdCacheManager.class) {
                if(instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Removal runs later on TaskHelper, so a lookup right after an impression can still return
     * this ad.
     */
    private void removeAdOnImpression(AdInfo adInfo){
        TaskHelper.getInstance().execute(new Task2(){
            @Override
            public void doWork() throws Exception {
                // Keyed by adInfo.getUnitId(), which must equal the unitId given to cacheAd or the
                // entry is never removed here.
                String placementId = adInfo.getUnitId();
                AdxLogger.logDebug("AdExpired-AdCacheManager", "#removeAdOnImpression placementId=" + placementId);
                if(cachedAds.containsKey(placementId)) {
                    AdInfo cachedAd = cachedAds.get(placementId);
                    // only remove the cached ad if it is the same one that was shown
                    if(cachedAd != null && adInfo.getCreateTime() == cachedAd.getCreateTime()) {
                        cachedAds.remove(placementId);
                        AdxLogger.logDebug("AdExpired-AdCacheManager", "#removeAdOnImpression success adUnitId=" + placementId);
                    }
                }
            }
        });
    }

    /**
     * Evicts lazily. An entry that is no longer available is dropped on lookup, and null is
     * returned for it and for unknown ids.
     */
    @Nullable
    public AdInfo getCachedAdByUnitId(@NonNull String unitId) {
        AdxLogger.logDebug("AdExpired-AdCacheManager", "getCachedAdByUnitId start unitId = " + unitId);
        if(cachedAds.containsKey(unitId)) {
            AdInfo cachedAd = cachedAds.get(unitId);
            if(cachedAd != null) {
                if(cachedAd.isAvailable()) {
                    return cachedAd;
                } else {
                    cachedAds.remove(unitId);
                    return null;
                }
            }
        }
        return null;
    }

    public void onAdImpression(@NonNull AdInfo adInfo) {
        removeAdOnImpression(adInfo);
    }

    public void onAdExpired(@NonNull AdInfo adInfo) {
        removeAdOnImpression(adInfo);
    }

    /**
     * An empty id or a null ad is ignored. A new ad for the same id replaces the old one.
     */
    public void cacheAd(String unitId, AdInfo adInfo) {
        if(TextUtils.isEmpty(unitId)) {
            return;
        }
        if(adInfo == null) {
            return;
        }
        cachedAds.put(unitId, adInfo);
    }

    /**
     * The ADX loaders' cached ad of the unit: a wrapper no longer valid is dropped and null
     * returned.
     */
    @Nullable
    public AdWrapper getCachedWrapperByUnitId(@NonNull String unitId) {
        AdWrapper wrapper = cachedWrappers.get(unitId);
        if (wrapper != null && !wrapper.isValid()) {
            cachedWrappers.remove(unitId, wrapper);
            return null;
        }
        return wrapper;
    }

    /**
     * An empty id or a null ad is ignored. A new ad for the same id replaces the old one.
     */
    public void setCachedAd(String unitId, AdWrapper wrapper) {
        if (TextUtils.isEmpty(unitId) || wrapper == null) {
            return;
        }
        cachedWrappers.put(unitId, wrapper);
    }

    /**
     * Drops the shown ad, only if it is still the one cached for its unit.
     */
    public void removeAdOnImpression(@NonNull AdWrapper wrapper) {
        for (Map.Entry<String, AdWrapper> entry : cachedWrappers.entrySet()) {
            if (entry.getValue() == wrapper) {
                cachedWrappers.remove(entry.getKey(), wrapper);
                AdxLogger.logDebug("AdExpired-AdCacheManager", "#removeAdOnImpression success adUnitId=" + entry.getKey());
            }
        }
    }
}
