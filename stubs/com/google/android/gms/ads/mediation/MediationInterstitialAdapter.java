package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): the older interstitial adapter. */
public interface MediationInterstitialAdapter extends MediationAdapter {
    /**
     * Unlike the SDK interface, this one does not declare requestInterstitialAd.
     */
    void showInterstitial();
}
