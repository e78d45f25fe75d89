/*
 * Gets an InMobi bid token for the mediation layer by initializing the SDK through InMobiHelper
 * and, once that finishes, reading InMobiSdk.getToken(). The outcome goes to the supplied callback
 * as either success with the token or failure with a short message.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.SLog;
import com.hs.ads.base.HSBaseAdapterBidToken;
import com.hs.ads.base.InitListener;
import com.hs.mediation.helper.InMobiHelper;
import com.inmobi.sdk.InMobiSdk;

public class InMobiBidTokenProvider extends HSBaseAdapterBidToken {
    private static final String TAG = "InMobiBidTokenProvider";
    public InMobiBidTokenProvider(Context context) {
        super(context);
    }

    @Override
    public void getBidToken(Context context, OnBidTokenGetListener callback) {
        // The token can only be read after initialization, so all reporting happens inside these
        // callbacks; a null callback means the result is logged and then dropped.
        InMobiHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFailed(String error) {
                SLog.d(TAG, "InMobi init fail =" + error);
                if (callback != null) {
                    callback.onFail("InMobi init failed");
                }

            }

            @Override
            public void onInitFinished() {
                String bidToken = InMobiSdk.getToken();
                SLog.d(TAG, "InMobi bidToken =" + bidToken);

                if (callback != null) {
                    // Both null and "" are treated as failure, so onSuccess only ever receives a
                    // non-empty token.
                    if (!TextUtils.isEmpty(bidToken)) {
                        callback.onSuccess(bidToken);
                    } else {
                        callback.onFail("bid is null");
                    }
                }
            }
        });
    }
}
