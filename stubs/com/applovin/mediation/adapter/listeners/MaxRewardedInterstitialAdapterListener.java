package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.adapter.MaxAdapterError;

/** Stand-in for the AppLovin MAX adapter callback interface MaxRewardedInterstitialAdapterListener. */
public interface MaxRewardedInterstitialAdapterListener {
    void onRewardedInterstitialAdLoaded();

    void onRewardedInterstitialAdLoadFailed(MaxAdapterError error);

    void onRewardedInterstitialAdDisplayed();

    void onRewardedInterstitialAdDisplayFailed(MaxAdapterError error);

    void onRewardedInterstitialAdClicked();

    void onRewardedInterstitialAdHidden();

    void onUserRewarded(com.applovin.mediation.MaxReward reward);
}
