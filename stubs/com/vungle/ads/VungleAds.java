// Stand-in for the Vungle (Liftoff Monetize) SDK entry: no service is reached; init succeeds for a non-empty
// app id; the bidding token is a random one per process once initialized.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VungleAds {
    private static volatile boolean initialized;
    private static volatile String appId;
    private static String biddingToken;

    /**
     * Reaches no server: any non-empty app id succeeds, unlike Vungle, which initializes against
     * its backend.
     */
    public static void init(Context context, String appId, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.trim().isEmpty()) {
                if (listener != null) listener.onError(new VungleError(VungleError.INVALID_APP_ID, "app id is empty"));
                return;
            }
            VungleAds.appId = appId;
            initialized = true;
            if (listener != null) listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized String getBiddingToken(Context context) {
        if (!initialized) {
            return null;
        }
        if (biddingToken == null) {
            biddingToken = UUID.randomUUID().toString();
        }
        return biddingToken;
    }
}
