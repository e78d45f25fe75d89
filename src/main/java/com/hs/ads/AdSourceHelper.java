/*
 * Keys are read fresh from AdSettingHelper on each call. The showing set is a concurrent set, so
 * any thread can add or remove entries.
 */
package com.hs.ads;

import android.text.TextUtils;

import com.hs.ads.base.AdFormat;
import com.hs.common.AdSettingHelper;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App keys of the ad sources (from the adapter app key/id setting, a JSON object keyed by nid),
 * and the full-screen ads of single-instance sources that are showing now.
 */
public class AdSourceHelper {

    private static final Set<String> sShowingSingleFullScreenAds = ConcurrentHashMap.newKeySet();

    public static String getAdSourceKey(int nid) {
        String appKeys = AdSettingHelper.getAdapterAppKeyAndId();
        if (TextUtils.isEmpty(appKeys)) {
            return "";
        }
        try {
            // optString gives "" when the nid is absent. For example, {"5":"abc"} with nid 5 gives
            // "abc". Text that is not a JSON object lands in the catch and also gives "".
            return new JSONObject(appKeys).optString(String.valueOf(nid));
        } catch (Exception e) {
            return "";
        }
    }

    public static void addShowingSingleFullScreenAd(String networkName, AdFormat adFormat) {
        // Entries are "name_format", built from the format's string form. Adding the same pair
        // twice keeps one entry, so a single remove clears it.
        sShowingSingleFullScreenAds.add(networkName + "_" + adFormat);
    }

    public static void removeShowingSingleFullScreenAd(String networkName, AdFormat adFormat) {
        sShowingSingleFullScreenAds.remove(networkName + "_" + adFormat);
    }
}
