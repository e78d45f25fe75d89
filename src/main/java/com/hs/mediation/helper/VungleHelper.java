/*
 * Starts the Vungle (Liftoff Monetize) SDK once and keeps at most one cached banner per placement,
 * so that banner can be finished after its refresh interval has passed. initialize queues callers'
 * listeners in a shared list and calls VungleAds.init only when neither the local flag nor the SDK
 * reports being initialized. Either init callback empties the list, so each queued listener hears
 * one result. Success sets hasInitialized and reports the time elapsed since mStartTime to funnel
 * stats, while failure reports it and clears the start time. addLoadedAd stamps a banner with the
 * wall-clock time, and destroyLastAdIfHas compares that stamp with the spot's configured refresh
 * interval.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.config.ConfigParseHelper;
import com.hs.stats.AdFunnelStats;
import com.vungle.ads.BannerAd;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VungleHelper {
    private static final String TAG = "VungleHelper";

    /**
     * Elapsed-realtime mark of the first pending init attempt; 0 means not set, and it is cleared
     * again after a failed init.
     */
    private static volatile long mStartTime = 0L;
    /**
     * Listeners waiting for the current init result; a notify copies and clears this list before
     * calling them.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hasInitialized = false;
    /**
     * Placement id to a map holding exactly one banner and the System.currentTimeMillis() at which
     * it was cached.
     */
    private static final Map<String, Map<BannerAd, Long>> cachedPlacementAdMap = new ConcurrentHashMap<>();


    public static void addLoadedAd(String placementId, BannerAd ad) {
        SLog.d(TAG, "#addLoadedAd banner:" + ad);
        if (TextUtils.isEmpty(placementId)) return;
        if (null == ad) return;
        // The whole inner map is replaced, so any earlier banner for this placement leaves the
        // cache without finishAd being called on it.
        cachedPlacementAdMap.remove(placementId);
        Map<BannerAd, Long> bannerAdMap = new ConcurrentHashMap<>();
        bannerAdMap.put(ad, System.currentTimeMillis());
        cachedPlacementAdMap.put(placementId, bannerAdMap);
    }

    public static void destroyLastAdIfHas(String placementId, String spotId) {
        if (TextUtils.isEmpty(placementId) || !cachedPlacementAdMap.containsKey(placementId)) {
            SLog.d(TAG, "#destroyLastAd no last banner ad:");
            return;
        }

        SLog.d(TAG, "#destroyLastAd banner:");
        try {
            Map<BannerAd, Long> bannerAdLongMap = cachedPlacementAdMap.get(placementId);
            if (null == bannerAdLongMap) return;
            for (BannerAd bannerAd : bannerAdLongMap.keySet()) {
                Long lastShowTime = bannerAdLongMap.get(bannerAd);
                // A missing timestamp ends the whole method, not just this entry.
                if (null == lastShowTime) return;
                // One second of slack: with a 30000 ms refresh interval the threshold is 29000, so
                // a banner cached 29500 ms ago is finished.
                long minRefreshInterval = ConfigParseHelper.getBannerRefreshInterval(spotId) - 1000;
                long intervalTime = System.currentTimeMillis() - lastShowTime;
                SLog.d(TAG, "#destroyLastAd lastShowTime = %1$s, intervalTime = %2$s, minRefreshInterval = %3$s", lastShowTime, intervalTime, minRefreshInterval);
                // Only a positive stamp old enough triggers finishAd and removal; otherwise the
                // banner stays cached for a later call.
                if (lastShowTime > 0L && intervalTime >= minRefreshInterval) {
                    bannerAd.finishAd();
                    cachedPlacementAdMap.remove(placementId);
                } else {
                    SLog.d(TAG, "#no destroyLastAd");
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    private static void notifyInitFailed(String error) {
        // The list is copied and cleared before any callback runs, so each listener is notified
        // once even if it calls initialize again.
        List<InitListener> listeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : listeners) {
            listener.onInitFailed(error);
        }
    }

    private static void notifyInitFinished() {
        List<InitListener> listeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : listeners) {
            listener.onInitFinished();
        }
    }

    /**
     * The listener is queued before any check, so it is answered on every path: missing key, init
     * callback, or an SDK that is already initialized.
     */
    public static void initialize(Context context, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // hasInitialized covers a success seen by this helper, and VungleAds.isInitialized covers
        // an SDK started by other code.
        if (!hasInitialized && !VungleAds.isInitialized()) {
            String appKey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_LiftoffMonetize);
            SLog.i(TAG, "#initialize appKey=" + appKey);
            if (TextUtils.isEmpty(appKey)) {
                notifyInitFailed("No Vungle Key configured");
                SLog.e(TAG, "No Vungle Key configured");
                return;
            }
            // The start time is set only when it is zero, so repeated calls during a pending init
            // measure from the first attempt.
            if (!hasInitialized && (mStartTime == 0)) {
                mStartTime = SystemClock.elapsedRealtime();
            }
            VungleAds.init(context.getApplicationContext(), appKey, new InitializationListener() {
                @Override
                public void onSuccess() {
                    notifyInitFinished();
                    SLog.i(TAG, "#initialize onSuccess");
                    // Only the first success records the init stat.
                    if (!hasInitialized) {
                        hasInitialized = true;
                        AdFunnelStats.collectSdkInitEvent("Liftoff Monetize",
                                SystemClock.elapsedRealtime() - mStartTime, true);
                    }
                }

                @Override
                public void onError(@NonNull VungleError error) {
                    notifyInitFailed(error.getMessage());
                    SLog.w(TAG, "#initialize onError : " + error.getLocalizedMessage());
                    if (!hasInitialized) {
                        AdFunnelStats.collectSdkInitEvent("Liftoff Monetize",
                                SystemClock.elapsedRealtime() - mStartTime, false);
                        mStartTime = 0;  // 只需要在失败时 重置start time， 下次重新初始化时重新记录一个start time
                    }
                }
            });
        } else {
            // Already initialized: every queued listener is answered immediately.
            notifyInitFinished();
        }
    }
}
