package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/** Stand-in for Google Mobile Ads mediation (the adapter API): an adapter reports a load; on success it gets the callback for the ad's events. */
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT mediationAd);

    void onFailure(AdError adError);

    /** Deprecated in the SDK. */
    default void onFailure(String errorMessage) {
        onFailure(new AdError(0, errorMessage, "undefined"));
    }
}
