/*
 * A full-screen ad unit that reports the INTERSTITIAL format; its showing is inherited from
 * FullScreenAdxAd.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.AdFormat;

public class HSAdxInterstitial extends FullScreenAdxAd {

    public HSAdxInterstitial(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }
}
