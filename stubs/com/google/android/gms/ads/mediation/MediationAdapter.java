package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads mediation (the adapter API): the older adapter lifecycle. */
public interface MediationAdapter {
    void onDestroy();

    void onPause();

    void onResume();
}
