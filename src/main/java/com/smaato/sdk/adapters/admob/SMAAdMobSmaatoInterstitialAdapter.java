/*
 * Creates one Smaato interstitial per load request, queues its onDestroy for the shared clean-up,
 * and loads it with the adspace id and the raw server parameter.
 */
package com.smaato.sdk.adapters.admob;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.smaato.sdk.adapters.admob.interstitial.SMAAdMobInterstitialAd;

/**
 * The Smaato interstitial adapter that Google Mobile Ads mediation loads by class name.
 */
public class SMAAdMobSmaatoInterstitialAdapter extends SMAAdMobAdapter {

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration configuration,
                                   MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        String adspaceId = extractAdspaceId(configuration);
        SMAAdMobInterstitialAd interstitialAd = new SMAAdMobInterstitialAd();
        DestroyActionsList.add(interstitialAd::onDestroy);
        // The "parameter" server value is handed on as it is, and Bundle.getString gives null when
        // the key is absent.
        interstitialAd.loadAd(adspaceId, configuration.getServerParameters().getString("parameter"), callback);
    }
}
