/*
 * Keeps at most one loaded ad per unit id in a process-wide singleton and hands it back only while
 * it is still valid. cacheAd stores an ad and replaces any earlier one under the same id.
 * getCachedAdByUnitId returns the stored ad, or evicts it and returns null once isValid fails.
 * Impression and expiry both hand a removal to TaskHelper. That removal deletes the entry only
 * when its loaded time matches the shown ad, so a newer ad cached under the same id survives.
 */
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


public class AdCacheManager {
    /**
     * volatile makes sure that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile AdCacheManager instance;
    private final Map<String, Long> timestamps;
    private final Map<String, Integer> counts;
    /**
     * A ConcurrentHashMap, because removals run inside TaskHelper tasks while callers read and
     * write the map directly.
     */
    private final Map<String, AdWrapper> cachedAds;

    private AdCacheManager() {
        timestamps = new HashMap<>();
        counts = new HashMap<>();
        cachedAds = new ConcurrentHashMap<>();
    }

    public static AdCacheManager getInstance(){
        if(instance == null) {
            synchronized(AdCacheManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }

        return instance;
    }

    private void removeAdOnImpression(AdWrapper adInfo){
        TaskHelper.getInstance().execute(new Task2(){
            @Override
            public void doWork() throws Exception {
                // The removal is keyed by the ad's own unit id, so a caller never passes the id
                // separately.
                String placementId = adInfo.getUnitId();
                AdxLogger.logDebug("AdExpired-AdCacheManager", "#removeAdOnImpression placementId=" + placementId);
                if(cachedAds.containsKey(placementId)) {
                    AdWrapper cachedAd = cachedAds.get(placementId);
                    // only remove the cached ad if it is the same one that was shown
                    if(cachedAd != null && adInfo.getLoadedTime() == cachedAd.getLoadedTime()) {
                        cachedAds.remove(placementId);
                        AdxLogger.logDebug("AdExpired-AdCacheManager", "#removeAdOnImpression success adUnitId=" + placementId);
                    }
                }
            }
        });
    }

    @Nullable
    public AdWrapper getCachedAdByUnitId(@NonNull String unitId) {
        AdxLogger.logDebug("AdExpired-AdCacheManager", "getCachedAdByUnitId start unitId = " + unitId);
        if(cachedAds.containsKey(unitId)) {
            // containsKey and get are separate steps, so the entry can vanish in between; the null
            // check covers that case.
            AdWrapper cachedAd = cachedAds.get(unitId);
            if(cachedAd != null) {
                if(cachedAd.isValid()) {
                    return cachedAd;
                } else {
                    // An invalid ad is evicted here, so the next lookup for this id skips the
                    // validity check and returns null straight away.
                    cachedAds.remove(unitId);
                    return null;
                }
            }
        }
        return null;
    }

    public void onAdImpression(@NonNull AdWrapper adInfo) {
        removeAdOnImpression(adInfo);
    }

    public void onAdExpired(@NonNull AdWrapper adInfo) {
        removeAdOnImpression(adInfo);
    }

    public void cacheAd(String unitId, AdWrapper adInfo) {
        // An empty or null unit id, or a null ad, is ignored without any error.
        if(TextUtils.isEmpty(unitId)) {
            return;
        }
        if(adInfo == null) {
            return;
        }
        cachedAds.put(unitId, adInfo);
    }
}
