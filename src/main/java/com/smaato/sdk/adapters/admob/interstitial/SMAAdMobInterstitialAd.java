/*
 * Turns a Smaato interstitial into a Google mediation interstitial. loadAd stores the load
 * callback, sets class-level mediation metadata on Interstitial, and starts a load with this
 * object as the listener. When the load succeeds, onSuccess receives a show step that presents the
 * ad only when it is given an Activity. The callback that onSuccess returns then receives the
 * open, close, click and impression events. Load failures, later ad errors and expiry all go to
 * the load callback through create, and onDestroy drops both callbacks.
 */
package com.smaato.sdk.adapters.admob.interstitial;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.adapters.admob.SMAAdMobSmaatoInterstitialAdapter;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

/**
 * Used for loading and showing fullscreen ads which come from the Smaato SDK.
 */
public class SMAAdMobInterstitialAd implements EventListener {

    private static final String TAG = SMAAdMobInterstitialAd.class.getSimpleName();

    /**
     * Set by loadAd; besides load failures, it also receives ad errors, expiry and show failures.
     */
    private MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
            mediationAdLoadCallback;
    /**
     * Only set once onAdLoaded calls onSuccess; all presentation events are forwarded through it.
     */
    private MediationInterstitialAdCallback mediationInterstitialAdCallback;

    public SMAAdMobInterstitialAd() {
    }

    public void loadAd(String adspaceId,
                       String serverParameter,
                       MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        Log.d(TAG, "Load Smaato interstitial ad...");

        this.mediationAdLoadCallback = callback;

        // These are static calls, so they set metadata on Interstitial as a class, not on this
        // object.
        Interstitial.setMediationAdapterVersion("20.3.0");
        Interstitial.setMediationNetworkSDKVersion("20.3.0");
        Interstitial.setMediationNetworkName(SMAAdMobSmaatoInterstitialAdapter.class.getSimpleName());

        // Passing this as the EventListener means the SDK answers through onAdLoaded or
        // onAdFailedToLoad.
        Interstitial.loadAd(adspaceId, this);
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad loaded.");

        // The lambda is the MediationInterstitialAd's show step; it runs only when the mediation
        // layer asks to show the ad, with whatever context it supplies.
        mediationInterstitialAdCallback = mediationAdLoadCallback.onSuccess(context -> {
            // Only an Activity can be used to present the ad.
            if (context instanceof Activity) {
                interstitial.showAd((Activity) context);
            } else {
                final String msg = "Failed to show Smaato Interstitial ad due to not initialised interstitialAd and/or activity objects";
                Log.e(TAG, msg);
                // Any other context, such as an application context, is logged and reported as an
                // invalid-request failure through the load callback.
                mediationAdLoadCallback.onFailure(SMAAdError.createInvalidRequestError(msg));
            }
        });

    }

    @Override
    public void onAdFailedToLoad(@NonNull InterstitialRequestError error) {
        // The same InterstitialError value is used both for the log text and for the mapping in
        // create.
        String errorString = "Smaato interstitial ad failed to load. Error: "
                + error.getInterstitialError().toString();

        Log.d(TAG, errorString);

        mediationAdLoadCallback.onFailure(
                create(error.getInterstitialError(), errorString));
    }

    @Override
    public void onAdError(@NonNull InterstitialAd interstitial, @NonNull InterstitialError error) {
        String errorString = "Smaato interstitial ad failed to load. Error: " + error.toString();
        Log.d(TAG, errorString);

        // Errors raised after the load also go through the load callback, mapped by the same
        // create method.
        mediationAdLoadCallback.onFailure(create(error, errorString));
    }

    @Override
    public void onAdOpened(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad opened.");
        // This and the next three handlers call the callback returned by onSuccess, so they rely
        // on onAdLoaded having already run.
        mediationInterstitialAdCallback.onAdOpened();
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad closed.");
        mediationInterstitialAdCallback.onAdClosed();
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad clicked.");
        mediationInterstitialAdCallback.reportAdClicked();
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad impressed.");
        mediationInterstitialAdCallback.reportAdImpression();
    }

    @Override
    public void onAdTTLExpired(@NonNull InterstitialAd interstitial) {
        Log.d(TAG, "Smaato interstitial ad expired.");
        // Expiry is reported as an invalid-request failure.
        mediationAdLoadCallback.onFailure(SMAAdError.createInvalidRequestError("Smaato interstitial ad expired."));
    }

    /**
     * Only the two callback references are cleared; the Smaato ad object itself is not touched
     * here.
     */
    public void onDestroy() {
        mediationAdLoadCallback = null;
        mediationInterstitialAdCallback = null;
    }

    private AdError create(InterstitialError error, String message) {
        // NETWORK_ERROR maps to network error, NO_AD_AVAILABLE to no fill and INVALID_REQUEST to
        // invalid request. AD_UNLOADED and INTERNAL_ERROR both map to internal error, and any
        // other value falls back to no fill.
        switch (error) {
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, message, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, message, "com.smaato.android.sdk");
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, "com.smaato.android.sdk");
            case AD_UNLOADED:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message, "com.smaato.android.sdk");
            case INTERNAL_ERROR:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, message, "com.smaato.android.sdk");

        }
    }
}
