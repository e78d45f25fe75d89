/*
 * Supplies the Meta Audience Network bidder token to the mediation layer. getBidToken first
 * initializes the SDK through MetaHelper and reads the token only inside the init listener, so the
 * result reaches the callback from that listener rather than as a return value.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.BidderTokenProvider;
import com.hs.ads.SLog;
import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.ads.base.InitListener;
import com.hs.mediation.helper.MetaHelper;

public class MetaBidTokenProvider extends HSBaseAdapterBidToken {

    private static final String TAG = "MetaBidTokenProvider";

    public MetaBidTokenProvider(Context context) {
        super(context);
    }

    @Override
    public void getBidToken(final Context context, final OnBidTokenGetListener callback) {
        // Initialization uses the provider's stored context, while the token below is read with
        // the context argument passed in.
        MetaHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                String bidToken = BidderTokenProvider.getBidderToken(context);
                SLog.d(TAG, "meta bidtoken =" + bidToken);
                // A null callback is tolerated: the token is still read and logged, but nobody is
                // told the result.
                if (callback != null) {
                    // TextUtils.isEmpty covers both null and "", so onSuccess only ever receives a
                    // non-empty token.
                    if (!TextUtils.isEmpty(bidToken)) {
                        callback.onSuccess(bidToken);
                    } else {
                        callback.onFail("bid is null");
                    }
                }
            }

            @Override
            public void onInitFailed(String errorMsg) {
                SLog.d(TAG, "meta init fail =" + errorMsg);
                if (callback != null) {
                    callback.onFail("meta init failed");
                }
            }
        });
    }

}
