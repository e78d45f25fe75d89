/*
 * Turns a Smaato BannerView into a Google mediation banner. loadAd builds a view with auto-reload
 * off, registers this object as its listener, tags the request with mediation metadata and starts
 * the load. The view's events then come back here: load results go to the load callback, and
 * impressions and clicks go to the banner callback that onSuccess returned. onDestroy detaches the
 * listener, destroys the view and clears all references. createAdError turns Smaato banner errors
 * into AdRequest error codes.
 */
package com.smaato.sdk.adapters.admob.banner;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.smaato.sdk.adapters.admob.SMAAdError;
import com.smaato.sdk.adapters.admob.SMAAdMobSmaatoBannerAdapter;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

/**
 * Used for loading and showing a banner ad which comes from the Smaato SDK.
 */
public class SMAAdMobBannerViewAd implements BannerView.EventListener {

    private static final String TAG = SMAAdMobBannerViewAd.class.getSimpleName();

    /**
     * Set by loadAd; load success, load failure and expiry are all reported through it.
     */
    private MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback;
    /**
     * Only set when onAdLoaded calls onSuccess, so the impression and click handlers depend on a
     * successful load having come first.
     */
    private MediationBannerAdCallback bannerAdCallback;
    /**
     * A new view is created on each loadAd call and set to null by onDestroy.
     */
    BannerView bannerView;

    public void loadAd(String adspaceId,
                       BannerAdSize bannerAdSize,
                       Context context,
                       MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Stored before the view is created, so the listener methods can reach it when the view
        // reports back.
        this.mediationAdLoadCallback = callback;

        // Create the banner view
        bannerView = new BannerView(context);
        // With auto-reload disabled, each loadAd call produces a single load, and any refreshing
        // is left to the caller.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        // The listener is registered before loadAd, so the view has somewhere to send its load
        // result.
        bannerView.setEventListener(this);

        Log.d(TAG, "Load Smaato banner ad...");

        // The mediation metadata is set before the request so that it goes out with that request.
        bannerView.setMediationAdapterVersion("20.3.0");
        Log.i("GoogleAdMobVersion: ", MobileAds.getVersionString());
        Log.i("GoogleApiAvailability", "20.3.0");
        bannerView.setMediationNetworkSDKVersion("20.3.0");
        // The network name is the simple name of the banner adapter class,
        // "SMAAdMobSmaatoBannerAdapter".
        bannerView.setMediationNetworkName(SMAAdMobSmaatoBannerAdapter.class.getSimpleName());

        bannerView.loadAd(adspaceId, bannerAdSize);
    }

    @Override
    public void onAdLoaded(@NonNull BannerView banner) {
        Log.d(TAG, "Smaato banner ad loaded.");
        // The MediationBannerAd is a lambda whose getView returns the loaded view; the callback
        // that onSuccess returns is kept for later impression and click events.
        bannerAdCallback = mediationAdLoadCallback.onSuccess(() -> banner);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BannerView banner, @NonNull BannerError bannerError) {
        final String errorMessage = "Smaato banner ad failed to load. Error: " + bannerError.toString();
        Log.e(TAG, errorMessage);

        // Passes the Smaato error through createAdError, so the mediation layer receives a
        // standard AdRequest code with the logged text as its message.
        mediationAdLoadCallback.onFailure(createAdError(bannerError, errorMessage));
    }

    @Override
    public void onAdImpression(@NonNull BannerView banner) {
        bannerAdCallback.reportAdImpression();
    }

    @Override
    public void onAdClicked(@NonNull BannerView banner) {
        Log.d(TAG, "Smaato banner ad clicked.");
        // A click is reported as three events in order: opened, clicked, then left application.
        bannerAdCallback.onAdOpened();
        bannerAdCallback.reportAdClicked();
        bannerAdCallback.onAdLeftApplication();
    }

    @Override
    public void onAdTTLExpired(@NonNull BannerView banner) {
        Log.d(TAG, "Smaato banner ad expired.");
        // Expiry is reported as an invalid-request failure through the load callback.
        mediationAdLoadCallback.onFailure(SMAAdError.createInvalidRequestError("Smaato banner ad expired."));
    }

    public void onDestroy() {
        // The null check lets onDestroy run before any loadAd call, or run twice.
        if (bannerView != null) {
            // The listener is cleared before destroy, so the view cannot call back into this
            // object during or after teardown.
            bannerView.setEventListener(null);
            bannerView.destroy();
        }
        mediationAdLoadCallback = null;
        bannerAdCallback = null;

        bannerView = null;
    }

    public static AdError createAdError(BannerError smaatoError, String message) {
        // INVALID_REQUEST maps to invalid request, NETWORK_ERROR to network error and
        // NO_AD_AVAILABLE to no fill, and every other value maps to internal error. The domain is
        // always "com.smaato.android.sdk".
        switch (smaatoError) {
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, "com.smaato.android.sdk");

            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, message, "com.smaato.android.sdk");

            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, message, "com.smaato.android.sdk");

            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message, "com.smaato.android.sdk");
        }
    }
}
