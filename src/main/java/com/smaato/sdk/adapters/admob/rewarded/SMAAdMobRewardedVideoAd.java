/*
 * Turns a Smaato rewarded interstitial into a Google mediation rewarded ad. loadAd sets
 * class-level mediation metadata on RewardedInterstitial and starts a load with this object as the
 * listener. Once the ad loads, a one-off background thread waits until it can be presented, then
 * posts to the main thread to report success with a show step. Later events go to the callback
 * that onSuccess returned, and the reward is reported as a fixed item with amount 1. Failures, ad
 * errors and expiry go to the load callback through createAdError.
 */
package com.smaato.sdk.adapters.admob.rewarded;

import com.smaato.sdk.adapters.admob.SMAAdMobSmaatoRewardedVideoAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Used for loading and showing a rewarded video ads which come from the Smaato SDK.
 */
public class SMAAdMobRewardedVideoAd implements EventListener {

    private static final String TAG = SMAAdMobRewardedVideoAd.class.getSimpleName();

    /**
     * Set by loadAd. The success path checks it for null because onDestroy may clear it while the
     * background wait is still running.
     */
    private MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
            mediationAdLoadCallback;
    /**
     * Only set on the main thread after onSuccess; the start, reward, click and close handlers all
     * use it.
     */
    private MediationRewardedAdCallback mediationRewardedAdCallback;

    public void loadAd(String adSpaceId,
                       MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        Log.d(TAG, "Loading Smaato rewarded video ad...");

        this.mediationAdLoadCallback = mediationAdLoadCallback;

        // These are static calls, so the metadata is set on RewardedInterstitial as a class before
        // each load.
        RewardedInterstitial.setMediationNetworkSDKVersion("20.3.0");
        RewardedInterstitial.setMediationNetworkName(SMAAdMobSmaatoRewardedVideoAdapter.class.getSimpleName());
        RewardedInterstitial.setMediationAdapterVersion("20.3.0");
        // Passing this as the EventListener means the SDK answers through onAdLoaded or
        // onAdFailedToLoad.
        RewardedInterstitial.loadAd(adSpaceId, this);
    }

    @Override
    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedAd) {
        Log.d(TAG, "Smaato rewarded video ad loaded.");

        // A separate single thread is used so that the wait below does not block the thread that
        // delivered onAdLoaded.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.submit(() -> {

            // Wait until the ad can be presented
            while (!rewardedAd.isAvailableForPresentation()) {

            }
            // The Handler is bound to the main looper, so onSuccess and the storing of its
            // callback happen on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                // If onDestroy ran during the wait, the load callback is null and success is not
                // reported.
                if (mediationAdLoadCallback != null) {
                    mediationRewardedAdCallback = mediationAdLoadCallback.onSuccess(context -> {
                        // The supplied context is ignored because showAd takes no arguments.
                        rewardedAd.showAd();
                    });
                }
            });
        });
        // shutdown stops the executor accepting new tasks but lets the submitted wait finish,
        // after which the thread ends.
        executorService.shutdown();
    }

    @Override
    public void onAdFailedToLoad(@NonNull RewardedRequestError error) {
        String errorString = "Smaato rewarded video ad failed to load. Error: "
                + error.getRewardedError().toString();
        Log.d(TAG, errorString);
        // The RewardedError is taken from the request error and mapped through createAdError.
        mediationAdLoadCallback.onFailure(createAdError(error.getRewardedError(), errorString));
    }

    @Override
    public void onAdError(@NonNull RewardedInterstitialAd rewardedAd, @NonNull RewardedError error) {
        String errorString = "Smaato rewarded video ad error. Error: " + error.toString();
        Log.d(TAG, errorString);
        // Errors that come after the load also go to the load callback.
        mediationAdLoadCallback.onFailure(createAdError(error, errorString));
    }

    @Override
    public void onAdClosed(@NonNull RewardedInterstitialAd rewardedAd) {
        Log.d(TAG, "Smaato rewarded video ad closed.");
        mediationRewardedAdCallback.onAdClosed();
    }

    @Override
    public void onAdClicked(@NonNull RewardedInterstitialAd rewardedAd) {
        Log.d(TAG, "Smaato rewarded video ad clicked.");
        mediationRewardedAdCallback.reportAdClicked();
    }

    @Override
    public void onAdStarted(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
        Log.d(TAG, "Smaato rewarded video ad opened.");
        Log.d(TAG, "Smaato rewarded video ad started.");
        // A start is reported as three events in order: impression, opened, then video start.
        mediationRewardedAdCallback.reportAdImpression();
        mediationRewardedAdCallback.onAdOpened();
        mediationRewardedAdCallback.onVideoStart();
    }

    @Override
    public void onAdReward(@NonNull RewardedInterstitialAd rewardedAd) {
        Log.d(TAG, "Smaato rewarded video ad reward.");
        // Video completion is reported before the reward is granted.
        mediationRewardedAdCallback.onVideoComplete();
        mediationRewardedAdCallback.onUserEarnedReward(getDefaultRewardItem());
    }

    @Override
    public void onAdTTLExpired(@NonNull RewardedInterstitialAd rewardedAd) {
        Log.d(TAG, "Smaato rewarded video ad expired.");
        // Expiry goes through createAdError as INTERNAL_ERROR, which reaches the mediation layer
        // as an internal-error code.
        mediationAdLoadCallback.onFailure(createAdError(RewardedError.INTERNAL_ERROR, "Smaato rewarded video ad expired."));
    }

    public void onDestroy() {
        // Clearing this makes the pending main-thread post skip onSuccess.
        mediationAdLoadCallback = null;

        mediationRewardedAdCallback = null;
    }

    /**
     * Creates a new item on each call, with a fixed type and an amount of 1.
     */
    private RewardItem getDefaultRewardItem() {
        return new RewardItem() {
            @Override
            public String getType() {
                return "";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
    }

    private AdError createAdError(RewardedError error, String message) {
        // NETWORK_ERROR maps to network error, NO_AD_AVAILABLE to no fill and INVALID_REQUEST to
        // invalid request; every other value, including INTERNAL_ERROR, maps to internal error.
        switch (error) {
            case NETWORK_ERROR:
                return new AdError(AdRequest.ERROR_CODE_NETWORK_ERROR, message, "com.smaato.android.sdk");
            case NO_AD_AVAILABLE:
                return new AdError(AdRequest.ERROR_CODE_NO_FILL, message, "com.smaato.android.sdk");
            case INVALID_REQUEST:
                return new AdError(AdRequest.ERROR_CODE_INVALID_REQUEST, message, "com.smaato.android.sdk");
            default:
                return new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, message, "com.smaato.android.sdk");
        }
    }
}
