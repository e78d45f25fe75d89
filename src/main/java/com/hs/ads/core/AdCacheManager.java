/*
 * Keeps loaded ads in memory in one process-wide instance, keyed first by unit id and then by a
 * "network-spot" string, each key holding a list of AdWrapper. setCachedAd adds a wrapper unless
 * one with the same loaded time is already in its list. The getCached methods walk those lists,
 * drop wrappers that are no longer valid and return the one that wins pairwise comparison. The
 * remove methods drop a single wrapper, matched by loaded time, after a lost bid or an impression.
 * A separate per-id no-fill record reports a no-fill for a window that grows by 30 seconds per
 * recorded no-fill, capped at five minutes. When expiry checking is requested and expiry empties a
 * unit's cache, that unit's reload hook runs.
 */
package com.hs.ads.core;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.helper.AdExpiredLoadListener;
import com.zaldetec.juggle.ad.hs.helper.AdUnitIdHelper;
import com.zaldetec.juggle.ad.hs.helper.HSAdExpireLoadFactory;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdWrapper;
import com.hs.api.HsAdSdk;
import com.hs.utils.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * description :广告缓存
 */
public class AdCacheManager {

    /**
     * Log tag shared by the expiry, impression and lookup traces.
     */
    private static final String AD_EXPIRED_TAG = "AdExpired-AdCacheManager";

    /**
     * Wall-clock time in ms of the latest no-fill per id. Its entry is removed once the back-off
     * window lapses, and all access to both no-fill maps happens while holding this map's monitor.
     */
    private final Map<String, Long> mHasNoFillMap = new HashMap<>();
    /**
     * Running no-fill count per id. It is only incremented here and nothing in this class removes
     * entries, so the window keeps growing until the cap.
     */
    private final Map<String, Integer> mNoFillCountMap = new HashMap<>();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdCacheManager instance;

    /**
     * 缓存容器
     */
    private final Map<String, Map<String, CopyOnWriteArrayList<AdWrapper>>> cachedPlacementAdMap = new ConcurrentHashMap<>();

    /**
     * Returns 0 when there is no record. Callers reach it only after a containsKey check under the
     * lock.
     */
    private long getLastNoFillTime(String unitId) {
        Long time = mHasNoFillMap.get(unitId);
        return time == null ? 0 : time;
    }

    /**
     * Missing ids count as zero, so the first setHasNoFillError stores 1.
     */
    private int getNoFillCacheCount(String unitId) {
        Integer count = mNoFillCountMap.get(unitId);
        return count == null ? 0 : count;
    }

    private AdCacheManager() {

    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check stops two threads from both creating one.
     */
    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * App返回前台时，检查广告是否过期
     */
    public void checkAdExpireWhenAppBackToForeground() {
        // Each call passes checkAdExpire=true, so expired wrappers are pruned and a reload may be
        // triggered per unit. The returned best ad is ignored. The banner id is requested with an
        // empty argument.
        Logger.d(AD_EXPIRED_TAG, "app back to foreground, start check if ad is expired");
        getCachedAdByUnitId(AdUnitIdHelper.getBannerUnitId(""), true);
        getCachedAdByUnitId(AdUnitIdHelper.getInterUnitId(), true);
        getCachedAdByUnitId(AdUnitIdHelper.getInterOneUnitId(), true);
        getCachedAdByUnitId(AdUnitIdHelper.getInterTwoUnitId(), true);
        getCachedAdByUnitId(AdUnitIdHelper.getRewardUnitId(), true);
        getCachedAdByUnitId(AdUnitIdHelper.getRewardOneUnitId(), true);
        getCachedAdByUnitId(AdUnitIdHelper.getRewardTwoUnitId(), true);
    }

    /**
     * 通过SpotId获取缓存中最优层级的AdWrapper.
     * 剔除对应列表中已经失效的元素
     */
    public AdWrapper getCachedAdBySpotId(@NonNull AdInfo adInfo) {

        // Fast exit when nothing at all is cached.
        if (cachedPlacementAdMap.isEmpty()) {
            return null;
        }

        String unitId = adInfo.getUnitId();

        if (!cachedPlacementAdMap.containsKey(unitId)) {
            return null;
        }
        Map<String, CopyOnWriteArrayList<AdWrapper>> cachedAdMap = cachedPlacementAdMap.get(unitId);
        // This key must equal the one setCachedAd builds from wrapper.getPlatform() and
        // getSpotId(), so the AdInfo network name has to match the wrapper platform string.
        String platform = adInfo.getNetworkName() + "-" + adInfo.getSpotId();
        AdWrapper bestAdWrapper = null;
        if (cachedAdMap != null) {
            if (cachedAdMap.containsKey(platform)) {
                CopyOnWriteArrayList<AdWrapper> wrapperList = cachedAdMap.get(platform);
                if (wrapperList == null) {
                    return null;
                }
                // CopyOnWriteArrayList iterates over a snapshot, so removing elements inside the
                // loop does not throw and later elements are still visited.
                for (AdWrapper wrapperEach : wrapperList) {
                    //剔除无效缓存的广告
                    if (!wrapperEach.isValid()) {
                        wrapperList.remove(wrapperEach);
                        continue;
                    }
                    if (bestAdWrapper == null) {
                        bestAdWrapper = wrapperEach;
                    } else {
                        // The current best is replaced whenever it does not win against the
                        // candidate. For example, with [A invalid, B, C]: A is removed, B becomes
                        // best, and C replaces B if B.win(C) is false. Unlike the unit-id lookup,
                        // emptied lists stay in the map here.
                        if (!bestAdWrapper.win(wrapperEach)) {
                            bestAdWrapper = wrapperEach;
                        }
                    }
                }
            }
        }
        return bestAdWrapper;
    }

    /**
     * 获取缓存中最优层级的AdWrapper
     */
    public AdWrapper getCachedAdByUnitId(@NonNull String unitId) {

        // Lookup without the expiry-triggered reload.
        return getCachedAdByUnitId(unitId, false);
    }

    /**
     * @param unitId 容器ID
     * @return 获取广告缓存中可用的广告资源数量
     */
    public int getCachedAdCountByUnitId(@NonNull String unitId) {
        Map<String, CopyOnWriteArrayList<AdWrapper>> cachedAdMap = null;
        if (cachedPlacementAdMap.containsKey(unitId)) {
            cachedAdMap = cachedPlacementAdMap.get(unitId);
        }
        if (cachedAdMap == null) {
            return 0;
        }
        int count = 0;
        // Sums list sizes without calling isValid, so expired wrappers that have not yet been
        // pruned are counted.
        for (List<AdWrapper> each : cachedAdMap.values()) {
            count += each.size();
        }
        return count;
    }

    /**
     * 判断指定placementId 是否有no fill error，返回 true 表示有no fill error
     */
    public boolean hasNoFillError(String placementId) {
        // Same lock as setHasNoFillError, so the time and count read here belong to the same
        // update.
        synchronized (mHasNoFillMap) {
            if (!mHasNoFillMap.containsKey(placementId)) {
                return false;
            }
            boolean isExpired;
            // The window is count × 30 s. After 1 no-fill it is 30,000 ms, after 3 it is 90,000
            // ms, and from 10 onward the 300,000 ms cap applies.
            long timeInterval = getNoFillCacheCount(placementId) * 30 * 1000;
            long expectIntervalTime = Math.min(timeInterval, 5 * 60 * 1000L); //最大时间间隔不超过 5 分钟
            // The window counts as expired only when elapsed time is strictly greater than it.
            // Removing the time entry makes later calls return false until the next
            // setHasNoFillError, while the count is kept.
            isExpired = (System.currentTimeMillis() - getLastNoFillTime(placementId)) > expectIntervalTime;
            if (isExpired) {
                mHasNoFillMap.remove(placementId);
            }
            return !isExpired;
        }
    }

    /**
     * 打印缓存中所有广告的信息
     */
    public void printAdListInfoForDebug(@NonNull String unitId) {
        // Any exception is caught and logged, so debug printing never propagates a failure to the
        // caller.
        try {
            Map<String, CopyOnWriteArrayList<AdWrapper>> cachedAdMap = null;
            if (cachedPlacementAdMap.containsKey(unitId)) {
                cachedAdMap = cachedPlacementAdMap.get(unitId);
            }
            if (cachedAdMap == null) {
                Logger.d("BidAdOpt", "Ad cache is null");
                return;
            }
            Logger.d("BidAdOpt", "Ad cache is:debug =false");
            Logger.d("BidAdOpt", "Ad cache is: \n");
            for (List<AdWrapper> each : cachedAdMap.values()) {
                for (AdWrapper wrapper : each) {
                    AdInfo adInfo = wrapper.getAdInfo();
                    Logger.d("BidAdOpt", adInfo.toString() + "\n");
                }
            }
        } catch (Exception e) {
            Logger.d("BidAdOpt", "printAdListInfoForDebug ex=" + e.getMessage());
        }
    }

    /**
     * 广告竞价失败后移除广告缓存
     */
    public void removeAdOnBiddingFail(@NonNull AdInfo adInfo) {
        String unitId = adInfo.getUnitId();
        String placementId = adInfo.getSpotId();
        Map<String, CopyOnWriteArrayList<AdWrapper>> map = cachedPlacementAdMap.get(unitId);
        if (map == null) {
            return;
        }
        // The key mirrors the network-spot form used when the ad was cached.
        CopyOnWriteArrayList<AdWrapper> wrapperList = map.get(adInfo.getNetworkName() + "-" + placementId);
        if (wrapperList == null) {
            return;
        }
        for (AdWrapper wrapperEach : wrapperList) {
            Logger.d("BidAdOpt", "#removeAdbiddingFail adWrapper loadedTime=%1$s, wrapperEach loadedTime=%2$s", adInfo.getLoadedTime(),
                    wrapperEach.getLoadedTime());
            // Loaded time serves as the wrapper's identity. Only the first match is removed, then
            // the method returns.
            if (adInfo.getLoadedTime() == wrapperEach.getLoadedTime()) {
                Logger.d("BidAdOpt", "#removeAdOnBiddingFail success =%s", wrapperEach.getAdInfo().toString());
                wrapperList.remove(wrapperEach);
                return;
            }
        }
    }

    /**
     * 广告正式Show状态后移除缓存
     */
    public void removeAdOnImpression(@NonNull AdWrapper adWrapper) {
        String unitId = adWrapper.getUnitId();
        String placementId = adWrapper.getSpotId();
        Logger.d(AD_EXPIRED_TAG, "#removeAdOnImpression placementId=" + adWrapper.getSpotId());
        Map<String, CopyOnWriteArrayList<AdWrapper>> map = cachedPlacementAdMap.get(unitId);
        if (map == null) {
            return;
        }
        // Here the key is built from the wrapper's own platform, matching setCachedAd.
        CopyOnWriteArrayList<AdWrapper> wrapperList = map.get(adWrapper.getPlatform() + "-" + placementId);
        if (wrapperList == null) {
            return;
        }
        for (AdWrapper wrapperEach : wrapperList) {
            Logger.d(AD_EXPIRED_TAG, "#removeAdOnImpression adWrapper loadedTime=%1$s, wrapperEach loadedTime=%2$s", adWrapper.getLoadedTime(),
                    wrapperEach.getLoadedTime());
            if (adWrapper.getLoadedTime() == wrapperEach.getLoadedTime()) {
                Logger.d(AD_EXPIRED_TAG, "#removeAdOnImpression success");
                wrapperList.remove(wrapperEach);
                return;
            }
        }
    }

    /**
     * 缓存一个广告
     */
    public void setCachedAd(String unitId, AdWrapper wrapper) {
        // Empty unit ids and null wrappers are silently ignored.
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        if (wrapper == null) {
            return;
        }
        // Inner maps and lists are created lazily the first time a unit or network-spot key is
        // seen.
        Map<String, CopyOnWriteArrayList<AdWrapper>> cachedAdMap = cachedPlacementAdMap.get(unitId);
        if (cachedAdMap == null) {
            cachedAdMap = new ConcurrentHashMap<>();
            cachedPlacementAdMap.put(unitId, cachedAdMap);
        }

        CopyOnWriteArrayList<AdWrapper> wrappers = cachedAdMap.get(wrapper.getPlatform() + "-" + wrapper.getSpotId());
        if (wrappers == null) {
            wrappers = new CopyOnWriteArrayList<>();
            cachedAdMap.put(wrapper.getPlatform() + "-" + wrapper.getSpotId(), wrappers);
        }
        //判断是否已经存在同一个广告
        boolean isAddCache = true;
        // A wrapper whose loaded time equals an existing entry's is treated as the same ad, so
        // re-offering an ad taken from the cache does not duplicate it.
        for (AdWrapper wrapperEach : wrappers) {
            if (wrapperEach.getLoadedTime() == wrapper.getLoadedTime()) {
                Logger.d("BidAdOpt", "#stop add adWrapper to mWrapList for it gets from cache");
                isAddCache = false;  //停止添加adWrapper到mWrapList 因为它是从缓存中获取的
                break;
            }
        }
        if (isAddCache) {
            wrappers.add(wrapper);
        }
    }

    /**
     * 标记指定unitId 有no fill error，并累计no fill次数
     */
    public void setHasNoFillError(String unitId) {
        synchronized (mHasNoFillMap) {
            mHasNoFillMap.put(unitId, System.currentTimeMillis());
            int count = getNoFillCacheCount(unitId);
            mNoFillCountMap.put(unitId, count + 1);
        }
    }

    /**
     * 获取缓存中最优层级的AdWrapper. 剔除缓存中所有已经过期的元素
     */
    public AdWrapper getCachedAdByUnitId(@NonNull String unitId, boolean checkAdExpire) {
        Logger.d(AD_EXPIRED_TAG, "getCachedAdByUnitId start unitId = " + unitId);
        boolean hasRemoveExpiredAd = false;
        AdWrapper removedAdIs = null;
        AdWrapper bestAdWrapper = null;

        Map<String, CopyOnWriteArrayList<AdWrapper>> cachedAdMap = null;
        if (cachedPlacementAdMap.containsKey(unitId)) {
            cachedAdMap = cachedPlacementAdMap.get(unitId);
        }
        Logger.d(AD_EXPIRED_TAG, "getCachedAdByUnitId unitId= %1s, cachedSize=%2s", unitId, cachedAdMap != null ? cachedAdMap.size() : 0);

        if (cachedAdMap == null) {
            return null;
        }

        // The ConcurrentHashMap values iterator supports remove, which deletes the whole
        // network-spot entry for the current list.
        Iterator<CopyOnWriteArrayList<AdWrapper>> listIterator = cachedAdMap.values().iterator();
        while (listIterator.hasNext()) {
            CopyOnWriteArrayList<AdWrapper> wrapperList = listIterator.next();

            // Becomes true only if this list keeps at least one valid wrapper. Otherwise the list,
            // including one that was already empty, is dropped, so the map size afterwards counts
            // only keys that still hold usable ads.
            boolean hasValidInListIterator = false;
            for (AdWrapper wrapperEach : wrapperList) {
                //剔除无效缓存的广告
                boolean adIsValid = wrapperEach.isValid();
                // For bid-test formats, ads whose bid notification failed are removed as well.
                // Only invalid ones mark hasRemoveExpiredAd, so a bid-fail removal alone never
                // triggers a reload.
                if (HsAdSdk.isBidTestGroup(wrapperEach.getFormat())) {
                    //竞价测试组：失效或竞价通知失败的广告都移除
                    if (!adIsValid || wrapperEach.getAdInfo().hasBidAdNotifyAndFail()) {
                        Logger.d("BidAdOpt",
                                "#getCachedAdByUnitId remove from cache : !wrapperEach.isValid()=%1$s, wrapperEach.getAdInfo().hasBidAdNotifyAndFail()=%2$s, adInfo = %3$s",
                                !wrapperEach.isValid(), wrapperEach.getAdInfo().hasBidAdNotifyAndFail(), wrapperEach.getAdInfo().toString());
                        wrapperList.remove(wrapperEach);
                        if (!adIsValid) {
                            hasRemoveExpiredAd = true;
                            removedAdIs = wrapperEach;
                        }
                        continue;
                    }
                    if (bestAdWrapper == null) {
                        bestAdWrapper = wrapperEach;
                        hasValidInListIterator = true;
                    } else {
                        // Same winner rule as the spot-id lookup, applied across every
                        // network-spot list of the unit.
                        if (!bestAdWrapper.win(wrapperEach)) {
                            bestAdWrapper = wrapperEach;
                        }
                        hasValidInListIterator = true;
                    }
                } else {
                    // Outside the bid-test group, validity alone decides removal.
                    if (!adIsValid) {
                        wrapperList.remove(wrapperEach);
                        hasRemoveExpiredAd = true;
                        removedAdIs = wrapperEach;
                        continue;
                    }
                    if (bestAdWrapper == null) {
                        bestAdWrapper = wrapperEach;
                        hasValidInListIterator = true;
                    } else {
                        if (!bestAdWrapper.win(wrapperEach)) {
                            bestAdWrapper = wrapperEach;
                        }
                        hasValidInListIterator = true;
                    }
                }
            }
            if (!hasValidInListIterator) {  //当前列表中没有可用的广告时，移除该列表
                listIterator.remove();
            }
        }

        Logger.d(AD_EXPIRED_TAG, "unitId = %1s, hasRemoveExpiredAd :%2s , removedAdIs :%3s, placementId= %4s, cachedSize=%5s, checkAdExpired = %6s",
                unitId, hasRemoveExpiredAd, removedAdIs != null ? removedAdIs.getPlatform() : "null", removedAdIs != null ? removedAdIs.getSpotId() :
                        "null", cachedAdMap.size(), checkAdExpire);
        //需要检查过期时，若移除了过期广告且缓存已空，则触发load加载下一个广告
        if (checkAdExpire) {
            // Reload only when this call removed an expired ad and no keys remain. For example, a
            // unit whose single entry held one expired wrapper ends with size 0 and calls
            // loadAdForExpire. If a valid ad survives elsewhere, nothing is loaded.
            if (hasRemoveExpiredAd && cachedAdMap.size() == 0) {
                // Elapsed-realtime timing only feeds the duration log below.
                long startTime = SystemClock.elapsedRealtime();
                // The factory may return null for units without a reload handler, in which case
                // nothing is loaded.
                AdExpiredLoadListener adExpireLoad = HSAdExpireLoadFactory.getAdExpireImpl(unitId);
                if (adExpireLoad != null) {
                    adExpireLoad.loadAdForExpire();
                }
                long duration = SystemClock.elapsedRealtime() - startTime;
                Logger.d(AD_EXPIRED_TAG, "getCachedAdByUnitId loadForExpire duration =" + duration);
            }
        }
        Logger.d(AD_EXPIRED_TAG, "getCachedAdByUnitId end unitId=" + unitId);
        return bestAdWrapper;
    }
}
