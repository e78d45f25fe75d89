/*
 * Static entry point for data reporting: each method hands its arguments straight to the
 * BenDataSDKContext singleton. Top-level methods call the context's general methods. The nested
 * thinking, appsflyer and firebase_2 classes call its prefixed, per-platform methods. init passes
 * the config and the AppsFlyer callback through unchanged.
 */
package com.torlenex.game.datareport.core.api;

import android.content.Context;

import com.torlenex.game.datareport.core.mediation.BenDataSDKContext;

import java.util.Map;

/**
 * 数据上报外部接口层
 */

public abstract class TDataManager {
    public static void init(Context context, PaDataInitConfig dataInitConfig, SDataAFInterface afInterface){
        // dataInitConfig and afInterface are forwarded as given, with no null check here.
        BenDataSDKContext.getInstance().initPlatform(context,dataInitConfig,afInterface);
    }

    /**
     * 上报函数
     */
    public static void eventTracking(String eventName, Map<String, Object> eventValue){
        // eventValue may be null; VaDataSDKEvent passes null for events without properties.
        BenDataSDKContext.getInstance().eventTracking(eventName,eventValue);
    }

    /**
     * 添加公共属性，可通过clearSuperProperties 删除
     */
    public static void setSuperProperties(Map<String, Object> Properties){
        BenDataSDKContext.getInstance().setSuperProperties(Properties);
    }

    /**
     * 删除 某个公共属性
     */
    public void unsetSuperProperty(String propertie) {
        // Unlike the static members, unsetSuperProperty and clearSuperProperties are instance
        // methods, so they are reachable only through an instance of a concrete subclass of this
        // abstract class.
        BenDataSDKContext.getInstance().unsetSuperProperty(propertie);
    }
    /**
     * 清空所有公共属性
     */
    public void clearSuperProperties() {
        BenDataSDKContext.getInstance().clearSuperProperties();
    }

    /**
     * Routes to the context's th-prefixed and user_ methods rather than to its general
     * eventTracking.
     */
    public static class thinking {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            BenDataSDKContext.getInstance().theventTracking(eventName, eventValue);
        }

        public static String distinctId(){
          return  BenDataSDKContext.getInstance().thDistinctId();
        }

        public static void adRevenue(double revenue, String countryCode, String networkName, String adUnitId, String adFormat,String placement) {
            BenDataSDKContext.getInstance().thadRevenue(revenue, countryCode, networkName, adUnitId, adFormat, placement);
        }

        public static void user_set(Map<String, Object> userProperties){
            BenDataSDKContext.getInstance().user_set(userProperties);
        }

        public static void user_setOnce(Map<String, Object> userProperties){
            BenDataSDKContext.getInstance().user_setOnce(userProperties);
        }

        public static void user_add(Map<String, Object> userProperties){
            BenDataSDKContext.getInstance().user_add(userProperties);
        }
        public static void user_unset(String pKeyStr){
            BenDataSDKContext.getInstance().user_unset(pKeyStr);
        }
        public static void user_append(Map<String, Object> userProperties){
            BenDataSDKContext.getInstance().user_append(userProperties);
        }

        public static void eventStart(String eventName){
            // eventStart takes only the name; the matching eventEnd call with the same name
            // carries the properties.
            BenDataSDKContext.getInstance().eventStart(eventName);
        }
        public static void eventEnd(String eventName,Map<String, Object> properties){
            BenDataSDKContext.getInstance().eventEnd(eventName,properties);
        }


    }

    public static class appsflyer {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            // Goes to afeventTracking only, not to the general eventTracking above.
            BenDataSDKContext.getInstance().afeventTracking(eventName,eventValue);
        }
    }

    public static class firebase_2 {
        public static void eventTracking(String eventName, Map<String, Object> eventValue) {
            BenDataSDKContext.getInstance().fbeventTracking(eventName,eventValue);
        }
    }
}
