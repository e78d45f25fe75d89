package com.hs.adx.utils;

import model.Ad;
import model.AdInfo;

public class AdValidator {
    public static boolean isAdAllowed(Ad ad) {
        if (ad != null) {
            AdInfo adInfo = ad.getAdInfo();
            boolean isMinAdSDK = isAdInfoAllowed(adInfo);
            return isMinAdSDK;
        } else {
            return false;
        }
    }

    public static boolean isAdInfoAllowed(AdInfo adInfo) {
        boolean isMinAdSDK = false;
        if (adInfo != null) {
            int minAdSdkVer = adInfo.getMinVersion();
            isMinAdSDK = minAdSdkVer >= 1001;
        }
        return isMinAdSDK;
    }
}
