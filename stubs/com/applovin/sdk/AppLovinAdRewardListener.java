package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (direct, non-MAX ads): a listener told the outcome of a rewarded ad's reward check. */
public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, java.util.Map<String, String> response);

    void userOverQuota(AppLovinAd ad, java.util.Map<String, String> response);

    void userRewardRejected(AppLovinAd ad, java.util.Map<String, String> response);

    void validationRequestFailed(AppLovinAd ad, int errorCode);
}
