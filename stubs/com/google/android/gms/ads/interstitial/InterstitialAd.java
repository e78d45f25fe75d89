package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.FullScreenShow;
import com.google.android.gms.ads.internal.GmaStandInServer;

/**
 * Stand-in for the Google Mobile Ads interstitial: load asks the stand-in server and calls the
 * callback back; show plays the SDK's callback order once (see FullScreenShow). pollAd and
 * isAdAvailable read the ads MobileAds.startPreload keeps ready.
 */
public abstract class InterstitialAd {

    /**
     * No argument is checked here: a null loadCallback fails only later, on the main looper,
     * whereas the SDK rejects null arguments at the call.
     */
    public static void load(final Context context, final String adUnitId, final AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final long start = SystemClock.uptimeMillis();
        GmaStandInServer.post(new Runnable() {
            @Override
            public void run() {
                GmaStandInServer.Result r = GmaStandInServer.load(context, adUnitId, AdFormat.INTERSTITIAL, adRequest, start);
                if (r.error != null) {
                    loadCallback.onAdFailedToLoad(r.error);
                } else {
                    loadCallback.onAdLoaded(new Impl(adUnitId, r.responseInfo, r.value));
                }
            }
        });
    }

    /** Takes a preloaded ad for the unit, or null when none is ready. */
    public static InterstitialAd pollAd(Context context, String adUnitId) {
        return (InterstitialAd) MobileAds.pollPreloaded(context, adUnitId, AdFormat.INTERSTITIAL);
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return MobileAds.isPreloadedAvailable(adUnitId, AdFormat.INTERSTITIAL);
    }

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void show(Activity activity);

    /** Made by the stand-in loaders. */
    public static InterstitialAd create(String adUnitId, ResponseInfo info, AdValue value) {
        return new Impl(adUnitId, info, value);
    }

    private static final class Impl extends InterstitialAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo;
        private final AdValue value;
        private final FullScreenShow presenter = new FullScreenShow();
        private FullScreenContentCallback callback;
        private OnPaidEventListener paidListener;

        Impl(String adUnitId, ResponseInfo responseInfo, AdValue value) {
            this.adUnitId = adUnitId;
            this.responseInfo = responseInfo;
            this.value = value;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidListener = listener;
        }

        @Override
        public void show(Activity activity) {
            presenter.show(callback, paidListener, value, null, null);
        }
    }
}
