package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.mediation.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX rewarded ad: one instance per ad unit, as in the SDK; loads from
 * the stand-in network and shows by calling its listener back in the SDK's order, the reward
 * included (see MaxFullscreenAdImpl).
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();

    private final MaxFullscreenAdImpl impl;

    private MaxRewardedAd(String adUnitId, Context context) {
        impl = new MaxFullscreenAdImpl(adUnitId, MaxAdFormat.REWARDED, context);
    }

    public static MaxRewardedAd getInstance(String adUnitId) {
        return getInstance(adUnitId, (Context) null);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, context);
            sInstances.put(adUnitId, ad);
        } else {
            ad.impl.setContext(context);
        }
        return ad;
    }

    /**
     * The sdk argument is ignored here, whereas the SDK ties the rewarded ad to the AppLovinSdk
     * instance it is given.
     */
    public static MaxRewardedAd getInstance(String adUnitId, AppLovinSdk sdk, Context context) {
        return getInstance(adUnitId, context);
    }

    public String getAdUnitId() {
        return impl.getAdUnitId();
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    /** Destroys the ad; the next getInstance for the unit makes a new one, as in the SDK. */
    public void destroy() {
        impl.destroy();
        synchronized (MaxRewardedAd.class) {
            if (sInstances.get(impl.getAdUnitId()) == this) {
                sInstances.remove(impl.getAdUnitId());
            }
        }
    }
}
