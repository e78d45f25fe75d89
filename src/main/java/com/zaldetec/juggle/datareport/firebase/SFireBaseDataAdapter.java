/*
 * Firebase Analytics backend for the ADataFuncMediation layer, kept as one lazily created
 * instance. initSDK must run first: it initializes FirebaseApp, stores the analytics instance and
 * grants all four consent types. Until then every other method does nothing, because each one
 * first checks that instance for null. Events are logged with a Bundle, and super properties
 * become Firebase default event parameters. A merged map of every super property set so far lets
 * unsetSuperProperty drop one key by clearing all defaults and re-applying the rest.
 */
package com.zaldetec.juggle.datareport.firebase;

import android.content.Context;
import android.os.Bundle;

import com.zaldetec.juggle.common.utils.PoUtils;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;
import com.zaldetec.juggle.datareport.core.mediation.ADataFuncMediation;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Firebase
 */
public class SFireBaseDataAdapter extends ADataFuncMediation {


    private static final String TAG = "SFireBaseDataAdapter";


    private static class InstanceHolder {
        private static final SFireBaseDataAdapter instance = new SFireBaseDataAdapter();
    }

    public static SFireBaseDataAdapter getInstance() {
        return SFireBaseDataAdapter.InstanceHolder.instance;
    }

    private SFireBaseDataAdapter() {
    }


    /**
     * Stays null until initSDK runs; all other methods use this null check as their "not
     * initialized" guard.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public String getPlatformName() {
        return "FireBase";
    }


    @Override
    public String getPlatformVersion() {
        return "FireBaseVersion";
    }






    @Override
    public void clearSuperProperties() {

        if (mFirebaseAnalytics != null) {
            // A null bundle clears every default parameter in Firebase, but defaultSuperProperties
            // keeps its entries, so a later unsetSuperProperty re-applies them.
            mFirebaseAnalytics.setDefaultEventParameters(null);
        }

    }

    /**
     * 埋点对接
     *
     * @param eventName      事件ID
     * @param propertiesJson 事件属性集合（Bundle）
     */
    @Override
    public void eventTracking(String eventName, Object propertiesJson) {
        if (mFirebaseAnalytics != null) {
            // A null payload is logged as an empty Bundle; a non-null payload must be a Bundle, or
            // the cast throws ClassCastException.
            if (propertiesJson == null) {
                mFirebaseAnalytics.logEvent(eventName, new Bundle());
            } else {
                mFirebaseAnalytics.logEvent(eventName, (Bundle) propertiesJson);
            }
        }

    }


    @Override
    public void initSDK(final Context context, LizDataInitConfig LizDataInitConfig) {

        // The order matters: FirebaseApp is set up before the analytics instance is fetched, and
        // consent is set last because setConsentTypes does nothing while mFirebaseAnalytics is
        // still null.
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        setConsentTypes(true);
    }

    // 同意状态设置
    public void setConsentTypes(boolean bool) {
        if (mFirebaseAnalytics != null) {
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> status = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            // The one flag drives all four consent types: true grants analytics storage, ad
            // storage, ad user data and ad personalization together, and false denies all four.
            FirebaseAnalytics.ConsentStatus isTrue = bool ?FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
            status.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, isTrue);
            status.put(FirebaseAnalytics.ConsentType.AD_STORAGE, isTrue);
            status.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, isTrue);
            status.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, isTrue);
            mFirebaseAnalytics.setConsent(status);
        }

    }


    /**
     * Holds a copy of the keys of every applied call, so unsetSuperProperty re-applies all of
     * them and leaves the callers' maps unchanged.
     */
    private Map<String, Object> defaultSuperProperties = null;
    @Override
    public void setSuperProperties(Map<String, Object> params) {
        if (mFirebaseAnalytics != null) {
            // If the map cannot be converted (mapToBundle returns null), Firebase is left
            // untouched and nothing is remembered.
            Bundle bundle = PoUtils.mapToBundle(params);
            if (bundle!=null) {
                mFirebaseAnalytics.setDefaultEventParameters(bundle);
                if (defaultSuperProperties == null) {
                    defaultSuperProperties = new HashMap<>();
                }
                // Maps are merged, and later values win for the same key: setting {a:1} and then
                // {b:2, a:3} leaves {a:3, b:2} remembered.
                defaultSuperProperties.putAll(params);
            }
        }
    }

    @Override
    public void unsetSuperProperty(String key) {
        if (mFirebaseAnalytics != null && defaultSuperProperties != null && defaultSuperProperties.containsKey(key)) {
            // Example: remembered {a:1, b:2} and key "a" gives removal, then clearing all Firebase
            // defaults, then re-applying {b:2}. An unknown key, or a call before any set, does
            // nothing.
            defaultSuperProperties.remove(key);
            // 重置所有预设事件参数
            mFirebaseAnalytics.setDefaultEventParameters(null);

            // 重新设置固定事件参数
            setSuperProperties(defaultSuperProperties);
        }
    }

}
