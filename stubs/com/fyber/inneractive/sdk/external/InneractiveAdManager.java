// Stand-in for the Fyber (DT Exchange) SDK entry: no service is reached; init succeeds for a non-empty
// app id; keeps the GDPR consent and the video mute setting.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {
    private static volatile boolean initialized;
    private static volatile String appId;
    private static volatile Boolean gdprConsent;
    private static volatile boolean muteVideo;

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            OnFyberMarketplaceInitializedListener.FyberInitStatus status;
            // Only INVALID_APP_ID, FAILED (for a null context) or SUCCESSFULLY come from this
            // stub, never FAILED_NO_KITS_DETECTED, which the live SDK gives when its kits are
            // missing.
            if (appId == null || appId.trim().isEmpty()) {
                status = OnFyberMarketplaceInitializedListener.FyberInitStatus.INVALID_APP_ID;
            } else if (context == null) {
                status = OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED;
            } else {
                InneractiveAdManager.appId = appId;
                initialized = true;
                status = OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY;
            }
            if (listener != null) listener.onFyberMarketplaceInitialized(status);
        });
    }

    public static boolean wasInitialized() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static Boolean getGdprConsent() {
        return gdprConsent;
    }

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }

    public static boolean getMuteVideo() {
        return muteVideo;
    }
}
