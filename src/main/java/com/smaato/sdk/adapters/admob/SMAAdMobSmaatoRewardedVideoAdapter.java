/*
 * Handles GMA rewarded requests. It takes the adspace id from the configuration, creates a fresh
 * Smaato rewarded ad, queues its onDestroy in DestroyActionsList, and starts a load that reports
 * back through the GMA callback.
 */
package com.smaato.sdk.adapters.admob;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.smaato.sdk.adapters.admob.rewarded.SMAAdMobRewardedVideoAd;

/**
 * The Smaato rewarded adapter that Google Mobile Ads mediation loads by class name.
 */
public class SMAAdMobSmaatoRewardedVideoAdapter extends SMAAdMobAdapter {

    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration configuration,
                               MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        String adspaceId = extractAdspaceId(configuration);
        SMAAdMobRewardedVideoAd rewardedVideoAd = new SMAAdMobRewardedVideoAd();
        // Queued before the load, so the ad is released on the next destroy whatever the load's
        // outcome.
        DestroyActionsList.add(rewardedVideoAd::onDestroy);
        rewardedVideoAd.loadAd(adspaceId, callback);
    }
}
