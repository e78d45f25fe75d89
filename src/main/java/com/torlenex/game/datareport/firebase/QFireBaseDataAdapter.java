/*
 * Forwards game analytics calls to Firebase Analytics through the shared mediation interface,
 * using one process-wide instance reached by getInstance. initSDK must run first, because it
 * starts the Firebase app and stores the analytics handle; until then every other method only logs
 * a message. Events and default parameters are converted from maps to Bundles. The keys of each
 * applied default-parameter map are also kept locally, so a single key can later be removed by
 * clearing all defaults and applying the rest again.
 */
package com.torlenex.game.datareport.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlenex.game.common.utils.CamLog;
import com.torlenex.game.common.utils.SUtils;
import com.torlenex.game.datareport.core.api.PaDataInitConfig;
import com.torlenex.game.datareport.core.mediation.BenDataFuncMediation;

import java.util.HashMap;
import java.util.Map;

public class QFireBaseDataAdapter extends BenDataFuncMediation {

    private static final String TAG = "QFireBaseDataAdapter";

    /**
     * The holder class puts off creating the instance until getInstance first touches it, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static QFireBaseDataAdapter instance = new QFireBaseDataAdapter();
    }

    private QFireBaseDataAdapter() {

    }

    public static QFireBaseDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Merged keys of every default-parameter map that converted and was applied; null until the
     * first such call, and read by unsetSuperProperty to rebuild the defaults.
     */
    private Map<String, Object> defaultSuperProperties = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void initSDK(Context context, PaDataInitConfig dataInitConfig) {
        // The Firebase app is started before the analytics handle is fetched, and the config
        // argument is not used.
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        if (mFirebaseAnalytics != null) {
            // A null map, or one that SUtils cannot turn into a Bundle, still logs the event, just
            // with no parameters.
            if (eventValue == null) {
                mFirebaseAnalytics.logEvent(eventName, new Bundle());
            } else {
                Bundle bundle = SUtils.mapToBundle(eventValue);
                if (bundle != null) {
                    mFirebaseAnalytics.logEvent(eventName, bundle);
                } else {
                    mFirebaseAnalytics.logEvent(eventName, new Bundle());
                }
            }
        } else {
            CamLog.i(TAG, "FireBase未初始化无法上报！！！");
        }
    }

    @Override
    public void setSuperProperties(Map<String, Object> Properties) {
        if (mFirebaseAnalytics != null) {
            Bundle bundle = SUtils.mapToBundle(Properties);
            // When conversion yields null, neither the platform defaults nor the stored keys
            // change.
            if (bundle != null) {
                mFirebaseAnalytics.setDefaultEventParameters(bundle);
                // The keys are kept only after they were applied, so unsetSuperProperty works from
                // all sets actually in effect.
                if (defaultSuperProperties == null) {
                    defaultSuperProperties = new HashMap<>();
                }
                defaultSuperProperties.putAll(Properties);
            }
        } else {
            CamLog.i(TAG, "FireBase未初始化无法上报, setSuperProperties方法无效");
        }
    }

    @Override
    public void unsetSuperProperty(String property) {
        if (mFirebaseAnalytics != null) {
            // Only keys from successful setSuperProperties calls can be removed. The stored map
            // is a copy, so the caller's map is not changed. Defaults are cleared,
            // then the remaining keys are applied again.
            if (defaultSuperProperties != null && defaultSuperProperties.containsKey(property)) {
                defaultSuperProperties.remove(property);
                mFirebaseAnalytics.setDefaultEventParameters(null);
                // This re-enters setSuperProperties with the stored map itself. For example, with
                // stored keys {a, b}, removing a clears the defaults and then applies {b}.
                setSuperProperties(defaultSuperProperties);
            }
        } else {
            CamLog.i(TAG, "FireBase未初始化无法上报, unsetSuperProperty方法无效");
        }
    }

    @Override
    public void clearSuperProperties() {
        if (mFirebaseAnalytics != null) {
            // Only the platform defaults are cleared; defaultSuperProperties keeps its keys, so a
            // later unsetSuperProperty of one of them applies the others again.
            mFirebaseAnalytics.setDefaultEventParameters(null);
        } else {
            CamLog.i(TAG, "FireBase未初始化无法上报, clearSuperProperties方法无效");
        }
    }

    @Override
    public String getPlatformName() {
        return "FireBase";

    }

    @Override
    public String getPlatformVersion() {
        // A fixed label, not a version read from the library.
        return "FireBaseVersion";
    }
}
