package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): a mediated network and its adapter. */
public interface MaxMediatedNetworkInfo {
    String getName();

    String getAdapterClassName();

    String getAdapterVersion();

    String getSdkVersion();
}
