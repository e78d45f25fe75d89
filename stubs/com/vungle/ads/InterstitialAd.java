// Stand-in for a Vungle interstitial (see BaseAd and FullscreenAd).
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    @Override
    BaseAdListener listener() {
        return adListener;
    }
}
