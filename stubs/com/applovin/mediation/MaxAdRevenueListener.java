package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): told the revenue of each impression. */
public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
