package com.applovin.mediation;

import android.os.Bundle;

/** Stand-in for the AppLovin MAX SDK (no network here): one network's answer in a waterfall. */
public interface MaxNetworkResponseInfo {
    enum AdLoadState {
        AD_LOAD_NOT_ATTEMPTED,
        AD_LOADED,
        FAILED_TO_LOAD
    }

    AdLoadState getAdLoadState();

    MaxMediatedNetworkInfo getMediatedNetwork();

    Bundle getCredentials();

    boolean isBidding();

    long getLatencyMillis();

    MaxError getError();
}
