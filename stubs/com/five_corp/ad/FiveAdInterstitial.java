// Stand-in for a FIVE interstitial ad (see FiveAdFullScreen for its behaviour).
package com.five_corp.ad;

import android.content.Context;

public class FiveAdInterstitial extends FiveAdFullScreen {
    public FiveAdInterstitial(Context context, String slotId) {
        super(context, slotId);
    }
}
