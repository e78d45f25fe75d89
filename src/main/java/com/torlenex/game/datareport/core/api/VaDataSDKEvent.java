/*
 * Named helpers for the standard SDK events. Each one sends a fixed event name through
 * TDataManager.eventTracking, passing null when the event has no properties and the caller's map
 * otherwise. Event names come from the SDKDataEventName enum via toString, which, with no
 * override, yields the constant's own name. The public String fields are the property keys and
 * allowed values that callers put in those maps.
 */
package com.torlenex.game.datareport.core.api;

import java.util.Map;

public class VaDataSDKEvent {

    //活跃用户
    public static void s_activied() {
        // The method is named s_activied but sends the constant s_activated, so the reported event
        // name is "s_activated".
        TDataManager.eventTracking(SDKDataEventName.s_activated.toString(), null);
    }

    public static void s_heartactive() {
        // No properties are attached; null is passed as the map.
        TDataManager.eventTracking(SDKDataEventName.s_heartactive.toString(), null);
    }

    /**
     * 开始内购
     */
    public static void s_purchase_initiated() {
        TDataManager.eventTracking(SDKDataEventName.s_purchase_initiated.toString(), null);
    }

    /**
     * 内购失败
     */
    public static void s_purchase_fail() {
        TDataManager.eventTracking(SDKDataEventName.s_purchase_fail.toString(), null);
    }

    /**
     * loading开始
     */
    public static void s_loading_begins() {
        TDataManager.eventTracking(SDKDataEventName.s_loading_begins.toString(), null);
    }

    /**
     * loading结束
     */
    public static void s_loading_complete() {
        TDataManager.eventTracking(SDKDataEventName.s_loading_complete.toString(), null);
    }

    /**
     * 关卡内角色升级/转职等操作
     */
    public static void s_rolelevel(Map<String, Object> properties) {
        // The caller's map is forwarded as is, null included; neither this helper nor the ad
        // helpers below add keys.
        TDataManager.eventTracking(SDKDataEventName.s_rolelevel.toString(), properties);
    }

    /**
     * 关卡
     */
    public static void s_gamelevel(Map<String, Object> properties) {
        TDataManager.eventTracking(SDKDataEventName.s_gamelevel.toString(), properties);
    }

    /**
     * 广告从cp视角上报
     */
    public static void s_ad_cp_show_action(Map<String, Object> properties) {
        // Callers fill the map with the S_AD_Key_* fields below; nothing here checks which keys
        // are present.
        TDataManager.eventTracking(SDKDataEventName.s_ad_cp_show_action.toString(), properties);
    }

    /**
     * 广告请求成功
     */
    public static void s_ad_load_success(Map<String, Object> properties) {
        TDataManager.eventTracking(SDKDataEventName.s_ad_load_success.toString(), properties);
    }

    /**
     * 广告展示动作
     */
    public static void s_ad_show_action(Map<String, Object> properties) {
        TDataManager.eventTracking(SDKDataEventName.s_ad_show_action.toString(), properties);
    }

    /**
     * 广告展示成功
     */
    public static void s_ad_show_success(Map<String, Object> properties) {
        TDataManager.eventTracking(SDKDataEventName.s_ad_show_success.toString(), properties);
    }

    /**
     * 广告展示失败
     */
    public static void s_ad_show_fail(Map<String, Object> properties) {
        TDataManager.eventTracking(SDKDataEventName.s_ad_show_fail.toString(), properties);
    }

    /*************************enum************************************************************************************************************************************************/
    /**
     * TA事件名称
     */
    public enum SDKDataEventName {
        /**
         * Each constant's name is the event string sent, because toString returns the name, so
         * renaming a constant changes what is reported.
         */
        s_activated,//活跃用户数量上报
        s_loading_begins,//loading开始
        s_loading_complete,//loading结束
        /**
         * Sent by s_purchase_initiated() with no properties.
         */
        s_purchase_initiated,
        s_ad_cp_show_action,//从cp角度上报广告相关埋点
        s_ad_load_success,//请求成功
        s_ad_show_action,//广告展示动作
        s_ad_show_success,//广告展示成功
        s_heartactive,//心跳埋点
        s_gamelevel,      //关卡上报
        s_rolelevel,      //角色操作相关
        s_purchase_fail,  //内购失败
        s_ad_show_fail    //广告展示失败

    }

    /***********************************字段/属性*********************************************************************************************************************************************/
    /***************************通用项部分字段************************************/
    public static String S_General_Key_SDKVersion = "s_general_sdkversion";//SDK的版本号

    /**************************广告事件属性字段************************************/
    public static String S_AD_Key_AdType = "s_ad_type";// 广告类型
    /**
     * Allowed values for S_AD_Key_AdType; each value string extends its key string, e.g.
     * "s_ad_type" to "s_ad_type_banner".
     */
    public static String S_AD_Value_AdType_Banner = "s_ad_type_banner";
    public static String S_AD_Value_AdType_Insert = "s_ad_type_insert";
    public static String S_AD_Value_AdType_Rewarded = "s_ad_type_rewarded";

    public static String S_AD_Key_AdSource = "s_ad_source";//广告公司标识

    /**
     * Values for S_AD_Key_AdSource, following the same key-prefix pattern.
     */
    public static String S_AD_Value_AdSource_admob = "s_ad_source_admob";
    public static String S_AD_Value_AdSource_facebook = "s_ad_source_facebook";
    public static String S_AD_Value_AdSource_applovin = "s_ad_source_applovin";
    public static String S_AD_Value_AdSource_ironsource = "s_ad_source_ironsource";
    public static String S_AD_Value_AdSource_unityads = "s_ad_source_unityads";
    public static String S_AD_Value_AdSource_mopub = "s_ad_source_mopub";

    /**
     * No value constants exist for this key, so callers supply the unit id themselves.
     */
    public static String S_AD_Key_AdUnit = "s_ad_unit";

    /**
     * Key for the failure text; no value constants are defined for it.
     */
    public static String S_AD_Key_ErrReason = "s_ad_err_reason";

    /**
     * Key for a cache-check outcome; the five constants that follow are its values.
     */
    public static String S_AD_Key_Ad_CheckCacheResult = "s_ad_check_cache_result";
    public static String S_AD_Value_Ad_CheckCacheResult_adapter_null = "s_ad_adapter_null";
    public static String S_AD_Value_Ad_CheckCacheResult_sdk_notinit = "s_ad_sdk_notinit";
    public static String S_AD_Value_Ad_CheckCacheResult_cachelist_null = "s_ad_cachelist_null";
    public static String S_AD_Value_Ad_CheckCacheResult_cachelist_empty = "s_ad_cachelist_empty";
    public static String S_AD_Value_Ad_CheckCacheResult_can_show = "s_ad_can_show";


}
