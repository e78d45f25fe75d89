/*
 * Holds the SDK log tag and the string keys that name ad-quality fields: click count, extra
 * platform info, timing figures and background-switch count.
 */
package com.renmeria.adqualitysdk;

import androidx.annotation.Keep;

/**
 * Keeps the class and its constant names from being stripped or renamed by code shrinking.
 */
@Keep
public class Constants {
    public static final String TAG="TalneTixSdk";
    public static final String KEY_S_AD_CLICK_COUNT = "s_ad_click_count";//当次点击
    public static final String KEY_S_AD_EXTRA_PLATFORM = "s_ad_extra_platform";//广告其他信息
    public static final String KEY_S_AD_REAL_TOTAL_TIME = "s_ad_real_total_time";//素材总时长
    public static final String KEY_S_AD_DIFF_TOTAL_TIME = "s_ad_diff_total_time";//中间相差时间
    public static final String KEY_S_AD_REAL_SHOW_DURATION = "s_ad_real_show_duration";//广告展示时长
    public static final String KEY_S_AD_GO_BACKGROUND_COUNT = "s_ad_go_background_count";//切后台数量
}
