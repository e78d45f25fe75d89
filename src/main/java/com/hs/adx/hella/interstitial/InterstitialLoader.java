/*
 * Turns the AdData fetched by the base loader into a concrete full-screen ad through
 * FullScreenAdFactory, marks it as an interstitial, and reports the result to the
 * FullScreenAdListener supplied by the owner. The listener has to be set before loading starts,
 * because the load callbacks and show both call it without a null check. show opens
 * FullScreenActivity with the built ad and turns any launch failure into a show error instead of
 * throwing it.
 */
package com.hs.adx.hella.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.hella.activity.FullScreenActivity;
import com.hs.adx.hella.base.BaseHandleLoader;
import com.hs.adx.hella.fullscreen.AbsBaseFullScreenAd;
import com.hs.adx.hella.fullscreen.FullScreenAdFactory;
import com.hs.adx.hella.fullscreen.FullScreenAdListener;
import com.hs.adx.utils.log.Logger;

public class InterstitialLoader extends BaseHandleLoader {

    private final static String TAG = "Hella.InterstitialLoader";
    /**
     * Reassigned on every onAdLoaded, and set to null when the factory has no match for the data.
     */
    private AbsBaseFullScreenAd mBaseInterstitial;

    private FullScreenAdListener mAdListener;

    public InterstitialLoader(@NonNull Context context, AdInfo adInfo) {
        super(context, adInfo);
    }

    private void onInterstitialLoaded() {
        mAdListener.onFullScreenAdLoaded();
        Logger.d(TAG, "Interstitial ad loaded.");
    }

    @Override
    protected void onAdLoadError(AdError errorCode) {
        mAdListener.onFullScreenAdFailed(errorCode);
    }

    @Override
    protected void onAdLoaded() {
        // There are three outcomes. If the factory finds no match, UN_SUPPORT_TYPE_ERROR is
        // reported. If the ad is built but not ready, NO_FILL is reported. Otherwise the ad is
        // reported as loaded.
        AbsBaseFullScreenAd ad = FullScreenAdFactory.getInstance().getFullScreenAd(getAdData());
        mBaseInterstitial = ad;
        if (ad == null) {
            onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            return;
        }

        // The ad gets the data, the owner's listener and the interstitial format before the
        // readiness check, so isAdReady sees the ad once it has been fully set up.
        mBaseInterstitial.setAdDataAndListener(getAdData(), mAdListener);
        mBaseInterstitial.setAdFormat(AdFormat.INTERSTITIAL);

        // Building a concrete ad is not enough; if it is still not ready at this point, the load
        // is reported as a NO_FILL failure.
        if (!isAdReady()) {
            onAdLoadError(new AdError(AdError.ErrorCode.NO_FILL, "No Ad return"));
            return;
        }
        onInterstitialLoaded();
    }

    public void setInterstitialAdListener(@NonNull FullScreenAdListener adListener) {
        mAdListener = adListener;
    }

    public void show() {
        // A missing context is reported through the show-error callback and show returns without
        // launching anything.
        if (mContext == null) {
            mAdListener.onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "context is null"));
            Logger.w(TAG, "context is null.");
            return;
        }

        try {
            FullScreenActivity.launch(mContext, mBaseInterstitial);
            Logger.d(TAG, "ad interstitial find type and show");
        } catch (ActivityNotFoundException e) {
            mAdListener.onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "Activity not found - did you declare it in AndroidManifest.xml?"));
            Logger.w(TAG, "Activity not found - did you declare it in AndroidManifest.xml?");
        } catch (Exception e) {
            mAdListener.onFullScreenAdShowError(new AdError(AdError.ErrorCode.INTERNAL_ERROR, e.getMessage()));
            Logger.w(TAG, "Open interstitial activity error : " + e.getMessage());
        }
    }
}
