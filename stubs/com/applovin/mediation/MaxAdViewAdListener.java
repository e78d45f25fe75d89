package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): callbacks of a banner/MREC view. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
