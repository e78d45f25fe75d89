package com.google.ads.mediation.afg.admob;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import java.util.List;

/**
 * Mediation adapter that loads a Google Mobile Ads banner for the ad unit given in the server
 * parameters and forwards its lifecycle to the mediation callbacks.
 */
public class AdmobCustomEventBanner extends Adapter implements MediationBannerAd {

    private final String TAG = "ADMMED_AFG";

    /**
     * Set only in onAdLoaded, just before success is reported.
     */
    @NonNull
    private AdView reklamupBanner;
    /**
     * Returned by onSuccess. It stays null until the first load succeeds, so impression and open
     * events that arrive earlier are dropped.
     */
    private MediationBannerAdCallback mCallback;

    private void logData(String message) {
        String setVal = "AFG-----" + message;
    }


    @NonNull
    @Override
    public View getView() {
        return reklamupBanner;
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback, List<MediationConfiguration> list) {
        // No setup work is done, so initialization is reported as succeeded at once.
        initializationCompleteCallback.onInitializationSucceeded();
    }


    @Override
    public void loadBannerAd(MediationBannerAdConfiguration mediationBannerAdConfiguration, final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {

        // The ad unit id is read from the "parameter" server key.
        String adUnit = mediationBannerAdConfiguration.getServerParameters().getString("parameter");
        logData("loadBannerAd adUnit : " + adUnit);
        final AdView adView = new AdView(mediationBannerAdConfiguration.getContext());
        adView.setAdSize(mediationBannerAdConfiguration.getAdSize());
        adView.setAdUnitId(adUnit);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdImpression() {
                logData("onAdImpression");
                if (mCallback != null) {
                    mCallback.reportAdImpression();
                }
            }

            @Override
            public void onAdLoaded() {
                logData("onAdLoaded");
                // Stored before onSuccess so getView already returns this view when success is
                // reported.
                reklamupBanner = adView;
                mCallback = callback.onSuccess(AdmobCustomEventBanner.this);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logData("onAdFailedToLoad : " + loadAdError.toString());
                // The SDK's LoadAdError is passed through unchanged.
                callback.onFailure(loadAdError);

            }

            @Override
            public void onAdOpened() {
                logData("onAdOpened");
                if (mCallback != null) {
                    mCallback.onAdOpened();
                }
            }

            @Override
            public void onAdClicked() {
                logData("onAdClicked");
                if (mCallback != null) {
                    mCallback.reportAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                logData("onAdClosed");
                if (mCallback != null) {
                    mCallback.onAdClosed();
                }
            }
        });

        AdRequest adRequest = AdRequestBuilder.getInstance().build(mediationBannerAdConfiguration);
        adView.loadAd(adRequest);

    }

    @NonNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        com.google.android.gms.ads.VersionInfo version = MobileAds.getVersion();
        return new VersionInfo(
                version.getMajorVersion(), version.getMinorVersion(), version.getMicroVersion());
    }

    @NonNull
    @Override
    public VersionInfo getVersionInfo() {
        // Adapter version, fixed at 1.0.0 and separate from the SDK version.
        return new VersionInfo(1, 0, 0);
    }

}
