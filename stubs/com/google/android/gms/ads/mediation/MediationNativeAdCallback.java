package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): the events an adapter reports for a loaded native ad. */
public interface MediationNativeAdCallback extends MediationAdCallback {
}
