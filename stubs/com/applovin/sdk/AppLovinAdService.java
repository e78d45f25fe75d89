package com.applovin.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AppLovin SDK's direct ad service: a zone's next ad "arrives" on the main looper,
 * numbered in load order; an empty zone id or no network connection fails the load.
 */
public class AppLovinAdService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static long sNextAdId = 1;

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        loadNextAd(sdk.getContext(), zoneId, AppLovinAdSize.INTERSTITIAL, false, listener);
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        loadNextAd(sdk.getContext(), null, size, false, listener);
    }

    /** Loads the next ad of a zone (null: any zone) for the stand-in ad views. */
    public static void loadNextAd(final Context context, final String zoneId, final AppLovinAdSize size,
                                  final boolean video, final AppLovinAdLoadListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (zoneId != null && zoneId.isEmpty()) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.INVALID_ZONE);
                    return;
                }
                if (isOffline(context)) {
                    listener.failedToReceiveAd(AppLovinErrorCodes.NO_NETWORK);
                    return;
                }
                final long id;
                synchronized (AppLovinAdService.class) {
                    id = sNextAdId++;
                }
                // Every load that passes the zone and network checks gets an ad here, so NO_FILL
                // is never reported, whereas the SDK's service answers with no fill when it has
                // nothing to serve.
                listener.adReceived(new AppLovinAd() {
                    @Override
                    public long getAdIdNumber() {
                        return id;
                    }

                    @Override
                    public String getZoneId() {
                        return zoneId;
                    }

                    @Override
                    public AppLovinAdSize getSize() {
                        return size;
                    }

                    @Override
                    public boolean isVideoAd() {
                        return video;
                    }

                    @Override
                    public String toString() {
                        return "AppLovinAd{id=" + id + ", zone=" + zoneId + ", size=" + size + "}";
                    }
                });
            }
        });
    }

    private static boolean isOffline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
