/*
 * A full-screen ad unit that reports the REWARDED_AD format; its show logic comes from
 * FullScreenAdxAd.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.AdFormat;

public class HSAdxReward extends FullScreenAdxAd {

    public HSAdxReward(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }
}
