/*
 * Holds process-wide static state for the interstitial and rewarded-video ad unit id strings. Each
 * setAllowDynamicAdunitIdsBy... call stores the raw comma-separated string as given. It also
 * derives a flag that is true only when that string holds more than one id. The "Add" fields are
 * filled by their own setters, stored as given and tied to no flag. No access is synchronized, so
 * readers see whatever the last setter wrote.
 */
package com.zaldetec.juggle.ad.almax.business.works;

import android.text.TextUtils;

/**
 * @desc: 插屏和Rv配置多个广告单元的功能
 */
public class DynamicAdunitIds {
    /**
     * 记载的是原先的插屏的单元id
     */
    private static String mServerInterstitialAdunitIds;

    /**
     * Null until setAllowDynamicAdunitIdsByInterstitial runs; after that it holds the exact string
     * passed in, whether it has one id or several.
     */
    public static String getServerInterstitialAdunitIds() {
        return mServerInterstitialAdunitIds;
    }

    /**
     * 记载的是原先的视频的单元id
     */
    public static String getServerRvAdunitIds() {
        return mServerRvAdunitIds;
    }

    /**
     * 记载的是原先的视频的单元id
     */
    private static String mServerRvAdunitIds;

    /**
     * 是否允许动态设置单元id
     */
    public static boolean isAllowDynamicAdunitIdsByInterstitial() {
        return isAllowDynamicAdunitIdsByInterstitial;
    }

    public static boolean isAllowDynamicAdunitIdsByVideo() {
        return isAllowDynamicAdunitIdsByVideo;
    }

    private static boolean isAllowDynamicAdunitIdsByInterstitial;
    private static boolean isAllowDynamicAdunitIdsByVideo;


    /**
     * 服务器传过来的插屏单元id
     */
    private static String mServerAddInterstitialAdunitIds;
    /**
     * 服务器传过来的视频单元id
     */
    private static String mServerAddRvAdunitIds;


    public static void setServerAddInterstitialAdunitIds(String adunitids) {
        mServerAddInterstitialAdunitIds = adunitids;
    }

    public static void setServerAddRvAdunitIds(String adunitids) {
        mServerAddRvAdunitIds = adunitids;
    }

    public static String getServerAddInterstitialAdunitIds() {
        return mServerAddInterstitialAdunitIds;
    }

    public static String getServerAddRvAdunitIds() {
        return mServerAddRvAdunitIds;
    }


    /**
     * 设置允许动态设置单元id
     */
    public static void setAllowDynamicAdunitIdsByInterstitial(String adunitids) {
        setServerInterstitialAdunitIds(adunitids);
        // The raw string is kept in every case, but the flag needs a non-empty value with at least
        // two pieces: "a,b" gives true, while "a", "" or null give false. The empty check also
        // keeps null from reaching isMulti.
        isAllowDynamicAdunitIdsByInterstitial = !TextUtils.isEmpty(adunitids) && isMulti(adunitids);

    }

    /**
     * 设置插屏的单元id
     */
    private static void setServerInterstitialAdunitIds(String interstitialAdunitIds) {
        mServerInterstitialAdunitIds = interstitialAdunitIds;
    }


    /**
     * 设置允许动态设置单元id
     */
    public static void setAllowDynamicAdunitIdsByVideo(String adunitids) {
        setServerRvAdunitIds(adunitids);
        // Same rule as the interstitial setter, applied to the rewarded-video string and flag.
        isAllowDynamicAdunitIdsByVideo = !TextUtils.isEmpty(adunitids) && isMulti(adunitids);


    }

    /**
     * 设置视频的单元id
     */
    private static void setServerRvAdunitIds(String videoAdunitIds) {
        mServerRvAdunitIds = videoAdunitIds;
    }

    /**
     * 看该单元id里是否携带有多个单元id，使用“,”来分割单元id
     */
    private static boolean isMulti(String adunitids) {
        try {
            // Example: "a," contains a comma, but split drops the trailing empty piece, leaving
            // length 1, so the result is false. ",b" splits into "" and "b", length 2, so the
            // result is true.
            boolean isMulti = adunitids.contains(",");
            if (isMulti) {
                String[] ids = adunitids.split(",");
                if (ids.length > 1) {
                    return true;
                }
            }
        } catch (Exception ignored) {

        }
        return false;

    }

    /**
     * 使用“,”号来区分，看单元id中是否存在多个单元id
     */
    public static boolean isAdunitHasDelimiter(String adunitid) {
        // Looser than isMulti, because only the comma is checked, so "a," counts here. Nothing
        // guards a null argument, so null throws NullPointerException.
        return adunitid.contains(",");
    }


}
