/*
 * Full-screen ad unit reporting the rewarded format; readiness checks and showing come from
 * FullScreenAd.
 */
package com.hs.api;

import android.content.Context;

import com.hs.ads.base.AdFormat;

public class HSReward extends FullScreenAd {
    public HSReward(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

}
