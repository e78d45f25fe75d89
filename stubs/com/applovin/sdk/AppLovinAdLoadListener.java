package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (direct, non-MAX ads): a listener told whether an ad for a zone arrived. */
public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
