package com.applovin.impl.mediation;

import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.List;

/** Stand-in for the AppLovin MAX SDK's waterfall info: the one stand-in network that was asked. */
public class MaxWaterfallImpl implements MaxAdWaterfallInfo {
    private final String name;
    private final MaxAd loadedAd;
    private final long latencyMillis;
    private final List<MaxNetworkResponseInfo> responses;

    MaxWaterfallImpl(String name, MaxAd loadedAd, final String networkName, final MaxError error, final long latencyMillis) {
        this.name = name;
        this.loadedAd = loadedAd;
        this.latencyMillis = latencyMillis;
        final MaxMediatedNetworkInfo network = new MaxMediatedNetworkInfo() {
            @Override
            public String getName() {
                return networkName;
            }

            @Override
            public String getAdapterClassName() {
                return "com.applovin.mediation.adapters.AppLovinMediationAdapter";
            }

            @Override
            public String getAdapterVersion() {
                return com.applovin.sdk.AppLovinSdk.VERSION;
            }

            @Override
            public String getSdkVersion() {
                return com.applovin.sdk.AppLovinSdk.VERSION;
            }
        };
        MaxNetworkResponseInfo response = new MaxNetworkResponseInfo() {
            @Override
            public AdLoadState getAdLoadState() {
                return error == null ? AdLoadState.AD_LOADED : AdLoadState.FAILED_TO_LOAD;
            }

            @Override
            public MaxMediatedNetworkInfo getMediatedNetwork() {
                return network;
            }

            // Credentials are always an empty Bundle and bidding is always true, where the SDK
            // reports each network's own.
            @Override
            public Bundle getCredentials() {
                return new Bundle();
            }

            @Override
            public boolean isBidding() {
                return true;
            }

            @Override
            public long getLatencyMillis() {
                return latencyMillis;
            }

            @Override
            public MaxError getError() {
                return error;
            }
        };
        // Lists a single network response, where the SDK lists every network its waterfall tried.
        this.responses = Collections.singletonList(response);
    }

    @Override
    public MaxAd getLoadedAd() {
        return loadedAd;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTestName() {
        return "Control";
    }

    @Override
    public List<MaxNetworkResponseInfo> getNetworkResponses() {
        return responses;
    }

    @Override
    public long getLatencyMillis() {
        return latencyMillis;
    }
}
