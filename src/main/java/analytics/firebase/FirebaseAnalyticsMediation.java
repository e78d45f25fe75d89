/*
 * Adapts Firebase Analytics to the ADataFuncMediation interface as one shared instance. initSDK
 * must run first: until it sets firebaseAnalytics, consent, event and property calls do nothing.
 * Super properties become Firebase default event parameters. A local copy of the keys applied so
 * far lets unsetSuperProperty rebuild the defaults without one key.
 */
package analytics.firebase;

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

public  class FirebaseAnalyticsMediation  extends ADataFuncMediation {
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until the first successful set; after that it holds the union of all maps applied, and
     * clearSuperProperties leaves it unchanged.
     */
    private Map<String, Object> superProperties = null;
    private FirebaseAnalyticsMediation() {}

    public static FirebaseAnalyticsMediation getInstance(){
        // The holder class creates the instance on first access, and class initialization makes
        // that happen only once.
        return InstanceHolder.INSTANCE;
    }
    public void updateConsent(boolean granted){
        if (firebaseAnalytics != null){
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> onConsentMap = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            // The single flag sets all four consent types alike; e.g. false denies analytics
            // storage, ad storage, ad user data and ad personalization together.
            FirebaseAnalytics.ConsentStatus consentStatus =  granted ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED;
            onConsentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consentStatus);
            onConsentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, consentStatus);
            onConsentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentStatus);
            onConsentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentStatus);
            firebaseAnalytics.setConsent(onConsentMap);
        }
    }


    private static class InstanceHolder {
        private static final FirebaseAnalyticsMediation INSTANCE = new FirebaseAnalyticsMediation();
    }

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
        if (firebaseAnalytics != null){
            // Passing null clears the defaults in Firebase; the local superProperties map is not
            // emptied, so a later unsetSuperProperty can reapply those keys.
            firebaseAnalytics.setDefaultEventParameters(null);
        }
    }

    @Override
    public void eventTracking(String event, Object properties) {
        if (firebaseAnalytics != null){
            // A null properties value logs the event with an empty Bundle; any other value must be
            // a Bundle, or the cast throws ClassCastException.
            if (properties == null){
                firebaseAnalytics.logEvent(event, new Bundle());
            }else {
                Bundle bundle = (Bundle) properties;
                firebaseAnalytics.logEvent(event, bundle);
            }
        }
    }


    @Override
    public void initSDK(Context application, LizDataInitConfig initConfig) {
        FirebaseApp.initializeApp(application);
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // Consent is granted for all four types right after init; a later updateConsent(false) can
        // deny it.
        updateConsent(true);
    }

    @Override
    public void setSuperProperties(Map<String, Object> map) {
        if (firebaseAnalytics != null){
            Bundle bundle = PoUtils.mapToBundle(map);
            // The keys are kept only when conversion gives a Bundle. They are added to a copy of
            // all applied calls, so the caller's own map is not changed.
            if (bundle !=null){
                firebaseAnalytics.setDefaultEventParameters(bundle);
                if (superProperties == null){
                    superProperties = new HashMap<>();
                }
                superProperties.putAll(map);
            }
        }
    }

    @Override
    public void unsetSuperProperty(String property) {
        if (firebaseAnalytics != null){
            // Unknown keys, and calls before any successful set, are ignored.
            if (superProperties != null && superProperties.containsKey(property)){
                superProperties.remove(property);
                // Example: with keys a and b stored, unsetting a clears all defaults and reapplies
                // a map holding only b; if that map no longer converts to a Bundle, the defaults
                // stay cleared.
                firebaseAnalytics.setDefaultEventParameters(null);
                setSuperProperties(superProperties);
            }
        }
    }
}
