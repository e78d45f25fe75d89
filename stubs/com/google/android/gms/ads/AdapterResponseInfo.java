package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads (no network here): one ad source's answer in a response. */
public class AdapterResponseInfo {
    private final String adapterClassName;
    private final long latencyMillis;
    private final AdError adError;
    private final String adSourceName;
    private final String adSourceInstanceName;
    // the stand-in network's sources are configured by no mediation credentials (zone or instance ids)
    private final Bundle credentials = new Bundle();

    public AdapterResponseInfo(String adapterClassName, long latencyMillis, AdError adError, String adSourceName) {
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
        this.adError = adError;
        this.adSourceName = adSourceName;
        // the stand-in network runs one instance per ad source, named like its source
        this.adSourceInstanceName = adSourceName;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public AdError getAdError() {
        return adError;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAdSourceInstanceName() {
        return adSourceInstanceName;
    }

    public Bundle getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        // This string leaves out the instance name and credentials, which the Google Mobile Ads
        // string also carries.
        return "{ \"Adapter\": \"" + adapterClassName + "\", \"Latency\": " + latencyMillis + ", \"Ad Source Name\": \""
                + adSourceName + "\", \"Ad Error\": " + (adError == null ? "\"null\"" : adError.toString()) + " }";
    }
}
