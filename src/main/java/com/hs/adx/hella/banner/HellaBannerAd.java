/*
 * Wraps a banner loader in the ad loader base class. innerLoad creates a BannerLoader for the
 * current ad info on first use, attaches the base load callback and a banner listener, then starts
 * loading. The listener keeps the loaded view and passes load, impression, click and failure
 * events to the base notify methods. Impression and click events also carry the loader's best ad
 * data. getAdView returns a view only after onLoaded has run, and innerDestroy releases the loader
 * and drops the view.
 */
package com.hs.adx.hella.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ad.hella.AdLoaderBase;

import app.ads4.AdAction;
import app.ads4.AdViewProvider;
import app.ads4.ViewAdInfo;

import app.log.AdxLogger;

import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;

/**
 * Banner ad implementation.
 */

public class HellaBannerAd extends AdLoaderBase
        implements AdViewProvider{

    /**
     * Created on the first innerLoad and reused by later loads. It stays null until then, and
     * isAdReady and getAdData treat that as not ready and no data.
     */
    protected BannerLoader adLoader;
    /**
     * Only the onLoaded callback assigns this. It is null before a successful load and after
     * innerDestroy, so getAdView returns null in those states.
     */
    private HellaBannerView bannerView;



    public HellaBannerAd(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void innerDestroy() {
        if (adLoader != null){
            adLoader.release();
        }
        if (bannerView != null){
            bannerView = null;
        }
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        AdxLogger.logInfo("Hella.BannerAd","HellaBannerAd#innerLoad() unitId=" + getUnitId());
        // The loader is built with the ad info current at first load. Later loads reuse the same
        // instance and do not rebuild it from newer ad info.
        if (adLoader == null){
            adLoader = new BannerLoader(context,getAdInfo());
        }

        // Both callbacks are attached before load() is called, so no event raised by the load can
        // arrive before a listener is in place.
        adLoader.setLoadCallback(getLoadCallback());
        adLoader.setBannerListener(new HellaBannerView.BannerListener() {
            @Override
            public void onLoaded(HellaBannerView adView) {
                // The view must be stored before notifyAdLoaded, because the ViewAdInfo built next
                // hands out this object as the AdViewProvider, and getAdView must already return
                // the loaded view.
                bannerView = adView;
                notifyAdLoaded(new ViewAdInfo(getAdInfo(),HellaBannerAd.this));
                if (AdxLogger.isDebugEnabled()){
                    AdxLogger.logDebug("Hella.BannerAd","#onBannerLoaded, unitId = " + getUnitId());
                }
            }

            @Override
            public void onShown(HellaBannerView adView) {
                Map<String,Object> map = new HashMap<>();
                // The ad data is read from the loader when the event fires, so it reflects the
                // loader's best ad at that moment.
                map.put("adData",getAdData());
                notifyAdAction(AdAction.AD_ACTION_IMPRESSION,map);
                if (AdxLogger.isDebugEnabled()){
                    AdxLogger.logInfo("Hella.BannerAd","#onImpression, unitId = " + getUnitId());
                }
            }

            @Override
            public void onClicked(HellaBannerView adView) {
                Map<String,Object> map = new HashMap<>();
                map.put("adData",getAdData());
                notifyAdAction(AdAction.AD_ACTION_CLICKED,map);
                if (AdxLogger.isDebugEnabled()){
                    AdxLogger.logInfo("Hella.BannerAd","#onBannerClicked, unitId = " + getUnitId());
                }
            }

            @Override
            public void onFailed(HellaBannerView adView,
                    AdError2 adError2) {
                // A failure is forwarded without clearing bannerView, so a view from an earlier
                // successful load stays available through getAdView.
                notifyAdLoadFailed(adError2);
                if (AdxLogger.isDebugEnabled()){
                    AdxLogger.logDebug("Hella.BannerAd",    "#onBannerFailed, unitId = " + getUnitId() + ",error=" + adError2.getErrorMessage());
                }
            }
        });

        adLoader.load();
        AdxLogger.logDebug("Hella.BannerAd","#innerLoad() start load banner ad");
    }

    @Override
    public boolean isAdReady() {
        // This returns false until innerLoad has created a loader. After that, readiness is
        // whatever the loader reports.
        return adLoader != null && adLoader.isAdReady();
    }

    @Override
    public View getAdView(){
        return bannerView;
    }

    @Override
    public AdData getAdData(){
        return adLoader != null ? adLoader.getBestAd() : null;
    }
}
