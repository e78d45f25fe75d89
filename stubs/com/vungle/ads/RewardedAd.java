// Stand-in for a Vungle rewarded ad (see BaseAd and FullscreenAd); the reward is called back before the end.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends FullscreenAd {
    private RewardedAdListener adListener;

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(RewardedAdListener listener) {
        this.adListener = listener;
    }

    @Override
    BaseAdListener listener() {
        return adListener;
    }

    @Override
    void onRewarded(BaseAdListener l) {
        ((RewardedAdListener) l).onAdRewarded(this);
    }
}
