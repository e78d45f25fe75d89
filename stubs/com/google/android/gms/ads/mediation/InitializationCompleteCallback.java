package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): an adapter reports how its initialisation ended. */
public interface InitializationCompleteCallback {
    void onInitializationSucceeded();

    void onInitializationFailed(String errorMessage);
}
