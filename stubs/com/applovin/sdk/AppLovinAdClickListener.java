package com.applovin.sdk;

/** Stand-in for the AppLovin SDK (direct, non-MAX ads): a listener told when an ad is clicked. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
