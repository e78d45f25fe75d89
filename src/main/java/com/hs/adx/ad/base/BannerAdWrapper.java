/*
 * A banner wrapper whose view access counts as showing: getAdView records an impression when the
 * IBannerAd returns a view.
 */
package com.hs.adx.ad.base;

import android.view.View;

import com.hs.adx.base.HSBaseAd;

public class BannerAdWrapper extends AdWrapper {

    public BannerAdWrapper(AdInfo adInfo, HSBaseAd ad) {
        super(adInfo, ad);
    }

    public AdSize getAdSize() {
        return mHsAd instanceof IBannerAd ? ((IBannerAd) mHsAd).getAdSize() : null;
    }

    public View getAdView() {
        View view = mHsAd instanceof IBannerAd ? ((IBannerAd) mHsAd).getAdView() : null;
        if (view != null) {
            onImpression();
        }
        // Set even when the view is null, so a failed fetch also makes isValid false.
        hasShown = true;
        return view;
    }
}
