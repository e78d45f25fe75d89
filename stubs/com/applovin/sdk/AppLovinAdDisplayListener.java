package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (direct, non-MAX ads): a listener told when an ad is shown and hidden. */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
