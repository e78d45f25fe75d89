// Stand-in for the Meta Audience Network bidder token: one random token per process once initialized.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static String token;

    public static synchronized String getBidderToken(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            return null;
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
