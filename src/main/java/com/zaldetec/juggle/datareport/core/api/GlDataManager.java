/*
 * Gives callers one static entry point for sending events and properties to several analytics
 * platforms. Calls under thinking, firebase and appsflyer, and the config-based init, go to the
 * ADataSDKContext singleton. hsTrack, the two-argument init and most of PrisaVan go straight to
 * HSTracker's static instances. Calls bound for HSTracker need init(Context, String) to have run;
 * before that they are dropped, with a debug log or silently. eventTrackingAndHs is the one path
 * that can send a single event to two platforms.
 */
package com.zaldetec.juggle.datareport.core.api;

import android.content.Context;

import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.mediation.ADataSDKContext;

import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Outer reporting API. The nested classes name the platform a call goes to: thinking, firebase,
 * appsflyer (through ADataSDKContext) and PrisaVan (the HS tracker, HSTracker).
 */
public class GlDataManager {
    /**
     * Events are dropped, with only a debug log, until init has created the tracker instance.
     */
    public static void hsTrack(String lable, JSONObject jsonObject) {

        // The check avoids a NullPointerException, since getInstance returns the raw field; lable
        // is passed to track as the event name.
        if (HSTracker.isInitSdk()) {
            HSTracker.getInstance().track(lable, jsonObject);
        } else {
            Logger.d("GlDataManager", "\u672a\u521d\u59cb\u5316HSAnalyticsSDK");
        }

    }

    /**
     * The argument becomes the tracker's user identity.
     */
    public static void init(Context context, String appId) {
        // Only this overload calls HSTracker directly; it reinitializes the tracker on every call.
        HSTracker.initThinkingDataSDK(context, appId);

    }

    /**
     * Starts the reporting platforms that initConfig enables (thinking, AppsFlyer, Firebase).
     */
    public static void init(Context context, LizDataInitConfig initConfig, FatDataThinkingInterface thinkingListener, IntDataAFInterface afListener) {
        ADataSDKContext.getInstance().initPlatform(context, initConfig, thinkingListener, afListener);
    }

    public static void setSuperProperties(Map<String, Object> properties) {
        ADataSDKContext.getInstance().setSuperProperties(properties);
    }

    /**
     * Goes through toMap first, so a null JSONObject sends an empty map rather than null.
     */
    public static void setSuperProperties(JSONObject properties) {
        ADataSDKContext.getInstance().setSuperProperties(toMap(properties));
    }

    /**
     * Copies each top-level key with opt, so nested values stay as JSONObject or JSONArray and are
     * not converted; e.g. {"a":1,"b":{"c":2}} gives a->1 and b->the inner JSONObject.
     */
    static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    public static class thinking {
        /**
         * eventTracking and theventTracking make the same ADataSDKContext call, so they behave the
         * same.
         */
        public static void eventTracking(String eventName, JSONObject properties) {
            ADataSDKContext.getInstance().theventTracking(eventName, properties);
        }

        public static void theventTracking(String eventName, JSONObject properties) {
            ADataSDKContext.getInstance().theventTracking(eventName, properties);
        }

        /**
         * Sends to thinking only when uploadSsData is true, and to the HS tracker always.
         */
        public static void eventTrackingAndHs(String eventName, JSONObject properties, boolean uploadSsData) {
            // With uploadSsData false, only the HS tracker gets the event; e.g. ("level_up",
            // props, false) reaches HSTracker alone and is lost if HSTracker is not yet
            // initialized.
            if (uploadSsData) {
                ADataSDKContext.getInstance().theventTracking(eventName, properties);
            }
            PrisaVan.hseventTracking(eventName, properties);
        }

        /**
         * This is the distinct id ADataSDKContext reports for thinking, not anything read from
         * HSTracker.
         */
        public static String distinctId() {
            return ADataSDKContext.getInstance().thDistinctId();
        }

        public static void adRevenue(String eventName, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement, String adCreateId, String adReviewId) {
            ADataSDKContext.getInstance().thadRevenue(eventName, revenue, countryCode, networkName, adUnitId, adFormat, placement, adCreateId, adReviewId);
        }

        /**
         * Differs from the overload above only by the trailing sceneID, passed on as the last
         * argument.
         */
        public static void adRevenue(String eventName, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement, String adCreateId, String adReviewId, String sceneID) {
            ADataSDKContext.getInstance().thadRevenue(eventName, revenue, countryCode, networkName, adUnitId, adFormat, placement, adCreateId, adReviewId, sceneID);
        }

        public static void user_set(JSONObject properties) {
            ADataSDKContext.getInstance().user_set(properties);
        }

        public static void user_setOnce(JSONObject properties) {
            ADataSDKContext.getInstance().user_setOnce(properties);
        }

        public static void user_uniqAppend(JSONObject properties) {
            // Unlike user_set, this is routed by a name string through execThinkingDataFunc, the
            // same route setEventBasicPropertiesByJson uses below.
            ADataSDKContext.getInstance().execThinkingDataFunc("user_uniqAppend", properties);
        }

        public static void setEventBasicPropertiesByJson(JSONObject properties) {
            ADataSDKContext.getInstance().execThinkingDataFunc("setEventBasicPropertiesByJson", properties);
        }

        public static void flush() {
            ADataSDKContext.getInstance().thFlush();
        }
    }

    public static class firebase {
        public static void eventTracking(String eventName, Object properties) {
            // properties is an untyped Object and is passed on as it is.
            ADataSDKContext.getInstance().fbeventTracking(eventName, properties);
        }
    }

    public static class appsflyer {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            ADataSDKContext.getInstance().afeventTracking(eventName, eventValue);
        }

        public static void adRevenue(Map<String, String> map, String networkName, double revenue) {
            ADataSDKContext.getInstance().afAdRevenue(map, networkName, revenue);
        }
    }

    /**
     * The HS tracker. Events are dropped until HSTracker is initialized.
     */
    public static class PrisaVan {
        /**
         * Private constructor, so the class is used only through its static methods.
         */
        private PrisaVan() {
        }

        public static void hseventTracking(String eventName, JSONObject properties) {
            hsTrack(eventName, properties);
        }

        /**
         * Sent through the tracker's light instance.
         */
        public static void schseventTracking(String eventName, JSONObject properties) {
            // Both checks are needed because isInitSdk looks only at the main instance, while this
            // sends through the light one.
            if (HSTracker.isInitSdk() && HSTracker.getLightInstance() != null) {
                HSTracker.getLightInstance().track(eventName, properties);
            } else {
                Logger.d("GlDataManager", "\u672a\u521d\u59cb\u5316HSAnalyticsSDK");
            }
        }

        public static void setSuperProperties(JSONObject properties) {
            // Unlike hsTrack, this drops the properties with no log when HSTracker is not
            // initialized.
            if (HSTracker.isInitSdk()) {
                HSTracker.getInstance().setSuperProperties(properties);
            }
        }

        public static void hsAdBannerRevenue(String eventName, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement, String adPlan, String reviewId, String createId) {
            // Goes to ADataSDKContext, not HSTracker, so no isInitSdk check applies here; reviewId
            // comes before createId, the reverse of thinking.adRevenue's adCreateId then
            // adReviewId.
            ADataSDKContext.getInstance().hsAdBannerRevenue(eventName, revenue, countryCode, networkName, adUnitId, adFormat, placement, adPlan, reviewId, createId);
        }

        public static void hsAdBannerRevenue(String eventName, double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement, String adPlan, String autoRetry, String reviewId, String createId) {
            // Same call with an autoRetry string inserted between adPlan and reviewId.
            ADataSDKContext.getInstance().hsAdBannerRevenue(eventName, revenue, countryCode, networkName, adUnitId, adFormat, placement, adPlan, autoRetry, reviewId, createId);
        }
    }
}
