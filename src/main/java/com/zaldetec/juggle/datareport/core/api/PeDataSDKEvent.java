/*
 * Only string constants: property keys, each followed by the fixed values that may go under it, so
 * senders and readers agree on spelling.
 */
package com.zaldetec.juggle.datareport.core.api;

/**
 * Event property keys and values shared by the ad reports.
 */
public class PeDataSDKEvent {

    /**
     * Values for this key are the three S_AD_Value_AdType constants below.
     */
    public static final String S_AD_Key_AdType = "s_ad_type";
    public static final String S_AD_Value_AdType_Banner = "s_ad_type_banner";
    public static final String S_AD_Value_AdType_Insert = "s_ad_type_insert";
    public static final String S_AD_Value_AdType_Rewarded = "s_ad_type_rewarded";

    public static final String S_AD_Key_AdSource = "s_ad_source";

    public static final String S_AD_Key_AdUnit = "s_ad_unit";

    /**
     * This key takes one of the three AD_PLAN values; AD_PLAN_HS is spelled "adx".
     */
    public static final String HS_AD_PLAN = "ad_plan";
    public static final String AD_PLAN_MAX = "max";
    public static final String AD_PLAN_ADMOB = "admob";
    public static final String AD_PLAN_HS = "adx";

    public static final String HS_AD_KEYWORD = "s_ad_keywords";

    public static final String HS_AD_REQUEST_LATENCY = "request_latency";
    public static final String HS_AD_WATERFALL_LATENCY = "waterfall_latency";
}
