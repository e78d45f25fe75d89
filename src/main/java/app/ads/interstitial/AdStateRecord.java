/*
 * A callback pair for one interstitial load: success carries the ad's info, and failure carries
 * the unit id and the error text.
 */
package app.ads.interstitial;

import model.AdInfo;

/**
 * Load result of an interstitial request, handed to the manager's load call.
 */
public interface AdStateRecord {
    void onInterstitialLoadSuccess(AdInfo adInfo);

    void onInterstitialLoadFail(String adUnitId, String errorMessage);
}
