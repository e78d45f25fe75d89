package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

/** Stand-in for Google Mobile Ads mediation (the adapter API): what an adapter is handed to load a banner. */
public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                          Bundle mediationExtras, boolean isTesting, String watermark, AdSize adSize) {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, watermark);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
