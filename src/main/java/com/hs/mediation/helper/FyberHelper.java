/*
 * Starts the Fyber Marketplace SDK once per process and passes its outcome to every waiting
 * InitListener. A caller's listener is queued in sInitListeners. It is either finished at once
 * when the SDK is already up, by the local flag or by the SDK's own check, or it waits for the SDK
 * status callback, which notifies the queue and then clears it. The static hasInitialized flag and
 * mStartTime are shared across calls, so only the first success flips the flag, and the time from
 * an attempt's first request to its result is reported to AdFunnelStats.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.hs.ads.AdSourceHelper;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;
import com.hs.stats.AdFunnelStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FyberHelper {
    private static final String TAG = "FyberHelper";
    /**
     * Listeners waiting for the next init outcome; each notify call snapshots and empties this
     * list, so a listener hears at most one result.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile boolean hasInitialized = false;
    private static volatile long mStartTime;

    public static void initialize(Context appContext) {
        initialize(appContext, null);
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
     * Initialize the Fyber sdk.
     */
    public static void initialize(Context appContext, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // The listener was queued first, so an already-initialized SDK still calls it back right
        // away.
        if (hasInitialized || InneractiveAdManager.wasInitialized()) {
            notifyInitFinished();
            return;
        }
        final String appKey = AdSourceHelper.getAdSourceKey(AdAdaptersId.HSNetwork_Fyber);
        if (TextUtils.isEmpty(appKey)) {
            notifyInitFailed("No Fyber Key configured");
            SLog.e(TAG, "No Fyber Key configured");
            return;
        }
        SLog.d(TAG, "#initialize appKey:" + appKey);
        // Kept from the first of overlapping requests, and reset to zero after a failure so that a
        // retry is timed from scratch.
        if (!hasInitialized && mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        // Listeners are notified before hasInitialized is updated, so during their callbacks the
        // flag can still be false on success.
        InneractiveAdManager.initialize(appContext, appKey, status -> {
            if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == status) {
                // Fyber Marketplace SDK is ready to be used
                notifyInitFinished();
                SLog.i(TAG, "Initialized , InitStatus:" + status);
            } else {
                notifyInitFailed("Init failed:" + status.toString());
            }
            if (!hasInitialized) {
                if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY == status) {
                    hasInitialized = true;
                }
                // Reports elapsed milliseconds with the outcome; for example, a request at 1000 ms
                // and a callback at 1450 ms reports 450.
                AdFunnelStats.collectSdkInitEvent("Fyber", SystemClock.elapsedRealtime() - mStartTime, hasInitialized);
                if (OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY != status) {
                    mStartTime = 0;
                }
            }
        });
        // Consent is applied only on this fresh-init path; the early returns above skip it.
        InneractiveAdManager.setGdprConsent(HsAdSdk.canCollectUserInfo());
    }
}
