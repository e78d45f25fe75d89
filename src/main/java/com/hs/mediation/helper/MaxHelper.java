/*
 * Starts the AppLovin SDK with "max" as the mediation provider and tells waiting InitListeners
 * once it is ready. The completion callback does not notify this class's listeners itself. It
 * calls ALInitBaseHelper.notifyALInitSucceed, and the listener registered with ALInitBaseHelper in
 * registerALInitListener is the one that calls notifyInitFinished. The static hasInitialized and
 * mStartTime record the first completion and its duration for AdFunnelStats. Configured ad unit
 * ids, if present, go into the init configuration.
 */
package com.hs.mediation.helper;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.a_2;
import com.hs.ads.SLog;
import com.hs.ads.base.ALInitBaseHelper;
import com.hs.ads.base.InitListener;
import com.hs.api.HsAdSdk;
import com.hs.config.ConfigParseHelper;
import com.hs.stats.AdFunnelStats;
import com.hs.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MaxHelper {

    private static final String TAG = "MaxHelper";
    /**
     * Listeners are queued until notifyInitFinished runs; that method copies and then clears the
     * list, so each listener is called once.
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
        List<InitListener> initListeners = sInitListeners;
        SLog.d(TAG, "notifyInitFinished sInitListeners size=" + sInitListeners.size());
        // With nothing queued there is nothing to copy or clear.
        if (sInitListeners.isEmpty()) {
            SLog.d(TAG, "notifyInitFinished sInitListeners is empty return");
            return;
        }
        ArrayList<InitListener> listeners = new ArrayList<>(initListeners);
        sInitListeners.clear();
        for (InitListener listener : listeners) {
            listener.onInitFinished();
        }
    }

    /**
     * Tells the other networks that rely on the AppLovin SDK that it has been initialized.
     */
    private static void notifyOtherNetworkWithApplovinSDK() {
        Logger.d(TAG, "notifyOtherNetworkWithApplovinSDK");
        ALInitBaseHelper.notifyALInitSucceed();
    }

    /**
     * Called on every pass through the init path; the listener's onInitSuccess drains this class's
     * queue.
     */
    private static void registerALInitListener() {
        ALInitBaseHelper.registerAlInitListener(new ALInitBaseHelper.ALInitListener() {
            @Override
            public void onInitSuccess() {
                SLog.d(TAG, "onInitSuccess");
                notifyInitFinished();
            }
        });
    }


    public static void initialize(Context appContext, InitListener listener) {
        if (listener != null) {
            sInitListeners.add(listener);
        }
        // Either readiness check skips registration and the SDK call, and finishes queued
        // listeners at once.
        if (hasInitialized || AppLovinSdk.getInstance(appContext).isInitialized()) {
            notifyInitFinished();
            return;
        }
        SLog.d(TAG, "#initialize");
        registerALInitListener();
        if (!hasInitialized && mStartTime == 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }
        // The value is a comma-separated list: "u1,u2" becomes ["u1","u2"], while "," splits to an
        // empty array, which the size check below catches.
        String unitId = ConfigParseHelper.getAdapterUnitId(20);
        AppLovinSdkInitializationConfiguration.Builder builder = a_2.a("YOUR_APPLOVIN_SDK_KEY", appContext);
        builder.setMediationProvider("max");

        SLog.i(TAG, "initialize unitId=" + unitId);
        if (!TextUtils.isEmpty(unitId)) {
            String[] intArray = unitId.split(",");
            List<String> intList = Arrays.asList(intArray);
            if (intList.size() > 0) {
                builder.setAdUnitIds(intList);
            }
        }
        AppLovinSdkInitializationConfiguration initConfig = builder.build();

        AppLovinSdk.getInstance(appContext).getSettings().setVerboseLogging(Logger.isDebugging());
        // Completion is always treated as success here: the flag is set and the stat records true.
        AppLovinSdk.getInstance(appContext).initialize(initConfig, config -> {
            SLog.i(TAG, "initialize finish");
            notifyOtherNetworkWithApplovinSDK();
            if (!hasInitialized) {
                hasInitialized = true;
                AdFunnelStats.collectSdkInitEvent("Max", SystemClock.elapsedRealtime() - mStartTime, true);
            }
        });

        // Consent is pushed after initialize is invoked, and only on this path.
        AppLovinPrivacySettings.setHasUserConsent(HsAdSdk.canCollectUserInfo(), appContext);
    }
}
