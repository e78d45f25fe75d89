// Stand-in for the Mintegral bidding manager: the buyer uid is a random one per process once initialized.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

import java.util.UUID;

public class BidManager {
    private static String buyerUid;

    public static synchronized String getBuyerUid(Context context) {
        if (!MBridgeSDK.isInitialized()) {
            return null;
        }
        if (buyerUid == null) {
            buyerUid = UUID.randomUUID().toString();
        }
        return buyerUid;
    }
}
