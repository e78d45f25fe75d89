/*
 * A singleton that hands the custom event an AdMob request.
 */
package com.google.ads.mediation.afg.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

/**
 * Builds the AdMob request that the custom event sends for a mediation load.
 */
public final class AdRequestBuilder {
    private static final AdRequestBuilder INSTANCE = new AdRequestBuilder();

    private AdRequestBuilder() {
    }

    public static AdRequestBuilder getInstance() {
        return INSTANCE;
    }

    public AdRequest build(MediationAdConfiguration configuration) {
        // The configuration is not read. Each call returns a new request with AdRequest.Builder
        // defaults.
        return new AdRequest.Builder().build();
    }
}
