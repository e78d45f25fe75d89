/*
 * Full-screen ad unit reporting the interstitial format; readiness checks and showing come from
 * FullScreenAd.
 */
package com.hs.api;

import android.content.Context;

import com.hs.ads.base.AdFormat;

public class HSInterstitial extends FullScreenAd {
    public HSInterstitial(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

}
