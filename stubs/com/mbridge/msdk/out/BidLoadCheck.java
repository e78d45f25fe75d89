// Stand-in helper for the Mintegral loads: why a load (a bid load) cannot go ahead, or null.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public final class BidLoadCheck {
    private BidLoadCheck() {
    }

    public static String loadError(String unitId) {
        if (!MBridgeSDK.isInitialized()) {
            return "SDK is not initialized";
        }
        if (unitId == null || unitId.isEmpty()) {
            return "unit id is empty";
        }
        return null;
    }

    public static String loadError(String unitId, String bidToken) {
        String error = loadError(unitId);
        if (error != null) {
            return error;
        }
        if (bidToken == null || bidToken.isEmpty()) {
            return "bid token is empty";
        }
        return null;
    }
}
