// Stand-in for the Amazon APS ad listener.
package com.amazon.aps.ads.listeners;

import com.amazon.aps.ads.ApsAd;

public interface ApsAdListener {
    void onAdLoaded(ApsAd ad);

    void onAdFailedToLoad(ApsAd ad);

    void onAdClicked(ApsAd ad);

    void onAdClosed(ApsAd ad);
}
