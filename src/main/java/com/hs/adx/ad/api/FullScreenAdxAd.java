/*
 * Holds the show logic shared by full-screen ad units. Both show paths take the AdData from the
 * loaded wrapper's ad and then hand off to showFullScreenAd. That method records a start-show
 * funnel stat and shows the ad only through a valid FullScreenAdWrapper. Failures are reported to
 * the action listener as impression errors instead of being thrown.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.FullScreenAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.stats.AdFunnelStats;

public abstract class FullScreenAdxAd extends HSAdxAd {

    public FullScreenAdxAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void show() {
        AdWrapper adWrapper = mLoadedAd;
        final IAdListener.AdActionListener adActionListener = getAdActionListener();
        try {
            // If nothing is loaded or the ad is not a BaseHellaAd, the resulting exception is
            // caught and reported as NO_FILL.
            AdData adData = ((BaseHellaAd) adWrapper.getHsAd()).getAdData();
            showFullScreenAd(adData, adActionListener);
        } catch (Exception e) {
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }

    @Override
    public void showCrossAd(double crossAdEcpm) {
        AdWrapper adWrapper = mLoadedAd;
        final IAdListener.AdActionListener adActionListener = getAdActionListener();
        try {
            AdData adData = ((BaseHellaAd) adWrapper.getHsAd()).getAdData();
            // A cross show requires cross-ad data; otherwise it reports DIS_CONDITION_ERROR and
            // records no start-show stat.
            if (!adData.isCrossAd()) {
                adActionListener.onAdImpressionError(AdError.DIS_CONDITION_ERROR);
                return;
            }
            adData.setCrossAdEcpm(crossAdEcpm);
            showFullScreenAd(adData, adActionListener);
        } catch (Exception e) {
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }


    private void showFullScreenAd(AdData adData, IAdListener.AdActionListener adActionListener) {
        // The stat is recorded before the validity check, so a show attempt that fails still
        // counts as started.
        AdFunnelStats.collectAdStartShow(adData);
        try {
            if (mLoadedAd instanceof FullScreenAdWrapper && mLoadedAd.isValid()) {
                // The listener is attached before show() so that callbacks raised during showing
                // reach it.
                mLoadedAd.setAdActionListener(adActionListener);
                ((FullScreenAdWrapper) mLoadedAd).show();
            } else {
                adActionListener.onAdImpressionError(AdError.NO_FILL);
            }
        } catch (Exception e) {
            adActionListener.onAdImpressionError(AdError.NO_FILL);
        }
    }
}
