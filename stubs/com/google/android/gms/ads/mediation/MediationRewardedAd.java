package com.google.android.gms.ads.mediation;

import android.content.Context;

/** Stand-in for Google Mobile Ads mediation (the adapter API): a rewarded ad an adapter loaded. */
public interface MediationRewardedAd {
    void showAd(Context context);
}
