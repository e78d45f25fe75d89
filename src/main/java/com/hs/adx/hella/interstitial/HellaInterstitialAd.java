/*
 * Wraps an interstitial placement for the shared ad base class, handing loading, readiness,
 * showing and teardown to one InterstitialLoader that is created on the first innerLoad. Each
 * innerLoad installs a new FullScreenAdListener and then starts the load. The listener turns the
 * loader's callbacks into the base class's load outcomes (onAdLoadError, onAdLoaded) and into ad
 * actions: impression, impression error, close, click and revenue. getAdData, isAdReady and
 * destroy all accept a loader that is still null, but show expects innerLoad to have run first.
 */
package com.hs.adx.hella.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.FullScreenAdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.base.IFullScreenAd;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class HellaInterstitialAd extends BaseHellaAd implements IFullScreenAd {
    private static final String TAG = "Hella.InterstitialAd";
    /**
     * Null until the first innerLoad, then reused by every later load; while it is null, getAdData
     * returns null and isAdReady returns false.
     */
    protected InterstitialLoader mInterstitialLoader;

    public HellaInterstitialAd(@NonNull Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void destroy() {
        // If no load has happened there is nothing to release, so destroy does nothing.
        if (mInterstitialLoader != null) {
            mInterstitialLoader.destroy();
        }
    }

    @Override
    public AdData getAdData() {
        if (mInterstitialLoader != null) {
            return mInterstitialLoader.getAdData();
        }
        return null;
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public void innerLoad() {
        super.innerLoad();
        Logger.i(TAG, "HellaInterstitialAd#innerLoad() unitId=" + getAdUnitId());
        // Only the first load builds the loader, so the context and ad info captured here come
        // from that first call and later loads reuse them.
        if (mInterstitialLoader == null) {
            mInterstitialLoader = new InterstitialLoader(mContext, getAdInfo());
        }

        // The listener is replaced on every load and set before loadAd, because the loader calls
        // it from its own load callbacks and calls it without checking for null.
        mInterstitialLoader.setInterstitialAdListener(new FullScreenAdListener() {
            @Override
            public void onFullScreenAdFailed(AdError errorCode) {
                onAdLoadError(errorCode);
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onInterstitialFailed errorCode=" + errorCode.getErrorMessage());
                }
            }

            @Override
            public void onFullScreenAdLoaded() {
                // The wrapper holds this same instance together with its ad info, so the base
                // class's success path can hand out an object that can later be shown.
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), HellaInterstitialAd.this));
                Logger.i(TAG, "#onInterstitialLoaded");
            }

            @Override
            public void onFullScreenAdShow(AdData adLoadData) {
                Logger.i(TAG, "#onInterstitialShown");
                // Each action payload is a new map that holds the loader's AdData under the single
                // key "adData".
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION, adData);
            }

            @Override
            public void onFullScreenAdShowError(AdError errorCode) {
                if (Logger.isDebugging()) {
                    Logger.i(TAG, "#onInterstitialShowError:" + errorCode.getErrorMessage());
                }
                // A show error carries no payload map, unlike the other actions.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
            }

            // An interstitial grants no reward, so this callback is left empty and no rewarded
            // action is sent.
            @Override
            public void onFullScreenAdRewarded(AdData adLoadData) {
            }


            @Override
            public void onFullScreenAdDismiss(AdData adLoadData) {
                Logger.i(TAG, "#onInterstitialDismissed");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED, adData);
            }

            @Override
            public void onFullScreenAdClicked(AdData adLoadData) {
                Logger.i(TAG, "#onInterstitialClicked");
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED, adData);
            }

            @Override
            public void onFullScreenAdRevenue(AdData adLoadData) {
                Map<String, Object> adData = new HashMap<>();
                adData.put("adData", adLoadData);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE, adData);
            }
        });
        mInterstitialLoader.loadAd();


    }

    @Override
    public boolean isAdReady() {
        // Stays false until a load has created the loader; after that, the loader's own readiness
        // decides the result.
        return mInterstitialLoader != null && mInterstitialLoader.isAdReady();
    }

    @Override
    public void show() {
        Logger.i(TAG, "Interstitial show, mUnitId = " + getAdUnitId());
        // The loader is used directly here, so innerLoad must already have created it before show
        // is called.
        mInterstitialLoader.show();
    }
}
