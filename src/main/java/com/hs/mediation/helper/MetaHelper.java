/*
 * Initializes Meta Audience Network once and passes the result to queued InitListeners. initialize
 * checks both the local flag and the SDK's own state and rejects a null context. It then calls
 * initializeMobileAds, which builds the init settings with a listener. That listener notifies the
 * queue, sets hasInitialized on the first success and reports timing to AdFunnelStats. A failure
 * resets mStartTime, so a retry is timed from its own start.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.ads.AudienceNetworkAds;
import com.hs.ads.SLog;
import com.hs.ads.base.InitListener;
import com.hs.stats.AdFunnelStats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetaHelper {
    private static final String TAG = "MetaHelper";
    /**
     * Listeners waiting for the next outcome; each notify call snapshots and clears the list.
     */
    private static final List<InitListener> sInitListeners = new CopyOnWriteArrayList<>();
    private static volatile long mStartTime;

    public static void initialize(Context appContext) {
        initialize(appContext, null);
    }

    private static void initializeMobileAds(Context appContext) {
        SLog.v(TAG, "initialize ...");
        // Keeps the start of the earliest unresolved attempt; for example, a start at 2000 ms
        // resolved at 2600 ms reports 600.
        if (!hasInitialized && mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        AudienceNetworkAds.buildInitSettings(appContext).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                // Listeners hear the result before hasInitialized changes.
                if (result.isSuccess()) {
                    // Meta SDK is ready to be used
                    SLog.i(TAG, "initialize success ");
                    notifyInitFinished();
                } else {
                    SLog.v(TAG, "initialize fail:" + result.getMessage());
                    notifyInitFailed(result.getMessage());
                }
                // Once a success is recorded, later callbacks skip the stats entirely.
                if (!hasInitialized) {
                    if (result.isSuccess()) {
                        hasInitialized = true;
                    }
                    AdFunnelStats.collectSdkInitEvent("Meta", SystemClock.elapsedRealtime() - mStartTime, hasInitialized);
                    if (!result.isSuccess()) {
                        mStartTime = 0;
                    }
                }
            }
        }).initialize();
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

    public static void initialize(Context appContext, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // The listener is already queued, so this path finishes it immediately.
        if (hasInitialized || AudienceNetworkAds.isInitialized(appContext)) {
            notifyInitFinished();
            return;
        }
        // A null context fails every queued listener, not only the one passed in.
        if (appContext == null) {
            final String errorMessage = "initialize Meta ad return: context is null";
            SLog.v(TAG, errorMessage);
            notifyInitFailed(errorMessage);
            return;
        }
        initializeMobileAds(appContext);
    }

    /**
     * Read by initialize and by the init callback; volatile, so a write made on the callback
     * thread is seen by later calls.
     */
    private static volatile boolean hasInitialized = false;
}
