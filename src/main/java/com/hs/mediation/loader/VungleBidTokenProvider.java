/*
 * Supplies a Vungle bidding token to the host's bidding flow. It first initializes the Vungle SDK
 * through VungleHelper, only then asks VungleAds for a token, and reports the result through the
 * given listener.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.SLog;
import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.ads.base.InitListener;
import com.hs.mediation.helper.VungleHelper;
import com.vungle.ads.VungleAds;

public class VungleBidTokenProvider extends HSBaseAdapterBidToken {
    private static final String TAG = "VungleBidTokenProvider";

    public VungleBidTokenProvider(Context context) {
        super(context);
    }

    @Override
    public void getBidToken(Context context, OnBidTokenGetListener listener) {
        VungleHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                // The token is requested only after initialization finishes, inside this callback.
                String bidToken = VungleAds.getBiddingToken(context);
                SLog.d(TAG,"vungle bidToken =" + bidToken);
                // With a null listener, the initialization still runs but the token is discarded.
                if (listener != null) {
                    // A null or empty token is reported as a failure and not passed on.
                    if(!TextUtils.isEmpty(bidToken)) {
                        listener.onSuccess(bidToken);
                    } else {
                        listener.onFail("vungle bidToken is null");
                    }
                }
            }

            @Override
            public void onInitFailed(String errorMsg) {
                SLog.d(TAG,"vungle init fail =" + errorMsg);
                if (listener != null) {
                    listener.onFail("vungle init failed");
                }
            }
        });
    }
}
