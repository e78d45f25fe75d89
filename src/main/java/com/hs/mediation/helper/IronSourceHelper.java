/*
 * Keeps process-wide state for the IronSource demand-only adapters and starts the SDK once.
 * Interstitial loads claim a spot for a unit through canLoadAd and move the spot between CAN_LOAD
 * and LOCKED through changeInstanceState. saveCurrentTimeForStartLoad stores a load start time in
 * preferences under the key "unitId-placementId", and getCurrentTimeForStartLoad reads it back.
 * Banners record when they were shown through addLoadedAd, and hasShowingAd uses those times
 * either to refuse a new load or to destroy the old banner. initialize needs a foreground activity
 * and a non-empty app key; until both exist it does nothing and may be called again.
 */
package com.hs.mediation.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import android.app.Application;

import com.hs.ads.AdSourceHelper;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.setting.SpSetting;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;
import com.hs.config.ConfigParseHelper;
import com.hs.stats.AdFunnelStats;
import com.hs.utils.log.Logger;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.controller.ControllerActivity;


import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IronSourceHelper {
    private static final String TAG = "IronSourceHelper";
    /**
     * Set to true only after initISDemandOnly has been called, so a call that returned early for
     * lack of an activity or app key leaves it false and a later call retries.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Elapsed-realtime timestamp of the first initialization attempt that got past the app-key
     * check; zero means no attempt has reached that point yet.
     */
    private static volatile long initStartTime;
    /**
     * Maps a spot (placement) id to its lock state; the unit id is not part of the key, so all
     * units that share a spot share one state.
     */
    private static ConcurrentHashMap<String, INSTANCE_STATE> instanceStates = new ConcurrentHashMap();
    /**
     * Maps a spot id to the unit id that claimed it for loading. The field is private and nothing
     * in this class removes an entry, so a claim stays with its unit for the life of the process.
     */
    private static final ConcurrentHashMap<String, String> loadingUnitIds = new ConcurrentHashMap();
    /**
     * Maps a banner spot id to the wall-clock time in milliseconds when a banner on that spot was
     * last shown.
     */
    private static final ConcurrentHashMap<String, Long> lastShownTimes = new ConcurrentHashMap();

    public static final String KEY_AD_LOAD_RESULT = "ad_load_result";

    /**
     * Only placementId is used as the key; unitId appears in the log and nothing else.
     */
    public static void changeInstanceState(String unitId, String placementId, INSTANCE_STATE instanceState) {
        SLog.d(TAG, "#changeInstanceState unitId: " + unitId + ", spotId:" + placementId + ",state =" + instanceState.toString());
        instanceStates.put(placementId, instanceState);
    }

    /**
     * Reads the same "unitId-placementId" preferences key that saveCurrentTimeForStartLoad writes,
     * so the two methods must build the key the same way.
     */
    public static long getCurrentTimeForStartLoad(Context context, String unitId, String placementId) {
        return new SpSetting(context, "IronSource_Ad_Setting").getLong(unitId + "-" + placementId);
    }

    /**
     * Returns true while the last banner shown on this spot is younger than the unit's refresh
     * interval minus one second. For example, with a 30000 ms interval the threshold is 29000 ms:
     * a banner shown 10000 ms ago gives true, and one shown 35000 ms ago is destroyed, removed
     * from lastShownTimes and gives false. An empty spot, an unknown spot or any exception gives
     * false.
     */
    public static boolean hasShowingAd(String spotId, String unitId) {
        if (!TextUtils.isEmpty(spotId)) {
            ConcurrentHashMap<String, Long> concurrentHashMap = lastShownTimes;
            if (concurrentHashMap.containsKey(spotId)) {
                try {
                    long longValue = concurrentHashMap.get(spotId).longValue();
                    long interval = ConfigParseHelper.getBannerRefreshInterval(unitId) - 1000;
                    long print = System.currentTimeMillis() - longValue;
                    SLog.d(TAG, "#destroyLastAd lastShowTime = %1$s, intervalTime = %2$s, minRefreshInterval = %3$s", Long.valueOf(longValue), Long.valueOf(print), Long.valueOf(interval));
                    // A stored time of zero or less also counts as still showing, so that entry is
                    // never destroyed here.
                    if (longValue <= 0 || print < interval) {
                        SLog.d(TAG, "#no destroyLastAd");
                        return true;
                    }
                    IronSource.destroyISDemandOnlyBanner(spotId);
                    lastShownTimes.remove(spotId);
                    SLog.d(TAG, "#destroyLastAd finish");
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Checks and claims in one synchronized step, so two callers of this method cannot both claim
     * the same free spot. Cases: if the spot is unclaimed or mapped to an empty unit, this unit
     * claims it and gets true. If another unit holds it, the result is false. If this unit holds
     * it, the result is true only while the spot's state is CAN_LOAD; a missing state also gives
     * false.
     */
    public static synchronized boolean canLoadAd(String unitId, String spotId) {
        SLog.d(TAG, "#canLoadAd currentSpotMap: %1$s, current unitId:%2$s", loadingUnitIds.toString(), unitId);
        if (!loadingUnitIds.containsKey(spotId)) {
            addLoadingForVideoAd(unitId, spotId);
            return true;
        }
        String currentLoadingUnitId = loadingUnitIds.get(spotId);
        if (TextUtils.isEmpty(currentLoadingUnitId)) {
            addLoadingForVideoAd(unitId, spotId);
            return true;
        }
        if (!currentLoadingUnitId.equals(unitId)) {
            return false;
        }
        if (INSTANCE_STATE.CAN_LOAD != instanceStates.get(spotId)) {
            return false;
        }
        return true;
    }

    public static void addLoadingForVideoAd(String unitId, String spotId) {
        SLog.d(TAG, "#addLoadingForVideoAd unitId: " + unitId + ", spotId:" + spotId);
        loadingUnitIds.put(spotId, unitId);
    }

    /**
     * The argument is a spot id, and the stored time is the moment of showing, because the only
     * caller here is onBannerAdShown.
     */
    public static void addLoadedAd(String banner) {
        SLog.d(TAG, "#addLoadedAd banner:" + banner);
        lastShownTimes.put(banner, System.currentTimeMillis());
    }

    /**
     * Uses wall-clock milliseconds, which the interstitial listener later writes into the ad info
     * as its load start time.
     */
    public static void saveCurrentTimeForStartLoad(Context context, String unitId, String placementId) {
        SLog.d(TAG, "#saveCurrentTimeForStartLoad unitId: " + unitId + ", spotId:" + placementId);
        new SpSetting(context, "IronSource_Ad_Setting").setLong(unitId + "-" + placementId, System.currentTimeMillis());
    }

    /**
     * Forwards activity pause and resume to the IronSource SDK; the other lifecycle events are
     * ignored.
     */
    private static  class CallBackActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        // Activities of the IronSource SDK itself are not forwarded to onPause/onResume.
        private boolean isControllerActivity(Activity activity) {
            try {
                String controllerClassName = ControllerActivity.class.getName();
                // Cuts the SDK controller class name at its last dot to get that class's package
                // name.
                String sdkPackage = controllerClassName.substring(0, controllerClassName.lastIndexOf("."));
                String name = activity.getClass().getName();
                if (name.contains(sdkPackage)) {
                    return true;
                }
                // Also matches this fixed package prefix in case the package name derived from the
                // class differs from it.
                return name.contains("com.ironsource.sdk.controller");
            } catch (Exception e) {
                Logger.w(IronSourceHelper.TAG, e);
                return false;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!isControllerActivity(activity)) {
                IronSource.onPause(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!isControllerActivity(activity)) {
                IronSource.onResume(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }


    /**
     * Reached from BaseIronSourceAd.innerLoad before every load; after the first successful call
     * the outer check makes it a no-op.
     */
    public static void initialize(Context context) {
        if (!initialized.get()) {
            // If the advertiser id is empty, the literal "userId" is used as the user id instead.
            String userIdStr = IronSource.getAdvertiserId(context);
            if (TextUtils.isEmpty(userIdStr)) {
                userIdStr = "userId";
            }
            IronSource.setUserId(userIdStr);
            // Without a foreground activity nothing is initialized and initialized stays false, so
            // the next load tries again.
            Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
            if (activity != null) {
                String appKey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_IronSource);
                SLog.d(TAG, "#initialize appKey = " + appKey);
                if (TextUtils.isEmpty(appKey)) {
                    return;
                }
                // Keeps the time of the first attempt that reached this point, so the duration
                // reported below spans any retries after that.
                if (initStartTime == 0) {
                    initStartTime = SystemClock.elapsedRealtime();
                }
                IronSource.initISDemandOnly(context, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
                // Checked again so the SDK init event is collected only by the call that flips the
                // flag.
                if (!initialized.get()) {
                    initialized.set(true);
                    AdFunnelStats.collectSdkInitEvent("IronSource", SystemClock.elapsedRealtime() - initStartTime, true);
                }
                IronSource.setConsent(HsAdSdk.canCollectUserInfo());
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new CallBackActivityLifecycleCallbacks());
                SLog.i(TAG, "#initialize finish , appKey = " + appKey);
            }
        }
    }

    /**
     * CAN_LOAD lets the owning unit start another load on the spot; LOCKED marks a load or show in
     * progress, and canLoadAd refuses while it is set.
     */
    public static enum INSTANCE_STATE {
        CAN_LOAD,
        LOCKED
    }
}
