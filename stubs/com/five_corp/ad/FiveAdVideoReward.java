// Stand-in for a FIVE rewarded video ad (see FiveAdFullScreen for its behaviour).
package com.five_corp.ad;

import android.content.Context;

public class FiveAdVideoReward extends FiveAdFullScreen {
    public FiveAdVideoReward(Context context, String slotId) {
        super(context, slotId);
    }
}
