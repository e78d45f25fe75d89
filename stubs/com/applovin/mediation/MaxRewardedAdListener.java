package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): callbacks of a rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    /** Deprecated in the SDK; called when the rewarded video starts. */
    default void onRewardedVideoStarted(MaxAd ad) {
    }

    /** Deprecated in the SDK; called when the rewarded video completes. */
    default void onRewardedVideoCompleted(MaxAd ad) {
    }
}
