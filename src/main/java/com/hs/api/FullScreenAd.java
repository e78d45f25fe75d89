/*
 * Shows a loaded full-screen ad only when it is ready. It first passes the current action listener
 * to the ad, and for bid-test-group formats it reports the win before display. Otherwise it
 * reports NO_FILL to the listener, if there is one.
 */
package com.hs.api;

import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.common.NotifyAdHelper;

public abstract class FullScreenAd extends HSAd {

    public FullScreenAd(Context context, String unitId) {
        super(context, unitId);
    }

    public void show() {
        AdWrapper adWrapper = getLoadedAd();
        // A null or non-full-screen wrapper fails the instanceof check and falls through to the
        // NO_FILL branch.
        if (adWrapper instanceof FullScreenAdWrapper && adWrapper.isAdReady()) {
            adWrapper.setAdActionListener(getAdActionListener());
            AdInfo adInfo = adWrapper.getAdInfo();
            if (HsAdSdk.isBidTestGroup(adInfo.getAdFormat())) {
                NotifyAdHelper.notifyWinBeforeShowAd(adInfo);
            }
            ((FullScreenAdWrapper) adWrapper).show();
            toastShowAdInfo(adInfo);
        } else if (getAdActionListener() != null){
            getAdActionListener().onAdImpressionError(AdError.NO_FILL);
        }
    }
}
