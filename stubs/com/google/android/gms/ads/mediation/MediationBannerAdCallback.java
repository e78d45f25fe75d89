package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): the events an adapter reports for a banner. */
public interface MediationBannerAdCallback extends MediationAdCallback {
    void onAdLeftApplication();
}
