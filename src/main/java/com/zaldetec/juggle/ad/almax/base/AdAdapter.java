/*
 * Declares the operations an ad backend offers to the rest of the app: loading and showing
 * interstitial, rewarded, native and banner ads against an Activity, starting the SDK, and reading
 * or comparing eCPM values wrapped in AdEcpmInfo. Load and show results come back through the
 * listener passed with each call, and destroyAd releases what was created for an Activity.
 */
package com.zaldetec.juggle.ad.almax.base;

import android.app.Activity;

import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;

import org.json.JSONObject;

public interface AdAdapter {

    /**
     * Takes the ad unit as an argument, unlike loadReward and most of the load methods below.
     */
    void showInterstitial(String adUnitId, Activity activity, AdShowListener listener);

    /**
     * 加载视频激励广告
     */
    void loadReward(Activity activity, RewardAdListener listener);

    void loadNativeAd(String adUnitId, Activity activity, AdListener2 listener);

    void showNativeAd(Activity activity, RewardAdListener listener);


    void loadRewardTwo(Activity activity, RewardAdListener listener);


    void loadInterstitialAd(String adUnitId, Activity activity, AdShowListener listener);

    void showReward(String adUnitId, Activity activity, AdListener2 listener);

    void showBannerAd(Activity activity, BannerListener listener);
    /**
     * Starts the SDK. Unlike the other methods, this reports through an AdRevenueCallback rather
     * than a listener.
     */
    void initSdk(Activity activity, AdSdkSettings adInfo, AdRevenueCallback adCallback);
    void loadInterOne(Activity activity, AdLoadListener2 adListener2);

    void loadInterFour(Activity activity, AdLoadListener2 adListener2);
    void loadInter(Activity activity, AdLoadListener2 adListener2);
    void refreshBanner(Activity activity, AdLoadListener2 adListener2);

    void loadRewardFour(Activity activity, RewardAdListener listener);
    void reportEcpm(AdEcpmInfo ecpmInfo, JSONObject adValue);

    AdEcpmInfo getEcpmInfo();

    void destroyAd(Activity activity);
    /**
     * Readiness is queried per ad unit id string, not per ad type.
     */
    boolean isAdReady(String adUnitId);
    boolean isEcpmHigher(AdEcpmInfo ecpmInfo);
    AdEcpmInfo getBestEcpmInfo();


}
