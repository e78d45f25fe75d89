// Stand-in for the Smaato interstitial entry: keeps the mediation names; loadAd answers on the main thread
// with an ad, or INVALID_REQUEST for an empty ad space id.
package com.smaato.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    private static volatile String mediationAdapterVersion;
    private static volatile String mediationNetworkSDKVersion;
    private static volatile String mediationNetworkName;

    public static void setMediationAdapterVersion(String version) {
        mediationAdapterVersion = version;
    }

    public static void setMediationNetworkSDKVersion(String version) {
        mediationNetworkSDKVersion = version;
    }

    public static void setMediationNetworkName(String name) {
        mediationNetworkName = name;
    }

    public static String getMediationNetworkName() {
        return mediationNetworkName;
    }

    public static void loadAd(String adSpaceId, EventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (adSpaceId == null || adSpaceId.isEmpty()) {
                listener.onAdFailedToLoad(new InterstitialRequestError(InterstitialError.INVALID_REQUEST, adSpaceId));
                return;
            }
            listener.onAdLoaded(new InterstitialAd(adSpaceId, listener));
        });
    }
}
