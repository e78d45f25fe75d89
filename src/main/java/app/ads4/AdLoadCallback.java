package app.ads4;

import com.hs.adx.ad.core.AdError2;

import adapi.AdData;

/**
 * Reports a load result as raw AdData rather than a wrapped AdInfo.
 */
public interface AdLoadCallback {

    void onAdLoaded(AdData adData);

    void onAdLoadError(AdError2 adError);

}
