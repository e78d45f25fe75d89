package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's direct rewarded ad: preload gets the zone's next ad from the
 * stand-in ad service; show plays it, calling back in the SDK's order adDisplayed,
 * videoPlaybackBegan, userRewardVerified, videoPlaybackEnded and adHidden, and uses the ad up.
 */
public class AppLovinIncentivizedInterstitial {
    private final String zoneId;
    private final AppLovinSdk sdk;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAd preloadedAd;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public String getZoneId() {
        return zoneId;
    }

    public void preload(final AppLovinAdLoadListener listener) {
        Context context = sdk != null ? sdk.getContext() : null;
        AppLovinAdService.loadNextAd(context, zoneId, AppLovinAdSize.INTERSTITIAL, true, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                preloadedAd = ad;
                if (listener != null) {
                    listener.adReceived(ad);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (listener != null) {
                    listener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return preloadedAd != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener videoListener,
                     final AppLovinAdDisplayListener displayListener,
                     final AppLovinAdClickListener clickListener) {
        final AppLovinAd ad = preloadedAd;
        if (ad == null) {
            return;
        }
        preloadedAd = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (displayListener != null) {
                    displayListener.adDisplayed(ad);
                }
                if (videoListener != null) {
                    videoListener.videoPlaybackBegan(ad);
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) {
                    Map<String, String> response = new HashMap<>();
                    response.put("zone_id", String.valueOf(zoneId));
                    rewardListener.userRewardVerified(ad, response);
                }
                if (videoListener != null) {
                    videoListener.videoPlaybackEnded(ad, 100.0, true);
                }
                if (displayListener != null) {
                    displayListener.adHidden(ad);
                }
            }
        });
    }
}
