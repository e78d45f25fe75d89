/*
 * A full-screen wrapper whose show resets the ad's completion flag, shows it and records an
 * impression; an ad that is not an IFullScreenAd is ignored.
 */
package com.hs.adx.ad.base;

import com.hs.adx.base.HSBaseAd;

public class FullScreenAdWrapper extends AdWrapper {

    public FullScreenAdWrapper(AdInfo adInfo, HSBaseAd ad) {
        super(adInfo, ad);
    }

    public void show() {
        if (mHsAd instanceof IFullScreenAd) {
            mHsAd.resetFullAdHasComplete();
            ((IFullScreenAd) mHsAd).show();
            onImpression();
        }
    }
}
