/*
 * Handles banner requests from Google Mobile Ads mediation. It reads the adspace id, registers the
 * new banner's onDestroy with DestroyActionsList, and starts the load with the requested GMA size
 * mapped onto a Smaato BannerAdSize.
 */
package com.smaato.sdk.adapters.admob;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.smaato.sdk.adapters.admob.banner.SMAAdMobBannerViewAd;
import com.smaato.sdk.banner.ad.BannerAdSize;

/**
 * The Smaato banner adapter that Google Mobile Ads mediation loads by class name.
 */
public class SMAAdMobSmaatoBannerAdapter extends SMAAdMobAdapter {

    @Override
    public void loadBannerAd(MediationBannerAdConfiguration configuration,
                             MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        String adspaceId = extractAdspaceId(configuration);
        SMAAdMobBannerViewAd bannerViewAd = new SMAAdMobBannerViewAd();
        // Registered before the load starts, so the banner is cleaned up by a later destroy even
        // if its load never completes.
        DestroyActionsList.add(bannerViewAd::onDestroy);
        bannerViewAd.loadAd(adspaceId, toBannerAdSize(configuration.getAdSize()), configuration.getContext(), callback);
    }

    /** The Smaato size matching the requested GMA size; the standard banner when none matches. */
    static BannerAdSize toBannerAdSize(AdSize adSize) {
        if (adSize != null) {
            for (BannerAdSize size : BannerAdSize.values()) {
                // Only an exact width and height match counts. A requested 320x50 returns the
                // first value measuring 320 by 50, while a null size or a size no value matches
                // falls through to XX_LARGE_320x50.
                if (size.width == adSize.getWidth() && size.height == adSize.getHeight()) {
                    return size;
                }
            }
        }
        return BannerAdSize.XX_LARGE_320x50;
    }
}
