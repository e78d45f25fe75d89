package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

/** Stand-in for Google Mobile Ads mediation (the adapter API): what an adapter is handed to load an ad. */
public class MediationAdConfiguration {
    private final Context context;
    /**
     * The bid response, mediation extras and watermark have no getter here, unlike the SDK's
     * getBidResponse, getMediationExtras and getWatermark.
     */
    private final String bidResponse;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final boolean isTesting;
    private final String watermark;

    public MediationAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                    Bundle mediationExtras, boolean isTesting, String watermark) {
        this.context = context;
        this.bidResponse = bidResponse;
        this.serverParameters = serverParameters != null ? serverParameters : new Bundle();
        this.mediationExtras = mediationExtras != null ? mediationExtras : new Bundle();
        this.isTesting = isTesting;
        this.watermark = watermark;
    }

    public Context getContext() {
        return context;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public boolean isTestRequest() {
        return isTesting;
    }
}
