package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): told the Ad Review creative id of a shown ad. */
public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
