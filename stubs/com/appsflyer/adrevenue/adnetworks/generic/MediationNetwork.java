package com.appsflyer.adrevenue.adnetworks.generic;

/** Stand-in for AppsFlyer ad revenue's mediation networks (its SDK is not served here). */
public enum MediationNetwork {
    /**
     * Only two networks are listed here, while the SDK's enum names many more mediation networks.
     */
    applovinmax,
    googleadmob
}
