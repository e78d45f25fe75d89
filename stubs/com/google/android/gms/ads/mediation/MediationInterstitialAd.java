package com.google.android.gms.ads.mediation;

import android.content.Context;

/** Stand-in for Google Mobile Ads mediation (the adapter API): an interstitial an adapter loaded. */
public interface MediationInterstitialAd {
    void showAd(Context context);
}
