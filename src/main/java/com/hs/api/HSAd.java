/*
 * Base of the ad types: a subclass supplies the format, and load passes it, with the size and one
 * shared inner listener, to the loader manager fetched for the unit id. When that manager reports,
 * the inner listener stores the wrapper and forwards to the app's load listener with this HSAd.
 * Readiness, eCPM and network name each come from a fresh cache lookup by unit id, which also
 * replaces the stored wrapper. destroy drops the listeners and the unit's manager.
 */
package com.hs.api;

import android.content.Context;
import android.widget.Toast;

import com.hs.ads.AdError;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.ads.core.AdCacheManager;
import com.hs.ads.core.AdLoaderManagerFactory;
import com.hs.ads.core.BaseAdLoaderManager;

/**
 * An ad unit of the mediation SDK: loads go to the unit's loader manager, and the best cached ad
 * of the unit is what is ready and shown.
 */
public abstract class HSAd {

    protected final Context mContext;
    protected final String mUnitId;
    protected AdSize mAdSize;
    /**
     * Last ad seen: onAdLoaded sets it, and every cache lookup then overwrites it, so it may be
     * null even after a load succeeded.
     */
    protected AdWrapper mLoadedAd;
    protected IAdListener.AdLoadListener mAdLoadListener;
    /**
     * Built on the first load and reused for every later load of this object.
     */
    protected IAdListener.AdLoadInnerListener mAdLoadInnerListener;
    private IAdListener.AdActionListener mAdActionListener;

    public HSAd(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public abstract AdFormat getAdFormat();

    public String getUnitId() {
        return mUnitId;
    }

    public void setAdLoadListener(IAdListener.AdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void setAdActionListener(IAdListener.AdActionListener adActionListener) {
        mAdActionListener = adActionListener;
    }

    public IAdListener.AdActionListener getAdActionListener() {
        return mAdActionListener;
    }

    public void load() {
        innerLoad(false, false);
    }

    protected void innerLoad(boolean fromAutoRefresh, boolean isPreload) {
        // The manager is fetched by unit id on each load instead of being kept in a field. Its
        // setters are chained and startLoad comes last, so format, size and listener are in place
        // before loading begins.
        BaseAdLoaderManager manager = AdLoaderManagerFactory.getAdLoaderManager(mContext, mUnitId);
        manager.setAdFormat(getAdFormat())
                .setAdSize(mAdSize)
                .setAdListener(createAdLoadInnerListener(fromAutoRefresh))
                .startLoad(isPreload);
    }

    protected IAdListener.AdLoadInnerListener createAdLoadInnerListener(boolean fromAutoRefresh) {
        if (mAdLoadInnerListener == null) {
            mAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
                @Override
                public void onAdLoadError(AdError adError) {
                    // The listener is read into a local once, so a destroy on another thread
                    // between the check and the call cannot turn it null.
                    IAdListener.AdLoadListener listener = mAdLoadListener;
                    if (listener != null) {
                        listener.onAdLoadError(adError);
                    }
                }

                @Override
                public void onAdLoaded(AdWrapper wrapper) {
                    // Stored before the app is told, though the getters replace it with a fresh
                    // cache lookup.
                    mLoadedAd = wrapper;
                    IAdListener.AdLoadListener listener = mAdLoadListener;
                    if (listener != null) {
                        listener.onAdLoaded(HSAd.this);
                    }
                }
            };
        }
        return mAdLoadInnerListener;
    }

    protected AdWrapper getLoadedAd() {
        return getLoadedAd(false);
    }

    /**
     * The best ad of the unit in the cache; a shown ad leaves the cache on impression.
     */
    protected AdWrapper getLoadedAd(boolean checkAdExpire) {
        // The cache applies checkAdExpire; the no-argument getLoadedAd passes false.
        mLoadedAd = AdCacheManager.getInstance().getCachedAdByUnitId(mUnitId, checkAdExpire);
        return mLoadedAd;
    }

    /**
     * @param loadIfNotReady starts a load when no ad is ready
     */
    public boolean isAdReady(boolean loadIfNotReady) {
        // Expiry is checked here, unlike in the eCPM and network-name getters, which look up with
        // false.
        AdWrapper adWrapper = getLoadedAd(true);
        boolean ready = adWrapper != null && adWrapper.isAdReady();
        if (!ready && loadIfNotReady) {
            // Starts a normal load, not a preload; this call still returns false.
            load();
        }
        return ready;
    }

    public boolean isTopLevelMediation() {
        AdInfo adInfo = getLoadedAdInfo();
        return adInfo != null && adInfo.isMediation();
    }

    public double getEcpm() {
        AdInfo adInfo = getLoadedAdInfo();
        // -1 marks that no ad is loaded, which keeps it apart from a real eCPM of 0.
        return adInfo == null ? -1 : adInfo.getEcpm();
    }

    public String getLoadedAdNetworkName() {
        AdInfo adInfo = getLoadedAdInfo();
        // Gives an empty string, not null, when no ad is loaded.
        return adInfo == null ? "" : adInfo.getNetworkName();
    }

    public AdInfo getLoadedAdInfo() {
        AdWrapper adWrapper = getLoadedAd();
        return adWrapper == null ? null : adWrapper.getAdInfo();
    }

    /**
     * On the test server the shown ad's source is toasted.
     */
    protected void toastShowAdInfo(AdInfo adInfo) {
        if (adInfo == null || mContext == null || !HsAdSdk.isUseTestServer()) {
            return;
        }
        // The toast shows the network name, a space, then the eCPM, for example "Net 1.5".
        Toast.makeText(mContext, adInfo.getNetworkName() + " " + adInfo.getEcpm(), Toast.LENGTH_SHORT).show();
    }

    public void destroy() {
        // The inner listener is kept, so a later load on this object reports to no one until
        // setAdLoadListener is called again.
        mLoadedAd = null;
        mAdLoadListener = null;
        mAdActionListener = null;
        AdLoaderManagerFactory.removeAdLoaderManager(mUnitId);
    }
}
