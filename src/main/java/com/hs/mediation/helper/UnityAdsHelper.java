/*
 * Initializes Unity Ads once and relays success or failure to queued InitListeners. initialize
 * reads the Unity key from AdSourceHelper and fails fast if it is empty. Otherwise it starts the
 * SDK with a listener whose two callbacks notify the queue, set hasInitialized on the first
 * success and report timing to AdFunnelStats. The debug mode set by setTestingMode is read when
 * init starts, so it must be set before initialize to take effect.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.stats.AdFunnelStats;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityAdsHelper {
    private static final String TAG = "UnityAdsHelper";
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hasInitialized = false;
    private static volatile long mStartTime;

    public static void initialize(Context appContext) {
        initialize(appContext, null);
    }

    /**
     * Stores the consent value under "gdpr.consent" in Unity metadata and commits it at once.
     */
    public static void notifyConsentStates(Context appContext, boolean canCollectPersonInfo) {
        final MetaData metaData = new MetaData(appContext);
        metaData.set("gdpr.consent", canCollectPersonInfo);
        metaData.commit();
    }

    private static void notifyInitFailed(String message) {
        List<InitListener> initListeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : initListeners) {
            listener.onInitFailed(message);
        }
    }

    private static void notifyInitFinished() {
        List<InitListener> initListeners = new ArrayList<>(sInitListeners);
        sInitListeners.clear();
        for (InitListener listener : initListeners) {
            listener.onInitFinished();
        }
    }

    /**
     * Turns on the global debug flag that initialize later passes to UnityAds.initialize.
     */
    public static void setTestingMode(Context appContext) {
        SLog.v(TAG, "setTestingMode");
        UnityAds.setDebugMode(true);
    }

    public static void initialize(Context appContext, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // The queue, including the new listener, is finished at once when either check shows
        // readiness.
        if (hasInitialized || UnityAds.isInitialized()) {
            notifyInitFinished();
            return;
        }
        final String appKey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_UnityAds);
        if (TextUtils.isEmpty(appKey)) {
            notifyInitFailed("No UnityAds Key configured");
            SLog.e(TAG, "No UnityAds Key configured");
            return;
        }
        SLog.d(TAG, "#initialize , appKey:" + appKey);
        // The start time persists across overlapping requests and is zeroed only after a failed
        // attempt before the first success.
        if (!hasInitialized && mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        // The current debug mode is passed as the SDK's test-mode argument.
        UnityAds.initialize(appContext, appKey, UnityAds.getDebugMode(), new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                notifyInitFinished();
                SLog.i(TAG, "#initialize onSuccess");
                // Only the first success is timed; for example, a start at 500 ms and completion
                // at 1300 ms reports 800.
                if (!hasInitialized) {
                    hasInitialized = true;
                    AdFunnelStats.collectSdkInitEvent("UnityAds", SystemClock.elapsedRealtime() - mStartTime, true);
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                notifyInitFailed(message);
                SLog.w(TAG, "#initialize Failed : " + message);
                // After an earlier success, a failure still notifies listeners but is not counted.
                if (!hasInitialized) {
                    AdFunnelStats.collectSdkInitEvent("UnityAds", SystemClock.elapsedRealtime() - mStartTime, false);
                    mStartTime = 0;
                }
            }
        });
    }
}
