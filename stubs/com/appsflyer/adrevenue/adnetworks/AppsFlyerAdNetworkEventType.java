package com.appsflyer.adrevenue.adnetworks;

/** Stand-in for AppsFlyer ad revenue's ad types (its SDK is not served here). */
public enum AppsFlyerAdNetworkEventType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
