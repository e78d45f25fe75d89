package com.google.android.gms.ads.mediation.rtb;

import com.google.android.gms.ads.AdError;

/** Stand-in for Google Mobile Ads mediation (the adapter API): an adapter reports the bidding signal it collected. */
public interface SignalCallbacks {
    void onSuccess(String signals);

    void onFailure(AdError adError);
}
