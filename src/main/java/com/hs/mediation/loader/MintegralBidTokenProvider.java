/*
 * Supplies the Mintegral bidding token to the mediation layer. getBidToken first makes sure the
 * SDK is initialized through MintegralHelper. Only then does it read the buyer uid from BidManager
 * and pass it to the callback, reporting an empty value or a failed init as a failure.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.SLog;
import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.ads.base.InitListener;
import com.hs.mediation.helper.MintegralHelper;
import com.mbridge.msdk.mbbid.out.BidManager;


public class MintegralBidTokenProvider extends HSBaseAdapterBidToken {
    private static final String TAG = "MintegralBidTokenProvider";

    public MintegralBidTokenProvider(Context context) {
        super(context);
    }

    @Override
    public void getBidToken(final Context context, final OnBidTokenGetListener callback) {

        MintegralHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                // Read only after init succeeded; s_adUnitId holds the buyer uid, and it is read
                // with the context argument, while init used getContext().
                String s_adUnitId = BidManager.getBuyerUid(context);
                SLog.d(TAG, "mintegral bidtoken =" + s_adUnitId);
                // A null callback is allowed; the value is then only logged.
                if (callback != null) {
                    if (!TextUtils.isEmpty(s_adUnitId)) {
                        callback.onSuccess(s_adUnitId);
                    } else {
                        callback.onFail("bid is null");
                    }
                }
            }

            @Override
            public void onInitFailed(String error) {
                SLog.d(TAG, "mintegral init fail =" + error);
                if (callback != null) {
                    // The caller gets a fixed message; the SDK's own error is only logged.
                    callback.onFail("mintegral init failed");
                }
            }
        });
    }
}
