package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): the events an adapter reports for a loaded ad. */
public interface MediationAdCallback {
    void reportAdClicked();

    void reportAdImpression();

    void onAdOpened();

    void onAdClosed();
}
