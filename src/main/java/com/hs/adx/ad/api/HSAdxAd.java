/*
 * Subclasses supply the format and the cross-ad show, while this base handles loading and
 * readiness. Each load builds a fresh AdMediationModeLoaderManager for the unit and format. Its
 * inner listener stores the loaded AdWrapper and forwards results to the app's AdLoadListener.
 * isAdReady falls back to AdCacheManager, and destroy stops the manager.
 */
package com.hs.adx.ad.api;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.IFullScreenAd;
import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.api.HellaAd;
import com.hs.adx.base.BaseAdLoaderManager;
import com.hs.adx.core.AdMediationModeLoaderManager;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.utils.ContextUtils;

/**
 * An ADX ad unit as the app uses it: load() requests an ad of the unit's format through the loader
 * manager, the loaded ad is kept (and cached for the unit) until shown.
 */
public abstract class HSAdxAd implements IFullScreenAd {

    protected final String mAdUnitId;
    protected AdWrapper mLoadedAd;
    private IAdListener.AdLoadListener mAdLoadListener;
    private IAdListener.AdActionListener mAdActionListener;
    private BaseAdLoaderManager mAdLoaderManager;

    public HSAdxAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public abstract AdFormat getAdFormat();

    public abstract void showCrossAd(double crossAdEcpm);

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdLoadListener(IAdListener.AdLoadListener listener) {
        mAdLoadListener = listener;
    }

    public void setAdActionListener(IAdListener.AdActionListener listener) {
        mAdActionListener = listener;
    }

    public IAdListener.AdActionListener getAdActionListener() {
        return mAdActionListener;
    }

    /**
     * Starts a load unless one is running; the result comes to the AdLoadListener.
     */
    public void load() {
        // A call made while the current manager is still loading is ignored. Otherwise a new
        // manager replaces the old one.
        if (mAdLoaderManager != null && mAdLoaderManager.isLoading()) {
            return;
        }
        mAdLoaderManager = new AdMediationModeLoaderManager(ContextUtils.getContext(), mAdUnitId)
                .setAdFormat(getAdFormat())
                .setAdListener(new IAdListener.AdLoadInnerListener() {
                    @Override
                    public void onAdLoaded(AdWrapper adWrapper) {
                        // Stored even when no listener is set, so isAdReady can report it later.
                        mLoadedAd = adWrapper;
                        if (mAdLoadListener != null) {
                            // The app receives a HellaAd, which is null when the wrapped ad is not
                            // a BaseHellaAd.
                            mAdLoadListener.onAdLoaded(toHellaAd(adWrapper));
                        }
                    }

                    @Override
                    public void onAdLoadError(AdError error) {
                        if (mAdLoadListener != null) {
                            mAdLoadListener.onAdLoadError(error);
                        }
                    }
                });
        mAdLoaderManager.startLoad();
    }

    /**
     * True while a loaded ad, or one cached for this unit, can still be shown.
     */
    public boolean isAdReady() {
        if (mLoadedAd == null || !mLoadedAd.isValid()) {
            // A missing or no-longer-valid ad is replaced by whatever the cache holds for this
            // unit, which may be null.
            mLoadedAd = AdCacheManager.getInstance().getCachedAdByUnitId(mAdUnitId);
        }
        return mLoadedAd != null && mLoadedAd.isValid();
    }

    public void destroy() {
        if (mAdLoaderManager != null) {
            mAdLoaderManager.onDestroy();
            mAdLoaderManager = null;
        }
        // Only the load listener is dropped. The action listener stays set.
        mAdLoadListener = null;
    }

    private static HellaAd toHellaAd(AdWrapper adWrapper) {
        return adWrapper != null && adWrapper.getHsAd() instanceof BaseHellaAd
                ? ((BaseHellaAd) adWrapper.getHsAd()).getAdData() : null;
    }
}
