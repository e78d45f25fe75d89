package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.mediation.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * Stand-in for the AppLovin MAX interstitial: loads from the stand-in network and shows by calling
 * its listeners back in the SDK's order (see MaxFullscreenAdImpl).
 */
public class MaxInterstitialAd {
    private final MaxFullscreenAdImpl impl;

    public MaxInterstitialAd(String adUnitId) {
        this(adUnitId, (Context) null);
    }

    public MaxInterstitialAd(String adUnitId, Context context) {
        impl = new MaxFullscreenAdImpl(adUnitId, MaxAdFormat.INTERSTITIAL, context);
    }

    /**
     * The sdk argument is ignored here, whereas the SDK ties the interstitial to the AppLovinSdk
     * instance it is given.
     */
    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Context context) {
        this(adUnitId, context);
    }

    public String getAdUnitId() {
        return impl.getAdUnitId();
    }

    public void setListener(MaxAdListener listener) {
        impl.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        impl.setRevenueListener(listener);
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        impl.setAdReviewListener(listener);
    }

    public void setExtraParameter(String key, String value) {
        impl.setExtraParameter(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        impl.setLocalExtraParameter(key, value);
    }

    public void loadAd() {
        impl.loadAd();
    }

    public boolean isReady() {
        return impl.isReady();
    }

    public void showAd() {
        impl.showAd(null, null);
    }

    public void showAd(String placement) {
        impl.showAd(placement, null);
    }

    public void showAd(String placement, String customData) {
        impl.showAd(placement, customData);
    }

    public void showAd(Activity activity) {
        impl.setContext(activity);
        impl.showAd(null, null);
    }

    public void showAd(String placement, Activity activity) {
        impl.setContext(activity);
        impl.showAd(placement, null);
    }

    public void showAd(String placement, String customData, Activity activity) {
        impl.setContext(activity);
        impl.showAd(placement, customData);
    }

    public void destroy() {
        impl.destroy();
    }
}
