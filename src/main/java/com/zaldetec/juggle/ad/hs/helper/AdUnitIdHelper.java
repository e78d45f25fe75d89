/*
 * Maps each ad slot (banner, three interstitial, three reward) to a numeric unit id string. Each
 * slot has one id for the test server and another for production. HsAdSdk.isUseTestServer() is
 * checked on every call, so the answers follow the SDK's current setting. The membership checks
 * and the id array are built from these getters, which keeps them consistent with each other.
 */
package com.zaldetec.juggle.ad.hs.helper;

import com.hs.api.HsAdSdk;

import org.json.JSONArray;

public class AdUnitIdHelper {
    // 获取平台定义的unitId
    public static String getBannerUnitId(String oriUnitId) {
        // oriUnitId is ignored; only the test-server flag chooses the result.
        if (HsAdSdk.isUseTestServer()) {
            return "200";
        }
        return "408";
    }

    public static String getInterUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "201";
        }
        return "401";
    }

    public static String getInterOneUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "204";
        }
        return "404";
    }

    public static String getInterTwoUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "206";
        }
        return "409";
    }

    public static String getRewardUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "202";
        }
        return "402";
    }

    public static String getRewardOneUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "205";
        }
        return "405";
    }

    public static String getRewardTwoUnitId() {
        if (HsAdSdk.isUseTestServer()) {
            return "207";
        }
        return "410";
    }

    /**
     * Compares against all three interstitial getters under the current server mode. A null id
     * gives false, because equals(null) is false.
     */
    public static boolean isInterUnitId(String adUnitId) {
        return getInterUnitId().equals(adUnitId) || getInterOneUnitId().equals(adUnitId) || getInterTwoUnitId().equals(adUnitId);
    }

    public static boolean isRewardUnitId(String adUnitId) {
        return getRewardUnitId().equals(adUnitId) || getRewardOneUnitId().equals(adUnitId) || getRewardTwoUnitId().equals(adUnitId);
    }

    /**
     * Fills the array in a fixed order: banner, the three interstitials, then the three rewards.
     * Each value is parsed to an int, so every getter must return digits only, or
     * NumberFormatException is thrown.
     */
    public static JSONArray getUnitIdArray() {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(Integer.parseInt(getBannerUnitId("")));
        jsonArray.put(Integer.parseInt(getInterUnitId()));
        jsonArray.put(Integer.parseInt(AdUnitIdHelper.getInterOneUnitId()));
        jsonArray.put(Integer.parseInt(AdUnitIdHelper.getInterTwoUnitId()));
        jsonArray.put(Integer.parseInt(getRewardUnitId()));
        jsonArray.put(Integer.parseInt(AdUnitIdHelper.getRewardOneUnitId()));
        jsonArray.put(Integer.parseInt(AdUnitIdHelper.getRewardTwoUnitId()));
        return jsonArray;
    }
}
