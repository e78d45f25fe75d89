package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Google Mobile Ads mediation (the adapter API): what an adapter is handed to load a native ad. */
public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    public MediationNativeAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                          Bundle mediationExtras, boolean isTesting, String watermark) {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, watermark);
    }
}
