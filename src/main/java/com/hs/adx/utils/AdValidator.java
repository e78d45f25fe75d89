/*
 * Decides whether an ad qualifies for the transparent click-area features: isAdAllowed takes the
 * playable part of an AdData, and isAdInfoAllowed passes only when its UI version is at least
 * 1001.
 */
package com.hs.adx.utils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

public class AdValidator {
    public static boolean isAdAllowed(AdData ad) {
        if (ad != null) {
            PlayableData adInfo = ad.getPlayable();
            return isAdInfoAllowed(adInfo);
        } else {
            return false;
        }
    }

    public static boolean isAdInfoAllowed(PlayableData adInfo) {
        boolean isMinAdSDK = false;
        // Missing playable data leaves the flag false, so it is always rejected.
        if (adInfo != null) {
            int minAdSdkVer = adInfo.getUiVer();
            isMinAdSDK = minAdSdkVer >= 1001;
        }
        return isMinAdSDK;
    }
}
