/*
 * show resets the ad's completion flag before showing, so the later close callback reports
 * completion for this playback only. It then records an impression. hasShown is set even when the
 * ad is not a full-screen type.
 */
package com.hs.ads.base;

import com.hs.api.IFullScreenAd;

public class FullScreenAdWrapper extends AdWrapper {
    public FullScreenAdWrapper(AdInfo adInfo, HSBaseAd hsBaseAd) {
        super(adInfo, hsBaseAd);
    }


    public void show() {
        if (mHsAd instanceof IFullScreenAd) {
            mHsAd.resetFullAdHasComplete();
            ((IFullScreenAd) mHsAd).show();
            onImpression();
        }
        hasShown = true;
    }

}
