package com.google.android.gms.ads.mediation;

import android.view.View;

/** Stand-in for Google Mobile Ads mediation (the adapter API): a banner an adapter loaded. */
public interface MediationBannerAd {
    View getView();
}
